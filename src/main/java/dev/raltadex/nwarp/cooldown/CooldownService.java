/*
 * Records the time each player last used a cooldown-bound action, keyed by UUID; remainingSeconds
 * only reads, so markUsed must be called separately to start a cooldown.
 */
package dev.raltadex.nwarp.cooldown;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public final class CooldownService {
    private final Map<UUID, Long> cooldowns = new ConcurrentHashMap<>();

    public long remainingSeconds(Player player, int cooldownSeconds) {
        Long lastUse = cooldowns.get(player.getUniqueId());
        if (lastUse == null || cooldownSeconds <= 0) {
            return 0L;
        }

        // Integer division truncates, so with an 8-second cooldown and 2.9 seconds elapsed,
        // elapsed is 2 and 6 seconds remain.
        long elapsed = (System.currentTimeMillis() - lastUse) / 1000L;
        long remaining = cooldownSeconds - elapsed;
        return Math.max(0L, remaining);
    }

    public void markUsed(Player player) {
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis());
    }
}
