// Stand-in for Bukkit's Inventory: a titled row of slots holding items.
package org.bukkit.inventory;

public class Inventory {

	private final String title;
	private final ItemStack[] items;

	public Inventory(String title, int size) {
		this.title = title;
		this.items = new ItemStack[size];
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public boolean contains(ItemStack item) {
		for (ItemStack stack : items) {
			// Matches only the same object here; Bukkit compares type, amount and meta.
			if (stack != null && stack.equals(item)) {
				return true;
			}
		}
		return false;
	}
}
