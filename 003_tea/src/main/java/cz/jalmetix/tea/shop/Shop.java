/*
 * Data-access facade for the shop. One instance is built when the class loads: it opens the HSQL
 * database, optionally publishes it as a network server, and builds a JPA EntityManagerFactory. It
 * then serves create, read, update and delete calls for bills, products, product groups, business
 * transactions and entities. Each thread works through its own EntityManager kept in a
 * ThreadLocal, so callers must call beginTransaction, then the query and save methods, then
 * endTransaction or rollbackTransaction. Changes that affect stock clear the
 * ProductQuantityService cache. Bulk reporting and import skip JPA and hand the session's JDBC
 * connection to DAO classes.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillBase;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BillItemBase;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.preferences.IShopPreferences;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;
import cz.jalmetix.tea.struct.Pair;

import java.io.File;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.engine.jdbc.connections.spi.ConnectionProvider;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.internal.SessionImpl;
import org.hsqldb.Server;
import org.hsqldb.persist.HsqlProperties;

/**
 * Static fields hold the shared configuration and the single instance; instance fields hold the
 * connection state and the per-thread persistence context.
 */
public class Shop {
  private static final Log logger = LogFactory.getLog(Shop.class);
  /**
   * Read once when the class loads. Static fields initialise in textual order, so this is assigned
   * before the instance on the line below is built and connect() can read it; moving that instance
   * above this line would leave it null during connect().
   */
  private static IShopPreferences shopPreferences =
      new ShopPreferencesProvider().getShopPreferences();
  /**
   * Replaced each time connect() runs, so EntityManagers created after a reconnect come from the
   * new factory.
   */
  private EntityManagerFactory emf;
  /**
   * Holds the current thread's EntityManager while a transaction is running, and null otherwise;
   * the query and save methods call get() on it directly.
   */
  private final ThreadLocal<EntityManager> em = new ThreadLocal<EntityManager>();
  /**
   * Eager singleton: building it runs connect(), so the database is opened the first time the
   * class is used.
   */
  private static final Shop me = new Shop();

  /**
   * Read only when connect() runs and when a transaction ends, so setDebug(true) collects
   * statistics only after the next reconnect creates the stats object.
   */
  private boolean statsOn = false;
  private boolean stopwatch = true;
  /**
   * A single field shared by all threads, so each logged duration is measured from the latest
   * beginTransaction on any thread.
   */
  private long start;

  private org.hibernate.stat.Statistics stats;

  /**
   * Set by connect(): true when the database's .script file did not exist at startup.
   */
  private boolean newDb;

  private boolean exposeDatabaseServer;
  private boolean useLocalDatabase;
  private Server dbServer;

  private Shop() {
    this.connect();
  }

  private void connect() {
    String dbLocationString = DbUtils.getDbLocationString();

    // The server is published only when the internal database is in use and the expose preference
    // is also on.
    exposeDatabaseServer =
        shopPreferences.getExposeDatabase() && shopPreferences.getUseInternalDb();
    useLocalDatabase = shopPreferences.getUseInternalDb();

    logger.info("Database location: " + dbLocationString);

    // check if database location exists
    try {
      // The location is parsed as a URL and ".script" is appended to its file part, so a location
      // whose file part is /data/tea is checked as /data/tea.script. If the URL cannot be parsed,
      // newDb keeps its previous value, which is false on the first connect.
      URL url = new URL(dbLocationString);
      if (new File(url.getFile() + ".script").exists()) {
        newDb = false;
      } else {
        newDb = true;
      }

    } catch (MalformedURLException e) {
      logger.error("Unable to construct db file URL.", e);
    }

    // expose db ?
    if (exposeDatabaseServer) {
      try {
        // Database slot 0 of the server serves the shop database under the alias teadb. A start
        // failure is rethrown, and when it happens while the singleton is being built, Java
        // reports it as an ExceptionInInitializerError.
        HsqlProperties hSQLServerProperties = new HsqlProperties();
        hSQLServerProperties.setProperty("server.database.0", dbLocationString);
        hSQLServerProperties.setProperty("server.dbname.0", "teadb");
        dbServer = new Server();
        dbServer.setProperties(hSQLServerProperties);
        dbServer.start();
      } catch (Exception e) {
        logger.error("Unable to start HSQL Server.", e);
        throw new RuntimeException(e);
      }
    }

    String dbConnectionString = DbUtils.getDbConnectionString();

    logger.info("Database connection string: " + dbConnectionString);

    // init
    Map<String, String> properties = new HashMap<String, String>();
    // These values override or add to the settings of the persistence unit named below; the user
    // is sa and no password property is set.
    properties.put("hibernate.connection.url", dbConnectionString);
    properties.put("hibernate.connection.username", "sa");
    properties.put("hibernate.cfg_xml_file", "hibernate.cfg.xml");
    properties.put("hibernate.session.events.log", "false");
    properties.put("hibernate.archive.autodetection", "none");

    emf = Persistence.createEntityManagerFactory("tea-vitae-shop", properties);

    // Hibernate statistics are switched on only when statsOn was already true at connect time.
    if (statsOn) {
      stats = emf.unwrap(SessionFactory.class).getStatistics();
      stats.clear();
      stats.setStatisticsEnabled(true);
    }
  }

  /**
   * Runs the whole connect sequence again, including the newDb check and the factory creation.
   * Preferences are not reread, because shopPreferences is loaded only once.
   */
  public void reconnect() {
    connect();
  }

  public static Shop getInstance() {
    return me;
  }

  /**
   * Returns a transient bill stamped with the current time; nothing is stored until saveBill runs.
   */
  public Bill newBill() {
    Bill res = new Bill();
    res.setTs(new Date());
    return res;
  }

  /**
   * Only one transaction per thread is allowed, and a second begin on the same thread throws. If
   * begin() fails, endTransaction is called so its finally block resets the thread's slot to null;
   * the exception is then rethrown.
   */
  public void beginTransaction() {
    if (em.get() != null) {
      logger.error("Attempt to start another transaction while one is running.");
      throw new RuntimeException("Attempt to start another transaction while one is running");
    }
    em.set(emf.createEntityManager());
    if (stopwatch) {
      start = System.nanoTime();
    }
    try {
      em.get().getTransaction().begin();
    } catch (Exception e) {
      logger.error(e, e);
      endTransaction();
      throw e;
    }
  }

  /**
   * Whether this thread is inside a transaction started by beginTransaction.
   */
  public boolean isTransactionRunning() {
    return em.get() != null;
  }

  public void setDebug(boolean value) {
    statsOn = value;
  }

  /**
   * Commits and then closes the thread's EntityManager. The finally block clears the slot even
   * when the commit throws, so the thread can begin again. A failed commit is not rolled back
   * here. The duration is truncated to whole milliseconds: 2,500,000 ns gives 2 ms.
   */
  public void endTransaction() {
    try {
      if (em.get() == null) {
        logger.warn("Attempt to end transaction, which is not running.");
      }
      if (stopwatch) {
        long end = System.nanoTime() - start;
        logger.debug("Transaction duration: " + ((int) (end / 1000000.0)) + " ms");
      }
      em.get().getTransaction().commit();
      em.get().close();
    } finally {
      em.set(null);
    }
    if (statsOn && stats != null) {
      stats.logSummary();
    }
  }

  /**
   * The rollback runs only while the transaction is still active, because a transaction can be
   * inactive after a failed commit. The EntityManager is closed and the slot cleared either way.
   */
  public void rollbackTransaction() {
    if (em.get() != null) {
      if (em.get().getTransaction().isActive()) {
        em.get().getTransaction().rollback();
      }
      em.get().close();
      em.set(null);
      logger.warn("Rolled back transaction");
    } else {
      logger.warn("Attempt to rollback transaction, which was not running.");
    }
  }

  /**
   * Flushes the data to database.For use in data input jobs where the changes/entries should be saved very
   * often
   */
  public void flushData() {
    // Sends pending changes to the database inside the open transaction without committing them,
    // so a later rollback still discards them.
    em.get().flush();
  }

  /**
   * The timestamp is reset to now. An id of 0 is treated as "not stored yet" and the bill is
   * persisted; otherwise merge copies its state onto a managed copy. The argument itself stays
   * detached, and no cache is cleared here, unlike saveBillItem.
   */
  public void saveBill(Bill bill) {
    bill.setTs(new Date()); // to show user creation time of the Bill
    if (bill.getId() == 0) { // new Bill, save it to DB.
      em.get().persist(bill);
    } else { // update existing Bill
      em.get().merge(bill);
    }

  }

  /**
   * On failure the error is logged and null is returned instead of thrown, unlike mergeProduct,
   * which rethrows, and mergeProductGroup, which wraps the error. Callers must check for null.
   */
  public Bill mergeBill(Bill bill) {
    Bill persisted = null;
    try {
      persisted = em.get().merge(bill);
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error("Error merging bill " + bill.getId(), e);
    }
    return persisted;
  }

  /**
   * A new bill item changes stock, so the cached quantities are cleared.
   */
  public void saveBillItem(BillItem item) {
    em.get().persist(item);
    ProductQuantityService.getInstance().invalidateCache();
  }

  public void deleteBill(Bill bill) throws ShopException {
    // remove() accepts only managed instances, so the bill is merged first and the managed copy is
    // removed.
    Bill persisted = em.get().merge(bill);
    em.get().remove(persisted);
    ProductQuantityService.getInstance().invalidateCache();
  }

  public List<Bill> getAllBills() {

    // Newest bills first.
    List<Bill> result = em.get().createQuery("select p from Bill p order by p.ts desc")
        .getResultList();
    return result;
  }

  public List<Bill> getBills(Date dateFrom) {
    // Keeps bills strictly after dateFrom. The date is formatted to whole seconds and written into
    // the query as a literal.
    String isoDate = DateHelper.formatIsoDateTimeWithSeconds(dateFrom);

    List<Bill> result =
        em.get().createQuery("select p from Bill p where p.ts > '" + isoDate + "' order by p.ts desc")
            .getResultList();
    return result;
  }

  /**
   * Both ends are inclusive, to the second, and the newest bills come first.
   * recalculateBillItemsPurchaseCost and exportData use this variant.
   */
  public List<Bill> getBills(Date dateFrom, Date dateTo) {
    String isoDateFrom = DateHelper.formatIsoDateTimeWithSeconds(dateFrom);
    String isoDateTo = DateHelper.formatIsoDateTimeWithSeconds(dateTo);

    List<Bill> result = em.get()
        .createQuery("select p from Bill p where p.ts >= '" + isoDateFrom + "' AND p.ts <= '"
            + isoDateTo + "' order by p.ts desc")
        .getResultList();
    return result;
  }

  public List<BillItem> getBillItemsMatchingCustomData(String customData) {
    // A bound parameter with an exact match; a null customData matches no row, because "=" never
    // matches NULL in SQL.
    List<BillItem> result = em
        .get().createQuery("select bi from BillItem bi where bi.customData = :customData")
        .setParameter("customData", customData).getResultList();
    return result;
  }

  public Date getLastBillTs() {
    // An aggregate query without grouping yields exactly one row, so an empty Bill table returns
    // null rather than an empty list.
    List<?> tsList = em.get().createQuery("select max(p.ts) from Bill p").getResultList();
    if (tsList.size() > 1) {
      logger.error("search for last bill returned more then one result");
    }
    return (Date) tsList.get(0);
  }

  public Date getFirstBillTs() {
    // Like getLastBillTs: returns null when there are no bills.
    List<?> tsList = em.get().createQuery("select min(p.ts) from Bill p").getResultList();
    if (tsList.size() > 1) {
      logger.error("search for first bill returned more then one result");
    }
    return (Date) tsList.get(0);
  }

  /**
   * @return all product groups ordered by name and id
   */
  public List<ProductGroup> getAllProductGroups() {

    // Ordering by id after name keeps groups with the same name in a fixed order.
    List<ProductGroup> result = em.get().createQuery("select g from ProductGroup g order by g.name asc, g.id")
        .getResultList();
    return result;
  }

  /**
   * @param includeTrashed whether trashed products are included
   * @return all products order by SKU
   */
  public List<Product> getAllProducts(boolean includeTrashed) {
    String sqlQuery = null;

    List<Product> result;
    // Trashed products are left out unless they are asked for; both branches order by SKU.
    if (includeTrashed) {
      result = em.get().createQuery("select p from Product p order by p.sku asc").getResultList();
    } else {
      result = em.get()
          .createQuery("select p from Product p where trashed=false order by p.sku asc")
          .getResultList();
    }

    return result;
  }

  /**
   *
   * @return all trashed products order by SKU
   */
  public List<Product> getTrashedProducts() {
    String sqlQuery = null;

    List<Product> result = em.get().createQuery("select p from Product p where trashed=true order by p.sku asc")
        .getResultList();

    return result;
  }

  public void saveProduct(Product product) {
    em.get().persist(product);
    ProductQuantityService.getInstance().invalidateCache();
  }

  public Product mergeProduct(Product product) {
    Product result = null;
    try {
      result = em.get().merge(product);
    } catch (Throwable e) {
      String lastProductUserId = product != null ? product.getSku() : "unknown custom id";
      logger.error("Error merging product " + lastProductUserId, e);
      throw e;
    }
    ProductQuantityService.getInstance().invalidateCache();
    return result;
  }

  public Product getProductById(int id) {
    Product product = em.get().find(Product.class, id);
    return product;

  }

  public Product getProductByUserId(String userId) {
    // getSingleResult throws NoResultException when no product has this SKU and
    // NonUniqueResultException when several do, unlike the barcode lookup, which returns null.
    Product product = (Product) em.get().createQuery("select p from Product p where p.sku = :sku")
        .setParameter("sku", userId)
        .getSingleResult();
    return product;

  }

  /**
   * Returns null when no product matches and throws when the barcode is shared, so a barcode is
   * expected to identify at most one product.
   */
  public Product getProductByBarCode(String barCode) {
    List<?> result = em.get().createQuery("select p from Product p where p.barcode = :barcode")
        .setParameter("barcode", barCode)
        .getResultList();
    if (result.size() == 0) {
      return null;
    } else if (result.size() > 1) {
      logger.error("More than one product with barcode " + barCode + " found.");
      throw new RuntimeException("More than one Product with barcode " + barCode + " found.");
    } else {
      return (Product) result.get(0);
    }
  }

  /**
   * Several products may share a supplier id; returns an empty list when none match.
   */
  public List<Product> getProductBySupplierId(String supplierId) {
    List<?> result = em.get().createQuery("select p from Product p where p.supplierId = :supplierId")
        .setParameter("supplierId", supplierId)
        .getResultList();
    return (List<Product>) result;
  }

  /**
   * Looks through the product's unit conversions rather than its own barcode: the barcode and the
   * unit must both match on the same conversion row. Null, a single product or an exception follow
   * the same rules as getProductByBarCode.
   */
  public Product getProductByBarCodeInUnitConversionTable(String barCode, String unit) {
    List<?> result = em.get().createQuery(
        "select p from Product p join p.productUnitConversions uc where uc.barcode = :barcode and uc.unit = :unit")
        .setParameter("barcode", barCode)
        .setParameter("unit", unit)
        .getResultList();
    if (result.size() == 0) {
      return null;
    } else if (result.size() > 1) {
      logger.error("More than one product with barcode " + barCode + " found.");
      throw new RuntimeException("More than one Product with barcode " + barCode + " found.");
    } else {
      return (Product) result.get(0);
    }
  }

  /**
   * The amount is written into the query as Java's string form of the double, so 2 becomes '2.0'.
   * Trashed products are excluded.
   */
  public List<Product> getProducts(double amount) {
    String sqlQuery = null;
    List<Product> result = em.get()
        .createQuery("select p from Product p where p.amountPhysical = '" + amount + "' and p.trashed=false")
        .getResultList();
    return result;
  }

  /**
   * @param id of bill to return
   * @return bill with given id or null if requested bill was not found
   */
  public Bill getBillById(int id) {
    Bill bill = em.get().find(Bill.class, id);
    return bill;
  }

  /**
   * @param id sequence number of bill to return
   * @return bill with given sequence number
   */
  public Bill getBillByNumber(int id) {

    // Looks up by billSequenceNumber, not by primary key; getSingleResult throws if there is no
    // match or more than one.
    Bill bill = (Bill) em.get().createQuery("select b from Bill b where b.billSequenceNumber = :id")
        .setParameter("id", id)
        .getSingleResult();
    return bill;
  }

  /**
   * @return new, emtpy product
   */
  public Product newProduct() {
    Product product = new Product();
    return product;
  }

  /**
   * @return new, empty product group
   */
  public ProductGroup newProductGroup() {
    ProductGroup group = new ProductGroup();
    return group;
  }

  /**
   * Unlike saveProduct, no quantity cache is cleared here.
   */
  public void saveProductGroup(ProductGroup group) {
    em.get().persist(group);
  }

  /**
   * The group name is logged, and the cause travels inside the RuntimeShopException.
   */
  public ProductGroup mergeProductGroup(ProductGroup group) {
    ProductGroup result = null;
    try {
      result = em.get().merge(group);
    } catch (Throwable e) {
      String productGroupName = null;
      if (group != null) {
        productGroupName = "Error merging product group " + group.getName();
      } else {
        productGroupName = "Error merging product group ";
      }
      logger.error(productGroupName);
      throw new RuntimeShopException(e);
    }
    return result;
  }

  public void deleteProduct(Product product) throws ShopException {
    // The product is merged so its bill items and group items can be read and so remove() gets a
    // managed instance. A ShopException from the validation leaves the product in place.
    product = em.get().merge(product);
    validateProductDeletion(product);
    em.get().remove(product);
  }

  /**
   * Check if product can be deleted and throw exception if necessary
   */
  private void validateProductDeletion(Product product) throws ShopException {
    int billCount = product.getBillItems().size();
    int groupCount = product.getProductGroupItems().size();

    if (billCount > 0 || groupCount > 0) {
      StringBuilder message = new StringBuilder();
      message.append("Product ").append(product.getSku()).append(" cannot be deleted.");

      if (billCount > 0) {
        message.append(" It is referenced from ").append(billCount).append(" bills.");
        Set<BillItem> billItems = product.getBillItems();
        Set<Bill> bills = new HashSet<Bill>();
        for (BillItem billItem : billItems) {
          bills.add(billItem.getBill());
        }
        message.append(" (");
        boolean initialLoop = true;

        for (Bill bill : bills) {
          if (!initialLoop)
            message.append(", ");
          if (message.length() > 200) {
            message.append("...");
            break;
          }
          message.append(bill.toString());
          initialLoop = false;
        }
        message.append(')');
      }
      if (groupCount > 0) {
        message.append(" It is referenced from ").append(groupCount).append(" groups.");
        Set<ProductGroupItem> groupItems = product.getProductGroupItems();
        Set<ProductGroup> groups = new HashSet<ProductGroup>();
        for (ProductGroupItem groupItem : groupItems) {
          groups.add(groupItem.getProductGroup());
        }
        message.append(" (");
        boolean initialLoop = true;

        for (ProductGroup group : groups) {
          if (!initialLoop)
            message.append(", ");
          if (message.length() > 200) {
            message.append("...");
            break;
          }
          message.append(group.getName());
          initialLoop = false;
        }
        message.append(')');
      }
      throw new ShopException(message.toString());
    }
  }

  /**
   * Only bill items block the deletion of a group. The oldest referring bill is found by timestamp
   * for the message; orElseThrow cannot fail here, because billCount > 0 means the stream has at
   * least one element.
   */
  private void validateProductGroupDeletion(ProductGroup group) throws ShopException {
    Set<BillItem> billItems = group.getBillItems();
    int billCount = billItems.size();
    if (billCount > 0) {
      Optional<Bill> billWithOldestTimestamp = billItems.stream().map(BillItemBase::getBill).min(Comparator.comparing(BillBase::getTs));
      throw new ShopException("Cannot delete. Group is referenced from "
          + billCount + " bills. Oldest bill is from " + DateHelper.formatIsoDate(billWithOldestTimestamp.orElseThrow().getTs())+".");
    }
  }

  /**
   * find() returns null when no group has this id.
   */
  public ProductGroup getProductgGroupById(int groupId) {
    ProductGroup group = em.get().find(ProductGroup.class, groupId);
    return group;

  }

  /**
   * The group is merged so its bill items can be read and remove() gets a managed instance; a
   * ShopException leaves the group in place.
   */
  public void deleteProductGroup(ProductGroup group) throws ShopException {
    group = em.get().merge(group);
    validateProductGroupDeletion(group);
    em.get().remove(group);
  }

  // transactions


  public BusinessTransaction newTransaction() {
    // Returns a transient transaction stamped with the current time.
    BusinessTransaction tx = new BusinessTransaction();
    tx.setTimeCreated(new Date());
    return tx;
  }

  /**
   * Transactions change stock, so the cached quantities are cleared.
   */
  public void saveTransaction(BusinessTransaction tx) {
    em.get().persist(tx);
    ProductQuantityService.getInstance().invalidateCache();
  }

  /**
    *
    * @return all transactions ordered by TS desc
    */
   public List<BusinessTransaction> getAllTransactions() {
    String sqlQuery = null;
    // Newest transactions first, by creation time.
    List<BusinessTransaction> result = em.get()
        .createQuery("select tx from BusinessTransaction tx order by tx.timeCreated desc").getResultList();
    return result;
  }

  public BusinessTransaction getTransactionById(int id) {
    BusinessTransaction transaction = em.get().find(BusinessTransaction.class, id);
    return transaction;

  }

  /**
   * Returns the distinct products linked to earlier transaction lines that had the same line SKU
   * and belonged to transactions from the given seller.
   */
  public List<Product> getProductsPreviouslyPairedWithLineBasedOnSku(int sellerId, String sku) {
    return em.get()
      .createQuery("select distinct l.product from BusinessTransactionLine l join l.transaction t where l.lineSku = :sku and t.seller.id = :sellerId", Product.class)
      .setParameter("sku", sku)
      .setParameter("sellerId", sellerId)
      .getResultList();
  }

  /**
   * Same as the SKU variant, but matches the line description exactly.
   */
  public List<Product> getProductsPreviouslyPairedWithLineBasedOnDescription(int sellerId, String description) {
    return em.get()
      .createQuery("select distinct l.product from BusinessTransactionLine l join l.transaction t where l.lineDescription = :description and t.seller.id = :sellerId", Product.class)
      .setParameter("description", description)
      .setParameter("sellerId", sellerId)
      .getResultList();
  }

  public void deleteTransaction(BusinessTransaction transaction) throws ShopException {
    // Merged first because remove() needs a managed instance.
    transaction = em.get().merge(transaction);
    em.get().remove(transaction);
  }

  /**
   * The quantity cache is cleared only when the merge succeeds; failures are logged with the id
   * and wrapped.
   */
  public BusinessTransaction mergeTransaction(BusinessTransaction transaction) {
    BusinessTransaction result = null;
    try {
      result = em.get().merge(transaction);
    } catch (Throwable e) {
      String productGroupName = null;
      if (transaction != null) {
        productGroupName = "Error merging transaction " + transaction.getId();
      } else {
        productGroupName = "Error merging transaction";
      }
      logger.error(productGroupName);
      throw new RuntimeShopException(e);
    }
    ProductQuantityService.getInstance().invalidateCache();
    return result;
  }

  public Entity newEntity() {
    Entity entity = new Entity();
    // New entities start with the supplier role, stored as its database value.
    entity.setRole(Entity.EntityRole.SUPPLIER.getDbValue());
    return entity;
  }

  public void saveEntity(Entity entity) {
    em.get().persist(entity);
  }

  public List<Entity> getAllEntities() {
    List<Entity> result = em.get().createQuery("select e from Entity e order by e.name").getResultList();
    return result;
  }

  /**
   * The role is compared by its database value, and no order is applied, unlike getAllEntities.
   */
  public List<Entity> getEntitiesByRole(Entity.EntityRole role) {
    Query t = em.get().createQuery("select e from Entity e where e.role = :role");
    t.setParameter("role", role.getDbValue());
    return t.getResultList();
  }

  public Entity getEntityById(int id) {
    Entity entity = em.get().find(Entity.class, id);
    return entity;
  }

  /**
   * Returns null when no entity matches and throws when the customId is shared.
   */
  public Entity getEntityByCustomId(String customId) {
    List<?> result = em.get()
      .createQuery("select e from Entity e where e.customId = :customId")
      .setParameter("customId", customId)
      .getResultList();

    if (result.size() == 0) {
      return null;

    } else if (result.size() > 1) {
      logger.error("More than one entity with customId " + customId + " found.");
      throw new RuntimeException("More than one entity with customId " + customId + " found.");

    } else {
      return (Entity) result.get(0);
    }
  }

  public void deleteEntity(Entity entity) throws ShopException {
    // Merged first because remove() needs a managed instance.
    entity = em.get().merge(entity);
    em.get().remove(entity);
  }

  public Entity mergeEntity(Entity entity) {
    Entity result = null;
    try {
      result = em.get().merge(entity);
    } catch (Throwable e) {
      String entityTitle = null;
      if (entity != null) {
        entityTitle = "Error merging entity " + entity.getId();
      } else {
        entityTitle = "Error merging entity";
      }
      logger.error(entityTitle);
      throw new RuntimeShopException(e);
    }
    return result;
  }

  public HashMap<Integer, List<cz.jalmetix.tea.struct.Pair<Long, Double>>> getProductAmountSold() {
    // The Hibernate session behind the EntityManager provides the JDBC connection of the running
    // transaction, so the DAO's SQL runs inside it; a thread without a transaction fails here.
    SessionImpl s = (SessionImpl) em.get().getDelegate();
    Connection con = s.connection();
    BillDAO billDAO = new BillDAO(con);
    HashMap<Integer, List<cz.jalmetix.tea.struct.Pair<Long, Double>>> result = billDAO.getSoldAmounts();
    billDAO.close();
    return result;
  }

  public HashMap<Integer, List<cz.jalmetix.tea.struct.Pair<Long, Double>>> getProductAmountBought() {
    // Same connection handling as getProductAmountSold, but read through the transaction DAO.
    SessionImpl s = (SessionImpl) em.get().getDelegate();
    Connection con = s.connection();
    BusinessTransactionDAO transactionDAO = new BusinessTransactionDAO(con);
    HashMap<Integer, List<Pair<Long, Double>>> result =
        transactionDAO.getAllTransactionItemsDataOrderedByDeliveryTimeAsc();
    transactionDAO.close();
    return result;
  }

  public HashMap<Integer, List<BusinessTransactionDAO.SimpleLineRecord>> getProductAmountAndPriceBought() {
    // Same connection handling as getProductAmountSold; the DAO builds the line records.
    SessionImpl s = (SessionImpl) em.get().getDelegate();
    Connection con = s.connection();
    BusinessTransactionDAO transactionDAO = new BusinessTransactionDAO(con);
    HashMap<Integer, List<BusinessTransactionDAO.SimpleLineRecord>> result =
        transactionDAO.getAllTransactionLinesDataOrderedByDeliveryTimeDesc();
    transactionDAO.close();
    return result;
  }

  /**
   * Fills all five collections, trashed products included, which is what importData checks for.
   */
  public ModelDataHolder exportData(){
    ModelDataHolder data = new ModelDataHolder();
    data.setProducts(getAllProducts(true));
    data.setGroups(getAllProductGroups());
    data.setBills(getAllBills());
    data.setEntities(getAllEntities());
    data.setTransactions(getAllTransactions());
    return data;
  }

  /**
   * @param products whether to export all products
   * @param groups whether to export all product groups
   * @param bills whether to export all bills
   * @return holder with the requested data
   */
  public ModelDataHolder exportData(boolean products, boolean groups, boolean bills){
    // With no dates, all bills are exported. Entities and transactions are never filled in by this
    // variant or the five-argument one.
    return exportData(products, groups, bills, null, null);
  }

  public ModelDataHolder exportData(boolean products, boolean groups, boolean bills, Date from, Date to){
    ModelDataHolder data = new ModelDataHolder();
    if(products){
      data.setProducts(getAllProducts(true));
    }
    if(groups){
      data.setGroups(getAllProductGroups());
    }
    // Dates choose the bill query: both dates give the inclusive range, only from gives bills
    // strictly after it, only to throws, and neither gives all bills.
    if(bills){
      List<Bill> allBills = null;
      if(from != null && to != null){
        allBills = getBills(from, to);
      } else {
        if(from != null){
          allBills = getBills(from);
        } else {
          if(to != null){
            throw new RuntimeException("Not implemented");
          } else {
            allBills = getAllBills();
          }
        }
      }
      data.setBills(allBills);
    }
    return data;
  }

  public void importData(ModelDataHolder data) throws ShopException {
    importData(data, null);

  }

  /**
   * Replaces the whole database content with the holder's objects. All work runs on the
   * transaction's JDBC connection, so beginTransaction must have been called.
   */
  public void importData(ModelDataHolder data, IProgressMonitor monitor) throws ShopException {
    int totalObjectCount;
    int insertedObjectsCount = 0;
    int lastPartialWorked = 0;

    // All five lists must be non-null; empty lists are allowed.
    if(data == null || data.getProducts() == null || data.getGroups() == null || data.getBills() == null || data.getEntities() == null
        || data.getTransactions() == null){
      throw new ShopException("Import aborted: data holder not properly initialized.");
    }

    // Used for the progress percentage. When every list is empty the total is 0, but no loop runs,
    // so no division happens.
    totalObjectCount = data.getBills().size() + data.getProducts().size() + data.getGroups().size() + data.getEntities().size() + data.getTransactions().size();

    // Get connection from entity manager
    SessionImpl s = (SessionImpl) em.get().getDelegate();
    Connection con = s.connection();

    // clear all tables before the imported objects are inserted

    // turn off logging
    try {
      Statement stmt = con.createStatement();
      // Turns off HSQL's log file during the bulk load. A failure here is only logged, and the
      // import goes on.
      stmt.execute("SET FILES LOG FALSE;");
      stmt.close();
    } catch (SQLException e) {
      logger.error("Unable to turn off logging", e);

    }

    try {
      Statement stmt = con.createStatement();
      // A table is cleared before the tables its foreign keys point to, and nothing is committed
      // here, so a failed insert below rolls the clearing back with the caller's transaction.
      // Generated ids go on from where they were, since a rollback would not undo a restart.
      stmt.execute("TRUNCATE TABLE BILL_ITEM");
      stmt.execute("TRUNCATE TABLE BILL");
      stmt.execute("TRUNCATE TABLE PRODUCT_GROUP_ITEM");
      stmt.execute("TRUNCATE TABLE PRODUCT_GROUP");
      stmt.execute("TRUNCATE TABLE BUSINESS_TRANSACTION_LINE");
      stmt.execute("TRUNCATE TABLE BUSINESS_TRANSACTION");
      stmt.execute("TRUNCATE TABLE PRODUCT_UNIT_CONVERSION");
      stmt.execute("TRUNCATE TABLE PRODUCT");
      stmt.execute("TRUNCATE TABLE ENTITY");

      stmt.close();
    } catch (SQLException e) {
      throw new ShopException("Import aborted: unable to clear tables.", e);
    }

    // add objects back
    EntityDAO entityDAO = new EntityDAO(con);
    for (Entity entity : data.getEntities()) {
      insertedObjectsCount++;
      entityDAO.insertEntity(entity);
      if (monitor != null) {
        // Percent is inserted/total*100, truncated, and the monitor receives only the growth since
        // the last report. With a total of 400, object 6 gives 1 (1.5 truncated) and reports 1;
        // object 8 gives 2 and reports 1 more. Over the whole import these increments add up to
        // 100.
        int totalPercentsFinished = (int) ((double) insertedObjectsCount / (double) totalObjectCount * 100);
        if (lastPartialWorked < totalPercentsFinished) {
          int incrementalPercentsFinished = totalPercentsFinished - lastPartialWorked;
          lastPartialWorked = totalPercentsFinished;
          monitor.worked(incrementalPercentsFinished);
          monitor.subTask("Inserting entities... (" + totalPercentsFinished + "%)");
        }
      }
    }
    entityDAO.close();

    ProductDAO productDAO = new ProductDAO(con);
    for (Product product : data.getProducts()) {
      insertedObjectsCount++;
      productDAO.insertProduct(product);
      // Each product's unit conversions are written right after the product.
      for (ProductUnitConversion conversion : product.getProductUnitConversions()) {
        productDAO.insertProductUnitConversion(conversion);
      }
      if (monitor != null) {
        int totalPercentsFinished = (int) ((double) insertedObjectsCount / (double) totalObjectCount * 100);
        if (lastPartialWorked < totalPercentsFinished) {
          int incrementalPercentsFinished = totalPercentsFinished - lastPartialWorked;
          lastPartialWorked = totalPercentsFinished;
          monitor.worked(incrementalPercentsFinished);
          monitor.subTask("Inserting entities... (" + totalPercentsFinished + "%)");
        }
      }
    }
    productDAO.close();

    ProductGroupDAO productGroupDAO = new ProductGroupDAO(con);
    for (ProductGroup group : data.getGroups()) {
      insertedObjectsCount++;
      productGroupDAO.InsertGroup(group);
      if (monitor != null) {
        int totalPercentsFinished = (int) ((double) insertedObjectsCount / (double) totalObjectCount * 100);
        if (lastPartialWorked < totalPercentsFinished) {
          int incrementalPercentsFinished = totalPercentsFinished - lastPartialWorked;
          lastPartialWorked = totalPercentsFinished;
          monitor.worked(incrementalPercentsFinished);
          monitor.subTask("Inserting entities... (" + totalPercentsFinished + "%)");
        }
      }
    }
    productGroupDAO.close();

    BillDAO billDAO = new BillDAO(con);
    for (Bill bill : data.getBills()) {
      insertedObjectsCount++;
      billDAO.insertBill(bill);
      if (monitor != null) {
        int totalPercentsFinished = (int) ((double) insertedObjectsCount / (double) totalObjectCount * 100);
        if (lastPartialWorked < totalPercentsFinished) {
          int incrementalPercentsFinished = totalPercentsFinished - lastPartialWorked;
          lastPartialWorked = totalPercentsFinished;
          monitor.worked(incrementalPercentsFinished);
          monitor.subTask("Inserting entities... (" + totalPercentsFinished + "%)");
        }
      }
    }
    billDAO.close();

    BusinessTransactionDAO transactionDAO = new BusinessTransactionDAO(con);
    for (BusinessTransaction transaction : data.getTransactions()) {
      insertedObjectsCount++;
      transactionDAO.insertTransaction(transaction);
      if (monitor != null) {
        int totalPercentsFinished = (int) ((double) insertedObjectsCount / (double) totalObjectCount * 100);
        if (lastPartialWorked < totalPercentsFinished) {
          int incrementalPercentsFinished = totalPercentsFinished - lastPartialWorked;
          lastPartialWorked = totalPercentsFinished;
          monitor.worked(incrementalPercentsFinished);
          monitor.subTask("Inserting entities... (" + totalPercentsFinished + "%)");
        }
      }
    }
    transactionDAO.close();

    if (monitor != null) {
      monitor.subTask("Persiting changes to the harddrive...");
    }

    // set logging back on and execute checkpoint command
    try {
      // CHECKPOINT writes the data to the database files, and the commit on the raw connection
      // makes the clearing and inserts permanent before the caller ends its transaction. Failures
      // are only logged, so the import still returns normally.
      Statement stmt = con.createStatement();
      stmt.execute("SET FILES LOG TRUE");
      stmt.execute("CHECKPOINT");
      stmt.close();
      con.commit();
    } catch (SQLException e) {
      logger.error("Unable to set logging back to true or execute checkpoint", e);
    }
    if (monitor != null) {
      // Adds 20 units on top of the 100 reported during insertion.
      monitor.worked(20);
      monitor.setTaskName("Done");
    }
    // The whole data set was replaced, so every derived cache is cleared.
    ProductQuantityService.getInstance().invalidateCache();
    ProductCostService.getInstance().invalidateCache();
    ProductExpirationService.getInstance().invalidateCache();
  }

  /**
   * Set the purchase price of the sold product to the average purchase price of
   * the product at time the product was sold. If there isn't enough information to
   * do so, then set the purchase price to the last known purchase price at that date.
   * If no purchase price is known, the current buy price of the product is used.
   * Container items are skipped.
   *
   * Returns products, sorted by SKU, for which no average cost was available.
   */
  public List<Product> recalculateBillItemsPurchaseCost(Date from, Date to) {
    // A starting value that one of the three branches below always overwrites.
    final int RESET_PRICE_VALUE = Integer.MAX_VALUE;

    final ProductCostService productCostService = ProductCostService.getInstance();

    Set<Product> productsWithoutPriceSet = new LinkedHashSet<>();

    // The bills and their items are managed by the open EntityManager, so changed buy prices are
    // written when the transaction commits; nothing is saved explicitly.
    for (Bill bill : getBills(from, to)) {
      for (BillItem billItem : bill.getBillItems()) {
        if (!billItem.isContainer()) {
          int currentPurchasePriceValue = billItem.getBuyPricePerUnitIncVat();
          int newPriceValue = RESET_PRICE_VALUE;

          // Both costs are looked up at the bill's timestamp in milliseconds, the average for the
          // product and the last cost by product id.
          Optional<BigDecimal> averageCostValue =
              productCostService.getAverageCostOfRemainingStockIncVat(billItem.getProduct(), bill.getTs().getTime());
          Optional<BigDecimal> lastCostValue =
              productCostService.getLastCostIncVat(billItem.getProduct().getId(), bill.getTs().getTime());

          if (averageCostValue.isPresent()) {
            // Prefers the average, then the last cost, then the product's current buy price; the
            // costs are rounded to whole minor units.
            newPriceValue = PriceHelper.roundToWholeMinorUnits(averageCostValue.get());
          } else if (lastCostValue.isPresent()) {
            newPriceValue = PriceHelper.roundToWholeMinorUnits(lastCostValue.get());
          } else {
            newPriceValue = billItem.getProduct().getBuyPriceIncVat();

          }

          // The item is updated and logged only on a change: a stored 1250 with a new value of
          // 1275 becomes 1275, while equal values are left untouched.
          if (currentPurchasePriceValue != newPriceValue) {
            logger.info("Changing buy price of product " + billItem.getProduct().getSku()
                + " as it changed since sell time. Before: "
                + PriceHelper.formatCentsAsPrice2Decimals(currentPurchasePriceValue) + " Now: "
                + PriceHelper.formatCentsAsPrice2Decimals(newPriceValue));

            billItem.setBuyPricePerUnitIncVat(newPriceValue);
          }

          // The product is reported whenever no average exists, even when the last cost or the
          // current price filled the gap. The LinkedHashSet keeps one entry per product across all
          // items.
          if (averageCostValue.isEmpty()) {
            productsWithoutPriceSet.add(billItem.getProduct());
          }
        }
      }
    }

    List<Product> missingProductPrice = new ArrayList<>(productsWithoutPriceSet);
    Collections.sort(missingProductPrice, new Comparator<Product>() {
      @Override
      public int compare(Product product1, Product product2) {
        return product1.getSku().compareTo(product2.getSku());
      }
    });
    return missingProductPrice;
  }

  /**
   * Acts only for the internal database. Only the calling thread's EntityManager is closed; it is
   * not committed. A raw connection from Hibernate's ConnectionProvider then sends HSQL SHUTDOWN,
   * which closes the database. The factory stays, and errors are only logged.
   */
  public void close() {
    if (useLocalDatabase) {
      long start = System.nanoTime();
      if (em.get() != null && em.get().isOpen()) {
        logger.warn("We want to close DB but there is an open transaction. I'll close it now.");
        em.get().close();
        em.set(null);
      }

      try {
        logger.info("Shutting down database...");
        ConnectionProvider provider = emf.unwrap(SessionFactoryImplementor.class)
            .getServiceRegistry().getService(ConnectionProvider.class);
        try (Connection connection = provider.getConnection();
            Statement statement = connection.createStatement()) {
          statement.execute("SHUTDOWN");
          logger.info("Database shut down successfully.");
        }
      } catch (Exception e) {
        logger.error("Error closing database", e);
      } finally {
        em.set(null);
      }

      long end = System.nanoTime();
      logger.info("Database closed in " + ((int) ((end - start) / 1000000.0)) + " ms");
    }
  }

  /**
   * Acts only for the internal database. It opens a short-lived EntityManager to send HSQL's SET
   * WRITE_DELAY 10 over its connection, then clears the thread's slot. It must not be called
   * inside a transaction, because it replaces and then nulls the slot.
   */
  public void open() {
    if (useLocalDatabase) {
      em.set(emf.createEntityManager());
      try {
        logger.info("Setting database properties...");
        em.get().unwrap(Session.class).doWork(connection -> {

            try (Statement statement = connection.createStatement()) {
              statement.execute("SET WRITE_DELAY 10");
              logger.info("Database properties set successfully.");

            }
        });
        em.get().close();
      } catch (Exception e) {
        logger.error("error setting database properties", e);
      }

      em.set(null);
      logger.info("Database properties set.");
    }
  }

  public boolean isNewDb() {
    return newDb;
  }

  /**
   * Builds totals and name hashes over all products, groups and bills. It reads through the
   * thread's EntityManager, so a transaction must be open.
   */
  public ShopStatistics generateStatistics() {

    ShopStatistics stats = new ShopStatistics();

    List<Product> productList;
    List<Bill> billList;
    List<ProductGroup> productGroupList;

    productList = getAllProducts(true);
    billList = getAllBills();
    productGroupList = getAllProductGroups();

    stats.productsCount = productList.size();
    stats.billsCount = billList.size();
    stats.groupsCount = productGroupList.size();

    double buyPriceExcVat = 0.0, buyPriceIncVat = 0.0,
        sellPriceExcVat = 0.0, sellPriceIncVat = 0.0,
        productAmountDefault = 0.0, productAmountMin = 0.0;

    StringBuilder productNames = new StringBuilder(), productUnit = new StringBuilder();

    // here we make statistics for all products
    ProductQuantityService productQuantityService =
        ProductQuantityService.getInstance();
    for (Product product : productList) {
      // Names and units are joined without separators, so the hashes depend on content and order;
      // "AB"+"C" and "A"+"BC" give the same hash. The queries order products by SKU and groups by
      // name and id, which keeps the order stable between runs.
      productNames.append(product.getName1()).append(product.getName2());
      productUnit.append(product.getUnit());
      // Each per-unit price is multiplied by the product's current quantity from
      // ProductQuantityService, giving the stock value summed over all products.
      buyPriceExcVat += product.getBuyPriceExcVat() * productQuantityService.getQuantity(product);
      buyPriceIncVat += product.getBuyPriceIncVat() * productQuantityService.getQuantity(product);
      sellPriceExcVat += product.getSellPriceExcVat() * productQuantityService.getQuantity(product);
      sellPriceIncVat += product.getSellPriceIncVat() * productQuantityService.getQuantity(product);
      productAmountDefault += product.getAmountDefault();
      productAmountMin += product.getAmountMin();
    }

    stats.productNameHash = productNames.toString().hashCode();
    stats.productUnitHash = productUnit.toString().hashCode();
    stats.productBuyPriceExcVat = buyPriceExcVat;
    stats.productBuyPriceIncVat = buyPriceIncVat;
    stats.productSellPriceExcVat = sellPriceExcVat;
    stats.productSellPriceIncVat = sellPriceIncVat;
    stats.productAmountDefault = productAmountDefault;
    stats.productAmountMin = productAmountMin;
    StringBuilder groupsName = new StringBuilder();

    // here we make statistics for all groups
    for (ProductGroup productGroup : productGroupList) {
      groupsName.append(productGroup.getName());

    }
    stats.groupNameHash = groupsName.toString().hashCode();

    // here we make statistics for all bills
    double billBuyPriceExcVat = 0.0, billSellPriceExcVat = 0.0;
    // Bill totals including VAT are summed as int, and those excluding VAT as double.
    int billBuyPriceIncVat = 0, billSellPriceIncVat = 0;
    for (Bill bill : billList) {
      billBuyPriceExcVat += bill.getBuyPriceExcVat();
      billBuyPriceIncVat += bill.getBuyPriceIncVat();
      billSellPriceExcVat += bill.getSellPriceExcVat();
      billSellPriceIncVat += bill.getSellPriceIncVat();
    }

    stats.billBuyPriceExcVat = billBuyPriceExcVat;
    stats.billBuyPriceIncVat = billBuyPriceIncVat;
    stats.billSellPriceExcVat = billSellPriceExcVat;
    stats.billSellPriceIncVat = billSellPriceIncVat;

    return stats;

  }
}
