/*
 * Holds one online player's level and xp and mirrors them onto the vanilla experience bar. The
 * constructor loads stored values through Update, directly from the plugin's non-SQL store or,
 * with MySQL enabled, through plugin.loadPlayer (now or from a retrying task). It then calls
 * UpdateData to paint the bar and registers itself in the plugin's pdata map, keyed by name, and
 * in datalist. addxp and UpdateData share the same bar and level-up steps, and neither writes the
 * bar or grants levels until isloaded is true.
 */
package me.joseph.levels;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerData {

    public Main plugin;
    public Player p;
    public int level = 0;
    /**
     * Xp toward the next level only; each level-up subtracts that level's requirement, so this is
     * not a lifetime total.
     */
    public int xp = 0;
    public ArrayList<String> ids = new ArrayList<String>();

    public ArrayList<String> ids2 = new ArrayList<String>();

    public boolean isloaded = false;

    public PlayerData(Main plugin, Player p) {

        // reset runs before plugin and p are set, which works because it touches only fields and
        // the lists already exist from their initializers.
        reset();
        this.plugin = plugin;
        this.p = p;
        isloaded = false;
        ids = new ArrayList<String>();
        ids2 = new ArrayList<String>();
        Update();
        UpdateData();
        plugin.pdata.put(p.getName(), this);
        plugin.datalist.add(this);
    }

    public void addlevels(Integer a) {
        level = getlevels() + a;
    }

    public void UpdateData() {

        if (plugin.getConfig().getBoolean("whitelisted-worlds-enabled")) {
            List<String> list = plugin.getConfig().getStringList("xp-progress-whitelisted-worlds");
            // Outside the whitelisted worlds the plugin's values are taken off the vanilla bar.
            // Each value is cleared only if it still matches exactly what the plugin would show,
            // so exp or levels the game set there are left alone.
            if (!list.contains(p.getWorld().getName())) {
                // The plugin's bar is the capped fill that the code below sets.
                int required = plugin.levels.getConfig().getInt("Levels." + (getlevels() + 1) + ".xp-required");
                if (required > 0 && p.getExp() == Math.min((float) ((getxp() * 0.99) / required), (float) 0.99)) {
                    p.setExp(0);
                }
                if (p.getLevel() == getlevels()) {
                    p.setLevel(0);
                }
            }
        }
        // This check comes after the clearing above, so stale plugin values are removed outside
        // whitelisted worlds even before the data has loaded.
        if (isloaded == false) {
            return;
        }

        int n = getlevels() + 1;

        float fill = 0;

        if (plugin.levels.getConfig().getInt("Levels." + n + ".xp-required") > 0) {
            // Scaled by 0.99 and capped at 0.99 below, so the bar never shows full: 50 of 100 xp
            // gives 0.495, while 150 of 100 gives 1.485, applied as 0.99.
            fill = (float) ((getxp() * 0.99) / plugin.levels.getConfig().getInt("Levels." + n + ".xp-required"));
        }
        if (plugin.levels.getConfig().getInt("Levels." + n + ".xp-required") <= 0) {
            fill = 0;
        }

        if (plugin.getConfig().getBoolean("whitelisted-worlds-enabled")) {
            List<String> list = plugin.getConfig().getStringList("xp-progress-whitelisted-worlds");
            if (list.contains(p.getWorld().getName())) {
                p.setLevel(getlevels());
                if (fill > 0.99) {
                    p.setExp((float) 0.99);
                } else {
                    p.setExp(fill);
                }
            }
        } else {
            p.setLevel(getlevels());
            if (fill > 0.99) {
                p.setExp((float) 0.99);
            } else {
                p.setExp(fill);
            }
        }


        // A level-up needs the next level's section to exist, so at the last configured level xp
        // keeps growing without further levels. At most one level is gained per call: 250 xp
        // against a requirement of 100 raises the level by one and leaves 150 xp for the next call
        // to check.
        if (plugin.levels.getConfig().contains("Levels." + n) && getxp() >= plugin.levels.getConfig().getInt("Levels." + n + ".xp-required")) {
            addlevels(1);
            this.setxp(getxp() - plugin.levels.getConfig().getInt("Levels." + n + ".xp-required"));
            int nextlevel = getlevels() + 1;
            // A further level section selects the level-up lines, filled with progress toward the
            // new next level (30 left over of 200 gives %percent% 15). Without one, the max-level
            // lines are sent. The bar set above keeps the pre-level-up values until the next call.
            if (plugin.levels.getConfig().contains("Levels." + nextlevel)) {
                List<String> list = plugin.getConfig().getStringList("levelup-message");
                int percent = 0;
                if (plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") > 0) {
                    percent = getxp() * 100 / plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required");
                }
                if (plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") <= 0) {
                    percent = 0;
                }
                for (String s : list) {
                    p.sendMessage(plugin.FormatText(s.replaceAll("%level%", String.valueOf(getlevels())).replaceAll("%percent%", String.valueOf(percent)).replaceAll("%progress%", plugin.getProgressBar(p)).replaceAll("%xprequired%", String.valueOf(plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required"))).replaceAll("%nextlevel%", String.valueOf(nextlevel)).replaceAll("%xp%", String.valueOf(getxp()))));
                }
            } else {
                List<String> list = plugin.getConfig().getStringList("max-level-message");
                for (String s : list) {
                    p.sendMessage(plugin.FormatText(s.replaceAll("%level%", String.valueOf(getlevels())).replaceAll("%xp%", String.valueOf(getxp()))));
                }
            }
        }
    }

    /**
     * Adds the amount, which may be negative. The earn message goes out only for positive amounts
     * with the message enabled, and the rest repeats the UpdateData steps on the new total.
     */
    public void addxp(Integer a) {
        xp = getxp() + a;
        if (a > 0) {
            if (plugin.getConfig().getBoolean("enable-earn-xp-message")) {
                p.sendMessage(plugin.FormatText(plugin.getConfig().getString("earn-xp-message").replaceAll("%xp%", String.valueOf(a))));
            }
        }

        if (plugin.getConfig().getBoolean("whitelisted-worlds-enabled")) {
            List<String> list = plugin.getConfig().getStringList("xp-progress-whitelisted-worlds");
            if (!list.contains(p.getWorld().getName())) {
                // The plugin's bar was set from the xp before this change.
                int required = plugin.levels.getConfig().getInt("Levels." + (getlevels() + 1) + ".xp-required");
                // Comparing against the new total instead would not match the bar, and the
                // plugin's old fill would stay on it.
                if (required > 0 && p.getExp() == Math.min((float) (((getxp() - a) * 0.99) / required), (float) 0.99)) {
                    p.setExp(0);
                }
                if (p.getLevel() == getlevels()) {
                    p.setLevel(0);
                }
            }
        }

        // Returns before any bar update or level-up when the plugin gives no data for this player.
        if (plugin.getPlayerData(p) == null) {
            return;
        }


        if (isloaded == false) {
            return;
        }

        int n = getlevels() + 1;

        float fill = 0;

        if (plugin.levels.getConfig().getInt("Levels." + n + ".xp-required") > 0) {
            fill = (float) ((getxp() * 0.99) / plugin.levels.getConfig().getInt("Levels." + n + ".xp-required"));
        }
        if (plugin.levels.getConfig().getInt("Levels." + n + ".xp-required") <= 0) {
            fill = 0;
        }

        if (plugin.getConfig().getBoolean("whitelisted-worlds-enabled")) {
            List<String> list = plugin.getConfig().getStringList("xp-progress-whitelisted-worlds");
            if (list.contains(p.getWorld().getName())) {
                p.setLevel(getlevels());
                if (fill > 0.99) {
                    p.setExp((float) 0.99);
                } else {
                    p.setExp(fill);
                }
            }
        } else {
            p.setLevel(getlevels());
            if (fill > 0.99) {
                p.setExp((float) 0.99);
            } else {
                p.setExp(fill);
            }
        }


        // Same single-level rule as UpdateData: a large gain can leave xp above the next
        // requirement until another call.
        if (plugin.levels.getConfig().contains("Levels." + n) && getxp() >= plugin.levels.getConfig().getInt("Levels." + n + ".xp-required")) {
            addlevels(1);
            this.setxp(getxp() - plugin.levels.getConfig().getInt("Levels." + n + ".xp-required"));
            int nextlevel = getlevels() + 1;
            if (plugin.levels.getConfig().contains("Levels." + nextlevel)) {
                List<String> list = plugin.getConfig().getStringList("levelup-message");
                int percent = 0;
                if (plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") > 0) {
                    percent = getxp() * 100 / plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required");
                }
                if (plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") <= 0) {
                    percent = 0;
                }
                for (String s : list) {
                    p.sendMessage(plugin.FormatText(s.replaceAll("%level%", String.valueOf(getlevels())).replaceAll("%percent%", String.valueOf(percent)).replaceAll("%progress%", plugin.getProgressBar(p)).replaceAll("%xprequired%", String.valueOf(plugin.levels.getConfig().getInt("Levels." + nextlevel + ".xp-required"))).replaceAll("%nextlevel%", String.valueOf(nextlevel)).replaceAll("%xp%", String.valueOf(getxp()))));
                }
            } else {
                List<String> list = plugin.getConfig().getStringList("max-level-message");
                for (String s : list) {
                    p.sendMessage(plugin.FormatText(s.replaceAll("%level%", String.valueOf(getlevels())).replaceAll("%xp%", String.valueOf(getxp()))));
                }
            }
        }
    }

    public Integer getlevels() {
        return level;
    }

    public Integer getxp() {
        return xp;
    }

    public boolean isLoaded() {
        return isloaded;
    }

    /**
     * Clears in-memory state only and marks the data unloaded, which stops addxp and UpdateData
     * from writing the bar. The null checks are there because Update replaces the lists with
     * whatever the plugin returns.
     */
    public void reset() {
        isloaded = false;
        level = 0;
        xp = 0;
        if (ids != null) {
            ids.clear();
        }
        if (ids2 != null) {
            ids2.clear();
        }
    }

    public void setlevels(Integer a) {
        level = a;
    }

    public void setxp(Integer a) {
        xp = a;
    }

    public void Update() {

        // The second id list comes from the non-SQL store in both storage modes.
        ids2 = plugin.getNonSQLKits2(p);

        // Without MySQL the values load synchronously and isloaded is set at once. With MySQL,
        // loading is handed to plugin.loadPlayer, and this method does not set isloaded itself.
        if (plugin.getConfig().getBoolean("MySQL.enabled") == false) {
            this.level = plugin.getLevel(p);
            this.xp = plugin.getXp(p);
            this.ids = plugin.getNonSQLKits(p);

            isloaded = true;

        }
        if (plugin.getConfig().getBoolean("MySQL.enabled") == true) {

            try {

                // An open connection loads the player immediately; otherwise the timer below takes
                // over, first running 20 ticks from now.
                if (!plugin.sql.getConnection().isClosed()) {
                    plugin.loadPlayer(p);
                } else {
                    // Retry every second until the connection is open or the player leaves
                    new BukkitRunnable() {

                        @Override
                        public void run() {
                            if (p.isOnline() && p != null) {

                                try {
                                    if (plugin.sql.getConnection().isClosed()) {
                                        return;
                                    }
                                    plugin.loadPlayer(p);
                                    // The task is cancelled only after a load attempt throws none
                                    // of the caught exceptions, so a failed attempt is retried on
                                    // the next run.
                                    cancel();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                cancel();
                            }
                        }

                    }.runTaskTimer(plugin, 20, 20);
                }
            } catch (IllegalArgumentException e) {
                // Errors from the connection check or from scheduling are only printed, and this
                // method makes no further attempt to load.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

    }

}
