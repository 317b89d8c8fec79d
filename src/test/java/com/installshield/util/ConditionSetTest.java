/*
 * Tests how ConditionSet combines FixedCondition entries under its AND and OR operators. Also
 * tests how results taken by evaluateImmutableConditions are kept apart from those read on each
 * isMet call.
 */
package com.installshield.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.product.FixedCondition;

import org.junit.Test;

public class ConditionSetTest {

    @Test
    public void combinesUnderAndAndUnderOr() {
        ConditionSet set = new ConditionSet();
        // An empty set is met under either operator.
        assertTrue(set.isMet());
        set.setOperator("OR");
        assertTrue(set.isMet());

        set.put("yes", new FixedCondition(true, false, null));
        set.put("no", new FixedCondition(false, false, null));
        assertTrue(set.isMet());
        set.setOperator("AND");
        assertFalse(set.isMet());
        set.remove("no");
        assertTrue(set.isMet());

        // A put under an existing name replaces that condition, so OR over one false condition is
        // not met.
        set.put("yes", new FixedCondition(false, false, null));
        set.setOperator("OR");
        assertFalse(set.isMet());
    }

    @Test
    public void keepsImmutableResultsUntilEvaluatedAgain() {
        ConditionSet set = new ConditionSet();
        FixedCondition fixed = new FixedCondition(true, true, null);
        set.put("fixed", fixed);
        set.put("changing", new FixedCondition(false, false, null));
        set.evaluateImmutableConditions();

        // The field changes after evaluation. isImmutableMet keeps the stored true until
        // evaluateImmutableConditions runs again below.
        fixed.met = false;
        assertTrue(set.isImmutableMet());
        assertFalse(set.isMet());

        set.evaluateImmutableConditions();
        assertFalse(set.isImmutableMet());
    }
}
