// Stand-in for Bukkit's Location: where a player stands, known here by the world alone.
package org.bukkit;

public class Location {

	private final World world;

	public Location(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
