package org.bukkit;

/**
 * Stand-in for the game's sounds: the one the plug-in plays.
 */
public enum Sound {
	DIG_SNOW
}
