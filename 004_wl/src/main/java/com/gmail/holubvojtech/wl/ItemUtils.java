/*
 * Sets an item stack's display name and lore, writes the edited meta back onto the stack, and
 * returns that same stack so calls can be chained.
 */
package com.gmail.holubvojtech.wl;

import java.util.Arrays;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {
    
    public static ItemStack nameItem(ItemStack is, String displayName, String ...lore) {
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(displayName);

        // A null lore array clears any existing lore, while an empty array leaves the current lore
        // unchanged.
        if (lore != null) {
            if (lore.length > 0) im.setLore(Arrays.asList(lore));
        }
        else {
            im.setLore(null);
        }

        is.setItemMeta(im);

        return is;
    }
}
