package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * Stand-in for a player's inventory: its stacks in order.
 */
public class PlayerInventory {

	public final List<ItemStack> items = new ArrayList<ItemStack>();

	public void addItem(ItemStack item) {
		items.add(item);
	}

	public boolean contains(Material type) {
		return contains(type, 1);
	}

	public boolean contains(Material type, int amount) {
		for (ItemStack s : items) {
			if (s.getType() == type) {
				amount -= s.getAmount();
			}
		}
		return amount <= 0;
	}

	/**
	 * Takes the stack's amount of its material from the stacks in order; an emptied stack goes.
	 */
	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (ItemStack s : new ArrayList<ItemStack>(items)) {
			if (left > 0 && s.getType() == item.getType()) {
				int taken = Math.min(left, s.getAmount());
				s.setAmount(s.getAmount() - taken);
				left -= taken;
				if (s.getAmount() == 0) {
					items.remove(s);
				}
			}
		}
	}

	public String toString() {
		return items.toString();
	}
}
