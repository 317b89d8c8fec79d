/*
 * Helpers for the registry tests: in-memory HSQLDB connection definitions, keys and software
 * objects built the same way as in the other tests, and plain JDBC statements run on the
 * ConnectionDef's connection so a test can read or change tables directly.
 */
package com.installshield.product.service.registry;

import com.installshield.database.ConnectionDef;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Databases, objects and plain queries for the registry tests.
 */
final class Registries {

    /**
     * An in-memory database of this name; it lasts as long as the test run.
     */
    static ConnectionDef database(String name) {
        return new ConnectionDef("jdbc:hsqldb:mem:" + name, "SA", "");
    }

    static SoftwareObjectKey key(String uid, String version, int instance) {
        return new SoftwareObjectKey(uid, new SoftwareVersion(version), instance);
    }

    static GenericSoftwareObject object(String uid, String version, int instance, String location) {
        GenericSoftwareObject so = new GenericSoftwareObject();
        so.setKey(key(uid, version, instance));
        so.setDisplayName(uid + " display");
        so.setInstallLocation(location);
        return so;
    }

    /**
     * The first column of the first row of a plain query, as an int.
     */
    static int count(ConnectionDef db, String sql, Object... params) throws SQLException {
        // Reads only the first row, so the query should return at least one row, as a COUNT(*)
        // always does.
        PreparedStatement ps = prepare(db, sql, params);
        try {
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ps.close();
        }
    }

    /**
     * Runs an insert, update or delete. The statement is closed in finally even when execution
     * throws.
     */
    static void execute(ConnectionDef db, String sql, Object... params) throws SQLException {
        PreparedStatement ps = prepare(db, sql, params);
        try {
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * JDBC parameters are numbered from 1, so params[0] binds the first '?' and params[1] the
     * second. Each value is passed to setObject, which lets the driver choose the SQL type.
     */
    private static PreparedStatement prepare(ConnectionDef db, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = db.getConnection().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
