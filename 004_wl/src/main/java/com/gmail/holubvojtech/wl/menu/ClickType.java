/*
 * Reduces Bukkit's many click kinds to RIGHT or LEFT for menu callbacks.
 */
package com.gmail.holubvojtech.wl.menu;

public enum ClickType {

    RIGHT, LEFT;

    public static ClickType fromBukkitClickType(org.bukkit.event.inventory.ClickType ctype) {
        if (ctype.isRightClick())
            return RIGHT;
        // Middle clicks, number-key presses and drops all end up here as LEFT.
        return LEFT;
    }

}
