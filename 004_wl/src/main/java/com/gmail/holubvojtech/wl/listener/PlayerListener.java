/*
 * Keeps a reference to the main plugin and registers a handler for player deaths whose body is
 * empty, so deaths trigger nothing here.
 */
package com.gmail.holubvojtech.wl.listener;

import com.gmail.holubvojtech.wl.WorldLoader;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerListener implements Listener {

    private final WorldLoader plugin;

    public PlayerListener(WorldLoader plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
    }
}
