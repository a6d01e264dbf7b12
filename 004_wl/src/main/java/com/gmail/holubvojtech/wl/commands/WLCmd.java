/*
 * Dispatches the /wl subcommands by matching the first argument together with an exact argument
 * count, checking a Permission for each subcommand before acting. World lookups go through
 * WorldLoader.getWorld, which yields a WorldWrapper or null; subcommands that change a live world
 * also need getBukkitWorld to be non-null, meaning the world is loaded. With no arguments a player
 * gets the WLMenu and the console gets the help text; input that matches no branch ends at
 * printHelp.
 */
package com.gmail.holubvojtech.wl.commands;

import com.gmail.holubvojtech.wl.Permission;
import com.gmail.holubvojtech.wl.PlayerWrapper;
import com.gmail.holubvojtech.wl.WorldLoader;
import com.gmail.holubvojtech.wl.WorldWrapper;
import com.gmail.holubvojtech.wl.menu.WLMenu;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

/**
 * Executor for /wl. Every branch returns true, so Bukkit never prints the usage text; unmatched
 * input shows the help from printHelp instead.
 */
public class WLCmd implements CommandExecutor {
  
  /**
   * Reads three coordinates starting at args[offset], so the caller must make sure offset + 2 is a
   * valid index; the tp branches only call it when the argument count is 5 or 6. Any unparsable
   * coordinate makes the whole result null, for example "10 abc 5".
   */
  private static Location parseXYZ(World w, String[] args, int offset) {
    try {
      double x = Double.parseDouble(args[offset]);
      double y = Double.parseDouble(args[offset + 1]);
      double z = Double.parseDouble(args[offset + 2]);
      return new Location(w, x, y, z);
    } catch (NumberFormatException e) {
      return null;
    } 
  }
  
  /**
   * Lists the usage forms with Minecraft § colour codes and the version read from the plugin
   * description.
   */
  private static void printHelp(CommandSender sender) {
    sender.sendMessage(
      "§6§lWorldLoader §6v" + WorldLoader.plugin.getDescription().getVersion() + "\n"
      + "§7- /wl §elist\n"
      + "§7- /wl §ehere\n"
      + "§7- /wl §eload §b<name>\n"
      + "§7- /wl §eunload §b<name>\n"
      + "§7- /wl §edelete §b<name>\n"
      + "§7- /wl §ecreate §b<name> [<normal/nether/end> <default/flat/void> [seed]]\n"
      + "§7- /wl §ecreate §b<name> [<normal/...> <generator_name> [seed]]\n"
      + "§7- /wl §etp §b<name> [<x> <y> <z>]\n"
      + "§7- /wl §etp §b<name> <player> [<x> <y> <z>]\n"
      + "§7- /wl §etime §b<name> <value>\n"
      + "§7- /wl §edifficulty §b<name> <0/1/2/3>\n"
      + "§7- /wl §epvp §b<name> <0/1>"
    );
  }
  
  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    // The base permission gates everything, including the menu and the help text.
    if (!Permission.WORLD_CMD.checkPermission(sender)) return true;
    if (args.length == 0 && sender instanceof Player) {
      // The menu is opened through the plugin's PlayerWrapper for this player rather than on the
      // Bukkit Player directly.
      PlayerWrapper player = WorldLoader.getPlayer((Player) sender);
      player.openMenu(new WLMenu());
      return true;
    }
    // && binds tighter than ||, so this reads as (no arguments from the console) or (exactly
    // "help" from any sender).
    if (args.length == 0 && sender instanceof ConsoleCommandSender || (args.length == 1 && args[0].equalsIgnoreCase("help"))) {
      printHelp(sender);
      return true;
    }
    // Remaining empty-argument senders, such as a command block, get no output at all.
    if (args.length == 0) return true;
    if (args[0].equalsIgnoreCase("here") && args.length == 1) {
      if (!Permission.WORLD_HERE.checkPermission(sender)) return true;
      if (sender instanceof Player) {
        Player player = (Player) sender;
        Location loc = player.getLocation();
        sender.sendMessage(
          "§6Current world: §e" + loc.getWorld().getName() + "§8@§7" + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ()
        );
      } else {
        sender.sendMessage("§cYou are not a player");
      }
      return true;
    }
    if (args[0].equalsIgnoreCase("list") && args.length == 1) {
      if (!Permission.WORLD_LIST.checkPermission(sender)) return true;
      // Every world WorldLoader lists is shown with its load state, loaded ones in green and the
      // rest in red.
      List<WorldWrapper> list = WorldLoader.listWorlds();
      StringBuilder sb = new StringBuilder("§6Available worlds:");
      for (WorldWrapper world : list) {
        sb.append("\n").append("§7- '").append(world.getName()).append("': ");
        sb.append(world.isLoaded() ? "§aLoaded" : "§cNot loaded");
      }
      sender.sendMessage(sb.toString());
      return true;
    }
    // Each subcommand below matches only with its exact argument count, so "load a b" skips every
    // branch and ends at printHelp.
    if (args[0].equalsIgnoreCase("load") && args.length == 2) {
      if (!Permission.WORLD_LOAD.checkPermission(sender)) return true;
      String name = args[1];
      WorldWrapper world = WorldLoader.getWorld(name);
      if (world == null) {
        sender.sendMessage("§cWorld not found");
        return true;
      }
      if (world.isLoaded()) {
        sender.sendMessage("§cWorld is already loaded");
        return true;
      }
      // The already-loaded check above lets the messages tell a redundant request apart from a
      // load the wrapper reports as failed.
      if (world.load()) {
        sender.sendMessage("§aWorld was successfully loaded");
      } else {
        sender.sendMessage("§cCannot load this world");
      }
      return true;
    }
    if (args[0].equalsIgnoreCase("unload") && args.length == 2) {
      if (!Permission.WORLD_UNLOAD.checkPermission(sender)) return true;
      String name = args[1];
      WorldWrapper world = WorldLoader.getWorld(name);
      if (world == null) {
        sender.sendMessage("§cWorld not found");
        return true;
      }
      if (!world.isLoaded()) {
        sender.sendMessage("§cWorld is already unloaded");
        return true;
      }
      if (world.unload()) {
        sender.sendMessage("§aWorld was successfully unloaded");
      } else {
        sender.sendMessage("§cCannot unload this world");
      }
      return true;
    }
    if (args[0].equalsIgnoreCase("delete") && args.length == 2) {
      if (!Permission.WORLD_DELETE.checkPermission(sender)) return true;
      String name = args[1];
      WorldWrapper world = WorldLoader.getWorld(name);
      if (world == null) {
        sender.sendMessage("§cWorld not found");
        return true;
      }
      if (world.delete()) {
        sender.sendMessage("§aWorld was successfully deleted");
      } else {
        sender.sendMessage("§cCannot delete this world");
      }
      return true;
    }
    // Accepts the name alone, the name with environment and type, or those plus a seed; three
    // arguments match no form and fall through to printHelp.
    if (args[0].equalsIgnoreCase("create") && (args.length == 2 || args.length == 4 || args.length == 5)) {
      if (!Permission.WORLD_CREATE.checkPermission(sender)) return true;
      String name = args[1];
      WorldWrapper world = WorldLoader.getWorld(name);
      if (world != null) {
        sender.sendMessage("§cWorld already exists");
        return true;
      }
      // Names are restricted to letters, digits, underscore and hyphen, so "my world" or "../x"
      // are rejected before anything is created.
      if (!name.matches("[A-Za-z0-9_-]+")) {
        sender.sendMessage("§cInvalid name §7allowed: A-Z a-z 0-9 _ -");
        return true;
      }
      World.Environment env = World.Environment.NORMAL;
      WorldType type = WorldType.NORMAL;
      String generator = null;
      // Without a fifth argument the seed stays this random value.
      long seed = new Random().nextLong();
      if (args.length >= 4) {
        switch (args[2].toLowerCase()) {
          case "normal":
            env = World.Environment.NORMAL;
            break;
          case "nether":
            env = World.Environment.NETHER;
            break;
          case "end":
            env = World.Environment.THE_END;
            break;
          default:
            sender.sendMessage("§cInvalid world environment");
            return true;
        }
        switch (args[3].toLowerCase()) {
          case "default":
            type = WorldType.NORMAL;
            break;
          case "flat":
            type = WorldType.FLAT;
            break;
          // The void option leaves the type at NORMAL and passes the generator name "void" on to
          // WorldWrapper.create.
          case "void":
            generator = "void";
            break;
          default:
            // Any other type is treated as a generator plugin name and resolved first, so create
            // is only reached with a generator name that Bukkit could look up.
            ChunkGenerator g = WorldCreator.getGeneratorForName(name, args[3], sender);
            if (g == null) {
              sender.sendMessage("§cCannot set generator");
              return true;
            }
            generator = args[3];
            break;
        }
      }
      if (args.length == 5) {
        try {
          seed = Long.parseLong(args[4]);
        } catch (NumberFormatException e) {
          sender.sendMessage("§cInvalid seed");
          return true;
        }
      }
      sender.sendMessage("§aCreating world...");
      if (new WorldWrapper(name).create(env, type, generator, seed)) {
        sender.sendMessage("§aWorld was successfully created");
      } else {
        sender.sendMessage("§cCannot create the world");
      }
      return true;
    }
    if (args[0].equalsIgnoreCase("tp") && args.length >= 2) {
      // A sender holding either teleport permission may continue; the permission matching the
      // actual form is checked again below once the argument count shows whose teleport it is.
      if (!Permission.WORLD_TELEPORT_SELF.hasPermission(sender) && !Permission.WORLD_TELEPORT_OTHERS.hasPermission(sender)) {
        sender.sendMessage("§cYou don't have a permission to do that");
        return true;
      }
      String name = args[1];
      WorldWrapper world = WorldLoader.getWorld(name);
      if (world == null) {
        sender.sendMessage("§cWorld not found");
        return true;
      }
      World w = world.getBukkitWorld();
      if (w == null) {
        sender.sendMessage("§cWorld is not loaded");
        return true;
      }
      // Two or five arguments from a player teleport the sender: "/wl tp w" goes to w's spawn and
      // "/wl tp w 0 64 0" to that point.
      if ((sender instanceof Player) && (args.length == 2 || args.length == 5)) {
        if (!Permission.WORLD_TELEPORT_SELF.checkPermission(sender)) return true;
        Location loc = w.getSpawnLocation().clone();
        if (args.length == 5) {
          Location p = parseXYZ(w, args, 2);
          if (p == null) {
            sender.sendMessage("§cInvalid position");
            return true;
          }
          loc = p;
        }
        ((Player) sender).teleport(loc);
        return true;
      }
      // Three or six arguments name another player in args[2], with coordinates starting at
      // args[3]; a console can use only this form.
      if (args.length == 3 || args.length == 6) {
        if (!Permission.WORLD_TELEPORT_OTHERS.checkPermission(sender)) return true;
        String who = args[2];
        Player p = Bukkit.getPlayer(who);
        if (p == null) {
          sender.sendMessage("§cPlayer not found");
          return true;
        }
        Location loc = w.getSpawnLocation().clone();
        if (args.length == 6) {
          Location l = parseXYZ(w, args, 3);
          if (l == null) {
            sender.sendMessage("§cInvalid position");
            return true;
          }
          loc = l;
        }
        p.teleport(loc);
        sender.sendMessage("§aPlayer was successfully teleported");
        return true;
      }
      // Any other count, such as four arguments or a console sending just a world name, ends here
      // without a message.
      return true;
    }
    if (args[0].equalsIgnoreCase("time") && args.length == 3) {
      if (!Permission.WORLD_TIME.checkPermission(sender)) return true;
      String name = args[1];
      WorldWrapper world = WorldLoader.getWorld(name);
      if (world == null) {
        sender.sendMessage("§cWorld not found");
        return true;
      }
      World w = world.getBukkitWorld();
      if (w == null) {
        sender.sendMessage("§cWorld is not loaded");
        return true;
      }
      try {
        // The value is parsed as an int and widened to the long that setTime takes; a non-number
        // is reported as an invalid time.
        w.setTime(Integer.parseInt(args[2]));
        sender.sendMessage("§aTime was successfully changed");
      } catch (NumberFormatException e) {
        sender.sendMessage("§cInvalid time");
      }
      return true;
    }
    if (args[0].equalsIgnoreCase("difficulty") && args.length == 3) {
      if (!Permission.WORLD_DIFFICULTY.checkPermission(sender)) return true;
      String name = args[1];
      WorldWrapper world = WorldLoader.getWorld(name);
      if (world == null) {
        sender.sendMessage("§cWorld not found");
        return true;
      }
      World w = world.getBukkitWorld();
      if (w == null) {
        sender.sendMessage("§cWorld is not loaded");
        return true;
      }
      try {
        int diff = Integer.parseInt(args[2]);
        // The number indexes Difficulty.values() in declaration order, so 0 is PEACEFUL and 3 is
        // HARD; 4 or -1 throw an index exception, which the catch turns into the invalid message.
        Difficulty d = Difficulty.values()[diff];
        w.setDifficulty(d);
        sender.sendMessage("§aDifficulty was successfully changed");
      } catch (IndexOutOfBoundsException | NumberFormatException e) {
        sender.sendMessage("§cInvalid difficulty");
      }
      return true;
    }
    if (args[0].equalsIgnoreCase("pvp") && args.length == 3) {
      if (!Permission.WORLD_PVP.checkPermission(sender)) return true;
      String name = args[1];
      WorldWrapper world = WorldLoader.getWorld(name);
      if (world == null) {
        sender.sendMessage("§cWorld not found");
        return true;
      }
      World w = world.getBukkitWorld();
      if (w == null) {
        sender.sendMessage("§cWorld is not loaded");
        return true;
      }
      try {
        int pvp = Integer.parseInt(args[2]);
        // Any non-zero integer enables PVP, so "1" and "5" both turn it on and only "0" turns it
        // off.
        w.setPVP(pvp != 0);
        sender.sendMessage("§aPVP setting was successfully changed");
      } catch (NumberFormatException e) {
        sender.sendMessage("§cInvalid value");
      }
      return true;
    }
    // Reached when no subcommand matched both its name and its argument count.
    printHelp(sender);
    return true;
  }
}
