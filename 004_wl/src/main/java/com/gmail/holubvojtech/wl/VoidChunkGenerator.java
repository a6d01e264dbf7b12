/*
 * Chunk generator for empty worlds: every chunk gets the same shared section arrays, whose sixteen
 * entries are all null. No block populators are added, and spawn is fixed at 0, 50, 0.
 */
package com.gmail.holubvojtech.wl;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;

/**
 * Generates void world
 */
public class VoidChunkGenerator extends ChunkGenerator {

    public static VoidChunkGenerator INSTANCE = new VoidChunkGenerator();

    /**
     * A null section means that whole 16-block-tall slice is air. Every chunk shares these arrays,
     * and this class never writes to them.
     */
    private static final byte[][] BLOCK_SECTIONS = new byte[16][];
    private static final short[][] EXT_BLOCK_SECTIONS = new short[16][];

    public byte[] generate(World world, Random random, int x, int z) {
        // Chunks are produced by the section methods below, so this byte-array method throws if it
        // is called.
        throw new UnsupportedOperationException("should not be called");
    }

    public byte[][] generateBlockSections(World world, Random random, int x, int z, BiomeGrid biomes) {
        return BLOCK_SECTIONS;
    }

    public short[][] generateExtBlockSections(World world, Random random, int x, int z, BiomeGrid biomes) {
        return EXT_BLOCK_SECTIONS;
    }

    @Override
    public List<BlockPopulator> getDefaultPopulators(World world) {
        return Collections.emptyList();
    }

    @Override
    public Location getFixedSpawnLocation(World world, Random random) {
        // Spawn is fixed because no generated blocks exist to choose a spawn point from.
        return new Location(world, 0, 50, 0);
    }
}
