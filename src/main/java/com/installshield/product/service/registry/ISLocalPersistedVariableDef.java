package com.installshield.product.service.registry;

/**
 * A variable persisted for one software object, held like a global one.
 */
public class ISLocalPersistedVariableDef extends ISGlobalVariableDef {

    public ISLocalPersistedVariableDef(String name, String value, String description, boolean secret) {
        // Adds nothing, so masking and getValueInternal work as in the superclass.
        super(name, value, description, secret);
    }
}
