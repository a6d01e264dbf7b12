// Stand-in for the Bukkit API (see README): an item by id, so that an id with no Material
// constant still travels.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {

    private final int type;
    private final int amount;
    private final short durability;
    private final byte data;
    private ItemMeta meta;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(Material type, int amount) {
        this(type.getId(), amount, (short) 0, (byte) 0);
    }

    public ItemStack(int type, int amount, short damage, byte data) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
        this.data = data;
    }

    public int getTypeId() {
        return type;
    }

    /** Null for an id with no constant. */
    public Material getType() {
        return Material.getMaterial(type);
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }

    public MaterialData getData() {
        return new MaterialData(type, data);
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy; changes count once it is set back. */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : type == Material.SKULL_ITEM.getId() ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }
}
