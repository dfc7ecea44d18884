// Stand-in for the Bukkit API: just what nWarp calls, for building and trying it without a Minecraft server.
package org.bukkit;

public record Location(World world, double x, double y, double z, float yaw, float pitch) {
    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    /**
     * Bukkit prints Location{world=...}; this prints name x y z.
     */
    @Override
    public String toString() {
        return world.name() + " " + x + " " + y + " " + z;
    }
}
