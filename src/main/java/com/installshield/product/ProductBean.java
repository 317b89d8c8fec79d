package com.installshield.product;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * A bean that can be placed in a product tree.
 */
public class ProductBean {
    private String displayName = null;
    private boolean active = true;
    /**
     * The tree this bean was last put in, set by ProductTree; null when it is in none.
     */
    private ProductTree productTree = null;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ProductTree getProductTree() {
        return productTree;
    }

    /**
     * Only ProductTree in this package sets this; it sets null when the bean is removed.
     */
    void setProductTree(ProductTree productTree) {
        this.productTree = productTree;
    }

    /**
     * Returns the categories this bean belongs to, as keys. A plain bean has none.
     */
    public Dictionary buildCategories() {
        // A new empty table on each call, so a caller may fill it without affecting other callers.
        return new Hashtable();
    }
}
