package me.joseph.levels;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server as a server owner would: loaded from plugin.yml, enabled, ticked. */
public abstract class ServerTestCase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	protected Main plugin;

	protected void start() throws Exception {
		server = new Server(folder.getRoot());
		server.loadPlugins(new File("target/classes"));
		plugin = (Main) server.getPluginManager().getPlugin("NetworkLevels");
	}

	/** Disables the plug-in, as a server stop does. */
	protected void stop() {
		server.stop();
		server = null;
	}

	@After
	public void stopServer() {
		if (server != null) {
			stop();
		}
	}

	protected void ticks(int count) {
		for (int i = 0; i < count; i++) {
			server.getScheduler().tick();
		}
	}

	/** Joins the player and waits for the 3-second timer to register it. */
	protected Player join(String name) {
		Player player = server.join(name, "world");
		ticks(60);
		return player;
	}

	protected Player op(String name) {
		Player player = join(name);
		player.setOp(true);
		return player;
	}

	/** Runs the command line as the sender; said() then gives what each player was sent by it. */
	protected String type(CommandSender sender, String line) {
		for (Player player : server.getOnlinePlayers()) {
			player.messages.clear();
		}
		server.dispatchCommand(sender, line);
		return sender instanceof Player ? said((Player) sender) : "";
	}

	protected void console(String line) {
		type(server.getConsoleSender(), line);
	}

	protected static String said(Player player) {
		return ChatColor.stripColor(String.join("\n", player.messages));
	}

	protected File file(String path) {
		return new File(folder.getRoot(), "plugins/NetworkLevels/" + path);
	}

	protected YamlConfiguration yaml(String path) {
		return YamlConfiguration.loadConfiguration(file(path));
	}

	/** Sets a value in one of the plug-in's files on disk, as a server owner edits it. */
	protected void edit(String path, String key, Object value) throws Exception {
		YamlConfiguration config = yaml(path);
		config.set(key, value);
		config.save(file(path));
	}

	protected static String uuid(Player player) {
		return player.getUniqueId().toString().replace("-", "");
	}
}
