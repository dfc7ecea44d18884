// Stand-in for the Bukkit API: just what nWarp calls, for building and trying it without a Minecraft server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        BukkitTask task = new BukkitTask(runnable, currentTick + delay);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        List<BukkitTask> due = new ArrayList<>();
        tasks.removeIf(task -> task.cancelled || task.dueTick <= currentTick && due.add(task));
        for (BukkitTask task : due) {
            if (!task.cancelled) {
                task.runnable.run();
            }
        }
    }
}
