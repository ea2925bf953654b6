// Stand-in for a Bukkit server: plug-ins from plugin.yml, online players, command dispatch, the
// scheduler's clock and menu clicks. The PlaceholderAPI and MVdWPlaceholderAPI stand-ins are
// present as plug-ins under those names.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final Map<String, Player> players = new LinkedHashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager;

	/** A server run from this folder; plug-ins keep their data under its plugins/ folder. */
	public Server(File folder) {
		Bukkit.server = this;
		pluginManager = new PluginManager(new File(folder, "plugins"));
		for (String name : Arrays.asList("PlaceholderAPI", "MVdWPlaceholderAPI")) {
			pluginManager.addPlugin(new JavaPlugin(), new PluginDescriptionFile(Collections.singletonMap("name", name)));
		}
	}

	/** Loads each plug-in from its jar or class folder, then enables them in that order. */
	public void loadPlugins(File... files) throws Exception {
		List<JavaPlugin> loaded = new ArrayList<>();
		for (File file : files) {
			loaded.add(pluginManager.loadPlugin(file));
		}
		for (JavaPlugin plugin : loaded) {
			plugin.onEnable();
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase(Locale.ENGLISH));
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Player join(String name, String world) {
		Player player = new Player(name, new World(world));
		players.put(name.toLowerCase(Locale.ENGLISH), player);
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName().toLowerCase(Locale.ENGLISH));
	}

	/**
	 * Runs a command line (without the slash) as the sender: the plug-in that declares the command
	 * or one of its aliases gets it with the label typed. Any other command is unknown.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String label = words[0].toLowerCase(Locale.ENGLISH);
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			for (Map.Entry<String, List<String>> command : plugin.getDescription().getCommands().entrySet()) {
				if (command.getValue().contains(label)) {
					try {
						plugin.onCommand(sender, new Command(command.getKey()), label, Arrays.copyOfRange(words, 1, words.length));
					} catch (RuntimeException e) {
						e.printStackTrace();
						sender.sendMessage("An internal error occurred while attempting to perform this command");
					}
					return true;
				}
			}
		}
		sender.sendMessage("Unknown command: " + commandLine);
		return false;
	}

	/** The player clicks a slot of the inventory open on screen; an uncancelled click takes the item. */
	public void click(Player player, int slot) {
		Inventory inventory = player.getOpenInventory();
		if (inventory == null) {
			return;
		}
		InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			inventory.setItem(slot, null);
		}
	}

	/** Disables every plug-in and stops the worker thread. */
	public void stop() {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
		scheduler.shutdown();
	}
}
