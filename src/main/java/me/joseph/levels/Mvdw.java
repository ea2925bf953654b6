/*
 * Registers six per-player placeholders with the MVdW PlaceholderAPI. Each one reads the
 * PlayerData the plugin holds for the requesting player and the per-level "Levels.<n>.xp-required"
 * values from the plugin's levels config. Every placeholder first checks for that data and answers
 * "Data needed" when the player has none yet.
 */
package me.joseph.levels;

import be.maximvdw.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class Mvdw {
    public Mvdw(Main plugin) {
        // Registration happens only here in the constructor, so building this object is what makes
        // the placeholders available. Each callback then runs again on every request.
        PlaceholderAPI.registerPlaceholder(plugin, "networklevels-level", event -> {
            Player player = event.getPlayer();
            if (plugin.getPlayerData(player) == null) {
                return "Data needed";
            }
            return String.valueOf(plugin.getPlayerData(player).getlevels());
        });

        PlaceholderAPI.registerPlaceholder(plugin, "networklevels-nextlevel", event -> {
            Player player = event.getPlayer();
            if (plugin.getPlayerData(player) == null) {
                return "Data needed";
            }
            return String.valueOf(plugin.getPlayerData(player).getlevels() + 1);
        });

        PlaceholderAPI.registerPlaceholder(plugin, "networklevels-progress", event -> {
            Player player = event.getPlayer();
            if (plugin.getPlayerData(player) == null) {
                return "Data needed";
            }
            return plugin.getProgressBar(player);
        });

        PlaceholderAPI.registerPlaceholder(plugin, "networklevels-percentage", event -> {
            Player player = event.getPlayer();
            if (plugin.getPlayerData(player) == null) {
                return "Data needed";
            }
            // Progress is measured toward the next level, so the requirement read is that of level
            // + 1. Integer division rounds down: 45 xp toward a requirement of 200 gives 4500 /
            // 200 = 22. A missing or non-positive requirement leaves 0, which also keeps the
            // division away from zero.
            int nextlevel = plugin.getPlayerData(player).getlevels() +1;
            int percent = 0;
            if (plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") > 0) {
                percent = plugin.getPlayerData(player).getxp() * 100 / plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required");
            }
            if (plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") <= 0) {
                percent = 0;
            }
            return String.valueOf(percent);
        });

        PlaceholderAPI.registerPlaceholder(plugin, "networklevels-xp", event -> {
            Player player = event.getPlayer();
            if (plugin.getPlayerData(player) == null) {
                return "Data needed";
            }
            return String.valueOf(plugin.getPlayerData(player).getxp());
        });

        PlaceholderAPI.registerPlaceholder(plugin, "networklevels-xprequired", event -> {
            Player player = event.getPlayer();
            if (plugin.getPlayerData(player) == null) {
                return "Data needed";
            }
            int nextlevel = plugin.getPlayerData(player).getlevels() + 1;
            // A level without an xp-required entry reads as 0 through getInt, so past the last
            // configured level this shows 0.
            return String.valueOf(plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required"));
        });



    }
}
