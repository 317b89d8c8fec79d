/*
 * Loads one folder's Folders_Table record in the constructor, storing it in fields that the
 * getters return unchanged. Only getFolderParentIds queries again, once per call.
 */
package com.installshield.product.service.registry;

import com.installshield.database.ConnectionDef;
import com.installshield.database.ResultProcessor;
import com.installshield.database.SQLProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One Folders_Table row, read when this is made, and the ids of the folder's owners.
 */
public class ISLoggedFolderDef extends SQLProcessor {
    private int key;
    private String folder = null;
    private int attributes = 0;
    private String owner = null;
    private String group = null;

    public ISLoggedFolderDef(ConnectionDef connDef, int key) {
        super(connDef);
        this.key = key;
        // Results reach the fields through the processor, which returns null. No matching row
        // leaves folder, owner and group null and attributes 0; several rows leave the last row's
        // values.
        query("SELECT Folder_Path, Folder_Attributes, Folder_Owner, Folder_Group FROM Folders_Table WHERE Folder_Key=?",
                pack(new Integer(key)),
                new ResultProcessor() {
                    public Object process(ResultSet rs) throws SQLException {
                        folder = rs.getString(1);
                        // Folder_Attributes is read with getInt, which yields 0 for SQL NULL.
                        attributes = rs.getInt(2);
                        owner = rs.getString(3);
                        group = rs.getString(4);
                        return null;
                    }
                });
    }

    public String getFolder() {
        return folder;
    }

    /**
     * The folder's permissions.
     */
    public int getAttributes() {
        return attributes;
    }

    public String getOwner() {
        return owner;
    }

    public String getGroup() {
        return group;
    }

    /**
     * The ids of the software objects that own the folder.
     */
    public Integer[] getFolderParentIds() {
        // Ids come back in the order the database returns them, and queryIntegers converts each
        // one through Number.
        return queryIntegers("SELECT Software_Object_Id FROM Software_Object_Folder_Table WHERE Folder_Key=?",
                pack(new Integer(key)));
    }
}
