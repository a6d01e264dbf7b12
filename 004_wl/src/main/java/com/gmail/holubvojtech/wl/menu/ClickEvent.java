/*
 * Immutable bundle of everything a ClickListener needs about one click, built by
 * MenuItem.__callCallback each time a slot that has a listener is clicked.
 */
package com.gmail.holubvojtech.wl.menu;

import com.gmail.holubvojtech.wl.PlayerWrapper;

import org.bukkit.entity.Player;

public class ClickEvent {

    /**
     * The menu whose slot was clicked, for example the PageMenu itself rather than the page that
     * supplied the item; PageMenu's paginator casts this back to PageMenu.
     */
    private Menu menu;
    /**
     * For a SwitchMenuItem this is the switch wrapper, not its currently active item.
     */
    private MenuItem item;
    private int slot;
    private PlayerWrapper player;
    private Player bukkitPlayer;
    private ClickType type;

    public ClickEvent(Menu menu, MenuItem item, int slot, PlayerWrapper player, Player bukkitPlayer, ClickType type) {
        this.menu = menu;
        this.item = item;
        this.slot = slot;
        this.player = player;
        this.bukkitPlayer = bukkitPlayer;
        this.type = type;
    }

    public Menu getMenu() {
        return menu;
    }

    public MenuItem getItem() {
        return item;
    }

    public int getSlot() {
        return slot;
    }

    public PlayerWrapper getPlayer() {
        return player;
    }

    public Player getBukkitPlayer() {
        return bukkitPlayer;
    }

    public ClickType getType() {
        return type;
    }

}
