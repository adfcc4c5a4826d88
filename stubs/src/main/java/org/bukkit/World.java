package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a game world: its blocks by coordinates (AIR where none was set). Sounds, drops and
 * explosions are printed, one line each, on the stand-in server's console.
 */
public class World {

	private final String name;
	private final Map<String, Material> blocks = new HashMap<String, Material>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getType(int x, int y, int z) {
		Material m = blocks.get(x + " " + y + " " + z);
		return m == null ? Material.AIR : m;
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(x + " " + y + " " + z, type);
		Bukkit.getServer().print("block " + x + " " + y + " " + z + " in " + name + " is now " + type);
	}

	/**
	 * Only prints a line, ignoring volume and pitch, where Bukkit plays the sound to nearby
	 * players.
	 */
	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		Bukkit.getServer().print("sound " + sound + " at " + loc);
	}

	/**
	 * Only prints a line and returns nothing, where Bukkit spawns the item and returns it.
	 */
	public void dropItem(Location loc, ItemStack item) {
		Bukkit.getServer().print("drop " + item + " at " + loc);
	}

	public boolean createExplosion(double x, double y, double z, float power, boolean setFire,
			boolean breakBlocks) {
		Bukkit.getServer().print("explosion of power " + power + " at " + name + " " + x + " " + y + " " + z
				+ (setFire ? " with fire" : "") + (breakBlocks ? " breaking blocks" : ""));
		// Always true, where Bukkit gives false when the explosion is cancelled.
		return true;
	}
}
