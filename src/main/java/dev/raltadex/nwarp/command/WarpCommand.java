/*
 * Serves two commands through one executor. The one named "warps" always opens the warp list GUI,
 * filtered by all arguments joined with spaces. The other opens the unfiltered list when it has no
 * arguments, or else looks up the first argument as a warp, checks the player's permission and
 * passes the teleport to TeleportService.
 */
package dev.raltadex.nwarp.command;

import dev.raltadex.nwarp.config.Messages;
import dev.raltadex.nwarp.gui.WarpListGui;
import dev.raltadex.nwarp.teleport.TeleportService;
import dev.raltadex.nwarp.warp.Warp;
import dev.raltadex.nwarp.warp.WarpService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public final class WarpCommand implements TabExecutor {
    private final Messages messages;
    private final WarpService warpService;
    private final TeleportService teleportService;
    private final WarpListGui warpListGui;

    public WarpCommand(Messages messages, WarpService warpService, TeleportService teleportService, WarpListGui warpListGui) {
        this.messages = messages;
        this.warpService = warpService;
        this.teleportService = teleportService;
        this.warpListGui = warpListGui;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders get a message. Every branch returns true, so Bukkit never prints the
        // command's usage text.
        if (!(sender instanceof Player player)) {
            messages.send(sender, "general.player-only");
            return true;
        }

        if (command.getName().equals("warps")) {
            warpListGui.open(player, 1, String.join(" ", args));
            return true;
        }

        if (args.length == 0) {
            warpListGui.open(player, 1, "");
            return true;
        }

        Warp warp = warpService.find(args[0]).orElse(null);
        if (warp == null) {
            messages.send(player, "warp.not-found", Map.of("warp", args[0]));
            return true;
        }

        // Either the warp's own permission or the global bypass node grants access. The GUI
        // repeats the same check when a warp is clicked.
        if (!player.hasPermission(warp.effectivePermission()) && !player.hasPermission("nwarp.bypass.permission")) {
            messages.send(player, "warp.no-permission", Map.of("permission", warp.effectivePermission()));
            return true;
        }

        teleportService.requestTeleport(player, warp);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument is completed. Matching is case-insensitive by prefix, so "sp"
        // offers "Spawn", and names keep the order given by allSorted.
        if (args.length != 1) {
            return List.of();
        }

        List<String> result = new ArrayList<>();
        for (Warp warp : warpService.allSorted()) {
            if (warp.name().toLowerCase().startsWith(args[0].toLowerCase())) {
                result.add(warp.name());
            }
        }
        return result;
    }
}
