package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for a player moving, fired while they still stand where they were.
 */
public class PlayerMoveEvent {

	private final Player player;

	public PlayerMoveEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
