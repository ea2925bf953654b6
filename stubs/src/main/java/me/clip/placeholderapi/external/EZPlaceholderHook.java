// Stand-in for PlaceholderAPI's EZPlaceholderHook: answers the placeholders of one identifier.
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class EZPlaceholderHook {

	private final String identifier;

	public EZPlaceholderHook(JavaPlugin plugin, String identifier) {
		this.identifier = identifier;
	}

	public boolean hook() {
		return PlaceholderAPI.registerPlaceholderHook(identifier, this);
	}

	/** The value of %identifier_params% for the player, or null for a name it does not know. */
	public abstract String onPlaceholderRequest(Player player, String params);
}
