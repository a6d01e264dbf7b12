/*
 * Each test starts a fresh server in a temporary folder, loads GlowFriendMain and joins Steve,
 * then drives /gf through console lines. /gf switches on or off a glowstone block that only Steve
 * is sent, above his head. The expected lines show the cycle: the glowstone is sent on the first
 * tick, and then every 10 ticks the real block is sent back before the glowstone is sent again.
 */
package com.gmail.holubvojtech.glowfriend;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** GlowFriendMain as the stand-in server loads it, driven by console lines. */
class GlowFriendMainTest {

    @TempDir
    File dir;
    final List<String> out = new ArrayList<>();
    Console console;

    @BeforeEach
    void start() {
        console = new Console(dir, out::add);
        console.server.loadPlugin(new File("target/classes"));
        console.line("join Steve");
    }

    List<String> run(String... lines) {
        out.clear();
        for (String line : lines)
            console.line(line);
        return new ArrayList<>(out);
    }

    @Test
    void gfTogglesTheGlowAndTheConsoleGetsAWarning() {
        assertEquals(List.of("[Steve] [Gf] You spawned your GlowFriend"), run("Steve /gf"));
        assertEquals(List.of("[Steve] [Gf] You removed your GlowFriend"), run("Steve /gf"));
        // The refusal is printed with the plugin's name in front, not as a [console] line.
        assertEquals(List.of("[GlowFriendMain] [Gf] You cannot use this in console"), run("/gf"));
    }

    @Test
    void aGlowingPlayerIsSentGlowstoneFromTheStartAndEvery10TicksAfterTheRealBlock() {
        run("Steve /gf");
        assertEquals(List.of("[Steve] sees GLOWSTONE:0 at world 0,67,0"), run("tick"));
        assertEquals(List.of(), run("tick 9"));
        // Ten ticks after the first send, the real block at 0,67,0 (air here) is sent, then the
        // glowstone again.
        assertEquals(List.of("[Steve] sees AIR:0 at world 0,67,0", "[Steve] sees GLOWSTONE:0 at world 0,67,0"), run("tick"));
    }

    @Test
    void theGlowstoneGoesTwoAboveTheFeetOneMoreInAirTwoMoreInALadderVineOrLiquid() {
        // The tick after /gf makes the first send, so each "tick 10" below lands on a refresh
        // whose last line is the new glowstone.
        run("Steve /gf", "tick");
        // The block at 0,66,0 sits two above the feet at 64. Stone keeps the glowstone at 66, air
        // lifts it to 67, and ladder, vine and every water and lava form lift it to 68.
        String[][] cases = {{"stone", "66"}, {"ladder", "68"}, {"vine", "68"}, {"water", "68"}, {"stationary_water", "68"},
                {"lava", "68"}, {"stationary_lava", "68"}, {"air", "67"}};
        for (String[] c : cases) {
            List<String> lines = run("block 0 66 0 " + c[0], "tick 10");
            assertEquals("[Steve] sees GLOWSTONE:0 at world 0," + c[1] + ",0", lines.get(lines.size() - 1), c[0]);
        }
    }

    @Test
    void quittingOrGfAgainSendsTheRealBlockBackAndEndsTheUpdates() {
        run("block 0 67 0 stone:3", "Steve /gf", "tick");
        // Switching off sends the real STONE:3 back before the message, and the 20 ticks after it
        // bring no more sends.
        assertEquals(List.of("[Steve] sees STONE:3 at world 0,67,0", "[Steve] [Gf] You removed your GlowFriend"), run("Steve /gf"));
        assertEquals(List.of(), run("tick 20"));

        run("join Alex", "Alex /gf", "tick 10");
        // Quitting also sends the real block back to the player who quits, and it ends his
        // updates.
        assertEquals(List.of("[Alex] sees STONE:3 at world 0,67,0"), run("quit Alex"));
        assertEquals(List.of(), run("tick 20"));
    }
}
