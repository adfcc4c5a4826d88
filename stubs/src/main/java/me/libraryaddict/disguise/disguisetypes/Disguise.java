package me.libraryaddict.disguise.disguisetypes;

import org.bukkit.entity.Entity;

/**
 * Stand-in for a disguise: what it shows, its flags, and the entity that wears it.
 */
public abstract class Disguise {

	private final DisguiseType type;
	private final FlagWatcher watcher = new FlagWatcher();
	private Entity entity;

	protected Disguise(DisguiseType type) {
		this.type = type;
	}

	public DisguiseType getType() {
		return type;
	}

	public FlagWatcher getWatcher() {
		return watcher;
	}

	public Disguise setEntity(Entity entity) {
		this.entity = entity;
		return this;
	}
}
