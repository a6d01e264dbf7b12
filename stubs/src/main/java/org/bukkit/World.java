// Stand-in for the Bukkit API (see README): a loaded world. It has no terrain: blocks are AIR
// until set, and a world's folder holds level.dat and the folder of its dimension.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Keeps a name, dimension, seed and a few settings; the time here only changes through setTime,
 * unlike a running Bukkit world, where it advances each tick.
 */
public class World {

    public enum Environment {
        NORMAL(0, "region"), NETHER(-1, "DIM-1"), THE_END(1, "DIM1");

        private final int id;
        private final String folder;

        Environment(int id, String folder) {
            this.id = id;
            this.folder = folder;
        }

        public int getId() {
            return id;
        }

        /** Null for an unknown id. */
        public static Environment getEnvironment(int id) {
            for (Environment environment : values())
                if (environment.id == id) return environment;
            return null;
        }
    }

    private final String name;
    private final Environment environment;
    private final long seed;
    private Location spawn;
    private boolean pvp = true;
    private Difficulty difficulty = Difficulty.EASY;
    private long time;
    private final Map<String, int[]> blocks = new HashMap<>();

    World(String name, Environment environment, long seed) {
        this.name = name;
        this.environment = environment;
        this.seed = seed;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return spawn.clone();
    }

    void setSpawnLocation(Location spawn) {
        this.spawn = spawn;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getServer().getOnlinePlayers())
            if (player.getWorld() == this) players.add(player);
        return players;
    }

    /**
     * Always true in this stub, unlike Bukkit, where setAutoSave can turn saving off.
     */
    public boolean isAutoSave() {
        return true;
    }

    public boolean getPVP() {
        return pvp;
    }

    public void setPVP(boolean pvp) {
        this.pvp = pvp;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Writes the world's folder: level.dat and the folder of its dimension. */
    public void save() {
        File dir = new File(Bukkit.getWorldContainer(), name);
        new File(dir, environment.folder).mkdirs();
        try {
            // Writes level.dat as plain text lines here, whereas Minecraft stores level.dat as
            // gzipped NBT.
            Files.writeString(new File(dir, "level.dat").toPath(), "seed: " + seed + "\nenvironment: " + environment + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** The id and data of a block; AIR until set. */
    public int[] getBlockState(int x, int y, int z) {
        return blocks.getOrDefault(x + "," + y + "," + z, new int[2]);
    }

    public void setBlockState(int x, int y, int z, int id, int data) {
        blocks.put(x + "," + y + "," + z, new int[] {id, data});
    }
}
