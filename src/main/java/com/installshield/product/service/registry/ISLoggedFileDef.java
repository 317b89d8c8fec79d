/*
 * Reads one file's Files_Table record once, in the constructor, into fields that the getters then
 * return unchanged. getFileParentIds is the only other query, and it runs again on each call. A
 * SQLException during construction comes out as the RuntimeException that SQLProcessor wraps it
 * in.
 */
package com.installshield.product.service.registry;

import com.installshield.database.ConnectionDef;
import com.installshield.database.ResultProcessor;
import com.installshield.database.SQLProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One Files_Table row, read when this is made, and the ids of the file's owners.
 */
public class ISLoggedFileDef extends SQLProcessor {
    private int key;
    private String fileName = null;
    private long fileSize = 0;
    private int attributes = 0;
    private String owner = null;
    private String group = null;
    private String digest = null;

    public ISLoggedFileDef(ConnectionDef connDef, int key) {
        super(connDef);
        this.key = key;
        // The processor writes the fields and returns null, and the Vector that query builds is
        // dropped. With no matching row the fields keep their defaults; with several rows, the
        // last row read wins.
        query("SELECT File_Name, File_Size, File_Permission, File_Owner, File_Group, File_Digest FROM Files_Table WHERE File_Key=?",
                pack(new Integer(key)),
                new ResultProcessor() {
                    public Object process(ResultSet rs) throws SQLException {
                        fileName = rs.getString(1);
                        fileSize = rs.getLong(2);
                        // File_Permission goes into attributes. getInt and getLong give 0 for SQL
                        // NULL.
                        attributes = rs.getInt(3);
                        owner = rs.getString(4);
                        group = rs.getString(5);
                        digest = rs.getString(6);
                        return null;
                    }
                });
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * The file's permissions.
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

    public String getDigest() {
        return digest;
    }

    /**
     * The ids of the software objects that own the file.
     */
    public Integer[] getFileParentIds() {
        return queryIntegers("SELECT Software_Object_Id FROM Software_Object_File_Table WHERE File_Key=?",
                pack(new Integer(key)));
    }
}
