/*
 * Runs the plugin around one map from player UUID to Lantern. onEnable copies the default config,
 * loads Config and registers a /glowfriend toggle command, a quit listener and a repeating sync
 * task. The command adds or destroys a player's Lantern, quitting destroys it, and the task calls
 * update on every stored Lantern while running is true. onDisable clears running and destroys all
 * lanterns.
 */
package com.gmail.holubvojtech.glowfriend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class GlowFriend extends JavaPlugin {

    public static Logger logger = null;
    public static GlowFriend plugin = null;

    private Config config;

    private Map<UUID, Lantern> lanterns = new HashMap<>();

    /**
     * Gates the repeating task so it updates nothing before onEnable finishes or after onDisable
     * starts.
     */
    private boolean running = false;

    @Override
    public void onDisable() {
        running = false;
        // Destroying each lantern resets its fake block for its player before the map is cleared.
        destroyLanterns();
        logger.info("Disabled");
    }

    @Override
    public void onEnable() {
        plugin = this;
        logger = getLogger();

        // Must run before Config is built so a fresh install reads the copied default config.yml.
        initFiles();

        config = new Config(new File(getDataFolder(), "config.yml"));

        getCommand("glowfriend").setExecutor(new CommandExecutor() {
            @Override
            public boolean onCommand(CommandSender sender,
                                     Command cmd, String label, String[] args) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage("You are not a Player");
                    return true;
                }
                Player player = (Player) sender;
                UUID uuid = player.getUniqueId();

                // The remove call doubles as the toggle test. A returned lantern means the glow
                // was on, so it is destroyed to restore the real block; null means it was off, so
                // a new lantern is stored.
                Lantern existing = lanterns.remove(uuid);
                if (existing != null) {
                    existing.destroy();
                    player.sendMessage(config.getDisableMsg());
                } else {
                    lanterns.put(uuid, new Lantern(player, config.getMaterial()));
                    player.sendMessage(config.getEnableMsg());
                }

                return true;
            }
        });

        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.MONITOR)
            public void onDisconnect(PlayerQuitEvent event) {
                // Dropping the lantern on quit stops the task from updating a player who has left.
                Lantern existing = lanterns.remove(event.getPlayer().getUniqueId());
                if (existing != null) {
                    existing.destroy();
                }
            }
        }, this);

        // The first run comes after 2 ticks, then every interval ticks. The interval is read once
        // here, so a later load() does not change the period.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                if (running)
                    for (Lantern l : lanterns.values())
                        l.update();
            }
        }, 2, config.getInterval());

        running = true;
        logger.info("Enabled");
    }

    private void destroyLanterns() {
        for (Lantern l : lanterns.values()) {
            l.destroy();
        }
        lanterns.clear();
    }

    private void initFiles() {
        if (!getDataFolder().exists())
            if (!getDataFolder().mkdir())
                logger.severe("Could not create plugin folder!");

        String[] res = {"config.yml"};
        for (String name : res) {
            File file = new File(getDataFolder(), name);
            // Copies the bundled resource only when the file is absent, so user edits survive; on
            // IOException it prints the trace and stops copying.
            if (!file.exists()) {
                try (InputStream inputStream = getResource(name)) {
                    Files.copy(inputStream, file.toPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

}
