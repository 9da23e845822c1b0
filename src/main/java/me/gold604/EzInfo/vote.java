/*
 * Sends the configured vote text when the vote command runs. It first checks the vote-enabled flag
 * and then, for players only, their permission. Each reply is read from the plugin config, and its
 * & colour codes are translated.
 */
package me.gold604.EzInfo;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class vote implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
   
        // Acts only for the label vote in any letter case; any other label leads to return false.
        if(label.equalsIgnoreCase("vote")) {
        	boolean settings = EzInfo.getPlugin().getConfig().getBoolean("vote-enabled");

            // A false flag refuses the command for every sender before the sender type is checked.
            if (settings == false) {
            	if (!(sender instanceof Player)) {
            		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
            		"&b[Ez&aInfo]" + EzInfo.getPlugin().getConfig().getString("command-disabled")));
            		return true;
            	}
            	
            	Player player = (Player)sender;
            	player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    			EzInfo.getPlugin().getConfig().getString("command-disabled")));

            	return true;
            }            
        	
        	else if (!(sender instanceof Player)) {
        		// Non-player senders get the vote text with a coloured [EzInfo] prefix and no
        		// permission check.
        		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
        			"&b[Ez&aInfo] " + EzInfo.getPlugin().getConfig().getString("vote")));
        		return true;         	
        	}   
        	
        	Player player = (Player)sender;
        	
        	// Access is granted by ei.vote, the ei.* wildcard or operator status.
        	if (!player.hasPermission("ei.vote") && !player.hasPermission("ei.*") && !player.isOp()) {
        		player.sendMessage(ChatColor.translateAlternateColorCodes('&',
        				EzInfo.getPlugin().getConfig().getString("no-permissions")));
        		return true; 
       	   
        	} 
        		// Reached only by a player who passed the permission check.
        		player.sendMessage(ChatColor.translateAlternateColorCodes('&',
        				EzInfo.getPlugin().getConfig().getString("vote")));
				return true; 
        }
        
    return false;  // If this has happened the function will break and return false        

    }
}
