/*
 * Handles /ezinfo and /ei with three subcommands: help, reload and regenerate. Help builds a
 * listing from the per-command help strings in the config. Reload rereads config.yml from disk.
 * Regenerate renames the current config.yml to a backup file and writes the bundled defaults in
 * its place. The backup name comes from old-config-name, with %version% replaced by the plugin
 * version. Console senders may run every subcommand, while players need ei.reload or ei.regenerate
 * for the two file operations.
 */
package me.gold604.EzInfo;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A single executor serves both labels, and the same branches are repeated once for the console
 * and once for players.
 */
@SuppressWarnings("deprecation")
public class ei implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { 
		// Points at the live config file in the plugin's data folder, so the later exists() checks
		// test the disk and not the loaded settings.
		File config = new File(EzInfo.getPlugin().getDataFolder(), "config.yml");
		String old_config_name = EzInfo.getPlugin().getConfig().getString("old-config-name");
		// A null name falls back to the fixed template, and so does any name containing one of \ |
		// * : ? < > / or a double quote. This keeps the backup a plain file name inside the data
		// folder.
		if(old_config_name == null || old_config_name.contains("\\") || old_config_name.contains("|") || old_config_name.contains("*") || old_config_name.contains(":") || old_config_name.contains("?") || old_config_name.contains("<") || old_config_name.contains(">") || old_config_name.contains("/") || old_config_name.contains("\"")) {
			old_config_name = "#old_config_v%version%";
		}
		if(EzInfo.getPlugin().getConfig().getString("old-config-name") == null) {
			old_config_name = "#old_config_v%version%";
		}
		// Example: with plugin version 1.2, the template becomes #old_config_v1.2, and the backup
		// file is #old_config_v1.2.yml.
		old_config_name = old_config_name.replaceAll("%version%", EzInfo.getPlugin().getDescription().getVersion());
		File oldConfig = new File(EzInfo.getPlugin().getDataFolder(), old_config_name + ".yml");
		// The success text is built on every call, whatever the subcommand, but only the
		// regenerate branches send it.
		String msg = ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("sucessfully-regenerated"));
		// The %path% shown to the sender is a fixed prefix plus the backup name, for example
		// plugins/EzInfo/#old_config_v1.2.yml.
		msg = msg.replaceAll("%path%", "plugins/EzInfo/" + old_config_name + ".yml");
		// Any other label skips every branch and still returns true, so nothing is sent.
		if(label.equalsIgnoreCase("ezinfo") || label.equalsIgnoreCase("ei")) {
			// In the console branch, reload and regenerate run without a permission check.
			if(sender instanceof Player == false) {
				// Because && binds tighter than ||, this matches either no arguments or exactly
				// one argument equal to help.
				if(args.length == 0 || args.length == 1 && args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "-------------=&a &bEz&aInfo &cv" + EzInfo.getPlugin().getDescription().getVersion() + "&r=------------ \n" + EzInfo.getPlugin().getConfig().getString("help") + "\n&a/ezinfo&7 - " + EzInfo.getPlugin().getConfig().getString("ei-help") + "\n&a/facebook&7 - " + EzInfo.getPlugin().getConfig().getString("fb-help") + "\n&a/skype&7 - " + EzInfo.getPlugin().getConfig().getString("skype-help") + "\n&a/staff &7- " + EzInfo.getPlugin().getConfig().getString("staff-help") + "\n&a/teamspeak&7 - " + EzInfo.getPlugin().getConfig().getString("ts-help") + "\n&a/twitch&7 - " + EzInfo.getPlugin().getConfig().getString("twitch-help") + "\n&a/twitter&7 - " + EzInfo.getPlugin().getConfig().getString("twitter-help") + "\n&a/vote&7 - " + EzInfo.getPlugin().getConfig().getString("vote-help") + "\n&a/web&7 - " + EzInfo.getPlugin().getConfig().getString("web-help") + "\n&a/youtube&7 - " + EzInfo.getPlugin().getConfig().getString("yt-help") + "\n&a/vip&7 - " + EzInfo.getPlugin().getConfig().getString("vip-help") + "\n&a/googleplus&7 - " + EzInfo.getPlugin().getConfig().getString("googleplus-help") + "\n&a/ezinfo reload - " + EzInfo.getPlugin().getConfig().getString("reload-help") + "\n&a/ezinfo regenerate - " + EzInfo.getPlugin().getConfig().getString("regenerate-help") + "\n&a&l                  Coded with &r&c❤&a&l by sampledev"));
				} else if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
					// When config.yml is missing, saveDefaultConfig writes the bundled copy. The
					// second exists() check then decides whether to report success or the
					// config-error text.
					if(!config.exists()) {
						EzInfo.getPlugin().saveDefaultConfig();
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("config-not-found")));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("config-creating-new")));
						if(config.exists()) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("config-sucessfully-created")));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("config-error")));
						}
					} else {
						// Rereads config.yml from disk, so the confirmation below already uses the
						// reloaded text.
						Bukkit.getServer().getPluginManager().getPlugin("EzInfo").reloadConfig();
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("sucessfully-reloaded")));
					}
				} else if(args.length == 1 && (args[0].equalsIgnoreCase("regenerate") || args[0].equalsIgnoreCase("regen"))) {
						// With no file to back up, regeneration only writes the defaults and sends
						// the message that mentions no saved copy.
						if(!config.exists()) {
							EzInfo.getPlugin().saveDefaultConfig();
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("sucessfully-regenerated-no-saved-cfg")));
						} else {
							// The old file is moved out of the way first, because
							// saveDefaultConfig leaves an existing config.yml in place.
							config.renameTo(oldConfig);
							EzInfo.getPlugin().saveDefaultConfig();
							sender.sendMessage(msg);
						}
				} else {
					// Covers any other shape of arguments, such as two arguments or an unknown
					// word.
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("args")));
				}
			} else {
				// Help is open to every player, and only reload and regenerate check permissions
				// below.
				Player p = (Player) sender;
				if(args.length == 0 || args.length == 1 && args[0].equalsIgnoreCase("help")) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "-------------=&a &bEz&aInfo &cv" + EzInfo.getPlugin().getDescription().getVersion() + "&r=------------ \n" + EzInfo.getPlugin().getConfig().getString("help") + "\n&a/ezinfo&7 - " + EzInfo.getPlugin().getConfig().getString("ei-help") + "\n&a/facebook&7 - " + EzInfo.getPlugin().getConfig().getString("fb-help") + "\n&a/skype&7 - " + EzInfo.getPlugin().getConfig().getString("skype-help") + "\n&a/staff &7- " + EzInfo.getPlugin().getConfig().getString("staff-help") + "\n&a/teamspeak&7 - " + EzInfo.getPlugin().getConfig().getString("ts-help") + "\n&a/twitch&7 - " + EzInfo.getPlugin().getConfig().getString("twitch-help") + "\n&a/twitter&7 - " + EzInfo.getPlugin().getConfig().getString("twitter-help") + "\n&a/vote&7 - " + EzInfo.getPlugin().getConfig().getString("vote-help") + "\n&a/web&7 - " + EzInfo.getPlugin().getConfig().getString("web-help") + "\n&a/youtube&7 - " + EzInfo.getPlugin().getConfig().getString("yt-help") + "\n&a/vip&7 - " + EzInfo.getPlugin().getConfig().getString("vip-help") + "\n&a/googleplus&7 - " + EzInfo.getPlugin().getConfig().getString("googleplus-help") + "\n&a/ezinfo reload - " + EzInfo.getPlugin().getConfig().getString("reload-help") + "\n&a/ezinfo regenerate - " + EzInfo.getPlugin().getConfig().getString("regenerate-help") + "\n&a&l                  Coded with &r&c❤&a&l by sampledev"));
				} else if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
					// Only the ei.reload node is checked here; operator status and ei.* are not
					// tested directly.
					if(p.hasPermission("ei.reload")) {
						if(!config.exists()) {
							EzInfo.getPlugin().saveDefaultConfig();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("config-not-found")));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("config-creating-new")));
							if(config.exists()) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("config-sucessfully-created")));
							} else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("config-error")));
							}
						} else {
							Bukkit.getServer().getPluginManager().getPlugin("EzInfo").reloadConfig();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("sucessfully-reloaded")));
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("no-permissions")));
					}
				} else if(args.length == 1 && (args[0].equalsIgnoreCase("regenerate") || args[0].equalsIgnoreCase("regen"))) {
					// The regenerate branch checks the ei.regenerate node, and the regen alias
					// leads here as well.
					if(p.hasPermission("ei.regenerate")) {
						if(!config.exists()) {
							EzInfo.getPlugin().saveDefaultConfig();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("sucessfully-regenerated-no-saved-cfg")));
						} else {
							config.renameTo(oldConfig);
							EzInfo.getPlugin().saveDefaultConfig();
							p.sendMessage(msg);
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("no-permissions")));
					}
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', EzInfo.getPlugin().getConfig().getString("args")));
				}
			}
		}
		// Always returns true, so Bukkit never prints the command's usage text for this executor.
		return true;
	}
}
