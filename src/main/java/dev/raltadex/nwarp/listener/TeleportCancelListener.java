/*
 * Cancels a player's pending delayed teleport when they change block or take damage, but only
 * while the matching config switch is on, and sends a message keyed by the cause. Both handlers
 * look up pending state in the shared TeleportService by player UUID. Events already cancelled by
 * other listeners are skipped.
 */
package dev.raltadex.nwarp.listener;

import dev.raltadex.nwarp.config.ConfigManager;
import dev.raltadex.nwarp.config.Messages;
import dev.raltadex.nwarp.teleport.PendingTeleport;
import dev.raltadex.nwarp.teleport.TeleportService;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public final class TeleportCancelListener implements Listener {
    private final ConfigManager configManager;
    private final TeleportService teleportService;
    private final Messages messages;

    public TeleportCancelListener(ConfigManager configManager, TeleportService teleportService, Messages messages) {
        this.configManager = configManager;
        this.teleportService = teleportService;
        this.messages = messages;
    }

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        if (!configManager.isCancelOnMove()) {
            return;
        }
        Player player = event.getPlayer();
        PendingTeleport pending = teleportService.getPending(player.getUniqueId());
        // If there is no pending teleport or no destination, there is nothing to compare, so the
        // event is left alone.
        if (pending == null || event.getTo() == null) {
            return;
        }
        // Only a change of block counts, so turning the head or shifting inside one block keeps
        // the teleport running.
        if (moved(event)) {
            teleportService.cancelPending(player.getUniqueId());
            messages.send(player, "teleport.cancelled-move");
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!configManager.isCancelOnDamage() || !(event.getEntity() instanceof Player player)) {
            return;
        }
        // Any damage cause counts, because the cause is never checked. Damage to a player without
        // a pending teleport is ignored.
        if (teleportService.hasPending(player.getUniqueId())) {
            teleportService.cancelPending(player.getUniqueId());
            messages.send(player, "teleport.cancelled-damage");
        }
    }

    /**
     * Compares the integer block coordinates of from and to. For example, x 10.2 to 10.9 stays in
     * block 10 and returns false, while 10.9 to 11.1 crosses into block 11 and returns true.
     */
    private boolean moved(PlayerMoveEvent event) {
        return event.getFrom().getBlockX() != event.getTo().getBlockX()
            || event.getFrom().getBlockY() != event.getTo().getBlockY()
            || event.getFrom().getBlockZ() != event.getTo().getBlockZ();
    }
}
