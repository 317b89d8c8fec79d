package com.installshield.database.runtime;

/**
 * A named variable of an install, which may be persisted.
 */
public interface ISVariable {

    public String getName();

    /**
     * The value; a secret variable does not give its value away here.
     */
    public String getValue();

    public String getDescription();

    /**
     * When true, getValue does not return the value held.
     */
    public boolean isSecret();
}
