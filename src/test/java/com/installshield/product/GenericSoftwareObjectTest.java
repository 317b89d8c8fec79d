/*
 * Checks GenericSoftwareObject one group of behaviour per test. The groups are blank strings
 * turning into null, copies of dates and arrays, conditions combined through a ConditionSet,
 * required references and their resolution in a ProductTree, parent keys, install locations
 * relative to a tree parent, copyFrom, and the flags that mirror the install and uninstaller
 * types. The object helper gives every object version 1.0, instance 1 and a display name of the
 * uid plus " display", and later assertions compare against those values.
 */
package com.installshield.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.installshield.util.ConditionSet;
import com.installshield.util.Platform;

import java.io.File;
import java.util.Date;
import java.util.Dictionary;

import org.junit.Test;

public class GenericSoftwareObjectTest {

    private static SoftwareObjectKey key(String uid, String version, int instance) {
        return new SoftwareObjectKey(uid, new SoftwareVersion(version), instance);
    }

    private static GenericSoftwareObject object(String uid) {
        GenericSoftwareObject so = new GenericSoftwareObject();
        so.setKey(key(uid, "1.0", 1));
        so.setDisplayName(uid + " display");
        return so;
    }

    /**
     * The name "  " and the empty install location both come back as null, but " vendor " keeps
     * its spaces, so only blank strings are replaced and nothing is trimmed. The date is copied on
     * the way in and on the way out: moving the caller's Date to 2000 and the returned one to 3000
     * leaves the stored time at 1000.
     */
    @Test
    public void describesTheSoftware() {
        GenericSoftwareObject so = new GenericSoftwareObject();
        assertNotNull(so.getKey());
        try {
            so.setKey(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        so.setName("  ");
        so.setVendor(" vendor ");
        so.setInstallLocation("");
        assertNull(so.getName());
        assertEquals(" vendor ", so.getVendor());
        assertNull(so.getInstallLocation());

        Date date = new Date(1000);
        so.setDateBuilt(date);
        date.setTime(2000);
        so.getDateBuilt().setTime(3000);
        assertEquals(1000, so.getDateBuilt().getTime());

        // Until a localized display name is set, it falls back to the display name; setting it
        // afterwards leaves the display name unchanged.
        so.setDisplayName("Application");
        assertEquals("Application", so.getLocalizedDisplayName());
        so.setLocalizedDisplayName("Anwendung");
        assertEquals("Application", so.getDisplayName());
        assertEquals("Anwendung", so.getLocalizedDisplayName());
    }

    /**
     * "fixed" is true and immutable, and "no" is false and mutable. Under AND, true and false
     * gives false; under OR, the result is true.
     */
    @Test
    public void combinesItsConditions() {
        GenericSoftwareObject so = new GenericSoftwareObject();
        FixedCondition fixed = new FixedCondition(true, true, "disk");
        so.putCondition("fixed", fixed);
        so.putCondition("no", new FixedCondition(false, false, "os"));
        // putCondition ties the condition to the object that now holds it.
        assertSame(so, fixed.getProductBean());
        assertSame(fixed, so.getCondition("fixed"));

        assertFalse(so.conditionsMet());
        so.setConditionOperator("OR");
        assertTrue(so.conditionsMet());
        so.removeCondition("no");
        assertNull(so.getCondition("no"));

        // The immutable result, true, is recorded here. Flipping fixed.met afterwards changes
        // conditionsMet, which evaluates again, but not immutableConditionsMet, which reuses the
        // recorded result.
        so.evaluateImmutableConditions();
        fixed.met = false;
        assertTrue(so.immutableConditionsMet());
        assertFalse(so.conditionsMet());

        // Only "disk" is expected, because the condition in the "os" category was removed above.
        Dictionary categories = so.buildCategories();
        assertEquals(1, categories.size());
        assertNotNull(categories.get("disk"));
    }

    /**
     * setConditionSet keeps the very set it was given, and that set's single false condition makes
     * conditionsMet false.
     */
    @Test
    public void keepsItsConditionSet() {
        GenericSoftwareObject so = new GenericSoftwareObject();
        ConditionSet set = new ConditionSet();
        set.put("no", new FixedCondition(false, false, null));
        so.setConditionSet(set);
        assertSame(set, so.getConditionSet());
        assertFalse(so.conditionsMet());
    }

    @Test
    public void keepsItsRequiredSoftware() throws Exception {
        GenericSoftwareObject app = object("app");
        GenericSoftwareObject lib = object("lib");
        GenericSoftwareObject tool = object("tool");
        // Adding lib twice still leaves one reference, and a reference with lib's key is refused
        // with false. The tool added through the array form makes the count 2, in add order: lib,
        // then tool.
        app.addRequired(lib);
        app.addRequired(lib);
        assertFalse(app.addRequired(new SoftwareObjectReference(lib)));
        assertTrue(app.addRequired(new SoftwareObjectReference[] { new SoftwareObjectReference(tool) }));

        SoftwareObjectReference[] required = app.getRequired();
        assertEquals(2, required.length);
        assertEquals(lib.getKey(), required[0].getKey());
        // The reference takes its display name from lib, so it reads "lib display".
        assertEquals("lib display", required[0].getDisplayName());
        assertTrue(app.requires(tool.getKey()));
        // requires tells instances apart: tool 1.0 instance 2 is not required, although tool 1.0
        // instance 1 is.
        assertFalse(app.requires(key("tool", "1.0", 2)));
        assertSame(app, app.getRequiredTree().getParent(required[0]));

        // Once lib is in a tree with app, resolveKey finds it from instance 7 even though lib is
        // instance 1, so resolution ignores the instance.
        ProductTree tree = new ProductTree();
        tree.setRoot(app);
        tree.add(app, lib);
        assertSame(lib, app.getRequiredTree().resolveKey(key("lib", "1.0", 7)));

        // The two-argument form swaps a named key. The one-argument form turns the lib 2.0
        // instance 1 reference into instance 4, which the instance-sensitive requires then
        // confirms.
        app.updateRequiredKey(lib.getKey(), key("lib", "2.0", 1));
        assertTrue(app.requires(key("lib", "2.0", 1)));
        app.updateRequiredKey(key("lib", "2.0", 4));
        assertTrue(app.requires(key("lib", "2.0", 4)));

        // required still holds the earlier snapshot, so required[1] is the tool reference.
        assertTrue(app.removeRequired(new SoftwareObjectReference[] { required[1] }));
        assertFalse(app.requires(tool.getKey()));

        // setRequired replaces the whole list, and an empty array clears it.
        app.setRequired(new SoftwareObjectReference[] { new SoftwareObjectReference(tool) });
        assertEquals(tool.getKey(), app.getRequired()[0].getKey());
        app.setRequired(new SoftwareObjectReference[0]);
        assertEquals(0, app.getRequired().length);
    }

    /**
     * A new reference with lib's key removes the stored one, and a second removal finds nothing,
     * so it returns false.
     */
    @Test
    public void removeRequiredTakesTheStoredReferenceWithTheSameKey() {
        GenericSoftwareObject app = object("app");
        GenericSoftwareObject lib = object("lib");
        app.addRequired(lib);

        assertTrue(app.removeRequired(new SoftwareObjectReference(lib)));
        assertEquals(0, app.getRequired().length);
        assertFalse(app.removeRequired(new SoftwareObjectReference(lib)));
    }

    /**
     * setParents copies the array in and getParents copies it out, so writing into either array
     * leaves suite 1.0 instance 1 stored. isChildOf, addParents and removeParents also tell
     * instances apart, and addParents returns false when every key is already present.
     */
    @Test
    public void keepsItsParentKeys() {
        GenericSoftwareObject so = new GenericSoftwareObject();
        SoftwareObjectKey[] parents = { key("suite", "1.0", 1) };
        so.setParents(parents);
        parents[0] = key("other", "1.0", 1);
        so.getParents()[0] = null;

        assertTrue(so.isChildOf(key("suite", "1.0", 1)));
        assertFalse(so.isChildOf(key("suite", "1.0", 2)));
        assertFalse(so.addParents(new SoftwareObjectKey[] { key("suite", "1.0", 1) }));
        assertTrue(so.addParents(new SoftwareObjectKey[] { key("bundle", "1.0", 1) }));
        assertTrue(so.removeParents(new SoftwareObjectKey[] { key("suite", "1.0", 1) }));
        assertArrayEquals(new SoftwareObjectKey[] { key("bundle", "1.0", 1) }, so.getParents());
    }

    /**
     * Outside a tree, the relative location "lib" comes back unchanged, there is no parent, and
     * resolveKey finds nothing even for a required object.
     */
    @Test
    public void findsItsPlaceInAProductTree() throws Exception {
        GenericSoftwareObject product = object("product");
        GenericSoftwareObject component = object("component");
        product.setInstallLocation("/opt/product");
        component.setInstallLocation("lib");
        assertEquals("lib", component.getAbsoluteInstallLocation());
        assertNull(component.getParent());
        component.addRequired(product);
        assertNull(component.getRequiredTree().resolveKey(product.getKey()));

        ProductTree tree = new ProductTree();
        tree.setRoot(product);
        // Added under the product, the component takes it as parent, and its location is joined
        // onto /opt/product with File, so separators follow the platform.
        tree.add(product, component);

        assertSame(product, component.getParent());
        assertNull(product.getParent());
        assertEquals(new File("/opt/product", "lib").getPath(), component.getAbsoluteInstallLocation());
    }

    /**
     * The copy is checked against the source property by property. The sources array must be equal
     * to the source's but a different instance.
     */
    @Test
    public void copiesAnotherSoftwareObject() {
        GenericSoftwareObject source = object("app");
        source.setLocalizedDisplayName("Anwendung");
        source.setName("app");
        source.setDescription("an application");
        source.setVendor("vendor");
        source.setVendorWebsite("http://vendor.example");
        source.setProductNumber("42");
        source.setLocale("de");
        source.setUninstaller("Uninstaller");
        source.setPubliclyShareable(true);
        source.setInstallFailureOption(7);
        source.setReplaceFailureOption(8);
        source.setReplaceOption(2);
        source.setRemoveOption(3);
        source.setSources(new String[] { "src" });
        source.setCompatibleVersions(new SoftwareVersion[] { new SoftwareVersion("0.9") });
        source.setDateBuilt(new Date(5000));

        GenericSoftwareObject copy = new GenericSoftwareObject();
        copy.copyFrom(source);

        assertEquals("app display", copy.getDisplayName());
        assertEquals("Anwendung", copy.getLocalizedDisplayName());
        assertEquals("an application", copy.getDescription());
        assertEquals("http://vendor.example", copy.getVendorWebsite());
        assertEquals("42", copy.getProductNumber());
        assertEquals("de", copy.getLocale());
        assertEquals("Uninstaller", copy.getUninstaller());
        assertTrue(copy.isPubliclyShareable());
        assertEquals(7, copy.getInstallFailureOption());
        assertEquals(8, copy.getReplaceFailureOption());
        assertEquals(2, copy.getReplaceOption());
        assertEquals(3, copy.getRemoveOption());
        assertEquals(5000, copy.getDateBuilt().getTime());
        assertArrayEquals(source.getSources(), copy.getSources());
        assertNotSame(source.getSources(), copy.getSources());
        assertArrayEquals(source.getCompatibleVersions(), copy.getCompatibleVersions());
    }

    @Test
    public void buildsAndKeepsItsPlatformsAndTypes() {
        // build(null) stamps the build date no earlier than the time read just before the call.
        GenericSoftwareObject so = new GenericSoftwareObject();
        long before = System.currentTimeMillis();
        so.build(null);
        assertTrue(so.getDateBuilt().getTime() >= before);

        assertNotNull(so.getPlatform());
        Platform platform = new Platform();
        so.setPlatform(platform);
        assertSame(platform, so.getPlatforms()[0]);
        assertSame(platform, so.getPlatform());

        // isProduct mirrors install type 1 and includesUninstallerEngine mirrors uninstaller type
        // 1. Setting either type to another value, 0 or 2 here, clears the matching flag.
        assertFalse(so.getIsProduct());
        so.setIsProduct(true);
        assertEquals(1, so.getInstallType());
        so.setInstallType(0);
        assertFalse(so.getIsProduct());
        so.setIncludesUninstallerEngine(true);
        assertEquals(1, so.getUninstallerType());
        so.setUninstallerType(2);
        assertFalse(so.getIncludesUninstallerEngine());
    }
}
