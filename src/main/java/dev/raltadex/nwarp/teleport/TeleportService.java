/*
 * Handles a player's request to teleport to a warp: it enforces the teleport cooldown, then either
 * teleports at once or schedules a delayed teleport. Each delayed teleport is recorded in a
 * per-player map together with its scheduled task and starting location. The cancel methods remove
 * entries from that map and stop their tasks. Cooldown use is marked only when a teleport actually
 * happens.
 */
package dev.raltadex.nwarp.teleport;

import dev.raltadex.nwarp.config.ConfigManager;
import dev.raltadex.nwarp.config.Messages;
import dev.raltadex.nwarp.cooldown.CooldownService;
import dev.raltadex.nwarp.warp.Warp;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class TeleportService {
    private final JavaPlugin plugin;
    private final ConfigManager configManager;
    private final Messages messages;
    private final CooldownService cooldownService;
    /**
     * Holds at most one waiting teleport per player UUID, keyed so a new request or a cancel can
     * find and stop the earlier task.
     */
    private final Map<UUID, PendingTeleport> pending;

    public TeleportService(JavaPlugin plugin, ConfigManager configManager, Messages messages, CooldownService cooldownService) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.messages = messages;
        this.cooldownService = cooldownService;
        this.pending = new ConcurrentHashMap<>();
    }

    public void requestTeleport(Player player, Warp warp) {
        long remaining = cooldownService.remainingSeconds(player, configManager.getTeleportCooldownSeconds());
        // Players with the cooldown bypass permission skip this check even when seconds remain.
        if (remaining > 0L && !player.hasPermission("nwarp.bypass.cooldown")) {
            messages.send(player, "teleport.cooldown", Map.of("seconds", String.valueOf(remaining)));
            return;
        }

        Location destination = warp.toLocation();
        if (destination == null) {
            messages.send(player, "warp.invalid-world", Map.of("warp", warp.name()));
            return;
        }

        // Cancels any earlier pending teleport so a player never has two scheduled tasks.
        cancelPending(player.getUniqueId());
        int delay = configManager.getTeleportDelaySeconds();
        if (delay <= 0 || player.hasPermission("nwarp.bypass.delay")) {
            player.teleport(destination);
            cooldownService.markUsed(player);
            messages.send(player, "teleport.success", Map.of("warp", warp.name()));
            return;
        }

        messages.send(player, "teleport.delay", Map.of("seconds", String.valueOf(delay), "warp", warp.name()));
        Location start = player.getLocation().clone();
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // Removing the entry first means a cancelled teleport whose entry is already gone does
            // nothing here.
            PendingTeleport pendingTeleport = pending.remove(player.getUniqueId());
            if (pendingTeleport == null || !player.isOnline()) {
                return;
            }
            player.teleport(destination);
            cooldownService.markUsed(player);
            messages.send(player, "teleport.success", Map.of("warp", warp.name()));
        }, delay * 20L);
        pending.put(player.getUniqueId(), new PendingTeleport(start, task));
    }

    public boolean hasPending(UUID uuid) {
        return pending.containsKey(uuid);
    }

    public PendingTeleport getPending(UUID uuid) {
        return pending.get(uuid);
    }

    public void cancelPending(UUID uuid) {
        PendingTeleport pendingTeleport = pending.remove(uuid);
        if (pendingTeleport != null) {
            pendingTeleport.task().cancel();
        }
    }

    /**
     * The message is sent only when a pending teleport actually existed.
     */
    public void cancelPending(Player player, String messageKey) {
        if (hasPending(player.getUniqueId())) {
            cancelPending(player.getUniqueId());
            messages.send(player, messageKey);
        }
    }

    public void cancelAll() {
        for (PendingTeleport value : pending.values()) {
            value.task().cancel();
        }
        // Clears the map after cancelling every task, so no stale entries remain.
        pending.clear();
    }
}
