// Stand-in for the Bukkit API (see README): what Server.createWorld makes or loads.
package org.bukkit;

import java.util.Random;

import org.bukkit.command.CommandSender;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds what Server.createWorld reads; the type is only stored, and a null name is accepted here,
 * unlike Bukkit, which rejects it.
 */
public class WorldCreator {

    private final String name;
    private World.Environment environment = World.Environment.NORMAL;
    private WorldType type = WorldType.NORMAL;
    private long seed = new Random().nextLong();
    private ChunkGenerator generator;

    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public World.Environment environment() {
        return environment;
    }

    public WorldCreator environment(World.Environment environment) {
        this.environment = environment;
        return this;
    }

    public WorldType type() {
        return type;
    }

    public WorldCreator type(WorldType type) {
        this.type = type;
        return this;
    }

    public long seed() {
        return seed;
    }

    public WorldCreator seed(long seed) {
        this.seed = seed;
        return this;
    }

    public ChunkGenerator generator() {
        return generator;
    }

    public WorldCreator generator(ChunkGenerator generator) {
        this.generator = generator;
        return this;
    }

    /**
     * Resolves {@code plugin[:id]} through that plug-in's default world generator. Null, with the
     * reason sent to output (the console when null), when there is none.
     */
    public static ChunkGenerator getGeneratorForName(String world, String name, CommandSender output) {
        // A null name throws here, whereas Bukkit's version returns null for it.
        String[] split = name.split(":", 2);
        JavaPlugin plugin = Bukkit.getServer().getPlugin(split[0]);
        ChunkGenerator generator = plugin == null ? null : plugin.getDefaultWorldGenerator(world, split.length > 1 ? split[1] : null);
        if (generator == null) {
            (output != null ? output : Bukkit.getConsoleSender()).sendMessage("Could not set generator for world '" + world + "': "
                    + (plugin == null ? "plugin '" + split[0] + "' is not enabled" : "plugin '" + split[0] + "' has no generator"));
        }
        return generator;
    }
}
