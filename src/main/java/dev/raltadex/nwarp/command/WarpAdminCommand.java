/*
 * Dispatches an admin command with four sub-commands: listing warps, showing one warp's details,
 * and changing a warp's category or permission through the warp service. The sub-command name is
 * matched case-insensitively, and a known name with too few arguments falls through to the usage
 * message. Tab completion suggests sub-command names, then warp names, then category ids for
 * setcategory.
 */
package dev.raltadex.nwarp.command;

import dev.raltadex.nwarp.category.CategoryService;
import dev.raltadex.nwarp.config.Messages;
import dev.raltadex.nwarp.warp.Warp;
import dev.raltadex.nwarp.warp.WarpService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public final class WarpAdminCommand implements TabExecutor {
    private final Messages messages;
    private final WarpService warpService;
    private final CategoryService categoryService;

    public WarpAdminCommand(Messages messages, WarpService warpService, CategoryService categoryService) {
        this.messages = messages;
        this.warpService = warpService;
        this.categoryService = categoryService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("nwarp.admin")) {
            messages.send(sender, "general.no-permission");
            return true;
        }

        if (args.length == 0) {
            messages.send(sender, "warpadmin.usage");
            return true;
        }

        // Only the sub-command is lowercased; warp and category arguments are passed on exactly as
        // typed.
        String sub = args[0].toLowerCase();
        if (sub.equals("list")) {
            String names = warpService.allSorted().stream()
                    .map(Warp::name)
                    .collect(Collectors.joining(", "));
            // With no warps the joined string is empty, so a fixed placeholder word is shown
            // instead of a blank list.
            messages.send(sender, "warpadmin.list", Map.of("warps", names.isBlank() ? "brak" : names));
            return true;
        }

        // Because of the length guard, "info" with no warp name skips this branch and ends at the
        // usage message at the bottom of the method.
        if (sub.equals("info") && args.length >= 2) {
            Warp warp = warpService.find(args[1]).orElse(null);
            if (warp == null) {
                messages.send(sender, "warp.not-found", Map.of("warp", args[1]));
                return true;
            }

            messages.send(sender, "warpadmin.info", Map.of(
                    "warp", warp.name(),
                    "category", warp.category(),
                    "permission", warp.effectivePermission(),
                    "world", warp.world(),
                    "owner", warp.createdBy()
            ));
            return true;
        }

        if (sub.equals("setcategory") && args.length >= 3) {
            // The category is checked before the warp is looked up, so an unknown category is
            // reported even when the warp name is also wrong.
            if (!categoryService.exists(args[2])) {
                messages.send(sender, "warpadmin.invalid-category", Map.of("category", args[2]));
                return true;
            }

            Warp updated = warpService.updateCategory(args[1], args[2]);
            if (updated == null) {
                messages.send(sender, "warp.not-found", Map.of("warp", args[1]));
                return true;
            }

            messages.send(sender, "warpadmin.category-set", Map.of("warp", args[1], "category", args[2]));
            return true;
        }

        if (sub.equals("setpermission") && args.length >= 3) {
            // The word "default" in any letter case is passed on as an empty string, and the reply
            // shows the updated warp's effectivePermission rather than this raw value.
            String permission = args[2].equalsIgnoreCase("default") ? "" : args[2];
            Warp updated = warpService.updatePermission(args[1], permission);
            if (updated == null) {
                messages.send(sender, "warp.not-found", Map.of("warp", args[1]));
                return true;
            }

            messages.send(sender, "warpadmin.permission-set", Map.of(
                    "warp", args[1],
                    "permission", updated.effectivePermission()
            ));
            return true;
        }

        messages.send(sender, "warpadmin.usage");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return List.of("list", "info", "setcategory", "setpermission");
        }

        // Warp names are offered for the second argument of every sub-command except list,
        // including unrecognized ones.
        if (args.length == 2 && !args[0].equalsIgnoreCase("list")) {
            List<String> result = new ArrayList<>();
            for (Warp warp : warpService.allSorted()) {
                if (warp.name().toLowerCase().startsWith(args[1].toLowerCase())) {
                    result.add(warp.name());
                }
            }
            return result;
        }

        if (args.length == 3 && args[0].equalsIgnoreCase("setcategory")) {
            // Category ids are returned unfiltered, whatever has already been typed in the third
            // argument.
            return categoryService.all().stream().map(c -> c.id()).toList();
        }

        return List.of();
    }
}
