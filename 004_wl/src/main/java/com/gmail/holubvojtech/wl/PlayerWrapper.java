/*
 * Tracks a player by name instead of holding the Player object, looking up the online player each
 * time it is needed, and remembers which menu was last rendered for them.
 */
package com.gmail.holubvojtech.wl;

import com.gmail.holubvojtech.wl.menu.Menu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerWrapper {

    private String name;
    private Menu openedMenu;

    public PlayerWrapper(Player player) {
        this.name = player.getName();
    }

    public String getName() {
        return name;
    }

    public Player getBukkitPlayer() {
        // Returns null when no online player has exactly this name.
        return Bukkit.getPlayerExact(name);
    }

    public Menu getOpenedMenu() {
        return openedMenu;
    }

    public void openMenu(Menu menu) {
        Player p = getBukkitPlayer();
        // If the player is offline, nothing is rendered and the remembered menu is left unchanged.
        if (p == null) return;

        menu.__render(p);
        openedMenu = menu;
    }

    public void __onInventoryOpen() {
        openedMenu = null;
    }
}
