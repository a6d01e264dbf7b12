/*
 * Menu item fixed as a player skull whose owner is set to a given player name when the ItemStack
 * is built. The id, data and damage setters throw, so the skull cannot be changed into another
 * item; the other setters still work.
 */
package com.gmail.holubvojtech.wl.menu;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerHeadMenuItem extends MenuItem {

    private String playerName;

    public PlayerHeadMenuItem(String playerName) {
        // The data byte is the ordinal of the PLAYER skull type.
        super(Material.SKULL_ITEM, SkullType.PLAYER.ordinal());
        this.playerName = playerName;
    }

    @Override
    public MenuItem id(Material material) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem id(int id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem data(byte data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem data(int data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem damage(short damage) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem damage(int damage) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem copy() {
        // Rebuilt through the public setters, because the base copy would produce a plain MenuItem
        // with no owner name.
        MenuItem item = new PlayerHeadMenuItem(playerName).amount(getAmount()).name(getName()).glow(isGlow()).onClick(listener);
        // Skipped when the lore is null, because lore() throws on a null array.
        if (getLore() != null)
            item.lore(getLore());

        return item;
    }

    @Override
    public ItemStack toItemStack() {
        ItemStack is = super.toItemStack();
        // The cast holds because the built stack is a skull, whose meta is SkullMeta. getItemMeta
        // hands out a copy, so the edited meta must be set back.
        SkullMeta skullMeta = (SkullMeta) is.getItemMeta();
        skullMeta.setOwner(playerName);
        is.setItemMeta(skullMeta);

        return is;
    }

}
