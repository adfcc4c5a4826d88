package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for a player who may be offline: known by name once they have joined.
 */
public interface OfflinePlayer {

	String getName();

	boolean hasPlayedBefore();

	Player getPlayer();
}
