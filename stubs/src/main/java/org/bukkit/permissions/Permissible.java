// Stand-in for the Bukkit API (see README): the console has every permission, a player every
// permission when op and none else.
package org.bukkit.permissions;

public interface Permissible {

    boolean isOp();

    boolean hasPermission(String name);
}
