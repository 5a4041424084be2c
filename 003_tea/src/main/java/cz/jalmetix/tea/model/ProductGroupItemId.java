/*
 * Identifies a group item by its group id and product id, with value equality over both, so equal
 * keys from different instances match in hashed collections.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;

/**
 * Composite key for product group items: the group id and the product id.
 */
public class ProductGroupItemId implements Serializable {
    private static final long serialVersionUID = 1L;
    int idGroup;
    int idProduct;

    public ProductGroupItemId() {
    }

    public ProductGroupItemId(int idGroup, int idProduct) {
        this.idGroup = idGroup;
        this.idProduct = idProduct;
    }

    /**
     * Copies both ids; other must not be null, since its fields are read directly.
     */
    public ProductGroupItemId(ProductGroupItemId other) {
        this.idGroup = other.idGroup;
        this.idProduct = other.idProduct;
    }

    public int getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof, so null gives false and instances of a subclass can compare equal.
        if (!(obj instanceof ProductGroupItemId)) {
            return false;
        }
        ProductGroupItemId castOther = (ProductGroupItemId) obj;
        return (this.getIdProduct() == castOther.getIdProduct())
            && (this.getIdGroup() == castOther.getIdGroup());
    }

    @Override
    public int hashCode() {
        // Mixes both ids with factors 37 and 17. Group 1 and product 2 give 37 * 17 + 1 = 630,
        // then 37 * 630 + 2 * 17 = 23344. Large ids may overflow int, which only changes the hash
        // value.
        int result = 17;
        result = (37 * result) + getIdGroup();
        result = (37 * result) + (getIdProduct() * 17);
        return result;
    }
}
