package com.installshield.product;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * A condition on a product bean. Subclasses decide when it is met.
 */
public abstract class ProductBeanCondition {
    /**
     * Null until set.
     */
    private ProductBean productBean = null;

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public abstract boolean isMet();

    /**
     * Whether the result cannot change during an install, so that it may be evaluated once.
     */
    public boolean isImmutable() {
        // By default the result is treated as changeable during an install.
        return false;
    }

    /**
     * Returns the categories this condition belongs to, as keys. A plain condition has none.
     */
    public Dictionary buildCategories() {
        // A new empty table on each call, so a caller may fill it freely.
        return new Hashtable();
    }
}
