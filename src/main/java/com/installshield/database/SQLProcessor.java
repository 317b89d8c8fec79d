package com.installshield.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Runs SQL on the connection of a ConnectionDef. Values are always bound as parameters, in the
 * order given; null params means none. A SQLException goes out unchecked, with it as the cause.
 */
public class SQLProcessor {
    /**
     * Several processors may share this definition and so one connection, including its
     * transaction state.
     */
    private ConnectionDef connDef;

    /**
     * Reads the first column of a row.
     */
    private static final ResultProcessor FIRST_COLUMN = new ResultProcessor() {
        public Object process(ResultSet rs) throws SQLException {
            return rs.getObject(1);
        }
    };

    public SQLProcessor(ConnectionDef connDef) {
        this.connDef = connDef;
    }

    /**
     * Returns the processor's result for each row, in order.
     */
    protected Vector query(String sql, Object[] params, ResultProcessor processor) {
        try {
            PreparedStatement ps = prepare(sql, params);
            try {
                // Closing the statement in the finally block also closes this result set.
                ResultSet rs = ps.executeQuery();
                Vector results = new Vector();
                while (rs.next()) {
                    // Results keep the order of the rows, one element per row.
                    results.addElement(processor.process(rs));
                }
                return results;
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    public void update(String sql, Object[] params) {
        try {
            PreparedStatement ps = prepare(sql, params);
            try {
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        PreparedStatement ps = connDef.getConnection().prepareStatement(sql);
        try {
            // Null params binds nothing; JDBC indexes start at 1, so params[0] fills the first
            // "?".
            for (int i = 0; (params != null) && (i < params.length); i++) {
                ps.setObject(i + 1, params[i]);
            }
        } catch (SQLException e) {
            // If binding fails, the statement is closed before the error goes on, since the caller
            // never receives it to close.
            ps.close();
            throw e;
        }
        return ps;
    }

    private RuntimeException failure(SQLException e) {
        // The message is kept and the SQLException stays reachable as the cause.
        return new RuntimeException(e.getMessage(), e);
    }

    /**
     * The first column of the first row, or null when there is no row.
     */
    private Object queryValue(String sql, Object[] params) {
        Vector values = query(sql, params, FIRST_COLUMN);
        // Only the first row is used; any later rows are still read and then dropped.
        return values.isEmpty() ? null : values.firstElement();
    }

    /**
     * The first column of the first row as an int; 0 when there is no row.
     */
    public int queryInt(String sql, Object[] params) {
        Object value = queryValue(sql, params);
        // A NULL first column also gives 0, as MAX does on an empty table; a non-numeric column
        // throws ClassCastException.
        return (value == null) ? 0 : ((Number)value).intValue();
    }

    /**
     * The first column of the first row; null when there is no row.
     */
    protected String queryString(String sql, Object[] params) {
        // The column must hold a string or NULL; anything else throws ClassCastException.
        return (String)queryValue(sql, params);
    }

    /**
     * The first column of every row.
     */
    protected String[] queryStrings(String sql, Object[] params) {
        Vector values = query(sql, params, FIRST_COLUMN);
        String[] strings = new String[values.size()];
        values.copyInto(strings);
        return strings;
    }

    /**
     * The first column of every row, as Integers.
     */
    protected Integer[] queryIntegers(String sql, Object[] params) {
        Vector values = query(sql, params, FIRST_COLUMN);
        Integer[] integers = new Integer[values.size()];
        for (int i = 0; i < integers.length; i++) {
            // Every row must hold a non-null number; a NULL here throws.
            integers[i] = new Integer(((Number)values.elementAt(i)).intValue());
        }
        return integers;
    }

    /**
     * The values, in order, as the parameters of a statement.
     */
    protected Object[] pack(Object... values) {
        // Calling pack() with no values gives an empty array, which binds nothing, the same as
        // null.
        return values;
    }

    /**
     * One value as a statement parameter; a primitive arrives boxed.
     */
    protected Object wrap(Object value) {
        return value;
    }

    /**
     * One past the highest id in the column, or first when the table is empty.
     */
    protected int newIntId(String table, String column, int first) {
        // Table and column names are put into the SQL text because identifiers cannot be bound.
        // With ids 3 and 7 this gives 8; MAX of an empty table is NULL, so first is returned.
        Object highest = queryValue("SELECT MAX(" + column + ") FROM " + table, null);
        return (highest == null) ? first : ((Number)highest).intValue() + 1;
    }

    protected boolean tableExists(String name) {
        try {
            // Lists the tables of every catalog and schema; the name is then matched ignoring
            // case.
            ResultSet rs = connDef.getConnection().getMetaData().getTables(null, null, null, new String[] {"TABLE"});
            try {
                while (rs.next()) {
                    if (name.equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
                        return true;
                    }
                }
                return false;
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    protected void beginTransaction() {
        try {
            // Until commitTransaction, statements from every processor on this shared connection
            // join the transaction.
            connDef.getConnection().setAutoCommit(false);
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    protected void commitTransaction() {
        try {
            Connection connection = connDef.getConnection();
            // Commits before auto-commit is turned back on, so later statements commit one by one
            // again.
            connection.commit();
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    /**
     * Closes the connection.
     */
    protected void shutdown() {
        try {
            // This closes the connection for every processor sharing it; the next getConnection
            // opens a new one.
            connDef.getConnection().close();
        } catch (SQLException e) {
            throw failure(e);
        }
    }
}
