// Stand-in for a Minecraft server, not the product: loads the plug-in from its plugin.yml, holds one world
// and one player, runs ticks and reads console lines (README, "The stand-in server") so nWarp can be tried.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface the server software implements; this concrete class also reads
 * plugin.yml, constructs and enables the main class and drives it from text lines.
 */
public final class Server {
    private final Consumer<String> out;
    private final World world = new World("world");
    private final Map<String, Command> commands = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Player player;
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print("[Konsola] " + ChatColor.stripColor(message));
        }
    };

    public Server(File root, Consumer<String> out) throws Exception {
        this.out = out;
        Bukkit.server = this;
        player = new Player(this, new Location(world, 0, 64, 0, 0, 0));
        Map<String, Object> description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new Command((String) name));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = in.readLine();
        while (line != null && !line.equals("stop")) {
            server.run(line);
            line = in.readLine();
        }
        server.run("stop");
    }

    public void run(String line) throws InterruptedException {
        Location before = player.getLocation();
        String[] words = line.trim().split(" ");
        switch (words[0]) {
            case "tab" -> complete(line.substring(line.indexOf('/') + 1));
            case "perm" -> player.addPermission(words[1]);
            case "click" -> {
                if (player.getOpenInventory() != null) {
                    InventoryView view = new InventoryView(player.getOpenInventory());
                    InventoryClickEvent event = new InventoryClickEvent(player, view, Integer.parseInt(words[1]));
                    pluginManager.callEvent(event);
                    if (!event.isCancelled()) {
                        print("[GUI] Klikniecie w slot " + words[1] + " nie zablokowane: przedmiot moze sie przeniesc");
                    }
                }
            }
            case "close" -> player.closeInventory();
            case "move" -> {
                Location to = new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), before.yaw(), before.pitch());
                PlayerMoveEvent event = new PlayerMoveEvent(player, before, to);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.teleport(to);
                }
            }
            case "damage" -> pluginManager.callEvent(new EntityDamageEvent(player));
            case "wait" -> {
                for (int tick = 0; tick < Integer.parseInt(words[1]) * 20; tick++) {
                    Thread.sleep(50);
                    scheduler.tick();
                }
            }
            case "stop" -> plugin.onDisable();
            default -> dispatch(line.startsWith("/") ? player : console, words);
        }
        if (player.getLocation() != before) {
            print("Gracz stoi na: " + player.getLocation());
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        String name = words[0].replaceFirst("^/", "");
        Command command = commands.get(name);
        if (command == null) {
            print("Nieznana komenda: " + name);
            return;
        }
        command.getExecutor().onCommand(sender, command, name, Arrays.copyOfRange(words, 1, words.length));
    }

    private void complete(String typed) {
        String[] words = typed.split(" ", -1);
        Command command = commands.get(words[0]);
        List<String> completions = command == null ? List.of()
                : command.getExecutor().onTabComplete(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        print("[Tab] " + String.join(", ", completions));
    }

    public void print(String line) {
        out.accept(line);
    }

    /**
     * Only the one world named "world" is returned; any other name gives null, as Bukkit returns
     * for a world that is not loaded, so world_nether always counts as unloaded.
     */
    public World getWorld(String name) {
        return world.name().equals(name) ? world : null;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
