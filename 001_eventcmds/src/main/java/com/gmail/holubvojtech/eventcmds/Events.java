/*
 * Maps user-facing event names to Bukkit event classes, and gives each constant an export method
 * that decides whether a fired Bukkit event matches it and, if so, writes its variables into an
 * ExportMap. Several constants share one Bukkit class: six use PlayerInteractEvent and two use
 * PlayerDeathEvent. getEvents therefore returns every candidate for a fired event, and each
 * candidate filters by returning false. The static block builds the three lookup maps from
 * values() once all constants exist. registerBukkitEvents then registers one executor per distinct
 * class.
 */
package com.gmail.holubvojtech.eventcmds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.EventExecutor;

/**
 * Enum representing supported events. Contains events names visible to user,
 * corresponding events class by which they are loaded from Bukkit, and method
 * to export (transform) event's data variables to {@link ExportMap}.
 * 
 */
public enum Events {

	/**
	 * Exports only the player.* variables of the joining player.
	 */
	JOIN("join", PlayerJoinEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerJoinEvent joinEvent = (PlayerJoinEvent) event;
			export.export(joinEvent.getPlayer());
			return true;
		}
	},
	LEAVE("leave", PlayerQuitEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerQuitEvent quitEvent = (PlayerQuitEvent) event;
			export.export(quitEvent.getPlayer());
			return true;
		}
	},
	BLOCK_PLACE("blockplace", BlockPlaceEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			BlockPlaceEvent placeEvent = (BlockPlaceEvent) event;
			export.export(placeEvent.getPlayer());
			export.export(placeEvent.getBlock());
			return true;
		}
	},
	BLOCK_BREAK("blockbreak", BlockBreakEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			BlockBreakEvent breakEvent = (BlockBreakEvent) event;
			export.export(breakEvent.getPlayer());
			export.export(breakEvent.getBlock());
			return true;
		}
	},
	RIGHT_CLICK("rightclick", PlayerInteractEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerInteractEvent interactEvent = (PlayerInteractEvent) event;
			Action action = interactEvent.getAction();
			// Accepts both air and block right-clicks, so a single click can also satisfy
			// RIGHT_CLICK_AIR or RIGHT_CLICK_BLOCK.
			if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) {
				return false;
			}

			export.export(interactEvent.getPlayer());
			// getItem can be null for an empty hand; ExportMap then substitutes a zero-amount AIR
			// stack, so item.* variables are still defined.
			export.export(interactEvent.getItem());
			return true;
		}
	},
	RIGHT_CLICK_BLOCK("rightclickblock", PlayerInteractEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerInteractEvent interactEvent = (PlayerInteractEvent) event;
			Action action = interactEvent.getAction();
			Block block = interactEvent.getClickedBlock();
			// Requires a clicked block as well as the action, because block.* variables are
			// exported from it and would fail on null.
			if (action == Action.RIGHT_CLICK_BLOCK && block != null) {
				export.export(interactEvent.getPlayer());
				export.export(interactEvent.getItem());
				export.export(block);
				return true;
			}
			return false;
		}
	},
	RIGHT_CLICK_AIR("rightclickair", PlayerInteractEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerInteractEvent interactEvent = (PlayerInteractEvent) event;
			Action action = interactEvent.getAction();
			if (action == Action.RIGHT_CLICK_AIR) {
				export.export(interactEvent.getPlayer());
				export.export(interactEvent.getItem());
				return true;
			}
			return false;
		}
	},
	LEFT_CLICK("leftclick", PlayerInteractEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerInteractEvent interactEvent = (PlayerInteractEvent) event;
			Action action = interactEvent.getAction();
			if (action != Action.LEFT_CLICK_AIR && action != Action.LEFT_CLICK_BLOCK) {
				return false;
			}

			export.export(interactEvent.getPlayer());
			export.export(interactEvent.getItem());
			return true;
		}
	},
	LEFT_CLICK_BLOCK("leftclickblock", PlayerInteractEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerInteractEvent interactEvent = (PlayerInteractEvent) event;
			Action action = interactEvent.getAction();
			Block block = interactEvent.getClickedBlock();
			if (action == Action.LEFT_CLICK_BLOCK && block != null) {
				export.export(interactEvent.getPlayer());
				export.export(interactEvent.getItem());
				export.export(block);
				return true;
			}
			return false;
		}
	},
	LEFT_CLICK_AIR("leftclickair", PlayerInteractEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerInteractEvent interactEvent = (PlayerInteractEvent) event;
			Action action = interactEvent.getAction();
			if (action == Action.LEFT_CLICK_AIR) {
				export.export(interactEvent.getPlayer());
				export.export(interactEvent.getItem());
				return true;
			}
			return false;
		}
	},
	PLAYER_DEATH("playerdeath", PlayerDeathEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			// The cast to Player holds because this constant is registered for PlayerDeathEvent,
			// whose entity is a player.
			EntityDeathEvent deathEvent = (EntityDeathEvent) event;
			Player player = (Player) deathEvent.getEntity();
			export.export(player);
			return true;
		}
	},
	PLAYER_KILL_PLAYER("playerkillplayer", PlayerDeathEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			EntityDeathEvent deathEvent = (EntityDeathEvent) event;
			Player victim = (Player) deathEvent.getEntity();
			Player killer = victim.getKiller();
			// A death with no killing player, such as a fall, yields false, so no commands run for
			// this constant.
			if (killer != null) {
				// Explicit names are needed because export(Player) always uses "player", and a
				// second call would throw on the duplicate key.
				export.export("killer", killer);
				export.export("victim", victim);
				return true;
			}
			return false;
		}
	},
	RESPAWN("respawn", PlayerRespawnEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerRespawnEvent respawnEvent = (PlayerRespawnEvent) event;
			export.export(respawnEvent.getPlayer());
			export.export(respawnEvent.getRespawnLocation());
			// Exports both a true/false text and its 1/0 form, since ExportMap rejects reusing one
			// name.
			export.export("bed", respawnEvent.isBedSpawn());
			export.export("bedi", respawnEvent.isBedSpawn(), true);
			return true;
		}
	},
	SNEAK("sneak", PlayerToggleSneakEvent.class) {
		@Override
		public boolean export(Event event, ExportMap export) {
			PlayerToggleSneakEvent sneakEvent = (PlayerToggleSneakEvent) event;
			export.export(sneakEvent.getPlayer());
			// The top-level "sneak" comes from the event, while player.sneak comes from the
			// player, so the two values may differ.
			export.export("sneak", sneakEvent.isSneaking());
			export.export("sneaki", sneakEvent.isSneaking(), true);
			return true;
		}
	},
	;

	/**
	 * Class to user names, in declaration order; e.g. PlayerDeathEvent maps to ["playerdeath",
	 * "playerkillplayer"].
	 */
	private static Map<Class<? extends Event>, List<String>> clazzToEventNames = new HashMap<Class<? extends Event>, List<String>>();
	/**
	 * Its key set drives registerBukkitEvents, so each distinct class appears exactly once.
	 */
	private static Map<Class<? extends Event>, List<Events>> clazzToEvents = new HashMap<Class<? extends Event>, List<Events>>();
	/**
	 * Name lookup used to resolve configured event names; keys are the exact lower-case names
	 * given to the constructors.
	 */
	private static Map<String, Events> nameToEvent = new HashMap<String, Events>();
	static {
		// map class -> event names
		for (Events e : Events.values()) {
			// Groups constants by class: the first constant of a class creates the list, and later
			// ones append to it.
			List<String> names = clazzToEventNames.get(e.clazz);
			if (names == null) {
				names = new ArrayList<String>();
				clazzToEventNames.put(e.clazz, names);
			}
			names.add(e.name);
		}
		// map class -> events
		for (Events e : Events.values()) {
			List<Events> evs = clazzToEvents.get(e.clazz);
			if (evs == null) {
				evs = new ArrayList<Events>();
				clazzToEvents.put(e.clazz, evs);
			}
			evs.add(e);
		}
		// map name -> event
		for (Events e : Events.values()) {
			// A duplicate name aborts class initialisation, which surfaces as
			// ExceptionInInitializerError on first use of Events.
			if (nameToEvent.containsKey(e.name)) {
				throw new RuntimeException("(internal error) event name is already registered");
			}
			nameToEvent.put(e.name, e);
		}
	}

	/**
	 * Returns null, not an empty list, for a class with no constant; the list returned is the
	 * internal one, so changing it changes the lookup.
	 */
	public static List<String> getEventNames(Class<? extends Event> clazz) {
		return clazzToEventNames.get(clazz);
	}

	public static List<Events> getEvents(Class<? extends Event> clazz) {
		return clazzToEvents.get(clazz);
	}

	/**
	 * Exact, case-sensitive match; returns null for an unknown name.
	 */
	public static Events getByEventName(String name) {
		return nameToEvent.get(name);
	}

	public static void registerBukkitEvents(Listener listener, EventExecutor eventExecutor) {
		// The 14 constants collapse to 8 classes here. MONITOR runs after other priorities, and
		// false means cancelled events still reach the executor.
		for (Class<? extends Event> eventClass : clazzToEvents.keySet()) {
			Bukkit.getPluginManager().registerEvent(eventClass, listener, EventPriority.MONITOR, eventExecutor,
					EventCmds.plugin, false);
		}
	}

	/**
	 * Visible to user (configuration) name of the event.
	 */
	private String name;

	/**
	 * Class of a Bukkit event.
	 */
	private Class<? extends Event> clazz;

	private Events(String name, Class<? extends Event> clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	public String getEventName() {
		return this.name;
	}

	public Class<? extends Event> getEventClass() {
		return this.clazz;
	}

	@Override
	public String toString() {
		// Returns the user name rather than the constant name, so string concatenation shows e.g.
		// "blockplace" instead of BLOCK_PLACE.
		return this.name;
	}

	/**
	 * Exports the variables (data) of the given event, which are then
	 * available in its commands.
	 * 
	 * @param event
	 *            - for this event
	 * @param export
	 *            - used to export variables to.
	 * @return Returns true if the event matched and its variables were
	 *         exported. False if the event does not match this entry (e.g. a
	 *         different click action).
	 */
	public abstract boolean export(Event event, ExportMap export);

}
