package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Stand-in for a player's death; being an EntityDeathEvent, it reaches those handlers too.
 */
public class PlayerDeathEvent extends EntityDeathEvent {

	public PlayerDeathEvent(Player player) {
		super(player);
	}

	public Player getEntity() {
		return (Player) super.getEntity();
	}
}
