// Stand-in for the Bukkit API (see README). The stand-in makes no terrain, so the type is only kept.
package org.bukkit;

public enum WorldType {
    NORMAL, FLAT
}
