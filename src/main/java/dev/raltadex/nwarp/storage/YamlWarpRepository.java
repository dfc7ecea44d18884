/*
 * Stores warps in warps.yml in the plugin's data folder, with one section per warp under the warps
 * key. The file is read once at construction into an in-memory YamlConfiguration. Reads come from
 * that copy, and each save or delete rewrites the whole file. Fields that are missing fall back to
 * defaults when read.
 */
package dev.raltadex.nwarp.storage;

import dev.raltadex.nwarp.repository.WarpRepository;
import dev.raltadex.nwarp.warp.Warp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class YamlWarpRepository implements WarpRepository {
    private final JavaPlugin plugin;
    private final File file;
    private final YamlConfiguration yaml;

    public YamlWarpRepository(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "warps.yml");
        // loadConfiguration yields an empty configuration when the file does not exist yet, so a
        // first run starts with no warps.
        this.yaml = YamlConfiguration.loadConfiguration(file);
    }

    @Override
    public List<Warp> loadAll() {
        List<Warp> warps = new ArrayList<>();
        ConfigurationSection section = yaml.getConfigurationSection("warps");
        if (section == null) {
            return warps;
        }
        // getKeys(false) returns only the direct children, which are the warp names. A key holding
        // a plain value instead of a section is skipped.
        for (String key : section.getKeys(false)) {
            ConfigurationSection warpSection = section.getConfigurationSection(key);
            if (warpSection == null) {
                continue;
            }
            // Defaults: world "world", coordinates and angles 0, category "default", creator
            // "console", and permission nwarp.use. followed by the lowercased key. created-at
            // defaults to the current time, so a warp without that field gets a new timestamp on
            // every load.
            warps.add(new Warp(
                key,
                warpSection.getString("world", "world"),
                warpSection.getDouble("x"),
                warpSection.getDouble("y"),
                warpSection.getDouble("z"),
                (float) warpSection.getDouble("yaw"),
                (float) warpSection.getDouble("pitch"),
                warpSection.getString("category", "default"),
                warpSection.getString("permission", "nwarp.use." + key.toLowerCase(Locale.ROOT)),
                warpSection.getString("created-by", "console"),
                warpSection.getLong("created-at", System.currentTimeMillis())
            ));
        }
        return warps;
    }

    @Override
    public Optional<Warp> findByName(String name) {
        // Looks up the exact path, so the name must match the stored key's case. The same defaults
        // as in loadAll apply.
        ConfigurationSection section = yaml.getConfigurationSection("warps." + name);
        if (section == null) {
            return Optional.empty();
        }
        return Optional.of(new Warp(
            name,
            section.getString("world", "world"),
            section.getDouble("x"),
            section.getDouble("y"),
            section.getDouble("z"),
            (float) section.getDouble("yaw"),
            (float) section.getDouble("pitch"),
            section.getString("category", "default"),
            section.getString("permission", "nwarp.use." + name.toLowerCase(Locale.ROOT)),
            section.getString("created-by", "console"),
            section.getLong("created-at", System.currentTimeMillis())
        ));
    }

    @Override
    public void save(Warp warp) {
        // Writes every field under the warp's path, overwriting an existing warp of the same exact
        // name, then writes the file.
        String path = "warps." + warp.name();
        yaml.set(path + ".world", warp.world());
        yaml.set(path + ".x", warp.x());
        yaml.set(path + ".y", warp.y());
        yaml.set(path + ".z", warp.z());
        // Yaw and pitch are stored from floats and read back through getDouble with a cast to
        // float.
        yaml.set(path + ".yaw", warp.yaw());
        yaml.set(path + ".pitch", warp.pitch());
        yaml.set(path + ".category", warp.category());
        yaml.set(path + ".permission", warp.permission());
        yaml.set(path + ".created-by", warp.createdBy());
        yaml.set(path + ".created-at", warp.createdAt());
        persist();
    }

    @Override
    public boolean delete(String name) {
        String path = "warps." + name;
        if (!yaml.contains(path)) {
            return false;
        }
        // Setting the path to null removes the whole warp section.
        yaml.set(path, null);
        persist();
        return true;
    }

    /**
     * Write failures are logged at severe level and swallowed, so save and delete still complete.
     * The in-memory configuration keeps the change even though the file does not.
     */
    private void persist() {
        try {
            yaml.save(file);
        } catch (IOException ex) {
            plugin.getLogger().severe("Nie udalo sie zapisac warps.yml: " + ex.getMessage());
        }
    }
}
