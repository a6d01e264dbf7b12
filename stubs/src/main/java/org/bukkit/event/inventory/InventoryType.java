// Stand-in for the Bukkit API (see README): every inventory the stand-in makes is a chest.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST
}
