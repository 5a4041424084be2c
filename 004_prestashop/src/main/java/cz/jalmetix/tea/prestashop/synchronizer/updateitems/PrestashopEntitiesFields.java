/*
 * Holds the shared field descriptors that the synchronization items use to declare which fields
 * they may update, which they ignore and which they have changed. Each descriptor pairs a field
 * name with a Czech display label. For the fields the items assign, the name is the same as the
 * Product or StockAvailable field they set, such as wholesalePrice, isActive or quantity.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import cz.jalmetix.tea.prestashop.synchronizer.updateitems.AbstractFieldsBasedSynchronizationItem.LocalizedField;

public class PrestashopEntitiesFields {
    public static final LocalizedField NAME = new LocalizedField("name", "Název");
    public static final LocalizedField EAN13 = new LocalizedField("ean13", "Čárový kód");
    public static final LocalizedField PRICE = new LocalizedField("price", "Cena prodej");
    public static final LocalizedField REFERENCE = new LocalizedField("reference", "Kód");
    public static final LocalizedField WHOLESALE_PRICE = new LocalizedField("wholesalePrice", "Cena nákup");
    public static final LocalizedField ACTIVE = new LocalizedField("isActive", "Aktivní");
    public static final LocalizedField ID_TAX_RULES_GROUP = new LocalizedField("idTaxRulesGroup", "Daň. skupina");
    /**
     * SHOW_PRICE, AVAILABLE_FOR_ORDER and AVAILABLE_LATER pass an extra true argument that no
     * other descriptor here passes.
     */
    public static final LocalizedField SHOW_PRICE = new LocalizedField("isShowPrice", "Ukazovat cenu", true);
    public static final LocalizedField AVAILABLE_FOR_ORDER = new LocalizedField("isAvailableForOrder", "Objednatelný", true);
    public static final LocalizedField AVAILABLE_LATER = new LocalizedField("availableLater", "Text když není skladem, ale u dodavatele", true);
    public static final LocalizedField DATE_UPD = new LocalizedField("dateUpd", "Datum aktualizace");
    /**
     * This descriptor and CACHE_DEFAULT_ATTRIBUTE have no label; the constant name is spelled as
     * the update items refer to it, so it must stay that way.
     */
    public static final LocalizedField POSITION_IN_CATETORY = new LocalizedField("positionInCategory");
    public static final LocalizedField QUANTITY = new LocalizedField("quantity", "Množství");
    public static final LocalizedField OUT_OF_STOCK = new LocalizedField("outOfStock", "Objednatelné když není skladem");
    public static final LocalizedField CACHE_DEFAULT_ATTRIBUTE = new LocalizedField("cacheDefaultAttribute");
}
