package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;

/**
 * A change an install made to a registry key, logged under the software object that made it.
 */
public class LoggedWin32Registry {
    private SoftwareObject parent;
    private int operation;
    private int hive;
    private String keyPath;
    private String oldValue;
    private String value;

    /**
     * There are no setters, so every value is fixed here for the life of the object.
     */
    public LoggedWin32Registry(SoftwareObject parent, int operation, int hive, String keyPath,
            String oldValue, String value) {
        this.parent = parent;
        this.operation = operation;
        this.hive = hive;
        this.keyPath = keyPath;
        this.oldValue = oldValue;
        this.value = value;
    }

    /**
     * The software object that made the change.
     */
    public SoftwareObject getParents() {
        // Returns the one object passed to the constructor, not an array.
        return parent;
    }

    public int getOperation() {
        return operation;
    }

    public int getHive() {
        return hive;
    }

    public String getKeyPath() {
        return keyPath;
    }

    /**
     * The value before the change.
     */
    public String getOldValue() {
        return oldValue;
    }

    public String getValue() {
        return value;
    }
}
