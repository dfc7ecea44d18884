/*
 * Reads plugin settings from the plugin's loaded config, applying a default for each missing key
 * and clamping numeric values into usable ranges. Values are read on every call, so after reload()
 * the getters return the new settings with no caching here.
 */
package dev.raltadex.nwarp.config;

import dev.raltadex.nwarp.storage.DatabaseConfig;
import dev.raltadex.nwarp.storage.DatabaseType;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConfigManager {
    private final JavaPlugin plugin;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        plugin.reloadConfig();
    }

    public int getTeleportDelaySeconds() {
        // A negative configured delay becomes 0.
        return Math.max(0, plugin.getConfig().getInt("teleport.delay-seconds", 3));
    }

    public boolean isCancelOnMove() {
        return plugin.getConfig().getBoolean("teleport.cancel-on-move", true);
    }

    public boolean isCancelOnDamage() {
        return plugin.getConfig().getBoolean("teleport.cancel-on-damage", true);
    }

    public int getTeleportCooldownSeconds() {
        return Math.max(0, plugin.getConfig().getInt("cooldowns.teleport-seconds", 8));
    }

    public String getGuiTitle() {
        return plugin.getConfig().getString("gui.title", "&8Warpy");
    }

    public int getGuiRows() {
        int rows = plugin.getConfig().getInt("gui.rows", 6);
        // Rows are clamped to 1 through 6, so 0 becomes 1 and 10 becomes 6.
        return Math.min(6, Math.max(1, rows));
    }

    public int getGuiWarpsPerPage() {
        int configured = plugin.getConfig().getInt("gui.warps-per-page", 45);
        // One row of nine slots is reserved, so 6 rows allow 45 warps and a configured 100 gives
        // 45; with 1 row the max is 0, so the outer Math.max still yields 1.
        int max = (getGuiRows() * 9) - 9;
        return Math.max(1, Math.min(max, configured));
    }

    public DatabaseConfig getDatabaseConfig() {
        FileConfiguration config = plugin.getConfig();
        ConfigurationSection mysql = config.getConfigurationSection("database.mysql");
        // If the database.mysql section is missing, every MySQL field falls back to its built-in
        // default, while the type and the SQLite file are read from their own keys either way.
        return new DatabaseConfig(
                DatabaseType.fromString(config.getString("database.type", "YAML")),
                config.getString("database.sqlite.file", "warps.db"),
                mysql != null ? mysql.getString("host", "127.0.0.1") : "127.0.0.1",
                mysql != null ? mysql.getInt("port", 3306) : 3306,
                mysql != null ? mysql.getString("database", "nwarp") : "nwarp",
                mysql != null ? mysql.getString("username", "root") : "root",
                mysql != null ? mysql.getString("password", "") : "",
                mysql != null ? mysql.getString("parameters", "useSSL=false&characterEncoding=utf8") : "useSSL=false&characterEncoding=utf8"
        );
    }

    public ConfigurationSection categoriesSection() {
        return plugin.getConfig().getConfigurationSection("categories");
    }
}
