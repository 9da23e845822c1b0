/*
 * Stand-in for the Bukkit API, which no registry here serves: only what EzInfo and the stand-in server call.
 */
package org.bukkit.plugin;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {

	private final Map<String, Plugin> plugins = new LinkedHashMap<>();

	/** The loaded plug-in of that name, or null. */
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<Plugin> getPlugins() {
		return plugins.values();
	}

	/**
	 * Not in Bukkit, which loads plug-ins itself.
	 */
	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}
}
