// Stand-in for the Bukkit API (see README): a player on the stand-in server. What the player
// would see is printed.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Health, food, saturation, experience, level and game mode are fixed values in this stub and
 * cannot change, unlike Bukkit's Player, where they follow the game.
 */
public class Player implements HumanEntity, CommandSender {

    private final String name;
    private final UUID uniqueId;
    private final boolean op;
    private Location location;
    private ItemStack itemInHand;
    private boolean sneaking;
    private Player killer;
    private Inventory openInventory;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public InetSocketAddress getAddress() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Ignores the permission name and answers with op alone, unlike Bukkit, which checks the
     * permission's attachments and default.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print(name, message);
    }

    // === Position ===

    public Location getLocation() {
        return location.clone();
    }

    /** Stands there, with no event. */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Fires no teleport event and always succeeds here, whereas Bukkit calls PlayerTeleportEvent,
     * which a listener can cancel.
     */
    public boolean teleport(Location location) {
        setLocation(location);
        Bukkit.getServer().print(name, "is at " + location);
        return true;
    }

    // === State ===

    public double getHealth() {
        return 20;
    }

    public int getFoodLevel() {
        return 20;
    }

    public float getSaturation() {
        return 5;
    }

    public float getExp() {
        return 0;
    }

    public int getLevel() {
        return 0;
    }

    public GameMode getGameMode() {
        return GameMode.SURVIVAL;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isFlying() {
        return false;
    }

    public boolean isSprinting() {
        return false;
    }

    /** Null for an empty hand. */
    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        this.itemInHand = item;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    // === What the player is sent ===

    public void sendBlockChange(Location loc, Material material, byte data) {
        sendBlockChange(loc, material.getId(), data);
    }

    public void sendBlockChange(Location loc, int material, byte data) {
        Bukkit.getServer().print(name, "sees " + Server.material(material, data) + " at " + loc.getWorld().getName() + " "
                + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());
    }

    public void openInventory(Inventory inventory) {
        Bukkit.getPluginManager().callEvent(new InventoryOpenEvent(this, inventory));
        openInventory = inventory;
        Bukkit.getServer().printInventory(name, inventory);
    }

    /** Null when none is open. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
        Bukkit.getServer().print(name, "closes the inventory");
    }
}
