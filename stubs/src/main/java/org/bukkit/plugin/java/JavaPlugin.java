// Stand-in for the Bukkit API (see README): the base of a plug-in, and how the stand-in server
// loads one from a jar or a folder of classes by its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private URLClassLoader classLoader;
    private final List<PluginCommand> commands = new ArrayList<>();

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** plugins/&lt;name&gt;/ in the server's folder. */
    public File getDataFolder() {
        return dataFolder;
    }

    /** Prints {@code [<name>] message}. */
    public Logger getLogger() {
        return logger;
    }

    /** A file of the plug-in's jar or folder, or null. */
    public InputStream getResource(String filename) {
        try {
            URL url = classLoader.findResource(filename);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** A command of plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        for (PluginCommand command : commands)
            if (command.getName().equalsIgnoreCase(name)) return command;
        return null;
    }

    public List<PluginCommand> getCommands() {
        return commands;
    }

    /** The generator that {@code WorldCreator.getGeneratorForName} asks for; none unless overridden. */
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        return null;
    }

    /**
     * Loads a plug-in from a jar or a folder of classes in a class loader of its own, which looks in
     * the plug-in first, and sets it up from its plugin.yml.
     */
    public static JavaPlugin load(Server server, File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, JavaPlugin.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    try {
                        return findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) throw new IllegalArgumentException("no plugin.yml");
        YamlConfiguration config;
        try (Reader reader = new InputStreamReader(yml.openStream(), StandardCharsets.UTF_8)) {
            config = YamlConfiguration.loadConfiguration(reader);
        }

        JavaPlugin plugin = loader.loadClass(config.getString("main")).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        String name = config.getString("name");
        plugin.server = server;
        plugin.classLoader = loader;
        plugin.description = new PluginDescriptionFile(name, config.getString("version"));
        plugin.dataFolder = new File(new File(server.getWorldContainer(), "plugins"), name);
        plugin.logger = Logger.getAnonymousLogger();
        plugin.logger.setUseParentHandlers(false);
        plugin.logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                server.print(name, record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });

        ConfigurationSection commands = config.getConfigurationSection("commands");
        for (String command : commands == null ? new ArrayList<String>() : commands.getKeys(false)) {
            List<String> aliases = new ArrayList<>();
            Object value = commands.get(command + ".aliases");
            for (Object alias : value instanceof List ? (List<?>) value : value == null ? List.of() : List.of(value))
                aliases.add(alias.toString().toLowerCase());
            plugin.commands.add(new PluginCommand(command, aliases, commands.getString(command + ".usage")));
        }
        return plugin;
    }
}
