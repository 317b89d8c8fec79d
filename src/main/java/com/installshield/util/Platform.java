package com.installshield.util;

/**
 * A platform a product bean supports.
 */
public class Platform {
}
