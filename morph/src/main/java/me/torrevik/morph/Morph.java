/*
 * Lets players disguise themselves as mobs or other players through the disguise library, and
 * keeps each player's state in a YAML file under UserData named by UUID, with "Mobs" listing
 * unlocked morphs and "Using" naming the current one. Killing mobs in enabled worlds adds entries
 * to "Mobs", and the addmorph and delmorph commands edit them directly. /morph checks permission,
 * world and unlock status, applies the disguise, writes "Using" and then sets health, flight and
 * potion effects for that mob. The event handlers reread the player's file on each event and use
 * "Using" to choose mob abilities. Click abilities are rate-limited by per-player cooldown maps,
 * which are counted down by repeating scheduler tasks.
 */
package me.torrevik.morph;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.FlagWatcher;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;
import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Serves as both plugin and listener: onEnable registers this same object for events, so the
 * handlers and the command code share the cooldown maps below.
 */
public class Morph extends JavaPlugin implements Listener {

	/**
	 * Each cooldown map holds the seconds left per Player. A key is present only while a cooldown
	 * runs, and its countdown task removes the key when it reaches zero. Keys are Player objects,
	 * not UUIDs.
	 */
	private HashMap<Player, Integer> skeletoncd;
	private HashMap<Player, Integer> endercd;
	private HashMap<Player, Integer> ghastcd;
	private HashMap<Player, Integer> cowcd;
	private HashMap<Player, Integer> sheepcd;
	private HashMap<Player, Integer> blazecd;

	/**
	 * Holds the most recent countdown task started for a player. Each put replaces any earlier
	 * task stored for that player without cancelling it, and a task removes the entry when its own
	 * count reaches zero.
	 */
	private HashMap<Player, BukkitRunnable> cdTask;

	public void onEnable() {
		if (getConfig().getString("metrics-opt-out") != "true") {
			// If metrics fail to start, only a warning is logged and enabling carries on.
			try {
				MetricsLite metrics = new MetricsLite(this);
				metrics.start();
			} catch (IOException e) {
				Bukkit.getServer()
						.getLogger()
						.warning(
								"[Morph] Failed to submit statistics to mcstats.org");
			}
		}

		// The maps are created before registerEvents below, so no handler can run while they are
		// still null.
		this.skeletoncd = new HashMap<Player, Integer>();
		this.endercd = new HashMap<Player, Integer>();
		this.ghastcd = new HashMap<Player, Integer>();
		this.cowcd = new HashMap<Player, Integer>();
		this.sheepcd = new HashMap<Player, Integer>();
		this.blazecd = new HashMap<Player, Integer>();

		this.cdTask = new HashMap<Player, BukkitRunnable>();

		// Per-player files are written as UserData/<uuid>.yml. mkdirs also creates the plugin data
		// folder if it does not exist yet.
		File userfiles = new File(getDataFolder() + File.separator
				+ "UserData" + File.separator);
		if (!userfiles.exists()) {
			userfiles.mkdirs();
		}

		// saveDefaultConfig writes the bundled config.yml only when no config file exists, so an
		// existing server config is never overwritten.
		saveDefaultConfig();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);

		recipes();
	}

	/**
	 * One handler serves four commands, chosen by command name. Every path returns true, so Bukkit
	 * never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// stuff to do when the command /delmorph is used
		if (cmd.getName().equalsIgnoreCase("delmorph")) {
			if (!sender.hasPermission("morph.morph.modify")) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW
						+ "You do not have the required permissions!");
				return true;
			}
			// Both delmorph and addmorph expect <player> <mob>. Any arguments after the second are
			// ignored.
			if (args.length < 2) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "Please provide arguments!");
				return true;
			}

			// getDisguiseType returns null when the name matches no disguise type, which is
			// handled after the player check below.
			DisguiseType type = getDisguiseType(args[1]);
			// getPlayer looks only at online players, so a target who is offline is rejected even
			// if a file exists for them.
			Player t = Bukkit.getServer().getPlayer(args[0]);
			if (t == null) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "Invalid player!");
				return true;
			}
			if (type == null) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "Invalid disguise type!");
				return true;
			}

			File userFile = new File(getDataFolder() + "/UserData/"
					+ t.getUniqueId() + ".yml");
			FileConfiguration fileConfig;
			// Loading a file that is missing or empty gives an empty configuration, so
			// getStringList returns an empty list rather than null.
			fileConfig = YamlConfiguration.loadConfiguration(userFile);
			List<String> stringList = fileConfig.getStringList("Mobs");
			// Removes the lowercased name, the form the morph command looks up.
			stringList.remove(args[1].toLowerCase());
			fileConfig.set("Mobs", stringList);
			try {
				fileConfig.save(userFile);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			sender.sendMessage(ChatColor.GREEN + "[Morph] " + ChatColor.YELLOW
					+ "Removed mob " + args[1].toLowerCase() + ChatColor.YELLOW
					+ " from user " + t.getDisplayName());

			return true;
		}

		// Morph command: performed when /addmorph is entered
		if (cmd.getName().equalsIgnoreCase("addmorph")) {
			if (!sender.hasPermission("morph.morph.modify")) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW
						+ "You do not have the required permissions!");
				return true;
			}
			if (args.length < 2) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "Please provide arguments!");
				return true;
			}

			// Unlike delmorph, addmorph checks the mob type before it looks up the player.
			DisguiseType type = getDisguiseType(args[1]);
			if (type == null) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "Invalid disguise type!");
				return true;
			}

			Player t = Bukkit.getServer().getPlayer(args[0]);
			if (t == null) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "Invalid player!");
				return true;
			}
			File userFile = new File(getDataFolder() + "/UserData/"
					+ t.getUniqueId() + ".yml");
			FileConfiguration fileConfig;
			fileConfig = YamlConfiguration.loadConfiguration(userFile);
			List<String> stringList = fileConfig.getStringList("Mobs");
			// Stored lowercased, the form the morph command looks entries up by.
			if (stringList.contains(args[1].toLowerCase())) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW
						+ "This player can already morph into that!");
				return true;
			} else {
				// For example, "/addmorph Steve Cave_Spider" stores "cave_spider", the form /morph
				// later compares against the type's lowercased toString.
				stringList.add(args[1].toLowerCase());
				fileConfig.set("Mobs", stringList);
				try {
					fileConfig.save(userFile);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "Added mob " + args[1].toLowerCase()
						+ ChatColor.YELLOW + " to user " + t.getDisplayName());
				return true;
			}
		}

		// /morph only works for players, because it reads and writes the sender's own file and
		// disguises the sender.
		if (cmd.getName().equalsIgnoreCase("morph")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "You cannot use this command!");
				return true;
			}
			Player p = (Player) sender;
			if (!p.hasPermission("morph.morph")) {
				p.sendMessage(ChatColor.GREEN + "[Morph] " + ChatColor.YELLOW
						+ "You do not have the required permissions!");
				return true;
			}

			// Matches the world name exactly against enabled-worlds, or "<all>" for every world.
			if (!getConfig().getStringList("enabled-worlds").contains(
					p.getWorld().getName())
					&& !getConfig().getStringList("enabled-worlds").contains(
							"<all>")) {
				send(p, "This plugin is disabled in this world!");
				return true;
			}

			// The caller's file supplies both the unlocked list and the current morph for every
			// branch below.
			File userFile = new File(getDataFolder() + "/UserData/"
					+ p.getUniqueId() + ".yml");
			FileConfiguration fileConfig;
			fileConfig = YamlConfiguration.loadConfiguration(userFile);
			List<String> stringList = fileConfig.getStringList("Mobs");
			List<String> using = fileConfig.getStringList("Using");
			// Strips the brackets from the list's text, so ["cow"] becomes "cow" and an empty list
			// becomes an empty string.
			String used = using.toString().replace("[", "").replace("]", "");
			// With no arguments, a disguised player is told their current morph. A player who is
			// not disguised falls through to the "Arguments required!" reply.
			if (DisguiseAPI.getDisguise(p) != null && args.length == 0) {
				p.sendMessage(ChatColor.GREEN + "[Morph] " + ChatColor.YELLOW
						+ "You are morphed as a " + used);
				return true;
			}

			if (args.length == 0) {
				p.sendMessage(ChatColor.GREEN + "[Morph] " + ChatColor.YELLOW
						+ "Arguments required!");
				return true;
			}
			// Subcommand words such as list or near are not disguise type names, so they get a
			// null type and go into the branch below. A word that is neither ends at the "Invalid
			// disguise type!" reply.
			DisguiseType type = getDisguiseType(args[0]);
			if (type == null) {
				// check for non morph sub commands like /morph list
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("near")) {
						// The search box reaches 10 blocks from the player along each axis.
						List<Entity> near = p.getNearbyEntities(10, 10, 10);
						// A quick test on the list's text form. The loop below reports only the
						// first disguised player it finds. If players are near but none are
						// disguised, the answer is the same as when nobody is near.
						if (near.toString().contains("CraftPlayer")) {
							for (Entity e : near) {
								if (e instanceof Player
										&& DisguiseAPI.isDisguised(e)) {
									p.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ ((Player) e).getName()
											+ " is near you and is disguised as a "
											+ DisguiseAPI.getDisguise(e)
													.getType().toString()
													.toLowerCase());
									return true;
								}
							}
						}
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "There is nobody disguised near you!");
						return true;
					}

					if (args[0].equalsIgnoreCase("help")) {

						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.DARK_PURPLE
								+ "-----------------------------------------");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "/morph: Morph into a mob");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "/unmorph: Morph back to yourself");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "/unmorph <all:player>: Unmorph every player or the one named");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "/morph status: Displays what you are morphed as");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "/morph recipe: Display the crafting recipes");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "/morph near: Tells you if there is a player near you morphed");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "/morph reload: reloads the plugin");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "/addmorph <player> <mob>");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "/delmorph <player> <mob>");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.DARK_PURPLE
								+ "-----------------------------------------");
						return true;
					}
					if (args[0].equalsIgnoreCase("reload")) {
						// Only holders of morph.morph.modify reload the config.
						if (!p.hasPermission("morph.morph.modify")) {
							p.sendMessage(ChatColor.GREEN + "[Morph] "
									+ ChatColor.YELLOW
									+ "You do not have the required permissions!");
							return true;
						}
						// reloadConfig rereads config.yml from disk, so later getConfig calls see
						// the edited values.
						reloadConfig();

						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "Reloaded config!");
						return true;
					}
				}

				// if args[0] = "list"
				if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
					// Gives the same bracket-free text as "used" above. For example, ["cow",
					// "pig"] gives "cow, pig", and an empty list gives "".
					String useMobs = stringList.toString().replace("[", "")
							.replace("]", "");
					if (useMobs.length() == 0) {
						send(p,
								"You cannot morph into anything yet! Go kill some mobs!");
						return true;
					} else {
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "You can morph into: "
								+ useMobs);
						return true;
					}
				}

				// Morph recipe Command: performed when /morph recipe is entered
				if (args[0].equalsIgnoreCase("recipe")) {

					// recipe skeleton
					if (args.length > 1 && args[1].equalsIgnoreCase("skeleton")) {
						// These rows mirror the srecipe shape " BS", "BDS", " BS", with the bow
						// drawn in the centre slot.
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.DARK_GRAY + "Magic Skeleton Bone");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "A  B  S");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "B  BW S");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "A  B  S");
						p.sendMessage(ChatColor.GREEN
								+ "[Morph] "
								+ ChatColor.AQUA
								+ "A = Air  B = Bone  S = String  BW = Bow");
						return true;
					}

					// recipe blaze
					else if (args.length > 1 && args[1].equalsIgnoreCase("blaze")) {

						// These rows mirror the brecipe shape "PDP", "QBQ", "PDP".
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.DARK_AQUA + "Magic Blaze Rod");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "P  D  P");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "Q  B  Q");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "P  D  P");
						p.sendMessage(ChatColor.GREEN
								+ "[Morph] "
								+ ChatColor.AQUA
								+ "P = Blazepowder  D = Diamond  Q = Quartz  B = Blazerod");
						return true;
					}

					// recipe enderman
					else if (args.length > 1 && args[1].equalsIgnoreCase("enderman") && getConfig()
							.getString("disable-endermen") == "false") {

						// These rows mirror the erecipe shape "  E", " E ", "S  ", where spaces
						// are empty slots.
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.DARK_AQUA + "Magic Ender Stick");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "A  A  E");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "A  E  A");
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "S  A  A");
						p.sendMessage(ChatColor.GREEN
								+ "[Morph] "
								+ ChatColor.AQUA
								+ "A = Air  E = Enderpearl  S = Stick");
						return true;
					}

					else if (args.length > 1) {
						// recipe ghast
						if (args[1].equalsIgnoreCase("ghast")) {

							// These rows mirror the grecipe shape "QBQ", "BTB", "QBQ".
							p.sendMessage(ChatColor.GREEN + "[Morph] "
									+ ChatColor.DARK_PURPLE + "Magic Ghast Tear");
							p.sendMessage(ChatColor.GREEN + "[Morph] "
									+ ChatColor.YELLOW + "Q  B  Q");
							p.sendMessage(ChatColor.GREEN + "[Morph] "
									+ ChatColor.YELLOW + "B  T  B");
							p.sendMessage(ChatColor.GREEN + "[Morph] "
									+ ChatColor.YELLOW + "Q  B  Q");
							p.sendMessage(ChatColor.GREEN
									+ "[Morph] "
									+ ChatColor.AQUA
									+ "Q = Quartz  B = Blazepowder  T = Ghast tear");
							return true;
						}
					}

					else if (args.length < 3) {
						// This branch is reached only with a single argument, because any longer
						// call took the branch above. There, an unmatched recipe name skips this
						// block and ends at the "Invalid disguise type!" reply below.
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "Please provide one of the follow recipes: ");

						if (getConfig().getString("disable-endermen") == "true") {

							p.sendMessage(ChatColor.GREEN + "[Morph] "
									+ ChatColor.YELLOW
									+ "Skeleton, Blaze or Ghast");
							return true;
						}
						if (getConfig().getString("disable-endermen") == "false") {

							p.sendMessage(ChatColor.GREEN + "[Morph] "
									+ ChatColor.YELLOW
									+ "Skeleton, Blaze, Enderman or Ghast");

							return true;
						}
					}

					// if args[0] is status
				} else if (args[0].equalsIgnoreCase("status")) {
					// Whether the player is disguised comes from the disguise library, but the
					// name shown comes from the "Using" list in the file.
					if (DisguiseAPI.isDisguised(p)) {
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "You are morphed as a "
								+ used);
						return true;
					} else {
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "You are not morphed as anything!");
						return true;
					}
				}
				p.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "Invalid disguise type!");
				return true;
			}
			// if args[0] is player
			else if (args[0].equalsIgnoreCase("player") && getConfig().getString("enable-players") == "true") {
				// Reached only when args[0] matched a disguise type in getDisguiseType, so
				// "player" must be one of its names. Needs exactly /morph player <name>.
				if (args.length != 2) {
					send(p, "Invalid arguments!");
					return true;
				}
				// An online player is looked up by name first. Otherwise the offline lookup by
				// name is used.
				Player t = Bukkit.getServer().getPlayer(args[1]);
				if (t == null) {
					OfflinePlayer off = Bukkit.getServer().getOfflinePlayer(
							args[1]);
					// hasPlayedBefore is false when the server has no record of anyone joining
					// under that name.
					if (!off.hasPlayedBefore()) {
						send(p, "Could not find player " + args[1]);
						return true;

					} else if (!stringList.contains(off.getName())) {
						// Player names are matched case-sensitively against "Mobs", because
						// onEntityDeath stores them exactly as getName returns them.
						send(p,
								"You are unable to morph into "
										+ off.getName()
										+ ". Have you spelt it right? (Caps matter!)");
						return true;
					}
					// This path only applies a PlayerDisguise. It does not write "Using" or change
					// health, flight or effects the way the mob path below does.
					PlayerDisguise d = new PlayerDisguise(off.getName());
					DisguiseAPI.disguiseToAll(p, d);
					send(p, "You have been disguised as " + off.getName());
					return true;
				}
				if (t != null) {
					if (!stringList.contains(t.getName())) {
						send(p,
								"You are unable to morph into "
										+ t.getName()
										+ ". Have you spelt it right? (Caps matter!)");
						return true;
					}
					PlayerDisguise d = new PlayerDisguise(t.getName());
					DisguiseAPI.disguiseToAll(p, d);
					send(p, "You have been disguised as " + t.getName());
					return true;
				}

			}
			// No subcommand
			else if (type.toReadable().equalsIgnoreCase("enderman") && getConfig().getString(
					"disable-endermen") == "true") {

				p.sendMessage(ChatColor.GREEN
						+ "[Morph] "
						+ ChatColor.YELLOW
						+ "Endermen have been disabled due to them crashing other players");

				return true;
			} else {
				// The permission node is morph.into. followed by the type's readable name in
				// lowercase.
				String perm = type.toReadable().toLowerCase();
				if (!p.hasPermission("morph.into." + perm)) {
					send(p,
							"You do not have the required permissions to morph into that!");

					return true;
				}

				if (using.contains(type.toReadable().toLowerCase())) {
					send(p, "You are already disguised as a "
							+ type.toReadable());
					return true;
				}

				// The unlock check uses the type's toString in lowercase, the same form addmorph
				// and onEntityDeath store, for example "iron_golem".
				if (!stringList.contains(type.toString().toLowerCase())) {
					p.sendMessage(ChatColor.GREEN + "[Morph] "
							+ ChatColor.YELLOW
							+ "You are unable to morph into this!");
					return true;

				}

				// Any earlier disguise and "Using" entry are dropped first, so after the add below
				// "Using" holds exactly one name.
				DisguiseAPI.undisguiseToAll(p);
				using.clear();
				MobDisguise mob = new MobDisguise(DisguiseType.valueOf(type
						.toString()));
				mob.setEntity(p.getPlayer());
				DisguiseAPI.disguiseEntity(p, mob);
				using.add(type.toString().toLowerCase());

				// "Using" is saved right away because the event handlers reread the file on every
				// event to decide which abilities apply.
				fileConfig.set("Using", using);
				try {
					fileConfig.save(userFile);
				} catch (IOException e) {
					Bukkit.getServer()
							.getLogger()
							.severe("Unable to save file!");
					e.printStackTrace();
				}
				// Every morph starts from 20 health (ten hearts), with no flight and no effects.
				// The mob branches below then apply their own changes on top.
				p.setHealthScale(20);
				p.setMaxHealth(20);

				p.setHealth(20);

				p.setAllowFlight(false);
				p.setFlying(false);
				for (PotionEffect effect : p.getActivePotionEffects()) {
					p.removePotionEffect(effect.getType());
				}
				// Durations are in ticks: 999999999 ticks is about 578 days at 20 ticks per
				// second, while strength's 99999999 is about 58 days. Amplifiers count from zero,
				// so 7 means level 8.
				PotionEffect jump = PotionEffectType.JUMP.createEffect(
						999999999, 7);
				PotionEffect waterbreathing = PotionEffectType.WATER_BREATHING
						.createEffect(999999999, 7);
				PotionEffect nightVision = PotionEffectType.NIGHT_VISION
						.createEffect(999999999, 6);
				PotionEffect horseSpeed = PotionEffectType.SPEED.createEffect(
						999999999, 3);
				PotionEffect ocelotSpeed = PotionEffectType.SPEED
						.createEffect(999999999, 6);
				PotionEffect strength = PotionEffectType.INCREASE_DAMAGE
						.createEffect(99999999, 5);
				PotionEffect fireres = PotionEffectType.FIRE_RESISTANCE
						.createEffect(999999999, 7);

				// "Using" holds one exact name, so at most one branch runs. Exact list matching
				// also stops "spider" from matching "cave_spider".
				if (using.contains("bat")) {
					// Bat
					if (getConfig().getString("flying") == "true") {
						p.setAllowFlight(true);
						p.setFlying(true);
						// The health scale sets how many hearts are shown. Scale 6 with max health
						// 6 shows three full hearts.
						p.setHealthScale(6);
						p.setMaxHealth(6);
						p.addPotionEffect(nightVision, true);
					}
				} else if (using.contains("wither")) {
					// Wither
					if (getConfig().getString("flying") == "true") {
						p.setAllowFlight(true);
						p.setFlying(true);
					}
				} else if (using.contains("blaze")) {
					// Blaze
					if (getConfig().getString("flying") == "true") {
						p.setAllowFlight(true);
						p.setFlying(true);
						p.addPotionEffect(fireres, true);
						// Setting burning on the disguise's watcher makes the disguised player
						// look on fire to others.
						FlagWatcher watcher = DisguiseAPI.getDisguise(p)
								.getWatcher();
						watcher.setBurning(true);
					}
				} else if (using.contains("ghast")) {
					// Ghast
					if (getConfig().getString("flying") == "true") {
						p.setAllowFlight(true);
						p.setFlying(true);
						p.setHealthScale(10);
						p.setMaxHealth(10);
					}
				} else if (using.contains("rabbit")) {
					// Rabbit
					if (getConfig().getString("jump-boost") == "true") {
						p.addPotionEffect(jump, true);
					}
				} else if (using.contains("squid")) {
					// Squid
					if (getConfig().getString("squid-waterbreathing") == "true") {
						p.addPotionEffect(waterbreathing, true);
						p.addPotionEffect(nightVision, true);
					}
				}

				else if (using.contains("horse")) {
					// HORSE
					if (getConfig().getString("horse-speed") == "true") {
						p.addPotionEffect(horseSpeed, true);
					}
				} else if (using.contains("ocelot")) {
					// OCELOT
					if (getConfig().getString("ocelot-speed") == "true") {
						p.addPotionEffect(ocelotSpeed, true);
						p.setHealthScale(6);
						p.setMaxHealth(6);
					}
				} else if (using.contains("iron_golem")) {
					// Iron golem
					if (getConfig().getString("irongolem-strength") == "true") {
						p.addPotionEffect(strength, true);
					}
				} else if (using.contains("guardian")) {
					// Guardian
					if (getConfig().getString("squid-waterbreathing") == "true") {
						p.addPotionEffect(waterbreathing, true);
						p.addPotionEffect(nightVision, true);
					}
				} else if (using.contains("sheep")) {
					// SHEEP
					p.setHealthScale(4);
					p.setMaxHealth(4);
				}

				else if (using.contains("silverfish")) {
					// SILVERFISH
					p.setHealthScale(4);
					p.setMaxHealth(4);
				}

				else if (using.contains("snowman")) {
					// MINECRAFT SNOWMAN
					p.setHealthScale(2);
					p.setMaxHealth(2);
				}

				else if (using.contains("wolf")) {
					// WOLF
					p.setHealthScale(4);
					p.setMaxHealth(4);
				}

				else if (using.contains("pig")) {
					// PIG
					p.setHealthScale(5);
					p.setMaxHealth(5);
				}

				else if (using.contains("cow")) {
					// COW
					p.setHealthScale(5);
					p.setMaxHealth(5);
				}

				else if (using.contains("cave_spider")) {
					// CAVE SPIDER
					p.setHealthScale(6);
					p.setMaxHealth(6);
				}

				else if (using.contains("spider")) {
					// SPIDER
					p.setHealthScale(8);
					p.setMaxHealth(8);
				}

				else if (using.contains("chicken")) {
					// CHICKEN
					p.setHealthScale(2);
					p.setMaxHealth(2);
				}
				// The name is the type's toString in lowercase, the same form that was just stored
				// in "Using".
				p.sendMessage(ChatColor.GREEN + "[Morph] " + ChatColor.YELLOW
						+ "You have morphed into a "
						+ type.toString().toLowerCase() + "!");
				// Runs every 10 ticks from now. Effects play only on the first three runs, at 0,
				// 0.5 and 1 second, and the fourth run cancels the task.
				new BukkitRunnable() {

							// The world and location are captured once when the task starts, so
							// the sound plays where the morph happened while the particles follow
							// the player.
							World w = p.getWorld();
							final Location loc = p.getLocation();
							int i = 0;

							public void run() {
								if (i < 3) {
									i++;
									if (getConfig().getString(
											"morph-particle") == "true") {
										ParticleEffect.NOTE.display(0.5F,
												0.5F, 0.5F, 100.0F, 10, 
												p.getLocation().add(0, 0, 0),
												50);
									}
									if (getConfig().getString("morph-sound") == "true") {
										w.playSound(loc, Sound.DIG_SNOW,
												100.0F, 1.0F);
									}
								} else {
									cancel();
								}
							}
						}.runTaskTimer(this, 0, 10);
			}
		}

		// Unmorph Command: performed when /unmorph (all:player) is entered
		if (cmd.getName().equalsIgnoreCase("unmorph")) {
			// A single argument is either "all" or an online player's name. Any other single word
			// falls through to unmorphing the sender.
			if (args.length == 1) {
				// "all" is tested before t, so a player actually named all cannot be targeted
				// alone.
				Player t = Bukkit.getServer().getPlayer(args[0]);
				if (args[0].equalsIgnoreCase("all")) {
					if (!sender.hasPermission("morph.morph.modify")) {
						sender.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "You do not have the required permissions");
						return true;
					}
					// Records whether any online player was unmorphed, which decides which reply
					// the sender gets.
					boolean disguised = false;
					for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
						// Players the library does not report as disguised are skipped, even if
						// their file still has a "Using" entry.
						if (!DisguiseAPI.isDisguised(pl)) {
							continue;
						}
						disguised = true;
						File userFile = new File(getDataFolder() + "/UserData/"
								+ pl.getUniqueId() + ".yml");
						FileConfiguration fileConfig;
						fileConfig = YamlConfiguration.loadConfiguration(userFile);
						List<String> using = fileConfig.getStringList("Using");

						// Each player gets the same reset as a self-unmorph: disguise removed,
						// "Using" emptied and saved, 20 health, no flight, no effects.
						DisguiseAPI.undisguiseToAll(pl);
						using.clear();
						fileConfig.set("Using", using);
						try {
							fileConfig.save(userFile);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						pl.setHealthScale(20);
						pl.setMaxHealth(20);

						pl.setHealth(20);

						pl.setAllowFlight(false);
						pl.setFlying(false);
						for (PotionEffect effect : pl.getActivePotionEffects()) {
							pl.removePotionEffect(effect.getType());
						}
						pl.sendMessage(ChatColor.GREEN
								+ "[Morph] "
								+ ChatColor.YELLOW
								+ "You have been unmorphed by a staff member!");
					}
					if (!disguised) {
						sender.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "There is no players currently disguised!");
						return true;
					}

					sender.sendMessage(ChatColor.GREEN + "[Morph] "
							+ ChatColor.YELLOW + "All players has been unmorphed!");

					return true;
				} else if (t != null) {
					// Unmorphing someone else needs the same modify permission as unmorphing
					// everyone.
					if (!sender.hasPermission("morph.morph.modify")) {
						sender.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "You do not have the required permissions");
						return true;
					}
					if (!sender.hasPermission("morph.morph.modify")) {
						sender.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW
								+ "You do not have the required permissions");
						return true;
					}

					DisguiseAPI.undisguiseToAll(t);
					File userFile = new File(getDataFolder() + "/UserData/"
							+ t.getUniqueId() + ".yml");
					FileConfiguration fileConfig;
					fileConfig = YamlConfiguration.loadConfiguration(userFile);
					List<String> using = fileConfig.getStringList("Using");

					using.clear();
					fileConfig.set("Using", using);
					try {
						fileConfig.save(userFile);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					t.setHealthScale(20);
					t.setMaxHealth(20);

					t.setHealth(20);

					t.setAllowFlight(false);
					t.setFlying(false);
					for (PotionEffect effect : t.getActivePotionEffects()) {
						t.removePotionEffect(effect.getType());
					}
					t.sendMessage(ChatColor.GREEN
							+ "[Morph] "
							+ ChatColor.YELLOW
							+ "You have been unmorphed by a staff member!");
					sender.sendMessage(ChatColor.GREEN + "[Morph] "
							+ ChatColor.YELLOW + "Player " + t.getName()
							+ " has been unmorphed!");
					return true;
				}
			}

			// Only the forms above work from the console, which has nobody to unmorph itself.
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.GREEN + "[Morph] "
						+ ChatColor.YELLOW + "You cannot use this command!");
				return true;
			}
			// From here the sender unmorphs themselves, including with zero arguments or more than
			// one.
			Player p = (Player) sender;

			// The decision uses the library's disguise state. A stale "Using" entry in the file
			// alone does not count.
			if (!DisguiseAPI.isDisguised(p)) {
				p.sendMessage(ChatColor.GREEN + "[Morph] " + ChatColor.YELLOW
						+ "You are not morphed as anything!");
				return true;
			}
			// Unmorph p
			p.setHealthScale(20);
			p.setMaxHealth(20);

			p.setHealth(20);

			p.setAllowFlight(false);
			p.setFlying(false);
			for (PotionEffect effect : p.getActivePotionEffects()) {
				p.removePotionEffect(effect.getType());
			}

			// "Using" is cleared in the file so the event handlers stop applying this player's mob
			// abilities.
			File userFile = new File(getDataFolder() + "/UserData/"
					+ p.getUniqueId() + ".yml");
			FileConfiguration fileConfig;
			fileConfig = YamlConfiguration.loadConfiguration(userFile);
			List<String> using = fileConfig.getStringList("Using");

			using.clear();
			fileConfig.set("Using", using);
			try {
				fileConfig.save(userFile);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			DisguiseAPI.undisguiseToAll(p);
			p.sendMessage(ChatColor.GREEN + "[Morph] " + ChatColor.YELLOW
					+ "You morphed back into " + p.getDisplayName() + "!");
			return true;
		}
		// Command names matched by none of the checks above also return true.
		return true;
	}

	// methods:
	private DisguiseType getDisguiseType(String arg) {
		// Both sides are compared in uppercase, so "Cave_Spider" finds the constant whose toString
		// is CAVE_SPIDER. The first match is returned, and null if none matches.
		for (DisguiseType type : DisguiseType.values()) {

			String t = type.toString().toUpperCase();
			if (arg.toUpperCase().equals(t)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Builds a named stick whose display name must match, ignoring case, the text onClick compares
	 * before an enderman can teleport.
	 */
	private void erecipe() {
		ItemStack stick = new ItemStack(Material.STICK, 1);
		ItemMeta meta = stick.getItemMeta();
		meta.setDisplayName(ChatColor.DARK_AQUA + "Magic Ender Stick");
		meta.setLore(Arrays.asList(ChatColor.GRAY + "Leftclick to teleport!"));
		stick.setItemMeta(meta);

		ShapedRecipe erecipe = new ShapedRecipe(stick);
		// Each string is one crafting row and spaces are empty slots: two pearls on the diagonal
		// above a stick in the bottom-left corner.
		erecipe.shape(new String[] { "  E", " E ", "S  " });
		erecipe.setIngredient('E', Material.ENDER_PEARL);
		erecipe.setIngredient('S', Material.STICK);

		Bukkit.getServer().addRecipe(erecipe);

	}

	/**
	 * Builds the named bone that the skeleton branch of onClick checks for before it shoots an
	 * arrow.
	 */
	private void srecipe() {
		ItemStack bone = new ItemStack(Material.BONE, 1);
		ItemMeta meta = bone.getItemMeta();
		meta.setDisplayName(ChatColor.DARK_GRAY + "Magic Skeleton Bone");
		meta.setLore(Arrays.asList(ChatColor.GRAY + "Leftclick to shoot!"));
		bone.setItemMeta(meta);

		ShapedRecipe srecipe = new ShapedRecipe(bone);
		// The bow 'D' sits in the centre, with bones in the middle column and string down the
		// right side.
		srecipe.shape(new String[] { " BS", "BDS", " BS" });

		srecipe.setIngredient('B', Material.BONE);
		srecipe.setIngredient('S', Material.STRING);
		srecipe.setIngredient('D', Material.BOW);

		Bukkit.getServer().addRecipe(srecipe);
	}

	/**
	 * The result is a named ghast tear, and a plain ghast tear is also the centre ingredient.
	 */
	private void grecipe() {
		ItemStack ghasttear = new ItemStack(Material.GHAST_TEAR, 1);
		ItemMeta meta = ghasttear.getItemMeta();
		meta.setDisplayName(ChatColor.DARK_PURPLE + "Magic Ghast Tear");
		meta.setLore(Arrays.asList(ChatColor.GRAY + "Leftclick to shoot!"));
		ghasttear.setItemMeta(meta);

		ShapedRecipe grecipe = new ShapedRecipe(ghasttear);
		grecipe.shape(new String[] { "QBQ", "BTB", "QBQ" });

		grecipe.setIngredient('Q', Material.QUARTZ);
		grecipe.setIngredient('B', Material.BLAZE_POWDER);
		grecipe.setIngredient('T', Material.GHAST_TEAR);

		Bukkit.getServer().addRecipe(grecipe);
	}

	/**
	 * Builds the gold-named rod that the blaze branch of onClick compares, ignoring case, before
	 * it launches a fireball.
	 */
	private void brecipe() {
		ItemStack blazerod = new ItemStack(Material.BLAZE_ROD);
		ItemMeta meta = blazerod.getItemMeta();
		meta.setDisplayName(ChatColor.GOLD + "Magic Blaze Rod");
		meta.setLore(Arrays.asList(ChatColor.GRAY + "Leftclick to shoot!"));
		blazerod.setItemMeta(meta);
		ShapedRecipe brecipe = new ShapedRecipe(blazerod);
		brecipe.shape(new String[] { "PDP", "QBQ", "PDP" });

		brecipe.setIngredient('P', Material.BLAZE_POWDER);
		brecipe.setIngredient('D', Material.DIAMOND);
		brecipe.setIngredient('Q', Material.QUARTZ);
		brecipe.setIngredient('B', Material.BLAZE_ROD);

		Bukkit.getServer().addRecipe(brecipe);
	}

	/**
	 * Sends a message to one player with the same green tag and yellow text the rest of the class
	 * builds inline.
	 */
	public void send(Player p, String s) {
		p.sendMessage(ChatColor.GREEN + "[Morph] " + ChatColor.YELLOW + s);
	}

	/**
	 * Called from onEnable, after the listener is registered.
	 */
	public void recipes() {
		new Recipes(this).setup();
	}

	/**
	 * Rereads the damaged player's file on each damage event. Only fall damage is cancelled, and
	 * only while "Using" holds "chicken".
	 */
	@EventHandler
	public void onEntityDamage(EntityDamageEvent ev) {
		Entity e = ev.getEntity();

		if (e instanceof Player) {
			Player p = (Player) ev.getEntity();
			File userFile = new File(getDataFolder() + "/UserData/"
					+ p.getUniqueId() + ".yml");
			FileConfiguration fileConfig;
			fileConfig = YamlConfiguration.loadConfiguration(userFile);
			List<String> using = fileConfig.getStringList("Using");
			if (using.contains("chicken")) {
				if (ev.getCause() == EntityDamageEvent.DamageCause.FALL) {
					ev.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Rereads the mover's file on each move event. A player with several matching entries in
	 * "Using" gets each matching effect below.
	 */
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		File userFile = new File(getDataFolder() + "/UserData/"
				+ p.getUniqueId() + ".yml");
		FileConfiguration fileConfig;
		fileConfig = YamlConfiguration.loadConfiguration(userFile);
		List<String> using = fileConfig.getStringList("Using");

		// Snowman
		if (using.contains("snowman") && getConfig().getString("snowman-snow") == "true") {
			// (int) truncates toward zero, so x = -3.7 becomes -3, not the floor block -4.
			int x = (int) p.getLocation().getX();
			int y = (int) p.getLocation().getY();
			int z = (int) p.getLocation().getZ();

			World w = p.getLocation().getWorld();
			// The target block is one step toward negative x and negative z, at foot level.
			Block b = w.getBlockAt(x - 1, y, z - 1);
			// Snow is placed only in air, and only when the block below is not air, as judged by
			// the block's text form.
			if (b.getType() == Material.AIR && !w.getBlockAt(x - 1, y - 1, z - 1).toString()
					.contains(Material.AIR.toString())) {
				b.setType(Material.SNOW);
			}
		}

		// Squid
		if (using.contains("squid") && getConfig().getString("squid-waterbreathing") == "true") {
			// Both effects last about 578 days. Slowness amplifier 3 is level 4, and blindness
			// amplifier 1 is level 2.
			PotionEffect squidSlow = PotionEffectType.SLOW.createEffect(
					999999999, 3);
			PotionEffect squidBlind = PotionEffectType.BLINDNESS.createEffect(
					999999999, 1);
			int x = (int) p.getLocation().getX();
			int y = (int) p.getLocation().getY();
			int z = (int) p.getLocation().getZ();
			World w = p.getLocation().getWorld();
			// The test reads the block's text form. A block whose text does not contain
			// STATIONARY_WATER, such as flowing water or air, counts as being out of water.
			if (!w.getBlockAt(x - 1, y, z - 1).toString()
					.contains(Material.STATIONARY_WATER.toString())) {
				p.addPotionEffect(squidSlow, true);
				p.addPotionEffect(squidBlind, true);
			} else {
				p.removePotionEffect(PotionEffectType.SLOW);
				p.removePotionEffect(PotionEffectType.BLINDNESS);
			}
		}

		// Blaze
		if (using.contains("blaze")) {
			// The block checked is diagonally below the player, at x-1, y-1, z-1.
			int x = (int) p.getLocation().getX();
			int y = (int) p.getLocation().getY();
			int z = (int) p.getLocation().getZ();
			World w = p.getLocation().getWorld();
			if (w.getBlockAt(x - 1, y - 1, z - 1).toString()
					.contains(Material.STATIONARY_WATER.toString())) {
				double health = p.getHealth();
				// Each move event near water costs 0.1 health, which is a twentieth of a heart,
				// down to none.
				p.setHealth(Math.max(health - 0.1, 0));
			} else if (w.getBlockAt(x - 1, y - 1, z - 1).toString()
					.contains(Material.WATER.toString())) {
				double health = p.getHealth();
				p.setHealth(Math.max(health - 0.1, 0));
			}
		}
	}

	/**
	 * Each ability is gated in turn by the click action, the "Using" entry, the held item's type,
	 * the matching cooldown map and, for crafted items, the exact display name.
	 */
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		File userFile = new File(getDataFolder() + "/UserData/"
				+ p.getUniqueId() + ".yml");
		FileConfiguration fileConfig;
		fileConfig = YamlConfiguration.loadConfiguration(userFile);
		final List<String> using = fileConfig.getStringList("Using");

		// Enderman
		if (e.getAction() == Action.LEFT_CLICK_AIR
				|| e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (getConfig().getString("disable-endermen") == "false") {
				if (using.contains("enderman")) {
					if (getConfig().getString("enderman-teleport") == "true") {
						if (p.getItemInHand().getType().equals(Material.STICK)) {
							if (!endercd.containsKey(p)) {
								ItemStack i = p.getItemInHand();
								// Calling equalsIgnoreCase on the constant returns false for an
								// item with no custom name, so a plain stick, bone, tear or rod
								// does nothing.
								ItemMeta im = i.getItemMeta();
								if ((ChatColor.DARK_AQUA + "Magic Ender Stick")
										.equalsIgnoreCase(im.getDisplayName())) {
									float pitch = p.getLocation().getPitch();
									float yaw = p.getLocation().getYaw();
									// A null set means only air counts as see-through, and the
									// look is traced up to 100 blocks.
									Location tploc = p.getTargetBlock((Set<Material>) null, 100)
											.getLocation();
									// Moving up one block puts the player on top of the target
									// block. Pitch and yaw are copied so the view direction does
									// not change.
									tploc.add(0, 1, 0);
									tploc.setPitch(pitch);
									tploc.setYaw(yaw);
									e.getPlayer().teleport(tploc);
									// With a 20-tick delay and period, the count goes from 20 to 0
									// over 20 runs, which is about 20 seconds, and then the key is
									// removed.
									this.endercd.put(p, 20);
									cdTask.put(p, new BukkitRunnable() {
										public void run() {
											endercd.put(p, endercd.get(p) - 1);
											if (endercd.get(p) == 0) {
												endercd.remove(p);
												cdTask.remove(p);
												this.cancel();
											}
										}
									});
									this.cdTask.get(p).runTaskTimer(this, 20,
											20);
								}
							} else {
								p.sendMessage(ChatColor.GREEN + "[Morph] "
										+ ChatColor.YELLOW + "Please wait "
										+ this.endercd.get(p) + " seconds!");
							}
						}

					}
				}
			}
		}

		// Skeleton
		if (e.getAction() == Action.LEFT_CLICK_AIR
				|| e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (using.contains("skeleton")) {
				if (getConfig().getString("skeleton-shoot") == "true") {
					if (p.getItemInHand().getType().equals(Material.BONE)) {
						if (!skeletoncd.containsKey(p)) {
							ItemStack i = p.getItemInHand();
							ItemMeta im = i.getItemMeta();
							if ((ChatColor.DARK_GRAY + "Magic Skeleton Bone")
									.equalsIgnoreCase(im.getDisplayName())) {
								// Needs at least one arrow anywhere in the inventory, and
								// removeItem takes exactly one.
								if (p.getInventory().contains(Material.ARROW)) {
									ItemStack remove = new ItemStack(
											Material.ARROW, 1);
									p.getInventory().removeItem(remove);
									p.launchProjectile(Arrow.class);
									// A count of 1 means the first run, 20 ticks later, reaches
									// zero and clears the cooldown, so the bone fires about once
									// per second.
									skeletoncd.put(p, 1);
									cdTask.put(p, new BukkitRunnable() {
										public void run() {
											skeletoncd
													.put(p,
															skeletoncd.get(p) - 1);
											if (skeletoncd.get(p) == 0) {
												skeletoncd.remove(p);
												cdTask.remove(p);
												this.cancel();
											}
										}
									});
									this.cdTask.get(p).runTaskTimer(this, 20,
											20);
								} else {
									p.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You do not have enough arrows!");
								}
							}
						} else {
							p.sendMessage(ChatColor.GREEN + "[Morph] "
									+ ChatColor.YELLOW + "Please wait "
									+ this.skeletoncd.get(p) + " second!");
						}
					}
				}
			}
		}

		// Ghast
		if (e.getAction() == Action.LEFT_CLICK_AIR
				|| e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (using.contains("ghast")) {
				if (getConfig().getString("ghast-fireball") == "true") {
					if (p.getItemInHand().getType()
							.equals(Material.GHAST_TEAR)) {
						if (!ghastcd.containsKey(p)) {
							ItemStack i = p.getItemInHand();
							ItemMeta im = i.getItemMeta();
							if ((ChatColor.DARK_PURPLE + "Magic Ghast Tear")
									.equalsIgnoreCase(im.getDisplayName())) {
								p.launchProjectile(Fireball.class);
								// The count of 30 gives about 30 seconds between fireballs.
								this.ghastcd.put(p, 30);
								cdTask.put(p, new BukkitRunnable() {
									public void run() {
										ghastcd.put(p, ghastcd.get(p) - 1);
										if (ghastcd.get(p) == 0) {
											ghastcd.remove(p);
											cdTask.remove(p);
											this.cancel();
										}
									}
								});
								this.cdTask.get(p).runTaskTimer(this, 20, 20);
							}
						} else {
							p.sendMessage(ChatColor.GREEN + "[Morph] "
									+ ChatColor.YELLOW + "Please wait "
									+ this.ghastcd.get(p) + " seconds!");
						}
					}
				}
			}
		}

		// Sheep
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (using.contains("sheep")) {
				if (p.getItemInHand().getType().equals(Material.SHEARS)) {
					if (!sheepcd.containsKey(p)) {
						// Each use drops two wool at the player's feet and starts a 1800-second
						// cooldown, which is 30 minutes.
						ItemStack drop = new ItemStack(Material.WOOL);
						drop.setAmount(2);
						p.getWorld().dropItem(p.getLocation(), drop);
						this.sheepcd.put(p, 1800);
						cdTask.put(p, new BukkitRunnable() {
							public void run() {
								sheepcd.put(p, sheepcd.get(p) - 1);
								if (sheepcd.get(p) == 0) {
									sheepcd.remove(p);
									cdTask.remove(p);
									this.cancel();
								}
							}
						});
						this.cdTask.get(p).runTaskTimer(this, 20, 20);
					} else {
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "Please wait "
								+ this.sheepcd.get(p) + " seconds");
					}
				}
			}
		}

		// Cow
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (using.contains("cow")) {
				if (p.getItemInHand().getType().equals(Material.BUCKET)) {
					if (!cowcd.containsKey(p)) {
						// One empty bucket is taken and a milk bucket is dropped on the ground
						// rather than put into the inventory.
						ItemStack remove = new ItemStack(Material.BUCKET, 1);
						p.getInventory().removeItem(remove);
						ItemStack drop = new ItemStack(Material.MILK_BUCKET);
						drop.setAmount(1);
						p.getWorld().dropItem(p.getLocation(), drop);
						this.cowcd.put(p, 1800);
						cdTask.put(p, new BukkitRunnable() {
							public void run() {
								cowcd.put(p, cowcd.get(p) - 1);
								if (cowcd.get(p) == 0) {
									cowcd.remove(p);
									cdTask.remove(p);
									this.cancel();
								}
							}
						});
						this.cdTask.get(p).runTaskTimer(this, 20, 20);
					} else {
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "Please wait "
								+ this.cowcd.get(p) + " seconds!");
					}
				}
			}
		}

		// Blaze
		if (e.getAction() == Action.LEFT_CLICK_AIR
				|| e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (using.contains("blaze")) {

				if (p.getItemInHand().getType().equals(Material.BLAZE_ROD)) {
					if (!blazecd.containsKey(p)) {
						ItemMeta m = p.getItemInHand().getItemMeta();
						if ((ChatColor.GOLD + "Magic Blaze Rod")
								.equalsIgnoreCase(m.getDisplayName())) {
							p.launchProjectile(Fireball.class);
							// The blaze fireball has its own 30-second map, separate from the
							// ghast's, so the two cooldowns do not block each other.
							this.blazecd.put(p, 30);
							cdTask.put(p, new BukkitRunnable() {
								public void run() {
									blazecd.put(p, blazecd.get(p) - 1);
									if (blazecd.get(p) == 0) {
										blazecd.remove(p);
										cdTask.remove(p);
										this.cancel();
									}
								}
							});
							this.cdTask.get(p).runTaskTimer(this, 20, 20);
						}
					} else {
						p.sendMessage(ChatColor.GREEN + "[Morph] "
								+ ChatColor.YELLOW + "Please wait "
								+ this.blazecd.get(p) + " seconds");
					}

				}
			}
		}
		// Grass-eating mobs regain food when right-clicking grass
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// Right-clicking a block whose material name is GRASS adds 2 food points per click for
			// cow, sheep or pig morphs.
			if (using.contains("cow") && e.getClickedBlock() != null) {
				String m = e.getClickedBlock().getType().toString();
				if (m.equals("GRASS")) {
					int flevel = p.getFoodLevel();
					p.setFoodLevel(flevel + 2);
				}
			}

			if (using.contains("sheep") && e.getClickedBlock() != null) {
				String m = e.getClickedBlock().getType().toString();
				if (m.equals("GRASS")) {
					int flevel = p.getFoodLevel();
					p.setFoodLevel(flevel + 2);
				}
			}

			if (using.contains("pig") && e.getClickedBlock() != null) {
				String m = e.getClickedBlock().getType().toString();
				if (m.equals("GRASS")) {
					int flevel = p.getFoodLevel();
					p.setFoodLevel(flevel + 2);
				}
			}
		}
	}

	/**
	 * A death always ends the morph. Config options can also pass the current morph to a killing
	 * player or wipe unlocks.
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		// getKiller is null unless a player caused the death, and instanceof is false for null,
		// which skips the steal branch.
		Player k = p.getKiller();
		World w = p.getWorld();
		File userFile = new File(getDataFolder() + "/UserData/"
				+ p.getUniqueId() + ".yml");
		FileConfiguration fileConfig;
		fileConfig = YamlConfiguration.loadConfiguration(userFile);
		List<String> using = fileConfig.getStringList("Using");
		List<String> stringList = fileConfig.getStringList("Mobs");
		// if killer is a player == true
		if (k instanceof Player) {
			File userFilek = new File(getDataFolder() + "/UserData/"
					+ k.getUniqueId() + ".yml");
			FileConfiguration fileConfigk = YamlConfiguration
					.loadConfiguration(userFilek);
			List<String> stringListk = fileConfigk.getStringList("Mobs");

			if (getConfig().getString("steal-morphs") ==  "true") {
				if (!using.isEmpty()) {
					// "Using" holds the single current morph name written by /morph.
					String mob = using.get(0);
					stringList.remove(mob);
					// The victim always loses the morph, but the killer gets it only if they do
					// not already have it.
					if (!stringListk.contains(mob)) {
						stringListk.add(mob);
						send(k,
								"You killed a player that was morped, you now get his morph");
					}
					fileConfig.set("Mobs", stringList);
					fileConfigk.set("Mobs", stringListk);
					try {
						fileConfig.save(userFile);
						fileConfigk.save(userFilek);
					} catch (IOException ex1) {
						ex1.printStackTrace();
					}
				}
			}
		}

		if (using.contains("creeper")) {
			if (getConfig().getString("creeper-explosion") == "true") {
				// Arguments are x, y, z, power 2.0, no fire and no block breaking, so nearby
				// entities are hurt but the terrain stays intact.
				w.createExplosion(p.getLocation().getX(), p.getLocation()
						.getY(), p.getLocation().getZ(), 2.0F, false, false);
				p.sendMessage(ChatColor.GREEN + "[Morph] " + ChatColor.YELLOW
						+ "You exploded!");
			}
		}
		// When the reset-all branch runs, the current-morph reset in the else branch is skipped.
		if (getConfig().getString("death-reset-all") ==  "true") {
			stringList.clear();
			fileConfig.set("Mobs", stringList);
			try {
				fileConfig.save(userFile);
			} catch (IOException ex) {
				ex.printStackTrace();
				send(p, "An error has occured. Please report this to a Admin");
			}

			send(p, "You died so you lost all your morphs!");
			
		} 
			
			else {
			
				
				if (getConfig().getString("death-reset-current") == "true" && DisguiseAPI.isDisguised(p)) {
					// The morph name comes from the live disguise type in lowercase, the same form
					// stored in "Mobs".
					DisguiseType d = DisguiseAPI.getDisguise(p).getType();
					stringList.remove(d.toString().toLowerCase());
					fileConfig.set("Mobs", stringList);
					try {
						fileConfig.save(userFile);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					
					send(p, "You died you so lost your current morph: A " + d.toString().toLowerCase());
				
				}
			}
		// The cleanup runs for every death. The final save rewrites the same fileConfig, so any
		// "Mobs" changes set above are kept.
		for (PotionEffect effect : p.getActivePotionEffects()) {
			p.removePotionEffect(effect.getType());
		}
		DisguiseAPI.undisguiseToAll(p);
		using.clear();
		fileConfig.set("Using", using);
		try {
			fileConfig.save(userFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Runs only the first time a player joins without a file. It creates the file with empty
	 * sections and resets the player to their unmorphed state.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		FileConfiguration fileConfig;
		File userFile = new File(getDataFolder() + "/UserData/"
				+ p.getUniqueId() + ".yml");
		if (!userFile.exists()) {
			try {
				// If the file cannot be created, the trace is printed and the code goes on to load
				// and save it anyway.
				userFile.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			Bukkit.getServer().getLogger()
					.info("[Morph] Creating new user file " + p.getUniqueId()
							+ " for user " + p.getName());
			// load file named <UUID>.yml

			fileConfig = YamlConfiguration.loadConfiguration(userFile);

			// make sections 'Mobs' and 'Using'
			fileConfig.createSection("Mobs");
			// "Using" is then set to an empty list, so the saved file starts with no current
			// morph.
			fileConfig.createSection("Using");

			List<String> using = fileConfig.getStringList("Using");

			// Unmorph p
			p.setHealthScale(20);
			p.setMaxHealth(20);

			p.setHealth(20);

			p.setAllowFlight(false);
			p.setFlying(false);
			for (PotionEffect effect : p.getActivePotionEffects()) {
				p.removePotionEffect(effect.getType());
			}
			using.clear();
			fileConfig.set("Using", using);
			// save file
			try {
				fileConfig.save(userFile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Grants a morph to the player who killed a mob, keyed on the dead entity's text form. The
	 * grant needs the killer's world to be enabled and usually a morph.into permission.
	 */
	@EventHandler
	public void onEntityDeath(EntityDeathEvent ev) {
		final Player killer = ev.getEntity().getKiller();
		if (killer != null) {
			if (killer instanceof Player) {
				// The killer's world must be listed by exact name in enabled-worlds, or the list
				// must contain "<all>".
				if (getConfig().getList("enabled-worlds").contains(
						killer.getWorld().getName())
						|| getConfig().getList("enabled-worlds").contains(
								"<all>")) {

					File userFile = new File(getDataFolder() + "/UserData/"
							+ killer.getUniqueId() + ".yml");
					FileConfiguration fileConfig;
					fileConfig = YamlConfiguration.loadConfiguration(userFile);
					List<String> stringList = fileConfig.getStringList("Mobs");

					if (getConfig().getList("enabled-worlds").contains(
							killer.getWorld().getName())
							|| getConfig().getList("enabled-worlds").contains(
									"<all>")) {
						// Horse, ocelot, wolf and player are matched with contains, because their
						// text form can carry more than the class name. The switch below needs the
						// exact text.
						if (ev.getEntity().toString().toLowerCase()
								.contains("crafthorse")) {
							if (killer.hasPermission("morph.into.horse")) {
								// This tests the list's text, so any entry containing "horse" as a
								// substring counts as already unlocked.
								if (!stringList.toString().contains("horse")) {
									stringList.add("horse");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a horse!");
								}
							}
						} else if (ev.getEntity().toString().toLowerCase()
								.contains("craftocelot")) {
							if (killer.hasPermission("morph.into.ocelot")) {
								if (!stringList.toString().contains("ocelot")) {
									stringList.add("ocelot");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a ocelot!");
								}
							}
						} else if (ev.getEntity().toString().toLowerCase()
								.contains("craftwolf")) {
							if (killer.hasPermission("morph.into.wolf")) {
								if (!stringList.toString().contains("wolf")) {
									if (!stringList.toString().contains("wolf")) {
										stringList.add("wolf");
										fileConfig.set("Mobs", stringList);
										try {
											fileConfig.save(userFile);
										} catch (IOException e) {
											e.printStackTrace();
										}
										killer.sendMessage(ChatColor.GREEN
												+ "[Morph] " + ChatColor.YELLOW
												+ "You can now morph into a wolf!");
									}
								}
							}
						} else if (ev.getEntity().toString().toLowerCase()
								.contains("craftplayer")) {

							// The dead player's name is stored as-is, next to the mob names, so
							// /morph player can match it case-sensitively.
							if (getConfig().getString("enable-players") == "true" && killer.hasPermission("morph.into.player")) {
								String t = ev.getEntity().getName();
								if (!stringList.contains(t)) {
									stringList.add(t);
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into "
											+ t
											+ "!");
								}
							}

						}
					}

					if (getConfig().getList("enabled-worlds").contains(
							killer.getWorld().getName())
							|| getConfig().getList("enabled-worlds").contains(
									"<all>")) {
						// The switch matches the entity's whole text form in lowercase. Rabbit
						// text includes the rabbit type, so each listed variant maps to "rabbit",
						// and unlisted text goes to default.
						switch (ev.getEntity().toString().toLowerCase()) {

						case "craftcreeper":
							if (killer.hasPermission("morph.into.creeper")) {
								if (!stringList.toString().contains("creeper")) {
									stringList.add("creeper");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a creeper!");
								}
							}
							break;
						case "craftskeleton":
							if (killer.hasPermission("morph.into.skeleton")) {
								if (!stringList.contains("skeleton")) {
									stringList.add("skeleton");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a skeleton!");
								}
							}
							break;
						// Unlike the other cases here, this one checks no morph.into permission
						// before adding "wither".
						case "craftwither":
							if (!stringList.contains("wither")) {
								stringList.add("wither");
								fileConfig.set("Mobs", stringList);
								try {
									fileConfig.save(userFile);
								} catch (IOException e) {
									e.printStackTrace();
								}
								killer.sendMessage(ChatColor.GREEN
										+ "[Morph] " + ChatColor.YELLOW
										+ "You can now morph into a wither!");
							}
							break;
						case "craftghast":
							if (killer.hasPermission("morph.into.ghast")) {
								if (!stringList.toString().contains("ghast")) {
									stringList.add("ghast");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a ghast!");
								}
							}
							break;
						case "craftsheep":
							if (killer.hasPermission("morph.into.sheep")) {
								if (!stringList.toString().contains("sheep")) {
									stringList.add("sheep");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a sheep!");
								}
							}
							break;
						case "craftslime":
							if (killer.hasPermission("morph.into.slime")) {
								if (!stringList.toString().contains("slime")) {
									stringList.add("slime");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a slime!");
								}
							}
							break;
						case "craftzombie":
							if (killer.hasPermission("morph.into.zombie")) {
								if (!stringList.contains("zombie")) {
									stringList.add("zombie");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a zombie!");
								}
							}
							break;
						case "craftspider":
							if (killer.hasPermission("morph.into.spider")) {
								if (!stringList.contains("spider")) {
									stringList.add("spider");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a spider!");
								}
							}
							break;
						case "craftsquid":
							if (killer.hasPermission("morph.into.squid")) {
								if (!stringList.toString().contains("squid")) {
									stringList.add("squid");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a squid!");
								}
							}
							break;
						case "craftchicken":
							if (killer.hasPermission("morph.into.chicken")) {
								if (!stringList.toString().contains("chicken")) {
									stringList.add("chicken");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a chicken!");
								}
							}
							break;
						case "craftblaze":
							if (killer.hasPermission("morph.into.blaze")) {
								if (!stringList.toString().contains("blaze")) {
									stringList.add("blaze");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a blaze!");
								}
							}
							break;
						// Stored as "magma_cube", the lowercased type-name form that /morph
						// compares against.
						case "craftmagmacube":
							if (killer.hasPermission("morph.into.magma_cube")) {
								if (!stringList.toString().contains(
										"magma_cube")) {
									stringList.add("magma_cube");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a magmacube!");
								}
							}
							break;
						case "craftcow":
							if (killer.hasPermission("morph.into.cow")) {
								if (!stringList.contains("cow")) {
									stringList.add("cow");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a cow!");
								}
							}
							break;
						// The stored name "pig_zombie" is a different entry from the "pig" and
						// "zombie" added by their own cases.
						case "craftpigzombie":
							if (killer.hasPermission("morph.into.pig_zombie")) {
								if (!stringList.toString().contains(
										"pig_zombie")) {
									stringList.add("pig_zombie");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a zombie pigman!");
								}
							}
							break;
						case "craftpig":
							if (killer.hasPermission("morph.into.pig")) {
								if (!stringList.contains("pig")) {
									stringList.add("pig");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a pig!");
								}
							}
							break;
						case "craftcavespider":
							if (killer.hasPermission("morph.into.cave_spider")) {
								if (!stringList.toString().contains(
										"cave_spider")) {
									stringList.add("cave_spider");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a cavespider!");
								}
							}
							break;
						case "craftirongolem":
							if (killer.hasPermission("morph.into.iron_golem")) {
								if (!stringList.toString().contains("iron_golem")) {
									stringList.add("iron_golem");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a irongolem!");
								}
							}
							break;
						case "craftbat":
							if (killer.hasPermission("morph.into.bat")) {
								if (!stringList.toString().contains("bat")) {
									stringList.add("bat");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a bat!");
								}
							}
							break;
						case "craftsilverfish":
							if (killer.hasPermission("morph.into.silverfish")) {
								if (!stringList.toString().contains("silverfish")) {
									stringList.add("silverfish");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a silverfish!");
								}
							}
							break;
						case "craftwitch":
							if (killer.hasPermission("morph.into.witch")) {
								if (!stringList.toString().contains("witch")) {
									stringList.add("witch");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a witch!");
								}
							}
							break;
						case "craftenderman":
							if ((getConfig().getString("disable-endermen") ==  "false") && (killer.hasPermission("morph.into.enderman"))) {
								if (!stringList.toString().contains("enderman")) {
									stringList.add("enderman");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a enderman!");
								}
							}
							break;
						// All seven rabbit cases add the same "rabbit" entry, so killing rabbits
						// of different types unlocks only one morph.
						case "craftrabbit{rabbittype=white}":
							if (killer.hasPermission("morph.into.rabbit")) {
								if (!stringList.toString().contains("rabbit")) {
									stringList.add("rabbit");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a rabbit!");
								}
							}
							break;
						case "craftrabbit{rabbittype=black}":
							if (killer.hasPermission("morph.into.rabbit")) {
								if (!stringList.toString().contains("rabbit")) {
									stringList.add("rabbit");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a rabbit!");
								}
							}
							break;
						case "craftrabbit{rabbittype=black_and_white}":
							if (killer.hasPermission("morph.into.rabbit")) {
								if (!stringList.toString().contains("rabbit")) {
									stringList.add("rabbit");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a rabbit!");
								}
							}
							break;
						case "craftrabbit{rabbittype=gold}":
							if (killer.hasPermission("morph.into.rabbit")) {
								if (!stringList.toString().contains("rabbit")) {
									stringList.add("rabbit");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a rabbit!");
								}
							}
							break;
						case "craftrabbit{rabbittype=salt_and_pepper}":
							if (killer.hasPermission("morph.into.rabbit")) {
								if (!stringList.toString().contains("rabbit")) {
									stringList.add("rabbit");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a rabbit!");
								}
							}
							break;
						case "craftrabbit{rabbittype=the_killer_bunny}":
							if (killer.hasPermission("morph.into.rabbit")) {
								if (!stringList.toString().contains("rabbit")) {
									stringList.add("rabbit");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a rabbit!");
								}
							}
							break;
						case "craftrabbit{rabbittype=brown}":
							if (killer.hasPermission("morph.into.rabbit")) {
								if (!stringList.toString().contains("rabbit")) {
									stringList.add("rabbit");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a rabbit!");
								}
							}
							break;
						case "craftendermite":
							if (killer.hasPermission("morph.into.endermite")) {
								if (!stringList.toString().contains("endermite")) {
									stringList.add("endermite");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] " + ChatColor.YELLOW
											+ "You can now morph into a endermite!");
								}
							}
							break;
						case "craftvillager":
							if (killer.hasPermission("morph.into.villager")) {
								if (!stringList.toString().contains("villager")) {
									stringList.add("villager");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a villager!");
								}
							}
							break;
						case "craftsnowman":
							if (killer.hasPermission("morph.into.snowman")) {
								if (!stringList.toString().contains("snowman")) {
									stringList.add("snowman");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a snowman!");
								}
							}
							break;
						case "craftmushroomcow":
							if (killer.hasPermission("morph.into.mushroom_cow")) {
								if (!stringList.toString().contains("mushroom_cow")) {
									stringList.add("mushroom_cow");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a mushroomcow!");
								}
							}
							break;
						case "craftwitherskeleton":
							if (killer.hasPermission("morph.into.wither_skeleton")) {
								if (!stringList.toString().contains("wither_skeleton")) {
									stringList.add("wither_skeleton");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a wither_skeleton!");
								}
							}
							break;
						case "craftguardian":
							if (killer.hasPermission("morph.into.guardian")) {
								if (!stringList.toString().contains("guardian")) {
									stringList.add("guardian");
									fileConfig.set("Mobs", stringList);
									try {
										fileConfig.save(userFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
									killer.sendMessage(ChatColor.GREEN
											+ "[Morph] "
											+ ChatColor.YELLOW
											+ "You can now morph into a guardian!");
								}
							}
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}}
