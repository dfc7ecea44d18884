/*
 * Handles a command that deletes a warp named by its first argument and completes that argument
 * from existing warp names. Permission is checked before argument count, so a sender without the
 * permission gets the no-permission message even when no arguments are given.
 */
package dev.raltadex.nwarp.command;

import dev.raltadex.nwarp.config.Messages;
import dev.raltadex.nwarp.warp.Warp;
import dev.raltadex.nwarp.warp.WarpService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public final class DelWarpCommand implements TabExecutor {
    private final Messages messages;
    private final WarpService warpService;

    public DelWarpCommand(Messages messages, WarpService warpService) {
        this.messages = messages;
        this.warpService = warpService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("nwarp.delwarp")) {
            messages.send(sender, "general.no-permission");
            return true;
        }

        if (args.length < 1) {
            messages.send(sender, "delwarp.usage");
            return true;
        }

        // Only the first argument is used and any extra arguments are ignored; a false result from
        // the service is reported as not found, using the name as typed.
        boolean deleted = warpService.delete(args[0]);
        if (!deleted) {
            messages.send(sender, "warp.not-found", Map.of("warp", args[0]));
            return true;
        }

        messages.send(sender, "delwarp.deleted", Map.of("warp", args[0]));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length != 1) {
            return List.of();
        }

        List<String> result = new ArrayList<>();
        for (Warp warp : warpService.allSorted()) {
            // Matching is a case-insensitive prefix test, but the warp's own spelling is offered,
            // so typing "sp" suggests "Spawn".
            if (warp.name().toLowerCase().startsWith(args[0].toLowerCase())) {
                result.add(warp.name());
            }
        }
        return result;
    }
}
