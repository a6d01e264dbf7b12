/*
 * Plugin entry point. onEnable publishes the instance and logger in static fields, which the other
 * classes use through verbose and getEventDispatcher. It then copies the bundled config.yml if
 * absent, loads commands into a dispatcher, hooks one listener into the server's events and
 * registers the /eventcmds reload command. Startup and reload both go through loadConfig, so both
 * follow the same clear-then-register path.
 */
package com.gmail.holubvojtech.eventcmds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.java.JavaPlugin;

public class EventCmds extends JavaPlugin {

    /**
     * Both are set in onEnable, and the static helpers below need them to be set first.
     */
    public static Logger logger = null;
    public static EventCmds plugin = null;

    private EventDispatcher eventDispatcher;
    /**
     * True until the config is read, then follows the config's verbose key.
     */
    private boolean verbose = true;
    private Config config;

    public static EventDispatcher getEventDispatcher() {
        return plugin.eventDispatcher;
    }

    public static boolean verbose() {
        return plugin.verbose;
    }

    public static void verbose(String msg) {
        verbose(msg, false);
    }

    public static void verbose(String msg, boolean error) {
        // Errors are suppressed too when verbose is off.
        if (plugin.verbose) {
            if (error) logger.severe(msg);
            else       logger.info(msg);
        }
    }

    // === Bukkit ===

    @Override
    public void onDisable() {
        logger.info("Disabled");
    }

    @Override
    public void onEnable() {
        // Assigned first because Config, Condition and EventDispatcher log through the static
        // helpers during loadConfig.
        plugin = this;
        logger = getLogger();
        eventDispatcher = new EventDispatcher();

        // Runs before the Config is built, so a first start reads the copied default file.
        initFiles();
        config = new Config(new File(getDataFolder(), "config.yml"));
        loadConfig();

        final EventListener listener = new EventListener();
        // A single executor serves every hooked event type and forwards to EventListener, which
        // works out which Events types apply.
        final EventExecutor executor = new EventExecutor() {
            public void execute(Listener listener, Event event) throws EventException {
                ((EventListener)listener).handleEvent(event);
            }
        };
        Events.registerBukkitEvents(listener, executor);

        getCommand("eventcmds").setExecutor(new CommandExecutor() {
            @Override
            public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
                // Only "reload" as the single argument is accepted; returning true in every case
                // keeps Bukkit from printing the usage text.
                if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                    if (sender.hasPermission("eventcmds.reload")) {
                        sender.sendMessage("§6[§eEventCmds§6] §7Reloading config...");
                        loadConfig();
                        sender.sendMessage("§6[§eEventCmds§6] §aReload done");
                    } else {
                        sender.sendMessage("§6[§eEventCmds§6] §cYou don't have a permission to do this");
                    }
                } else {
                    sender.sendMessage("§6[§eEventCmds§6] §cUnknown action: Use §7/eventcmds reload");
                }
                return true;
            }
        });

        logger.info("Enabled");
    }

    // === Private ===

    private void loadConfig() {
        // Clearing first keeps a reload from registering each command a second time.
        eventDispatcher.unregisterAll();
        config.reload();
        // Set before parsing, so the parse messages follow the new setting.
        verbose = config.isVerbose();
        eventDispatcher.registerCommands(config.parseCommands());
    }

    private void initFiles() {
        if (!getDataFolder().exists() && !getDataFolder().mkdir())
            logger.severe("Could not create plugin folder!");

        String[] res = {"config.yml"};
        for (String name : res) {
            File file = new File(getDataFolder(), name);
            if (!file.exists()) {
                InputStream inputStream = getResource(name);
                try {
                    // Copies the resource bundled in the plugin jar; an IOException stops the
                    // copying of any remaining resources.
                    Files.copy(inputStream, file.toPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
