// Stand-in for the Bukkit API (see README): a world's generator. The stand-in makes no terrain; it
// takes the world's spawn from the generator.
package org.bukkit.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class ChunkGenerator {

    public interface BiomeGrid {
    }

    public List<BlockPopulator> getDefaultPopulators(World world) {
        return new ArrayList<>();
    }

    /** Null leaves the spawn to the server. */
    public Location getFixedSpawnLocation(World world, Random random) {
        return null;
    }
}
