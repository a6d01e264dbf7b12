/*
 * Builds a one-row inventory menu for a single world that lets a player load or unload it, toggle
 * PVP, cycle its difficulty and delete it, with an optional Back button. init fills the slots from
 * the world's current state and runs again after a successful load or unload. Because of that
 * rerun, the PVP and difficulty slots appear only while a Bukkit world exists and are cleared
 * otherwise. PVP and difficulty clicks edit the clicked item in place and redraw, while load and
 * unload also refresh the parent's entry through updateParent. Each action checks its own
 * permission before acting.
 */
package com.gmail.holubvojtech.wl.menu;

import com.gmail.holubvojtech.wl.Permission;
import com.gmail.holubvojtech.wl.WorldWrapper;

import org.bukkit.Difficulty;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class WorldContextMenu extends Menu
{
	/**
	 * Indexed by Difficulty ordinal, so the order must match PEACEFUL, EASY, NORMAL, HARD;
	 * DIFFICULTY_NAME uses the same index.
	 */
	private final static Material[] DIFFICULTY_MATERIAL = { Material.COAL, Material.IRON_INGOT, Material.GOLD_INGOT, Material.DIAMOND };
	private final static String[] DIFFICULTY_NAME = { "§7§lPeaceful", "§f§lEasy", "§e§lNormal", "§b§lHard"};
	
	private WorldWrapper world;
	/**
	 * Target of the Back button and of updateParent; it is null when built with the world-only
	 * constructor, in which case slot 8 stays unset.
	 */
	private Menu parent;
	/**
	 * The parent's entry for this world; only the WLMenu constructor sets it, so only that path
	 * refreshes the parent after a load or unload.
	 */
	private MenuItem worldItem;
	
	public WorldContextMenu(final WLMenu parent, final MenuItem worldItem, final WorldWrapper world)
	{
		super(world.getName(), 1);
		this.parent = parent;
		this.world = world;
		this.worldItem = worldItem;
		init();
	}
	
	public WorldContextMenu(final Menu parent, final WorldWrapper world)
	{
		super(world.getName(), 1);
		this.parent = parent;
		this.world = world;
		init();
	}
	
	public WorldContextMenu(final WorldWrapper world)
	{
		super(world.getName(), 1);
		this.world = world;
		init();
	}
	
	private void init()
	{
		// A null Bukkit world means the world is not loaded; this single check decides what slots
		// 0, 2 and 3 show.
		World bw = world.getBukkitWorld();
		if (bw != null)
		{
			setItem(0, new MenuItem(351, 10).name("§a§lLoaded").lore("§7Click to §lunload", "§7this world").onClick(new ClickListener() 
			{
				@Override
				public void onClick(final ClickEvent event)
				{
					Player p = event.getBukkitPlayer();
					if (!Permission.WORLD_UNLOAD.checkPermission(p)) return;
					
					if (world.unload())
					{
						// Rebuilding flips slot 0 to the opposite action and makes slots 2 and 3
						// follow the new loaded state.
						init();
						updateParent();
						p.sendMessage("§aWorld was successfully unloaded");
					}
					else p.sendMessage("§cCannot unload this world");
				}
				
			}));
		}
		else
		{
			setItem(0, new MenuItem(351, 8).name("§c§lNot loaded").lore("§7Click to §lload", "§7this world").onClick(new ClickListener() 
			{
				@Override
				public void onClick(final ClickEvent event)
				{
					Player p = event.getBukkitPlayer();
					if (!Permission.WORLD_LOAD.checkPermission(p)) return;
					
					if (world.load())
					{
						init();
						updateParent();
						p.sendMessage("§aWorld was successfully loaded");
					}
					else p.sendMessage("§cCannot load this world");
				}
				
			}));
		}
		
		if (bw != null)
		{
			setItem(2, new MenuItem(bw.getPVP() ? Material.DIAMOND_AXE : Material.WOOD_AXE).name(bw.getPVP() ? "§a§lPVP enabled" : "§c§lPVP disabled").lore("§7Click to §ltoggle", "§7the pvp mode").onClick(new ClickListener() 
			{
				@Override
				public void onClick(final ClickEvent event)
				{
					Player p = event.getBukkitPlayer();
					if (!Permission.WORLD_PVP.checkPermission(p)) return;
					
					// The world is read again at click time rather than reusing bw, since it may
					// have been unloaded after the menu was built.
					World w = world.getBukkitWorld();
					if (w != null)
					{
						boolean pvp = !w.getPVP();
						w.setPVP(pvp);
						event.getItem().id(pvp ? Material.DIAMOND_AXE : Material.WOOD_AXE).name(pvp ? "§a§lPVP enabled" : "§c§lPVP disabled");
						update();
					}
				}
				
			}));
			
			Difficulty d = bw.getDifficulty();
			setItem(3, new MenuItem(DIFFICULTY_MATERIAL[d.ordinal()]).name(DIFFICULTY_NAME[d.ordinal()]).lore("§7Click to §lchange", "§7world difficulty").onClick(new ClickListener() 
			{
				@Override
				public void onClick(final ClickEvent event)
				{
					Player p = event.getBukkitPlayer();
					if (!Permission.WORLD_DIFFICULTY.checkPermission(p)) return;
					
					World w = world.getBukkitWorld();
					if (w != null)
					{
						int curr = w.getDifficulty().ordinal();
						// Cycles through the four levels: HARD has ordinal 3, so 3 becomes 4,
						// wraps to 0, and the click sets PEACEFUL.
						if (++curr > 3) curr = 0;
						Difficulty difficulty = Difficulty.values()[curr];
						w.setDifficulty(difficulty);
						event.getItem().id(DIFFICULTY_MATERIAL[curr]).name(DIFFICULTY_NAME[curr]);
						update();
					}
				}
				
			}));
		}
		else
		{
			// Clearing these slots removes PVP and difficulty items left from a previous loaded
			// state when init runs again after an unload.
			setItem(2, null);
			setItem(3, null);
		}
		
		setItem(5, new MenuItem(Material.BARRIER).name("§4§lDelete world").lore("§7This will delete", "§7whole world folder", "§7§lforever").onClick(new ClickListener()
		{
			@Override
			public void onClick(final ClickEvent event)
			{	
				// The first click only places a confirmation item in slot 6; deletion and its
				// permission check happen when that item is clicked.
				Menu menu = event.getMenu();

				menu.setItem(6, new MenuItem(Material.REDSTONE).name("§c§lDelete!").lore("§7Are you sure?").onClick(new ClickListener() 
				{																	
					@Override
					public void onClick(final ClickEvent event)
					{
						Player p = event.getBukkitPlayer();
						if (!Permission.WORLD_DELETE.checkPermission(p)) return;
						
						if (world.delete())
						{
							// The inventory is closed because the world this menu controls no
							// longer exists.
							p.closeInventory();
							p.sendMessage("§aWorld was successfully deleted");
						}
						else p.sendMessage("§cCannot delete this world");
					}
					
				}));
				
				menu.update();
			}
			
		}));
		
		if (parent != null) setItem(8, new MenuItem(Material.REDSTONE_BLOCK).name("§c§lBack").onClick(new OpenMenuAction(parent)));
		
		markAsDirty();
		update();
	}

	
	private void updateParent()
	{
		if (parent != null && worldItem != null)
		{
			WLMenu.setItemDescription(world, worldItem);
			parent.update();
		}
	}
}
