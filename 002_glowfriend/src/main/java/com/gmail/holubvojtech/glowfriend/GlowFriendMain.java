/*
 * Shows each enabled player a glowstone block above their head, sent only to that player's client,
 * and re-places it every half second. Commands and quits toggle a shared UUID list; a repeating
 * task walks that list, re-sends the real block it covered last time, then covers a new spot and
 * records it.
 */
package com.gmail.holubvojtech.glowfriend;

import com.gmail.holubvojtech.glowfriend.commands.CommandListener;
import com.gmail.holubvojtech.glowfriend.listeners.PlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class GlowFriendMain extends JavaPlugin{
    
    public static Logger logger = null;
    /**
     * One entry per player UUID, overwritten on each repeating run with the block just covered.
     */
    private static final Map<UUID, Block> hiddenBlocks = new HashMap<UUID, Block>();
    private static final List<UUID> glowPlayers = new ArrayList<UUID>();
    
    /**
     * Sends the stored block's type and data to this one player; no-op when nothing was
     * hidden.
     */
    private static void restore(Player player){
        // The world still holds the real block because the glowstone was only sent to the client,
        // so this live Block's current type and data undo the fake one.
        Block oldBlock = hiddenBlocks.get(player.getUniqueId());
        if(oldBlock != null){
            player.sendBlockChange(oldBlock.getLocation(), oldBlock.getType(), oldBlock.getData());
        }
    }
    
    public static void addGlowPlayer(Player player){
        glowPlayers.add(player.getUniqueId());
    }
    
    public static void removeGlowPlayer(Player player){
        glowPlayers.remove(player.getUniqueId());
        // Needed because the repeating task stops visiting this UUID once removed, so the last
        // glowstone would otherwise stay visible.
        restore(player);
    }
    
    public static Boolean isGlowPlayer(Player player){
        return glowPlayers.contains(player.getUniqueId());
    }
    
    @Override
    public void onDisable() {
        logger.info("Successfully disabled");
    }
    
    @Override
    public void onEnable() {
        // Set first, since onDisable and the command listener log through this static field.
        logger = this.getLogger();
        logger.info("Successfully enabled");
        this.getCommand("gf").setExecutor(new CommandListener());
        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(new PlayerListener(), this);
        start();
    }
    
    void start(){
        // Runs on the main thread with no delay, then every 10 ticks, half a second at 20 ticks
        // per second.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                for(UUID playerUUID : glowPlayers){
                    if(playerUUID != null){
                        Player player = Bukkit.getServer().getPlayer(playerUUID);
                        restore(player);  // restores old block if it was hidden
                        Location loc = player.getLocation();
                        // Two above the feet is the block over the head. For example, with feet at
                        // y=64 it checks y=66. If that block is air it moves to y=67. If it is a
                        // ladder, vine, water or lava it moves to y=68. Any other type stays at
                        // y=66.
                        loc.add(0, 2, 0);
                        Material mat = loc.getBlock().getType();
                        if (mat.equals(Material.AIR)) {
                            loc.add(0, 1, 0);
                        } else if (mat.equals(Material.LADDER) || mat.equals(Material.VINE) || mat.equals(Material.WATER) || mat.equals(Material.STATIONARY_WATER)  || mat.equals(Material.LAVA) || mat.equals(Material.STATIONARY_LAVA)) {
                            loc.add(0, 2, 0);
                        }
                        Block b = loc.getBlock();
                        // Recorded before sending, so the next run restores exactly this block.
                        hiddenBlocks.put(player.getUniqueId(), b);
                        player.sendBlockChange(loc, Material.GLOWSTONE, (byte) 0);
                    }
                }
            }
        }, 0L, 10L);
    }
}
