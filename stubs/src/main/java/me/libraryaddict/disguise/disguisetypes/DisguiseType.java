package me.libraryaddict.disguise.disguisetypes;

/**
 * Stand-in for the kinds of disguise: a player and every mob the plug-in names.
 */
public enum DisguiseType {
	BAT, BLAZE, CAVE_SPIDER, CHICKEN, COW, CREEPER, ENDERMAN, ENDERMITE, GHAST, GUARDIAN, HORSE, IRON_GOLEM,
	MAGMA_CUBE, MUSHROOM_COW, OCELOT, PIG, PIG_ZOMBIE, PLAYER, RABBIT, SHEEP, SILVERFISH, SKELETON, SLIME, SNOWMAN,
	SPIDER, SQUID, VILLAGER, WITCH, WITHER, WITHER_SKELETON, WOLF, ZOMBIE;

	/**
	 * The name with a capital first letter, e.g. Cave_spider; its lower case is the constant's.
	 */
	public String toReadable() {
		return name().charAt(0) + name().substring(1).toLowerCase();
	}
}
