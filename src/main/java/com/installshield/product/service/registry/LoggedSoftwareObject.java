package com.installshield.product.service.registry;

import com.installshield.product.GenericSoftwareObject;

/**
 * A software object loaded back from the registry, with the engine version that installed it.
 */
public class LoggedSoftwareObject extends GenericSoftwareObject {
    /**
     * The registry row this object was loaded from.
     */
    private int id;
    /**
     * Null until setEngineVersion is called; the constructor sets only the id.
     */
    private String engineVersion = null;

    public LoggedSoftwareObject(int id) {
        this.id = id;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    /**
     * The engine version stored with the object, not the running one.
     */
    public String getEngineVersion() {
        return engineVersion;
    }
}
