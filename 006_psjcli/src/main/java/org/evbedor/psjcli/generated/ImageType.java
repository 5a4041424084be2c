/*
 * Holds one image type record in public fields: an int id, three Strings and five boolean flags.
 * Each field except id has a constant holding its underscore key. The copy constructor assigns
 * every field and then calls equals against the original, so any field added to one but not the
 * other makes the constructor throw. equals tests id, then the flags, then the Strings, and
 * returns false at the first group that differs.
 */
package org.evbedor.psjcli.generated;

/**
 * Class ImageType generated
 */
public class ImageType {

    /**
     * Primary key. equals compares it before any other field, so records with different ids are
     * never equal, whatever their other values.
     */
    public int id;

    public static final String NAME="name";
    public String name;

    public static final String WIDTH="width";
    /**
     * width and height are Strings, so equals compares them as text: "10" and "010" do not match.
     */
    public String width;

    public static final String HEIGHT="height";
    public String height;

    public static final String CATEGORIES="categories";
    public boolean isCategories;

    public static final String PRODUCTS="products";
    public boolean isProducts;

    public static final String MANUFACTURERS="manufacturers";
    public boolean isManufacturers;

    public static final String SUPPLIERS="suppliers";
    public boolean isSuppliers;

    public static final String STORES="stores";
    public boolean isStores;

    public ImageType() { }

    /**
     * Throws NullPointerException when original is null, because the first line reads original.id.
     */
    public ImageType(ImageType original) {
        this.id = original.id;
        this.name = original.name;
        this.width = original.width;
        this.height = original.height;
        this.isCategories = original.isCategories;
        this.isProducts = original.isProducts;
        this.isManufacturers = original.isManufacturers;
        this.isSuppliers = original.isSuppliers;
        this.isStores = original.isStores;

        // verify complete copy
        if (!equals(original)) throw new RuntimeException("Copy was not successfull");
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) return false;
        if(object == this) return true;
        if (!(object instanceof ImageType)) return false;
        ImageType o = (ImageType) object;

        // test primary key
        if(this.id != o.id)return false;

        // test primitives and required
        boolean result = true;

        // The first check assigns result and replaces the initial true. Each later line ANDs into
        // it, so && skips the remaining comparisons once one differs.
        result = this.isCategories == o.isCategories;
        result = result && this.isProducts == o.isProducts;
        result = result && this.isManufacturers == o.isManufacturers;
        result = result && this.isSuppliers == o.isSuppliers;
        result = result && this.isStores == o.isStores;

        if(!result) return false;

        // test objects
        result = (this.name != null && this.name.equals(o.name) || this.name == o.name);
        // Both nulls match through the == branch. A null against a non-null value fails both
        // branches, so "a" against null gives false.
        result = result && (this.width != null && this.width.equals(o.width) || this.width == o.width);
        result = result && (this.height != null && this.height.equals(o.height) || this.height == o.height);

        if(!result) return false;

        return result;
    }
    
    @Override
    public String toString() {

        StringBuilder sb=new StringBuilder();

        // Only id and name are printed, so two objects that differ in a flag or a size print the
        // same text.
        sb.append("ID=[").append(this.id).append(']');

        sb.append(", name=[").append(this.name).append(']');

        return sb.toString();
    }
}
