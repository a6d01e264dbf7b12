/*
 * Connects Bukkit inventory events to the menu system. A click in a chest inventory is resolved
 * through the player's wrapper and its opened menu, cancelled, and forwarded to the MenuItem in
 * the clicked slot. Opening any inventory notifies the wrapper through __onInventoryOpen.
 */
package com.gmail.holubvojtech.wl.listeners;

import com.gmail.holubvojtech.wl.PlayerWrapper;
import com.gmail.holubvojtech.wl.WorldLoader;
import com.gmail.holubvojtech.wl.menu.ClickType;
import com.gmail.holubvojtech.wl.menu.Menu;
import com.gmail.holubvojtech.wl.menu.MenuItem;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class MenuListener implements Listener {

    /**
     * ignoreCancelled skips clicks that another handler has already cancelled.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory clicked = event.getClickedInventory();
        // The clicked inventory is null for clicks outside the window. Clicks in the player's own
        // inventory are not of CHEST type, so they are left alone and not cancelled.
        if (clicked == null || clicked.getType() != InventoryType.CHEST) {
            return;
        }

        Player p = (Player) event.getWhoClicked();
        PlayerWrapper player = WorldLoader.getPlayer(p);
        if (player == null) {
            return;
        }

        // A player with no opened menu is using an ordinary chest, which must keep working
        // normally.
        Menu menu = player.getOpenedMenu();
        if (menu == null) {
            return;
        }

        event.setCancelled(true);

        // Because the clicked inventory is the top chest, the raw slot equals the menu slot index;
        // getItem returns null for any slot out of range.
        int slot = event.getRawSlot();
        MenuItem item = menu.getItem(slot);
        if (item != null) {
            item.__callCallback(menu, slot, player, p, ClickType.fromBukkitClickType(event.getClick()));
        }
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        PlayerWrapper player = WorldLoader.getPlayer((Player) event.getPlayer());
        if (player != null) {
            player.__onInventoryOpen();
        }
    }

}
