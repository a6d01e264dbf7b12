// Stand-in for the Bukkit API (see README): the only human entities here are players.
package org.bukkit.entity;

public interface HumanEntity extends LivingEntity {
}
