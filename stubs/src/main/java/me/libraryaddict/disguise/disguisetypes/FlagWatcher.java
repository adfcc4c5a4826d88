package me.libraryaddict.disguise.disguisetypes;

/**
 * Stand-in for a disguise's shown flags: whether it burns.
 */
public class FlagWatcher {

	private boolean burning;

	public boolean isBurning() {
		return burning;
	}

	public void setBurning(boolean burning) {
		this.burning = burning;
	}
}
