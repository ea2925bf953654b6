/*
 * Opens the reward menus with nl rewards and nl globalrewards, reads the open inventory and clicks
 * slots with server.click to check items, claims, paging and what is saved. Reward slots start at
 * 10 and run in rows of seven inside the frame. assertItem checks an item's type, durability and
 * name, and its lore and hide flags when lore is given.
 */
package me.joseph.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Jobs 16-18: the rewards menu, its clicks and the global rewards menu. */
public class RewardsTest extends ServerTestCase {

	@Test
	public void rewardsMenuShowsEachRewardByLevelAndClaim() throws Exception {
		// Edits written before start make rewards/data.yml hold only these two rewards, so
		// test-reward has no lore of its own.
		edit("rewards/data.yml", "Rewards.test-reward.required-level", 1);
		edit("rewards/data.yml", "Rewards.test-reward.reward-display-name", "&aFirst");
		edit("rewards/data.yml", "Rewards.high.required-level", 3);
		edit("rewards/data.yml", "Rewards.high.reward-display-name", "&aHigh");
		edit("rewards/data.yml", "Rewards.high.reward-lore", Arrays.asList("&eLine"));
		start();
		Player steve = join("Steve");
		plugin.getPlayerData(steve).ids.add("test-reward");
		type(steve, "nl rewards");
		Inventory menu = steve.getOpenInventory();
		assertEquals("Rewards", menu.getTitle());
		assertEquals(54, menu.getSize());
		// Slot 10 is reward 0: (1 + 0 / 7) × 9 + 1 + 0 % 7 = 10; Steve is level 1 and has claimed
		// it, so it shows the claimed item.
		assertItem(menu.getItem(10), Material.MINECART, 0, "§aFirst", "", "§cYou have claimed this reward!");
		// high needs level 3, so at level 1 it is a barrier; its own lore line comes before the
		// blank and the status line.
		assertItem(menu.getItem(11), Material.BARRIER, 0, "§aHigh", "§eLine", "", "§cYou can't claim this reward you need more levels!");
		assertItem(menu.getItem(0), Material.STAINED_GLASS_PANE, 10, null);
		// With a single page, slot 26 keeps the frame and no next-page link is recorded.
		assertItem(menu.getItem(26), Material.STAINED_GLASS_PANE, 10, null);
		assertNull(menu.getItem(12));
		// Menus are looked up by player name in plugin.menus.
		assertNull(plugin.menus.get("Steve").nextPage.get(menu));

		console("nl setlevel Steve 3");
		type(steve, "nl rewards");
		// At level 3 high becomes the unclaimed item.
		assertItem(steve.getOpenInventory().getItem(11), Material.STORAGE_MINECART, 0, "§aHigh", "§eLine", "", "§aYou have not claimed this reward!");
	}

	@Test
	public void claimingRunsCommandsAndMarksTheReward() throws Exception {
		start();
		// The edit comes after start, so rewards.reload() is needed for the new command to be
		// read.
		edit("rewards/data.yml", "Rewards.test-reward.commands", Arrays.asList("nl addxp %player% 2"));
		plugin.rewards.reload();
		Player steve = join("Steve");
		type(steve, "nl rewards");
		Inventory menu = steve.getOpenInventory();
		assertItem(menu.getItem(10), Material.STORAGE_MINECART, 0, "§a§lLevel 1 Reward", "§eThis is a test reward", "§eRequires Level 1 to unlock", "",
				"§aYou have not claimed this reward!");
		server.click(steve, 10);
		// The reward's command runs with %player% replaced, so Steve also receives 2 xp.
		assertEquals("You have unlocked test-reward reward!\nYou have recieved 2 xp!", said(steve));
		assertEquals(2, (int) plugin.getPlayerData(steve).getxp());
		assertEquals(Arrays.asList("test-reward"), plugin.getPlayerData(steve).ids);
		assertItem(menu.getItem(10), Material.MINECART, 0, "§a§lLevel 1 Reward", "§eThis is a test reward", "§eRequires Level 1 to unlock", "",
				"§cYou have claimed this reward!");
		// The clicked item is redrawn as claimed in the same open inventory.
		assertSame(menu, steve.getOpenInventory());

		steve.messages.clear();
		server.click(steve, 10);
		// A second click on a claimed reward only tells Steve, closes the menu and runs nothing.
		assertEquals("You have already unlocked this reward!", said(steve));
		assertNull(steve.getOpenInventory());
		assertEquals(2, (int) plugin.getPlayerData(steve).getxp());

		server.quit(steve);
		stop();
		start();
		steve = join("Steve");
		// The claimed key survives quit and a restart.
		assertEquals(Arrays.asList("test-reward"), plugin.getPlayerData(steve).ids);
	}

	@Test
	public void tooLowALevelClaimsNothingAndItemsStayInTheMenu() throws Exception {
		start();
		Player steve = join("Steve");
		console("nl setlevel Steve 0");
		type(steve, "nl rewards");
		Inventory menu = steve.getOpenInventory();
		// A frame click sends nothing, so the only message comes from slot 10.
		server.click(steve, 0);
		server.click(steve, 10);
		assertEquals("You dont have enough levels to unlock this test-reward reward, you need 1 levels to unlock it!", said(steve));
		assertTrue(plugin.getPlayerData(steve).ids.isEmpty());
		// The menu closes, and neither item was taken out of it.
		assertNull(steve.getOpenInventory());
		assertItem(menu.getItem(0), Material.STAINED_GLASS_PANE, 10, null);
		assertItem(menu.getItem(10), Material.BARRIER, 0, "§a§lLevel 1 Reward", "§eThis is a test reward", "§eRequires Level 1 to unlock", "",
				"§cYou can't claim this reward you need more levels!");
	}

	@Test
	public void pageButtonsMoveBetweenPages() throws Exception {
		// 30 rewards fill the first page's 28 slots and put two on a second page, in the order the
		// keys were written.
		for (int i = 0; i < 30; i++) {
			edit("rewards/data.yml", "Rewards.r" + i + ".required-level", 1);
			edit("rewards/data.yml", "Rewards.r" + i + ".reward-display-name", "R" + i);
		}
		start();
		Player steve = join("Steve");
		type(steve, "nl rewards");
		Inventory first = steve.getOpenInventory();
		assertEquals("R0", first.getItem(10).getItemMeta().getDisplayName());
		// Reward 27 lands in (1 + 27 / 7) × 9 + 1 + 27 % 7 = 4 × 9 + 1 + 6 = 43.
		assertEquals("R27", first.getItem(43).getItemMeta().getDisplayName());
		// The first page has no previous page, so slot 18 keeps the frame.
		assertItem(first.getItem(18), Material.STAINED_GLASS_PANE, 10, null);
		assertItem(first.getItem(35), Material.STAINED_GLASS_PANE, 5, "§aNext Page");
		// Slot 26 holds the same next-page button as 35.
		server.click(steve, 26);
		Inventory second = steve.getOpenInventory();
		assertEquals("R28", second.getItem(10).getItemMeta().getDisplayName());
		assertEquals("R29", second.getItem(11).getItemMeta().getDisplayName());
		assertNull(second.getItem(12));
		assertItem(second.getItem(26), Material.STAINED_GLASS_PANE, 10, null);
		assertItem(second.getItem(18), Material.STAINED_GLASS_PANE, 14, "§cPrevious Page");
		server.click(steve, 26);
		// The last page has no next page, so clicking 26 changes nothing.
		assertSame(second, steve.getOpenInventory());
		server.click(steve, 27);
		assertSame(first, steve.getOpenInventory());
		server.click(steve, 43);
		// After paging back, a reward click on the first page claims r27.
		assertEquals(Arrays.asList("r27"), plugin.getPlayerData(steve).ids);
	}

	@Test
	public void noRewardsOrDisabledMenusOpenNothing() throws Exception {
		// An empty Rewards map counts as no rewards.
		edit("rewards/data.yml", "Rewards", new HashMap<>());
		edit("config.yml", "enable-global-rewards", false);
		start();
		Player steve = join("Steve");
		assertEquals("There are no available rewards!", type(steve, "nl rewards"));
		assertEquals("Global rewards is disabled!", type(steve, "nl globalrewards"));
		edit("config.yml", "enable-normal-rewards", false);
		plugin.reloadConfig();
		// Once reloadConfig reads the edit, the disabled message wins over the empty-rewards one.
		assertEquals("Normal rewards is disabled!", type(steve, "nl rewards"));
		assertNull(steve.getOpenInventory());
	}

	@Test
	public void globalRewardsAreClaimedFromTheirOwnMenuAndKeptInTheDataFile() throws Exception {
		start();
		edit("globalrewards/data.yml", "Rewards.test-reward.commands", Arrays.asList("nl addlevel %player% 1"));
		plugin.globalrewards.reload();
		Player steve = join("Steve");
		type(steve, "nl globalrewards");
		Inventory menu = steve.getOpenInventory();
		assertEquals("Global Rewards", menu.getTitle());
		server.click(steve, 10);
		assertEquals("You have unlocked test-reward reward!", said(steve));
		assertEquals(2, (int) plugin.getPlayerData(steve).getlevels());
		// Global claims go to ids2 only; the normal list stays empty.
		assertEquals(Arrays.asList("test-reward"), plugin.getPlayerData(steve).ids2);
		assertTrue(plugin.getPlayerData(steve).ids.isEmpty());
		assertItem(menu.getItem(10), Material.MINECART, 0, "§a§lLevel 1 Reward", "§eThis is a test reward", "§eRequires Level 1 to unlock", "",
				"§cYou have claimed this reward!");
		server.click(steve, 10);
		// Only the last line of what Steve was told is checked, since earlier messages remain.
		assertEquals("You have already unlocked this reward!", said(steve).substring(said(steve).lastIndexOf('\n') + 1));
		server.quit(steve);
		// Quit keeps global claims under GlobalRewards.<uuid> in data/data.yml.
		assertEquals(Arrays.asList("test-reward"), yaml("data/data.yml").getStringList("GlobalRewards." + uuid(steve)));
		steve = join("Steve");
		type(steve, "nl globalrewards");
		assertEquals(Material.MINECART, steve.getOpenInventory().getItem(10).getType());
	}

	private static void assertItem(ItemStack item, Material type, int durability, String name, String... lore) {
		assertEquals(type, item.getType());
		assertEquals(durability, item.getDurability());
		// A null name confirms that frame items carry no display name.
		assertEquals(name, item.getItemMeta().getDisplayName());
		if (lore.length > 0) {
			assertEquals(Arrays.asList(lore), item.getItemMeta().getLore());
			// reward() adds six hide flags to each reward item, so every lore-checked item must
			// carry all six.
			assertEquals(6, item.getItemMeta().getItemFlags().size());
		}
	}
}
