package me.torrevik.morph;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the statistics client: the statistics service can't be reached, so nothing is
 * sent, and start says so in one line.
 */
public class MetricsLite {

	public MetricsLite(Plugin plugin) throws IOException {
	}

	public void start() {
		Bukkit.getServer().getLogger().info("[Morph] Statistics stand-in: nothing is sent");
	}
}
