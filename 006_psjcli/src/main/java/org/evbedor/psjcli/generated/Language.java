/*
 * Holds one language record in public fields: an int id, six Strings and two boolean flags, each
 * with a constant for its key. The copy constructor assigns all nine fields and then checks the
 * new object against the original with equals, throwing RuntimeException on any mismatch. equals
 * checks id, then the two booleans, then the Strings with a null-safe comparison, and stops at the
 * first difference.
 */
package org.evbedor.psjcli.generated;

/**
 * Class Language generated
 */
public class Language {

    public int id;

    public static final String NAME="name";
    public String name;

    public static final String ISO_CODE="iso_code";
    public String isoCode;

    public static final String LOCALE="locale";
    public String locale;

    public static final String LANGUAGE_CODE="language_code";
    public String languageCode;

    public static final String ACTIVE="active";
    public boolean isActive;

    public static final String IS_RTL="is_rtl";
    public boolean isIsRtl;

    public static final String DATE_FORMAT_LITE="date_format_lite";
    public String dateFormatLite;

    public static final String DATE_FORMAT_FULL="date_format_full";
    public String dateFormatFull;

    public Language() { }

    /**
     * original must be non-null, because reading original.id throws NullPointerException
     * otherwise.
     */
    public Language(Language original) {
        this.id = original.id;
        this.name = original.name;
        this.isoCode = original.isoCode;
        this.locale = original.locale;
        this.languageCode = original.languageCode;
        this.isActive = original.isActive;
        this.isIsRtl = original.isIsRtl;
        this.dateFormatLite = original.dateFormatLite;
        this.dateFormatFull = original.dateFormatFull;

        // verify complete copy
        if (!equals(original)) throw new RuntimeException("Copy was not successfull");
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) return false;
        if(object == this) return true;
        if (!(object instanceof Language)) return false;
        Language o = (Language) object;

        // test primary key
        if(this.id != o.id)return false;

        // test primitives and required
        boolean result = true;

        // Assigning here overwrites the initial true. The next line uses &&, so isIsRtl is only
        // read when isActive already matched.
        result = this.isActive == o.isActive;
        result = result && this.isIsRtl == o.isIsRtl;

        // Returns before any String is touched when a flag differs.
        if(!result) return false;

        // test objects
        result = (this.name != null && this.name.equals(o.name) || this.name == o.name);
        // String.equals is case-sensitive, so isoCode "en" against "EN" makes the objects unequal.
        result = result && (this.isoCode != null && this.isoCode.equals(o.isoCode) || this.isoCode == o.isoCode);
        result = result && (this.locale != null && this.locale.equals(o.locale) || this.locale == o.locale);
        result = result && (this.languageCode != null && this.languageCode.equals(o.languageCode) || this.languageCode == o.languageCode);
        result = result && (this.dateFormatLite != null && this.dateFormatLite.equals(o.dateFormatLite) || this.dateFormatLite == o.dateFormatLite);
        // The two date format fields use the same pattern: two nulls match, and null against an
        // empty string does not.
        result = result && (this.dateFormatFull != null && this.dateFormatFull.equals(o.dateFormatFull) || this.dateFormatFull == o.dateFormatFull);

        if(!result) return false;

        return result;
    }
    
    @Override
    public String toString() {

        StringBuilder sb=new StringBuilder();

        // Output looks like ID=[3], name=[null] when name is unset. The other seven fields are
        // left out, so toString cannot tell apart records that differ only in those fields.
        sb.append("ID=[").append(this.id).append(']');

        sb.append(", name=[").append(this.name).append(']');

        return sb.toString();
    }
}
