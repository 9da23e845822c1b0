/*
 * Replies to /fb or /facebook with the configured fb text. It sends the command-disabled text when
 * fb-enabled is false, always answers the console, and answers players only when they hold a
 * permission.
 */
package me.gold604.EzInfo;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class fb implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning false for any other label makes Bukkit show the command's usage message.
		if (!label.equalsIgnoreCase("fb") && !label.equalsIgnoreCase("facebook")) {
	        return false;
	    }
		// A missing fb-enabled key reads as false, so the command stays off until the key is set
		// to true.
		boolean settings = EzInfo.getPlugin().getConfig().getBoolean("fb-enabled");
		if (!settings) {
	        if (!(sender instanceof Player)) {
	        	// Only console replies get the colored prefix, and here no space follows it,
	        	// unlike the prefix used in the enabled reply.
	        	sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&b[Ez&aInfo]" + EzInfo.getPlugin().getConfig().getString("command-disabled")));
	        } else {
	            Player player = (Player) sender;
	            player.sendMessage(ChatColor.translateAlternateColorCodes('&',EzInfo.getPlugin().getConfig().getString("command-disabled")));
	        }
	        return true;
	    }
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&b[Ez&aInfo] " + EzInfo.getPlugin().getConfig().getString("fb")));
		} else {
		    Player player = (Player) sender;
			// Access is granted by the ei.fb node, the literal ei.* node, or operator status.
			if(player.hasPermission("ei.fb") || player.hasPermission("ei.*") || player.isOp()) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',EzInfo.getPlugin().getConfig().getString("fb")));
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',EzInfo.getPlugin().getConfig().getString("no-permissions")));
			}
		}
		return true;
	}
}
