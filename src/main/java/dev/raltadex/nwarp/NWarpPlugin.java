/*
 * Starts the plugin by copying the default config.yml and messages.yml into the data folder, then
 * building the services in dependency order. It picks a warp repository from the configured
 * database type and loads the stored warps into WarpService. It then registers the listeners and
 * binds the four commands. The repository and TeleportService are kept in fields because onDisable
 * needs them. One WarpListGui instance is both an event listener and the GUI that WarpCommand
 * opens, and one TeleportService is shared by the GUI, the cancel listener and the warp command.
 */
package dev.raltadex.nwarp;

import dev.raltadex.nwarp.category.CategoryService;
import dev.raltadex.nwarp.command.DelWarpCommand;
import dev.raltadex.nwarp.command.WarpAdminCommand;
import dev.raltadex.nwarp.command.WarpCommand;
import dev.raltadex.nwarp.config.ConfigManager;
import dev.raltadex.nwarp.config.Messages;
import dev.raltadex.nwarp.cooldown.CooldownService;
import dev.raltadex.nwarp.gui.WarpListGui;
import dev.raltadex.nwarp.listener.TeleportCancelListener;
import dev.raltadex.nwarp.repository.WarpRepository;
import dev.raltadex.nwarp.storage.DatabaseConfig;
import dev.raltadex.nwarp.storage.MySqlConnectionFactory;
import dev.raltadex.nwarp.storage.SqlWarpRepository;
import dev.raltadex.nwarp.storage.SqliteConnectionFactory;
import dev.raltadex.nwarp.storage.YamlWarpRepository;
import dev.raltadex.nwarp.teleport.TeleportService;
import dev.raltadex.nwarp.warp.WarpService;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public final class NWarpPlugin extends JavaPlugin {
    private WarpRepository warpRepository;
    private TeleportService teleportService;

    @Override
    public void onEnable() {
        // These copies must come before ConfigManager and Messages are built, because both read
        // their files from the data folder; with replace false, files the admin has already edited
        // are kept.
        saveDefaultConfig();
        saveResource("messages.yml", false);
        ConfigManager configManager = new ConfigManager(this);
        Messages messages = new Messages(this);
        CategoryService categoryService = new CategoryService(configManager);
        DatabaseConfig databaseConfig = configManager.getDatabaseConfig();
        // The switch expression has no default, so every DatabaseConfig type must have a case here
        // or the code does not compile; the SQLite file name is resolved inside the data folder.
        warpRepository = switch (databaseConfig.type()) {
            case YAML -> new YamlWarpRepository(this);
            case SQLITE -> new SqlWarpRepository(new SqliteConnectionFactory(new File(getDataFolder(), databaseConfig.sqliteFile())));
            case MYSQL -> new SqlWarpRepository(new MySqlConnectionFactory(databaseConfig));
        };
        WarpService warpService = new WarpService(warpRepository, categoryService);
        // Warps are loaded before the GUI and commands are registered, so those see the stored
        // warps from the first call.
        warpService.load();
        teleportService = new TeleportService(this, configManager, messages, new CooldownService());
        WarpListGui warpListGui = new WarpListGui(configManager, messages, warpService, teleportService);
        getServer().getPluginManager().registerEvents(warpListGui, this);
        getServer().getPluginManager().registerEvents(new TeleportCancelListener(configManager, teleportService, messages), this);
        WarpCommand warpCommand = new WarpCommand(messages, warpService, teleportService, warpListGui);
        // One WarpCommand instance serves both the warp and warps commands.
        getCommand("warp").setExecutor(warpCommand);
        getCommand("warps").setExecutor(warpCommand);
        getCommand("delwarp").setExecutor(new DelWarpCommand(messages, warpService));
        getCommand("warpadmin").setExecutor(new WarpAdminCommand(messages, warpService, categoryService));
    }

    @Override
    public void onDisable() {
        // Pending teleports are cancelled before storage is closed.
        teleportService.cancelAll();
        warpRepository.close();
    }
}
