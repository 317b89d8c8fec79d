/*
 * Runs the registry end to end against an HSQLDB file database inside the folder given as the only
 * argument. It builds a component and a product that requires it, stores both through one VPDDef
 * with a file that the product owns, and then closes that VPDDef. A second VPDDef on the same URL
 * loads the product by its key, then its required references and the file by name, and prints
 * them. With any other argument count it prints the usage line and exits with status 2.
 */
package com.installshield.product.service.registry;

import com.installshield.database.ConnectionDef;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.product.SoftwareVersion;

import java.io.File;

/**
 * Registers a product that requires a component in a registry kept in the given folder, logs one
 * file the product installed, closes the registry, then opens it again and prints what came
 * back. Run again on the same folder, it updates the same rows.
 */
public class RegistryExample {

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: RegistryExample FOLDER");
            System.exit(2);
        }
        // The database files live under FOLDER/registry as an absolute path. With shutdown=true,
        // HSQLDB shuts the database down when its last connection closes, so the close below
        // leaves the files complete for the second open.
        String url = "jdbc:hsqldb:file:" + new File(args[0], "registry").getAbsolutePath() + ";shutdown=true";

        GenericSoftwareObject component = new GenericSoftwareObject();
        component.setKey(new SoftwareObjectKey("example.component", new SoftwareVersion("2.1"), 1));
        component.setName("component");
        component.setDisplayName("Example Component");
        component.setInstallLocation("/opt/example/lib");

        GenericSoftwareObject product = new GenericSoftwareObject();
        product.setKey(new SoftwareObjectKey("example.product", new SoftwareVersion("1.0"), 1));
        product.setName("product");
        product.setDisplayName("Example Product");
        product.setVendor("Example Vendor");
        product.setInstallLocation("/opt/example");
        product.setIsProduct(true);
        // The product keeps a reference to the component, and the loop over getRequired prints it
        // back.
        product.addRequired(component);

        VPDDef vpd = new VPDDef(new ConnectionDef(url, "SA", ""));
        vpd.addSoftwareObject(component);
        vpd.addSoftwareObject(product);
        vpd.saveSoftwareObjectCache();
        LoggedFile file = new LoggedFile();
        file.setFileName("/opt/example/bin/example");
        file.setSize(4096);
        // This is an octal literal, and toOctalString prints it back in the same form, so the
        // output reads "permissions 755".
        file.setPermissions(0755);
        // The file belongs to the product only, so the owners loop is expected to print the
        // product's key once.
        file.setParents(new SoftwareObjectKey[] { product.getKey() });
        // The file row and its owner links are stored by two separate calls, and both are made
        // before close.
        vpd.saveInstalledFile(file);
        vpd.saveFileParents(file);
        vpd.close();

        // A fresh VPDDef on the same URL reads only what the first one stored, not the objects
        // built in memory above.
        vpd = new VPDDef(new ConnectionDef(url, "SA", ""));
        SoftwareObject loaded = vpd.getSoftwareObject(product.getKey());
        System.out.println("product " + describe(loaded.getKey()) + " (id " + vpd.getSoftwareObjectId(loaded.getKey()) + ")");
        System.out.println("  name: " + loaded.getName() + ", display name: " + loaded.getDisplayName());
        System.out.println("  vendor: " + loaded.getVendor() + ", install location: " + loaded.getInstallLocation());
        System.out.println("  is product: " + loaded.getIsProduct() + ", engine version: " + loaded.getEngineVersion());
        SoftwareObjectReference[] required = loaded.getRequired();
        for (int i = 0; i < required.length; i++) {
            System.out.println("  requires " + describe(required[i].getKey()) + " (" + required[i].getDisplayName() + ")");
        }
        LoggedFile loadedFile = vpd.getLoggedFile(file.getFileName());
        System.out.println("file " + loadedFile.getFileName() + ", " + loadedFile.getSize() + " bytes, permissions "
                + Integer.toOctalString(loadedFile.getPermissions()));
        SoftwareObjectKey[] owners = loadedFile.getParents();
        for (int i = 0; i < owners.length; i++) {
            System.out.println("  owned by " + describe(owners[i]));
        }
        vpd.close();
    }

    /**
     * Joins the uid, the version and the instance with spaces, so the instance shows even though
     * equal keys may differ in it.
     */
    private static String describe(SoftwareObjectKey key) {
        return key.getUID() + " " + key.getVersion() + " instance " + key.getInstance();
    }
}
