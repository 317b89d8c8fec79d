package com.installshield.product.service.registry;

/**
 * A store that knows software objects by their keys.
 */
public interface SoftwareObjectKeyStore {
}
