/*
 * Loads messages.yml from the data folder once, then sends messages by key after filling in {name}
 * placeholders.
 */
package dev.raltadex.nwarp.config;

import dev.raltadex.nwarp.util.TextUtil;

import java.io.File;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class Messages {
    private final YamlConfiguration messages;

    public Messages(JavaPlugin plugin) {
        this.messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages.yml"));
    }

    public void send(CommandSender sender, String key) {
        send(sender, key, Map.of());
    }

    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        // A key missing from the file is sent as the key text itself.
        String text = messages.getString(key, key);
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            // A plain text replace, so {"warp": "spawn"} turns "To {warp}" into "To spawn". Colour
            // translation runs afterwards, so & codes inside placeholder values are coloured too.
            text = text.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        sender.sendMessage(TextUtil.color(text));
    }
}
