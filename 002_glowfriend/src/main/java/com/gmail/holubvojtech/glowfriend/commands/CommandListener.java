/*
 * Toggles the sender's glow on each /gf. A player already listed is removed, which also restores
 * their covered block, and is told so in red. Anyone else is added and told so in green.
 */
package com.gmail.holubvojtech.glowfriend.commands;

import com.gmail.holubvojtech.glowfriend.GlowFriendMain;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor {
        @Override
        public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
            // Console senders change nothing and only get a warning in the server log.
            if(sender instanceof Player){
                Player player = (Player) sender;
                if(cmd.getName().equalsIgnoreCase("gf")){
                    if(GlowFriendMain.isGlowPlayer(player)){
                        GlowFriendMain.removeGlowPlayer(player);
                        player.sendMessage(ChatColor.BLUE + "[" + ChatColor.YELLOW + "Gf" + ChatColor.BLUE + "] " + ChatColor.RED + "You removed your GlowFriend" );
                    }
                    else{
                        GlowFriendMain.addGlowPlayer(player);
                        player.sendMessage(ChatColor.BLUE + "[" + ChatColor.YELLOW + "Gf" + ChatColor.BLUE + "] " + ChatColor.GREEN + "You spawned your GlowFriend");
                    }
                    // Returning true in every branch keeps Bukkit from printing the command's
                    // usage text.
                    return true;
                }
            }
            else{
               GlowFriendMain.logger.warning("[Gf] You cannot use this in console");
            }
            return true;
        }
    }
