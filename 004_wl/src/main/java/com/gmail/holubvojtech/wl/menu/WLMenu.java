/*
 * Builds the six-row world list. Each world from WorldLoader.listWorlds gets a STAINED_CLAY item
 * on a 45-slot page, with data, name and lore set from whether it is loaded. A left click
 * teleports to the world's spawn after a WORLD_TELEPORT_SELF permission check; a right click opens
 * a WorldContextMenu for that world. Slot 49 is locked as a page label whose name and stack amount
 * follow the current page.
 */
package com.gmail.holubvojtech.wl.menu;

import com.gmail.holubvojtech.wl.Permission;
import com.gmail.holubvojtech.wl.PlayerWrapper;
import com.gmail.holubvojtech.wl.WorldLoader;
import com.gmail.holubvojtech.wl.WorldWrapper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class WLMenu extends PageMenu {

    public WLMenu() {
        super("§0§lWorldLoader", 6);

        init();
    }

    /**
     * A loaded world gets data 5 and one color code in its name; an unloaded world gets data 15
     * and another.
     */
    public static void setItemDescription(WorldWrapper world, MenuItem item) {
        int data;
        String color;

        if (world.isLoaded()) {
            data = 5;
            color = "§a";
        } else {
            data = 15;
            color = "§c";
        }

        item.data(data).name(color + world.getName()).lore(buildLore(world));
    }

    /**
     * The leading empty string leaves a blank line between the item name and the status text.
     */
    private static List<String> buildLore(WorldWrapper world) {
        List<String> lines = new ArrayList<>();
        lines.add("");

        if (world.isLoaded()) {
            lines.add("§aLoaded");
            lines.add("");
            lines.add("§7§oLeft click§7 to teleport");
            lines.add("§7Open menu with");
            lines.add("§7§oright click");
        } else {
            lines.add("§cNot loaded");
            lines.add("");
            lines.add("§7Open context menu");
            lines.add("§7(§oright click§7) and");
            lines.add("§7load it");
        }

        return lines;
    }

    private void init() {
        // 49 is the middle of the bottom row of 54 slots, between the Prev button at 45 and the
        // Next button at 53.
        lockPosition(49);

        setItem(49, new MenuItem(Material.EMPTY_MAP).name("§f§lPage 1"));

        List<WorldWrapper> list = WorldLoader.listWorlds();
        // Each page holds 45 worlds: 100 worlds give ceil(2.22) = 3 pages holding 45, 45 and 10
        // items, while no worlds give no pages.
        int pages = (int) Math.ceil(list.size() / 45D);
        int index = 0;
        for (int p = 0; p < pages; p++) {
            // Only this page's items are used, so its title is never shown.
            Menu page = new Menu("...", 5);

            int i = 0;
            // index is declared outside both loops, so each page carries on from where the
            // previous one stopped.
            for (; i < 45 && index < list.size(); index++, i++) {
                WorldWrapper world = list.get(index);
                // The anonymous listener captures this iteration's world, so every item acts on
                // its own world.
                page.setItem(i, new MenuItem(Material.STAINED_CLAY).onClick(new ClickListener() {
                    @Override
                    public void onClick(ClickEvent event) {
                        Player p = event.getBukkitPlayer();
                        PlayerWrapper player = event.getPlayer();

                        if (event.getType() == ClickType.LEFT) {
                            // teleport
                            if (!Permission.WORLD_TELEPORT_SELF.checkPermission(p)) {
                                return;
                            }

                            World w = world.getBukkitWorld();
                            // When getBukkitWorld returns null, the click does nothing.
                            if (w != null) {
                                p.teleport(w.getSpawnLocation());
                            }
                        } else {
                            // context menu
                            player.openMenu(new WorldContextMenu(WLMenu.this, event.getItem(), world));
                        }

                    }
                }));
                // Reads the item back from the page, so the description lands on the same object
                // that carries the listener.
                setItemDescription(world, page.getItem(i));

            }

            // Each addPage resets the view to page 0, which runs the override below and refreshes
            // the label.
            addPage(page);
        }
    }

    @Override
    public void setPageNumber(int page) {
        // super already runs update, but the label edit below dirties slot 49 again, so update has
        // to run a second time.
        super.setPageNumber(page);

        int pg = getCurrentPageNumber();
        // Page index 2 gives the name "Page 3" and a stack of 3 items.
        getItem(49).name("§f§lPage " + (pg + 1)).amount(pg + 1);
        update();
    }

}
