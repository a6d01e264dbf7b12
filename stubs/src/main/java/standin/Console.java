// Stand-in server's console (see README): reads one action a line, from standard input or from a
// test, and runs it on the stand-in of the Bukkit server, which prints what would be seen.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Console {

    public final Server server;

    /** A server in that folder, printing each line to out. */
    public Console(File folder, Consumer<String> out) {
        server = new Server(folder, out);
    }

    /** Started in a run folder: loads each jar of plugins/, then reads the console until stop or the end of input. */
    public static void main(String[] args) throws IOException {
        Console console = new Console(new File("."), System.out::println);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars)
                console.server.loadPlugin(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null)
            if (!console.line(line)) return;
        console.server.stop();
    }

    /** Runs one console line; a line it cannot read prints why and changes nothing. False after stop. */
    public boolean line(String line) {
        String text = line.trim();
        String[] w = text.split(" +");
        try {
            if (w[0].startsWith("/")) {
                server.dispatchCommand(server.getConsoleSender(), text.substring(1));
            } else if (w.length > 1 && w[1].startsWith("/")) {
                server.dispatchCommand(player(w[0]), text.substring(text.indexOf('/') + 1));
            } else {
                return action(w);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            server.print("server", "cannot read '" + line + "': " + e.getMessage());
        }
        return true;
    }

    private boolean action(String[] w) {
        switch (w[0]) {
            case "":
                break;
            case "join": {
                if (server.getPlayerExact(w[1]) != null) throw new IllegalArgumentException(w[1] + " is online");
                boolean op = w.length > 2 && expect(w[2], "op").equals("op");
                call(new PlayerJoinEvent(server.join(w[1], op)));
                break;
            }
            case "quit": {
                Player player = player(w[1]);
                call(new PlayerQuitEvent(player));
                server.quit(player);
                break;
            }
            case "move": {
                Player player = player(w[1]);
                // The location is set without calling any event, where a player's move on a Bukkit
                // server calls PlayerMoveEvent.
                player.setLocation(new Location(w.length > 5 ? world(w[5]) : player.getWorld(),
                        Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                break;
            }
            case "hold": {
                Player player = player(w[1]);
                int[] material = material(w[2]);
                int amount = w.length > 3 ? Integer.parseInt(w[3]) : 1;
                player.setItemInHand(material[0] == 0 ? null : new ItemStack(material[0], amount, (short) 0, (byte) material[1]));
                break;
            }
            case "block": {
                int[] material = material(w[4]);
                set(block(w.length > 5 ? world(w[5]) : server.getWorlds().get(0), w, 1), material);
                break;
            }
            case "place": {
                Player player = player(w[1]);
                int[] material = material(w[5]);
                Block block = block(player.getWorld(), w, 2);
                int[] old = state(block);
                set(block, material);
                if (call(new BlockPlaceEvent(block, player)).isCancelled()) set(block, old);
                printBlock(block);
                break;
            }
            case "break": {
                Player player = player(w[1]);
                Block block = block(player.getWorld(), w, 2);
                // The block becomes air and drops nothing, where a block a Bukkit player breaks in
                // survival drops its items.
                if (!call(new BlockBreakEvent(block, player)).isCancelled()) set(block, new int[2]);
                printBlock(block);
                break;
            }
            case "click": {
                Player player = player(w[1]);
                boolean right = expect(w[2], "left", "right").equals("right");
                Block block = w.length > 3 ? block(player.getWorld(), w, 3) : null;
                Action action = block == null ? (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR)
                        : (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK);
                // An empty-handed right click on air still calls the event here; a Bukkit server
                // calls nothing for that click.
                call(new PlayerInteractEvent(player, action, player.getItemInHand(), block));
                break;
            }
            case "sneak": {
                Player player = player(w[1]);
                boolean sneaking = expect(w[2], "on", "off").equals("on");
                call(new PlayerToggleSneakEvent(player, sneaking));
                player.setSneaking(sneaking);
                break;
            }
            case "die": {
                Player player = player(w[1]);
                player.setKiller(w.length > 2 ? player(w[2]) : null);
                call(new PlayerDeathEvent(player));
                break;
            }
            case "respawn": {
                Player player = player(w[1]);
                boolean bed = w.length > 2 && expect(w[2], "bed").equals("bed");
                // The respawn is always at the world's spawn even with bed, which only sets the
                // flag; a Bukkit server puts a bed respawn at the bed.
                PlayerRespawnEvent event = new PlayerRespawnEvent(player, player.getWorld().getSpawnLocation(), bed);
                call(event);
                player.setLocation(event.getRespawnLocation());
                break;
            }
            case "inv": {
                Player player = player(w[1]);
                Inventory inventory = player.getOpenInventory();
                if (inventory == null) throw new IllegalArgumentException(w[1] + " has no inventory open");
                int slot = Integer.parseInt(w[2]);
                String click = w.length > 3 ? expect(w[3], "left", "right", "shift") : "left";
                // The event is only called: no item moves even when it is not cancelled, unlike
                // Bukkit, where an uncancelled pickup takes the item.
                call(new InventoryClickEvent(player, inventory, slot,
                        click.equals("left") ? ClickType.LEFT : click.equals("right") ? ClickType.RIGHT : ClickType.SHIFT_LEFT,
                        click.equals("left") ? InventoryAction.PICKUP_ALL : click.equals("right") ? InventoryAction.PICKUP_HALF
                                : InventoryAction.MOVE_TO_OTHER_INVENTORY));
                if (player.getOpenInventory() != null) server.printInventory(player.getName(), player.getOpenInventory());
                break;
            }
            case "tick": {
                int ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < ticks; i++)
                    server.getScheduler().tick();
                break;
            }
            case "stop":
                server.stop();
                return false;
            default:
                throw new IllegalArgumentException("unknown action");
        }
        return true;
    }

    private <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null) throw new IllegalArgumentException("no world " + name + " loaded");
        return world;
    }

    private static String expect(String word, String... allowed) {
        if (!Arrays.asList(allowed).contains(word)) throw new IllegalArgumentException("'" + word + "' is not " + String.join(" or ", allowed));
        return word;
    }

    /** A name or an id of the stand-in's Material, with an optional :data. */
    private static int[] material(String text) {
        String[] parts = text.split(":");
        Material material = parts[0].matches("\\d+") ? Material.getMaterial(Integer.parseInt(parts[0])) : Material.valueOf(parts[0].toUpperCase());
        if (material == null) throw new IllegalArgumentException("the stand-in holds no material " + parts[0]);
        return new int[] {material.getId(), parts.length > 1 ? Integer.parseInt(parts[1]) : 0};
    }

    private static Block block(World world, String[] w, int at) {
        return world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private static int[] state(Block block) {
        return new int[] {block.getTypeId(), block.getData()};
    }

    private static void set(Block block, int[] material) {
        Location loc = block.getLocation();
        loc.getWorld().setBlockState(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), material[0], material[1]);
    }

    private void printBlock(Block block) {
        Location loc = block.getLocation();
        server.print(loc.getWorld().getName(), "block " + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ()
                + " is " + Server.material(block.getTypeId(), block.getData()));
    }
}
