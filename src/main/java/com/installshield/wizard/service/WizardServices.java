package com.installshield.wizard.service;

/**
 * The services of the running wizard, handed in by its caller.
 */
public interface WizardServices {

    /**
     * Logs an event of the given type ("err", "wrn", "msg", ...) from the source.
     */
    public void logEvent(Object source, String type, Object event);
}
