/*
 * Settings for the chosen storage backend: the SQLite file path or the MySQL connection details.
 */
package dev.raltadex.nwarp.storage;

public record DatabaseConfig(
    DatabaseType type,
    String sqliteFile,
    String host,
    int port,
    String database,
    String username,
    String password,
    String parameters
) {
}
