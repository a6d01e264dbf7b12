/*
 * Shows one player a client-side fake block that follows them. update moves the block when the
 * player changes block position, translate picks its height from the block above the player, and
 * destroy restores the real block. GlowFriend calls update on a timer and destroy when the lantern
 * is toggled off or the player quits.
 */
package com.gmail.holubvojtech.glowfriend;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Player-visible block with assigned Player.
 */
public class Lantern {

    private Player player;
    private MaterialData material;

    private Location lastPlayerLoc;
    private Location blockLoc;

    public Lantern(Player player, MaterialData material) {
        this.player = player;
        this.material = material;
    }

    /**
     * Update visible block based on moving player.
     */
    public void update() {
        Location curr = player.getLocation();

        // blockLocEquals returns false while lastPlayerLoc is null, so the first update always
        // places the block.
        if (Utils.blockLocEquals(curr, lastPlayerLoc))
            return;
        lastPlayerLoc = curr;

        // The old fake block is reset to the real one before moving; otherwise the player would
        // keep seeing it.
        if (blockLoc != null)
            Utils.resetBlockChange(player, blockLoc);

        blockLoc = translate(curr);

        Utils.sendBlockChange(player, blockLoc, material);
    }

    /**
     * Reset block change.
     */
    private void remove() {
        if (blockLoc != null)
            Utils.resetBlockChange(player, blockLoc);
    }

    /**
     * Reset block change and erase all fields.
     */
    public void destroy() {
        remove();
        player = null;
        material = null;
        lastPlayerLoc = null;
        blockLoc = null;
    }

    /**
     * Translate player location to (visible) block location.
     * @param playerLoc player location
     * @return block location
     */
    private Location translate(Location playerLoc) {
        Location loc = playerLoc.clone().add(0, 2, 0);
        final Material type = loc.getBlock().getType();

        // Starts two blocks above the feet. If that block is air, it goes up one more, plus one if
        // the feet are mid-block: feet at y 64.5 give 66.5, then 67.5, then 68.5. Ladders, vines
        // and liquids put it four above. Anything else stays two above.
        switch (type) {
            case AIR:
                loc.add(0, 1, 0);
                loc.add(0, Math.ceil(playerLoc.getY() - playerLoc.getBlockY()), 0);
                break;
            case LADDER:
            case VINE:
            case WATER:
            case STATIONARY_WATER:
            case LAVA:
            case STATIONARY_LAVA:
                loc.add(0, 2, 0);
                break;
        }

        return loc;
    }

}
