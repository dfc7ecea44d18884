/*
 * Builds a paged chest menu of the warps matching a search query and turns clicks on it into page
 * changes, a help message or a teleport request. open draws one page and records a per-player
 * session with the page, query and navigation slots. onClick acts only for players who have a
 * session, and onClose drops it. Reopening a page fires a close for the old one, so open must
 * store the new session after openInventory.
 */
package dev.raltadex.nwarp.gui;

import dev.raltadex.nwarp.config.ConfigManager;
import dev.raltadex.nwarp.config.Messages;
import dev.raltadex.nwarp.teleport.TeleportService;
import dev.raltadex.nwarp.util.TextUtil;
import dev.raltadex.nwarp.warp.Warp;
import dev.raltadex.nwarp.warp.WarpService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class WarpListGui implements Listener {
    private final ConfigManager configManager;
    private final Messages messages;
    private final WarpService warpService;
    private final TeleportService teleportService;
    /**
     * A player's clicks count as menu clicks only while an entry for them exists here.
     */
    private final Map<UUID, GuiSession> sessions;

    public WarpListGui(ConfigManager configManager, Messages messages, WarpService warpService, TeleportService teleportService) {
        this.configManager = configManager;
        this.messages = messages;
        this.warpService = warpService;
        this.teleportService = teleportService;
        this.sessions = new ConcurrentHashMap<>();
    }

    public void open(Player player, int page, String query) {
        List<Warp> warps = warpService.search(query);
        int pageSize = configManager.getGuiWarpsPerPage();
        // There is always at least one page, even when nothing matches. For example, 23 warps at
        // 10 per page gives ceil(2.3) = 3 pages, and a requested page 5 is clamped to 3 and page 0
        // to 1.
        int maxPage = Math.max(1, (int) Math.ceil(warps.size() / (double) pageSize));
        int currentPage = Math.max(1, Math.min(page, maxPage));

        String title = configManager.getGuiTitle()
                .replace("{page}", String.valueOf(currentPage))
                .replace("{max}", String.valueOf(maxPage));
        if (query != null && !query.isBlank()) {
            title = title + " &7[" + query + "]";
        }

        int rows = configManager.getGuiRows();
        int size = rows * 9;
        // Navigation uses the bottom row. With 6 rows the size is 54, so previous, search and next
        // sit in slots 45, 49 and 53.
        int barStart = Math.max(0, size - 9);
        int prevSlot = barStart;
        int searchSlot = barStart + 4;
        int nextSlot = barStart + 8;

        Inventory inventory = Bukkit.createInventory(null, size, TextUtil.color(title));

        // The page's warps fill slots from 0 upward. On page 3 of the example above, list indices
        // 20 to 22 land in slots 0 to 2.
        int from = (currentPage - 1) * pageSize;
        int to = Math.min(from + pageSize, warps.size());

        for (int i = from; i < to; i++) {
            Warp warp = warps.get(i);
            inventory.setItem(i - from, createWarpItem(warp));
        }

        if (currentPage > 1) {
            inventory.setItem(prevSlot, createNavItem(Material.ARROW, "&ePoprzednia strona", List.of("&7Strona " + (currentPage - 1))));
        }

        inventory.setItem(searchSlot, createNavItem(Material.COMPASS, "&bWyszukiwanie", List.of(
                "&7/warps <fraza>",
                "&7Aktualnie: " + (query == null || query.isBlank() ? "brak" : query)
        )));

        if (currentPage < maxPage) {
            inventory.setItem(nextSlot, createNavItem(Material.ARROW, "&eNastepna strona", List.of("&7Strona " + (currentPage + 1))));
        }

        // Opening closes the previous page first, whose close handler clears the session
        player.openInventory(inventory);
        // A null query is stored as an empty string, so the session always holds a non-null query
        // for page changes.
        sessions.put(player.getUniqueId(), new GuiSession(currentPage, query == null ? "" : query, warps, prevSlot, searchSlot, nextSlot));
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        GuiSession session = sessions.get(player.getUniqueId());
        if (session == null) {
            return;
        }

        // Clicks are cancelled as soon as a session exists, even clicks in the player's own
        // inventory, so no item can be moved. Only clicks in the top menu go further.
        event.setCancelled(true);
        if (event.getClickedInventory() == null || event.getView().getTopInventory() != event.getClickedInventory()) {
            return;
        }

        // Empty slots are ignored, which includes an arrow slot left blank on the first or last
        // page.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
            return;
        }

        // Raw slots of the top inventory equal its slot indices, so they compare directly with the
        // stored navigation slots.
        int slot = event.getRawSlot();
        if (slot == session.prevSlot()) {
            open(player, session.page() - 1, session.query());
            return;
        }

        if (slot == session.nextSlot()) {
            open(player, session.page() + 1, session.query());
            return;
        }

        if (slot == session.searchSlot()) {
            messages.send(player, "gui.search-help");
            return;
        }

        // The warp is looked up again by name rather than taken from the page. A warp removed
        // since the page was drawn gives the not-found message, and permission is checked again.
        String name = extractWarpName(event.getCurrentItem());
        if (name == null) {
            return;
        }

        Warp warp = warpService.find(name).orElse(null);
        if (warp == null) {
            messages.send(player, "warp.not-found", Map.of("warp", name));
            return;
        }

        if (!player.hasPermission(warp.effectivePermission()) && !player.hasPermission("nwarp.bypass.permission")) {
            messages.send(player, "warp.no-permission", Map.of("permission", warp.effectivePermission()));
            return;
        }

        // Closing first fires onClose, which removes the session before the teleport is requested.
        player.closeInventory();
        teleportService.requestTeleport(player, warp);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        // Runs for every inventory the player closes, including a page that open is replacing.
        sessions.remove(event.getPlayer().getUniqueId());
    }

    private ItemStack createWarpItem(Warp warp) {
        ItemStack item = new ItemStack(Material.ENDER_PEARL);
        ItemMeta meta = item.getItemMeta();
        // The name is prefixed only with a colour code, which extractWarpName strips again to
        // recover it.
        meta.setDisplayName(TextUtil.color("&a" + warp.name()));
        List<String> lore = new ArrayList<>();
        lore.add(TextUtil.color("&7Kategoria: &f" + warp.category().toLowerCase(Locale.ROOT)));
        lore.add(TextUtil.color("&7Permission: &f" + warp.effectivePermission()));
        lore.add(TextUtil.color("&7Kliknij aby sie teleportowac"));
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createNavItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(TextUtil.color(name));
        List<String> colored = new ArrayList<>();
        for (String line : lore) {
            colored.add(TextUtil.color(line));
        }
        meta.setLore(colored);
        item.setItemMeta(meta);
        return item;
    }

    private String extractWarpName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        // An item without a display name gives null, which onClick treats as a click on nothing.
        if (meta == null || !meta.hasDisplayName()) {
            return null;
        }
        return ChatColor.stripColor(meta.getDisplayName());
    }

    /**
     * State of one open page: its number, query, matched warps and the three navigation slot
     * indices.
     */
    private record GuiSession(int page, String query, List<Warp> warps, int prevSlot, int searchSlot, int nextSlot) {
    }
}
