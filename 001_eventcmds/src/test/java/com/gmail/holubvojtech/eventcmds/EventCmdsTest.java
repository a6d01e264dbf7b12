/*
 * Each test starts a fresh server in a temporary folder, optionally writes
 * plugins/EventCmds/config.yml first, loads the plugin from target/classes and then feeds it
 * console lines such as "join Steve" or "tick 2". The plugin's commands come back as console
 * lines, and said() reduces them to what each command said. All helpers share the out list: start
 * adds the loading lines to it, and every run clears it before its own lines. The tests cover
 * events and their variables, conditions, delays, cancelling, reloading and how config mistakes
 * are reported.
 */
package com.gmail.holubvojtech.eventcmds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** EventCmds as the stand-in server loads it, driven by console lines. */
class EventCmdsTest {

    /**
     * A fresh folder for each test, used as the server's root, so the config sits at
     * plugins/EventCmds/config.yml inside it.
     */
    @TempDir
    File dir;
    /**
     * Receives every line the server prints; only run clears it, so right after start it still
     * holds the loading lines that the first and last tests check.
     */
    final List<String> out = new ArrayList<>();
    Console console;
    /**
     * Kept so that a test can register its own listener under the loaded plugin.
     */
    JavaPlugin plugin;

    File config() {
        return new File(dir, "plugins/EventCmds/config.yml");
    }

    /**
     * The config has to exist before the Console is built, because loadPlugin already enables the
     * plugin, which reads the file then; with null nothing is written and the plugin writes its
     * default file.
     */
    void start(String config) throws IOException {
        if (config != null) {
            config().getParentFile().mkdirs();
            Files.writeString(config().toPath(), config);
        }
        console = new Console(dir, out::add);
        plugin = console.server.loadPlugin(new File("target/classes"));
    }

    /**
     * Returns a copy, so a later run that clears out leaves the returned list unchanged.
     */
    List<String> run(String... lines) {
        out.clear();
        for (String line : lines)
            console.line(line);
        return new ArrayList<>(out);
    }

    /** The commands that reached the console, without the "say ". */
    List<String> said(String... lines) {
        // Each plugin command is dispatched as the console, and this server has no say command, so
        // "[console] Unknown command: say join Steve" becomes "join Steve"; every other line is
        // dropped.
        return run(lines).stream().filter(l -> l.startsWith("[console] Unknown command: say "))
                .map(l -> l.substring("[console] Unknown command: say ".length())).collect(Collectors.toList());
    }

    @Test
    void startWritesTheDefaultConfigAndRunsIt() throws IOException {
        start(null);
        assertTrue(config().isFile());
        assertTrue(out.contains("[EventCmds] Enabled"));
        // The default config greets the player who joins.
        assertEquals(List.of("Welcome Steve"), said("join Steve"));
    }

    @Test
    void eachEventRunsItsCommandsWithItsVariables() throws IOException {
        // verbose: false keeps the plugin's own reports out of the output, so only the said lines
        // remain.
        start("verbose: false\n"
                + "j: {event: join, cmd: 'say join $player.name $player.ip $player.loc.bx,$player.loc.yi $player.hand.material $player.gamemode'}\n"
                + "l: {event: leave, cmd: 'say leave $player.name'}\n"
                + "bp: {event: blockplace, cmd: 'say place $block.material:$block.data $block.loc.bx $player.hand.amount'}\n"
                + "bb: {event: blockbreak, cmd: 'say break $block.id'}\n"
                + "rc: {event: rightclick, cmd: 'say rc $item.material'}\n"
                + "rcb: {event: rightclickblock, cmd: 'say rcb $block.material'}\n"
                + "rca: {event: rightclickair, cmd: 'say rca $item.amount'}\n"
                + "lc: {event: leftclick, cmd: 'say lc'}\n"
                + "lcb: {event: leftclickblock, cmd: 'say lcb $block.loc.y'}\n"
                + "lca: {event: leftclickair, cmd: 'say lca'}\n"
                + "pd: {event: playerdeath, cmd: 'say died $player.name'}\n"
                + "pkp: {event: playerkillplayer, cmd: 'say $killer.name killed $victim.name'}\n"
                + "rs: {event: respawn, cmd: 'say respawn $bed $bedi $loc.worldname'}\n"
                + "sn: {event: sneak, cmd: 'say sneak $sneak $sneaki $player.sneak'}\n");
        // Steve joins at block 0,64 with an empty hand in survival mode; bx and yi print whole
        // numbers.
        assertEquals(List.of("join Steve 127.0.0.1 0,64 AIR SURVIVAL"), said("join Steve"));
        // Alex joins only so that he can be killed and can quit later; his lines are discarded.
        said("join Alex");
        // Traced: block.material:block.data gives STONE:2, block.loc.bx gives 3, and the hand
        // still holds the 5 stone from the hold line.
        assertEquals(List.of("place STONE:2 3 5"), said("hold Steve stone 5", "place Steve 3 64 3 stone:2"));
        assertEquals(List.of("break 1"), said("break Steve 3 64 3"));
        // A right click with no block fires rightclick and rightclickair but not rightclickblock;
        // $item.amount is the 5 stone held.
        assertEquals(List.of("rc STONE", "rca 5"), said("click Steve right"));
        // $block.loc.y prints as a decimal, 64.0, unlike bx; a left click on the glowstone fires
        // leftclick and leftclickblock.
        assertEquals(List.of("lc", "lcb 64.0"), said("block 1 64 1 glowstone", "click Steve left 1 64 1"));
        assertEquals(List.of("rc AIR", "rcb GLOWSTONE"), said("hold Steve air", "click Steve right 1 64 1"));
        assertEquals(List.of("lc", "lca"), said("click Steve left"));
        // A death with a killer fires both playerdeath and playerkillplayer; without a killer, as
        // below, only playerdeath fires.
        assertEquals(List.of("died Alex", "Steve killed Alex"), said("die Alex Steve"));
        assertEquals(List.of("died Steve"), said("die Steve"));
        // $bed gives true or false and $bedi gives 1 or 0 for the same fact.
        assertEquals(List.of("respawn true 1 world"), said("respawn Steve bed"));
        assertEquals(List.of("respawn false 0 world"), said("respawn Steve"));
        // $sneak and $sneaki give the new state, while $player.sneak still shows the state from
        // before the toggle.
        assertEquals(List.of("sneak true 1 false"), said("sneak Steve on"));
        assertEquals(List.of("sneak false 0 true"), said("sneak Steve off"));
        assertEquals(List.of("leave Alex"), said("quit Alex"));
    }

    @Test
    void aCommandRunsOnlyWhenAllItsStatementsHold() throws IOException {
        // Steve joins with level 0, 20.0 health and food level 20.
        String[][] statements = {
                {"eq", "player.name: Steve"}, {"eqNo", "player.name: Alex"}, {"ne", "player.name: '!=Alex'"},
                {"neNo", "player.name: '!=Steve'"}, {"lt", "player.level: '<1'"}, {"ltNo", "player.level: '<0'"},
                {"le", "player.level: '<=0'"}, {"leNo", "player.level: '<=-1'"}, {"gt", "player.hp: '>19.5'"},
                {"gtNo", "player.hp: '>20'"}, {"ge", "player.hp: '>=20'"}, {"geNo", "player.hp: '>=21'"},
                {"range", "player.level: 'range:0,5'"}, {"rangeNo", "player.level: 'range:1,5'"},
                {"notRange", "player.level: '!range:1,5'"}, {"notRangeNo", "player.level: '!range:0,5'"},
                {"list", "player.name: '[Alex, Steve]'"}, {"listNo", "player.name: '[Alex]'"},
                {"notList", "player.name: '![Alex]'"}, {"notListNo", "player.name: '![Alex,Steve]'"},
                {"nonNumeric", "player.name: '<5'"}, {"all", "{player.foodlevel: 20, player.level: '>=0'}"},
                {"allNo", "{player.foodlevel: 20, player.level: '>0'}"}};
        // Every pair becomes one join command, e.g. {"lt", "player.level: '<1'"} gives "lt:
        // {event: join, cmd: 'say lt', if: {player.level: '<1'}}", while the entries already in
        // braces are used as they are.
        StringBuilder config = new StringBuilder("verbose: false\n");
        for (String[] statement : statements)
            config.append(statement[0]).append(": {event: join, cmd: 'say ").append(statement[0])
                    .append("', if: ").append(statement[1].startsWith("{") ? statement[1] : "{" + statement[1] + "}").append("}\n");
        start(config.toString());
        // Only the ids without the No suffix run, in config order. nonNumeric is missing because
        // '<5' does not hold for a name. range:0,5 holds at level 0, so the lower bound counts.
        // The all entries need both conditions to hold.
        assertEquals(List.of("eq", "ne", "lt", "le", "gt", "ge", "range", "notRange", "list", "notList", "all"),
                said("join Steve"));
    }

    @Test
    void aDelayedCommandRunsThatManyTicksLater() throws IOException {
        start("verbose: false\nd: {event: join, cmd: 'say later $player.name', delay: 3}\n");
        // After two ticks the delay of 3 has not run out; the third tick runs the command, and
        // later ticks never repeat it.
        assertEquals(List.of(), said("join Steve", "tick 2"));
        assertEquals(List.of("later Steve"), said("tick"));
        assertEquals(List.of(), said("tick 5"));
    }

    @Test
    void cancelCancelsTheEventAndACancelledEventSkipsItsCommandsUnlessAsked() throws IOException {
        start("verbose: false\n"
                + "keep: {event: blockbreak, cmd: 'say kept', cancel: true}\n"
                + "skipped: {event: sneak, cmd: 'say skipped'}\n"
                + "runs: {event: sneak, cmd: 'say runs', ignoreCancelled: false}\n");
        // Steve joins and a block is set so there is something to break; these lines are not
        // checked.
        run("join Steve", "block 1 64 1 stone");
        List<String> lines = run("break Steve 1 64 1");
        assertTrue(lines.contains("[console] Unknown command: say kept"));
        // The break is cancelled, yet the command of the cancelling entry still runs, and the last
        // line shows the block still stone.
        assertTrue(lines.contains("[server] BlockBreakEvent cancelled"));
        assertEquals("[world] block 1,64,1 is STONE:0", lines.get(lines.size() - 1));

        // While nothing cancels sneaking, both sneak commands run.
        assertEquals(List.of("skipped", "runs"), said("sneak Steve on"));
        // This extra listener at LOWEST priority cancels every sneak event; it is registered with
        // ignoreCancelled false, under the loaded plugin.
        console.server.getPluginManager().registerEvent(PlayerToggleSneakEvent.class, new Listener() {
        }, EventPriority.LOWEST, (listener, event) -> event.setCancelled(true), plugin, false);
        // Now the entry with the default setting is skipped, and only the one with
        // ignoreCancelled: false runs.
        assertEquals(List.of("runs"), said("sneak Steve off"));
    }

    @Test
    void reloadReadsTheConfigAgainForThoseAllowed() throws IOException {
        start("verbose: false\na: {event: join, cmd: 'say a'}\n");
        // Steve joins with op and Alex without, and the results below show that only Steve may
        // reload.
        run("join Steve op", "join Alex");
        // The file changes on disk, but the plugin keeps its old commands until a permitted reload
        // reads the file.
        Files.writeString(config().toPath(), "verbose: false\nb: {event: join, cmd: 'say b'}\n");
        assertEquals(List.of("[Alex] [EventCmds] You don't have a permission to do this"), run("Alex /eventcmds reload"));
        // Alex quits and joins again to fire the join event again; it still says a, because the
        // refused reload read nothing.
        assertEquals(List.of("a"), said("quit Alex", "join Alex"));
        assertEquals(List.of("[Steve] [EventCmds] Reloading config...", "[Steve] [EventCmds] Reload done"), run("Steve /eventcmds reload"));
        assertEquals(List.of("b"), said("quit Alex", "join Alex"));
        // The console passes the permission check and, for an unknown action, gets a usage hint.
        assertEquals(List.of("[console] [EventCmds] Unknown action: Use /eventcmds reload"), run("/eventcmds reset"));
    }

    @Test
    void mistakesAreSkippedWithAReasonAndVerboseFalseKeepsQuiet() throws IOException {
        // With verbose: true every broken entry is reported with its reason and skipped, while the
        // other entries still load.
        String config = "verbose: true\n"
                + "unknown: {event: jump, cmd: 'say unknown'}\n"
                + "badCondition: {event: join, cmd: 'say bad', if: {player.level: '>high'}}\n"
                + "badRange: {event: join, cmd: 'say bad', if: {player.level: 'range:1'}}\n"
                + "undefined: {event: join, cmd: 'say $player $player.name $block.material'}\n";
        start(config);
        assertTrue(out.contains("[EventCmds] Cannot parse command 'say unknown' (id: 'unknown'): Event 'jump' does not exist"));
        // Both a non-number after '>' and a range with a single bound are rejected when the config
        // is loaded.
        assertTrue(out.contains("[EventCmds] Cannot parse command 'say bad' (id: 'badCondition'): Cannot parse condition"));
        assertTrue(out.contains("[EventCmds] Cannot parse command 'say bad' (id: 'badRange'): Cannot parse condition"));
        List<String> lines = run("join Steve");
        // An undefined variable is reported only when the command runs, with the id of its entry.
        assertTrue(lines.contains("[EventCmds] Command (id: 'undefined') contains undefined variable: '$block.material'"));
        // A bare $player and $block.material in a join event both become {undefined_variable}.
        // Steve quits and joins again because the run above already used up the lines of the first
        // join.
        assertEquals(List.of("{undefined_variable} Steve {undefined_variable}"), said("quit Steve", "join Steve"));

        Files.writeString(config().toPath(), config.replace("verbose: true", "verbose: false"));
        // The console reloads the quiet config; this is allowed, as the console passes the
        // permission check.
        run("/eventcmds reload");
        lines = run("quit Steve", "join Steve");
        assertEquals(List.of("[console] Unknown command: say {undefined_variable} Steve {undefined_variable}"), lines);
        // out now holds only the lines of the last run, and none of them starts with [EventCmds].
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[EventCmds]")));
    }
}
