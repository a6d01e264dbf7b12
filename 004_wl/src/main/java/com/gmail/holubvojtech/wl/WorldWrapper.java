package com.gmail.holubvojtech.wl;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class WorldWrapper {

    private String name;
    private Environment environment;
    private String generator;

    public WorldWrapper(String name) {
        this.name = name;
    }

    /**
     * Get unique name of world (world's folder name)
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Get bukkit world.
     * @return bukkit world or null if world is not loaded
     */
    public World getBukkitWorld() {
        return Bukkit.getWorld(name);
    }

    /**
     * Is world loaded?
     * @return true if loaded
     */
    public boolean isLoaded() {
        return getBukkitWorld() != null;
    }

    /**
     * Load world. If world is already loaded, function does nothing
     * @return true if world loaded successfuly. If something is wrong, false is returned
     */
    public boolean load() {
        if (isLoaded()) return false;
        // checkFolder also sets environment from the folder layout, and a stored environment below
        // may override it.
        if (!checkFolder()) return false;

        //Apply custom generator
        Configuration props = getConfig();
        ChunkGenerator chunkGenerator = null;
        if (props.isString("generator")) {
            generator = props.getString("generator");
            chunkGenerator = getGenerator(generator);
            // An unknown generator name aborts loading instead of falling back to default terrain.
            if (chunkGenerator == null) return false;
        }

        //Environment
        if (props.isInt("environment")) {
            Environment env = Environment.getEnvironment(props.getInt("environment"));
            // getEnvironment returns null for an unknown id, and then the environment detected
            // from the folder is kept.
            if (env != null) environment = env;
        }

        //Load
        World w = Bukkit.createWorld(new WorldCreator(name)
            .environment(environment)
            .generator(chunkGenerator)
        );

        if (w == null) return false;

        //Fill other world's properties
        if (props.isBoolean("pvp")) w.setPVP(props.getBoolean("pvp"));
        // The difficulty is stored as an ordinal by applyToConfig, so 2 maps to
        // Difficulty.values()[2]. An out-of-range value throws ArrayIndexOutOfBoundsException.
        if (props.isInt("difficulty")) w.setDifficulty(Difficulty.values()[props.getInt("difficulty")]);

        // This writes back load true along with the live pvp, difficulty, generator and
        // environment.
        saveConfigFile(applyToConfig(props));

        return true;
    }

    /**
     * Unload world
     * @return true if world unloaded successfully. If world is already unloaded, this returns true as well.
     */
    public boolean unload() {
        World w = getBukkitWorld();
        if (w == null) return true;

        //Teleport players to main world
        Location spawn = Bukkit.getWorlds().get(0).getSpawnLocation();
        for (Player p : w.getPlayers()) {
            p.teleport(spawn);
        }

        //Save map info
        Configuration config = applyToConfig();
        config.set("load", false);
        saveConfigFile(config);

        //Unload
        return Bukkit.unloadWorld(w, w.isAutoSave());
    }

    /**
     * Delete world. If world not exists, function does nothing.
     * @return true if world deleted successfully. If world does not exists, this returns false.
     */
    public boolean delete() {
        // A world that fails to unload is never deleted.
        if (!unload()) return false;
        if (!checkFolder()) return false;

        File container = Bukkit.getWorldContainer();
        File dir = new File(container, name);

        try {
            // This removes the whole folder, including the world_loader config file.
            FileUtils.deleteDirectory(dir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Does world's folder exists?
     * @return true if folder exists
     */
    public boolean checkFolder() {
        File container = Bukkit.getWorldContainer();
        File dir = new File(container, name);

        //Folder exists
        if (!dir.exists()) return false;
        if (!dir.isDirectory()) return false;

        //level.dat exists
        File level = new File(dir, "level.dat");
        if (!level.exists()) return false;

        //Check environment and DIM folder
        if (new File(dir, "region").isDirectory()) {
            //Normal world
            environment = Environment.NORMAL;
            return true;
        }
        else if (new File(dir, "DIM-1").isDirectory()) {
            //Nether
            environment = Environment.NETHER;
            return true;
        }
        else if (new File(dir, "DIM1").isDirectory()) {
            //End
            environment = Environment.THE_END;
            return true;
        }

        //else
        return false;
    }

    /**
     * Create world
     * @param env environment
     * @param type world type
     * @param generator custom generator can be null
     * @param seed seed
     * @return true if world created successfully.
     */
    public boolean create(Environment env, WorldType type, String generator, long seed) {
        if (isLoaded()) return false;
        // An existing world folder is never overwritten.
        if (checkFolder()) return false;

        environment = env;
        this.generator = generator;

        WorldCreator wc = new WorldCreator(name);
        wc.environment(env);
        wc.type(type);
        wc.seed(seed);

        if (generator != null) {
            ChunkGenerator g = getGenerator(generator);
            // An unknown generator aborts before any world is created.
            if (g == null) return false;

            wc.generator(g);
        }

        World w = Bukkit.createWorld(wc);
        if (w == null) return false;
        // The world is saved immediately so its files are on disk before the config is written
        // beside them.
        w.save();

        //Save world config
        saveToConfig();

        return true;
    }

    /**
     * Gets generator by name
     * @param generator name of generator or null if there is no generator specified
     * @return proper generator or null if the generator is not available
     */
    public ChunkGenerator getGenerator(String generator) {
        if (generator == null) return null;

        switch (generator) {
            // The name void is handled here. Any other name is resolved by Bukkit from plugin
            // generators, and an unknown name yields null.
            case "void" : return new VoidChunkGenerator();
            default : return WorldCreator.getGeneratorForName(name, generator, null);
        }
    }

    /**
     * Saves the world's properties to config
     */
    public void saveToConfig() {
        saveConfigFile(
            applyToConfig()
        );
    }

    /**
     * Applies world's properties to world's config.
     * Open the config by getConfig & getConfigFile.
     *
     * @return config with applied world's properties
     */
    public Configuration applyToConfig() {
        return applyToConfig(getConfig());
    }

    /**
     * Applies world's properties to config.
     * Open the config by getConfig & getConfigFile.
     *
     * @param props config
     * @return config with applied world's properties
     */
    public Configuration applyToConfig(Configuration props) {
        World w = getBukkitWorld();
        if (w != null){
            // Live values are written only while the world is loaded, so an unloaded world keeps
            // its last stored pvp and difficulty.
            props.set("load", true);
            props.set("pvp", w.getPVP());
            props.set("difficulty", w.getDifficulty().ordinal());
        }
        else {
            props.set("load", false);
        }

        // A null generator or environment leaves any existing key untouched instead of removing
        // it.
        if (generator != null) props.set("generator", generator);
        if (environment != null) props.set("environment", environment.getId());

        return props;
    }

    /**
     * Gets YAML config on world.
     * This config is automaticaly created once world's map is loaded or saved.
     * @return config
     */
    public Configuration getConfig() {
        // The file is re-read on every call, and a missing file yields an empty config.
        return YamlConfiguration.loadConfiguration(
            getConfigFile()
        );
    }

    /**
     * Gets world's config file. If the file does not exists, return the file that will be created when first save occurs.
     * @return config file
     */
    public File getConfigFile() {
        File folder = new File(Bukkit.getWorldContainer(), name);
        // The config file is named world_loader, has no extension and sits inside the world
        // folder.
        return new File(folder, "world_loader");
    }

    private void saveConfigFile(Configuration config) {
        // Only file-backed configs are written. IO errors are printed and never reported to the
        // caller.
        if (config instanceof FileConfiguration) {
            try {
                ((FileConfiguration)config).save(getConfigFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
