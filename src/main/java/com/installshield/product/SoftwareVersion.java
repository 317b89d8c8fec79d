package com.installshield.product;

/**
 * A version of a piece of software, kept as the string it was given.
 */
public class SoftwareVersion {
    private String version;

    public SoftwareVersion(String version) {
        this.version = version;
    }

    public boolean equals(Object o) {
        if (!(o instanceof SoftwareVersion)) {
            return false;
        }
        String other = ((SoftwareVersion)o).version;
        // The strings are compared exactly: "1.0" and "1.0.0" are different versions.
        return (version == null) ? (other == null) : version.equals(other);
    }

    public int hashCode() {
        // Agrees with equals; a null version hashes to 0.
        return (version == null) ? 0 : version.hashCode();
    }

    public String toString() {
        return version;
    }
}
