// Stand-in for the Bukkit server (see README): it loads the plug-ins, keeps the worlds and the
// players, runs commands and events, and prints what the players and the console would see.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File container;
    private final Consumer<String> out;
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler(this);
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            print("console", message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean isOp() {
            return true;
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** A server in that folder, printing each line to out; it makes its plugins/ folder and makes or loads the main world. */
    public Server(File container, Consumer<String> out) {
        this.container = container;
        this.out = out;
        Bukkit.setServer(this);
        new File(container, "plugins").mkdirs();
        createWorld(new WorldCreator("world"));
    }

    // === Plug-ins ===

    /** Loads a plug-in from a jar or a folder of classes and enables it; null when it fails. */
    public JavaPlugin loadPlugin(File source) {
        JavaPlugin plugin;
        try {
            plugin = JavaPlugin.load(this, source);
        } catch (Exception e) {
            print("server", "Could not load " + source + ": " + e);
            return null;
        }
        String name = plugin.getDescription().getName();
        print("server", "Enabling " + name + " v" + plugin.getDescription().getVersion());
        plugins.add(plugin);
        try {
            plugin.onEnable();
            return plugin;
        } catch (Throwable e) {
            e.printStackTrace();
            print("server", "Error enabling " + name + ", it stays disabled: " + e);
            drop(plugin);
            return null;
        }
    }

    /** Disables every plug-in. */
    public void stop() {
        for (JavaPlugin plugin : new ArrayList<>(plugins)) {
            print("server", "Disabling " + plugin.getDescription().getName());
            try {
                plugin.onDisable();
            } catch (Throwable e) {
                e.printStackTrace();
                print("server", "Error disabling " + plugin.getDescription().getName() + ": " + e);
            }
            drop(plugin);
        }
    }

    private void drop(JavaPlugin plugin) {
        plugins.remove(plugin);
        pluginManager.unregister(plugin);
        scheduler.cancelTasks(plugin);
    }

    /** An enabled plug-in by name, or null. */
    public JavaPlugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins)
            if (plugin.getDescription().getName().equalsIgnoreCase(name)) return plugin;
        return null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    // === Commands ===

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs a command line (without the slash) for the sender; false when no plug-in holds it or it failed. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0];
        for (JavaPlugin plugin : plugins) {
            for (PluginCommand command : plugin.getCommands()) {
                if (!command.getName().equalsIgnoreCase(label) && !command.getAliases().contains(label.toLowerCase()))
                    continue;
                String[] args = new String[words.length - 1];
                System.arraycopy(words, 1, args, 0, args.length);
                try {
                    if (command.getExecutor() != null && command.getExecutor().onCommand(sender, command, label, args))
                        return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    print("server", "/" + commandLine + " failed in " + plugin.getDescription().getName() + ": " + e);
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                    return false;
                }
                if (command.getUsage() != null)
                    sender.sendMessage(command.getUsage().replace("<command>", label));
                return false;
            }
        }
        sender.sendMessage("Unknown command: " + commandLine);
        return false;
    }

    public int broadcastMessage(String message) {
        for (Player player : players.values())
            player.sendMessage(message);
        console.sendMessage(message);
        return players.size();
    }

    // === Worlds ===

    public File getWorldContainer() {
        return container;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    /** A loaded world by name, or null. */
    public World getWorld(String name) {
        for (World world : worlds)
            if (world.getName().equalsIgnoreCase(name)) return world;
        return null;
    }

    /** Loads the world's folder when it holds level.dat, else makes it; a loaded world is returned as it is. */
    public World createWorld(WorldCreator creator) {
        World loaded = getWorld(creator.name());
        if (loaded != null) return loaded;

        World world = new World(creator.name(), creator.environment(), creator.seed());
        Location spawn = creator.generator() == null ? null
                : creator.generator().getFixedSpawnLocation(world, new Random(creator.seed()));
        world.setSpawnLocation(spawn != null ? spawn : new Location(world, 0.5, 64, 0.5));
        if (!new File(new File(container, creator.name()), "level.dat").exists())
            world.save();
        worlds.add(world);
        return world;
    }

    /** Takes the world off the loaded ones, saved first when asked; the main world stays. */
    public boolean unloadWorld(World world, boolean save) {
        if (world == null || worlds.indexOf(world) <= 0) return false;
        if (save) world.save();
        return worlds.remove(world);
    }

    public boolean unloadWorld(String name, boolean save) {
        return unloadWorld(getWorld(name), save);
    }

    // === Players ===

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(UUID id) {
        for (Player player : players.values())
            if (player.getUniqueId().equals(id)) return player;
        return null;
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(String name) {
        return getPlayerExact(name);
    }

    /** The player joins at the main world's spawn. */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op, worlds.get(0).getSpawnLocation());
        players.put(name.toLowerCase(), player);
        return player;
    }

    public void quit(Player player) {
        players.remove(player.getName().toLowerCase());
    }

    // === Inventories ===

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    // === Output ===

    /** Prints each line of the message as {@code [who] line}, colour codes left out. */
    public void print(String who, String message) {
        for (String line : message.split("\n"))
            out.accept("[" + who + "] " + strip(line));
    }

    /** The inventory's title and size, then a line per filled slot. */
    public void printInventory(String who, Inventory inventory) {
        out.accept("[" + who + "] inventory '" + strip(inventory.getTitle()) + "' " + inventory.getSize() + " slots");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            String name = item.hasItemMeta() && item.getItemMeta().hasDisplayName() ? " '" + strip(item.getItemMeta().getDisplayName()) + "'" : "";
            out.accept("  " + slot + " " + material(item.getTypeId(), item.getData().getData()) + " x" + item.getAmount() + name);
        }
    }

    /** {@code NAME:data}, or the id where no constant has it. */
    public static String material(int id, int data) {
        Material material = Material.getMaterial(id);
        return (material != null ? material.name() : String.valueOf(id)) + ":" + data;
    }

    private static String strip(String text) {
        return text.replaceAll(ChatColor.COLOR_CHAR + ".", "");
    }
}
