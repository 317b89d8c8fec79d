package com.installshield.database;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the current row of a result set into one result.
 */
public interface ResultProcessor {

    /**
     * Called once for each row by query, after the cursor is on that row; advancing rs here would
     * skip rows.
     */
    public Object process(ResultSet rs) throws SQLException;
}
