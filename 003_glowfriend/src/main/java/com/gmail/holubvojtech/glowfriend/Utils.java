package com.gmail.holubvojtech.glowfriend;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Utils {

    /**
     * Reset block change.
     * @param player player, to whom send change
     * @param loc block position
     */
    public static void resetBlockChange(Player player, Location loc) {
        // Sends the world's real id and data at that position, undoing a fake block for this
        // player only.
        sendBlockChange(player, loc, new MaterialData(loc.getBlock()));
    }

    /**
     * Send block change packet to Player.
     * @param player player, to whom send change
     * @param loc block position
     * @param material block material
     */
    public static void sendBlockChange(Player player,
                                             Location loc, MaterialData material) {
        // A null material is shown as air.
        if (material == null)
            material = MaterialData.AIR;

        // Client-side only: the world is not changed and other players still see the real block.
        player.sendBlockChange(loc, material.getId(), material.getData());
    }

    /**
     * @return true if locations are in same world and on same block positions
     */
    public static boolean blockLocEquals(final Location loc1, final Location loc2) {
        // Null on either side counts as unequal. Positions anywhere inside the same block count as
        // equal, for example x 3.1 and 3.9.
        return loc1 != null && loc2 != null && loc1.getWorld().equals(loc2.getWorld())
                && loc1.getBlockX() == loc2.getBlockX()
                && loc1.getBlockY() == loc2.getBlockY()
                && loc1.getBlockZ() == loc2.getBlockZ();
    }

}
