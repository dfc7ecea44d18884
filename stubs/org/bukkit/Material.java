// Stand-in for the Bukkit API: just what nWarp calls, for building and trying it without a Minecraft server.
package org.bukkit;

public enum Material {
    AIR,
    ARROW,
    COMPASS,
    ENDER_PEARL
}
