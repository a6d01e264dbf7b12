/*
 * Handles the /wl command for players only: with no arguments it opens the plugin GUI, otherwise
 * the first argument picks a subcommand that loads, unloads, changes difficulty or toggles PVP on
 * a world through the shared WorldLoader.server. Operator-only subcommands fold the isOp check
 * into their branch condition, so a non-operator falls through to the final else and gets false
 * back, which makes Bukkit show the command's usage text.
 */
package com.gmail.holubvojtech.wl.commands;

import com.gmail.holubvojtech.wl.WorldLoader;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor {
  
  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    
    // Every sender that is not a player (console, command block, remote console) is turned away
    // here.
    if (!(sender instanceof Player)) {
      // The refusal goes to the plugin log, not to the sender, and returning true keeps Bukkit
      // from also printing the usage text.
      WorldLoader.logger.warning("== YOU CANNOT USE THIS IN CONSOLE ==");
      
      return true;
    }
    
    Player p = (Player) sender;
    
    // WorldLoader
    if (cmd.getName().equalsIgnoreCase("wl")) {
      if (args.length == 0) {
        WorldLoader.openGui(p);
      }
      else if (args[0].equalsIgnoreCase("help")) {
        p.sendMessage("/wl - Show gui\n/wl <command>\n    \u00b0 load <world> (OP)\n    \u00b0 unload <world> (OP)\n    \u00b0 difficulty <0-3> [world] (OP)\n    \u00b0 pvp [world] (OP)\nin GUI:\n    \u00b0 click to TP\n    \u00b0 shift+tp to load/unload (OP)");
      }
      else if (args[0].equalsIgnoreCase("load") && p.isOp() && args.length > 1 && !args[1].isEmpty()) {
        // Load world
        WorldLoader.server.createWorld(new WorldCreator(args[1]));
        p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "<WorldLoader> The world: " + args[1] + " was successfully loaded/created!");
      }
      else if (args[0].equalsIgnoreCase("unload") && p.isOp() && args.length > 1 && !args[1].isEmpty()) {
        // Unload world
        if (WorldLoader.server.unloadWorld(args[1], true)){
          p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "<WorldLoader> The world: " + args[1] + " was successfully unloaded!");
        } else {
          Bukkit.broadcastMessage(ChatColor.RED + "" + ChatColor.BOLD + "<WorldLoader> The world: " + args[1] + " cannot be unloaded!");
        }
      }
      else if (args[0].equalsIgnoreCase("difficulty") && p.isOp() && args.length > 1) {
        // Change difficulty in the current or given world
        Difficulty diff;
        // Only the exact strings "0" to "3" are accepted; "01" or "hard" reach the final else and
        // return false, so Bukkit prints the usage text.
        if (args[1].equals("0")) {
          diff = Difficulty.PEACEFUL;
        } else if (args[1].equals("1")) {
          diff = Difficulty.EASY;
        } else if (args[1].equals("2")) {
          diff = Difficulty.NORMAL;
        } else if (args[1].equals("3")) {
          diff = Difficulty.HARD;
        } else {
          // invalid difficulty
          return false;
        }
        // A third argument names the target world, which must already be loaded; without it the
        // player's current world is used.
        if (args.length > 2) {
          if (WorldLoader.server.getWorld(args[2]) == null) {
            p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "<WorldLoader> The world: " + args[2] + " is not loaded!");
            return true;
          }
          WorldLoader.server.getWorld(args[2]).setDifficulty(diff);
          p.sendMessage("<WorldLoader> Difficulty for world: " + args[2] + " was set to: " + diff.toString());
        } else {
          p.getWorld().setDifficulty(diff);
          p.sendMessage("<WorldLoader> Difficulty for world: " + p.getWorld().getName() + " was set to: " + diff.toString());
        }
      }
      else if (args[0].equalsIgnoreCase("pvp") && p.isOp()) {
        // Toggle pvp in the current or given world
        if (args.length > 1) {
          if (WorldLoader.server.getWorld(args[1]) == null) {
            p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "<WorldLoader> The world: " + args[1] + " is not loaded!");
            return true;
          }
          // PVP flips the current state rather than taking a value: a world with PVP on is
          // switched off and one with it off is switched on.
          Boolean pvp = !WorldLoader.server.getWorld(args[1]).getPVP();
          WorldLoader.server.getWorld(args[1]).setPVP(pvp);
          p.sendMessage("<WorldLoader> Pvp for world: " + args[1] + " was set to: " + pvp);
        } else {
          Boolean pvp = !p.getWorld().getPVP();
          p.getWorld().setPVP(pvp);
          p.sendMessage("<WorldLoader> Pvp for world: " + p.getWorld().getName() + " was set to: " + pvp);
        }
      }
      else {
        // Reached for unknown subcommands and for operator subcommands whose conditions fail, such
        // as a non-operator sender or a missing world name.
        return false;
      }
      return true;
    }
    
    return false;
  }
}
