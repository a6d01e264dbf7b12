package com.gmail.holubvojtech.eventcmds;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Represents variables exported from event.<br>
 * Exported variables are bound to text, so executed command has access to them.<br>
 * Each variable name may be exported only once.
 * 
 */
public class ExportMap {

	private static final ItemStack NULL_ITEM_STACK = new ItemStack(Material.AIR, 0);

	/**
	 * Variable name to its text value. Every value is stored as a string.
	 */
	private Map<String, String> map;

	public ExportMap() {
		this.map = new HashMap<String, String>();
	}

	// === Location ===

	/**
	 * Alias for:<br>
	 * {@code export("loc", loc)}
	 */
	public void export(Location loc) {
		export("loc", loc);
	}

	/**
	 * <b>{var}.worldname</b> - (string)<br>
	 * <b>{var}.x</b> - (double)<br>
	 * <b>{var}.y</b> - (double)<br>
	 * <b>{var}.z</b> - (double)<br>
	 * <b>{var}.bx</b> - block x<br>
	 * <b>{var}.by</b> - block y<br>
	 * <b>{var}.bz</b> - block z<br>
	 * <b>{var}.xi</b> - (int) alias for bx<br>
	 * <b>{var}.yi</b> - (int) alias for by<br>
	 * <b>{var}.zi</b> - (int) alias for bz<br>
	 * <b>{var}.yaw</b> - (float)<br>
	 * <b>{var}.yawi</b> - (int) same as yaw<br>
	 * <b>{var}.pitch</b> - (float)<br>
	 * <b>{var}.pitchi</b> - (int) same as pitch
	 */
	public void export(String var, Location loc) {
		// A null location exports no loc.* keys at all.
		if (loc == null) {
			return;
		}

		export(var + ".worldname", loc.getWorld().getName());
		export(var + ".x", loc.getX());
		export(var + ".y", loc.getY());
		export(var + ".z", loc.getZ());

		export(var + ".bx", loc.getBlockX());
		export(var + ".by", loc.getBlockY());
		export(var + ".bz", loc.getBlockZ());
		// These copies must run after bx/by/bz are exported. Otherwise copyTo finds nothing and
		// stores the text "null".
		copyTo(var + ".xi", var + ".bx");
		copyTo(var + ".yi", var + ".by");
		copyTo(var + ".zi", var + ".bz");

		export(var + ".yaw", loc.getYaw());
		// The int variant truncates toward zero. For example, a yaw of -90.7 becomes -90.
		export(var + ".yawi", loc.getYaw(), true);

		export(var + ".pitch", loc.getPitch());
		export(var + ".pitchi", loc.getPitch(), true);
	}

	// === ItemStack ===

	public void export(ItemStack item) {
		export("item", item);
	}

	public void export(String var, ItemStack item) {
		if (item == null) {
			item = NULL_ITEM_STACK;
		}

		export(var + ".id", item.getTypeId());
		export(var + ".material", item.getType().name());
		export(var + ".data", item.getData().getData());
		export(var + ".durability", item.getDurability());
		export(var + ".amount", item.getAmount());
	}

	// === Block ===

	/**
	 * Exports variables available in Block object.<br>
	 * Alias for:<br>
	 * {@code export("block", block)}
	 */
	public void export(Block block) {
		export("block", block);
	}

	/**
	 * <b>{var}.id</b> - (int) block id<br>
	 * <b>{var}.material</b> - (string) block material<br>
	 * <b>{var}.data</b> - (int) block data<br>
	 * <b>{var}.loc.*</b> - same as exporting Location
	 */
	public void export(String var, Block block) {
		// Block coordinates are nested under "{var}.loc", giving keys such as block.loc.bx.
		export(var + ".loc", block.getLocation());
		export(var + ".id", block.getTypeId());
		export(var + ".material", block.getType().name());
		export(var + ".data", block.getData());
	}

	// === Player ===

	/**
	 * Alias for:<br>
	 * {@code export("player", player)}
	 */
	public void export(Player player) {
		export("player", player);
	}

	/**
	 * <b>{var}.name</b> - (string)<br>
	 * <b>{var}.uuid</b> - (string)<br>
	 * <b>{var}.hp</b> - (double)<br>
	 * <b>{var}.hpi</b> - (int) same as hp<br>
	 * <b>{var}.foodlevel</b> - (int)<br>
	 * <b>{var}.saturation</b> - (float)<br>
	 * <b>{var}.saturationi</b> - (int) same as saturation<br>
	 * <b>{var}.exp</b> - (float) current exp<br>
	 * <b>{var}.level</b> - (int) current level<br>
	 * <b>{var}.gamemode</b> - (string) current gamemode<br>
	 * <b>{var}.gamemodei</b> - (int) same as gamemode<br>
	 * <b>{var}.sneak</b> - (boolean)<br>
	 * <b>{var}.sneaki</b> - (int) 0 if false, otherwise 1<br>
	 * <b>{var}.fly</b> - (boolean)<br>
	 * <b>{var}.flyi</b> - (int) 0 if false, otherwise 1<br>
	 * <b>{var}.sprint</b> - (boolean)<br>
	 * <b>{var}.sprinti</b> - (int) 0 if false, otherwise 1<br>
	 * <b>{var}.loc.*</b> - same as exporting Location<br>
	 * <b>{var}.hand.*</b> - same as exporting ItemStack<br>
	 * <b>{var}.ip</b> - (string) ip address (alias for player.getAddress().getAddress().getHostAddress())
	 */
	public void export(String var, Player player) {
		export(var + ".name", player.getName());
		export(var + ".uuid", player.getUniqueId().toString());
		export(var + ".hp", player.getHealth());
		// Truncated health. For example, 19.5 becomes 19.
		export(var + ".hpi", player.getHealth(), true);
		export(var + ".foodlevel", player.getFoodLevel());
		export(var + ".saturation", player.getSaturation());
		export(var + ".saturationi", player.getSaturation(), true);
		export(var + ".exp", player.getExp());
		export(var + ".level", player.getLevel());
		export(var + ".gamemode", player.getGameMode().name());
		export(var + ".gamemodei", player.getGameMode().getValue());
		export(var + ".sneak", player.isSneaking());
		export(var + ".sneaki", player.isSneaking(), true);
		export(var + ".fly", player.isFlying());
		export(var + ".flyi", player.isFlying(), true);
		export(var + ".sprint", player.isSprinting());
		export(var + ".sprinti", player.isSprinting(), true);
		export(var + ".loc", player.getLocation());
		export(var + ".hand", player.getItemInHand());
		export(var + ".ip", player.getAddress().getAddress().getHostAddress());
	}

	// === Primitives ===

	public void export(String var, String val) {
		// Each name may be set once per map. A repeat throws, even when the value is the same.
		if (map.containsKey(var)) {
			throw new RuntimeException("variable '" + var + "' is already mapped");
		}
		map.put(var, val);
	}

	public void export(String var, int val) {
		export(var, String.valueOf(val));
	}

	public void export(String var, double val) {
		export(var, val, false);
	}

	/**
	 * The (int) cast truncates toward zero. NaN becomes 0, and values beyond the int range clamp
	 * to Integer.MIN_VALUE or Integer.MAX_VALUE.
	 */
	public void export(String var, double val, boolean asInt) {
		if (asInt) {
			export(var, (int) val);
		} else {
			export(var, String.valueOf(val));
		}
	}

	public void export(String var, float val) {
		export(var, val, false);
	}

	public void export(String var, float val, boolean asInt) {
		if (asInt) {
			export(var, (int) val);
		} else {
			export(var, String.valueOf(val));
		}
	}

	public void export(String var, long val) {
		export(var, String.valueOf(val));
	}

	public void export(String var, boolean val) {
		export(var, val, false);
	}

	public void export(String var, boolean val, boolean asInt) {
		if (asInt) {
			// true is stored as "1" and false as "0".
			export(var, val ? 1 : 0);
		} else {
			export(var, String.valueOf(val));
		}
	}

	/**
	 * Copies the stored text of oldVar. A missing source yields the literal "null", not an error.
	 */
	public void copyTo(String var, String oldVar) {
		String val = map.get(oldVar);
		if (val == null) {
			val = "null";
		}
		export(var, val);
	}

	/**
	 * Returns the live map, so changes by the caller affect this export.
	 */
	public Map<String, String> getMap() {
		return this.map;
	}

}
