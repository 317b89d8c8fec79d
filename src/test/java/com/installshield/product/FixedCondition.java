/*
 * met is public so a test can change the result after the condition has been stored.
 * buildCategories adds the category as a key with an empty value to what the superclass builds,
 * and adds nothing when the category is null.
 */
package com.installshield.product;

import java.util.Dictionary;

/**
 * A condition whose result the test sets, optionally immutable and in one category.
 */
public class FixedCondition extends ProductBeanCondition {
    public boolean met;
    private boolean immutable;
    private String category;

    public FixedCondition(boolean met, boolean immutable, String category) {
        this.met = met;
        this.immutable = immutable;
        this.category = category;
    }

    public boolean isMet() {
        return met;
    }

    public boolean isImmutable() {
        return immutable;
    }

    public Dictionary buildCategories() {
        Dictionary categories = super.buildCategories();
        if (category != null) {
            categories.put(category, "");
        }
        return categories;
    }
}
