package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Stand-in for a mob or a player. A mob's text form is Craft followed by its type as the server
 * names it, e.g. CraftCaveSpider or CraftRabbit{RabbitType=BROWN}.
 */
public class LivingEntity implements Entity {

	protected final String name;
	public Location location;
	public Player killer;

	public LivingEntity(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Player getKiller() {
		return killer;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public String toString() {
		return "Craft" + name;
	}
}
