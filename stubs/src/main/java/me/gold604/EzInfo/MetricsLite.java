/*
 * Stand-in for MetricsLite, the mcstats.net client, which no registry serves: mcstats.net is a stats
 * service that is not rebuilt, so this sends nothing and only logs what it would report.
 */
package me.gold604.EzInfo;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class MetricsLite {

	private final Plugin plugin;

	public MetricsLite(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	/**
	 * Only logs; the real client sends the statistics.
	 */
	public void start() {
		Logger.getLogger("Minecraft").info("[Metrics] stand-in, nothing sent: would report "
				+ plugin.getDescription().getName() + " " + plugin.getDescription().getVersion() + " to mcstats.net");
	}
}
