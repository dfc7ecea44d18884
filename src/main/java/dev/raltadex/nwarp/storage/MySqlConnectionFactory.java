/*
 * Opens a new MySQL connection through DriverManager on each call, building the JDBC URL from the
 * stored config.
 */
package dev.raltadex.nwarp.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public final class MySqlConnectionFactory implements ConnectionFactory {
    private final DatabaseConfig databaseConfig;

    public MySqlConnectionFactory(DatabaseConfig databaseConfig) {
        this.databaseConfig = databaseConfig;
    }

    @Override
    public Connection getConnection() throws SQLException {
        String url = "jdbc:mysql://" + databaseConfig.host() + ":" + databaseConfig.port() + "/" + databaseConfig.database();
        // The parameters are appended verbatim as the URL query string, so they must already be in
        // key=value&key=value form. A null or blank value adds no '?'.
        if (databaseConfig.parameters() != null && !databaseConfig.parameters().isBlank()) {
            url += "?" + databaseConfig.parameters();
        }
        return DriverManager.getConnection(url, databaseConfig.username(), databaseConfig.password());
    }
}
