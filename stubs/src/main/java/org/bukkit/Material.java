// Stand-in for Bukkit's Material: the item types the plug-in names, with their legacy numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STAINED_GLASS_PANE(160), BARRIER(166), MINECART(328), STORAGE_MINECART(342);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** The type with this legacy id, or null for an id no type has. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
