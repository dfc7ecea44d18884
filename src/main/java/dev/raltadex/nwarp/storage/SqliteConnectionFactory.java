/*
 * Opens a new SQLite JDBC connection to a fixed file on each call, first creating any missing
 * parent folders of that file.
 */
package dev.raltadex.nwarp.storage;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public final class SqliteConnectionFactory implements ConnectionFactory {
    private final File file;

    public SqliteConnectionFactory(File file) {
        this.file = file;
    }

    @Override
    public Connection getConnection() throws SQLException {
        file.getParentFile().mkdirs();
        return DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
    }
}
