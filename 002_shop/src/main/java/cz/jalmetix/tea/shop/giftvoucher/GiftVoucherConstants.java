package cz.jalmetix.tea.shop.giftvoucher;

/**
 * Konstanty pro zpracování naskenovaných čárových/QR kódů z dárkových poukazů.
 * 
 */
public class GiftVoucherConstants {

    /** Celková délka kódu */
    public static final int VOUCHER_CODE_LENGTH = 11;
    
    /** Prefix pro kód dárkového poukazu v hodnotě 300 Kč */
    public static final String VOUCHER_CODE_PREFIX_DP300 = "N3";

    /** Prefix pro kód dárkového poukazu v hodnotě 500 Kč */
    public static final String VOUCHER_CODE_PREFIX_DP500 = "N5";

    /** Prefix pro kód dárkového poukazu v hodnotě 1000 Kč */
    public static final String VOUCHER_CODE_PREFIX_DP1000 = "JN";
    
    /** Oddelovač skupin v kódu */
    public static final String VOUCHER_CODE_GROUP_DIVIDER = "-";

    /** Povolené znaky v jedné skupině kódu */
    public static final String VOUCHER_CODE_ALLOWED_CHARACTERS_IN_GROUP = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    
    /** Povolené znaky v kódu (včetně oddělovače) */
    public static final String VOUCHER_CODE_ALLOWED_CHARACTERS = VOUCHER_CODE_ALLOWED_CHARACTERS_IN_GROUP + VOUCHER_CODE_GROUP_DIVIDER;
    
}
