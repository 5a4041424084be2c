/*
 * Updates a local Product from its paired online product. Inside a shop transaction it reloads the
 * product by id and copies the barcode and/or the Czech name when the pair says they differ. It
 * then merges the change and reloads the product, so the base class can check the result. The
 * updatable and ignored names must be fields of Product, or the constructor throws.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.synchronizer.ProductsPair;
import cz.jalmetix.tea.shop.Shop;

import java.util.ArrayList;

public class LocalProductUpdateItem extends AbstractUpdateItem<Product> {
	
	private final ProductsPair productsPair;
	/**
	 * Static lists shared by every instance, filled in the static block below before any
	 * constructor runs.
	 */
	private final static ArrayList<LocalizedField> UPDATABLE_FIELD_NAMES = new ArrayList<>();
	private final static ArrayList<String> FIELDS_TO_IGNORE = new ArrayList<>();
	
	private final static String FIELD_PRODUCT_GROUP_ITEMS = "productGroupItems";
	private final static String FIELD_BILL_ITEMS = "billItems";
	private final static String FIELD_PRODUCT_UNIT_CONVERSIONS = "productUnitConversions";
	
	/**
	 * The first argument must match a Product field name. The second is the label for reports.
	 */
	private final static LocalizedField FIELD_BARCODE = new LocalizedField("barcode", "Čárový kód");
	private final static LocalizedField FIELD_NAME = new LocalizedField("name1", "Název");
	
	static {
		UPDATABLE_FIELD_NAMES.add(FIELD_BARCODE);
		UPDATABLE_FIELD_NAMES.add(FIELD_NAME);
		
		// The collections are skipped when entities are compared for changes and persistence: a
		// collection loaded again never equals the earlier one (a bag compares by identity).
		FIELDS_TO_IGNORE.add(FIELD_BILL_ITEMS);
		FIELDS_TO_IGNORE.add(FIELD_PRODUCT_GROUP_ITEMS);
		FIELDS_TO_IGNORE.add(FIELD_PRODUCT_UNIT_CONVERSIONS);
	}
	
	
	
	private static SynchronizationItemMetadata metadata =
			new SynchronizationItemMetadata(SynchronizationType.UPDATE, Product.class, 
					"Aktualizace Produktu v Pokladně"); 
		
	/**
	 * Passed to the pair to decide whether, and in which direction, names should be updated.
	 */
	private final UpdateItemsCreator.NameDirection nameDirection;
	
	public LocalProductUpdateItem(ProductsPair productsPair, UpdateItemsCreator.NameDirection nameDirection) {
		super(metadata, UPDATABLE_FIELD_NAMES, FIELDS_TO_IGNORE);
		
		this.productsPair = productsPair;
		this.nameDirection = nameDirection;
	}

	//produce newPokladnaProduct
	public Product executeInternal() throws IllegalAccessException, IllegalArgumentException {
		Product newPokladnaProduct = null;
		
		// Must run before the pair is asked whether to update or for its local product.
		productsPair.ensureObjectsAreInitialized();
		
		// When false, this returns null, so the base class compares nothing and registers no
		// expected fields.
		if (productsPair.shouldUpdatePokladnaProduct(nameDirection)) {
			final Shop shop = Shop.getInstance();
			
			try {
				//re-fetch the object to be sure that hibernate data are fresh
				originalEntity = (Product) productsPair.getLocalProduct().unwrap();
				
				shop.beginTransaction();
				desiredEntity = shop.getProductById(originalEntity.getId());
				updatePokladnaProduct(desiredEntity);
				shop.mergeProduct(desiredEntity);
				
				//re-fetch the product to ensure that the updated version is returned
				newPokladnaProduct = shop.getProductById(desiredEntity.getId());
				// The transaction ends only after the re-fetch, so the returned product reflects
				// the merge.
				shop.endTransaction();
			} catch (RuntimeException e) {
				// Only runtime exceptions trigger a rollback here. The exception is rethrown so
				// execute records it as an error.
				shop.rollbackTransaction();
				throw e;
			}
			
		}
		
		return newPokladnaProduct;
	}
	
	@Override
	public String getEntityName() {
		return productsPair.getLocalProduct().getName();
	}


	@Override
	public String getEntityId() {
		return String.valueOf(productsPair.getLocalProduct().getId());
	}


	@Override
	public String getEntityCustomId() {
		return productsPair.getLocalProduct().getCustomId();
	}
	
	/**
	 * Each field is registered before it is set. That way setResult expects it to be persisted,
	 * and a change to it is not reported as unexpected.
	 */
	private void updatePokladnaProduct(Product product) {
		
		//Update Barcode
		if (!productsPair.isCorrectEanInPokladna()) {
			addFieldExpectedToBeSynchronized(FIELD_BARCODE);
			// The EAN-13 value is read directly from the online product's wrapped object.
			product.setBarcode(productsPair.getOnlineProduct().wrappedProduct.ean13);
		}
		
		//Update Name
		if (productsPair.shouldUpdateNameInPokladna(nameDirection)) {
			addFieldExpectedToBeSynchronized(FIELD_NAME);
			product.setName1(productsPair.getOnlineProduct().getCzechName());
		}		
	}
}
