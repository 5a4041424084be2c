/*
 * Holds one manufacturer record: an int id, five Strings, five maps from Integer to String, and an
 * optional nested ManufacturerAssociations with a list of AddressAssociation. The copy constructor
 * passes each map through Helper.copyMap and the list through Helper.copyList. It builds a new
 * associations holder only when the original has one, then compares the result with the original
 * through equals and throws RuntimeException on a mismatch. equals checks id, then the Strings and
 * maps in declaration order, and then the associations.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * Class Manufacturer generated
 */
public class Manufacturer {

    /**
     * Nested holder for linked records. The outer equals includes it, so two manufacturers with
     * different address lists are unequal.
     */
    public static class ManufacturerAssociations {
        public static final String ADDRESSES="addresses"; // list of AddressAssociation
        /**
         * Starts as an empty list, so two freshly built holders are equal to each other.
         */
        public List<AddressAssociation> addressesAssociation = new ArrayList<>();

        public ManufacturerAssociations() { }


        /**
         * associations must not be null, because its list field is read directly. The list is
         * stored exactly as Helper.copyList returns it.
         */
        public ManufacturerAssociations(ManufacturerAssociations associations) {
            this.addressesAssociation = Helper.copyList(associations.addressesAssociation);
        }

        @Override
        public boolean equals(Object object) {
            if(object == null) return false;
            if(object == this) return true;
            if (!(object instanceof ManufacturerAssociations)) return false;

            boolean result = true;
            ManufacturerAssociations o = (ManufacturerAssociations) object;

            // List.equals needs the same size and pairwise equal elements in the same order, so
            // the same addresses in another order make the holders unequal. Two null lists still
            // match through ==.
            result &= (this.addressesAssociation != null && this.addressesAssociation.equals(o.addressesAssociation)) || this.addressesAssociation == o.addressesAssociation;

            return result;
        }
    }

    public int id;

    public static final String ACTIVE="active";
    /**
     * active is a String here, not a boolean, so equals compares it as text: "1" and "true"
     * differ.
     */
    public String active;

    public static final String LINK_REWRITE="link_rewrite";
    public String linkRewrite;

    public static final String NAME="name";
    public String name;

    public static final String DATE_ADD="date_add";
    public String dateAdd;

    public static final String DATE_UPD="date_upd";
    public String dateUpd;

    public static final String DESCRIPTION="description";
    /**
     * Each map holds one String per Integer key. Map.equals matches two maps with the same
     * key-value pairs, whatever their iteration order.
     */
    public Map<Integer, String> description;

    public static final String SHORT_DESCRIPTION="short_description";
    public Map<Integer, String> shortDescription;

    public static final String META_TITLE="meta_title";
    public Map<Integer, String> metaTitle;

    public static final String META_DESCRIPTION="meta_description";
    public Map<Integer, String> metaDescription;

    public static final String META_KEYWORDS="meta_keywords";
    public Map<Integer, String> metaKeywords;

    /**
     * Stays null unless set. In equals a null holder matches only another null holder.
     */
    public ManufacturerAssociations associations;

    public Manufacturer() { }

    /**
     * original must be non-null, because the first line reads original.id.
     */
    public Manufacturer(Manufacturer original) {
        this.id = original.id;
        this.active = original.active;
        this.linkRewrite = original.linkRewrite;
        this.name = original.name;
        this.dateAdd = original.dateAdd;
        this.dateUpd = original.dateUpd;
        this.description = Helper.copyMap(original.description);
        this.shortDescription = Helper.copyMap(original.shortDescription);
        this.metaTitle = Helper.copyMap(original.metaTitle);
        this.metaDescription = Helper.copyMap(original.metaDescription);
        this.metaKeywords = Helper.copyMap(original.metaKeywords);

        // When the original has no holder this field stays null, which keeps the null-to-null
        // branch in equals true.
        if (original.associations !=null) this.associations = new ManufacturerAssociations(original.associations);

        // verify complete copy
        if (!equals(original)) throw new RuntimeException("Copy was not successfull");
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) return false;
        if(object == this) return true;
        if (!(object instanceof Manufacturer)) return false;
        Manufacturer o = (Manufacturer) object;

        // test primary key
        if(this.id != o.id)return false;

        boolean result = true;

        // test objects
        result = (this.active != null && this.active.equals(o.active) || this.active == o.active);
        // No primitive group runs before this point, so the chain starts right after the id check.
        result = result && (this.linkRewrite != null && this.linkRewrite.equals(o.linkRewrite) || this.linkRewrite == o.linkRewrite);
        result = result && (this.name != null && this.name.equals(o.name) || this.name == o.name);
        result = result && (this.dateAdd != null && this.dateAdd.equals(o.dateAdd) || this.dateAdd == o.dateAdd);
        result = result && (this.dateUpd != null && this.dateUpd.equals(o.dateUpd) || this.dateUpd == o.dateUpd);
        // Maps use the same null-safe pattern, so an empty map against a null map is unequal.
        result = result && (this.description != null && this.description.equals(o.description) || this.description == o.description);
        result = result && (this.shortDescription != null && this.shortDescription.equals(o.shortDescription) || this.shortDescription == o.shortDescription);
        result = result && (this.metaTitle != null && this.metaTitle.equals(o.metaTitle) || this.metaTitle == o.metaTitle);
        result = result && (this.metaDescription != null && this.metaDescription.equals(o.metaDescription) || this.metaDescription == o.metaDescription);
        result = result && (this.metaKeywords != null && this.metaKeywords.equals(o.metaKeywords) || this.metaKeywords == o.metaKeywords);

        // Returns before the associations are compared when any text or map field differs.
        if(!result) return false;

        // test associations
        result &= (this.associations != null && this.associations.equals(o.associations)) || this.associations == o.associations;

        // By now result reflects only the associations, because every earlier mismatch has already
        // returned false.
        return result;
    }
    
    @Override
    public String toString() {

        StringBuilder sb=new StringBuilder();

        sb.append("ID=[").append(this.id).append(']');

        // Only id and name are printed. The maps and the associations never appear.
        sb.append(", name=[").append(this.name).append(']');

        return sb.toString();
    }
}
