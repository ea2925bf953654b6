/*
 * Tracks a level and an xp count for each online player, edits and reports them through commands,
 * and lets players claim level-gated rewards from two paged chest menus. onEnable writes defaults
 * into the main config and four YAML files, connects to MySQL when enabled, maps reward display
 * names to keys, and starts a timer that registers players and calls UpdateData on loaded records.
 * Records live in pdata by name and in datalist, and are saved to the data file or to the
 * NetworkLevelsData table on quit and on disable. SQL writes wait for isloaded, which loadPlayer
 * sets once the row is read or inserted.
 */
package me.joseph.levels;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.joseph.levels.sql.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Player names that registerNewData has already handled. It is a list, so each contains and
	 * remove call scans it from the start.
	 */
	public ArrayList<String> registered = new ArrayList<>();

	/**
	 * Builds a bar of progress-bar-length symbols toward the next level. The first max symbols use
	 * progress-bar-1 and the rest use progress-bar-2, where max = xp * length / xp-required of the
	 * next level, rounded down by integer division. Example: length 10, xp 7 and a requirement of
	 * 20 give 70 / 20 = 3 filled and 7 empty. Xp at or above the requirement fills every slot. A
	 * player with no record, or a next level that requires 0, gets an empty string. A player at
	 * the last defined level gets a full bar.
	 */
	public String getProgressBar(Player p) {
		if (getPlayerData(p) == null) {
			return "";
		}
		// The target is the requirement stored under the next level's key, so a player at level 4
		// is measured against Levels.5.xp-required.
		int nextlevel = getPlayerData(p).getlevels() + 1;
		int length = getConfig().getInt("progress-bar-length");
		StringBuilder bar = new StringBuilder();
		if (levels.getConfig().contains("Levels." + nextlevel)) {
			int xptolevelup = levels.getConfig().getInt("Levels." + nextlevel + ".xp-required");
			// avoid dividing by zero
			if (xptolevelup == 0) {
				return "";
			}

			int xp = getPlayerData(p).getxp();
			// A negative xp value gives max <= 0, so every slot takes the second symbol.
			int max = (xp * length) / xptolevelup;

			for (int i = 0; i < length; ++i) {
				if (i < max) {
					bar.append(FormatText(getConfig().getString("progress-bar-1")));
				} else {
					bar.append(FormatText(getConfig().getString("progress-bar-2")));
				}
			}
		} else {
			// No entry exists for the next level, so the player counts as being at the top level
			// and every slot takes the first symbol.
			for (int i = 0; i < length; ++i) {
				bar.append(FormatText(getConfig().getString("progress-bar-1")));
			}
		}
		return bar.toString();
	}

	/**
	 * Read only by the about subcommand, which appends it to the user line it prints.
	 */
	public String user = "%%__USER__%%";

	/**
	 * Open menu objects per player name. The rewards and globalrewards subcommands put them here
	 * and replace them on each reopen. The click handlers use them to find the inventory for the
	 * next or previous page. Entries are not removed anywhere in this class.
	 */
	public HashMap<String, SmartInventory> menus = new HashMap<>();
	public HashMap<String, SmartInventory2> globalMenus = new HashMap<>();

	/**
	 * Maps a formatted reward display name to its reward key in the rewards file. It is built in
	 * onEnable and rebuilt on reload. The click handler finds a reward only by the display name of
	 * the clicked item, so two rewards with the same display name share one entry and the key read
	 * later wins. store2 does the same for the global rewards file.
	 */
	public HashMap<String, String> store = new HashMap<>();
	public HashMap<String, String> store2 = new HashMap<>();

	/**
	 * All loaded player records, plus the same records keyed by player name. Nothing in this class
	 * adds to either. removePlayerData removes a record from both, and the timer and onDisable
	 * iterate datalist.
	 */
	public ArrayList<PlayerData> datalist = new ArrayList<>();
	public HashMap<String, PlayerData> pdata = new HashMap<>();

	/**
	 * Wrappers for the YAML files created in onEnable under the plugin's data folder. data holds
	 * saved player values, levels holds the xp required per level, and rewards and globalrewards
	 * hold the reward definitions.
	 */
	public globalrewards globalrewards;

	public data data;
	public rewards rewards;
	public levels levels;
	/**
	 * Stays null unless MySQL.enabled was true when onEnable ran. loadPlayer and each SQL write
	 * return early when it is null or its connection is closed.
	 */
	public MySQL sql = null;

	/**
	 * Closes the statement later instead of now. The task runs on the main thread after
	 * close-sql-statements-after seconds times 20 ticks, so the default of 5 becomes 100 ticks.
	 * When close-prepared-statements-after-updating-data is false, nothing is scheduled and the
	 * statement is not closed here. A null argument is ignored when the task runs.
	 */
	public void ClosePreparedStatement(PreparedStatement s) {
		if (getConfig().getBoolean("close-prepared-statements-after-updating-data")) {
			new BukkitRunnable() {
				@Override
				public void run() {
					if (s != null) {
						try {
							s.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}.runTaskLater(this, 20 * getConfig().getInt("close-sql-statements-after"));
		}
	}

	/**
	 * Closes a result set after the same delay, and is governed by the same flag as prepared
	 * statements. Turning that flag off therefore also leaves result sets open.
	 */
	public void CloseResultSet(ResultSet s) {
		if (getConfig().getBoolean("close-prepared-statements-after-updating-data")) {
			new BukkitRunnable() {
				@Override
				public void run() {
					if (s != null) {
						try {
							s.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}.runTaskLater(this, 20 * getConfig().getInt("close-sql-statements-after"));
		}
	}

	/**
	 * Turns every ampersand into the section sign that chat uses for color codes, so "&aHi"
	 * becomes "§aHi". Its arguments come from config lookups, and a key with no value and no
	 * default passes null, which makes replaceAll throw NullPointerException.
	 */
	public String FormatText(String s) {
		return s.replaceAll("&", "§");
	}

	/**
	 * Reads the saved level from the data file under the dash-less UUID, or returns 0 when it is
	 * absent. It does not consult the in-memory record or the database, so it reflects only the
	 * last YAML save.
	 */
	public int getLevel(Player p) {
		if (data.getConfig().contains("Level." + p.getUniqueId().toString().replace("-", "") + ".level")) {
			return data.getConfig().getInt("Level." + p.getUniqueId().toString().replace("-", "") + ".level");
		}
		return 0;
	}

	/**
	 * Returns a fresh list copied from Rewards.<dash-less UUID> in the data file, or an empty list
	 * when there is no entry. With MySQL enabled it returns an empty list without reading the
	 * file, because normal rewards are then kept in the database rewards column.
	 */
	public ArrayList<String> getNonSQLKits(Player p) {
		if (!getConfig().getBoolean("MySQL.enabled")) {
			if (!data.getConfig().contains("Rewards." + p.getUniqueId().toString().replace("-", ""))) {
				return new ArrayList<>();
			}
			if (data.getConfig().contains("Rewards." + p.getUniqueId().toString().replace("-", ""))) {
				List<String> info = data.getConfig().getStringList("Rewards." + p.getUniqueId().toString().replace("-", ""));
				ArrayList<String> s = new ArrayList<>();
				for (String i : info) {
					s.add(i);
				}
				return s;
			}
		}
		return new ArrayList<>();
	}

	/**
	 * Copies claimed global rewards in the same way, but with no MySQL check. setSQLData and
	 * setSQLDataInstantly also write GlobalRewards to the data file, so this entry is kept current
	 * in both storage modes.
	 */
	public ArrayList<String> getNonSQLKits2(Player p) {
		if (!data.getConfig().contains("GlobalRewards." + p.getUniqueId().toString().replace("-", ""))) {
			return new ArrayList<>();
		}
		if (data.getConfig().contains("GlobalRewards." + p.getUniqueId().toString().replace("-", ""))) {
			List<String> info = data.getConfig().getStringList("GlobalRewards." + p.getUniqueId().toString().replace("-", ""));
			ArrayList<String> s = new ArrayList<>();
			for (String i : info) {
				s.add(i);
			}
			return s;
		}
		return new ArrayList<>();
	}

	/**
	 * Records are keyed by player name, not UUID. Returns null before the record exists and after
	 * removePlayerData runs on quit, and nearly every caller returns early on null.
	 */
	public PlayerData getPlayerData(Player p) {
		if (pdata.containsKey(p.getName())) {
			return pdata.get(p.getName());
		}

		return null;
	}

	/**
	 * Copies datalist into an array, so onDisable loops over a snapshot rather than over the live
	 * list.
	 */
	public PlayerData[] getPlayersData() {
		return datalist.toArray(new PlayerData[datalist.size()]);
	}

	/**
	 * Inclusive on both ends. Lower 5 and upper 10 give nextInt(6), a value from 0 to 5, plus 5,
	 * so the result is 5 to 10. upper must not be below lower, because a bound below 1 makes
	 * nextInt throw IllegalArgumentException. A new Random is built on each call.
	 */
	public int getRandom(int lower, int upper) {
		return new Random().nextInt((upper - lower) + 1) + lower;
	}

	/**
	 * Parses the rewards column into reward keys: "a,b" gives [a, b], "a" gives [a], and an empty
	 * string gives an empty list. Saving joins the keys with ", " and then strips every space, so
	 * the stored form is "a,b" and this split needs no trimming. A null column value makes
	 * contains throw NullPointerException.
	 */
	public ArrayList<String> getSQLKits(String s) {
		ArrayList<String> lo = new ArrayList<>();

		if (!s.contains(",") && !s.isEmpty()) {
			lo.add(s);
			return lo;
		}

		if (s.contains(",") && !s.isEmpty()) {

			for (String log : s.split(",")) {
				lo.add(log);
			}
			return lo;
		}

		return lo;
	}

	/**
	 * Reads saved xp from the data file the same way getLevel reads the level, returning 0 when it
	 * is absent.
	 */
	public int getXp(Player p) {
		if (data.getConfig().contains("Xp." + p.getUniqueId().toString().replace("-", "") + ".xp")) {
			return data.getConfig().getInt("Xp." + p.getUniqueId().toString().replace("-", "") + ".xp");
		}
		return 0;
	}

	/**
	 * Runs the query on the calling thread. Returns true when at least one row exists for the
	 * dash-less UUID. A failed query throws, so the player is not taken for a new one.
	 */
	public boolean isPlayerInDataBase(Player p) throws SQLException {
		PreparedStatement select;
		Connection connection = sql.getConnection();
		// The UUID loses its dashes here to match the playeruuid values that loadPlayer's insert
		// writes and that the UPDATE statements match on.
		select = connection.prepareStatement("SELECT * FROM `NetworkLevelsData` WHERE playeruuid='" + p.getUniqueId().toString().replace("-", "") + "'");
		ResultSet result = select.executeQuery();
		if (result.next()) {
			// Both closes are deferred by the configured delay, so the statement and the result
			// stay open for a few seconds after the answer is known.
			CloseResultSet(result);
			ClosePreparedStatement(select);
			return true;
		}
		CloseResultSet(result);
		ClosePreparedStatement(select);
		return false;
	}

	/**
	 * Without a usable connection nothing is loaded and isloaded is not set here. A known player
	 * is read asynchronously. An unknown one gets a new row with level 0, xp 0 and an empty
	 * rewards string. A failed lookup throws and leaves the player unloaded.
	 */
	public void loadPlayer(Player p) throws SQLException {
		try {
			// If isClosed throws, the error is printed and the method carries on to the lookup
			// instead of returning.
			if (sql == null || sql.getConnection().isClosed()) {
				return;
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		if (isPlayerInDataBase(p)) {
			new BukkitRunnable() {

				@Override
				public void run() {
					// Runs off the main thread and reads and changes the record through
					// getPlayerData from there.
					Connection connection = sql.getConnection();
					PreparedStatement select;
					try {
						select = connection
								.prepareStatement("SELECT * FROM `NetworkLevelsData` WHERE playeruuid='" + p.getUniqueId().toString().replace("-", "") + "'");
						ResultSet result = select.executeQuery();
						if (getPlayerData(p) != null) {
							// Each row found overwrites level, xp and reward ids, so when one UUID
							// has several rows, the last one returned wins.
							while (result.next()) {
								getPlayerData(p).setlevels(result.getInt("level"));
								getPlayerData(p).setxp(result.getInt("xp"));
								// The record's reward id list is replaced by the parsed rewards
								// column, discarding any ids it held before.
								getPlayerData(p).ids = getSQLKits(result.getString("rewards"));
								System.out.println("test");
							}
							CloseResultSet(result);
							ClosePreparedStatement(select);
							// Set after the loop, even when no row came back. From here on,
							// setSQLData and setSQLDataInstantly stop skipping this player, and
							// the timer starts calling UpdateData on the record.
							getPlayerData(p).isloaded = true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
			}.runTaskAsynchronously(this);
		}

		else {

			// The connection is fetched on the calling thread and captured by the asynchronous
			// insert task.
			Connection connection = sql.getConnection();

			new BukkitRunnable() {

				@Override
				public void run() {

					PreparedStatement insert;
					try {
						// A new row starts at level 0, xp 0 and an empty rewards string, which
						// getSQLKits reads back as an empty list.
						insert = connection.prepareStatement("INSERT INTO `NetworkLevelsData` (playeruuid, level, xp, rewards) VALUES (?, ?, ?, ?)");
						insert.setString(1, p.getUniqueId().toString().replace("-", ""));
						insert.setInt(2, 0);
						insert.setInt(3, 0);
						insert.setString(4, "");
						insert.executeUpdate();
						ClosePreparedStatement(insert);
						// After the insert the row exists, so later UPDATE statements from
						// setSQLData have a row to change. A player who quit meanwhile has no data.
						if (getPlayerData(p) != null) {
							getPlayerData(p).isloaded = true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
			}.runTaskAsynchronously(this);

		}

		return;
	}

	/**
	 * Every path returns true. The label must be one of the three aliases. Console senders get the
	 * edit subcommands without permission checks or replies. Players get every subcommand, with
	 * the edits gated on networklevels.admin or op. A target that is offline or has no record ends
	 * the command; only players are told player-is-offline. A non-numeric amount makes
	 * Integer.parseInt throw NumberFormatException out of this method.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (label.equalsIgnoreCase("networklevels") || label.equalsIgnoreCase("nl") || label.equalsIgnoreCase("networklevel")) {

			// Console edits send nothing back to the console, whether they succeed or return
			// early.
			if (sender instanceof ConsoleCommandSender) {

				if (args.length == 4 && args[0].equalsIgnoreCase("addrandomxp")) {
					if (Bukkit.getPlayer(args[1]) == null) {
						return true;
					}

					Player p = Bukkit.getPlayer(args[1]);

					if (getPlayerData(p) == null) {
						return true;
					}

					// The two bounds go to getRandom, so the second must not be smaller than the
					// first.
					int amount = Integer.parseInt(args[2]);
					int amount2 = Integer.parseInt(args[3]);

					int total = getRandom(amount, amount2);

					getPlayerData(p).addxp(total);

				}

				// The three-argument subcommands are separate if blocks, not else-if. Each
				// compares args[0] to a different name, so at most one of them matches.
				if (args.length == 3) {

					if (args[0].equalsIgnoreCase("addxp")) {
						if (Bukkit.getPlayer(args[1]) == null) {
							return true;
						}

						Player p = Bukkit.getPlayer(args[1]);

						if (getPlayerData(p) == null) {
							return true;
						}

						int amount = Integer.parseInt(args[2]);

						getPlayerData(p).addxp(amount);
					}

					if (args[0].equalsIgnoreCase("setxp")) {
						if (Bukkit.getPlayer(args[1]) == null) {
							return true;
						}

						Player p = Bukkit.getPlayer(args[1]);

						if (getPlayerData(p) == null) {
							return true;
						}

						int amount = Integer.parseInt(args[2]);

						getPlayerData(p).setxp(amount);
					}

					if (args[0].equalsIgnoreCase("removexp")) {
						if (Bukkit.getPlayer(args[1]) == null) {
							return true;
						}

						Player p = Bukkit.getPlayer(args[1]);

						if (getPlayerData(p) == null) {
							return true;
						}

						int amount = Integer.parseInt(args[2]);
						// Clamps at zero: xp 12 minus 5 gives 7, while xp 7 minus 10 gives 0
						// rather than -3. The first if only restates the initial 0 of x.
						int x = 0;

						if (getPlayerData(p).getxp() - amount <= 0) {
							x = 0;
						}

						if (getPlayerData(p).getxp() - amount > 0) {
							x = getPlayerData(p).getxp() - amount;
						}

						getPlayerData(p).setxp(x);

					}

					if (args[0].equalsIgnoreCase("addlevel")) {
						if (Bukkit.getPlayer(args[1]) == null) {
							return true;
						}

						Player p = Bukkit.getPlayer(args[1]);

						if (getPlayerData(p) == null) {
							return true;
						}

						int amount = Integer.parseInt(args[2]);

						getPlayerData(p).addlevels(amount);
					}

					if (args[0].equalsIgnoreCase("setlevel")) {
						if (Bukkit.getPlayer(args[1]) == null) {
							return true;
						}

						Player p = Bukkit.getPlayer(args[1]);

						if (getPlayerData(p) == null) {
							return true;
						}

						int amount = Integer.parseInt(args[2]);

						getPlayerData(p).setlevels(amount);
					}

					if (args[0].equalsIgnoreCase("removelevel")) {
						if (Bukkit.getPlayer(args[1]) == null) {
							return true;
						}

						Player p = Bukkit.getPlayer(args[1]);

						if (getPlayerData(p) == null) {
							return true;
						}

						int amount = Integer.parseInt(args[2]);
						// Same clamp as removexp, applied to levels: level 3 minus 5 gives 0.
						int x = 0;

						if (getPlayerData(p).getlevels() - amount <= 0) {
							x = 0;
						}

						if (getPlayerData(p).getlevels() - amount > 0) {
							x = getPlayerData(p).getlevels() - amount;
						}

						getPlayerData(p).setlevels(x);

					}

				}
			}

			if (sender instanceof Player) {

				Player player = (Player) sender;
				// Nineteen blank lines, for i from 1 to 19, push earlier chat up before the help
				// text.
				if (args.length == 0) {
					for (int i = 1; i < 20; i++) {
						player.sendMessage("");
					}
					player.sendMessage(ChatColor.GREEN + "[NetworkLevels]: " + ChatColor.YELLOW + "Created By ExampleDev");
					player.sendMessage("");
					List<String> list = getConfig().getStringList("help-message");
					for (String s : list) {
						player.sendMessage(FormatText(s));
					}

				}

				// Player version of addrandomxp. It reports the total that was drawn, not the two
				// bounds.
				if (args.length == 4 && args[0].equalsIgnoreCase("addrandomxp")) {

					// Without the permission or op, the subcommand does nothing and sends no
					// message. The same holds for each edit below.
					if (player.hasPermission("networklevels.admin") || player.isOp()) {

						if (Bukkit.getPlayer(args[1]) == null) {
							player.sendMessage(FormatText(getConfig().getString("player-is-offline")));
							return true;
						}

						Player p = Bukkit.getPlayer(args[1]);

						if (getPlayerData(p) == null) {
							return true;
						}

						int amount = Integer.parseInt(args[2]);
						int amount2 = Integer.parseInt(args[3]);

						int total = getRandom(amount, amount2);

						getPlayerData(p).addxp(total);

						player.sendMessage(ChatColor.GREEN + "You have added " + ChatColor.YELLOW + total + ChatColor.GREEN + " xp to " + ChatColor.YELLOW
								+ p.getName() + ChatColor.GREEN + "!");

					}
				}

				if (args.length == 3) {

					if (args[0].equalsIgnoreCase("addxp")) {
						if (player.hasPermission("networklevels.admin") || player.isOp()) {

							if (Bukkit.getPlayer(args[1]) == null) {
								player.sendMessage(FormatText(getConfig().getString("player-is-offline")));
								return true;
							}

							Player p = Bukkit.getPlayer(args[1]);

							if (getPlayerData(p) == null) {
								return true;
							}

							int amount = Integer.parseInt(args[2]);

							getPlayerData(p).addxp(amount);

							player.sendMessage(ChatColor.GREEN + "You have added " + ChatColor.YELLOW + amount + ChatColor.GREEN + " xp to " + ChatColor.YELLOW
									+ p.getName() + ChatColor.GREEN + "!");

						}
					}

					if (args[0].equalsIgnoreCase("setxp")) {
						if (player.hasPermission("networklevels.admin") || player.isOp()) {

							if (Bukkit.getPlayer(args[1]) == null) {
								player.sendMessage(FormatText(getConfig().getString("player-is-offline")));
								return true;
							}

							Player p = Bukkit.getPlayer(args[1]);

							if (getPlayerData(p) == null) {
								return true;
							}

							int amount = Integer.parseInt(args[2]);

							getPlayerData(p).setxp(amount);

							player.sendMessage(ChatColor.GREEN + "You have set " + ChatColor.YELLOW + amount + ChatColor.GREEN + " xp to " + ChatColor.YELLOW
									+ p.getName() + ChatColor.GREEN + "!");

						}
					}

					if (args[0].equalsIgnoreCase("removexp")) {
						if (player.hasPermission("networklevels.admin") || player.isOp()) {

							if (Bukkit.getPlayer(args[1]) == null) {
								player.sendMessage(FormatText(getConfig().getString("player-is-offline")));
								return true;
							}

							Player p = Bukkit.getPlayer(args[1]);

							if (getPlayerData(p) == null) {
								return true;
							}

							int amount = Integer.parseInt(args[2]);
							int x = 0;

							if (getPlayerData(p).getxp() - amount <= 0) {
								x = 0;
							}

							if (getPlayerData(p).getxp() - amount > 0) {
								x = getPlayerData(p).getxp() - amount;
							}

							getPlayerData(p).setxp(x);

							player.sendMessage(ChatColor.GREEN + "You have removed " + ChatColor.YELLOW + amount + ChatColor.GREEN + " xp from " + ChatColor.YELLOW
									+ p.getName() + ChatColor.GREEN + "!");

						}
					}

					if (args[0].equalsIgnoreCase("addlevel")) {
						if (player.hasPermission("networklevels.admin") || player.isOp()) {

							if (Bukkit.getPlayer(args[1]) == null) {
								player.sendMessage(FormatText(getConfig().getString("player-is-offline")));
								return true;
							}

							Player p = Bukkit.getPlayer(args[1]);

							if (getPlayerData(p) == null) {
								return true;
							}

							int amount = Integer.parseInt(args[2]);

							getPlayerData(p).addlevels(amount);

							player.sendMessage(ChatColor.GREEN + "You have added " + ChatColor.YELLOW + amount + ChatColor.GREEN + " levels to " + ChatColor.YELLOW
									+ p.getName() + ChatColor.GREEN + "!");

						}
					}

					if (args[0].equalsIgnoreCase("setlevel")) {
						if (player.hasPermission("networklevels.admin") || player.isOp()) {

							if (Bukkit.getPlayer(args[1]) == null) {
								player.sendMessage(FormatText(getConfig().getString("player-is-offline")));
								return true;
							}

							Player p = Bukkit.getPlayer(args[1]);

							if (getPlayerData(p) == null) {
								return true;
							}

							int amount = Integer.parseInt(args[2]);

							getPlayerData(p).setlevels(amount);

							player.sendMessage(ChatColor.GREEN + "You have set " + ChatColor.YELLOW + amount + ChatColor.GREEN + " levels to " + ChatColor.YELLOW
									+ p.getName() + ChatColor.GREEN + "!");

						}
					}

					if (args[0].equalsIgnoreCase("removelevel")) {
						if (player.hasPermission("networklevels.admin") || player.isOp()) {

							if (Bukkit.getPlayer(args[1]) == null) {
								player.sendMessage(FormatText(getConfig().getString("player-is-offline")));
								return true;
							}

							Player p = Bukkit.getPlayer(args[1]);

							if (getPlayerData(p) == null) {
								return true;
							}

							int amount = Integer.parseInt(args[2]);
							int x = 0;

							if (getPlayerData(p).getlevels() - amount <= 0) {
								x = 0;
							}

							if (getPlayerData(p).getlevels() - amount > 0) {
								x = getPlayerData(p).getlevels() - amount;
							}

							getPlayerData(p).setlevels(x);

							player.sendMessage(ChatColor.GREEN + "You have removed " + ChatColor.YELLOW + amount + ChatColor.GREEN + " levels from " + ChatColor.YELLOW
									+ p.getName() + ChatColor.GREEN + "!");

						}
					}

				}

				// Two-argument forms: reset of another player, which is admin only, and stats of
				// another player, which anyone can use.
				if (args.length == 2) {

					if (args[0].equalsIgnoreCase("reset")) {

						if (player.hasPermission("networklevels.admin") || player.isOp()) {

							if (Bukkit.getPlayer(args[1]) == null) {
								player.sendMessage(FormatText(getConfig().getString("player-is-offline")));
								return true;
							}

							Player p = Bukkit.getPlayer(args[1]);

							// The reset is applied to the live record and isloaded is forced to
							// true, so later saves write the reset values even if loading had not
							// finished. The sender gets no reply when the target has no record.
							if (getPlayerData(p) != null) {
								getPlayerData(p).reset();
								getPlayerData(p).isloaded = true;
								player.sendMessage(ChatColor.GREEN + p.getName() + " data has been reset successfully!");
							}

						}

					}

					// Unlike the edit subcommands, viewing another player's stats has no
					// permission check.
					if (args[0].equalsIgnoreCase("stats")) {
						if (Bukkit.getPlayer(args[1]) == null) {
							player.sendMessage(FormatText(getConfig().getString("player-is-offline")));
							return true;
						}

						Player p = Bukkit.getPlayer(args[1]);

						if (getPlayerData(p) == null) {
							return true;
						}

						int nextlevel = getPlayerData(p).getlevels() + 1;

						if (levels.getConfig().contains("Levels." + nextlevel)) {
							// percent = xp * 100 / requirement, rounded down, so xp 7 of 20 gives
							// 35. A requirement of 0 or less leaves 0 and avoids a division by
							// zero. Xp above the requirement yields values over 100.
							int percent = 0;
							if (levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") > 0) {
								percent = (getPlayerData(p).getxp() * 100) / levels.getConfig().getInt("Levels." + nextlevel + ".xp-required");
							}

							if (levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") <= 0) {
								percent = 0;
							}

							// Each configured line has its placeholders filled first and its &
							// codes converted after, so the message lists in the config decide
							// which values appear.
							List<String> list = getConfig().getStringList("other-stats-level-not-max-message");
							for (String s : list) {
								player.sendMessage(FormatText(s.replaceAll("%level%", String.valueOf(getPlayerData(p).getlevels()))
										.replaceAll("%progress%", getProgressBar(p))
										.replaceAll("%name%", p.getName())
										.replaceAll("%xprequired%", String.valueOf(levels.getConfig().getInt("Levels." + nextlevel + ".xp-required")))
										.replaceAll("%nextlevel%", String.valueOf(nextlevel)).replaceAll("%percent%", String.valueOf(percent))
										.replaceAll("%xp%", String.valueOf(getPlayerData(p).getxp()))));

							}

						} else {

							// No entry for the next level counts as the maximum level. This
							// message list is given only the level, name and xp.
							List<String> list = getConfig().getStringList("other-stats-level-max-message");
							for (String s : list) {
								player.sendMessage(FormatText(s.replaceAll("%level%", String.valueOf(getPlayerData(p).getlevels())).replaceAll("%name%", p.getName())
										.replaceAll("%xp%", String.valueOf(getPlayerData(p).getxp()))));

							}

						}

					}

				}

				if (args.length == 1) {

					if (args[0].equalsIgnoreCase("admin")) {
						if (player.hasPermission("networklevels.admin") || player.isOp()) {
							player.sendMessage(ChatColor.GREEN + "[NetworkLevels]: " + ChatColor.YELLOW + "Created By ExampleDev");
							player.sendMessage("");

							List<String> list = getConfig().getStringList("admin-help-message");
							for (String s : list) {
								player.sendMessage(FormatText(s));
							}

						}
					}

					// Re-reads the four YAML files and the main config, then rebuilds both
					// name-to-key maps from the new reward files. In-memory player records stay as
					// they are, and the MySQL connection is neither opened nor closed here.
					if (args[0].equalsIgnoreCase("reload")) {

						if (player.hasPermission("networklevels.admin") || player.isOp()) {
							// ** RELOAD CONFIG FILES

							levels.reload();
							rewards.reload();
							data.reload();
							globalrewards.reload();

							// ** RELOAD CONFIG

							reloadConfig();

							player.sendMessage(ChatColor.GREEN + "Config has been reloaded successfully!");

							// ** NORMAL REWARDS

							store.clear();

							// store was cleared first, so display names of removed rewards stop
							// matching menu items. The null check on the section guards getKeys
							// when the Rewards key is absent or is not a section.
							if (rewards.getConfig().getConfigurationSection("Rewards") != null && rewards.getConfig().contains("Rewards")) {
								for (String s : rewards.getConfig().getConfigurationSection("Rewards").getKeys(false)) {
									store.put(FormatText(rewards.getConfig().getString("Rewards." + s + ".reward-display-name")), s);
								}
							}

							// ** GLOBAL REWARDS

							store2.clear();

							// Same rebuild for global rewards, into store2.
							if (globalrewards.getConfig().getConfigurationSection("Rewards") != null && globalrewards.getConfig().contains("Rewards")) {
								for (String s : globalrewards.getConfig().getConfigurationSection("Rewards").getKeys(false)) {
									store2.put(FormatText(globalrewards.getConfig().getString("Rewards." + s + ".reward-display-name")), s);
								}
							}

						}

					}

					// Builds a new menu for the player and keeps it by name, replacing any earlier
					// one, so page buttons use this instance's page maps.
					if (args[0].equalsIgnoreCase("rewards")) {
						if (getConfig().getBoolean("enable-normal-rewards")) {

							SmartInventory si = new SmartInventory(this, player);
							menus.put(player.getName(), si);

						} else {
							player.sendMessage(FormatText(getConfig().getString("normalrewards-is-disabled")));
						}
					}

					// Same for the global rewards menu, which is kept in globalMenus.
					if (args[0].equalsIgnoreCase("globalrewards")) {
						if (getConfig().getBoolean("enable-global-rewards")) {

							SmartInventory2 si = new SmartInventory2(this, player);
							globalMenus.put(player.getName(), si);

						} else {
							player.sendMessage(FormatText(getConfig().getString("globalrewards-is-disabled")));
						}
					}

					// Own stats use the same percent and max-level logic as stats <player>, but
					// with the self-stats message lists and no %name% placeholder.
					if (args[0].equalsIgnoreCase("stats")) {
						if (getPlayerData(player) == null) {
							return true;
						}

						int nextlevel = getPlayerData(player).getlevels() + 1;

						if (levels.getConfig().contains("Levels." + nextlevel)) {
							int percent = 0;
							if (levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") > 0) {
								percent = (getPlayerData(player).getxp() * 100) / levels.getConfig().getInt("Levels." + nextlevel + ".xp-required");
							}

							if (levels.getConfig().getInt("Levels." + nextlevel + ".xp-required") <= 0) {
								percent = 0;
							}

							List<String> list = getConfig().getStringList("self-stats-level-not-max-message");
							for (String s : list) {
								player.sendMessage(FormatText(s.replaceAll("%level%", String.valueOf(getPlayerData(player).getlevels()))
										.replaceAll("%progress%", getProgressBar(player))
										.replaceAll("%xprequired%", String.valueOf(levels.getConfig().getInt("Levels." + nextlevel + ".xp-required")))
										.replaceAll("%nextlevel%", String.valueOf(nextlevel))
										.replaceAll("%percent%", String.valueOf(percent))
										.replaceAll("%xp%", String.valueOf(getPlayerData(player).getxp()))));

							}

						} else {

							List<String> list = getConfig().getStringList("self-stats-level-max-message");
							for (String s : list) {
								player.sendMessage(FormatText(
										s.replaceAll("%level%", String.valueOf(getPlayerData(player).getlevels())).replaceAll("%xp%", String.valueOf(getPlayerData(player).getxp()))));

							}

						}

					}

					if (args[0].equalsIgnoreCase("about")) {
						// Fourteen blank lines, for i from 1 to 14, come before the about text.
						for (int i = 1; i < 15; i++) {
							player.sendMessage("");
						}
						player.sendMessage(ChatColor.GREEN.toString() + ChatColor.BOLD + "Network Levels");
						player.sendMessage(ChatColor.AQUA.toString() + ChatColor.BOLD + "Author: " + ChatColor.YELLOW.toString() + ChatColor.BOLD + "ExampleDev | Sam Sample");
						player.sendMessage(ChatColor.AQUA.toString() + ChatColor.BOLD + "Plugin Version: " + ChatColor.YELLOW.toString() + ChatColor.BOLD + this.getDescription().getVersion());
						player.sendMessage(ChatColor.AQUA.toString() + ChatColor.BOLD + "User: " + ChatColor.YELLOW.toString() + ChatColor.BOLD + "https://www.spigotmc.org/members/" + user + "");

						return true;

					}
				}
			}
		}
		return true;
	}

	/**
	 * Saves every record before closing the connection. MySQL mode uses setSQLDataInstantly, which
	 * runs the update on this thread, instead of setSQLData, which schedules an asynchronous task.
	 */
	public void onDisable() {

		if (datalist.size() > 0) {

			for (PlayerData data : getPlayersData()) {

				if (data != null) {

					// ** UPDATE DATA

					if (!getConfig().getBoolean("MySQL.enabled")) {
						// In YAML mode, setNonSQLData skips records whose isloaded is false.
						setNonSQLData(data.p, data.getlevels(), data.getxp());
					}
					if (getConfig().getBoolean("MySQL.enabled")) {

						String kitname = "";
						// Reward ids are joined with ", " and every space is then removed, so [a,
						// b] is stored as "a,b" and an empty list as an empty string.
						if (data.ids != null && data.ids.size() > 0) {
							kitname = String.join(", ", data.ids);
						}

						setSQLDataInstantly(data.p, data.getlevels(), data.getxp(), kitname.replaceAll(" ", ""));
					}

				}

			}

		}

		// The connection is closed only after the loop above has written every record.
		if (sql != null) {
			try {
				sql.closeConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Order matters here. The YAML files and config defaults are written before the MySQL
	 * connection is made and before the display-name maps are built from the reward files, and the
	 * timer starts last.
	 */
	public void onEnable() {
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Network Levels");
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "Author: ExampleDev");
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "Version: " + this.getDescription().getVersion());

		data = new data(new File(this.getDataFolder() + "/data/data.yml"));
		data.save();

		data.getConfig().options().copyDefaults(true);
		data.save();

		// Five default levels. The requirement under each key is the xp needed to move up to that
		// level, as getProgressBar and stats read it. copyDefaults fills in only keys missing from
		// the file, so edited values survive restarts.
		levels = new levels(new File(this.getDataFolder() + "/levels/data.yml"));
		levels.save();

		levels.getConfig().addDefault("Levels.1.xp-required", 0);
		levels.getConfig().addDefault("Levels.2.xp-required", 5);
		levels.getConfig().addDefault("Levels.3.xp-required", 10);
		levels.getConfig().addDefault("Levels.4.xp-required", 20);
		levels.getConfig().addDefault("Levels.5.xp-required", 30);
		levels.getConfig().options().copyDefaults(true);
		levels.save();

		// NORMAL REWARDS ------------------------

		rewards = new rewards(new File(this.getDataFolder() + "/rewards/data.yml"));
		rewards.save();

		// The test reward is added only when the file has no Rewards section at all, so removing
		// it from a file that defines other rewards does not bring it back.
		if (!rewards.getConfig().contains("Rewards")) {
			rewards.getConfig().addDefault("Rewards.test-reward.required-level", 1);
			rewards.getConfig().addDefault("Rewards.test-reward.reward-display-name", "&a&lLevel 1 Reward");
			ArrayList<String> s = new ArrayList<>();
			s.add("&eThis is a test reward");
			s.add("&eRequires Level 1 to unlock");
			rewards.getConfig().addDefault("Rewards.test-reward.reward-lore", s);
			ArrayList<String> e = new ArrayList<>();
			e.add("give %player% stone 1");
			rewards.getConfig().addDefault("Rewards.test-reward.commands", e);
		}

		rewards.getConfig().options().copyDefaults(true);
		rewards.save();

		// GLOBAL REWARDS ------------------------

		globalrewards = new globalrewards(new File(this.getDataFolder() + "/globalrewards/data.yml"));
		globalrewards.save();

		if (!globalrewards.getConfig().contains("Rewards")) {
			globalrewards.getConfig().addDefault("Rewards.test-reward.required-level", 1);
			globalrewards.getConfig().addDefault("Rewards.test-reward.reward-display-name", "&a&lLevel 1 Reward");
			ArrayList<String> s = new ArrayList<>();
			s.add("&eThis is a test reward");
			s.add("&eRequires Level 1 to unlock");
			globalrewards.getConfig().addDefault("Rewards.test-reward.reward-lore", s);
			ArrayList<String> e = new ArrayList<>();
			e.add("give %player% stone 1");
			globalrewards.getConfig().addDefault("Rewards.test-reward.commands", e);
		}

		globalrewards.getConfig().options().copyDefaults(true);
		globalrewards.save();

		// copyDefaults is switched on before the addDefault calls, and saveConfig at the end
		// writes every default key the file lacks.
		getConfig().options().copyDefaults(true);

		getConfig().addDefault("progress-bar-length", 10);
		getConfig().addDefault("progress-bar-1", "&a:");
		getConfig().addDefault("progress-bar-2", "&c:");

		getConfig().addDefault("enable-global-rewards", true);
		getConfig().addDefault("globalrewards-is-disabled", "&cGlobal rewards is disabled!");

		getConfig().addDefault("enable-normal-rewards", true);
		getConfig().addDefault("normalrewards-is-disabled", "&cNormal rewards is disabled!");

		getConfig().addDefault("enable-earn-xp-message", true);
		getConfig().addDefault("earn-xp-message", "&bYou have recieved &e%xp% &bxp!");

		getConfig().addDefault("MySQL.enabled", false);
		getConfig().addDefault("MySQL.host", "localhost");
		getConfig().addDefault("MySQL.port", "3306");
		getConfig().addDefault("MySQL.database", "testdb");
		getConfig().addDefault("MySQL.username", "root");
		getConfig().addDefault("MySQL.password", "");

		getConfig().addDefault("close-prepared-statements-after-updating-data", true);
		getConfig().addDefault("close-sql-statements-after", 5);

		// Item ids and durabilities are numbers. The click handlers turn them into materials with
		// Material.getMaterial(int).
		getConfig().addDefault("Item.unclaimed-reward-item-id", 342);
		getConfig().addDefault("Item.unclaimed-reward-item-durability", 0);
		getConfig().addDefault("Item.claimed-reward-item-id", 328);
		getConfig().addDefault("Item.claimed-reward-item-durability", 0);

		getConfig().addDefault("Lore.claimed-reward-item-lore", "&cYou have claimed this reward!");
		getConfig().addDefault("Lore.unclaimed-reward-item-lore", "&aYou have not claimed this reward!");
		getConfig().addDefault("Lore.you-cant-claim-this-reward", "&cYou can't claim this reward you need more levels!");

		getConfig().addDefault("GUI.title", "Rewards");
		getConfig().addDefault("GUI.next-page", "&aNext Page");
		getConfig().addDefault("GUI.next-page-item-id", 160);
		getConfig().addDefault("GUI.next-page-item-durability", 5);
		getConfig().addDefault("GUI.previous-page", "&cPrevious Page");
		getConfig().addDefault("GUI.previous-page-item-id", 160);
		getConfig().addDefault("GUI.previous-page-item-durability", 14);
		getConfig().addDefault("GUI.frame-id", 160);
		getConfig().addDefault("GUI.frame-durability", 10);

		getConfig().addDefault("GlobalGUI.title", "Global Rewards");
		getConfig().addDefault("GlobalGUI.next-page", "&aNext Page");
		getConfig().addDefault("GlobalGUI.next-page-item-id", 160);
		getConfig().addDefault("GlobalGUI.next-page-item-durability", 5);
		getConfig().addDefault("GlobalGUI.previous-page", "&cPrevious Page");
		getConfig().addDefault("GlobalGUI.previous-page-item-id", 160);
		getConfig().addDefault("GlobalGUI.previous-page-item-durability", 14);
		getConfig().addDefault("GlobalGUI.frame-id", 160);
		getConfig().addDefault("GlobalGUI.frame-durability", 10);

		getConfig().addDefault("no-available-rewards", "&cThere are no available rewards!");
		getConfig().addDefault("not-enough-levels",
				"&cYou dont have enough levels to unlock this &e%reward% &creward, you need &a%levels% &clevels to unlock it!");
		getConfig().addDefault("Unlock-Message.already-unlocked", "&cYou have already unlocked this reward!");
		getConfig().addDefault("Unlock-Message.unlocked", "&aYou have unlocked &e%reward% &areward!");
		getConfig().addDefault("player-is-offline", "&cThat player is not online!");

		// These keys decide whether the menu closes after each of the three click outcomes. Both
		// click handlers read the same keys.
		getConfig().addDefault("CloseInvetory.on-reward-unlock", false);
		getConfig().addDefault("CloseInvetory.on-reward-already-unlocked", true);
		getConfig().addDefault("CloseInvetory.on-not-enough-levels", true);

		getConfig().addDefault("Sounds.enabled", false);
		getConfig().addDefault("Sounds.unlock-sound", "insert-sound-here");
		getConfig().addDefault("Sounds.unlock-sound-pitch-1", 1);
		getConfig().addDefault("Sounds.unlock-sound-pitch-2", 1);
		getConfig().addDefault("Sounds.already-unlocked-sound", "insert-sound-here");
		getConfig().addDefault("Sounds.already-unlocked-sound-pitch-1", 1);
		getConfig().addDefault("Sounds.already-unlocked-sound-pitch-2", 1);
		getConfig().addDefault("Sounds.dont-have-enough-levels", "insert-sound-here");
		getConfig().addDefault("Sounds.dont-have-enough-levels-pitch-1", 1);
		getConfig().addDefault("Sounds.dont-have-enough-levels-pitch-2", 1);

		getConfig().addDefault("whitelisted-worlds-enabled", false);

		// For list keys, the current list from the file gets the default lines appended and is
		// then set as the default. Because a value in the file wins over a default, these lines
		// appear only when the key is missing.
		List<String> v = getConfig().getStringList("xp-progress-whitelisted-worlds");
		v.add("world");
		getConfig().addDefault("xp-progress-whitelisted-worlds", v);

		List<String> xx = getConfig().getStringList("help-message");
		xx.add("&a&m---------------------------------------");
		xx.add("&a&lCommands List");
		xx.add("&e/networklevels &7| &fMain command for help messages");
		xx.add("&e/networklevels rewards &7| &fTo open the rewards GUI");
		xx.add("&e/networklevels globalrewards &7| &fTo open global rewards GUI");
		xx.add("&e/networklevels stats &7| &fTo view your level stats");
		xx.add("&e/networklevels stats <player> &7| &fSee other players stats");
		xx.add("&e/networklevels about &7| &fAbout the plugin");
		xx.add("&e/networklevels admin &7| &fTo view admin commands");
		xx.add("&a&m---------------------------------------");
		getConfig().addDefault("help-message", xx);

		List<String> xx1 = getConfig().getStringList("admin-help-message");
		xx1.add("&a&m---------------------------------------");
		xx1.add("&a&lCommands List");
		xx1.add("&e/networklevels admin &7| &fMain command for admin help messages");
		xx1.add("&e/networklevels reset <player> &7| &fReset all data of an online player");
		xx1.add("&e/networklevels addxp <player> <amount> &7| &fAdd a specific amount of xp for a player");
		xx1.add("&e/networklevels addrandomxp <player> <amount-1> <amount-2> &7| &fTo add random amount of xp between 2 numbers");
		xx1.add("&e/networklevels setxp <player> <amount> &7| &fSet the amount of the xp for a player");
		xx1.add("&e/networklevels removexp <player> <amount> &7| &fRemove a specific amount of xp from a player");
		xx1.add("&e/networklevels addlevel <player> <amount> &7| &fAdd a specific amount of levels for a player");
		xx1.add("&e/networklevels setlevel <player> <amount> &7| &fSet the amount of the levels for a player");
		xx1.add("&e/networklevels removelevel <player> <amount> &7| &fRemove a specific amount of levels from a player");
		xx1.add("&e/networklevels reload &7| &fReloads all config files");
		xx1.add("&a&m---------------------------------------");
		getConfig().addDefault("admin-help-message", xx1);

		List<String> x = getConfig().getStringList("levelup-message");
		x.add("&a&m---------------------------------------");
		x.add("&a&lLEVELUP!!");
		x.add("");
		x.add("&eCurrent Level: &f%level%");
		x.add("&eNext Level: &f%nextlevel%");
		x.add("&eProgress: &f%percent%% &7/ %progress%");
		x.add("");
		x.add("&eCurrent XP: &f%xp%");
		x.add("&eRequired XP to levelup: &f%xprequired%");
		x.add("&a&m---------------------------------------");
		getConfig().addDefault("levelup-message", x);

		List<String> x1 = getConfig().getStringList("max-level-message");
		x1.add("&a&m---------------------------------------");
		x1.add("&a&lMAX LEVEL REACHED");
		x1.add("");
		x1.add("&eCurrent Level: &f%level%");
		x1.add("&eCurrent XP: &f%xp%");
		x1.add("&a&m---------------------------------------");
		getConfig().addDefault("max-level-message", x1);

		List<String> xv = getConfig().getStringList("self-stats-level-not-max-message");
		xv.add("&a&m---------------------------------------");
		xv.add("&a&lStats");
		xv.add("");
		xv.add("&eCurrent Level: &f%level%");
		xv.add("&eNext Level: &f%nextlevel%");
		xv.add("&eProgress: &f%percent%% &7/ %progress%");
		xv.add("");
		xv.add("&eCurrent XP: &f%xp%");
		xv.add("&eRequired XP to levelup: &f%xprequired%");
		xv.add("&a&m---------------------------------------");
		getConfig().addDefault("self-stats-level-not-max-message", xv);

		List<String> x11 = getConfig().getStringList("self-stats-level-max-message");
		x11.add("&a&m---------------------------------------");
		x11.add("&a&lStats");
		x11.add("&eLevel: &f&lMAX");
		x11.add("&eCurrent Level: &f%level%");
		x11.add("&eCurrent XP: &f%xp%");
		x11.add("&a&m---------------------------------------");
		getConfig().addDefault("self-stats-level-max-message", x11);

		List<String> xv1 = getConfig().getStringList("other-stats-level-not-max-message");
		xv1.add("&a&m---------------------------------------");
		xv1.add("&a&lStats of [%name%]");
		xv1.add("");
		xv1.add("&eCurrent Level: &f%level%");
		xv1.add("&eNext Level: &f%nextlevel%");
		xv1.add("&eProgress: &f%percent%% &7/ %progress%");
		xv1.add("");
		xv1.add("&eCurrent XP: &f%xp%");
		xv1.add("&eRequired XP to levelup: &f%xprequired%");
		xv1.add("&a&m---------------------------------------");
		getConfig().addDefault("other-stats-level-not-max-message", xv1);

		List<String> x111 = getConfig().getStringList("other-stats-level-max-message");
		x111.add("&a&m---------------------------------------");
		x111.add("&a&lStats of [%name%]");
		x111.add("&eLevel: &f&lMAX");
		x111.add("&eCurrent Level: &f%level%");
		x111.add("&eCurrent XP: &f%xp%");
		x111.add("&a&m---------------------------------------");
		getConfig().addDefault("other-stats-level-max-message", x111);

		saveConfig();

		// The connection is opened only here, from the saved config. Turning MySQL.enabled on
		// later and running reload does not connect.
		if (getConfig().getBoolean("MySQL.enabled")) {

			final String host = this.getConfig().getString("MySQL.host");
			final String port = this.getConfig().getString("MySQL.port");
			final String database = this.getConfig().getString("MySQL.database");
			final String username = this.getConfig().getString("MySQL.username");
			final String password = this.getConfig().getString("MySQL.password");

			sql = new MySQL(host, port, database, username, password);

		}

		// Initial fill of store and store2. reload repeats these steps after clearing the maps.
		if (rewards.getConfig().getConfigurationSection("Rewards") != null && rewards.getConfig().contains("Rewards")) {
			for (String s : rewards.getConfig().getConfigurationSection("Rewards").getKeys(false)) {
				store.put(FormatText(rewards.getConfig().getString("Rewards." + s + ".reward-display-name")), s);
			}
		}

		if (globalrewards.getConfig().getConfigurationSection("Rewards") != null && globalrewards.getConfig().contains("Rewards")) {
			for (String s : globalrewards.getConfig().getConfigurationSection("Rewards").getKeys(false)) {
				store2.put(FormatText(globalrewards.getConfig().getString("Rewards." + s + ".reward-display-name")), s);
			}
		}

		// Placeholder support is registered only when the matching plugin is installed.
		if (Bukkit.getServer().getPluginManager().getPlugin("MVdWPlaceholderAPI") != null) {
			new Mvdw(this);
		}

		if (Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
			new PlaceholderHook(this, "networklevels").hook();
		}

		// registers online players and pushes loaded data every 3 seconds
		new BukkitRunnable() {

			@Override
			public void run() {

				// registerNewData returns early for names already in registered, so each online
				// player is handled once per session.
				for (Player p : Bukkit.getOnlinePlayers()) {

					registerNewData(p);

				}

				// The timer first runs after 60 ticks and then every 60 ticks. Records whose
				// isloaded is false are skipped until it is set.
				for (PlayerData data : datalist) {

					if (data.isloaded && data != null) {
						data.UpdateData();
					}

				}

			}
		}.runTaskTimer(this, 20 * 3, 20 * 3);

	}

	/**
	 * Handles clicks in the normal rewards menu, which is recognized only by its title matching
	 * GUI.title. Page buttons open the neighbouring page. A reward item is claimed when the
	 * player's level is high enough and its key is not yet in the record's ids. Claiming adds the
	 * key, swaps the slot item, runs the reward's console commands and plays the optional sound.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {

		// The comparison against the formatted title ignores case, so any inventory with that
		// title is handled here.
		if (!e.getInventory().getTitle().equalsIgnoreCase(FormatText(getConfig().getString("GUI.title")))) {
			return;
		}

		// Clicks on real items are cancelled, so nothing can be taken from the menu. Clicks on
		// empty slots are not cancelled, and the next check ends the handler for them.
		if (e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR) {
			e.setCancelled(true);
		}

		if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) {
			return;
		}

		// e.getInventory() is the menu itself, so an item clicked in the player's own inventory
		// ends the handler here, unless an equal stack is also in the menu.
		if (!e.getInventory().contains(e.getCurrentItem())) {
			return;
		}

		Player p = (Player) e.getWhoClicked();

		// Material and durability come from GUI.next-page-item-id and
		// GUI.next-page-item-durability. A matching item in any other slot, or a click when no
		// menu is stored for the player, falls through to the reward lookup.
		if (e.getCurrentItem().getType() == Material.getMaterial(getConfig().getInt("GUI.next-page-item-id"))
				&& e.getCurrentItem().getDurability() == getConfig().getInt("GUI.next-page-item-durability")) {
			// Next-page buttons sit in slot 26 or 35, the last slot of the third or fourth row of
			// 9. Previous-page buttons sit in 18 or 27, the first slot of those rows. nextPage and
			// previousPage map the current page to the page to open.
			if ((e.getSlot() == 26 || e.getSlot() == 35)) {
				if (menus.containsKey(p.getName())) {
					p.openInventory(menus.get(p.getName()).nextPage.get(e.getInventory()));
					return;
				}
			}
		}

		if (e.getCurrentItem().getType() == Material.getMaterial(getConfig().getInt("GUI.previous-page-item-id"))
				&& e.getCurrentItem().getDurability() == getConfig().getInt("GUI.previous-page-item-durability")) {
			if ((e.getSlot() == 18 || e.getSlot() == 27)) {
				if (menus.containsKey(p.getName())) {
					p.openInventory(menus.get(p.getName()).previousPage.get(e.getInventory()));
					return;
				}
			}
		}

		// Rewards are found by the item's display name through store. Items without meta or
		// without a display name fall through, and nothing happens.
		if (e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
			if (store.containsKey(e.getCurrentItem().getItemMeta().getDisplayName())) {
				if (getPlayerData(p) != null) {

					PlayerData px = getPlayerData(p);

					// This is the unclaimed path. The claimed path below is a separate if, reached
					// only when this branch does not return.
					if (px.ids.contains(store.get(e.getCurrentItem().getItemMeta().getDisplayName())) == false) {

						// The required level is read fresh from the rewards file on each click. A
						// missing required-level reads as 0, so every player meets it.
						if (getPlayerData(p).getlevels() >= rewards.getConfig()
								.getInt("Rewards." + store.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".required-level")) {

							// The key is recorded first, so the checks below already see it as
							// claimed. The unclaimed contains test is false and the claimed one is
							// true, and the slot always gets the claimed item id, durability and
							// lore.
							px.ids.add(store.get(e.getCurrentItem().getItemMeta().getDisplayName()));

							// BARRIER is only a starting type. setType below replaces it with the
							// configured claimed material.
							ItemStack item = new ItemStack(Material.BARRIER, 1);
							ItemMeta meta = item.getItemMeta();

							meta.setDisplayName(FormatText(
									rewards.getConfig().getString("Rewards." + store.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".reward-display-name")));

							// Lore lines from the reward definition are followed by a blank line
							// and the status line, and every line then goes through FormatText.
							List<String> lore = rewards.getConfig().getStringList("Rewards." + store.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".reward-lore");
							List<String> coloredLore = new ArrayList<>();

							if (getPlayerData(p) != null) {

								if (getPlayerData(p).getlevels() >= rewards.getConfig()
										.getInt("Rewards." + store.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".required-level")) {

									if (getPlayerData(p).ids.contains(store.get(e.getCurrentItem().getItemMeta().getDisplayName())) == false) {

										item.setType(Material
												.getMaterial(getConfig().getInt("Item.unclaimed-reward-item-id")));
										item.setDurability((short) getConfig().getInt("Item.unclaimed-reward-item-durability"));

										lore.add("");
										lore.add(FormatText(getConfig().getString("Lore.unclaimed-reward-item-lore")));

									}

									if (getPlayerData(p).ids.contains(store.get(e.getCurrentItem().getItemMeta().getDisplayName())) == true) {

										item.setType(Material
												.getMaterial(getConfig().getInt("Item.claimed-reward-item-id")));
										item.setDurability((short) getConfig().getInt("Item.claimed-reward-item-durability"));

										lore.add("");
										lore.add(FormatText(getConfig().getString("Lore.claimed-reward-item-lore")));

									}

								} else {

									lore.add("");
									lore.add(FormatText(getConfig().getString("Lore.you-cant-claim-this-reward")));

								}
							}

							for (String s : lore) {
								coloredLore.add(FormatText(s));
							}

							meta.setLore(coloredLore);
							meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DESTROYS, ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_PLACED_ON, ItemFlag.HIDE_POTION_EFFECTS,
									ItemFlag.HIDE_UNBREAKABLE);
							item.setItemMeta(meta);

							// Replaces the clicked slot in place, so the menu shows the claim
							// without being rebuilt.
							e.getInventory().setItem(e.getSlot(), item);

							// %reward% is filled with the reward key, not with its display name.
							p.sendMessage(FormatText(getConfig().getString("Unlock-Message.unlocked").replaceAll("%reward%", store.get(e.getCurrentItem().getItemMeta().getDisplayName()))));

							List<String> commands = rewards.getConfig()
									.getStringList("Rewards." + store.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".commands");

							for (String s : commands) {
								// Each command runs as the console, with %player% replaced by the
								// clicker's name, in the order listed in the file.
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), s.replaceAll("%player%", p.getName()));
							}

							if (getConfig().getBoolean("Sounds.enabled")) {
								// With Sounds.enabled on, the configured names must be Sound
								// constant names, because Sound.valueOf throws
								// IllegalArgumentException for anything else. The pitch-1 value is
								// passed as the volume and pitch-2 as the pitch.
								p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("Sounds.unlock-sound")),
										getConfig().getInt("Sounds.unlock-sound-pitch-1"), getConfig().getInt("Sounds.unlock-sound-pitch-2"));
							}

							if (getConfig().getBoolean("CloseInvetory.on-reward-unlock")) {
								p.closeInventory();
							}

							// Returning here stops the already-claimed branch below, which would
							// now match, from also firing on this click.
							return;

						} else {
							// When the level is too low, the message shows the required level and
							// the reward key. The handler then continues to the claimed check,
							// which is false because the key was not added.
							p.sendMessage(FormatText(getConfig().getString("not-enough-levels")
									.replaceAll("%levels%",
											String.valueOf(rewards.getConfig()
													.getInt("Rewards." + store.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".required-level")))
									.replaceAll("%reward%", store.get(e.getCurrentItem().getItemMeta().getDisplayName()))));

							if (getConfig().getBoolean("Sounds.enabled")) {
								p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("Sounds.dont-have-enough-levels")),
										getConfig().getInt("Sounds.dont-have-enough-levels-pitch-1"), getConfig().getInt("Sounds.dont-have-enough-levels-pitch-2"));
							}
							if (getConfig().getBoolean("CloseInvetory.on-not-enough-levels")) {
								p.closeInventory();
							}

						}

					}

					// When the reward was already claimed, only a message, an optional sound and
					// an optional close follow, and no commands run.
					if (px.ids.contains(store.get(e.getCurrentItem().getItemMeta().getDisplayName())) == true) {
						p.sendMessage(FormatText(getConfig().getString("Unlock-Message.already-unlocked")));

						if (getConfig().getBoolean("Sounds.enabled")) {
							p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("Sounds.already-unlocked-sound")),
									getConfig().getInt("Sounds.already-unlocked-sound-pitch-1"), getConfig().getInt("Sounds.already-unlocked-sound-pitch-2"));
						}

						if (getConfig().getBoolean("CloseInvetory.on-reward-already-unlocked")) {
							p.closeInventory();
						}

						return;
					}

				}
			}
		}

	}

	// SECOND MENU

	@EventHandler
	public void onInventoryClick2(InventoryClickEvent e) {

		// Mirrors onInventoryClick for the global rewards menu. It uses the GlobalGUI keys for the
		// title and page buttons, globalMenus for paging, store2 and the globalrewards file for
		// rewards, and ids2 for claims. The Item, Lore, Sounds and CloseInvetory keys are shared
		// with the normal menu. Both handlers see every click, and the title test decides which
		// one acts.
		if (!e.getInventory().getTitle().equalsIgnoreCase(FormatText(getConfig().getString("GlobalGUI.title")))) {
			return;
		}

		if (e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR) {
			e.setCancelled(true);
		}

		if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) {
			return;
		}

		if (!e.getInventory().contains(e.getCurrentItem())) {
			return;
		}

		Player p = (Player) e.getWhoClicked();

		if (e.getCurrentItem().getType() == Material.getMaterial(getConfig().getInt("GlobalGUI.next-page-item-id"))
				&& e.getCurrentItem().getDurability() == getConfig().getInt("GlobalGUI.next-page-item-durability")) {
			if ((e.getSlot() == 26 || e.getSlot() == 35)) {
				if (globalMenus.containsKey(p.getName())) {
					p.openInventory(globalMenus.get(p.getName()).nextPage.get(e.getInventory()));
					return;
				}
			}
		}

		if (e.getCurrentItem().getType() == Material.getMaterial(getConfig().getInt("GlobalGUI.previous-page-item-id"))
				&& e.getCurrentItem().getDurability() == getConfig().getInt("GlobalGUI.previous-page-item-durability")) {
			if ((e.getSlot() == 18 || e.getSlot() == 27)) {
				if (globalMenus.containsKey(p.getName())) {
					p.openInventory(globalMenus.get(p.getName()).previousPage.get(e.getInventory()));
					return;
				}
			}
		}

		if (e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
			if (store2.containsKey(e.getCurrentItem().getItemMeta().getDisplayName())) {
				if (getPlayerData(p) != null) {

					PlayerData px = getPlayerData(p);

					if (px.ids2.contains(store2.get(e.getCurrentItem().getItemMeta().getDisplayName())) == false) {

						if (getPlayerData(p).getlevels() >= globalrewards.getConfig()
								.getInt("Rewards." + store2.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".required-level")) {

							// Claims land in ids2, which is saved only to the data YAML file, in
							// either storage mode.
							px.ids2.add(store2.get(e.getCurrentItem().getItemMeta().getDisplayName()));

							ItemStack item = new ItemStack(Material.BARRIER, 1);
							ItemMeta meta = item.getItemMeta();

							meta.setDisplayName(FormatText(globalrewards.getConfig()
									.getString("Rewards." + store2.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".reward-display-name")));

							List<String> lore = globalrewards.getConfig()
									.getStringList("Rewards." + store2.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".reward-lore");
							List<String> coloredLore = new ArrayList<>();

							if (getPlayerData(p) != null) {

								if (getPlayerData(p).getlevels() >= globalrewards.getConfig()
										.getInt("Rewards." + store2.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".required-level")) {

									if (getPlayerData(p).ids2.contains(store2.get(e.getCurrentItem().getItemMeta().getDisplayName())) == false) {

										item.setType(Material
												.getMaterial(getConfig().getInt("Item.unclaimed-reward-item-id")));
										item.setDurability((short) getConfig().getInt("Item.unclaimed-reward-item-durability"));

										lore.add("");
										lore.add(FormatText(getConfig().getString("Lore.unclaimed-reward-item-lore")));

									}

									if (getPlayerData(p).ids2.contains(store2.get(e.getCurrentItem().getItemMeta().getDisplayName())) == true) {

										item.setType(Material
												.getMaterial(getConfig().getInt("Item.claimed-reward-item-id")));
										item.setDurability((short) getConfig().getInt("Item.claimed-reward-item-durability"));

										lore.add("");
										lore.add(FormatText(getConfig().getString("Lore.claimed-reward-item-lore")));

									}

								} else {

									lore.add("");
									lore.add(FormatText(getConfig().getString("Lore.you-cant-claim-this-reward")));

								}
							}

							for (String s : lore) {
								coloredLore.add(FormatText(s));
							}

							meta.setLore(coloredLore);
							meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DESTROYS, ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_PLACED_ON, ItemFlag.HIDE_POTION_EFFECTS,
									ItemFlag.HIDE_UNBREAKABLE);
							item.setItemMeta(meta);

							e.getInventory().setItem(e.getSlot(), item);

							p.sendMessage(FormatText(getConfig().getString("Unlock-Message.unlocked").replaceAll("%reward%", store2.get(e.getCurrentItem().getItemMeta().getDisplayName()))));

							List<String> commands = globalrewards.getConfig()
									.getStringList("Rewards." + store2.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".commands");

							for (String s : commands) {
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), s.replaceAll("%player%", p.getName()));
							}

							if (getConfig().getBoolean("Sounds.enabled")) {
								p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("Sounds.unlock-sound")),
										getConfig().getInt("Sounds.unlock-sound-pitch-1"), getConfig().getInt("Sounds.unlock-sound-pitch-2"));
							}

							if (getConfig().getBoolean("CloseInvetory.on-reward-unlock")) {
								p.closeInventory();
							}

							return;

						} else {
							p.sendMessage(FormatText(getConfig().getString("not-enough-levels")
									.replaceAll("%levels%",
											String.valueOf(globalrewards.getConfig()
													.getInt("Rewards." + store2.get(e.getCurrentItem().getItemMeta().getDisplayName()) + ".required-level")))
									.replaceAll("%reward%", store2.get(e.getCurrentItem().getItemMeta().getDisplayName()))));

							if (getConfig().getBoolean("Sounds.enabled")) {
								p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("Sounds.dont-have-enough-levels")),
										getConfig().getInt("Sounds.dont-have-enough-levels-pitch-1"), getConfig().getInt("Sounds.dont-have-enough-levels-pitch-2"));
							}
							if (getConfig().getBoolean("CloseInvetory.on-not-enough-levels")) {
								p.closeInventory();
							}

						}

					}

					if (px.ids2.contains(store2.get(e.getCurrentItem().getItemMeta().getDisplayName())) == true) {
						p.sendMessage(FormatText(getConfig().getString("Unlock-Message.already-unlocked")));

						if (getConfig().getBoolean("Sounds.enabled")) {
							p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("Sounds.already-unlocked-sound")),
									getConfig().getInt("Sounds.already-unlocked-sound-pitch-1"), getConfig().getInt("Sounds.already-unlocked-sound-pitch-2"));
						}

						if (getConfig().getBoolean("CloseInvetory.on-reward-already-unlocked")) {
							p.closeInventory();
						}

						return;
					}

				}
			}
		}

	}

	/**
	 * Saving and removal on quit both go through removePlayerData.
	 */
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		removePlayerData(e.getPlayer());
	}

	/**
	 * Runs on each timer tick for each online player. A PlayerData is constructed only when no
	 * record is stored under the name, and the new object is not kept here.
	 */
	public void registerNewData(Player p) {

		if (registered.contains(p.getName())) {
			return;
		}

		// registered holds who has been registered, so the 3-second timer skips players already
		// handled. removePlayerData clears the entry on quit.
		registered.add(p.getName());

		if (!pdata.containsKey(p.getName())) {
			new PlayerData(this, p);
		}

	}

	public String removeLast(String s) {
		return s.replaceAll(s.substring(s.length() - 1), "");
	}

	/**
	 * Order matters: the save calls read the record through getPlayerData, so it must still be in
	 * pdata while they run. The record leaves datalist and pdata only afterwards. Removing the
	 * name from registered lets a player who rejoins be registered again.
	 */
	public void removePlayerData(Player p) {

		if (registered.contains(p.getName())) {
			registered.remove(p.getName());
		}

		if (!pdata.containsKey(p.getName())) {
			return;
		}

		PlayerData data = pdata.get(p.getName());

		if (data != null) {

			if (!getConfig().getBoolean("MySQL.enabled")) {
				setNonSQLData(data.p, data.getlevels(), data.getxp());
			}

			if (getConfig().getBoolean("MySQL.enabled")) {

				String kitname = "";
				if (data.ids != null && data.ids.size() > 0) {
					kitname = String.join(", ", data.ids);
				}

				// The level, xp and joined ids are passed as values, so the asynchronous update
				// never reads the record after it is removed below.
				setSQLData(data.p, data.getlevels(), data.getxp(), kitname.replaceAll(" ", ""));

			}

			if (datalist.contains(data)) {
				datalist.remove(data);
			}

			pdata.remove(p.getName());

		}

	}

	/**
	 * Writes level, xp, reward ids and global reward ids under the dash-less UUID, and saves the
	 * whole data file on each call. It reads the record through getPlayerData, so the record must
	 * exist, and it writes nothing while isloaded is false.
	 */
	public void setNonSQLData(Player p, int level, int xp) {

		if (getPlayerData(p).isloaded == false) {
			return;
		}

		data.getConfig().set("Level." + p.getUniqueId().toString().replace("-", "") + ".level", level);
		data.getConfig().set("Xp." + p.getUniqueId().toString().replace("-", "") + ".xp", xp);
		data.getConfig().set("Rewards." + p.getUniqueId().toString().replace("-", ""), getPlayerData(p).ids);
		data.getConfig().set("GlobalRewards." + p.getUniqueId().toString().replace("-", ""), getPlayerData(p).ids2);
		data.save();

	}

	/**
	 * Schedules the UPDATE for this player's row on another thread and writes the global reward
	 * ids to the data file right away, on the calling thread. It skips everything when there is no
	 * open connection or the record is not loaded. An UPDATE changes nothing when the row is
	 * missing, and loadPlayer inserts a row for new players so there is one to change.
	 */
	public void setSQLData(Player p, final int level, final int xp, final String ids) {
		try {
			if (sql == null || sql.getConnection().isClosed()) {
				return;
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		// getPlayerData(p) must not be null here. removePlayerData calls this before removing the
		// record.
		if (getPlayerData(p).isloaded == false) {
			return;
		}

		new BukkitRunnable() {

			@Override
			public void run() {

				Connection connection = sql.getConnection();
				PreparedStatement update;
				try {
					update = connection.prepareStatement("UPDATE NetworkLevelsData SET level = ?, xp = ?, rewards = ? WHERE playeruuid = ?");
					update.setInt(1, level);
					update.setInt(2, xp);
					update.setString(3, ids);
					update.setString(4, p.getUniqueId().toString().replace("-", ""));
					update.executeUpdate();

					ClosePreparedStatement(update);
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}
		}.runTaskAsynchronously(this);

		// global rewards are always kept in the local data file
		data.getConfig().set("GlobalRewards." + p.getUniqueId().toString().replace("-", ""), getPlayerData(p).ids2);
		data.save();

	}

	/**
	 * Performs the same write as setSQLData, but the UPDATE runs on the calling thread and has
	 * finished when this returns, so it is done before onDisable closes the connection.
	 */
	public void setSQLDataInstantly(Player p, final int level, final int xp, final String ids) {

		try {
			if (sql == null || sql.getConnection().isClosed()) {
				return;
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		if (getPlayerData(p).isloaded == false) {
			return;
		}

		Connection connection = sql.getConnection();
		PreparedStatement update;

		try {

			update = connection.prepareStatement("UPDATE NetworkLevelsData SET level = ?, xp = ?, rewards = ? WHERE playeruuid = ?");
			update.setInt(1, level);
			update.setInt(2, xp);
			update.setString(3, ids);
			update.setString(4, p.getUniqueId().toString().replace("-", ""));
			update.executeUpdate();

		} catch (SQLException e) {

			e.printStackTrace();

		}

		// global rewards are always kept in the local data file
		data.getConfig().set("GlobalRewards." + p.getUniqueId().toString().replace("-", ""), getPlayerData(p).ids2);
		data.save();

	}

}
