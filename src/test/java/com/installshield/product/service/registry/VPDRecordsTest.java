/*
 * JUnit tests for the record-keeping side of VPDDef. They cover registering software objects with
 * their attributes and links, and logging files, folders, registry entries and exec actions. They
 * also cover removing an object with every row tied to it, persisted global and local variables,
 * the suite registry, and how a failed load is reported. The saved helper adds the app and lib
 * fields to a fresh registry, saves, and records their ids in appId and libId, so tests call it
 * before using those ids. JUnit builds a new instance for each test method, so setters called on
 * app or lib in one test do not carry into another.
 */
package com.installshield.product.service.registry;

import static com.installshield.product.service.registry.Registries.count;
import static com.installshield.product.service.registry.Registries.database;
import static com.installshield.product.service.registry.Registries.key;
import static com.installshield.product.service.registry.Registries.object;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.installshield.database.ConnectionDef;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.wizard.service.WizardServices;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class VPDRecordsTest {
    private GenericSoftwareObject app = object("app", "1.0", 1, "/opt/app");
    private GenericSoftwareObject lib = object("lib", "2.0", 1, "/opt/lib");
    /**
     * These stay null until saved runs.
     */
    private Integer appId;
    private Integer libId;

    /**
     * A registry on its own database holding app and lib, saved.
     */
    private VPDDef saved(ConnectionDef db) {
        VPDDef vpd = new VPDDef(db);
        appId = vpd.addSoftwareObject(app);
        libId = vpd.addSoftwareObject(lib);
        vpd.saveSoftwareObjectCache();
        return vpd;
    }

    /**
     * Returns the row whose first element equals the name, or null, so checks do not depend on the
     * order of the returned rows.
     */
    private static Vector named(Vector[] rows, String name) {
        for (int i = 0; i < rows.length; i++) {
            if (name.equals(rows[i].elementAt(0))) {
                return rows[i];
            }
        }
        return null;
    }

    @Test
    public void registersObjectsAndLoadsThemBack() {
        // Every attribute is set so the loaded copy can be checked field by field.
        app.setName("app");
        app.setDescription("an application");
        app.setVendor("vendor");
        app.setVendorWebsite("http://vendor.example");
        app.setPubliclyShareable(true);
        app.setUninstaller("Uninstaller");
        app.setActive(false);
        app.setInstallStatus(2);
        app.setIsProduct(true);
        app.setIncludesUninstallerEngine(true);
        app.addRequired(lib);
        lib.setParents(new SoftwareObjectKey[] { app.getKey() });
        // The registry is closed and reopened so the object below is loaded from the database
        // rather than taken from the first registry's cache.
        saved(database("register")).close();

        VPDDef vpd = new VPDDef(database("register"));
        LoggedSoftwareObject loaded = (LoggedSoftwareObject)vpd.getSoftwareObject(app.getKey());
        // Lookup by key and lookup by id must yield the same object, so a loaded object is kept
        // and reused by the registry.
        assertSame(loaded, vpd.getSoftwareObject(appId));
        assertTrue(app.getKey().equalsWithInstance(loaded.getKey()));
        assertEquals("app", loaded.getName());
        assertEquals("app display", loaded.getDisplayName());
        assertEquals("an application", loaded.getDescription());
        assertEquals("vendor", loaded.getVendor());
        assertEquals("http://vendor.example", loaded.getVendorWebsite());
        assertEquals("/opt/app", loaded.getInstallLocation());
        assertEquals("Uninstaller", loaded.getUninstaller());
        assertEquals(2, loaded.getInstallStatus());
        assertEquals("1.0.16", loaded.getEngineVersion());
        assertTrue(loaded.isPubliclyShareable() && !loaded.isActive());
        assertTrue(loaded.getIsProduct() && loaded.getIncludesUninstallerEngine());

        // The required reference carries lib's key and display name.
        SoftwareObjectReference[] required = loaded.getRequired();
        assertEquals(1, required.length);
        assertTrue(lib.getKey().equalsWithInstance(required[0].getKey()));
        assertEquals("lib display", required[0].getDisplayName());
        SoftwareObjectKey[] parents = vpd.getSoftwareObject(lib.getKey()).getParents();
        assertTrue(app.getKey().equalsWithInstance(parents[0]));
    }

    @Test
    public void savingUnderAStoredKeyUpdatesItsRow() throws Exception {
        ConnectionDef db = database("resave");
        saved(db).close();

        VPDDef vpd = new VPDDef(database("resave"));
        // Adding an object whose uid, version and instance are already stored returns the stored
        // id. After the save the table still has two rows, and the id is found under the new
        // location.
        assertEquals(appId, vpd.addSoftwareObject(object("app", "1.0", 1, "/srv/app")));
        vpd.saveSoftwareObjectCache();

        assertEquals(2, count(db, "SELECT COUNT(*) FROM Installed_Software_Object"));
        assertEquals(appId, vpd.getId("app", "/srv/app"));
    }

    /**
     * Builds a file record owned by both app and lib. 0755 is a Java octal literal for the
     * permissions.
     */
    private LoggedFile file(String name, long size) {
        LoggedFile file = new LoggedFile();
        file.setFileName(name);
        file.setSize(size);
        file.setPermissions(0755);
        file.setOwner("root");
        file.setGroup("staff");
        file.setDigest("d41d8cd9");
        file.setParents(new SoftwareObjectKey[] { app.getKey(), lib.getKey() });
        return file;
    }

    private LoggedFolder folder(String path) {
        LoggedFolder folder = new LoggedFolder();
        folder.setFolder(path);
        folder.setPermissions(0700);
        folder.setOwner("root");
        folder.setGroup("staff");
        folder.setParents(new SoftwareObjectKey[] { app.getKey(), lib.getKey() });
        return folder;
    }

    /**
     * Logs /opt/app/run and /opt/app/bin, each owned by app and lib.
     */
    private void logFileAndFolder(VPDDef vpd) {
        // The size is above Integer.MAX_VALUE (2147483647), so it only survives if stored and read
        // as a long.
        LoggedFile file = file("/opt/app/run", 5000000000L);
        vpd.saveInstalledFile(file);
        // Parent links are written by their own call, after the record.
        vpd.saveFileParents(file);
        LoggedFolder folder = folder("/opt/app/bin");
        vpd.saveInstalledFolder(folder);
        vpd.saveFolderParents(folder);
    }

    @Test
    public void logsFilesAndFoldersWithTheirOwners() {
        VPDDef vpd = saved(database("files"));
        // This first save with size 1 is followed by another save of the same name, and the later
        // size is the one read back.
        vpd.saveInstalledFile(file("/opt/app/run", 1));
        logFileAndFolder(vpd);

        LoggedFile file = vpd.getLoggedFile("/opt/app/run");
        assertEquals(5000000000L, file.getSize());
        assertEquals(0755, file.getPermissions());
        assertEquals("root", file.getOwner());
        assertEquals("staff", file.getGroup());
        assertEquals("d41d8cd9", file.getDigest());
        assertTrue(lib.getKey().equalsWithInstance(file.getParents()[1]));
        // Both owners are counted.
        assertEquals(2, vpd.getFileParentCount("/opt/app/run"));
        assertArrayEquals(new String[] { "/opt/app/run" }, vpd.getSOFiles(appId.intValue()));
        assertEquals(1, vpd.getFileIds(libId.intValue()).length);

        LoggedFolder folder = vpd.getLoggedFolder("/opt/app/bin");
        assertEquals(0700, folder.getPermissions());
        assertEquals("staff", folder.getGroup());
        assertTrue(app.getKey().equalsWithInstance(folder.getParents()[0]));
        assertEquals(2, vpd.getFolderParentCount("/opt/app/bin"));
        assertArrayEquals(new String[] { "/opt/app/bin" }, vpd.getSOFolders(libId.intValue()));

        // An unknown path gives a null record and a zero parent count.
        assertNull(vpd.getLoggedFile("/opt/other"));
        assertEquals(0, vpd.getFolderParentCount("/opt/other"));
    }

    @Test
    public void aSharedFileOrFolderStaysUntilItsLastOwnerIsRemoved() {
        VPDDef vpd = saved(database("shared"));
        logFileAndFolder(vpd);

        // Removing app's files and folders drops only app's link: each count goes from 2 to 1 and
        // the record stays. After lib's removal the count reaches 0 and the records are gone.
        vpd.removeFiles(appId.intValue());
        vpd.removeFolders(appId.intValue());
        assertEquals(1, vpd.getFileParentCount("/opt/app/run"));
        assertEquals(1, vpd.getFolderParentCount("/opt/app/bin"));
        assertNotNull(vpd.getLoggedFile("/opt/app/run"));

        vpd.removeFiles(libId.intValue());
        vpd.removeFolders(libId.intValue());
        assertNull(vpd.getLoggedFile("/opt/app/run"));
        assertNull(vpd.getLoggedFolder("/opt/app/bin"));
    }

    @Test
    public void logsRegistryEntriesAndExecActions() throws Exception {
        ConnectionDef db = database("actions");
        VPDDef vpd = saved(db);
        // From the columns checked below, the arguments after the object are operation 1, hive 2,
        // key path, old value and new value. The second entry has no old value.
        vpd.addInstalledRegEntry(new LoggedWin32Registry(app, 1, 2, "Software\\App", "old", "new"));
        vpd.addInstalledRegEntry(new LoggedWin32Registry(app, 3, 2, "Software\\App\\Sub", null, "x"));
        vpd.addLoggedExecAction(new LoggedExecAction(app, "setup --init", 4, "done", "admin", "pw", "staff"));

        assertEquals(1, count(db, "SELECT COUNT(*) FROM Registry_Table WHERE Registry_ID=? AND Parent_Software_Object=? AND Parent_Software_Version=? AND Parent_Software_Instance=? AND Operation=? AND Hive=? AND Key_Path=? AND Old_Value=? AND New_Value=?",
                1, "app", "1.0", 1, 1, 2, "Software\\App", "old", "new"));
        // A highest Registry_ID of 2 shows the ids counted up from 1 in the order the entries were
        // added.
        assertEquals(2, count(db, "SELECT MAX(Registry_ID) FROM Registry_Table"));
        // The exec action's arguments map in order to command, result code, output, user name,
        // password and group.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM Exec_Action_Table WHERE Exec_Action_ID=? AND Parent_Software_Object_UID=? AND Software_Object_Version=? AND Software_Object_Instance=? AND Command=? AND ResultCode=? AND Exec_Action_Output=? AND User_Name=? AND Password=? AND User_Group=?",
                1, "app", "1.0", 1, "setup --init", 4, "done", "admin", "pw", "staff"));
    }

    @Test
    public void removeSOLeavesNoRowsOfTheObjectAndClearsItFromTheCache() throws Exception {
        ConnectionDef db = database("remove");
        // app and lib require each other and name each other as parent, so removal has to clear
        // links in both directions.
        app.addRequired(lib);
        app.setParents(new SoftwareObjectKey[] { lib.getKey() });
        lib.setParents(new SoftwareObjectKey[] { app.getKey() });
        lib.addRequired(app);
        VPDDef vpd = saved(db);
        // One row goes into each side table for app, and two suite rows each involve app.
        vpd.addInstalledRegEntry(new LoggedWin32Registry(app, 1, 2, "Software\\App", null, "new"));
        vpd.addLoggedExecAction(new LoggedExecAction(app, "setup", 0, "", null, null, null));
        vpd.addLocalPersistedVariable(app.getKey(), new ISLocalPersistedVariableDef("port", "80", "", false));
        vpd.addProductToSuiteRegistry(app.getKey(), lib.getKey());
        vpd.addProductToSuiteRegistry(lib.getKey(), app.getKey());

        vpd.removeSO(appId);

        assertNull(vpd.getCachedSoftwareObject("app", "/opt/app"));
        assertEquals(0, vpd.getIds("app").length);
        assertEquals(0, count(db, "SELECT COUNT(*) FROM Required_Software_Object WHERE So_Id=?", appId));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM Parent_Software_Object_Table WHERE Child_Software_Object_Id=?", appId));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM Registry_Table"));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM Exec_Action_Table"));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM Local_Persisted_Variables_Table"));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM Suite_Registry_Table"));
        // The lib object already in this registry's cache still lists app as its parent. Only the
        // registry reopened below, loading from the database, shows empty parent and required
        // lists.
        assertTrue(app.getKey().equalsWithInstance(vpd.getSoftwareObject(libId).getParents()[0]));

        VPDDef reopened = new VPDDef(db);
        SoftwareObject left = reopened.getSoftwareObject(libId);
        assertEquals(0, left.getParents().length);
        assertEquals(0, left.getRequired().length);
        // Saving the reopened cache after the removal must still succeed.
        reopened.saveSoftwareObjectCache();
    }

    @Test
    public void persistsGlobalAndLocalVariablesWithSecretsInFull() {
        VPDDef vpd = saved(database("variables"));
        // The last argument marks the variable as secret.
        ISGlobalVariableDef token = new ISGlobalVariableDef("token", "s3cret", "api token", true);
        vpd.addGlobalPersistedVariable(new ISGlobalVariableDef("home", "/opt/app", "install home", false));
        vpd.addGlobalPersistedVariable(token);
        vpd.addLocalPersistedVariable(app.getKey(), new ISLocalPersistedVariableDef("pin", "1234", "", true));

        Vector[] globals = vpd.getGlobalPersistedVariables();
        assertEquals(2, globals.length);
        // Each variable row holds name, value, description and the secret flag in that order. The
        // secret value comes back in full, while the def that was added no longer returns the
        // plain value.
        assertEquals(Arrays.asList(new Object[] { "home", "/opt/app", "install home", Boolean.FALSE }), named(globals, "home"));
        assertEquals(Arrays.asList(new Object[] { "token", "s3cret", "api token", Boolean.TRUE }), named(globals, "token"));
        assertFalse("s3cret".equals(token.getValue()));
        assertEquals(Arrays.asList(new Object[] { "pin", "1234", "", Boolean.TRUE }),
                vpd.getLocalPersistedVariables(app.getKey())[0]);
        // lib has no local variables.
        assertEquals(0, vpd.getLocalPersistedVariables(lib.getKey()).length);
    }

    @Test
    public void updatingAVariableByNameKeepsOneRow() {
        VPDDef vpd = saved(database("update-variables"));
        vpd.addGlobalPersistedVariable(new ISGlobalVariableDef("home", "/opt/app", "", false));
        // A second add under an existing name replaces the value and description, and leaves one
        // row.
        vpd.addGlobalPersistedVariable(new ISGlobalVariableDef("home", "/srv/app", "moved", false));
        vpd.addLocalPersistedVariable(app.getKey(), new ISLocalPersistedVariableDef("port", "80", "", false));
        vpd.addLocalPersistedVariable(app.getKey(), new ISLocalPersistedVariableDef("port", "8080", "", false));
        // A local variable for a key with no stored object is not kept, as the zero count below
        // shows.
        vpd.addLocalPersistedVariable(key("none", "1.0", 1), new ISLocalPersistedVariableDef("port", "1", "", false));

        Vector[] globals = vpd.getGlobalPersistedVariables();
        assertEquals(1, globals.length);
        assertEquals("/srv/app", globals[0].elementAt(1));
        assertEquals("moved", globals[0].elementAt(2));
        Vector[] locals = vpd.getLocalPersistedVariables(app.getKey());
        assertEquals(1, locals.length);
        assertEquals("8080", locals[0].elementAt(1));
        assertEquals(0, vpd.getLocalPersistedVariables(key("none", "1.0", 1)).length);
    }

    @Test
    public void keepsASuiteWithTwoProducts() {
        GenericSoftwareObject suite = object("suite", "1.0", 1, "/opt");
        VPDDef vpd = saved(database("suites"));
        vpd.addSoftwareObject(suite);
        // The suite is saved too, so it is stored next to app and lib before links are made to it.
        vpd.saveSoftwareObjectCache();
        vpd.addProductToSuiteRegistry(suite.getKey(), app.getKey());
        vpd.addProductToSuiteRegistry(suite.getKey(), lib.getKey());
        // The repeated app link and the link to a key with no object add no further entries.
        vpd.addProductToSuiteRegistry(suite.getKey(), app.getKey());
        vpd.addProductToSuiteRegistry(suite.getKey(), key("none", "1.0", 1));

        // One entry comes back per product link, each the same cached suite object, giving two for
        // app and lib.
        SoftwareObject[] suites = vpd.getSuitesFromSuiteRegistry();
        assertEquals(2, suites.length);
        assertSame(suite, suites[0]);
        assertSame(suite, suites[1]);
        SoftwareObject[] products = vpd.getProductSoftwareObject(suite);
        assertEquals(2, products.length);
        assertTrue(Arrays.asList(products).containsAll(Arrays.asList(new Object[] { app, lib })));

        // Clearing leaves no suites.
        vpd.clearSuiteRegistry();
        assertEquals(0, vpd.getSuitesFromSuiteRegistry().length);
    }

    @Test
    public void logsAFailedLoadThroughTheWizardServices() {
        final Vector events = new Vector();
        // The anonymous WizardServices records each logEvent call as a source, type and event
        // triple.
        VPDDef vpd = new VPDDef(database("failure"), new WizardServices() {
            public void logEvent(Object source, String type, Object event) {
                events.addElement(new Object[] { source, type, event });
            }
        });

        // Id 42 was never stored, yet a LoggedSoftwareObject still comes back rather than null.
        // The failure is reported as one wrn event carrying an IllegalStateException, with the
        // registry as source.
        SoftwareObject loaded = vpd.getSoftwareObject(new Integer(42));

        assertTrue(loaded instanceof LoggedSoftwareObject);
        assertEquals(1, events.size());
        Object[] event = (Object[])events.firstElement();
        assertSame(vpd, event[0]);
        assertEquals("wrn", event[1]);
        assertTrue(event[2] instanceof IllegalStateException);
    }
}
