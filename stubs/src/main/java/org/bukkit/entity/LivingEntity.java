// Stand-in for the Bukkit API (see README): the only living entities here are players.
package org.bukkit.entity;

public interface LivingEntity {
}
