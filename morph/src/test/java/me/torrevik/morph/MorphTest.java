/*
 * Drives the Morph plug-in end to end through a StandInServer, one fresh server folder per start.
 * start can write a config.yml derived from the bundled one, then loads the plug-in, which enables
 * and prints into the shared out buffer. run feeds console lines to server.exec in order, and each
 * line sees the state the earlier ones left. The helpers then read results back from player
 * message lists, the per-player YAML files and DisguiseAPI. start must come before run, and a test
 * may call start again to begin over in a new folder.
 */
package me.torrevik.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import me.libraryaddict.disguise.DisguiseAPI;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.scheduler.BukkitScheduler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each test starts the stand-in server in a temporary folder, loading the plug-in from its
 * plugin.yml, and drives it with console lines.
 */
class MorphTest {

	/**
	 * JUnit creates this folder and removes it after each test; start makes a fresh subfolder
	 * inside it for every server, so a second start sees no earlier user data.
	 */
	@TempDir
	File temp;
	/**
	 * The current server folder, replaced on each start; userFile and write resolve their paths
	 * against it.
	 */
	File dir;
	StandInServer server;
	/**
	 * Shared by every server a test starts. run resets it, but start does not, so lines printed
	 * while enabling stay readable through out until the first run.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Starts in a new folder with the bundled config, each given line replacing the one of its key;
	 * with none given, the plug-in writes config.yml itself.
	 */
	void start(String... config) throws Exception {
		// The "server" prefix plus a generated suffix gives each start its own folder name.
		dir = Files.createTempDirectory(temp.toPath(), "server").toFile();
		// With no lines given nothing is written here, which is what the enable test relies on
		// when it compares the written config.yml with the bundled one.
		if (config.length > 0) {
			// Reads the built copy of the config, so the resources must be in target/classes
			// before the tests run.
			String yml = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()),
					StandardCharsets.UTF_8);
			for (String line : config) {
				// The key is the text before the first colon. In multiline mode the pattern
				// matches that key at the start of a line, the rest of its line, and any following
				// lines that begin with "- ", so a block-style list is replaced together with its
				// key. For example, "enabled-worlds: [<all>]" replaces the whole enabled-worlds
				// entry. A key that is absent leaves the text unchanged.
				yml = yml.replaceAll("(?m)^" + line.substring(0, line.indexOf(':')) + ":.*(\\n- .*)*", line);
			}
			// Written before the server is built, so the plug-in finds this file when it enables.
			write(yml);
		}
		// Autoflush with UTF-8 puts every printed line into out at once, so run can read the
		// buffer straight after exec.
		server = new StandInServer(dir, new PrintStream(out, true, "UTF-8"));
		// Enabling happens here, so config writing, recipe registration and the statistics line
		// all occur before any run.
		server.load(new File("target/classes"));
	}

	/**
	 * Creates the plug-in folder if needed and overwrites config.yml whole. The reload test calls
	 * this after start, so the new text only takes effect when the plug-in reloads.
	 */
	void write(String config) throws Exception {
		new File(dir, "plugins/Morph").mkdirs();
		Files.write(new File(dir, "plugins/Morph/config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * What the lines printed; no line may end in an exception.
	 */
	String run(String... lines) throws Exception {
		// The returned text covers only these lines; player message lists are not cleared here and
		// keep growing across calls.
		out.reset();
		for (String line : lines) {
			server.exec(line);
		}
		String printed = out.toString("UTF-8");
		// The whole printed text is the failure message, so a failing test shows the full output.
		assertFalse(printed.contains("Error in") || printed.contains("Could not pass"), printed);
		return printed;
	}

	/**
	 * Names are lower-cased for the lookup, so tests may write a player's name in any case.
	 */
	Player p(String name) {
		return server.players.get(name.toLowerCase());
	}

	/**
	 * The last message the player was told, without the prefix.
	 */
	String told(String name) {
		// The list holds every message since the player joined. told is null when it is empty,
		// which the steal-morphs test expects for Bob when stealing is off. The replace removes
		// the prefix wherever it occurs.
		List<String> m = p(name).messages;
		return m.isEmpty() ? null : m.get(m.size() - 1).replace("[Morph] ", "");
	}

	File userFile(String name) {
		// User files are named by the player's unique id, not by name.
		return new File(dir, "plugins/Morph/UserData/" + p(name).getUniqueId() + ".yml");
	}

	List<String> saved(String name, String key) {
		// Reloads the file on every call, so it shows the latest save. On first join Mobs is
		// written as an empty map, and getStringList gives an empty list for it, as it does for a
		// missing key.
		return YamlConfiguration.loadConfiguration(userFile(name)).getStringList(key);
	}

	String disguise(String name) {
		// Gives the disguise type's name, e.g. "PIG", or null when DisguiseAPI holds no disguise
		// for the player.
		return DisguiseAPI.isDisguised(p(name)) ? DisguiseAPI.getDisguise(p(name)).getType().toString() : null;
	}

	/**
	 * Alice, an op, morphed as each mob in turn after the console unlocked it.
	 */
	void morphed(String... mobs) throws Exception {
		// Join and op are sent again on every call, including calls inside loops after earlier
		// morphs.
		run("join Alice", "op Alice");
		for (String mob : mobs) {
			// Unlocking from the console first means /morph finds the mob already unlocked.
			run("/addmorph Alice " + mob, "as Alice /morph " + mob);
		}
	}

	static int count(String s, String part) {
		// The limit -1 keeps trailing empty strings, so a match at the very end still counts:
		// "a,b," split on "," gives 3 parts, so the count is 2. Pattern.quote makes brackets in a
		// part such as "[CONSOLE]" literal.
		return s.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	void enableMakesFoldersWritesConfigRegistersRecipesAndStartsStatistics() throws Exception {
		start();
		assertTrue(new File(dir, "plugins/Morph/UserData").isDirectory());
		// Read from out directly, because run would reset the buffer and lose the enable output.
		assertTrue(out.toString("UTF-8").contains("Statistics stand-in"));
		assertEquals(new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), "UTF-8"),
				new String(Files.readAllBytes(new File(dir, "plugins/Morph/config.yml").toPath()), "UTF-8"));
		// Four recipes, one for each magic item: bone, blaze rod, ender stick and ghast tear.
		assertEquals(4, server.recipes.size());
	}

	@Test
	void optingOutAndDisablingEndermenLeaveOutStatisticsAndEverythingEnderman() throws Exception {
		start("metrics-opt-out: true", "disable-endermen: true");
		assertFalse(out.toString("UTF-8").contains("Statistics"));
		// With endermen disabled, one fewer recipe is registered than in the default run.
		assertEquals(3, server.recipes.size());
		// Killing an Enderman unlocks nothing, and the recipe list leaves Enderman out.
		run("join Alice", "op Alice", "kill Alice Enderman", "as Alice /morph recipe");
		assertEquals("Skeleton, Blaze or Ghast", told("Alice"));
		assertEquals(Collections.emptyList(), saved("Alice", "Mobs"));
		run("/addmorph Alice enderman", "as Alice /morph enderman");
		assertEquals("Endermen have been disabled due to them crashing other players", told("Alice"));
	}

	@Test
	void firstJoinCreatesUserFileAndReturningPlayerIsLeftAsIs() throws Exception {
		start();
		run("join Alice");
		assertEquals("Mobs: {}\nUsing: []\n",
				new String(Files.readAllBytes(userFile("Alice").toPath()), StandardCharsets.UTF_8));
		// After a quit and a rejoin the pig's health and the saved Using entry are still there, so
		// rejoining leaves a returning player as they were.
		run("op Alice", "/addmorph Alice pig", "as Alice /morph pig", "quit Alice", "join Alice");
		assertEquals(5, p("Alice").getMaxHealth());
		assertEquals(Arrays.asList("pig"), saved("Alice", "Using"));
	}

	@Test
	void killsUnlockEachMobOnceWithItsPermissionInEnabledWorlds() throws Exception {
		start();
		// Alice holds only two into-permissions. Bob is an op but in the nether, which the default
		// config does not enable.
		run("join Alice", "perm Alice morph.into.creeper", "perm Alice morph.into.rabbit", "join Bob nether", "op Bob");
		// Repeated and refused kills add nothing: the expected lists below hold each of creeper
		// and rabbit once, Zombie not at all, and Bob's list is empty.
		run("kill Alice Creeper", "kill Alice Creeper", "kill Alice Rabbit{RabbitType=BROWN}",
				"kill Alice Rabbit{RabbitType=THE_KILLER_BUNNY}", "kill Alice Zombie", "kill Bob Creeper");
		assertEquals(Arrays.asList("creeper", "rabbit"), saved("Alice", "Mobs"));
		// Only the two unlocks send a message; refused kills stay silent.
		assertEquals(Arrays.asList("[Morph] You can now morph into a creeper!",
				"[Morph] You can now morph into a rabbit!"), p("Alice").messages);
		assertEquals(Collections.emptyList(), saved("Bob", "Mobs"));
	}

	@Test
	void allWorldsUnlockAndMorphEverywhere() throws Exception {
		// "<all>" in the list enables every world, the nether included.
		start("enabled-worlds: [<all>]");
		run("join Bob nether", "op Bob", "kill Bob Creeper", "as Bob /morph creeper");
		assertEquals("CREEPER", disguise("Bob"));
	}

	@Test
	void killingHorseOcelotWolfAndPlayerUnlocksThemForAnOp() throws Exception {
		start();
		// The saved order follows the kill order. Player names are kept as typed, while mobs are
		// saved in lower case.
		run("join Alice", "op Alice", "join Bobby", "join Bob", "kill Alice Horse", "kill Alice Ocelot",
				"kill Alice Wolf", "kill Alice Bobby", "kill Alice Bob");
		assertEquals(Arrays.asList("horse", "ocelot", "wolf", "Bobby", "Bob"), saved("Alice", "Mobs"));
	}

	@Test
	void killUnlocksAMobWhoseNameIsPartOfAnUnlockedOne() throws Exception {
		start();
		run("join Alice", "op Alice");
		// Each longer name is killed before the shorter name it contains, so an unlocked
		// "cave_spider" must not stop "spider" from unlocking. CamelCase kills are saved as lower
		// case with underscores.
		for (String mob : new String[] { "CaveSpider", "Spider", "PigZombie", "Pig", "Zombie", "WitherSkeleton",
				"Wither", "Skeleton", "MushroomCow", "Cow" }) {
			run("kill Alice " + mob);
		}
		assertEquals(Arrays.asList("cave_spider", "spider", "pig_zombie", "pig", "zombie", "wither_skeleton",
				"wither", "skeleton", "mushroom_cow", "cow"), saved("Alice", "Mobs"));
	}

	@Test
	void playersOffUnlocksNoPlayerAndRefusesMorphPlayer() throws Exception {
		start("enable-players: false");
		run("join Alice", "op Alice", "join Bob", "kill Alice Bob", "as Alice /morph player Bob");
		assertEquals(Collections.emptyList(), saved("Alice", "Mobs"));
		assertNull(disguise("Alice"));
	}

	@Test
	void morphDisguisesSavesUsingAppliesHealthAndPlaysEffectsThreeTimes() throws Exception {
		start();
		morphed("cow");
		// Lets the cow morph's earlier effects run out, so the printed text below covers only the
		// pig morph and the 100 ticks after it.
		run("tick 40");
		String printed = run("/addmorph Alice pig", "as Alice /morph pig", "tick 100");
		assertEquals("You have morphed into a pig!", told("Alice"));
		assertEquals("PIG", disguise("Alice"));
		assertEquals(Arrays.asList("pig"), saved("Alice", "Using"));
		assertEquals(5, p("Alice").getMaxHealth());
		assertEquals(5, p("Alice").getHealthScale());
		// Exactly three plays each within 100 ticks.
		assertEquals(3, count(printed, "particle NOTE"));
		assertEquals(3, count(printed, "sound DIG_SNOW"));
		// Reads the scheduler's private task list by reflection; an empty list shows the effect
		// task ended after its plays.
		Field tasks = BukkitScheduler.class.getDeclaredField("tasks");
		tasks.setAccessible(true);
		assertEquals(Collections.emptyList(), tasks.get(server.getScheduler()));
	}

	@Test
	void morphEffectsAndFlightFollowTheirSwitches() throws Exception {
		// Each pair gives a mob and the start of the printed potion effect list, which begins with
		// "[", so it checks the first active effect and the number printed with it.
		String[][] effects = { { "bat", "[NIGHT_VISION 6" }, { "blaze", "[FIRE_RESISTANCE 7" },
				{ "rabbit", "[JUMP 7" }, { "squid", "[WATER_BREATHING 7" }, { "guardian", "[WATER_BREATHING 7" },
				{ "horse", "[SPEED 3" }, { "ocelot", "[SPEED 6" }, { "iron_golem", "[INCREASE_DAMAGE 5" } };
		// Every switch is tested both on and off; each pass calls start and gets a fresh folder.
		for (boolean on : new boolean[] { true, false }) {
			List<String> config = new ArrayList<String>();
			for (String key : new String[] { "flying", "jump-boost", "squid-waterbreathing", "horse-speed",
					"ocelot-speed", "irongolem-strength", "morph-particle", "morph-sound" }) {
				config.add(key + ": " + on);
			}
			// All eight switches get the same value in the derived config.
			start(config.toArray(new String[0]));
			for (String[] e : effects) {
				morphed(e[0]);
				assertEquals(on, p("Alice").getActivePotionEffects().toString().startsWith(e[1]), e[0]);
			}
			// Flight is checked separately, for the two flying mobs.
			for (String mob : new String[] { "wither", "ghast" }) {
				morphed(mob);
				assertEquals(on, p("Alice").isFlying(), mob);
			}
			// The last morph is ghast, so these ticks show whether effects play at all under the
			// current switches.
			String printed = run("tick 20");
			assertEquals(on, printed.contains("particle NOTE"));
			assertEquals(on, printed.contains("sound DIG_SNOW"));
		}
	}

	@Test
	void morphRefusesEachHarmlessMistakeWithItsOwnMessage() throws Exception {
		start();
		morphed("pig");
		// Bob has no permissions. Carol has morph.morph but not the pig's into-permission. Dave is
		// an op in a disabled world. Alice is already a pig, has not unlocked cow, and dragon is
		// not a type.
		run("join Bob", "join Carol", "perm Carol morph.morph", "join Dave nether", "op Dave",
				"as Bob /morph pig", "as Carol /morph pig", "as Dave /morph pig", "as Alice /morph cow",
				"as Alice /morph pig", "as Alice /morph dragon");
		assertEquals("You do not have the required permissions!", told("Bob"));
		assertEquals("You do not have the required permissions to morph into that!", told("Carol"));
		assertEquals("This plugin is disabled in this world!", told("Dave"));
		// Alice's last three messages, in the order her three commands were sent.
		List<String> m = p("Alice").messages;
		assertEquals(Arrays.asList("[Morph] You are unable to morph into this!",
				"[Morph] You are already disguised as a Pig", "[Morph] Invalid disguise type!"),
				m.subList(m.size() - 3, m.size()));
	}

	@Test
	void morphPlayerDisguisesAsAnUnlockedPlayerOnlineOrOffline() throws Exception {
		start();
		// Carol is unlocked and then quits, so the next checks morph into an offline player. Dave
		// is online but never killed, and Zed never joined.
		run("join Alice", "op Alice", "join Bob", "join Carol", "join Dave", "kill Alice Bob", "kill Alice Carol",
				"quit Carol", "as Alice /morph player Bob");
		assertEquals("You have been disguised as Bob", told("Alice"));
		run("as Alice /morph player Carol");
		assertEquals("You have been disguised as Carol", told("Alice"));
		assertEquals("PLAYER", disguise("Alice"));
		run("as Alice /morph player Dave");
		assertEquals("You are unable to morph into Dave. Have you spelt it right? (Caps matter!)", told("Alice"));
		run("as Alice /morph player Zed");
		assertEquals("Could not find player Zed", told("Alice"));
		run("as Alice /morph player");
		assertEquals("Invalid arguments!", told("Alice"));
	}

	@Test
	void morphAloneTellsCurrentMorphOrAsksForArguments() throws Exception {
		start();
		run("join Alice", "op Alice", "as Alice /morph");
		assertEquals("Arguments required!", told("Alice"));
		run("/addmorph Alice pig", "as Alice /morph pig", "as Alice /morph");
		assertEquals("You are morphed as a pig", told("Alice"));
	}

	@Test
	void listTellsUnlockedMobs() throws Exception {
		start();
		run("join Alice", "op Alice", "as Alice /morph list");
		assertEquals("You cannot morph into anything yet! Go kill some mobs!", told("Alice"));
		run("/addmorph Alice pig", "/addmorph Alice cow", "as Alice /morph list");
		assertEquals("You can morph into: pig, cow", told("Alice"));
	}

	@Test
	void statusTellsCurrentMorph() throws Exception {
		start();
		run("join Alice", "op Alice", "as Alice /morph status");
		assertEquals("You are not morphed as anything!", told("Alice"));
		run("/addmorph Alice pig", "as Alice /morph pig", "as Alice /morph status");
		assertEquals("You are morphed as a pig", told("Alice"));
	}

	@Test
	void nearTellsOfADisguisedPlayerNearby() throws Exception {
		start();
		run("join Alice", "op Alice", "as Alice /morph near");
		assertEquals("There is nobody disguised near you!", told("Alice"));
		// Bob is online but not disguised, so Alice is told the same message twice in all.
		run("join Bob", "op Bob", "as Alice /morph near");
		assertEquals(Arrays.asList("[Morph] There is nobody disguised near you!",
				"[Morph] There is nobody disguised near you!"), p("Alice").messages);
		run("/addmorph Bob pig", "as Bob /morph pig", "as Alice /morph near");
		assertEquals("Bob is near you and is disguised as a pig", told("Alice"));
	}

	@Test
	void helpListsTheCommands() throws Exception {
		start();
		// Alice has only morph.morph and got no earlier messages, so all eleven are help lines.
		run("join Alice", "perm Alice morph.morph", "as Alice /morph help");
		assertEquals(11, p("Alice").messages.size());
		assertTrue(p("Alice").messages.contains("[Morph] /unmorph <all:player>: Unmorph every player or the one named"));
	}

	@Test
	void reloadRereadsConfigOnlyForModifiers() throws Exception {
		start();
		// With no mobs this only joins Alice and makes her an op.
		morphed();
		run("join Bob", "perm Bob morph.morph");
		// Written while the server runs. It changes nothing until the reload, so Alice can still
		// morph in the default world while Bob's reload is refused.
		write("enabled-worlds: [nether]\n");
		run("as Bob /morph reload", "/addmorph Alice pig", "as Alice /morph pig");
		assertEquals("You do not have the required permissions!", told("Bob"));
		assertEquals("PIG", disguise("Alice"));
		run("as Alice /morph reload");
		assertEquals("Reloaded config!", told("Alice"));
		run("/addmorph Alice cow", "as Alice /morph cow");
		assertEquals("This plugin is disabled in this world!", told("Alice"));
	}

	@Test
	void recipeShowsEachRecipeOrTheirNames() throws Exception {
		start();
		run("join Alice", "op Alice");
		for (String[] r : new String[][] { { "skeleton", "Magic Skeleton Bone" }, { "blaze", "Magic Blaze Rod" },
				{ "enderman", "Magic Ender Stick" }, { "ghast", "Magic Ghast Tear" } }) {
			// Cleared first so index 0 is this command's first line, and the size is just its
			// output.
			p("Alice").messages.clear();
			run("as Alice /morph recipe " + r[0]);
			assertEquals("[Morph] " + r[1], p("Alice").messages.get(0));
			assertEquals(5, p("Alice").messages.size());
		}
		run("as Alice /morph recipe");
		assertEquals("Skeleton, Blaze, Enderman or Ghast", told("Alice"));
		run("as Alice /morph recipe dragon");
		assertEquals("Invalid disguise type!", told("Alice"));
	}

	void assertPlain(String name) {
		Player p = p(name);
		assertNull(disguise(name));
		assertEquals(Collections.emptyList(), saved(name, "Using"));
		// The getters return double and are boxed as Double, so the expected values must be 20.0
		// for equals to match.
		assertEquals(Arrays.asList(20.0, 20.0, 20.0), Arrays.asList(p.getHealth(), p.getMaxHealth(), p.getHealthScale()));
		assertFalse(p.getAllowFlight() || p.isFlying());
		assertEquals(Collections.emptyList(), p.getActivePotionEffects());
	}

	@Test
	void unmorphMakesAPlainPlayer() throws Exception {
		start();
		morphed("bat");
		run("as Alice /unmorph");
		assertEquals("You morphed back into Alice!", told("Alice"));
		assertPlain("Alice");
		run("as Alice /unmorph");
		assertEquals("You are not morphed as anything!", told("Alice"));
		// Both console lines get the same refusal, counted as two occurrences.
		assertEquals(2, count(run("/unmorph", "/unmorph Bob"), "[CONSOLE] [Morph] You cannot use this command!"));
	}

	@Test
	void unmorphPlayerNeedsModifyAndUnmorphsThem() throws Exception {
		start();
		morphed("bat");
		// morph.morph alone is not enough to unmorph someone else.
		run("join Bob", "perm Bob morph.morph", "as Bob /unmorph Alice");
		assertEquals("You do not have the required permissions", told("Bob"));
		run("/addmorph Bob ghast", "perm Bob morph.into.ghast", "as Bob /morph ghast", "as Alice /unmorph Bob");
		assertEquals("Player Bob has been unmorphed!", told("Alice"));
		assertEquals("You have been unmorphed by a staff member!", told("Bob"));
		assertPlain("Bob");
		// Unmorphing Bob leaves Alice's own bat disguise in place.
		assertEquals("BAT", disguise("Alice"));
		// The console may unmorph a named player.
		assertTrue(run("/unmorph Alice").contains("[CONSOLE] [Morph] Player Alice has been unmorphed!"));
		assertPlain("Alice");
	}

	@Test
	void unmorphAllUnmorphsEveryone() throws Exception {
		start();
		morphed("bat");
		run("join Carol", "join Bob", "op Bob", "/addmorph Bob ghast", "as Bob /morph ghast", "as Alice /unmorph all");
		assertEquals("All players has been unmorphed!", told("Alice"));
		assertPlain("Alice");
		assertPlain("Bob");
		run("as Alice /unmorph all");
		// A second "all" finds nobody disguised.
		assertEquals("There is no players currently disguised!", told("Alice"));
		assertTrue(run("as Bob /morph ghast", "/unmorph all").contains("[CONSOLE] [Morph] All players has been unmorphed!"));
		assertPlain("Bob");
	}

	@Test
	void addmorphUnlocksTheLowerCaseName() throws Exception {
		start();
		// The console's upper-case PIG is saved in lower case, and the op Alice may add a morph
		// for Bob.
		run("join Alice", "op Alice", "join Bob", "perm Bob morph.morph", "/addmorph Alice PIG", "as Alice /addmorph Bob cow");
		assertEquals(Arrays.asList("pig"), saved("Alice", "Mobs"));
		assertEquals(Arrays.asList("cow"), saved("Bob", "Mobs"));
		assertEquals("Added mob cow to user Bob", told("Alice"));
		String printed = run("/addmorph Alice pig", "/addmorph Alice", "/addmorph Zed pig", "/addmorph Alice dragon",
				"as Bob /addmorph Bob pig", "as Alice /morph pig");
		// The console replies in command order: already unlocked, missing arguments, unknown
		// player, unknown type.
		assertTrue(printed.contains("[CONSOLE] [Morph] This player can already morph into that!\n"
				+ "[CONSOLE] [Morph] Please provide arguments!\n[CONSOLE] [Morph] Invalid player!\n"
				+ "[CONSOLE] [Morph] Invalid disguise type!\n"), printed);
		assertEquals("You do not have the required permissions!", told("Bob"));
		assertEquals("PIG", disguise("Alice"));
	}

	@Test
	void delmorphRemovesTheLowerCaseName() throws Exception {
		start();
		// Alice is not an op; the console removes pig, given here in upper case.
		run("join Alice", "/addmorph Alice pig", "/addmorph Alice cow", "/delmorph Alice PIG");
		assertEquals(Arrays.asList("cow"), saved("Alice", "Mobs"));
		String printed = run("/delmorph Alice", "/delmorph Zed pig", "/delmorph Alice dragon",
				"as Alice /delmorph Alice cow");
		assertTrue(printed.contains("[CONSOLE] [Morph] Please provide arguments!\n[CONSOLE] [Morph] Invalid player!\n"
				+ "[CONSOLE] [Morph] Invalid disguise type!\n"), printed);
		// Without permission Alice cannot remove her own morph, so cow stays.
		assertEquals("You do not have the required permissions!", told("Alice"));
		assertEquals(Arrays.asList("cow"), saved("Alice", "Mobs"));
	}

	String describe(ShapedRecipe r) {
		// Joins result, shape and ingredient map into one string, so two distinct recipe objects
		// compare by content.
		return r.getResult() + " " + Arrays.toString(r.getShape()) + " " + r.getIngredientMap();
	}

	@Test
	void magicItemsAreCraftedFromTheRecipesThatRecipesRegistersToo() throws Exception {
		start();
		run("join Alice", "give Alice STICK", "give Alice ENDER_PEARL 2", "give Alice BONE 3", "give Alice STRING 3",
				"give Alice BOW", "give Alice QUARTZ 6", "give Alice BLAZE_POWDER 8", "give Alice GHAST_TEAR",
				"give Alice DIAMOND 2", "give Alice BLAZE_ROD", "craft Alice STICK", "craft Alice BONE",
				"craft Alice GHAST_TEAR", "craft Alice BLAZE_ROD");
		// Only the four crafted items remain, so every item given was used up by the crafts.
		assertEquals("[1 STICK \"Magic Ender Stick\" [Leftclick to teleport!], "
				+ "1 BONE \"Magic Skeleton Bone\" [Leftclick to shoot!], "
				+ "1 GHAST_TEAR \"Magic Ghast Tear\" [Leftclick to shoot!], "
				+ "1 BLAZE_ROD \"Magic Blaze Rod\" [Leftclick to shoot!]]", p("Alice").getInventory().toString());
		// A second setup with the same plug-in adds four more recipes, equal in order to the first
		// four.
		new Recipes(server.plugin).setup();
		assertEquals(8, server.recipes.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(describe(server.recipes.get(i)), describe(server.recipes.get(i + 4)));
		}
	}

	@Test
	void endermanTeleportsToTheBlockLookedAtThenWaitsTwentySeconds() throws Exception {
		start();
		morphed("enderman");
		// The target block's top face is at y 65, so the teleport lands at y 66.
		run("give Alice STICK", "give Alice ENDER_PEARL 2", "craft Alice STICK", "hold Alice STICK", "block 0 65 5 GRASS");
		assertTrue(run("click Alice LEFT_CLICK_AIR").contains("Alice teleports to world 0.0 66.0 5.0"));
		run("click Alice LEFT_CLICK_BLOCK");
		assertEquals("Please wait 20 seconds!", told("Alice"));
		// At 20 ticks a second the wait is 400 ticks. After 399 ticks one tick is left and it
		// shows as 1 second; one more tick and the teleport works.
		run("tick 399", "click Alice LEFT_CLICK_AIR");
		assertEquals("Please wait 1 seconds!", told("Alice"));
		assertTrue(run("tick 1", "click Alice LEFT_CLICK_AIR").contains("Alice teleports"));
	}

	@Test
	void skeletonShootsOneArrowASecondWhileArrowsLast() throws Exception {
		start();
		morphed("skeleton");
		run("give Alice BONE 3", "give Alice STRING 3", "give Alice BOW", "craft Alice BONE", "hold Alice BONE",
				"click Alice LEFT_CLICK_AIR");
		assertEquals("You do not have enough arrows!", told("Alice"));
		// Two arrows are given and one shot uses exactly one of them.
		assertTrue(run("give Alice ARROW 2", "click Alice LEFT_CLICK_AIR").contains("Alice launches Arrow"));
		assertTrue(p("Alice").getInventory().contains(Material.ARROW, 1));
		assertFalse(p("Alice").getInventory().contains(Material.ARROW, 2));
		run("click Alice LEFT_CLICK_AIR");
		assertEquals("Please wait 1 second!", told("Alice"));
		// 20 ticks is one second, the skeleton's wait.
		assertTrue(run("tick 20", "click Alice LEFT_CLICK_AIR").contains("Alice launches Arrow"));
		assertFalse(p("Alice").getInventory().contains(Material.ARROW));
	}

	@Test
	void ghastAndBlazeShootFireballsEveryThirtySeconds() throws Exception {
		start();
		// Alice joins first so she can get the items before morphed sends join again.
		run("join Alice", "give Alice QUARTZ 6", "give Alice BLAZE_POWDER 8", "give Alice GHAST_TEAR",
				"give Alice DIAMOND 2", "give Alice BLAZE_ROD", "craft Alice GHAST_TEAR", "craft Alice BLAZE_ROD");
		for (String[] m : new String[][] { { "ghast", "GHAST_TEAR", "Please wait 30 seconds!" },
				{ "blaze", "BLAZE_ROD", "Please wait 30 seconds" } }) {
			morphed(m[0]);
			run("hold Alice " + m[1]);
			assertTrue(run("click Alice LEFT_CLICK_AIR").contains("Alice launches Fireball"), m[0]);
			run("click Alice LEFT_CLICK_AIR");
			assertEquals(m[2], told("Alice"));
			// 600 ticks is 30 seconds at 20 ticks a second.
			assertTrue(run("tick 600", "click Alice LEFT_CLICK_AIR").contains("Alice launches Fireball"), m[0]);
		}
	}

	@Test
	void abilitiesNeedTheirSwitchAndTheMagicItemNotAPlainOne() throws Exception {
		start("enderman-teleport: false", "skeleton-shoot: false", "ghast-fireball: false");
		run("join Alice", "give Alice STICK", "give Alice ENDER_PEARL 2", "give Alice BONE 3", "give Alice STRING 3",
				"give Alice BOW", "give Alice QUARTZ 4", "give Alice BLAZE_POWDER 4", "give Alice GHAST_TEAR",
				"give Alice ARROW", "craft Alice STICK", "craft Alice BONE", "craft Alice GHAST_TEAR");
		for (String[] m : new String[][] { { "enderman", "STICK" }, { "skeleton", "BONE" }, { "ghast", "GHAST_TEAR" } }) {
			morphed(m[0]);
			run("hold Alice " + m[1]);
			// No "Alice " line means no teleport or launch was printed.
			assertFalse(run("click Alice LEFT_CLICK_AIR").contains("Alice "), m[0]);
		}
		// With the default switches, items from give are plain ones without the magic name, so
		// clicking does nothing.
		start();
		for (String[] m : new String[][] { { "enderman", "STICK" }, { "skeleton", "BONE" }, { "ghast", "GHAST_TEAR" },
				{ "blaze", "BLAZE_ROD" } }) {
			morphed(m[0]);
			run("give Alice " + m[1], "give Alice ARROW", "hold Alice " + m[1]);
			assertFalse(run("click Alice LEFT_CLICK_AIR").contains("Alice "), m[0]);
		}
	}

	@Test
	void sheepShearsTwoWoolAndCowMilksABucketEveryThirtyMinutes() throws Exception {
		start();
		for (String[] m : new String[][] { { "sheep", "SHEARS", "drop 2 WOOL", "Please wait 1800 seconds" },
				{ "cow", "BUCKET", "drop 1 MILK_BUCKET", "Please wait 1800 seconds!" } }) {
			morphed(m[0]);
			run("give Alice " + m[1] + " 2", "hold Alice " + m[1]);
			assertTrue(run("click Alice RIGHT_CLICK_AIR").contains(m[2]), m[0]);
			run("click Alice RIGHT_CLICK_AIR");
			assertEquals(m[3], told("Alice"));
			// 36000 ticks is 1800 seconds at 20 ticks a second.
			assertTrue(run("tick 36000", "click Alice RIGHT_CLICK_AIR").contains(m[2]), m[0]);
		}
		// The cow was milked twice with the two buckets given, so none are left.
		assertFalse(p("Alice").getInventory().contains(Material.BUCKET));
	}

	@Test
	void cowSheepAndPigEatGrassForTwoFood() throws Exception {
		start();
		run("block 0 63 0 GRASS", "block 1 63 0 SNOW");
		for (String mob : new String[] { "cow", "sheep", "pig" }) {
			morphed(mob);
			p("Alice").setFoodLevel(10);
			// Grass, then snow, then air; only the grass click feeds, taking food from 10 to 12.
			run("click Alice RIGHT_CLICK_BLOCK 0 63 0", "click Alice RIGHT_CLICK_BLOCK 1 63 0", "click Alice RIGHT_CLICK_AIR");
			assertEquals(12, p("Alice").getFoodLevel(), mob);
		}
		morphed("wolf");
		run("click Alice RIGHT_CLICK_BLOCK 0 63 0");
		// The wolf's click on grass leaves food at the 12 left by the pig.
		assertEquals(12, p("Alice").getFoodLevel());
	}

	@Test
	void snowmanLeavesSnowOverGroundWhenSwitchedOn() throws Exception {
		for (boolean on : new boolean[] { true, false }) {
			start("snowman-snow: " + on);
			morphed("snowman");
			run("block -1 63 -1 GRASS");
			// The snow appears only when switched on; the next two moves add none.
			assertEquals(on, run("move Alice 5 64 0").contains("block -1 64 -1 in world is now SNOW"));
			assertFalse(run("move Alice 0 64 0").contains("SNOW"));
			assertFalse(run("block -1 64 -1 GRASS", "move Alice 5 64 0").contains("SNOW"));
		}
	}

	@Test
	void squidOutOfStillWaterIsSlowedAndBlindedUnlessSwitchedOff() throws Exception {
		start();
		morphed("squid");
		run("move Alice 0 64 0");
		assertTrue(p("Alice").getActivePotionEffects().toString().contains("SLOW 3"));
		assertTrue(p("Alice").getActivePotionEffects().toString().contains("BLINDNESS 1"));
		run("block -1 64 -1 STATIONARY_WATER", "move Alice 0 64 0");
		// Over still water the slow and blindness effects are gone and exactly these two remain.
		assertEquals("[WATER_BREATHING 7 for 999999999 ticks, NIGHT_VISION 6 for 999999999 ticks]",
				p("Alice").getActivePotionEffects().toString());
		start("squid-waterbreathing: false");
		morphed("squid");
		run("move Alice 5 64 0");
		// With the switch off the squid gets no effects at all.
		assertEquals(Collections.emptyList(), p("Alice").getActivePotionEffects());
	}

	@Test
	void blazeOverWaterLosesHealth() throws Exception {
		start();
		morphed("blaze");
		run("move Alice 0 64 0");
		assertEquals(20.0, p("Alice").getHealth());
		run("block -1 63 -1 STATIONARY_WATER", "move Alice 0 64 0");
		// Still water costs 0.1 health per move, and flowing water the same below.
		assertEquals(19.9, p("Alice").getHealth(), 1e-9);
		run("block -1 63 -1 WATER", "move Alice 0 64 0");
		assertEquals(19.8, p("Alice").getHealth(), 1e-9);
		// 19.75 damage leaves 0.05, and the next 0.1 loss ends at 0, not below.
		run("damage Alice ENTITY_ATTACK 19.75", "move Alice 0 64 0");
		assertEquals(0, p("Alice").getHealth());
	}

	@Test
	void chickenTakesNoFallDamage() throws Exception {
		start();
		morphed("chicken");
		run("damage Alice FALL 1");
		// Fall damage is ignored, while attack damage takes the chicken from 2 to 1.
		assertEquals(2, p("Alice").getHealth());
		run("damage Alice ENTITY_ATTACK 1");
		assertEquals(1, p("Alice").getHealth());
		morphed("pig");
		run("damage Alice FALL 1");
		// As a pig the same fall costs 1, from 5 down to 4.
		assertEquals(4, p("Alice").getHealth());
	}

	@Test
	void deathClearsTheMorphAndKeepsUnlockedMobs() throws Exception {
		start();
		morphed("cow", "bat");
		run("die Alice");
		assertNull(disguise("Alice"));
		assertEquals(Collections.emptyList(), p("Alice").getActivePotionEffects());
		assertEquals(Collections.emptyList(), saved("Alice", "Using"));
		assertEquals(Arrays.asList("cow", "bat"), saved("Alice", "Mobs"));
	}

	@Test
	void killerStealsTheVictimsMorphOnceWhenSwitchedOn() throws Exception {
		for (boolean on : new boolean[] { false, true }) {
			// Players are off, so killing Alice cannot unlock "Alice" herself and Bob's list shows
			// only a stolen morph.
			start("steal-morphs: " + on, "enable-players: false");
			morphed("pig");
			run("join Bob", "kill Bob Alice");
			assertEquals(on ? Arrays.asList("pig") : Collections.emptyList(), saved("Bob", "Mobs"));
			assertEquals(on ? Collections.emptyList() : Arrays.asList("pig"), saved("Alice", "Mobs"));
			assertEquals(on ? "You killed a player that was morped, you now get his morph" : null, told("Bob"));
		}
		// After the loop stealing is on; Bob already holds pig, so he gains no second entry and
		// gets no second message.
		run("/addmorph Alice pig", "as Alice /morph pig", "kill Bob Alice");
		assertEquals(Arrays.asList("pig"), saved("Bob", "Mobs"));
		assertEquals(1, p("Bob").messages.size());
		run("/addmorph Alice creeper", "as Alice /morph creeper");
		// A creeper victim explodes, and the morph is still stolen.
		assertTrue(run("kill Bob Alice").contains("explosion of power 2.0"));
		assertEquals(Arrays.asList("pig", "creeper"), saved("Bob", "Mobs"));
	}

	@Test
	void creeperExplodesOnDeathWhenSwitchedOn() throws Exception {
		for (boolean on : new boolean[] { true, false }) {
			start("creeper-explosion: " + on);
			morphed("creeper");
			assertEquals(on, run("die Alice").contains("explosion of power 2.0 at world 0.0 64.0 0.0"));
			// When the switch is off, Alice's last message is still the one from her morph.
			assertEquals(on ? "You exploded!" : "You have morphed into a creeper!", told("Alice"));
		}
	}

	@Test
	void deathResetsLoseAllMorphsOrTheCurrentOne() throws Exception {
		start("death-reset-all: true");
		morphed("cow", "pig");
		run("die Alice");
		assertEquals(Collections.emptyList(), saved("Alice", "Mobs"));
		assertEquals("You died so you lost all your morphs!", told("Alice"));
		start("death-reset-current: true");
		morphed("cow", "pig");
		run("die Alice");
		// Only the current pig is lost; the cow stays unlocked.
		assertEquals(Arrays.asList("cow"), saved("Alice", "Mobs"));
		assertEquals("You died you so lost your current morph: A pig", told("Alice"));
	}
}
