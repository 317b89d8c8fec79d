package com.installshield.product.service.registry;

import com.installshield.database.SQLProcessor;

/**
 * Creates the registry's schema and checks the version of an existing one.
 */
class VPDTableDef extends VPDTableConst {

    /**
     * Expects a database that does not have these tables yet. Every table is created before the
     * version row is inserted.
     */
    static void create(SQLProcessor processor) {
        for (int i = 0; i < CREATE_TABLES.length; i++) {
            processor.update(CREATE_TABLES[i], null);
        }
        processor.update("INSERT INTO Database_Meta (Schema_Version) VALUES (?)",
                new Object[] { new Integer(SCHEMA_VERSION) });
    }

    /**
     * Throws when the stored schema version is not the one this code writes.
     */
    static void checkVersion(SQLProcessor processor) {
        // Reads the single row that create inserted.
        int version = processor.queryInt("SELECT Schema_Version FROM Database_Meta", null);
        if (version != SCHEMA_VERSION) {
            throw new IllegalStateException("the registry's schema is version " + version
                    + ", and this code reads version " + SCHEMA_VERSION);
        }
    }
}
