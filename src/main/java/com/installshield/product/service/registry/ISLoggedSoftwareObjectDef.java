/*
 * Gives getter access to one Installed_Software_Object row by its id. The whole row is loaded
 * lazily through value the first time any column getter runs, then cached as a Hashtable for later
 * calls. Each getter casts the column it reads, so the column's JDBC type has to match that cast.
 * getRequired and getParents query related tables on every call and turn stored ids into keys
 * through the VPDDef passed in.
 */
package com.installshield.product.service.registry;

import com.installshield.database.ConnectionDef;
import com.installshield.database.ResultProcessor;
import com.installshield.database.SQLProcessor;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.product.SoftwareVersion;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One Installed_Software_Object row, read on the first getter call, and the object's parent and
 * required rows. A getter throws when the registry holds no object with this id.
 */
public class ISLoggedSoftwareObjectDef extends SQLProcessor {
    private int id;
    /**
     * The row's values by upper-case column name; a null column is absent.
     */
    private Hashtable row = null;

    public ISLoggedSoftwareObjectDef(ConnectionDef connDef, int id) {
        super(connDef);
        this.id = id;
    }

    /**
     * Column names are upper-cased both when stored and when looked up, so value("Vendor_Name")
     * finds the column whatever case the driver reports. Once loaded, the row is kept for this
     * object's life, so later changes in the database are not seen.
     */
    private Object value(String column) {
        if (row == null) {
            Vector rows = query("SELECT * FROM Installed_Software_Object WHERE Installed_Software_Object_Id=?",
                    pack(new Integer(id)),
                    new ResultProcessor() {
                        public Object process(ResultSet rs) throws SQLException {
                            Hashtable values = new Hashtable();
                            ResultSetMetaData meta = rs.getMetaData();
                            // JDBC numbers columns from 1, so the loop runs up to getColumnCount
                            // inclusive.
                            for (int i = 1; i <= meta.getColumnCount(); i++) {
                                Object value = rs.getObject(i);
                                if (value != null) {
                                    values.put(meta.getColumnLabel(i).toUpperCase(), value);
                                }
                            }
                            return values;
                        }
                    });
            // The row stays null here, so each later getter queries again and throws again until a
            // row exists.
            if (rows.isEmpty()) {
                throw new IllegalStateException("the registry holds no software object with id " + id);
            }
            // Only the first row is kept if the query returns more than one.
            row = (Hashtable)rows.firstElement();
        }
        return row.get(column.toUpperCase());
    }

    private boolean flag(String column) {
        // A NULL column is absent from row, so value returns null and booleanValue throws
        // NullPointerException.
        return ((Boolean)value(column)).booleanValue();
    }

    public SoftwareObjectKey getKey() {
        // Builds a fresh key on each call. Instance is unboxed, so it must be present, while a
        // missing Version gives a SoftwareVersion holding null.
        return new SoftwareObjectKey((String)value("Software_Object_Uid"),
                new SoftwareVersion((String)value("Version")),
                ((Integer)value("Instance")).intValue());
    }

    public String getName() {
        return (String)value("Name");
    }

    public String getDisplayName() {
        return (String)value("Display_Name");
    }

    public String getDescription() {
        return (String)value("Description");
    }

    public String getVendor() {
        return (String)value("Vendor_Name");
    }

    public String getVendorWebsite() {
        return (String)value("Vendor_Website");
    }

    public String getInstallLocation() {
        return (String)value("Install_Location");
    }

    public boolean isPublicShared() {
        return flag("Publicly_Shared");
    }

    /**
     * The uninstaller stored with the object.
     */
    public String getUninstallInformation() {
        return (String)value("Uninstall_Information");
    }

    public boolean isActive() {
        return flag("Active");
    }

    public int getInstallStatus() {
        // Unboxed like Instance, so a NULL status throws NullPointerException.
        return ((Integer)value("Install_Status")).intValue();
    }

    public boolean getIsProduct() {
        return flag("IsProduct");
    }

    public boolean getIncludesUninstallerEngine() {
        return flag("Includes_Uninstaller_Engine");
    }

    public String getEngineVersion() {
        return (String)value("Engine_Version");
    }

    /**
     * References to the objects this one requires, keyed through the registry. A row whose
     * object is not stored (-1, or removed since) has no key and is skipped.
     */
    public SoftwareObjectReference[] getRequired(final VPDDef vpd) {
        // The IN subquery drops rows whose Required_Id has no Installed_Software_Object row, so
        // the skipping happens in SQL, and the array keeps the database's row order.
        Vector refs = query("SELECT Required_Id, Resolution_Reference, Display_Name FROM Required_Software_Object WHERE So_Id=?"
                + " AND Required_Id IN (SELECT Installed_Software_Object_Id FROM Installed_Software_Object)",
                pack(new Integer(id)),
                new ResultProcessor() {
                    public Object process(ResultSet rs) throws SQLException {
                        SoftwareObjectReference ref = new SoftwareObjectReference(
                                vpd.getSoftwareObjectKey(new Integer(rs.getInt(1))), rs.getInt(2));
                        // The two-argument constructor sets no display name, so the one stored
                        // with the requirement is applied here.
                        ref.setDisplayName(rs.getString(3));
                        return ref;
                    }
                });
        SoftwareObjectReference[] required = new SoftwareObjectReference[refs.size()];
        refs.copyInto(required);
        return required;
    }

    /**
     * The keys of this object's parents, through the registry; like getRequired, it skips a
     * parent that is not stored.
     */
    public SoftwareObjectKey[] getParents(VPDDef vpd) {
        Integer[] ids = queryIntegers("SELECT Parent_Software_Object_Id FROM Parent_Software_Object_Table WHERE Child_Software_Object_Id=?"
                + " AND Parent_Software_Object_Id IN (SELECT Installed_Software_Object_Id FROM Installed_Software_Object)",
                pack(new Integer(id)));
        SoftwareObjectKey[] parents = new SoftwareObjectKey[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // One vpd lookup per parent id, keeping the order of the ids.
            parents[i] = vpd.getSoftwareObjectKey(ids[i]);
        }
        return parents;
    }
}
