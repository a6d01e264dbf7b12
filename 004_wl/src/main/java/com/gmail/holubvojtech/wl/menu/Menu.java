/*
 * Keeps a chest Inventory in step with an array of MenuItems, writing only the slots that changed.
 * Setters record dirty slots. update turns those slots, plus any item whose own dirty flag is set,
 * into ItemStacks in the backend. __render runs update when needed and then opens that single
 * backend Inventory, so every player shown the same Menu sees the same Inventory.
 */
package com.gmail.holubvojtech.wl.menu;

import com.gmail.holubvojtech.wl.PlayerWrapper;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Menu {

    private String title;
    private int rows;
    private Inventory backend;
    private MenuItem[] items;
    /**
     * One flag per slot, set when the slot's item is replaced or removed; an item edited in place
     * is caught by its own dirty flag instead.
     */
    private boolean[] dirtyFields;
    /**
     * Starts true, so the first render writes the backend even when no item was set.
     */
    private boolean dirty = true;

    public Menu(String title, int rows) {
        this.title = title;
        this.rows = rows;
        createBackend(title, rows);
    }

    protected void createBackend(String title, int rows) {
        // Chest sizes are multiples of nine, so 6 rows give 54 slots; items and dirtyFields take
        // their length from the real inventory size.
        backend = Bukkit.createInventory(null, rows * 9, title);
        items = new MenuItem[backend.getSize()];
        dirtyFields = new boolean[items.length];
    }

    public MenuItem getItem(int slot) {
        if (!isInBounds(slot))
            return null;

        return items[slot];
    }

    public void render(PlayerWrapper player) {
        player.openMenu(this);
    }

    public void __render(Player player) {
        if (isDirty())
            update();

        player.openInventory(backend);
    }

    /**
     * Unlike getItem there is no bounds check here: a slot outside 0 to size-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Menu setItem(int slot, MenuItem item) {
        dirty = true;
        items[slot] = item;
        dirtyFields[slot] = true;

        return this;
    }

    public Menu removeItem(int slot) {
        dirty = true;
        items[slot] = null;
        dirtyFields[slot] = true;

        return this;
    }

    public void clear() {
        dirty = true;
        for (int i = 0; i < items.length; i++) {
            items[i] = null;
            dirtyFields[i] = true;
        }
    }

    public Menu update() {
        dirty = false;
        for (int i = 0; i < items.length; i++) {
            MenuItem item = items[i];
            // A slot is redrawn when it was replaced or when its item changed itself; for example,
            // calling name() on the item in slot 3 redraws only slot 3.
            boolean isDirty = dirtyFields[i] || (item != null && item.isDirty());
            if (isDirty) {
                dirtyFields[i] = false;

                if (item != null) {
                    // Clearing the item's own flag here means an item shared with another Menu, as
                    // PageMenu shares them, may no longer report itself dirty to that menu.
                    item.__markNotDirty();
                    backend.setItem(i, item.toItemStack());
                } else
                    backend.setItem(i, null);
            }
        }

        return this;
    }

    public void markAsDirty() {
        dirty = true;
        for (int i = 0; i < items.length; i++)
            dirtyFields[i] = true;
    }

    /**
     * Runs the same scan as update but writes nothing; __render uses it to skip work when nothing
     * has changed.
     */
    public boolean isDirty() {
        if (dirty)
            return true;

        for (int i = 0; i < items.length; i++) {
            MenuItem item = items[i];
            boolean isDirty = dirtyFields[i] || (item != null && item.isDirty());
            if (isDirty)
                return true;
        }

        return false;
    }

    public String getTitle() {
        return title;
    }

    public int getRows() {
        return rows;
    }

    public int getSize() {
        return items.length;
    }

    private boolean isInBounds(int slot) {
        return slot >= 0 && slot < items.length;
    }

    public Menu copy() {
        // Always builds a plain Menu, so copying a PageMenu yields a Menu without paging. Items
        // are copied one by one, and update fills the new backend straight away.
        Menu menu = new Menu(title, rows);
        for (int i = 0; i < items.length; i++) {
            menu.items[i] = items[i] != null ? items[i].copy() : null;
            menu.dirtyFields[i] = true;
        }
        menu.update();

        return menu;
    }

}
