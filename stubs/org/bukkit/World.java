// Stand-in for the Bukkit API: just what nWarp calls, for building and trying it without a Minecraft server.
package org.bukkit;

public record World(String name) {
}
