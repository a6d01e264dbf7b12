/*
 * Each test may write plugins/GlowFriend/config.yml first, then starts a fresh server in a
 * temporary folder, loads GlowFriend from target/classes, joins Steve and feeds console lines.
 * /glowfriend switches a block that only the player is sent above his head. The block is sent
 * again when he moves to another block, and the real block is sent back when he switches off,
 * quits or the server stops. The config sets the interval, the material and the coloured messages,
 * and a material that cannot be read stops the plugin from enabling.
 */
package com.gmail.holubvojtech.glowfriend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** GlowFriend as the stand-in server loads it, driven by console lines. */
class GlowFriendTest {

    @TempDir
    File dir;
    final List<String> out = new ArrayList<>();
    Console console;

    File config() {
        return new File(dir, "plugins/GlowFriend/config.yml");
    }

    /**
     * The file has to be written before the Console is built, because loading enables the plugin,
     * which reads it then.
     */
    void start(String config) throws IOException {
        if (config != null) {
            config().getParentFile().mkdirs();
            Files.writeString(config().toPath(), config);
        }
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
    void startWritesTheDefaultConfigAndReadsIt() throws IOException {
        start(null);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(config());
        // The default file holds these keys in this order, the two messages nested under messages.
        assertEquals(List.of("interval", "material", "messages", "messages.enable", "messages.disable"), List.copyOf(config.getKeys(true)));
        assertEquals(List.of("[Steve] [gf] You spawned your GlowFriend"), run("Steve /glowfriend"));
        // With the defaults the first block is sent within two ticks, at 0,67,0, three above
        // Steve's feet at 64.
        assertEquals(List.of("[Steve] sees GLOWSTONE:0 at world 0,67,0"), run("tick 2"));
    }

    @Test
    void theConfigSetsTheIntervalTheMaterialAndTheColouredMessages() throws IOException {
        // '1:3' is read as id 1 with data 3, which prints as STONE:3.
        start("interval: 5\nmaterial: '1:3'\nmessages: {enable: '&aOn &zhere', disable: '&cOff'}\n");
        // &a is taken as a colour code and does not show, while &z, which is no colour code, is
        // left as typed.
        assertEquals(List.of("[Steve] On &zhere"), run("Steve /glowfriend"));
        assertEquals(List.of("[Steve] sees STONE:3 at world 0,67,0"), run("tick 2"));
        // With interval 5 the next update comes five ticks after the first send, so moving does
        // nothing until that tick.
        assertEquals(List.of(), run("move Steve 5 64 5", "tick 4"));
        // On that tick the real air is sent back at the old spot, then stone at 5,67,5.
        assertEquals(List.of("[Steve] sees AIR:0 at world 0,67,0", "[Steve] sees STONE:3 at world 5,67,5"), run("tick"));
        // Switching off sends back the real block at the current spot before the message.
        assertEquals(List.of("[Steve] sees AIR:0 at world 5,67,5", "[Steve] Off"), run("Steve /glowfriend"));
    }

    @Test
    void glowfriendTogglesTheLanternAndTheConsoleIsNoPlayer() throws IOException {
        start(null);
        assertEquals(List.of("[console] You are not a Player"), run("/glowfriend"));
        run("Steve /glowfriend", "tick 2");
        assertEquals(List.of("[Steve] sees AIR:0 at world 0,67,0", "[Steve] [gf] You removed your GlowFriend"), run("Steve /glowfriend"));
        assertEquals(List.of(), run("tick 10"));
    }

    @Test
    void theRealBlockIsSentBackAndTheBlockSentAgainOnlyWhenThePlayerMovesToAnotherBlock() throws IOException {
        start(null);
        run("block 0 67 0 stone:2", "Steve /glowfriend", "tick 2");
        // Moving from x 0 to 0.9 stays inside block 0,0, so nothing is sent.
        assertEquals(List.of(), run("move Steve 0.9 64 0.2", "tick 2"));
        // Entering block x 1 sends the real STONE:2 back at the old spot, then the glowstone above
        // the new one.
        assertEquals(List.of("[Steve] sees STONE:2 at world 0,67,0", "[Steve] sees GLOWSTONE:0 at world 1,67,0"),
                run("move Steve 1 64 0", "tick 2"));
    }

    @Test
    void theBlockGoesOneHigherInAirAndOneMoreWhenTheFeetAreInABlockTwoHigherInALadderVineOrLiquid() throws IOException {
        start(null);
        run("Steve /glowfriend");
        // Each case gives the feet y, the block set at 66, two above the feet, and the expected
        // height. In air the block is at 67, or at 68 with the feet at 64.5. Stone keeps it at 66
        // for either feet y, and ladder, vine and every water and lava form lift it to 68.
        String[][] cases = {{"64", "air", "67"}, {"64.5", "air", "68"}, {"64", "stone", "66"}, {"64.5", "stone", "66"},
                {"64", "ladder", "68"}, {"64", "vine", "68"}, {"64", "water", "68"}, {"64", "stationary_water", "68"},
                {"64", "lava", "68"}, {"64", "stationary_lava", "68"}};
        for (int x = 0; x < cases.length; x++) {
            // Each case uses its own x, so the blocks of earlier cases do not affect it.
            List<String> lines = run("block " + x + " 66 0 " + cases[x][1], "move Steve " + x + " " + cases[x][0] + " 0", "tick 2");
            assertEquals("[Steve] sees GLOWSTONE:0 at world " + x + "," + cases[x][2] + ",0", lines.get(lines.size() - 1), cases[x][1]);
        }
    }

    @Test
    void quittingAndDisablingSendTheRealBlockBack() throws IOException {
        start(null);
        run("join Alex", "Steve /glowfriend", "Alex /glowfriend", "move Alex 3 64 3", "tick 2");
        // Quitting sends Alex the real air at his own spot, 3,67,3.
        assertEquals(List.of("[Alex] sees AIR:0 at world 3,67,3"), run("quit Alex"));
        // Stopping the server sends the real block back to the players still online.
        assertTrue(run("stop").contains("[Steve] sees AIR:0 at world 0,67,0"));
    }

    @Test
    void materialIsAnIdOrIdColonDataAndAnythingElseKeepsThePluginFromStarting() throws IOException {
        // A single number means data 0.
        assertEquals(new MaterialData(5, 2), MaterialData.fromString("5:2"));
        assertEquals(new MaterialData(5, 0), MaterialData.fromString("5"));
        // The data is kept as a byte, so 200 wraps to 200 - 256 = -56.
        assertEquals(-56, MaterialData.fromString("5:200").getData());
        // Three parts, an empty part, a non-number, a name and the empty string are all rejected.
        for (String bad : new String[] {"5:2:1", "5:", ":2", "5:x", "stone", ""})
            assertThrows(IllegalArgumentException.class, () -> MaterialData.fromString(bad), bad);

        start("material: stone\n");
        // A material that cannot be read makes enabling fail, so the command is never registered.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] Error enabling GlowFriend")));
        assertEquals(List.of("[Steve] Unknown command: glowfriend"), run("Steve /glowfriend"));
    }
}
