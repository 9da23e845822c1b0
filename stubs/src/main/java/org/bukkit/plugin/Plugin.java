/*
 * Stand-in for the Bukkit API, which no registry here serves: only what EzInfo and the stand-in server call.
 */
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

	void onEnable();

	void onDisable();

	FileConfiguration getConfig();

	void reloadConfig();

	void saveDefaultConfig();

	File getDataFolder();

	PluginDescriptionFile getDescription();
}
