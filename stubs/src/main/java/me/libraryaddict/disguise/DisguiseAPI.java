package me.libraryaddict.disguise;

import java.util.HashMap;
import java.util.Map;

import me.libraryaddict.disguise.disguisetypes.Disguise;

import org.bukkit.entity.Entity;

/**
 * Stand-in for the disguise library's entry point: keeps each entity's disguise. Nothing is drawn;
 * the disguise is only what the library would show to other players.
 */
public class DisguiseAPI {

	private static final Map<Entity, Disguise> disguises = new HashMap<Entity, Disguise>();

	public static void disguiseToAll(Entity entity, Disguise disguise) {
		disguise.setEntity(entity);
		disguises.put(entity, disguise);
	}

	public static void disguiseEntity(Entity entity, Disguise disguise) {
		disguiseToAll(entity, disguise);
	}

	public static void undisguiseToAll(Entity entity) {
		disguises.remove(entity);
	}

	public static Disguise getDisguise(Entity entity) {
		return disguises.get(entity);
	}

	public static boolean isDisguised(Entity entity) {
		return disguises.containsKey(entity);
	}
}
