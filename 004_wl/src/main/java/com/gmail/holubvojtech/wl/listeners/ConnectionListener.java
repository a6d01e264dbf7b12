/*
 * Removes a quitting player from the plugin's player tracking by calling removePlayer.
 */
package com.gmail.holubvojtech.wl.listeners;

import com.gmail.holubvojtech.wl.WorldLoader;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class ConnectionListener implements Listener {

    /**
     * MONITOR priority makes this run after every other handler of the quit event, so those
     * handlers still see the player as tracked.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        WorldLoader.plugin.removePlayer(event.getPlayer());
    }

}
