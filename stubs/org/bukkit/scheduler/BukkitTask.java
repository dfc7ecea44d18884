// Stand-in for the Bukkit API: just what nWarp calls, for building and trying it without a Minecraft server.
package org.bukkit.scheduler;

public final class BukkitTask {
    final Runnable runnable;
    final long dueTick;
    boolean cancelled;

    BukkitTask(Runnable runnable, long dueTick) {
        this.runnable = runnable;
        this.dueTick = dueTick;
    }

    public void cancel() {
        cancelled = true;
    }
}
