// Stand-in for the Bukkit API (see README): the ordinal is the data of a skull item.
package org.bukkit;

public enum SkullType {
    SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER
}
