/*
 * Drives the /nl commands and both placeholder providers on a test server. Each test calls start()
 * to enable the plugin and adds players with join or op. Commands run either as a player with
 * type, whose reply text the tests compare, or as the console with console. Results are then
 * checked against the replies and the levels and xp from plugin.getPlayerData. The numbers below
 * are traced against the shipped levels file, where levels 1 to 5 need 0, 5, 10, 20 and 30 xp.
 */
package me.joseph.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.Test;

/** Jobs 5-15, 19 and 20: the /nl commands and the placeholders. */
public class CommandsTest extends ServerTestCase {

	@Test
	public void helpAboutAndAdminHelpUnderEachAlias() throws Exception {
		start();
		Player steve = join("Steve");
		// The help must end with the same text under each of the three labels, the mixed-case one
		// included.
		for (String label : new String[] { "nl", "networklevels", "NetworkLevel" }) {
			assertTrue(type(steve, label).endsWith("Created By ExampleDev\n\n---------------------------------------\nCommands List\n"
					+ "/networklevels | Main command for help messages\n/networklevels rewards | To open the rewards GUI\n"
					+ "/networklevels globalrewards | To open global rewards GUI\n/networklevels stats | To view your level stats\n"
					+ "/networklevels stats <player> | See other players stats\n/networklevels about | About the plugin\n"
					+ "/networklevels admin | To view admin commands\n---------------------------------------"));
		}
		assertTrue(type(steve, "nl about").endsWith("Network Levels\nAuthor: ExampleDev | Sam Sample\nPlugin Version: 1.0\n"
				+ "User: https://www.spigotmc.org/members/%%__USER__%%"));
		// A player who is not op gets no output at all from the admin help; after setOp the same
		// command lists the admin commands.
		assertEquals("", type(steve, "nl admin"));
		steve.setOp(true);
		String admin = type(steve, "nl admin");
		assertTrue(admin.contains("/networklevels removelevel <player> <amount> | Remove a specific amount of levels from a player"));
		// The admin help is 15 lines once split on newlines, so adding or dropping a command line
		// changes this count.
		assertEquals(15, admin.split("\n").length);
	}

	@Test
	public void statsOfSelfAndOthers() throws Exception {
		start();
		Player steve = join("Steve");
		join("Alex");
		console("nl setlevel Steve 2");
		console("nl setxp Steve 5");
		// Level 2 with 5 xp: level 3 needs 10 xp, so progress is 5 / 10 = 50% and the required xp
		// shown is 10.
		assertTrue(type(steve, "nl stats").contains("Stats\n\nCurrent Level: 2\nNext Level: 3\nProgress: 50% / ::::::::::\n\n"
				+ "Current XP: 5\nRequired XP to levelup: 10"));
		// Level 5 is the last level in the levels file, so stats switch to the MAX form with no
		// next level or progress.
		console("nl setlevel Steve 5");
		assertTrue(type(steve, "nl stats").contains("Stats\nLevel: MAX\nCurrent Level: 5\nCurrent XP: 5"));

		// Alex is at level 1 with no xp and the next level needs 5, so progress reads 0%.
		assertTrue(type(steve, "nl stats Alex").contains("Stats of [Alex]\n\nCurrent Level: 1\nNext Level: 2\nProgress: 0% / "));
		// The lower-case name still finds Steve, so the target lookup ignores case.
		assertTrue(type(server.getPlayer("Alex"), "nl stats steve").contains("Stats of [Steve]\nLevel: MAX\nCurrent Level: 5"));
		// An unknown name gets the offline reply instead of stats.
		assertEquals("That player is not online!", type(steve, "nl stats Nobody"));
	}

	@Test
	public void adminChangesXpAndLevelsWithConfirmation() throws Exception {
		start();
		Player admin = op("Admin");
		Player steve = join("Steve");
		// Each admin change is answered to the sender, and addxp also tells the target.
		assertEquals("You have added 3 xp to Steve!", type(admin, "nl addxp steve 3"));
		assertTrue(said(steve).startsWith("You have recieved 3 xp!"));
		assertEquals(3, (int) plugin.getPlayerData(steve).getxp());
		assertEquals("You have set 4 xp to Steve!", type(admin, "nl setxp Steve 4"));
		assertEquals("You have removed 1 xp from Steve!", type(admin, "nl removexp Steve 1"));
		// 3 added, set to 4, minus 1 leaves 3.
		assertEquals(3, (int) plugin.getPlayerData(steve).getxp());
		assertEquals("You have added 2 levels to Steve!", type(admin, "nl addlevel Steve 2"));
		// Steve starts at level 1 because Levels.1 needs 0 xp, so adding 2 gives 3.
		assertEquals(3, (int) plugin.getPlayerData(steve).getlevels());
		assertEquals("You have set 1 levels to Steve!", type(admin, "nl setlevel Steve 1"));
		assertEquals("You have removed 1 levels from Steve!", type(admin, "nl removelevel Steve 1"));
		// Set to 1, then minus 1 gives 0.
		assertEquals(0, (int) plugin.getPlayerData(steve).getlevels());
		// With both bounds at 2 the random amount can only be 2, so xp goes from 3 to 5.
		assertTrue(type(admin, "nl addrandomxp Steve 2 2").startsWith("You have added 2 xp to Steve!"));
		assertEquals(5, (int) plugin.getPlayerData(steve).getxp());
		for (String command : new String[] { "addxp", "setxp", "removexp", "addlevel", "setlevel", "removelevel", "reset", "addrandomxp" }) {
			// Builds each command with an offline name: reset takes no amount and addrandomxp
			// needs a second bound, so every form reaches the player lookup.
			String line = "nl " + command + " Nobody" + (command.equals("reset") ? "" : " 1") + (command.equals("addrandomxp") ? " 2" : "");
			assertEquals("That player is not online!", type(admin, line));
		}

		// A player who is no admin changes nothing and is told nothing.
		for (String command : new String[] { "addxp Steve 9", "setxp Steve 9", "setlevel Steve 9", "addrandomxp Steve 9 9", "reset Steve", "reload" }) {
			// Each of these, reload included, gives a non-op player empty output.
			assertEquals("", type(steve, "nl " + command));
		}
		assertEquals(5, (int) plugin.getPlayerData(steve).getxp());
		// Level 1, not 9, so the non-op setlevel was ignored; level 0 with 5 xp went up to level 1
		// because Levels.1 needs 0 xp, keeping all 5 xp.
		assertEquals(1, (int) plugin.getPlayerData(steve).getlevels());
	}

	@Test
	public void consoleChangesXpAndLevels() throws Exception {
		start();
		Player steve = join("Steve");
		console("nl addxp Steve 4");
		assertEquals("You have recieved 4 xp!", said(steve));
		console("nl addrandomxp Steve 3 3");
		// Steve at level 1 gets 4 then 3 xp, 7 in all; Levels.2 needs 5, so he reaches level 2 and
		// keeps 7 - 5 = 2 xp.
		assertEquals(3 + 4 - 5, (int) plugin.getPlayerData(steve).getxp());
		console("nl setxp Steve 1");
		console("nl addlevel Steve 2");
		// Level 2 plus 2 gives 4.
		assertEquals(4, (int) plugin.getPlayerData(steve).getlevels());
		console("nl setlevel Steve 3");
		console("nl removelevel Steve 1");
		console("nl removexp Steve 1");
		// Set to 3 minus 1 is 2; xp set to 1 minus 1 is 0.
		assertEquals(2, (int) plugin.getPlayerData(steve).getlevels());
		assertEquals(0, (int) plugin.getPlayerData(steve).getxp());
		// An offline target from the console is only required not to throw.
		console("nl addxp Nobody 4");
	}

	@Test
	public void removeClampsAtZero() throws Exception {
		start();
		Player admin = op("Admin");
		console("nl setxp Admin 7");
		// Removing 10 from 7 leaves 0, not -3.
		type(admin, "nl removexp Admin 10");
		assertEquals(0, (int) plugin.getPlayerData(admin).getxp());
		console("nl setxp Admin 7");
		console("nl removexp Admin 7");
		assertEquals(0, (int) plugin.getPlayerData(admin).getxp());
		console("nl setlevel Admin 3");
		// Levels clamp the same way: 3 minus 5 stops at 0.
		console("nl removelevel Admin 5");
		assertEquals(0, (int) plugin.getPlayerData(admin).getlevels());
		console("nl setlevel Admin 3");
		type(admin, "nl removelevel Admin 3");
		assertEquals(0, (int) plugin.getPlayerData(admin).getlevels());
	}

	@Test
	public void randomXpIsInclusiveOfBothBounds() throws Exception {
		start();
		Set<Integer> seen = new HashSet<>();
		// 500 draws from getRandom(5, 7) must hit 5, 6 and 7; the odds of missing one value by
		// chance are (2/3)^500, so a failure points at an excluded bound.
		for (int i = 0; i < 500; i++) {
			seen.add(plugin.getRandom(5, 7));
		}
		assertEquals(new HashSet<>(java.util.Arrays.asList(5, 6, 7)), seen);
	}

	@Test
	public void resetIsSavedOnQuit() throws Exception {
		start();
		Player admin = op("Admin");
		Player steve = join("Steve");
		console("nl setlevel Steve 3");
		console("nl setxp Steve 4");
		plugin.getPlayerData(steve).ids.add("test-reward");
		plugin.getPlayerData(steve).ids2.add("test-reward");
		// Reset clears level, xp and both claimed lists in memory; the file holds the cleared
		// values once quit writes them.
		assertEquals("Steve data has been reset successfully!", type(admin, "nl reset Steve"));
		server.quit(steve);
		// Data is stored under Level.<uuid>.level, Xp.<uuid>.xp, Rewards.<uuid> and
		// GlobalRewards.<uuid> in data/data.yml.
		assertEquals(0, yaml("data/data.yml").getInt("Level." + uuid(steve) + ".level"));
		assertEquals(0, yaml("data/data.yml").getInt("Xp." + uuid(steve) + ".xp"));
		assertTrue(yaml("data/data.yml").getStringList("Rewards." + uuid(steve)).isEmpty());
		assertTrue(yaml("data/data.yml").getStringList("GlobalRewards." + uuid(steve)).isEmpty());
	}

	@Test
	public void reloadReadsEditsFromDisk() throws Exception {
		start();
		Player admin = op("Admin");
		// These edits reach disk only; until reload the op at level 1 still sees the old Levels.2
		// threshold of 5.
		edit("levels/data.yml", "Levels.2.xp-required", 100);
		edit("config.yml", "self-stats-level-not-max-message", java.util.Arrays.asList("&eNeed %xprequired%"));
		edit("rewards/data.yml", "Rewards.test-reward.reward-display-name", "&bRenamed");
		assertTrue(type(admin, "nl stats").contains("Required XP to levelup: 5"));
		assertEquals("Config has been reloaded successfully!", type(admin, "nl reload"));
		// After reload the self-stats message is the single edited line, with %xprequired% now
		// 100.
		assertEquals("Need 100", type(admin, "nl stats"));
		// store maps a normal reward's formatted display name to its key and store2 does the same
		// for global rewards; only the normal file was edited, so the old name leaves store but
		// stays in store2.
		assertEquals("test-reward", plugin.store.get("§bRenamed"));
		assertFalse(plugin.store.containsKey("§a§lLevel 1 Reward"));
		assertEquals("test-reward", plugin.store2.get("§a§lLevel 1 Reward"));
	}

	@Test
	public void placeholderApiPlaceholders() throws Exception {
		start();
		Player steve = join("Steve");
		console("nl setlevel Steve 2");
		console("nl setxp Steve 5");
		// Level 2, 5 xp: next level 3, 5 / 10 = 50%, 10 required, and a 10-cell bar with 5 green
		// and 5 red cells.
		assertEquals("2 3 50 5 10 §a:§a:§a:§a:§a:§c:§c:§c:§c:§c:", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(steve,
				"%networklevels_level% %networklevels_nextlevel% %networklevels_percentage% %networklevels_xp% %networklevels_xprequired% %networklevels_progress%"));
		// An identifier the plugin does not handle is left as written.
		assertEquals("%networklevels_other%", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(steve, "%networklevels_other%"));
		// A player joined with server.join and no ticks run has no data yet, so each value is 0
		// and the bar is empty.
		assertEquals("0 0 0 0 0 ", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(server.join("Alex", "world"),
				"%networklevels_level% %networklevels_nextlevel% %networklevels_percentage% %networklevels_xp% %networklevels_xprequired% %networklevels_progress%"));
	}

	@Test
	public void mvdwPlaceholders() throws Exception {
		start();
		Player steve = join("Steve");
		console("nl setlevel Steve 2");
		console("nl setxp Steve 5");
		String text = "{networklevels-level} {networklevels-nextlevel} {networklevels-percentage} {networklevels-xp} {networklevels-xprequired} {networklevels-progress}";
		assertEquals("2 3 50 5 10 §a:§a:§a:§a:§a:§c:§c:§c:§c:§c:", be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(steve, text));
		// Without player data each placeholder of this provider reads Data needed.
		assertEquals("Data needed Data needed Data needed Data needed Data needed Data needed",
				be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(server.join("Alex", "world"), text));
	}

	@Test
	public void percentageIsZeroForAMissingOrZeroThreshold() throws Exception {
		start();
		Player steve = join("Steve");
		console("nl setlevel Steve 0");
		console("nl setxp Steve 3");
		String placeholders = "%networklevels_percentage% {networklevels-percentage}";
		// The inner call fills the %...% forms and the outer the {...} form; level 0 makes
		// Levels.1, at 0 xp, the next threshold, and both give 0 rather than dividing by it.
		assertEquals("0 0", be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(steve, me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(steve, placeholders)));
		// The stats bar is empty for the same reason.
		assertTrue(type(steve, "nl stats").contains("Progress: 0% / \n"));
		console("nl setlevel Steve 5");
		// At level 5 there is no Levels.6, and the missing threshold also gives 0.
		assertEquals("0 0", be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(steve, me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(steve, placeholders)));
	}
}
