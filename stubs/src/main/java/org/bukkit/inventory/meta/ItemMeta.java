package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.ChatColor;

/**
 * Stand-in for an item's display name (null until set, as on a server) and lore.
 */
public class ItemMeta {

	private String displayName;
	private List<String> lore;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public List<String> getLore() {
		return lore;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	public String toString() {
		return ChatColor.stripColor("\"" + displayName + "\" " + lore);
	}
}
