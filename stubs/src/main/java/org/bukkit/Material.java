package org.bukkit;

/**
 * Stand-in for the game's item and block kinds: the ones the plug-in names.
 */
public enum Material {
	AIR, ARROW, BLAZE_POWDER, BLAZE_ROD, BONE, BOW, BUCKET, DIAMOND, ENDER_PEARL, GHAST_TEAR, GRASS, MILK_BUCKET,
	QUARTZ, SHEARS, SNOW, STATIONARY_WATER, STICK, STRING, WATER, WOOL
}
