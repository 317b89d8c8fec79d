package com.installshield.product;

/**
 * Identifies a software object by its UID, its version and the instance number of that version.
 */
public class SoftwareObjectKey {
    private String uid;
    private SoftwareVersion version;
    private int instance;

    /**
     * A key with no UID, an empty version and instance 0.
     */
    public SoftwareObjectKey() {
        this(null, new SoftwareVersion(""), 0);
    }

    public SoftwareObjectKey(String uid, SoftwareVersion version, int instance) {
        this.uid = uid;
        this.version = version;
        this.instance = instance;
    }

    public String getUID() {
        return uid;
    }

    public SoftwareVersion getVersion() {
        return version;
    }

    public int getInstance() {
        return instance;
    }

    /**
     * Same UID and version; the instance is not compared.
     */
    public boolean equals(Object o) {
        if (!(o instanceof SoftwareObjectKey)) {
            return false;
        }
        SoftwareObjectKey other = (SoftwareObjectKey)o;
        // The instance is not compared, so two instances of one version are equal and collide as
        // Hashtable keys.
        return ((uid == null) ? (other.uid == null) : uid.equals(other.uid))
            && ((version == null) ? (other.version == null) : version.equals(other.version));
    }

    public int hashCode() {
        // Only the UID is hashed, which agrees with equals because equal keys share their UID; for
        // example, two versions of one UID share a bucket.
        return (uid == null) ? 0 : uid.hashCode();
    }

    /**
     * Same UID, version and instance.
     */
    public boolean equalsWithInstance(SoftwareObjectKey key) {
        // A null key fails equals first, so instance is never read from it.
        return equals(key) && (instance == key.instance);
    }
}
