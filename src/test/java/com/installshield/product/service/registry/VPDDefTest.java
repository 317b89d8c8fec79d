/*
 * JUnit tests that drive VPDDef against databases made by the Registries helpers. They cover
 * schema creation on an empty database, reopening the same named database, refusal of another
 * schema version, and the lookups by uid, version, instance and location. Where a test reads
 * stored rows, it first calls saveSoftwareObjectCache. getCachedSoftwareObject answers without a
 * save. Tests that open one database name twice expect the second VPDDef to see what the first one
 * stored.
 */
package com.installshield.product.service.registry;

import static com.installshield.product.service.registry.Registries.count;
import static com.installshield.product.service.registry.Registries.database;
import static com.installshield.product.service.registry.Registries.execute;
import static com.installshield.product.service.registry.Registries.key;
import static com.installshield.product.service.registry.Registries.object;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.installshield.database.ConnectionDef;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObjectKey;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class VPDDefTest {

    /**
     * The returned arrays carry no fixed order, so they are compared as hash sets, which also
     * ignore duplicates.
     */
    private static Set set(Object[] values) {
        return new HashSet(Arrays.asList(values));
    }

    @Test
    public void givesAnEmptyDatabaseTheWholeSchema() throws Exception {
        ConnectionDef db = database("schema");
        // Constructing the registry on an empty database is what creates the schema.
        VPDDef vpd = new VPDDef(db);

        assertTrue(vpd.isEmpty());
        assertEquals(VPDTableConst.SCHEMA_VERSION, count(db, "SELECT Schema_Version FROM Database_Meta"));
        // Tables in the PUBLIC schema must number exactly as many as the CREATE_TABLES entries.
        assertEquals(VPDTableConst.CREATE_TABLES.length,
                count(db, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA=?", "PUBLIC"));
    }

    @Test
    public void reopeningKeepsTheRowsAndGoesOnWithTheIds() {
        VPDDef vpd = new VPDDef(database("reopen"));
        vpd.addSoftwareObject(object("app", "1.0", 1, "/opt/app"));
        vpd.addSoftwareObject(object("lib", "1.0", 1, "/opt/lib"));
        // Objects reach the database through the save, so it must run before close for the
        // reopened registry to see them.
        vpd.saveSoftwareObjectCache();
        vpd.close();

        VPDDef reopened = new VPDDef(database("reopen"));
        assertFalse(reopened.isEmpty());
        assertEquals(set(new String[] { "app", "lib" }), set(reopened.getUids()));
        // Ids 1 and 2 went to app and lib, so the reopened registry must hand out 3 rather than
        // start again at 1.
        assertEquals(new Integer(3), reopened.addSoftwareObject(object("tool", "1.0", 1, "/opt/tool")));
    }

    @Test
    public void refusesAnotherSchemaVersion() throws Exception {
        ConnectionDef db = database("version");
        new VPDDef(db);
        // The stored version is changed to 99 outside VPDDef, so the next constructor must throw
        // IllegalStateException with the version it found in the message.
        execute(db, "UPDATE Database_Meta SET Schema_Version=?", new Integer(99));
        try {
            new VPDDef(db);
            fail("another version was opened");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().indexOf("99") >= 0);
        }
    }

    @Test
    public void answersLookups() {
        VPDDef vpd = new VPDDef(database("lookups"));
        GenericSoftwareObject app = object("app", "1.0", 1, "/opt/app");
        GenericSoftwareObject oldLib = object("lib", "1.0", 1, "/opt/lib1");
        GenericSoftwareObject lib = object("lib", "2.0", 1, "/opt/lib2");
        // Only app is shareable, app requires lib 2.0 and lib names app as parent. oldLib has no
        // links, which gives the empty child case below.
        app.setPubliclyShareable(true);
        app.addRequired(lib);
        lib.setParents(new SoftwareObjectKey[] { app.getKey() });
        Integer appId = vpd.addSoftwareObject(app);
        vpd.addSoftwareObject(oldLib);
        Integer libId = vpd.addSoftwareObject(lib);
        vpd.saveSoftwareObjectCache();

        assertFalse(vpd.isEmpty());
        // Two versions are stored under the one uid lib.
        assertEquals(set(new String[] { "1.0", "2.0" }), set(vpd.getVersions("lib")));
        assertEquals(2, vpd.getIds("lib").length);
        assertArrayEquals(new Integer[] { libId }, vpd.getIds("lib", "2.0"));
        assertEquals(libId, vpd.getId("lib", "/opt/lib2"));
        assertEquals(appId, vpd.getSharableId("app", "1.0"));
        // lib 1.0 is not publicly shareable, so no shareable id is found for it.
        assertNull(vpd.getSharableId("lib", "1.0"));
        assertEquals(new Integer(1), vpd.getInstance("lib", "2.0", "/opt/lib2"));
        assertTrue(lib.getKey().equalsWithInstance(vpd.getSoftwareObjectKey(libId)));
        // An id that was never assigned gives a null key.
        assertNull(vpd.getSoftwareObjectKey(new Integer(99)));
        // The child keys of app and the dependant keys of lib are the two directions of the one
        // required link.
        assertTrue(lib.getKey().equalsWithInstance(vpd.getChildKeys(app.getKey())[0]));
        assertTrue(app.getKey().equalsWithInstance(vpd.getDependantKeys(lib.getKey())[0]));
        assertEquals(0, vpd.getChildKeys(oldLib.getKey()).length);
        assertEquals("1.0.16", vpd.getSOEngineVersion(app.getKey()));
        assertNull(vpd.getSOEngineVersion(key("none", "1.0", 1)));
        // The cache returns the very object that was added, not a copy.
        assertSame(app, vpd.getCachedSoftwareObject("app", "/opt/app"));
    }

    @Test
    public void findsTheNewestAndTheNextNewestInstance() {
        VPDDef vpd = new VPDDef(database("instances"));
        // Instances 1, 3 and 5 leave gaps, so the next newest below n must be the next lower
        // stored instance and not n - 1: 5 gives 3, 3 gives 1, and 1 gives null.
        for (int instance = 1; instance <= 5; instance += 2) {
            vpd.addSoftwareObject(object("app", "1.0", instance, "/opt/app" + instance));
        }
        vpd.saveSoftwareObjectCache();

        assertEquals(new Integer(5), vpd.getNewestInstance("app", "1.0"));
        assertEquals(new Integer(3), vpd.getNextNewestInstance("app", "1.0", 5));
        assertEquals(new Integer(1), vpd.getNextNewestInstance("app", "1.0", 3));
        assertNull(vpd.getNextNewestInstance("app", "1.0", 1));
        assertNull(vpd.getNewestInstance("app", "2.0"));
    }

    @Test
    public void findsACachedObjectByUidAndALocationWrittenAnotherWay() {
        VPDDef vpd = new VPDDef(database("cached"));
        GenericSoftwareObject app = object("app", "1.0", 1, "/opt/app");
        // No save here, so the lookups below are served from the cache alone.
        vpd.addSoftwareObject(app);

        // A trailing slash and a ".." segment both resolve to /opt/app. /opt/apps is another path,
        // and a null location or a different uid finds nothing.
        assertSame(app, vpd.getCachedSoftwareObject("app", "/opt/app/"));
        assertSame(app, vpd.getCachedSoftwareObject("app", "/opt/lib/../app"));
        assertNull(vpd.getCachedSoftwareObject("app", "/opt/apps"));
        assertNull(vpd.getCachedSoftwareObject("app", null));
        assertNull(vpd.getCachedSoftwareObject("lib", "/opt/app"));
    }
}
