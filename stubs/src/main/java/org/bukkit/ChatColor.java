package org.bukkit;

/**
 * Stand-in for the game's chat colours: each prints as the section sign and its colour code.
 */
public enum ChatColor {
	AQUA('b'), DARK_AQUA('3'), DARK_GRAY('8'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	/**
	 * Removes every colour code from s, as a console shows it.
	 */
	public static String stripColor(String s) {
		return s.replaceAll("\u00a7.", "");
	}
}
