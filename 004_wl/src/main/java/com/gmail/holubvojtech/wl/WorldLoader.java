package com.gmail.holubvojtech.wl;

import com.gmail.holubvojtech.wl.commands.WLCmd;
import com.gmail.holubvojtech.wl.listeners.ConnectionListener;
import com.gmail.holubvojtech.wl.listeners.MenuListener;
import com.gmail.holubvojtech.wl.menu.WLMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * WorldLoader API class.
 */
public class WorldLoader extends JavaPlugin {

    /**
     * Names are compared case-insensitively, so listWorlds is alphabetical regardless of case.
     */
    private static final Comparator<WorldWrapper> WORLD_WRAPPER_COMPARATOR = new Comparator<WorldWrapper>() {

        public int compare(WorldWrapper o1, WorldWrapper o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };

    /** WorldLoader's logger */
    public static Logger logger = null;
    /** WorldLoader instance */
    public static WorldLoader plugin = null;
    /** The server WorldLoader runs in */
    public static Server server = null;

    /**
     * Keys are lower-cased player names. registerPlayer, removePlayer and getPlayer must all build
     * the key the same way, or lookups will miss.
     */
    private Map<String, PlayerWrapper> playerMap = new HashMap<String, PlayerWrapper>();

    /**
     * Gets WorldLoader's player wrapper for bukkit player.
     * If the player is not registered yet, method registerPlayer is called
     * @param player player to be registered
     * @return wrapper
     */
    public static PlayerWrapper getPlayer(Player player) {
        if (player == null) return null;

        // This needs plugin to be set by onEnable. Unknown players are registered on demand, so a
        // non-null player always gets a wrapper.
        PlayerWrapper pw = plugin.playerMap.get(player.getName().toLowerCase());
        if (pw == null) return plugin.registerPlayer(player);

        return pw;
    }

    /**
     * Opens the WorldLoader menu for the player
     * @param player player
     */
    public static void openGui(Player player) {
        getPlayer(player).openMenu(new WLMenu());
    }

    /**
     * Opens the WorldLoader menu anew for each player who has a menu open
     */
    public static void refreshGuiForAll() {
        for (PlayerWrapper pw : plugin.playerMap.values()) {
            if (pw.getOpenedMenu() != null) pw.openMenu(new WLMenu());
        }
    }

    /**
     * Gets all available worlds (folders with a valid world)
     * @return list of worlds
     */
    public static List<WorldWrapper> listWorlds() {
        List<WorldWrapper> worlds = new ArrayList<WorldWrapper>();

        File container = Bukkit.getWorldContainer();
        // listFiles returns null when the container cannot be read, which leaves the list empty.
        File[] dirs = container.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    WorldWrapper wrap = new WorldWrapper(dir.getName());
                    // Only folders that checkFolder accepts count as worlds, which requires a
                    // level.dat and a dimension folder.
                    if (wrap.checkFolder()) {
                        worlds.add(wrap);
                    }
                }
            }
        }

        Collections.sort(worlds, WORLD_WRAPPER_COMPARATOR);

        return worlds;
    }

    /**
     * Get any world. Get even worlds that are not loaded
     * @param name
     * @return world wrapper or null if world is not available
     */
    public static WorldWrapper getWorld(String name) {
        //Check if world is loaded
        World w = Bukkit.getWorld(name);
        // The wrapper uses the loaded world's own name rather than the argument.
        if (w != null) return new WorldWrapper(w.getName());

        //Check if world's folder exists within server's folder
        WorldWrapper wrap = new WorldWrapper(name);
        if (wrap.checkFolder()) return wrap;

        return null;
    }

    @Override
    public void onDisable() {
        //Close menu for all online players
        for (PlayerWrapper pw : playerMap.values()) {
            // Only players with a menu open get their inventory closed, so no plugin menu stays
            // open after disable.
            if (pw.getOpenedMenu() == null) continue;

            Player p = pw.getBukkitPlayer();
            if (p == null) continue;

            p.closeInventory();
        }

        //Save config for all available worlds
        for (WorldWrapper world : listWorlds()) {
            // Worlds without a world_loader file are skipped, so disabling never writes config
            // into unmanaged worlds.
            if (!world.getConfigFile().exists()) continue;
            world.saveToConfig();
        }

        logger.info("Disabled");
    }

    @Override
    public void onEnable() {
        // These static fields must be set first, because getPlayer and the logging below rely on
        // them.
        plugin = this;
        logger = getLogger();
        server = getServer();

        //Register plugin events
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new ConnectionListener(), this);
        pm.registerEvents(new MenuListener(), this);

        //Register command executor
        getCommand("worldloader").setExecutor(new WLCmd());

        //Auto-load worlds
        logger.info("Auto-Loading worlds...");
        for (WorldWrapper world : listWorlds()) {
            // Loaded worlds are skipped here, since load() would return false for them anyway.
            if (world.isLoaded()) continue;

            //Skip worlds that are not marked for auto-load
            boolean load = world.getConfig().getBoolean("load", false);
            // A missing or non-boolean load key defaults to false, so worlds without config are
            // never auto-loaded.
            if (!load) continue;

            //Try load world
            if (!world.load()) {
                logger.warning("Cannot auto-load world '" + world.getName() + "'");
            }
        }

        logger.info("Enabled");
    }

    /**
     * Adds the player to internal map of players.
     * This used internally.
     * @param player player to be registered
     * @return wrapper associated with player
     */
    public PlayerWrapper registerPlayer(Player player) {
        PlayerWrapper p = new PlayerWrapper(player);
        playerMap.put(player.getName().toLowerCase(), p);
        return p;
    }

    /**
     * Removes the player from internal map of players.
     * This used internally.
     * @param player player
     */
    public void removePlayer(Player player) {
        playerMap.remove(player.getName().toLowerCase());
    }
}
