package cz.jalmetix.tea.shop.giftvoucher;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Nastroje pro praci s dárkovými poukazy.
 * 
 * - spocitat datum platnosti
 * - generovani kodu
 * 
 * 
 */
public class GiftVoucherHelper {

	/**
	 * Tri skupiny po trech povolenych znacich oddelene oddelovacem.
	 */
	private static final String REGEX_PATTERN_STRING = String.format(
			"[%1$s]{3}" + GiftVoucherConstants.VOUCHER_CODE_GROUP_DIVIDER + "[%1$s]{3}" + GiftVoucherConstants.VOUCHER_CODE_GROUP_DIVIDER + "[%1$s]{3}",
			GiftVoucherConstants.VOUCHER_CODE_ALLOWED_CHARACTERS_IN_GROUP);

	private static final Pattern REGEX_PATTERN = Pattern.compile(REGEX_PATTERN_STRING);

	/**
	 * Vraci datum platnosti: o rok pozdeji, 23:59:59 daneho dne.
	 * 
	 * @param voucherCreated Datum vytvoreni poukazu.
	 * @return Datum konce platnosti.
	 */
	public static Date getValidTo(Date voucherCreated) {

		Calendar validTo = Calendar.getInstance();
		validTo.setTime(voucherCreated);
		// Setting YEAR on 29 February moves to 28 February under the default lenient Calendar.
		// Milliseconds are left unchanged from the creation time. The default time zone of the JVM
		// applies.
		validTo.set(Calendar.YEAR, validTo.get(Calendar.YEAR) + 1); // +1 rok
		validTo.set(Calendar.HOUR_OF_DAY, 23); // 23 hodin
		validTo.set(Calendar.MINUTE, 59); // 59 minut
		validTo.set(Calendar.SECOND, 59); // 59 sekund
		return validTo.getTime();
	}
	
	/**
	 * Kontrola spravne skladby kodu dle REGEX_PATTERN.
	 * 
	 * @param code
	 *            Kod k overeni.
	 * @return true pokud je struktura korektni, jinak false.
	 */
    public static boolean isStructureValid(String code) {

        // The match covers the whole string, so surrounding whitespace or lowercase letters fail.
        // A null code throws NullPointerException.
        return REGEX_PATTERN.matcher(code).matches();
    }

    /**
     * Kontrola prefixu kodu dle hodnoty poukazu.
     *  
     * @param code Kod k overeni.
     * @param voucherValue Hodnota poukazu.
     * @return true pokud odpovida, jinak false.
     */
	public static boolean isPrefixValid(String code, int voucherValue) {

		// A code counts only if it starts with one of the three known prefixes. An unknown prefix
		// always returns false, even when voucherValue is 0, which matches the 0 that
		// getVoucherValueFromCode returns for an unknown prefix.
		boolean isPrefixKnown = code.startsWith(GiftVoucherConstants.VOUCHER_CODE_PREFIX_DP300)
				|| code.startsWith(GiftVoucherConstants.VOUCHER_CODE_PREFIX_DP500)
				|| code.startsWith(GiftVoucherConstants.VOUCHER_CODE_PREFIX_DP1000);

		int valueFromCodePrefix = getVoucherValueFromCode(code);

		// zaporna hodnota se porovnava v absolutni hodnote
		if (valueFromCodePrefix < 0) {
			// getVoucherValueFromCode never returns a negative value, so this branch has no effect
			// on the result for any code.
			valueFromCodePrefix = valueFromCodePrefix * -1;
		}

		// kod s nalezenou hodnotou je znamy a porovnane jsou stejne hodnoty
		if (isPrefixKnown) {

			// voucherValue has to be in the same units as the prefix table, for example 30000 for
			// "N3" rather than 300.
			if (voucherValue == valueFromCodePrefix) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Vraci hodnotu poukazu na zaklade prefixu kodu poukazu. <br>
	 * Kdyz prefix nenajde, tak vraci nulu. <br>
	 * Hodnota se vypocitava na zaklade definice prefixu kodu poukazu v <b><i>GiftVoucherConstants</i></b>.
	 * 
	 * @param code Kod poukazu.
	 * @return Hodnota poukazu.
	 */
	protected static int getVoucherValueFromCode(String code) {

		int result = 0;

		// Values are 100 times the face value named in the constants, e.g. "N5" gives 50000 for a
		// 500 Kč voucher. The check is a plain startsWith, so it is case-sensitive and looks only
		// at the first two characters.
		if (code.startsWith(GiftVoucherConstants.VOUCHER_CODE_PREFIX_DP300)) {
			result = 30000;
		} else if (code.startsWith(GiftVoucherConstants.VOUCHER_CODE_PREFIX_DP500)) {
			result = 50000;
		} else if (code.startsWith(GiftVoucherConstants.VOUCHER_CODE_PREFIX_DP1000)) {
			result = 100000;
		}

		return result;
	}
	
	/**
	 * Vraci prefix podle hodnoty poukazu. <br>
	 * Hodnota se hleda <b>v definovanych konstantach</b> v <b><i>GiftVoucherConstants</i></b>.
	 * 
	 * @param voucherValue Hodnota poukazu.
	 * @return Prefix poukazu.
	 */
	public static String getVoucherPrefixFromValue(int voucherValue) {

		// An unlisted value falls through with an empty prefix, and generateCode then builds a
		// code that has no value prefix.
		String result = "";

		if (voucherValue == 30000) {
			result = GiftVoucherConstants.VOUCHER_CODE_PREFIX_DP300;
		} else if (voucherValue ==  50000) {
			result = GiftVoucherConstants.VOUCHER_CODE_PREFIX_DP500;
		} else if (voucherValue == 100000) {
			result = GiftVoucherConstants.VOUCHER_CODE_PREFIX_DP1000;
		}

		return result;
	}
	
	/**
	 * Vrati pouziti voucheru na zaklade kodu. <br>
	 * Pokud kod obsahuje oddelovac "-", tak 
	 * pouziti je {@link GiftVoucherUsageEnum#REDEEM} jinak {@link GiftVoucherUsageEnum#BUY}
	 * 
	 * @param voucherCode Kod poukazu.
	 * @return Pouziti vouchu.
	 */
	public static GiftVoucherUsageEnum getUsageFromCode(String voucherCode) {

		// Any code containing "-" counts as REDEEM, whatever else it contains. A null code throws
		// NullPointerException.
		return voucherCode.contains(GiftVoucherConstants.VOUCHER_CODE_GROUP_DIVIDER)
				? GiftVoucherUsageEnum.REDEEM
				: GiftVoucherUsageEnum.BUY;
	}

	/**
	 * Vraci vygenerovany kod poukazu. <br>
	 * <b><i>VYSLOVNE KOD NENI UNIKATNI</i></b> pouze nahodne vygenerovane znaky dle hodnoty poukazu. 
	 * 
	 * @param voucherValue Hodnota poukazu.
	 * @return Kod poukazu.
	 */
	public static String generateCode(int voucherValue) {
	    
	    String prefixOfVoucherCode = getVoucherPrefixFromValue(voucherValue);
        
        StringBuilder codeBuilder = new StringBuilder();
        codeBuilder.append(prefixOfVoucherCode);
        
        // SecureRandom is used so that codes cannot be predicted. No uniqueness check is made, so
        // duplicate codes are possible.
        Random random = new SecureRandom();
        
        // Appends VOUCHER_CODE_LENGTH - 4 = 7 random characters. Together with the 2-character
        // prefix that makes 9 characters, and the two dividers bring the total to 11, e.g.
        // "N3X-ABC-DEF". With an empty prefix only 7 characters are generated, and the second
        // insert at index 7 then lands at the very end of the string.
        for(int i = 0; i < GiftVoucherConstants.VOUCHER_CODE_LENGTH-4; i++) {
            codeBuilder.append(GiftVoucherConstants.VOUCHER_CODE_ALLOWED_CHARACTERS_IN_GROUP.charAt(random.nextInt(GiftVoucherConstants.VOUCHER_CODE_ALLOWED_CHARACTERS_IN_GROUP.length())));
        }
                
        // The inserts must run in this order. The first insert shifts every later index by one, so
        // 7 is the position after "N3X-ABC" once the first divider is in place.
        codeBuilder.insert(3, GiftVoucherConstants.VOUCHER_CODE_GROUP_DIVIDER);
        codeBuilder.insert(7, GiftVoucherConstants.VOUCHER_CODE_GROUP_DIVIDER);
        
        return codeBuilder.toString();
	}

}
