/*
 * Supplies JDBC connections; close does nothing unless an implementation overrides it.
 */
package dev.raltadex.nwarp.storage;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionFactory {
    Connection getConnection() throws SQLException;

    default void close() {
    }
}
