package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the game server: its players, worlds, recipes, scheduler and plug-in manager. What
 * happens is printed, one line each, on its console: the stream it was made with.
 */
public class Server {

	/** Every player who has joined, by lower-case name, online or not. */
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final Map<String, World> worlds = new HashMap<String, World>();
	public final List<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();

	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(final PrintStream out) {
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	public void print(String line) {
		out.println(line);
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * The online player of that name, ignoring case, or null.
	 */
	public Player getPlayer(String name) {
		Player p = players.get(name.toLowerCase());
		return p != null && p.online ? p : null;
	}

	/**
	 * A player who has joined before, or a new one who has not.
	 */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = players.get(name.toLowerCase());
		return p != null ? p : new Player(name);
	}

	public List<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (Player p : players.values()) {
			if (p.online) {
				online.add(p);
			}
		}
		return online;
	}

	public World getWorld(String name) {
		if (!worlds.containsKey(name)) {
			worlds.put(name, new World(name));
		}
		return worlds.get(name);
	}

	public boolean addRecipe(ShapedRecipe recipe) {
		return recipes.add(recipe);
	}
}
