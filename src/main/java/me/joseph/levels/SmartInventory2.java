package me.joseph.levels;

import java.util.ArrayList;

import org.bukkit.entity.Player;

/**
 * A player's paged global rewards menu: globalrewards/data.yml, the GlobalGUI settings and the
 * global claimed list.
 */
public class SmartInventory2 extends SmartInventory {

	public SmartInventory2(Main plugin, Player p) {
		super(plugin, p, plugin.globalrewards.getConfig(), "GlobalGUI", plugin.getPlayerData(p) == null ? new ArrayList<>() : plugin.getPlayerData(p).ids2);
	}
}
