/*
 * Click callback that opens a fixed menu for the player. With one menu, every click opens it; with
 * two, a right click opens the second and any other click opens the first.
 */
package com.gmail.holubvojtech.wl.menu;

import com.gmail.holubvojtech.wl.PlayerWrapper;

public class OpenMenuAction implements ClickListener {

    private Menu left;
    private Menu right;

    public OpenMenuAction(Menu menu) {
        this.left = menu;
    }

    public OpenMenuAction(Menu left, Menu right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void onClick(ClickEvent event) {
        PlayerWrapper player = event.getPlayer();
        // right is null when built with one menu, so RIGHT clicks then open left too.
        if (right != null && event.getType() == ClickType.RIGHT)
            player.openMenu(right);
        else
            player.openMenu(left);
    }

}
