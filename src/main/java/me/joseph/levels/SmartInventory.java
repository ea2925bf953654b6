package me.joseph.levels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A player's paged rewards menu, opened at its first page. A page has 6 rows: a frame around 28
 * reward slots, the previous-page button in slots 18 and 27 and the next-page button in 26 and 35
 * where such a page exists, as the click handlers expect.
 */
public class SmartInventory {

	/** Each page to the page after it. */
	public HashMap<Inventory, Inventory> nextPage = new HashMap<>();
	/** Each page to the page before it. */
	public HashMap<Inventory, Inventory> previousPage = new HashMap<>();

	public SmartInventory(Main plugin, Player p) {
		this(plugin, p, plugin.rewards.getConfig(), "GUI", plugin.getPlayerData(p) == null ? new ArrayList<>() : plugin.getPlayerData(p).ids);
	}

	/**
	 * Builds the pages from the rewards file, the menu settings under gui and the reward keys the
	 * player has claimed. Without rewards the player is told so and no menu opens.
	 */
	protected SmartInventory(Main plugin, Player p, FileConfiguration file, String gui, List<String> claimed) {
		if (file.getConfigurationSection("Rewards") == null || file.getConfigurationSection("Rewards").getKeys(false).isEmpty()) {
			p.sendMessage(plugin.FormatText(plugin.getConfig().getString("no-available-rewards")));
			return;
		}
		int level = plugin.getPlayerData(p) == null ? 0 : plugin.getPlayerData(p).getlevels();
		List<String> keys = new ArrayList<>(file.getConfigurationSection("Rewards").getKeys(false));
		List<Inventory> pages = new ArrayList<>();
		ItemStack frame = item(plugin, gui + ".frame", null);

		for (int first = 0; first < keys.size(); first += 28) {
			Inventory page = Bukkit.createInventory(null, 54, plugin.FormatText(plugin.getConfig().getString(gui + ".title")));
			for (int slot = 0; slot < 54; slot++) {
				if (slot < 9 || slot >= 45 || slot % 9 == 0 || slot % 9 == 8) {
					page.setItem(slot, frame);
				}
			}
			for (int i = 0; i < 28 && first + i < keys.size(); i++) {
				page.setItem((1 + i / 7) * 9 + 1 + i % 7, reward(plugin, file, keys.get(first + i), level, claimed));
			}
			if (!pages.isEmpty()) {
				Inventory previous = pages.get(pages.size() - 1);
				nextPage.put(previous, page);
				previousPage.put(page, previous);
				ItemStack next = item(plugin, gui + ".next-page-item", plugin.getConfig().getString(gui + ".next-page"));
				previous.setItem(26, next);
				previous.setItem(35, next);
				ItemStack back = item(plugin, gui + ".previous-page-item", plugin.getConfig().getString(gui + ".previous-page"));
				page.setItem(18, back);
				page.setItem(27, back);
			}
			pages.add(page);
		}
		p.openInventory(pages.get(0));
	}

	/** An item of the type and durability set at base-id and base-durability in config.yml. */
	private static ItemStack item(Main plugin, String base, String name) {
		ItemStack item = new ItemStack(Material.getMaterial(plugin.getConfig().getInt(base + "-id")), 1);
		item.setDurability((short) plugin.getConfig().getInt(base + "-durability"));
		if (name != null) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(plugin.FormatText(name));
			item.setItemMeta(meta);
		}
		return item;
	}

	/**
	 * The reward's item by the rule the click handlers use: at or above the required level it is
	 * the claimed or unclaimed item, below it a barrier; the lore ends with a blank line and the
	 * status line.
	 */
	private static ItemStack reward(Main plugin, FileConfiguration file, String key, int level, List<String> claimed) {
		List<String> lore = file.getStringList("Rewards." + key + ".reward-lore");
		lore.add("");
		ItemStack item;
		if (level >= file.getInt("Rewards." + key + ".required-level")) {
			String state = claimed.contains(key) ? "claimed" : "unclaimed";
			item = item(plugin, "Item." + state + "-reward-item", null);
			lore.add(plugin.getConfig().getString("Lore." + state + "-reward-item-lore"));
		} else {
			item = new ItemStack(Material.BARRIER, 1);
			lore.add(plugin.getConfig().getString("Lore.you-cant-claim-this-reward"));
		}
		List<String> coloredLore = new ArrayList<>();
		for (String s : lore) {
			coloredLore.add(plugin.FormatText(s));
		}
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(plugin.FormatText(file.getString("Rewards." + key + ".reward-display-name")));
		meta.setLore(coloredLore);
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DESTROYS, ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_PLACED_ON, ItemFlag.HIDE_POTION_EFFECTS,
				ItemFlag.HIDE_UNBREAKABLE);
		item.setItemMeta(meta);
		return item;
	}
}
