/*
 * Answers clip PlaceholderAPI requests under the identifier passed to the constructor. It maps
 * each sub-key to the same level, xp and progress values the MVdW bridge offers, but answers "0"
 * where the player has no PlayerData.
 */
package me.joseph.levels;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

public class PlaceholderHook extends EZPlaceholderHook {

    Main plugin;
    public PlaceholderHook(Main plugin, String identifier) {
        super(plugin, identifier);
        this.plugin = plugin;
    }

    @Override
    public String onPlaceholderRequest(Player p, String pl) {

        if (pl.equals("level")) {
            if (plugin.getPlayerData(p) != null) {
                return String.valueOf(plugin.getPlayerData(p).getlevels());
            }
            return "0";
        }
        if (pl.equals("progress")) {
            // Unlike the other keys, this one does not check for PlayerData first, and the
            // progress text comes straight from the plugin.
            return plugin.getProgressBar(p);
        }

        if (pl.equals("nextlevel")) {
            if (plugin.getPlayerData(p) == null) {
                return "0";
            } else {
                return String.valueOf(plugin.getPlayerData(p).getlevels() + 1);
            }
        }

        if (pl.equals("percentage")) {
            if (plugin.getPlayerData(p) == null) {
                return "0";
            } else {
                // Integer percentage toward the next level: 150 xp of a 600 requirement gives
                // 15000 / 600 = 25. It is 0 when that requirement is missing or not positive.
                int nextlevel = plugin.getPlayerData(p).getlevels() + 1;
                int percent = 0;
                if (plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") > 0) {
                    percent = plugin.getPlayerData(p).getxp() * 100 / plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required");
                }
                if (plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") <= 0) {
                    percent = 0;
                }
                return String.valueOf(percent);
            }
        }

        if (pl.equals("xp")) {
            if (plugin.getPlayerData(p) == null) {
                return "0";
            } else {
                return String.valueOf(plugin.getPlayerData(p).getxp());
            }
        }

        if (pl.equals("xprequired")) {
            if (plugin.getPlayerData(p) == null) {
                return "0";
            } else {
                int nextlevel = plugin.getPlayerData(p).getlevels() + 1;
                return String.valueOf(plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required"));
            }
        }

        return null;
    }

}
