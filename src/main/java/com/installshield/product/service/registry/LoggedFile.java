/*
 * Holds the details of one logged file in fields that callers fill through setters and read back
 * through getters, with no checks or conversion on any value. Text fields start null and numbers
 * start at 0.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObjectKey;

/**
 * A file an install put down, with the software objects that own it.
 */
public class LoggedFile {
    private String fileName = null;
    private long size = 0;
    private int permissions = 0;
    private String owner = null;
    private String group = null;
    private String digest = null;
    /**
     * Starts as an empty array rather than null, so getParents returns an array until setParents
     * is called with null.
     */
    private SoftwareObjectKey[] parents = new SoftwareObjectKey[0];

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * The keys of the software objects that own this file.
     */
    public SoftwareObjectKey[] getParents() {
        return parents;
    }

    public void setParents(SoftwareObjectKey[] parents) {
        // Keeps the array passed in, not a copy, so later changes to that array show through
        // getParents.
        this.parents = parents;
    }
}
