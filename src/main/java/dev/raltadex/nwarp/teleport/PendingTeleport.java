/*
 * Pairs a delayed teleport's start location with its scheduled Bukkit task.
 */
package dev.raltadex.nwarp.teleport;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitTask;

public record PendingTeleport(Location start, BukkitTask task) {
}
