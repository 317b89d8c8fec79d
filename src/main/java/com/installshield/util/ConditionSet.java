package com.installshield.util;

import com.installshield.product.ProductBeanCondition;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Named conditions, kept in the order they were first put, combined under one operator, "AND"
 * or "OR".
 */
public class ConditionSet {
    /**
     * names holds the evaluation order and conditions holds the lookup; put and remove keep the
     * two in step.
     */
    private Vector names = new Vector();
    private Hashtable conditions = new Hashtable();
    private String operator = "AND";
    /**
     * The results of the immutable conditions, by name, from the last evaluateImmutableConditions.
     */
    private Hashtable immutableResults = new Hashtable();

    /**
     * Puts the condition under the name, replacing any condition already there.
     */
    public void put(String name, ProductBeanCondition condition) {
        // Only a new name is appended, so replacing a condition keeps its original place in the
        // order.
        if (!conditions.containsKey(name)) {
            names.addElement(name);
        }
        conditions.put(name, condition);
    }

    public ProductBeanCondition get(String name) {
        return (ProductBeanCondition)conditions.get(name);
    }

    public void remove(String name) {
        // The result kept in immutableResults stays until the next evaluateImmutableConditions.
        names.removeElement(name);
        conditions.remove(name);
    }

    public Enumeration names() {
        return names.elements();
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Evaluates every condition now. With no condition the set is met.
     */
    public boolean isMet() {
        // Every condition is evaluated before the results are combined, so none is skipped.
        Vector results = new Vector();
        for (Enumeration e = names(); e.hasMoreElements(); ) {
            results.addElement(Boolean.valueOf(get((String)e.nextElement()).isMet()));
        }
        return combine(results.elements());
    }

    /**
     * Evaluates the immutable conditions now and keeps their results for isImmutableMet.
     */
    public void evaluateImmutableConditions() {
        // Cleared first, so a condition that was removed, or is no longer immutable, drops out.
        immutableResults.clear();
        for (Enumeration e = names(); e.hasMoreElements(); ) {
            String name = (String)e.nextElement();
            if (get(name).isImmutable()) {
                immutableResults.put(name, Boolean.valueOf(get(name).isMet()));
            }
        }
    }

    /**
     * Combines the results kept by the last evaluateImmutableConditions; met when there are none.
     */
    public boolean isImmutableMet() {
        return combine(immutableResults.elements());
    }

    /**
     * With OR, the first true result gives true. With AND, the first false gives false. For
     * example, AND over true, false gives false, and OR over false, false gives false.
     */
    private boolean combine(Enumeration results) {
        if (!results.hasMoreElements()) {
            return true;
        }
        // Only the exact string "OR" gives OR; any other operator acts as AND.
        boolean or = "OR".equals(operator);
        while (results.hasMoreElements()) {
            if (((Boolean)results.nextElement()).booleanValue() == or) {
                return or;
            }
        }
        return !or;
    }
}
