package com.installshield.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Where a database is: a JDBC URL, a user and a password. It holds one connection, opened when
 * first asked for and opened again once it has been closed, and every SQLProcessor made from it
 * shares that connection.
 */
public class ConnectionDef {
    private String url;
    private String user;
    private String password;
    private Connection connection = null;

    public ConnectionDef(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public Connection getConnection() throws SQLException {
        // A closed connection is replaced on the next call, so after one processor's shutdown
        // every processor sharing this definition gets the new connection.
        if ((connection == null) || connection.isClosed()) {
            connection = DriverManager.getConnection(url, user, password);
        }
        return connection;
    }
}
