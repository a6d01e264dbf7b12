package com.gmail.holubvojtech.glowfriend;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Simple clone of {@link org.bukkit.material.MaterialData}
 * with improved support for {@link Material}.
 */
public class MaterialData {

    /**
     * Used by Utils.sendBlockChange when no material is given.
     */
    public static final MaterialData AIR = new MaterialData(0, 0);

    private int id;
    private byte data;

    /**
     * Only fromString uses this; it fills the fields directly.
     */
    private MaterialData() {
    }

    /**
     * Create {@link MaterialData} from {@link Material}. Material data is 0.
     */
    @SuppressWarnings("deprecation")
    public MaterialData(Material material) {
        // Data stays 0.
        this.id = material.getId();
    }

    /**
     * Create {@link MaterialData}.
     * @param id material id
     * @param data material data
     */
    public MaterialData(int id, byte data) {
        this.id = id;
        this.data = data;
    }

    /**
     * @see #MaterialData(int, byte)
     */
    public MaterialData(int id, int data) {
        // The narrowing cast keeps only the low 8 bits; for example, 200 becomes -56.
        this(id, (byte) data);
    }

    /**
     * See {@link #MaterialData(int, byte)}.
     */
    public MaterialData(ItemStack stack) {
        this(stack.getTypeId(), stack.getData().getData());
    }

    /**
     * See {@link #MaterialData(int, byte)}.
     */
    @SuppressWarnings("deprecation")
    public MaterialData(Block block) {
        this(block.getTypeId(), block.getData());
    }

    /**
     * Create {@link MaterialData} based on given string.
     * Can be one number (material id) or two numbers separated by ":" (material id and material data).
     *
     * @throws IllegalArgumentException if argument contains more numbers than 2 or not a number
     */
    public static MaterialData fromString(String text) {
        MaterialData materialData = new MaterialData();
        // "5:2" gives id 5 and data 2, and "5" gives data 0. "5:2:1" throws, and so does "5:",
        // because split drops the trailing empty part and leaves length 1. ":2" throws through
        // parseInt("").
        if (text.contains(":")) {
            String[] args = text.split(":");
            if (args.length != 2)
                throw new IllegalArgumentException("for given string: " + text);

            try {
                materialData.id = Integer.parseInt(args[0]);
                // Values 128 to 255 wrap to negative bytes.
                materialData.data = (byte) Integer.parseInt(args[1]);
                return materialData;
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("for given string: " + text, e);
            }
        } else {
            try {
                materialData.id = Integer.parseInt(text);
                return materialData;
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("for given string: " + text, e);
            }
        }
    }

    /**
     * @return wrapped material
     */
    public Material getMaterial() {
        // Bukkit returns null for an id with no matching Material.
        return Material.getMaterial(id);
    }

    /**
     * Create {@link ItemStack} with wrapped material and data.
     * @param amount the stack size
     * @param damage the durability
     * @return {@link ItemStack}
     */
    public ItemStack toItemStack(int amount, short damage) {
        return new ItemStack(id, amount, damage, data);
    }

    /**
     * See {@link #toItemStack(int, short)}
     */
    public ItemStack toItemStack(int amount) {
        return toItemStack(amount, (short) 0);
    }

    /**
     * See {@link #toItemStack(int, short)}
     */
    public ItemStack toItemStack() {
        return toItemStack(1);
    }

    /**
     * @return material ID
     */
    public int getId() {
        return id;
    }

    /**
     * @return material data
     */
    public byte getData() {
        return data;
    }

    /**
     * Check if {@link ItemStack} has same data as this.
     */
    public boolean hasMaterial(ItemStack stack) {
        // Compares the stack's item type id and data byte with this.
        return isSame(stack.getData());
    }

    /**
     * Check if {@link Block} has same type and data as this.
     */
    @SuppressWarnings("deprecation")
    public boolean hasMaterial(Block block) {
        return block.getType().getId() == id && block.getData() == data;
    }

    /**
     * Check if {@link org.bukkit.material.MaterialData} has same type and data as this.
     */
    private boolean isSame(org.bukkit.material.MaterialData materialData) {
        //noinspection deprecation
        return materialData.getItemTypeId() == id && materialData.getData() == data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MaterialData that = (MaterialData) o;

        return id == that.id &&
                data == that.data;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal values hash equally.
        int result = id;
        result = 31 * result + data;
        return result;
    }

    @Override
    public String toString() {
        // Matches the fromString format. Zero data is omitted, so 5:0 prints "5" and parses back
        // to the same value; negative data (128 to 255 wrapped) parses back to the same byte.
        if (data != 0) {
            return id + ":" + data;
        } else {
            return "" + id;
        }
    }

}
