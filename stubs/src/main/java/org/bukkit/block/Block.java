// Stand-in for the Bukkit API (see README): a view of one block position in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /** Null for an id with no constant. */
    public Material getType() {
        return Material.getMaterial(getTypeId());
    }

    public int getTypeId() {
        return world.getBlockState(x, y, z)[0];
    }

    public byte getData() {
        return (byte) world.getBlockState(x, y, z)[1];
    }
}
