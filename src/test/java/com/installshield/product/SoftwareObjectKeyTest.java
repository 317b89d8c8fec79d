/*
 * Checks that SoftwareObjectKey.equals compares only uid and version and ignores the instance,
 * while equalsWithInstance also needs equal instances. A key made with the no-argument constructor
 * equals none of these keys.
 */
package com.installshield.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoftwareObjectKeyTest {

    @Test
    public void equalsComparesUidAndVersionAndEqualsWithInstanceTheInstanceToo() {
        SoftwareObjectKey key = new SoftwareObjectKey("app", new SoftwareVersion("1.0"), 1);
        SoftwareObjectKey other = new SoftwareObjectKey("app", new SoftwareVersion("1.0"), 2);

        assertEquals(key, other);
        assertFalse(key.equalsWithInstance(other));
        assertTrue(key.equalsWithInstance(new SoftwareObjectKey("app", new SoftwareVersion("1.0"), 1)));
        assertFalse(key.equals(new SoftwareObjectKey("app", new SoftwareVersion("2.0"), 1)));
        assertFalse(key.equals(new SoftwareObjectKey("lib", new SoftwareVersion("1.0"), 1)));
        assertFalse(key.equals(new SoftwareObjectKey()));
    }
}
