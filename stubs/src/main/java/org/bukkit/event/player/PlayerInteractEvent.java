package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

/**
 * Stand-in for a player's click, on a block or in the air (no clicked block).
 */
public class PlayerInteractEvent {

	private final Player player;
	private final Action action;
	private final Block clickedBlock;

	public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
		this.player = player;
		this.action = action;
		this.clickedBlock = clickedBlock;
	}

	public Player getPlayer() {
		return player;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return clickedBlock;
	}
}
