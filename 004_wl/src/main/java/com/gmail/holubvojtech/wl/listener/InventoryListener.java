/*
 * Reacts to clicks in an inventory whose title equals a fixed formatted WorldLoader string, and
 * treats each clicked item's display name as a world name. A shift-click by an operator toggles
 * that world between loaded and unloaded, then refreshes the GUI for everyone. Any other click
 * teleports the player to the world's spawn if the world is loaded.
 */
package com.gmail.holubvojtech.wl.listener;

import com.gmail.holubvojtech.wl.WorldLoader;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Clicks in other inventories, or clicks on no item, pass through untouched and are not
        // cancelled.
        if (!event.getInventory().getTitle().equals(ChatColor.BOLD + "" + ChatColor.GOLD + "WorldLoader") || event.getCurrentItem() == null || event.getCurrentItem().getType() == null) {
            return;
        }

        // Cancelled before any action, so the item cannot be taken out of the menu, even when it
        // has no display name.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();

        if (event.getCurrentItem().hasItemMeta() && event.getCurrentItem().getItemMeta().hasDisplayName()) {
            String clickedItemName = event.getCurrentItem().getItemMeta().getDisplayName();
            // Null means no world by that name is currently loaded, which decides between loading
            // and unloading below.
            World world = WorldLoader.server.getWorld(clickedItemName);

            // MOVE_TO_OTHER_INVENTORY is the shift-click action; a non-operator who shift-clicks
            // falls through to the teleport branch.
            if (event.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY) && player.isOp()) {
                if (world != null) {
                    // The true argument asks the server to save the world before unloading it; a
                    // false result is reported to the player as a failure.
                    if (WorldLoader.server.unloadWorld(clickedItemName, true)) {
                        player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "<WorldLoader> The world: " + clickedItemName + " was successfully unloaded!");
                    } else {
                        player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "<WorldLoader> The world: " + clickedItemName + " cannot be unloaded!");
                    }
                } else {
                    // WorldCreator loads the named world from disk, or generates it if none
                    // exists.
                    WorldLoader.server.createWorld(new WorldCreator(clickedItemName));
                    player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "<WorldLoader> The world: " + clickedItemName + " was successfully loaded");
                }
                WorldLoader.refreshGuiForAll();
            } else {
                if (world != null) {
                    Location spawnLoc = world.getSpawnLocation();
                    // Builds a new Location from the spawn coordinates only, so yaw and pitch are
                    // zero rather than taken from the spawn.
                    player.teleport(new Location(world, spawnLoc.getX(), spawnLoc.getY(), spawnLoc.getZ()));
                }
            }

        }
    }

}
