/*
 * Describes how a menu slot looks: numeric item id, data byte, amount, damage, name, lore and
 * glow, plus an optional ClickListener. Fluent setters return this and set a dirty flag, which
 * Menu.update reads and clears when it rebuilds the ItemStack with toItemStack. Menu listeners
 * reach the click handler through __callCallback, which wraps the click in a ClickEvent.
 */
package com.gmail.holubvojtech.wl.menu;

import com.gmail.holubvojtech.wl.ItemUtils;
import com.gmail.holubvojtech.wl.PlayerWrapper;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MenuItem {

    /**
     * Protected, so subclasses such as SwitchMenuItem can read another item's listener directly.
     */
    protected ClickListener listener;
    private int id;
    private byte data;
    private int amount = 1;
    private short damage;
    private String name;
    private String[] lore;
    private boolean glow;
    /**
     * True from construction, so a new item is drawn the first time any Menu holding it updates.
     */
    private boolean dirty = true;

    public MenuItem(int id, byte data) {
        this.id = id;
        this.data = data;
    }

    public MenuItem(int id, int data) {
        this(id, (byte) data);
    }

    public MenuItem(int id) {
        this(id, 0);
    }

    public MenuItem(Material material, int data) {
        this(material.getId(), data);
    }

    public MenuItem(Material material) {
        this(material, 0);
    }

    public MenuItem id(Material material) {
        this.id = material.getId();
        __markDirty();
        return this;
    }

    public MenuItem id(int id) {
        this.id = id;
        __markDirty();
        return this;
    }

    public MenuItem data(byte data) {
        this.data = data;
        __markDirty();
        return this;
    }

    public MenuItem data(int data) {
        // The int is narrowed to a byte, so 300 becomes 44 and 255 becomes -1.
        this.data = (byte) data;
        __markDirty();
        return this;
    }

    public MenuItem amount(int amount) {
        this.amount = amount;
        __markDirty();
        return this;
    }

    public MenuItem damage(short damage) {
        this.damage = damage;
        __markDirty();
        return this;
    }

    public MenuItem damage(int damage) {
        // Narrowed to a short, so values above 32767 wrap around to negative.
        this.damage = (short) damage;
        __markDirty();
        return this;
    }

    public MenuItem name(String name) {
        this.name = name;
        __markDirty();
        return this;
    }

    public MenuItem lore(String... lore) {
        // Copies the caller's array, so later edits to that array do not change this item; a null
        // argument throws NullPointerException.
        this.lore = Arrays.copyOf(lore, lore.length);
        __markDirty();
        return this;
    }

    public MenuItem lore(List<String> lore) {
        this.lore = lore.toArray(new String[lore.size()]);
        __markDirty();
        return this;
    }

    public MenuItem glow(boolean glow) {
        this.glow = glow;
        __markDirty();
        return this;
    }

    /**
     * The only setter that leaves the dirty flag alone, since the listener does not change how the
     * item looks.
     */
    public MenuItem onClick(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public int getId() {
        return id;
    }

    public byte getData() {
        return data;
    }

    public int getAmount() {
        return amount;
    }

    public short getDamage() {
        return damage;
    }

    public String getName() {
        return name;
    }

    public String[] getLore() {
        if (lore == null)
            return null;

        // Returns a copy, so callers cannot change the stored lore except through lore(), which is
        // the call that marks the item dirty.
        return Arrays.copyOf(lore, lore.length);
    }

    public boolean isGlow() {
        return glow;
    }

    public void __markDirty() {
        dirty = true;
    }

    public void __markNotDirty() {
        dirty = false;
    }

    /**
     * Does nothing when no listener is set. The event carries this item, the menu and the slot, so
     * one listener can serve many slots.
     */
    public void __callCallback(Menu menu, int slot, PlayerWrapper player, Player p, ClickType type) {
        if (listener != null) {
            listener.onClick(new ClickEvent(menu, this, slot, player, p, type));
        }
    }

    public ItemStack toItemStack() {
        // Uses the numeric-id ItemStack constructor with data as the material data byte, then
        // ItemUtils.nameItem applies the name and lore.
        ItemStack is = ItemUtils.nameItem(new ItemStack(id, amount, damage, data), name, lore);
        if (glow)
            is.addUnsafeEnchantment(Enchantment.DURABILITY, 1);

        return is;
    }

    public boolean isDirty() {
        return dirty;
    }

    public MenuItem copy() {
        MenuItem item = new MenuItem(id, data);
        item.amount = amount;
        // The lore array is shared with the original. Because lore() replaces the array and
        // getLore returns copies, neither item's lore can be changed through the other.
        item.lore = lore;
        item.name = name;
        item.damage = damage;
        item.glow = glow;
        // The listener object is shared as well, so both copies run the same callback.
        item.listener = listener;
        item.__markDirty();

        return item;
    }

}
