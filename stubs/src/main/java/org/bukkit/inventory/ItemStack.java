package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for a stack of items: material, amount, and meta.
 */
public class ItemStack {

	private final Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * A copy: changes reach the stack only through setItemMeta.
	 */
	public ItemMeta getItemMeta() {
		// A meta is made even for AIR, where Bukkit gives null.
		ItemMeta copy = new ItemMeta();
		if (meta != null) {
			copy.setDisplayName(meta.getDisplayName());
			copy.setLore(meta.getLore());
		}
		return copy;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.meta = meta == null ? null : getItemMeta();
		return copy;
	}

	/**
	 * Prints the amount, the type, then the meta, unlike Bukkit's ItemStack{TYPE x AMOUNT} form.
	 */
	public String toString() {
		return amount + " " + type + (meta == null ? "" : " " + meta);
	}
}
