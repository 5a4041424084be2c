package cz.jalmetix.tea.shop.giftvoucher;

/**
 * Vyuziti kupony.
 * 
 */
public enum GiftVoucherUsageEnum {

   /** Nakup kuponu. */
   BUY,
   
   /** Uplatneni kuponu. */
   REDEEM;
}
