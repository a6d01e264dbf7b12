package com.gmail.holubvojtech.wl;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permissible;

/**
 * Each constant wraps one permission node string, which is checked through Bukkit's Permissible.
 */
public enum Permission {
    /* -------------------------------------------------------------------------
     * WorldLoader permissions
     -------------------------------------------------------------------------- */
    WORLD_CMD("wl.cmd"),
    WORLD_LIST("wl.list"),
    WORLD_HERE("wl.here"),

    WORLD_CREATE("wl.create"),
    WORLD_LOAD("wl.load"),
    WORLD_UNLOAD("wl.unload"),
    WORLD_DELETE("wl.delete"),

    WORLD_TELEPORT_SELF("wl.tp.self"),
    WORLD_TELEPORT_OTHERS("wl.tp.others"),

    WORLD_TIME("wl.time"),
    WORLD_DIFFICULTY("wl.difficulty"),
    WORLD_PVP("wl.pvp")
    ;

    private String node;

    private Permission(String node) {
        this.node = node;
    }

    public boolean hasPermission(Permissible player) {
        return player.hasPermission(node);
    }

    /**
     * Check permission of player for this node.
     * If player does not have permission, shows error message to him.
     * @param sender
     * @return true if player has permission for this node
     */
    public boolean checkPermission(CommandSender sender) {
        if (hasPermission(sender)) return true;

        // Only a denied check sends a message, so callers just stop handling the command when this
        // returns false.
        sender.sendMessage("\u00a7cYou don't have a permission to do that");
        return false;
    }
}
