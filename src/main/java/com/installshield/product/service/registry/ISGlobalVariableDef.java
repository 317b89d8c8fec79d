package com.installshield.product.service.registry;

import com.installshield.database.runtime.ISVariable;

/**
 * A variable persisted for the whole registry. A secret one masks its value in getValue; the
 * registry stores getValueInternal.
 */
public class ISGlobalVariableDef implements ISVariable {
    private static final String MASK = "********";

    private String name;
    private String value;
    private String description;
    private boolean secret;

    public ISGlobalVariableDef(String name, String value, String description, boolean secret) {
        this.name = name;
        this.value = value;
        this.description = description;
        this.secret = secret;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        // A secret value always comes back as the same fixed mask, whatever its length, so the
        // mask tells nothing about the value.
        return secret ? MASK : value;
    }

    /**
     * The value held, secret or not.
     */
    public String getValueInternal() {
        // Returns the real value even when the variable is secret.
        return value;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSecret() {
        return secret;
    }
}
