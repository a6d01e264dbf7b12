/*
 * Each test builds world folders in a temporary server root, starts the server with WorldLoader,
 * joins Steve with op and Alex without, and drives the plugin through console lines and inventory
 * clicks. The helpers read back the world_loader file of a folder and the loaded World objects.
 * The tests show which folders count as worlds, the /wl actions and their help and error lines,
 * the permission check, the paged menu with its context menu for each world, and how the
 * world_loader files are kept up to date and written when the plugin is disabled.
 */
package com.gmail.holubvojtech.wl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Difficulty;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** WorldLoader as the stand-in server loads it, driven by console lines. */
class WorldLoaderTest {

    /**
     * The reply to every refused action, including the menu and help.
     */
    static final String DENIED = "You don't have a permission to do that";

    @TempDir
    File dir;
    final List<String> out = new ArrayList<>();
    Console console;

    /** A world folder as the server leaves it, with a world_loader file unless it is null. */
    void folder(String name, String dimension, String worldLoader) throws IOException {
        new File(dir, name + "/" + dimension).mkdirs();
        Files.writeString(new File(dir, name + "/level.dat").toPath(), "");
        if (worldLoader != null) Files.writeString(new File(dir, name + "/world_loader").toPath(), worldLoader);
    }

    /**
     * Only Steve passes the permission checks; the join lines are discarded.
     */
    void start() {
        console = new Console(dir, out::add);
        console.server.loadPlugin(new File("target/classes"));
        run("join Steve op", "join Alex");
    }

    List<String> run(String... lines) {
        out.clear();
        for (String line : lines)
            console.line(line);
        return new ArrayList<>(out);
    }

    YamlConfiguration worldLoader(String world) {
        return YamlConfiguration.loadConfiguration(new File(dir, world + "/world_loader"));
    }

    World world(String name) {
        return console.server.getWorld(name);
    }

    @Test
    void startAutoLoadsTheWorldsMarkedLoad() throws IOException {
        // load: true makes the plugin load the world at start and apply its file: pvp false, and
        // difficulty 3, which is HARD. load: false or a missing file leaves the world unloaded.
        folder("auto", "DIM-1", "load: true\npvp: false\ndifficulty: 3\nenvironment: -1\n");
        folder("manual", "region", "load: false\n");
        folder("plain", "region", null);
        start();
        // The list is sorted by name, and the main world counts as loaded.
        assertEquals(List.of("[Steve] Available worlds:", "[Steve] - 'auto': Loaded", "[Steve] - 'manual': Not loaded",
                "[Steve] - 'plain': Not loaded", "[Steve] - 'world': Loaded"), run("Steve /worldloader list"));
        assertFalse(world("auto").getPVP());
        assertEquals(Difficulty.HARD, world("auto").getDifficulty());
    }

    @Test
    void helpIsPrintedForHelpTheConsoleUnknownActionsAndWrongCounts() {
        start();
        List<String> help = run("/wl help");
        assertEquals("[console] WorldLoader v1.0", help.get(0));
        // The help is 13 lines, starting with the version line.
        assertEquals(13, help.size());
        // Help is printed for no action, an unknown action, extra arguments to list or here,
        // create with two arguments, and missing arguments. create takes one, three or four
        // arguments, as createMakesAndLoadsTheWorldWithItsFolderAndFile shows.
        for (String line : new String[] {"/wl", "/wl jump", "/wl list all", "/wl here now", "/wl create a b", "/wl load",
                "/wl time world", "/wl pvp world", "/wl difficulty"})
            assertEquals(help, run(line), line);
        assertEquals("[Steve] WorldLoader v1.0", run("Steve /wl help").get(0));
    }

    @Test
    void listAndHere() throws IOException {
        folder("nether", "DIM-1", null);
        folder("end", "DIM1", null);
        folder("noDimension", "data", null);
        new File(dir, "noLevel/region").mkdirs();
        start();
        // noDimension has only a data folder and noLevel has no level.dat, so neither is listed.
        assertEquals(List.of("[console] Available worlds:", "[console] - 'end': Not loaded", "[console] - 'nether': Not loaded",
                "[console] - 'world': Loaded"), run("/wl list"));
        // here prints whole block coordinates: 3.5 gives 3, and -1.5 gives -2, the block below.
        assertEquals(List.of("[Steve] Current world: world@3,70,-2"), run("move Steve 3.5 70 -1.5", "Steve /wl here"));
        assertEquals(List.of("[console] You are not a player"), run("/wl here"));
    }

    @Test
    void createMakesAndLoadsTheWorldWithItsFolderAndFile() {
        start();
        // With only a name the world is normal, environment 0, and marked load: true.
        assertEquals(List.of("[Steve] Creating world...", "[Steve] World was successfully created"), run("Steve /wl create plain"));
        assertEquals(0, worldLoader("plain").getInt("environment"));
        assertTrue(worldLoader("plain").getBoolean("load"));
        assertTrue(new File(dir, "plain/region").isDirectory());

        // nether gets a DIM-1 folder and environment -1; end gets environment 1. flat and default
        // are taken as generators, and 42 as the seed.
        run("Steve /wl create hot nether flat 42", "Steve /wl create far end default");
        assertTrue(new File(dir, "hot/DIM-1").isDirectory());
        assertEquals(World.Environment.NETHER.getId(), worldLoader("hot").getInt("environment"));
        assertEquals(1, worldLoader("far").getInt("environment"));

        run("Steve /wl create empty normal void");
        // The generator name is stored in the file.
        assertEquals("void", worldLoader("empty").getString("generator"));
        // A world made with the void generator is entered at 0,50,0.
        assertEquals(List.of("[Steve] is at empty 0.0,50.0,0.0"), run("Steve /wl tp empty"));
    }

    @Test
    void createRefusesAnExistingWorldAndInvalidValues() {
        start();
        assertEquals(List.of("[Steve] World already exists"), run("Steve /wl create world"));
        // Only letters, digits, _ and - are allowed in a name.
        assertEquals(List.of("[Steve] Invalid name allowed: A-Z a-z 0-9 _ -"), run("Steve /wl create my.world"));
        assertEquals(List.of("[Steve] Invalid world environment"), run("Steve /wl create new moon default"));
        // A generator is looked up as a plugin, which must be enabled and must give a generator.
        assertEquals(List.of("[Steve] Could not set generator for world 'new': plugin 'Other' is not enabled", "[Steve] Cannot set generator"),
                run("Steve /wl create new normal Other"));
        assertEquals(List.of("[Steve] Could not set generator for world 'new': plugin 'WorldLoader' has no generator",
                "[Steve] Cannot set generator"), run("Steve /wl create new normal WorldLoader"));
        assertEquals(List.of("[Steve] Invalid seed"), run("Steve /wl create new normal flat seed"));
        // None of the refused creates left a folder behind.
        assertFalse(new File(dir, "new").exists());
    }

    @Test
    void loadUnloadAndDeleteKeepTheFileUpToDate() throws IOException {
        folder("other", "region", "load: false\npvp: false\n");
        start();
        // Loading writes load: true and applies pvp false from the file.
        assertEquals(List.of("[Steve] World was successfully loaded"), run("Steve /wl load other"));
        assertTrue(worldLoader("other").getBoolean("load"));
        assertFalse(world("other").getPVP());
        assertEquals(List.of("[Steve] World is already loaded"), run("Steve /wl load other"));

        // Unloading first moves the players in that world, here Alex, to the main world's spawn at
        // 0.5,64.0,0.5.
        assertEquals(List.of("[Alex] is at world 0.5,64.0,0.5", "[Steve] World was successfully unloaded"),
                run("move Alex 5 70 5 other", "Steve /wl unload other"));
        // Unloading writes load: false and the world is gone from the server.
        assertFalse(worldLoader("other").getBoolean("load"));
        assertNull(world("other"));
        assertEquals(List.of("[Steve] World is already unloaded"), run("Steve /wl unload other"));
        // The main world cannot be unloaded.
        assertTrue(run("Steve /wl unload world").contains("[Steve] Cannot unload this world"));

        for (String action : new String[] {"load", "unload", "delete"})
            assertEquals(List.of("[Steve] World not found"), run("Steve /wl " + action + " nowhere"));
        // Deleting removes the whole folder.
        assertEquals(List.of("[Steve] World was successfully deleted"), run("Steve /wl delete other"));
        assertFalse(new File(dir, "other").exists());
    }

    @Test
    void tpTimeDifficultyAndPvp() throws IOException {
        folder("off", "region", null);
        start();
        // Without coordinates tp uses the spawn, 0.5,64.0,0.5, and given coordinates are used
        // exactly.
        assertEquals(List.of("[Steve] is at world 0.5,64.0,0.5"), run("Steve /wl tp world"));
        assertEquals(List.of("[Steve] is at world 1.5,2.0,3.0"), run("Steve /wl tp world 1.5 2 3"));
        // With a player name the console can teleport that player, and the sender gets a
        // confirmation.
        assertEquals(List.of("[Alex] is at world 0.5,64.0,0.5", "[console] Player was successfully teleported"), run("/wl tp world Alex"));
        assertEquals(List.of("[Alex] is at world 4.0,5.0,6.0", "[Steve] Player was successfully teleported"),
                run("Steve /wl tp world Alex 4 5 6"));
        assertEquals(List.of("[Steve] Player not found"), run("Steve /wl tp world Bob"));
        // With three numbers expected, x is not taken as a player name, so the position is
        // invalid.
        assertEquals(List.of("[Steve] Invalid position"), run("Steve /wl tp world x 2 3"));
        assertEquals(List.of("[Steve] Invalid position"), run("Steve /wl tp world Alex 1 y 3"));

        assertEquals(List.of("[Steve] Time was successfully changed"), run("Steve /wl time world 6000"));
        assertEquals(6000, world("world").getTime());
        assertEquals(List.of("[Steve] Difficulty was successfully changed"), run("Steve /wl difficulty world 0"));
        assertEquals(Difficulty.PEACEFUL, world("world").getDifficulty());
        // pvp 0 turns PVP off, and 2 turns it back on.
        assertEquals(List.of("[Steve] PVP setting was successfully changed"), run("Steve /wl pvp world 0"));
        assertFalse(world("world").getPVP());
        run("Steve /wl pvp world 2");
        assertTrue(world("world").getPVP());

        assertEquals(List.of("[Steve] Invalid time"), run("Steve /wl time world noon"));
        // Difficulty must be a number from 0 to 3; 4 and a name are refused.
        assertEquals(List.of("[Steve] Invalid difficulty"), run("Steve /wl difficulty world 4"));
        assertEquals(List.of("[Steve] Invalid difficulty"), run("Steve /wl difficulty world hard"));
        assertEquals(List.of("[Steve] Invalid value"), run("Steve /wl pvp world yes"));
        // off has a world folder but is not loaded, so it gets "not loaded", while nowhere has no
        // folder and gets "not found".
        for (String action : new String[] {"tp off", "time off 1", "difficulty off 1", "pvp off 1"}) {
            assertEquals(List.of("[Steve] World is not loaded"), run("Steve /wl " + action));
            assertEquals(List.of("[Steve] World not found"), run("Steve /wl " + action.replace("off", "nowhere")));
        }
    }

    @Test
    void eachActionChecksItsPermission() {
        start();
        // Every action, even the bare menu and help, is refused for Alex before any work is done,
        // as the missing x folder shows.
        for (String action : new String[] {"", "help", "list", "here", "create x", "load x", "unload x", "delete x", "tp world",
                "tp world Steve", "time world 1", "difficulty world 1", "pvp world 1"})
            assertEquals(List.of("[Alex] " + DENIED), run("Alex /wl " + action), action);
        assertFalse(new File(dir, "x").exists());
    }

    @Test
    void theMenuListsTheWorldsInPagesOf45() throws IOException {
        // 46 folders plus the main world make 47 entries; the first page shows w10 to w54 in slots
        // 0 to 44.
        for (int i = 10; i < 56; i++)
            folder("w" + i, "region", null);
        start();
        List<String> menu = run("Steve /wl");
        assertEquals("[Steve] inventory 'WorldLoader' 54 slots", menu.get(0));
        assertEquals("  0 STAINED_CLAY:15 x1 'w10'", menu.get(1));
        // The bottom row has Prev at 45, a map whose amount is the page number at 49, and Next at
        // 53. Unloaded worlds show clay data 15, loaded ones clay data 5.
        assertTrue(menu.containsAll(List.of("  44 STAINED_CLAY:15 x1 'w54'", "  45 PAPER:0 x1 'Prev Page'",
                "  49 EMPTY_MAP:0 x1 'Page 1'", "  53 PAPER:0 x1 'Next Page'")));
        // Clicking Next cancels the click and redraws page 2, with the last two entries, w55 and
        // world.
        assertEquals(List.of("[server] InventoryClickEvent cancelled", "[Steve] inventory 'WorldLoader' 54 slots",
                "  0 STAINED_CLAY:15 x1 'w55'", "  1 STAINED_CLAY:5 x1 'world'", "  45 PAPER:0 x1 'Prev Page'",
                "  49 EMPTY_MAP:0 x2 'Page 2'", "  53 PAPER:0 x1 'Next Page'"), run("inv Steve 53"));
        // Next on the last page stays on page 2, and Prev goes back to page 1.
        assertTrue(run("inv Steve 53").contains("  49 EMPTY_MAP:0 x2 'Page 2'"));
        assertTrue(run("inv Steve 45").contains("  49 EMPTY_MAP:0 x1 'Page 1'"));
    }

    @Test
    void aLeftClickTeleportsAndARightClickOpensTheContextMenuWhoseItemsActOnTheWorld() throws IOException {
        folder("other", "region", null);
        start();
        run("Steve /wl");
        // A left click on a loaded world, here the main world in slot 1, teleports to its spawn;
        // on the unloaded other in slot 0 nothing happens.
        assertEquals("[Steve] is at world 0.5,64.0,0.5", run("move Steve 9 9 9", "inv Steve 1 left").get(0));
        assertFalse(run("inv Steve 0 left").stream().anyMatch(l -> l.contains(" is at ")));

        // A right click opens a 9-slot menu titled with the world name: status at 0, delete at 5,
        // back at 8.
        assertEquals(List.of("[Steve] inventory 'other' 9 slots", "  0 351:8 x1 'Not loaded'", "  5 BARRIER:0 x1 'Delete world'",
                "  8 REDSTONE_BLOCK:0 x1 'Back'"), run("inv Steve 0 right").subList(0, 4));
        // Clicking the status loads the world, and the menu then adds a PVP item at 2 and a
        // difficulty item at 3.
        assertTrue(run("inv Steve 0").containsAll(List.of("[Steve] World was successfully loaded", "  0 351:10 x1 'Loaded'",
                "  2 DIAMOND_AXE:0 x1 'PVP enabled'", "  3 IRON_INGOT:0 x1 'Easy'")));
        assertTrue(run("inv Steve 2").contains("  2 WOOD_AXE:0 x1 'PVP disabled'"));
        assertFalse(world("other").getPVP());
        // Each click on slot 3 moves the difficulty on: Easy, Normal, Hard, Peaceful.
        assertTrue(run("inv Steve 3").contains("  3 GOLD_INGOT:0 x1 'Normal'"));
        assertTrue(run("inv Steve 3").contains("  3 DIAMOND:0 x1 'Hard'"));
        assertTrue(run("inv Steve 3").contains("  3 COAL:0 x1 'Peaceful'"));
        assertEquals(Difficulty.PEACEFUL, world("other").getDifficulty());
        // Back returns to the main menu, where other now shows as loaded.
        assertTrue(run("inv Steve 8").contains("  0 STAINED_CLAY:5 x1 'other'"));

        // Clicking the status of a loaded world unloads it, and the menu returns to its three
        // items.
        List<String> lines = run("inv Steve 0 right", "inv Steve 0");
        assertTrue(lines.contains("[Steve] World was successfully unloaded"));
        assertEquals(List.of("[Steve] inventory 'other' 9 slots", "  0 351:8 x1 'Not loaded'", "  5 BARRIER:0 x1 'Delete world'",
                "  8 REDSTONE_BLOCK:0 x1 'Back'"), lines.subList(lines.size() - 4, lines.size()));
        assertTrue(run("inv Steve 8").contains("  0 STAINED_CLAY:15 x1 'other'"));
    }

    @Test
    void deleteInTheContextMenuAsksFirst() throws IOException {
        folder("other", "region", null);
        start();
        // The first click on delete only shows a confirm item at slot 6, and the folder stays.
        assertTrue(run("Steve /wl", "inv Steve 0 right", "inv Steve 5").contains("  6 REDSTONE:0 x1 'Delete!'"));
        assertTrue(new File(dir, "other").exists());
        // Confirming closes the menu before deleting the world.
        assertEquals(List.of("[Steve] closes the inventory", "[Steve] World was successfully deleted"), run("inv Steve 6").subList(0, 2));
        assertFalse(new File(dir, "other").exists());
    }

    @Test
    void disablingClosesTheMenusAndWritesTheWorldLoaderFiles() throws IOException {
        folder("kept", "region", "load: true\n");
        folder("bare", "region", null);
        start();
        // Steve opens the menu, and the pvp change is kept for the file written when the plugin is
        // disabled.
        run("Steve /wl", "Steve /wl pvp kept 0");
        List<String> lines = run("stop");
        // Only a player with the menu open has it closed.
        assertTrue(lines.contains("[Steve] closes the inventory"));
        assertFalse(lines.contains("[Alex] closes the inventory"));
        // The change made while running is in kept's file, while bare, which never had a file,
        // gets none.
        assertFalse(worldLoader("kept").getBoolean("pvp", true));
        assertFalse(new File(dir, "bare/world_loader").exists());
    }
}
