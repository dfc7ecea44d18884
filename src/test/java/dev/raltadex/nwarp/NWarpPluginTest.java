/*
 * Runs the plugin end to end: each test writes warps.yml into a fresh plugin folder, builds a
 * Server that loads and enables the plugin, feeds it text lines and compares what it prints. Lines
 * starting with "/" run as the player; perm, wait, move, damage, click, close, tab and stop drive
 * the player, ticks, GUI and shutdown; any other line runs as the console. restart disables the
 * plugin, edits config.yml and starts a new Server on the same folder, so later assertions check
 * persisted state. The database tests save warps through SqlWarpRepository first, then switch the
 * configured storage type.
 */
package dev.raltadex.nwarp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.raltadex.nwarp.storage.ConnectionFactory;
import dev.raltadex.nwarp.storage.DatabaseConfig;
import dev.raltadex.nwarp.storage.DatabaseType;
import dev.raltadex.nwarp.storage.MySqlConnectionFactory;
import dev.raltadex.nwarp.storage.SqlWarpRepository;
import dev.raltadex.nwarp.storage.SqliteConnectionFactory;
import dev.raltadex.nwarp.warp.Warp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NWarpPluginTest {
    /**
     * Five warps in three categories: kopalnia's "Shop" differs from sklep's "shop" only in case,
     * nether lies in world_nether, which the Server never loads, and Spawn is capitalised while
     * tests type it in lower case.
     */
    private static final String WARPS = """
            warps:
              Spawn: {world: world, x: 10.5, y: 64, z: -3, category: default}
              sklep: {world: world, x: 100, y: 70, z: 100, category: shop}
              kopalnia: {world: world, x: -50, y: 30, z: 20, category: Shop}
              arena: {world: world, x: 0, y: 80, z: 300, category: event}
              nether: {world: world_nether, x: 0, y: 64, z: 0, category: default}
            """;

    /**
     * Each test gets its own directory, so config edits and database files never reach another
     * test.
     */
    @TempDir
    File root;
    /**
     * Outlives restarts because each new Server receives the same consumer.
     */
    private final List<String> out = new ArrayList<>();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Must match the folder the Server builds from the name in plugin.yml.
        Path folder = root.toPath().resolve("plugins/nWarp");
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("warps.yml"), WARPS);
        // The constructor already enables the plugin, so warps.yml must exist before this.
        server = new Server(root, out::add);
    }

    /**
     * Clearing first makes the result hold only these lines' output; the copy survives the next
     * clear.
     */
    private List<String> run(String... lines) throws InterruptedException {
        out.clear();
        for (String line : lines) {
            server.run(line);
        }
        return List.copyOf(out);
    }

    /**
     * Replacements are find/replace pairs applied in order to the whole text, e.g.
     * ("warps-per-page: 45", "warps-per-page: 2"); an odd count throws on the missing partner.
     * Output of stop and the new start is dropped by the next run.
     */
    private void restart(String... replacements) throws Exception {
        server.run("stop");
        Path config = root.toPath().resolve("plugins/nWarp/config.yml");
        String text = Files.readString(config);
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(config, text);
        server = new Server(root, out::add);
    }

    @Test
    void warpWaitsForTheDelayThenTeleportsAndStartsTheCooldown() throws Exception {
        // After 40 of the 60 delay ticks nothing has happened yet.
        assertEquals(List.of("[Gracz] Teleport na Spawn za 3 s. Nie ruszaj sie."),
                run("perm nwarp.use.spawn", "/warp spawn", "wait 2"));
        // The last 20 ticks finish the delay; the position line is printed because the player's
        // Location changed.
        assertEquals(List.of("[Gracz] Przeteleportowano na Spawn.", "Gracz stoi na: world 10.5 64.0 -3.0"), run("wait 1"));
        assertEquals(List.of("[Gracz] Musisz poczekac jeszcze 8 s."), run("/warp spawn"));
        // Both bypasses skip the delay message and the running cooldown.
        assertEquals(List.of("[Gracz] Przeteleportowano na Spawn.", "Gracz stoi na: world 10.5 64.0 -3.0"),
                run("perm nwarp.bypass.cooldown", "perm nwarp.bypass.delay", "/warp spawn"));
    }

    @Test
    void warpRefusesWithoutPermissionUnknownWarpUnloadedWorldAndFromTheConsole() throws Exception {
        // In order: no nwarp.use.sklep, unknown name, world_nether unloaded despite its
        // permission, the unslashed line comes from the console, and nwarp.bypass.permission
        // unlocks sklep.
        assertEquals(List.of(
                "[Gracz] Nie masz uprawnienia nwarp.use.sklep.",
                "[Gracz] Warp nope nie istnieje.",
                "[Gracz] Swiat warpu nether nie jest wczytany.",
                "[Konsola] Ta komenda jest tylko dla graczy.",
                "[Gracz] Teleport na sklep za 3 s. Nie ruszaj sie."
        ), run("/warp sklep", "/warp nope", "perm nwarp.use.nether", "/warp nether", "warp spawn",
                "perm nwarp.bypass.permission", "/warp sklep"));
    }

    @Test
    void pendingTeleportIsCancelledByAStepToAnotherBlockAndByDamage() throws Exception {
        // From block (0, 64, 0), moving to 0.5 64 0.9 floors to the same block, so the teleport
        // stays pending; 1 64 0 enters block x = 1 and cancels it. The second request dies to
        // damage, and wait 3 prints nothing.
        assertEquals(List.of(
                "[Gracz] Teleport na Spawn za 3 s. Nie ruszaj sie.",
                "Gracz stoi na: world 0.5 64.0 0.9",
                "[Gracz] Teleport anulowany: poruszyles sie.",
                "Gracz stoi na: world 1.0 64.0 0.0",
                "[Gracz] Teleport na Spawn za 3 s. Nie ruszaj sie.",
                "[Gracz] Teleport anulowany: otrzymales obrazenia."
        ), run("perm nwarp.use.spawn", "/warp spawn", "move 0.5 64 0.9", "move 1 64 0", "/warp spawn", "damage", "wait 3"));
    }

    @Test
    void guiListsWarpsByCategoryWeightThenNamePagesAndTeleportsOnClick() throws Exception {
        // Two per page gives three pages: nether and Spawn (default), kopalnia and sklep (shop),
        // arena (event).
        restart("warps-per-page: 45", "warps-per-page: 2");
        List<String> first = run("/warp");
        // Index 0 is the title; nether before Spawn shows names compare ignoring case.
        assertEquals("[GUI] 0: nether | Kategoria: default | Permission: nwarp.use.nether | Kliknij aby sie teleportowac", first.get(1));
        assertEquals(List.of("[GUI] Warpy 1/3", "[GUI] 1: Spawn", "[GUI] 49: Wyszukiwanie", "[GUI] 53: Nastepna strona"),
                first.stream().map(line -> line.split(" \\|")[0]).filter(line -> !line.contains(": nether")).toList());
        // kopalnia's "Shop" is shown as "shop"; page 2 adds previous-page in slot 45.
        assertTrue(run("click 53").containsAll(List.of("[GUI] Warpy 2/3", "[GUI] 0: kopalnia | Kategoria: shop | Permission: nwarp.use.kopalnia | Kliknij aby sie teleportowac",
                "[GUI] 1: sklep | Kategoria: shop | Permission: nwarp.use.sklep | Kliknij aby sie teleportowac", "[GUI] 45: Poprzednia strona | Strona 1")));
        List<String> last = run("click 53");
        assertTrue(last.contains("[GUI] Warpy 3/3") && last.get(1).startsWith("[GUI] 0: arena |") && !last.toString().contains("53:"));
        // No click prints the Server's "nie zablokowane" line, so the plugin cancels each of them;
        // slot 60 adds no output.
        assertEquals(List.of("[Gracz] Wyszukaj warpy: /warps <fraza>", "[Gracz] Nie masz uprawnienia nwarp.use.arena."),
                run("click 60", "click 49", "click 0"));
        // The second click adds no message and one teleport completes.
        assertEquals(List.of("[Gracz] Teleport na arena za 3 s. Nie ruszaj sie.", "[Gracz] Przeteleportowano na arena.",
                "Gracz stoi na: world 0.0 80.0 300.0"), run("perm nwarp.use.arena", "click 0", "click 0", "wait 3"));
    }

    @Test
    void warpsSearchShowsOnlyMatchingNamesOrCategoriesAndPagingKeepsThePhrase() throws Exception {
        restart("warps-per-page: 45", "warps-per-page: 2");
        // "p" matches Spawn, kopalnia and sklep, so three results fill two pages and paging keeps
        // "[p]" in the title.
        List<String> found = run("/warps p", "click 53");
        assertEquals(List.of("[GUI] Warpy 1/2 [p]", "[GUI] 0: Spawn", "[GUI] 1: kopalnia", "[GUI] 49: Wyszukiwanie", "[GUI] 53: Nastepna strona",
                "[GUI] Warpy 2/2 [p]", "[GUI] 0: sklep", "[GUI] 45: Poprzednia strona", "[GUI] 49: Wyszukiwanie"),
                found.stream().map(line -> line.split(" \\|")[0]).toList());
        assertTrue(found.contains("[GUI] 49: Wyszukiwanie | /warps <fraza> | Aktualnie: p"));
        // "shop" matches kopalnia's "Shop" and sklep regardless of case; two warps fit one page.
        assertEquals("[GUI] Warpy 1/1 [shop]", run("/warps shop").get(0));
    }

    @Test
    void delwarpDeletesInAnyCaseAndTheWarpStaysGoneAfterRestart() throws Exception {
        // The first call lacks nwarp.delwarp; "spawn" deletes "Spawn", and the repeat reports the
        // typed name missing.
        assertEquals(List.of(
                "[Gracz] Nie masz uprawnien do tej komendy.",
                "[Gracz] Uzycie: /delwarp <nazwa>",
                "[Gracz] Usunieto warp spawn.",
                "[Gracz] Warp spawn nie istnieje."
        ), run("/delwarp spawn", "perm nwarp.delwarp", "/delwarp", "/delwarp spawn", "/delwarp spawn"));
        restart();
        assertEquals(List.of("[Konsola] Warpy: nether, kopalnia, sklep, arena"), run("warpadmin list"));
    }

    @Test
    void warpadminListsShowsAndChangesWarpsAndTheChangesSurviveRestart() throws Exception {
        // The Server's console holds every permission, so only the player is refused; SHOP is
        // accepted and kept as typed, and "default" gives arena nwarp.use.arena.
        assertEquals(List.of(
                "[Gracz] Nie masz uprawnien do tej komendy.",
                "[Konsola] Uzycie: /warpadmin <list|info <warp>|setcategory <warp> <kategoria>|setpermission <warp> <permission|default>>",
                "[Konsola] Warpy: nether, Spawn, kopalnia, sklep, arena",
                "[Konsola] Kategoria nope nie istnieje.",
                "[Konsola] Warp nope nie istnieje.",
                "[Konsola] Kategoria warpu spawn ustawiona na SHOP.",
                "[Konsola] Permission warpu spawn ustawione na vip.spawn.",
                "[Konsola] Permission warpu arena ustawione na nwarp.use.arena."
        ), run("/warpadmin list", "warpadmin", "warpadmin list", "warpadmin setcategory spawn nope", "warpadmin setcategory nope shop",
                "warpadmin setcategory spawn SHOP", "warpadmin setpermission spawn vip.spawn", "warpadmin setpermission arena default"));
        restart();
        // After restart Spawn sorts after sklep among shop warps, again ignoring case, and "SPAWN"
        // finds it.
        assertEquals(List.of(
                "[Konsola] Warp Spawn: kategoria SHOP, permission vip.spawn, swiat world, utworzyl console",
                "[Konsola] Warpy: nether, kopalnia, sklep, Spawn, arena"
        ), run("warpadmin info SPAWN", "warpadmin list"));
    }

    @Test
    void tabCompletesWarpNamesSubcommandsAndCategories() throws Exception {
        // Prefixes match ignoring case; the trailing space yields an empty argument because the
        // Server splits with limit -1, listing every subcommand; categories offer default and shop
        // but not event.
        assertEquals(List.of("[Tab] Spawn, sklep", "[Tab] list, info, setcategory, setpermission", "[Tab] kopalnia",
                "[Tab] default, shop", "[Tab] Spawn"),
                run("tab /warp s", "tab /warpadmin ", "tab /warpadmin info K", "tab /warpadmin setcategory spawn ", "tab /delwarp SP"));
    }

    @Test
    void storesWarpsInSqlite() throws Exception {
        storesWarpsInDatabase(new SqliteConnectionFactory(new File(root, "plugins/nWarp/warps.db")), "type: YAML", "type: SQLITE");
    }

    @Test
    void storesWarpsInMariaDb() throws Exception {
        DatabaseConfig mariaDb = new DatabaseConfig(DatabaseType.MYSQL, "", "127.0.0.1", 3306, "nwarp", "nwarp", "nwarp", "");
        storesWarpsInDatabase(new MySqlConnectionFactory(mariaDb), "type: YAML", "type: MYSQL", "username: root", "username: nwarp",
                "password: ''", "password: nwarp");
    }

    /**
     * Warps saved straight to the database are all the plugin sees after restart; the YAML warps
     * vanish.
     */
    private void storesWarpsInDatabase(ConnectionFactory connectionFactory, String... settings) throws Exception {
        SqlWarpRepository repository = new SqlWarpRepository(connectionFactory);
        // Spawn's empty permission is shown as nwarp.use.spawn.
        repository.save(new Warp("Spawn", "world", 10.5, 64, -3, 90, 0, "default", "", "Admin", 1L));
        repository.save(new Warp("sklep", "world", 100, 70, 100, 0, 0, "shop", "nwarp.use.sklep", "Admin", 2L));
        restart(settings);
        // Title and search lines are filtered; the unslashed delwarp runs as the console.
        assertEquals(List.of(
                "[Konsola] Warpy: Spawn, sklep",
                "[GUI] 0: Spawn | Kategoria: default | Permission: nwarp.use.spawn | Kliknij aby sie teleportowac",
                "[GUI] 1: sklep | Kategoria: shop | Permission: nwarp.use.sklep | Kliknij aby sie teleportowac",
                "[Gracz] Przeteleportowano na Spawn.",
                "Gracz stoi na: world 10.5 64.0 -3.0",
                "[Konsola] Kategoria warpu Spawn ustawiona na shop.",
                "[Konsola] Usunieto warp sklep.",
                "[Konsola] Warp sklep nie istnieje."
        ), run("warpadmin list", "/warp", "close", "perm nwarp.use.spawn", "perm nwarp.bypass.delay", "/warp spawn",
                "warpadmin setcategory Spawn shop", "delwarp sklep", "delwarp sklep").stream().filter(line -> !line.matches("\\[GUI] (Warpy|49).*")).toList());
        // The category change, the deletion and the creator Admin are read back from the database.
        restart();
        assertEquals(List.of("[Konsola] Warp Spawn: kategoria shop, permission nwarp.use.spawn, swiat world, utworzyl Admin",
                "[Konsola] Warp sklep nie istnieje."), run("warpadmin info spawn", "warpadmin info sklep"));
    }
}
