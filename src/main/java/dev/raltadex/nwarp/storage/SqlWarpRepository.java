/*
 * Stores warps in one SQL table, nwarp_warps, taking a fresh connection from the factory for each
 * statement and closing it afterwards. The constructor creates the table if it is missing, so the
 * factory must already be able to connect at that point. Reads go through query, which maps each
 * row to a Warp; writes go through update, which returns the affected row count. Both bind their
 * arguments by position through prepare and rethrow SQLException as an unchecked
 * IllegalStateException.
 */
package dev.raltadex.nwarp.storage;

import dev.raltadex.nwarp.repository.WarpRepository;
import dev.raltadex.nwarp.warp.Warp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class SqlWarpRepository implements WarpRepository {
    /**
     * The column order must match the eleven placeholders and the argument order in save.
     */
    private static final String COLUMNS = "name, world, x, y, z, yaw, pitch, category, permission, created_by, created_at";

    private final ConnectionFactory connectionFactory;

    public SqlWarpRepository(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
        // name is the primary key, so there is one row per name; permission and created_by may be
        // null.
        update("CREATE TABLE IF NOT EXISTS nwarp_warps (name VARCHAR(64) PRIMARY KEY, world VARCHAR(64) NOT NULL, "
            + "x DOUBLE NOT NULL, y DOUBLE NOT NULL, z DOUBLE NOT NULL, yaw FLOAT NOT NULL, pitch FLOAT NOT NULL, "
            + "category VARCHAR(64) NOT NULL, permission VARCHAR(128), created_by VARCHAR(64), created_at BIGINT NOT NULL)");
    }

    @Override
    public List<Warp> loadAll() {
        return query("SELECT " + COLUMNS + " FROM nwarp_warps");
    }

    @Override
    public Optional<Warp> findByName(String name) {
        // Gives an empty Optional when no row matches.
        return query("SELECT " + COLUMNS + " FROM nwarp_warps WHERE name = ?", name).stream().findFirst();
    }

    @Override
    public void save(Warp warp) {
        // REPLACE INTO writes over any row with the same name, so save both creates and updates
        // warps.
        update("REPLACE INTO nwarp_warps (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            warp.name(), warp.world(), warp.x(), warp.y(), warp.z(), warp.yaw(), warp.pitch(),
            warp.category(), warp.permission(), warp.createdBy(), warp.createdAt());
    }

    @Override
    public boolean delete(String name) {
        // Returns true only when a row was actually removed; an unknown name gives false.
        return update("DELETE FROM nwarp_warps WHERE name = ?", name) > 0;
    }

    @Override
    public void close() {
        connectionFactory.close();
    }

    private List<Warp> query(String sql, Object... params) {
        // Try-with-resources closes the result set, the statement and the connection in reverse
        // order, even when mapping a row fails.
        try (Connection connection = connectionFactory.getConnection();
             PreparedStatement statement = prepare(connection, sql, params);
             ResultSet result = statement.executeQuery()) {
            List<Warp> warps = new ArrayList<>();
            while (result.next()) {
                warps.add(new Warp(
                    result.getString("name"),
                    result.getString("world"),
                    result.getDouble("x"),
                    result.getDouble("y"),
                    result.getDouble("z"),
                    result.getFloat("yaw"),
                    result.getFloat("pitch"),
                    result.getString("category"),
                    result.getString("permission"),
                    result.getString("created_by"),
                    result.getLong("created_at")
                ));
            }
            return warps;
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private int update(String sql, Object... params) {
        try (Connection connection = connectionFactory.getConnection();
             PreparedStatement statement = prepare(connection, sql, params)) {
            // Gives the number of affected rows, which delete turns into its boolean result.
            return statement.executeUpdate();
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private PreparedStatement prepare(Connection connection, String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameter indexes start at 1, so params[0] binds to the first placeholder.
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }
}
