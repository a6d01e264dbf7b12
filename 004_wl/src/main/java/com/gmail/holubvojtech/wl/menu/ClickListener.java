/*
 * Callback a MenuItem runs when its slot is clicked; it receives a ClickEvent describing the
 * click.
 */
package com.gmail.holubvojtech.wl.menu;

public interface ClickListener {

    void onClick(ClickEvent event);

}
