package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server program, which can't be had here. It loads one plug-in from its
 * plugin.yml, as a server does, and is then driven from its console, one line at a time: players
 * join, type commands, kill, click, move and die there (see exec). No client connects and nothing
 * is drawn; what players are told and what happens in the world is printed.
 *
 * Start: java -jar stubs-1.0-server.jar PLUGIN.jar, in the folder that holds plugins/.
 */
public class StandInServer extends Server {

	public JavaPlugin plugin;
	private Map<String, Object> commands;
	private final File folder;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("[CONSOLE] " + ChatColor.stripColor(message));
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	public StandInServer(File folder, PrintStream out) {
		super(out);
		this.folder = folder;
		getWorld("world");
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		server.load(new File(args[0]));
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/**
	 * Reads plugin.yml from the plug-in's jar (or classes folder), creates its main class through a
	 * class loader of its own, gives it plugins/NAME/ and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		print("Enabled " + description.get("name") + " " + description.get("version"));
	}

	/**
	 * Runs console lines until stop or the end of input.
	 */
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				print("> " + line.trim());
				exec(line.trim());
			}
		}
	}

	/**
	 * One console line. An exception, from the plug-in or from a wrong line, is printed and the
	 * console goes on.
	 */
	public void exec(String line) {
		String[] a = line.split(" +");
		try {
			if (line.startsWith("/")) {
				command(console, line);
				return;
			}
			Player p = Arrays.asList("join", "block", "tick").contains(a[0]) ? null : online(a[1]);
			switch (a[0]) {
			case "join":
				join(a[1], a.length > 2 ? a[2] : "world");
				break;
			case "quit":
				p.online = false;
				print(p.getName() + " left");
				break;
			case "op":
				p.op = true;
				break;
			case "perm":
				p.permissions.add(a[2]);
				break;
			case "as":
				command(p, line.substring(line.indexOf('/')));
				break;
			case "give":
				p.getInventory().addItem(new ItemStack(Material.valueOf(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
				break;
			case "hold":
				p.hand = null;
				for (ItemStack s : p.getInventory().items) {
					if (p.hand == null && s.getType() == Material.valueOf(a[2])) {
						p.hand = s;
					}
				}
				print(p.getName() + " holds " + p.getItemInHand());
				break;
			case "craft":
				craft(p, Material.valueOf(a[2]));
				break;
			case "block":
				getWorld(a.length > 5 ? a[5] : "world").getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]),
						Integer.parseInt(a[3])).setType(Material.valueOf(a[4]));
				break;
			case "move":
				getPluginManager().callEvent(new PlayerMoveEvent(p));
				p.location = new Location(p.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
						Double.parseDouble(a[4]), a.length > 6 ? Float.parseFloat(a[5]) : p.location.getYaw(),
						a.length > 6 ? Float.parseFloat(a[6]) : p.location.getPitch());
				break;
			case "click":
				getPluginManager().callEvent(new PlayerInteractEvent(p, Action.valueOf(a[2]), a.length > 5 ? p
						.getWorld().getBlockAt(Integer.parseInt(a[3]), Integer.parseInt(a[4]),
								Integer.parseInt(a[5])) : null));
				break;
			case "kill":
			case "die":
				die(a[0].equals("kill") ? p : null, a[a.length - 1]);
				break;
			case "damage":
				EntityDamageEvent damage = new EntityDamageEvent(p, EntityDamageEvent.DamageCause.valueOf(a[2]));
				getPluginManager().callEvent(damage);
				if (!damage.isCancelled()) {
					p.setHealth(Math.max(p.getHealth() - Double.parseDouble(a[3]), 0));
				}
				print(p.getName() + " takes " + (damage.isCancelled() ? "no" : a[3]) + " " + a[2] + " damage");
				break;
			case "tick":
				getScheduler().tick(Integer.parseInt(a[1]));
				break;
			case "info":
				info(p);
				break;
			default:
				print("Unknown console line: " + line);
			}
		} catch (RuntimeException e) {
			print("Error in \"" + line + "\": " + e + " at " + e.getStackTrace()[0]);
		}
	}

	private Player online(String name) {
		Player p = getPlayer(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	private void join(String name, String world) {
		Player p = players.get(name.toLowerCase());
		if (p == null) {
			p = new Player(name);
			players.put(name.toLowerCase(), p);
		}
		p.location = new Location(getWorld(world), 0, 64, 0, 0, 0);
		p.online = true;
		print(name + " joined " + world);
		getPluginManager().callEvent(new PlayerJoinEvent(p));
		p.played = true;
	}

	/**
	 * A command that plugin.yml names goes to the plug-in.
	 */
	private void command(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" +");
		if (!commands.containsKey(words[0].toLowerCase())) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0],
				Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * The target is an online player (a PlayerDeathEvent) or else a mob named as the server names its
	 * type (an EntityDeathEvent), next to the killer.
	 */
	private void die(Player killer, String target) {
		Player victim = getPlayer(target);
		LivingEntity dead = victim != null ? victim : new LivingEntity(target, killer.getLocation());
		dead.killer = killer;
		print(dead + " dies" + (killer == null ? "" : ", killed by " + killer.getName()));
		getPluginManager().callEvent(victim != null ? new PlayerDeathEvent(victim) : new EntityDeathEvent(dead));
		dead.killer = null;
	}

	/**
	 * The crafting table: takes the ingredients of the recipe whose result is that material, as
	 * counted from its shape, and gives its result.
	 */
	private void craft(Player p, Material result) {
		for (ShapedRecipe r : recipes) {
			if (r.getResult().getType() == result) {
				Map<Character, Material> ingredients = r.getIngredientMap();
				Map<Material, Integer> needed = new HashMap<Material, Integer>();
				for (String row : r.getShape()) {
					for (char key : row.replace(" ", "").toCharArray()) {
						Material m = ingredients.get(key);
						needed.put(m, needed.containsKey(m) ? needed.get(m) + 1 : 1);
					}
				}
				for (Map.Entry<Material, Integer> e : needed.entrySet()) {
					if (!p.getInventory().contains(e.getKey(), e.getValue())) {
						print(p.getName() + " has too few " + e.getKey() + " to craft " + result);
						return;
					}
				}
				for (Map.Entry<Material, Integer> e : needed.entrySet()) {
					p.getInventory().removeItem(new ItemStack(e.getKey(), e.getValue()));
				}
				p.getInventory().addItem(r.getResult());
				print(p.getName() + " crafts " + r.getResult());
				return;
			}
		}
		print("No recipe makes " + result);
	}

	private void info(Player p) {
		Disguise d = DisguiseAPI.getDisguise(p);
		print(p.getName() + ": health " + p.getHealth() + " of " + p.getMaxHealth() + ", scale "
				+ p.getHealthScale() + ", flight " + p.getAllowFlight() + ", flying " + p.isFlying() + ", food "
				+ p.getFoodLevel());
		print(p.getName() + ": at " + p.location + " yaw " + p.location.getYaw() + " pitch "
				+ p.location.getPitch() + ", effects " + p.getActivePotionEffects());
		print(p.getName() + ": disguise " + (d == null ? "none" : d.getType()
				+ (d instanceof PlayerDisguise ? " " + ((PlayerDisguise) d).getName() : "") + ", burning "
				+ d.getWatcher().isBurning()));
		print(p.getName() + ": hand " + p.getItemInHand() + ", inventory " + p.getInventory());
	}
}
