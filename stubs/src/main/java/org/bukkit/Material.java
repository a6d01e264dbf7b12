// Stand-in for the Bukkit API (see README): the materials that the plug-ins name, with their ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), LADDER(65),
    GLOWSTONE(89), VINE(106), REDSTONE_BLOCK(152), STAINED_CLAY(159), BARRIER(166), COAL(263),
    DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), WOOD_AXE(271), DIAMOND_AXE(279), REDSTONE(331),
    PAPER(339), EMPTY_MAP(395), SKULL_ITEM(397);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id with no constant. */
    public static Material getMaterial(int id) {
        for (Material material : values())
            if (material.id == id) return material;
        return null;
    }
}
