// Stand-in for the Bukkit API (see README).
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT;

    public boolean isRightClick() {
        return this == RIGHT;
    }
}
