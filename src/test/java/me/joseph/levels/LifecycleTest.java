/*
 * Follows the plugin through enable, join, the 60-tick update, level-ups, quit and disable. start
 * and stop restart it over the same data folder, ticks runs the scheduler and yaml reads the files
 * on disk. Edits that must be read at enable are written before start.
 */
package me.joseph.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Test;

/** Jobs 1-4: enable, join and load, the level bar and level-up, save. */
public class LifecycleTest extends ServerTestCase {

	@Test
	public void enableWritesConfigAndDataFiles() throws Exception {
		start();
		YamlConfiguration config = yaml("config.yml");
		assertEquals(10, config.getInt("progress-bar-length"));
		assertEquals("&cThat player is not online!", config.getString("player-is-offline"));
		assertEquals(Arrays.asList("world"), config.getStringList("xp-progress-whitelisted-worlds"));
		assertEquals(10, config.getStringList("levelup-message").size());
		assertFalse(config.getBoolean("MySQL.enabled"));
		assertTrue(file("data/data.yml").isFile());
		// The default thresholds for levels 1 to 5 are 0, 5, 10, 20 and 30 xp, which the other
		// tests' numbers rest on.
		for (int level = 1; level <= 5; level++) {
			assertEquals(new int[] { 0, 5, 10, 20, 30 }[level - 1], yaml("levels/data.yml").getInt("Levels." + level + ".xp-required"));
		}
		for (String rewards : Arrays.asList("rewards/data.yml", "globalrewards/data.yml")) {
			assertEquals(Arrays.asList("give %player% stone 1"), yaml(rewards).getStringList("Rewards.test-reward.commands"));
			assertEquals(1, yaml(rewards).getInt("Rewards.test-reward.required-level"));
		}

		// A second start keeps what the owner changed and adds nothing twice.
		edit("config.yml", "progress-bar-length", 20);
		// Setting Rewards to null drops the shipped test-reward, so only own remains.
		edit("rewards/data.yml", "Rewards", null);
		edit("rewards/data.yml", "Rewards.own.reward-display-name", "Own");
		stop();
		start();
		assertEquals(20, yaml("config.yml").getInt("progress-bar-length"));
		assertEquals(Arrays.asList("world"), yaml("config.yml").getStringList("xp-progress-whitelisted-worlds"));
		// After the restart only own is listed, so defaults are not added back to a file that
		// already has a Rewards section, and config keeps 20 and the world list.
		assertEquals("[own]", yaml("rewards/data.yml").getConfigurationSection("Rewards").getKeys(false).toString());
	}

	@Test
	public void timerRegistersOnceAndLoadsStoredData() throws Exception {
		// A Player made without joining supplies the uuid, so stored data can be written before
		// the plugin starts.
		Player steve = new Player("Steve", new World("world"));
		edit("data/data.yml", "Level." + uuid(steve) + ".level", 2);
		edit("data/data.yml", "Xp." + uuid(steve) + ".xp", 3);
		edit("data/data.yml", "Rewards." + uuid(steve), Arrays.asList("test-reward"));
		edit("data/data.yml", "GlobalRewards." + uuid(steve), Arrays.asList("global"));
		start();
		steve = server.join("Steve", "world");
		ticks(59);
		// Nothing is loaded in the first 59 ticks; the 60th runs the update that reads all four
		// stored values and sets the vanilla level to 2.
		assertNull(plugin.getPlayerData(steve));
		ticks(1);
		PlayerData data = plugin.getPlayerData(steve);
		assertEquals(2, (int) data.getlevels());
		assertEquals(3, (int) data.getxp());
		assertEquals(Arrays.asList("test-reward"), data.ids);
		assertEquals(Arrays.asList("global"), data.ids2);
		assertEquals(2, steve.getLevel());
		ticks(60);
		// Another 60 ticks add no second entry for the player.
		assertEquals(1, plugin.datalist.size());
	}

	@Test
	public void xpLevelsUpKeepingTheSurplusUpToMaxLevel() throws Exception {
		start();
		Player steve = join("Steve");
		// Levels.1 needs 0 xp, so the first update already levels a new player up.
		assertEquals(1, (int) plugin.getPlayerData(steve).getlevels());

		console("nl addxp Steve 7");
		String said = said(steve);
		assertTrue(said.contains("You have recieved 7 xp!"));
		// Level 1 plus 7 xp passes Levels.2 at 5, so Steve reaches level 2 with 7 - 5 = 2 xp,
		// which is 2 / 10 = 20% toward level 3.
		assertTrue(said.contains("LEVELUP!!\n\nCurrent Level: 2\nNext Level: 3\nProgress: 20% / "));
		assertTrue(said.contains("Current XP: 2\nRequired XP to levelup: 10"));
		assertEquals(2, (int) plugin.getPlayerData(steve).getxp());
		// Right after the level-up the vanilla bar shows 0.99; the next update sets it to 2 / 10 ×
		// 0.99 = 0.198.
		assertEquals(0.99f, steve.getExp(), 0.0001f);
		ticks(60);
		assertEquals(2, steve.getLevel());
		assertEquals(0.198f, steve.getExp(), 0.0001f);

		console("nl setlevel Steve 4");
		// Level 4 with 31 xp passes Levels.5 at 30, leaving 1 xp at level 5.
		console("nl setxp Steve 31");
		// Clears earlier messages so said holds only what this update sent.
		steve.messages.clear();
		ticks(60);
		assertEquals(5, (int) plugin.getPlayerData(steve).getlevels());
		assertTrue(said(steve).contains("MAX LEVEL REACHED\n\nCurrent Level: 5\nCurrent XP: 1"));
		ticks(60);
		// Level 5 is the highest, so later updates leave it there.
		assertEquals(5, (int) plugin.getPlayerData(steve).getlevels());
	}

	@Test
	public void quitAndDisableSaveWhatARestartReadsBack() throws Exception {
		start();
		Player steve = join("Steve");
		console("nl setlevel Steve 3");
		console("nl setxp Steve 4");
		plugin.getPlayerData(steve).ids.add("test-reward");
		plugin.getPlayerData(steve).ids2.add("test-reward");
		server.quit(steve);
		// Quit drops the player's data from memory after writing it to data/data.yml.
		assertNull(plugin.getPlayerData(steve));
		YamlConfiguration data = yaml("data/data.yml");
		assertEquals(3, data.getInt("Level." + uuid(steve) + ".level"));
		assertEquals(4, data.getInt("Xp." + uuid(steve) + ".xp"));
		assertEquals(Arrays.asList("test-reward"), data.getStringList("Rewards." + uuid(steve)));
		assertEquals(Arrays.asList("test-reward"), data.getStringList("GlobalRewards." + uuid(steve)));

		steve = join("Steve");
		assertEquals(3, (int) plugin.getPlayerData(steve).getlevels());
		console("nl addlevel Steve 1");
		// Stop saves the online player, so the added level reaches the restart as 4.
		stop();
		start();
		steve = join("Steve");
		assertEquals(4, (int) plugin.getPlayerData(steve).getlevels());
		assertEquals(4, (int) plugin.getPlayerData(steve).getxp());
		assertEquals(Arrays.asList("test-reward"), plugin.getPlayerData(steve).ids);
	}

	@Test
	public void vanillaBarOnlyInWhitelistedWorlds() throws Exception {
		edit("config.yml", "whitelisted-worlds-enabled", true);
		start();
		Player inWorld = join("Steve");
		// Only world is on the default whitelist, so the nether player is outside it.
		Player elsewhere = server.join("Alex", "world_nether");
		elsewhere.setLevel(7);
		ticks(60);
		assertEquals(1, inWorld.getLevel());
		assertEquals(7, elsewhere.getLevel());
		// The plug-in's own value is cleared outside the whitelist; other vanilla xp is left alone.
		elsewhere.setLevel(1);
		ticks(60);
		assertEquals(0, elsewhere.getLevel());
	}

	@Test
	public void progressBarFillsTowardTheNextLevel() throws Exception {
		start();
		Player steve = join("Steve");
		console("nl setlevel Steve 2");
		console("nl setxp Steve 5");
		// Level 2 with 5 of 10 xp fills 5 of the 10 cells.
		assertEquals(repeat("§a:", 5) + repeat("§c:", 5), plugin.getProgressBar(steve));
		console("nl setxp Steve 12");
		// 12 xp is more than the 10 needed, and the bar stops at 10 full cells.
		assertEquals(repeat("§a:", 10), plugin.getProgressBar(steve));
		console("nl setlevel Steve 5");
		assertEquals(repeat("§a:", 10), plugin.getProgressBar(steve));
		console("nl setlevel Steve 0");
		// Level 0 points at the 0 xp threshold of Levels.1 and gives an empty bar, as does a
		// player with no data.
		assertEquals("", plugin.getProgressBar(steve));
		assertEquals("", plugin.getProgressBar(server.join("Alex", "world")));
	}

	private static String repeat(String cell, int count) {
		return String.join("", java.util.Collections.nCopies(count, cell));
	}
}
