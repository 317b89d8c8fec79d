/*
 * Holds one folder row as a plain bean: its path, an int of permissions, owner and group names,
 * and the keys of the software objects that own it. Each getter returns the field exactly as it
 * was set, so getParents hands back the same array that was given to setParents.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObjectKey;

/**
 * A folder an install made, with the software objects that own it.
 */
public class LoggedFolder {
    private String folder = null;
    private int permissions = 0;
    private String owner = null;
    private String group = null;
    /**
     * Starts as an empty array rather than null, so a folder whose owners were never set still
     * yields a zero-length parents array.
     */
    private SoftwareObjectKey[] parents = new SoftwareObjectKey[0];

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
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

    /**
     * The keys of the software objects that own this folder.
     */
    public SoftwareObjectKey[] getParents() {
        return parents;
    }

    public void setParents(SoftwareObjectKey[] parents) {
        this.parents = parents;
    }
}
