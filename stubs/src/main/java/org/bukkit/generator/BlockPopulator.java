// Stand-in for the Bukkit API (see README): the stand-in makes no terrain, so nothing populates it.
package org.bukkit.generator;

public abstract class BlockPopulator {
}
