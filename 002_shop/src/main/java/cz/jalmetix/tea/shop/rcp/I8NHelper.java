/*
 * Supplies collators for sorting and comparing text. One is built lazily from Czech-style letter
 * rules and compares letters while ignoring case and accents; the other follows the configured
 * locale.
 */
package cz.jalmetix.tea.shop.rcp;

import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class I8NHelper {
    private static final Log logger = LogFactory.getLog(I8NHelper.class);

    /**
     * Groups joined by "<" differ at primary strength, while the variants inside a group,
     * separated by commas, differ only at tertiary strength. With PRIMARY strength, a letter, its
     * capital and the accented forms listed with it therefore compare as equal.
     */
    private static final String COLLATOR_RULES = "< a,A,\u00E1" + " < b,B" + " < c,C,\u010D,\u010C" + " < d,D,\u010F,\u010E" + " < e,E,\u00E9,\u00C9,\u011B,\u011A"
            + " < f,F" + " < g,G" + " < h,H" + " < i,I,\u00ED,\u00CD" + " < j,J" + " < k,K" + " < l,L" + " < m,M" + " < n,N,\u0148,\u0147" + " < o,O,\u00F3,\u00D3"
            + " < p,P" + " < q,Q" + " < r,R,\u0159,\u0158" + " < s,S,\u0161,\u0160" + " < t,T,\u0165,\u0164" + " < u,U,\u016F,\u00FA" + " < v,V" + " < w,W" + " < x,X"
            + " < y,Y,\u00FD,\u00DD" + " < z,Z,\u017E,\u017D"; //$NON-NLS-1$

    /**
     * Built on first request and then reused.
     */
    private static Collator accentInsensitiveCollator;

    public static Collator getAccentInsensitiveCollator() {
        if (accentInsensitiveCollator == null) {
            try {
                accentInsensitiveCollator = new RuleBasedCollator(COLLATOR_RULES);
                // Only primary differences count, so compare("a", "A") returns 0.
                accentInsensitiveCollator.setStrength(Collator.PRIMARY);
                // Characters are compared as given; text in decomposed form is not mapped onto the
                // precomposed letters in the rules.
                accentInsensitiveCollator.setDecomposition(Collator.NO_DECOMPOSITION);
            } catch (ParseException e) {
                logger.error("Error getting collator", e); //$NON-NLS-1$
                // The field stays null after a failure, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return accentInsensitiveCollator;

    }

    /**
     * @return Collator according to selected locale.
     */
    public static Collator getCollator() {
        // Creates a new collator on each call for the JVM default locale that Configuration
        // returns.
        return Collator.getInstance(Configuration.getInstance().getLocale());
    }
}
