/*
 * Immutable warp data: a world name, position, view angles, category, permission and creation
 * details.
 */
package dev.raltadex.nwarp.warp;

import dev.raltadex.nwarp.util.TextUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public record Warp(
    String name,
    String world,
    double x,
    double y,
    double z,
    float yaw,
    float pitch,
    String category,
    String permission,
    String createdBy,
    long createdAt
) {
    public Location toLocation() {
        // Returns null instead of a Location when no world with that name is loaded, so callers
        // must check the result.
        World targetWorld = Bukkit.getWorld(world);
        if (targetWorld == null) {
            return null;
        }
        return new Location(targetWorld, x, y, z, yaw, pitch);
    }

    public String effectivePermission() {
        // A null or blank permission falls back to nwarp.use. followed by the name as normalized
        // by TextUtil.
        if (permission == null || permission.isBlank()) {
            return "nwarp.use." + TextUtil.normalize(name);
        }
        return permission;
    }
}
