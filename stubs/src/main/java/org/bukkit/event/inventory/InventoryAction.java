// Stand-in for the Bukkit API (see README).
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL, PICKUP_HALF, MOVE_TO_OTHER_INVENTORY
}
