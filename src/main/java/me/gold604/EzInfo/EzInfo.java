/*
 * Bukkit plugin entry point. Enabling it merges the bundled default settings into the saved config
 * and binds each of twelve command names to its own executor. It then starts MetricsLite, and an
 * IOException from that only logs a notice. The executors do not hold a reference to this
 * instance; they reach it through the static lookup below.
 */
package me.gold604.EzInfo;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class EzInfo extends JavaPlugin {

	Logger logger = Logger.getLogger("Minecraft");

	@Override
	public void onEnable() {
		logger.info("[EzInfo] has been activated");
		getConfig().options().copyDefaults(true);
		saveConfig();
		getCommand("vote").setExecutor(new vote());
		getCommand("fb").setExecutor(new fb());
		getCommand("skype").setExecutor(new skype());
		getCommand("ts").setExecutor(new ts());
		getCommand("twitter").setExecutor(new twitter());
		getCommand("twitch").setExecutor(new twitch());
		getCommand("staff").setExecutor(new staff());
		getCommand("yt").setExecutor(new yt());
		getCommand("ei").setExecutor(new ei());
		getCommand("web").setExecutor(new web());
		getCommand("vip").setExecutor(new vip());
		getCommand("googleplus").setExecutor(new googleplus());
		try {
		    MetricsLite metrics = new MetricsLite(this);
		    metrics.start();
		} catch (IOException e) {
		    logger.info("Failed to push data to mcstats.net, you can ignore that.");
		}
	}

	@Override
	public void onDisable() {
		logger.info("[EzInfo] has been deactivated");
	}
	
	 /**
	  * Looks the plugin up by its registered name on each call, and Bukkit returns null when no
	  * plugin has that name.
	  */
	 public static Plugin getPlugin(){
	        return Bukkit.getPluginManager().getPlugin("EzInfo");
	    }

}
