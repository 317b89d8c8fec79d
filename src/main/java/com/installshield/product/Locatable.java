package com.installshield.product;

/**
 * A bean with an install location of its own, which may be relative to its parent's.
 */
public interface Locatable {

    /**
     * May be relative or null; ProductTree resolves it against the parent's location.
     */
    public String getInstallLocation();
}
