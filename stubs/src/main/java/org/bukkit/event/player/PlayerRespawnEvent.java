// Stand-in for the Bukkit API (see README).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {

    /**
     * There is no setter, unlike Bukkit's setRespawnLocation, so handlers cannot move the respawn.
     */
    private final Location respawnLocation;
    private final boolean bedSpawn;

    public PlayerRespawnEvent(Player player, Location respawnLocation, boolean bedSpawn) {
        super(player);
        this.respawnLocation = respawnLocation;
        this.bedSpawn = bedSpawn;
    }

    public Location getRespawnLocation() {
        return respawnLocation;
    }

    public boolean isBedSpawn() {
        return bedSpawn;
    }
}
