// Stand-in for the Bukkit API (see README): a click on a raw slot of the inventory a player has
// open; a slot past its size is in the player's own inventory, which the stand-in does not hold.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final Player whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot, ClickType click, InventoryAction action) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.click = click;
        this.action = action;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    /** The open (top) inventory. */
    public Inventory getInventory() {
        return inventory;
    }

    /** Null unless the slot is in the open inventory. */
    public Inventory getClickedInventory() {
        return rawSlot >= 0 && rawSlot < inventory.getSize() ? inventory : null;
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory() == null ? null : inventory.getItem(rawSlot);
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryAction getAction() {
        return action;
    }
}
