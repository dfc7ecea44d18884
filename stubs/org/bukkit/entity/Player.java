// Stand-in for the Bukkit API: just what nWarp calls, for building and trying it without a Minecraft server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Player implements CommandSender {
    private final Server server;
    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private Inventory openInventory;

    public Player(Server server, Location location) {
        this.server = server;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    /**
     * Only permissions added through addPermission count, unlike Bukkit, where operator status and
     * a permission's default can also grant it.
     */
    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[Gracz] " + ChatColor.stripColor(message));
    }

    /**
     * Always succeeds and fires no event, unlike Bukkit, where a cancelled PlayerTeleportEvent
     * makes this return false.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isOnline() {
        return true;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        server.print("[GUI] " + ChatColor.stripColor(inventory.getTitle()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                String lore = String.join(" | ", item.getItemMeta().getLore());
                server.print("[GUI] " + slot + ": " + ChatColor.stripColor(item.getItemMeta().getDisplayName() + " | " + lore));
            }
        }
    }

    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            server.getPluginManager().callEvent(new InventoryCloseEvent(this));
        }
    }
}
