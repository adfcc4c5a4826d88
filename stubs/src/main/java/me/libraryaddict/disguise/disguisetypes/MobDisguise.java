package me.libraryaddict.disguise.disguisetypes;

/**
 * Stand-in for a disguise as a mob.
 */
public class MobDisguise extends Disguise {

	public MobDisguise(DisguiseType type) {
		super(type);
	}
}
