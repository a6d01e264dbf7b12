/*
 * On quit, drops the player from the glow list and re-sends their real block, so later runs skip
 * them.
 */
package com.gmail.holubvojtech.glowfriend.listeners;

import com.gmail.holubvojtech.glowfriend.GlowFriendMain;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event){
        GlowFriendMain.removeGlowPlayer(event.getPlayer());
    }
}
