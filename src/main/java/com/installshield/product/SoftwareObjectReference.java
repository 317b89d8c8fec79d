package com.installshield.product;

/**
 * A reference to a software object by its key.
 */
public class SoftwareObjectReference extends ProductBean {
    private SoftwareObjectKey key;
    /**
     * How the reference prefers to be resolved; stored as the Resolution_Reference column.
     */
    private int resolutionPreference = 0;

    /**
     * A reference to the given object, under its key and display name.
     */
    public SoftwareObjectReference(GenericSoftwareObject object) {
        // Resolution preference 0, the same as the field's default.
        this(object.getKey(), 0);
        setDisplayName(object.getDisplayName());
    }

    public SoftwareObjectReference(SoftwareObjectKey key, int resolutionPreference) {
        this.key = key;
        this.resolutionPreference = resolutionPreference;
    }

    public SoftwareObjectKey getKey() {
        return key;
    }

    /**
     * The display name is left unchanged.
     */
    public void setKey(SoftwareObjectKey key) {
        this.key = key;
    }

    public int getResolutionPreference() {
        return resolutionPreference;
    }
}
