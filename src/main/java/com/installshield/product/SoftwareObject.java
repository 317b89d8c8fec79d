/*
 * Declares a read-only view of a piece of software: every member is a getter, and nothing here
 * sets a value. ProductTree.resolveKey walks its beans and compares getKey against the key it is
 * looking for.
 */
package com.installshield.product;

import java.util.Date;

/**
 * A piece of software, as the registry stores it and as copyFrom reads it.
 */
public interface SoftwareObject {

    /**
     * Matched with SoftwareObjectKey.equals, which compares UID and version only, so objects that
     * differ just in instance number answer the same lookup.
     */
    public SoftwareObjectKey getKey();

    public String getName();

    public String getDisplayName();

    public String getDescription();

    public String getVendor();

    public String getVendorWebsite();

    public String getProductNumber();

    public String getInstallLocation();

    public String[] getSources();

    public SoftwareVersion[] getCompatibleVersions();

    public Date getDateBuilt();

    public String getLocale();

    public String getUninstaller();

    public SoftwareObjectKey[] getParents();

    public SoftwareObjectReference[] getRequired();

    public int getInstallStatus();

    public boolean isActive();

    public boolean isPubliclyShareable();

    public int getInstallFailureOption();

    public int getReplaceFailureOption();

    public int getReplaceOption();

    public int getRemoveOption();

    public boolean getIsProduct();

    public boolean getIncludesUninstallerEngine();

    public String getEngineVersion();
}
