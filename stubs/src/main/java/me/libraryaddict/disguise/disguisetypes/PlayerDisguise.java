package me.libraryaddict.disguise.disguisetypes;

/**
 * Stand-in for a disguise as the player of that name.
 */
public class PlayerDisguise extends Disguise {

	private final String name;

	public PlayerDisguise(String name) {
		super(DisguiseType.PLAYER);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
