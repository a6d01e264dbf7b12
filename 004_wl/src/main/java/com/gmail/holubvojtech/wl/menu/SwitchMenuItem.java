/*
 * Menu item that shows one of two other items at a time. It copies the active item's appearance
 * into itself and sends clicks to the active item's listener. Switching marks it dirty through the
 * base setters, so the Menu holding it redraws it on its next update.
 */
package com.gmail.holubvojtech.wl.menu;

import com.gmail.holubvojtech.wl.PlayerWrapper;

import org.bukkit.entity.Player;

public class SwitchMenuItem extends MenuItem {

    private MenuItem active;
    private MenuItem primary;
    private MenuItem secondary;

    public SwitchMenuItem(MenuItem primary, MenuItem secondary) {
        super(primary.getId(), primary.getData());

        this.active = primary;
        this.primary = primary;
        this.secondary = secondary;

        update();
    }

    public SwitchMenuItem switchItem(boolean primary) {
        if (primary) {
            this.active = this.primary;
        } else {
            this.active = secondary;
        }
        update();

        return this;
    }

    public SwitchMenuItem switchItem() {
        if (this.active == primary) {
            this.active = secondary;
        } else {
            this.active = primary;
        }
        update();

        return this;
    }

    /**
     * Pulls every visible property from the active item; the two wrapped items are never drawn
     * themselves.
     */
    private void update() {
        id(active.getId());
        data(active.getData());
        name(active.getName());
        amount(active.getAmount());
        lore(active.getLore());
        damage(active.getDamage());
        glow(active.isGlow());
    }

    @Override
    public void __callCallback(Menu menu, int slot, PlayerWrapper player, Player p, ClickType type) {
        if (active.listener != null) {
            active.listener.onClick(new ClickEvent(menu, this, slot, player, p, type));
        }
    }

    @Override
    public MenuItem onClick(ClickListener listener) {
        throw new UnsupportedOperationException();
    }

}
