package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Stand-in for an entity about to take damage; a cancelled event deals none.
 */
public class EntityDamageEvent {

	public enum DamageCause {
		ENTITY_ATTACK, FALL
	}

	private final Entity entity;
	private final DamageCause cause;
	private boolean cancelled;

	public EntityDamageEvent(Entity entity, DamageCause cause) {
		this.entity = entity;
		this.cause = cause;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
