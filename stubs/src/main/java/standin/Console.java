// The stand-in server's start: run from a folder, it loads every jar in plugins/, enables them,
// ticks 20 times a second and takes console lines from standard input on the ticking thread.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Console {

	private static final String HELP = "console lines: a console command (nl addxp Steve 50), join NAME [WORLD], quit NAME, op NAME,"
			+ " NAME: /command, click NAME SLOT, show NAME, papi NAME TEXT (PlaceholderAPI), mvdw NAME TEXT (MVdWPlaceholderAPI), stop";

	private Console() {
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		server.loadPlugins(jars == null ? new File[0] : jars);
		System.out.println(HELP);
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line.trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				if (line.equals("stop")) {
					server.stop();
					System.exit(0);
				}
				handle(server, line);
			}
			server.getScheduler().tick();
			Thread.sleep(50);
		}
	}

	private static void handle(Server server, String line) {
		String[] words = line.split(" +", 3);
		Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
		if (line.isEmpty()) {
			return;
		} else if (words[0].equals("join") && words.length > 1) {
			server.join(words[1], words.length > 2 ? words[2] : "world");
		} else if (line.matches("\\S+: /.*")) {
			Player sender = server.getPlayer(line.substring(0, line.indexOf(':')));
			if (sender == null) {
				System.out.println("no such player online");
			} else {
				server.dispatchCommand(sender, line.substring(line.indexOf('/') + 1));
			}
		} else if (words[0].matches("quit|op|click|show|papi|mvdw") && words.length > 1) {
			if (player == null) {
				System.out.println("no such player online");
			} else if (words[0].equals("quit")) {
				server.quit(player);
			} else if (words[0].equals("op")) {
				player.setOp(true);
			} else if (words[0].equals("click") && words.length > 2) {
				server.click(player, Integer.parseInt(words[2]));
			} else if (words[0].equals("show")) {
				show(player);
			} else if (words[0].equals("papi") && words.length > 2) {
				System.out.println(me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, words[2]));
			} else if (words[0].equals("mvdw") && words.length > 2) {
				System.out.println(be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(player, words[2]));
			} else {
				System.out.println(HELP);
			}
		} else {
			server.dispatchCommand(server.getConsoleSender(), line.startsWith("/") ? line.substring(1) : line);
		}
	}

	/** Prints the player's vanilla level and bar, and each named item of the open menu (frame panes have no name). */
	private static void show(Player player) {
		System.out.println(player.getName() + ": level " + player.getLevel() + ", exp bar " + player.getExp());
		Inventory inventory = player.getOpenInventory();
		if (inventory == null) {
			System.out.println("no menu open");
			return;
		}
		System.out.println("menu " + inventory.getTitle());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null && item.getItemMeta().hasDisplayName()) {
				System.out.println(ChatColor.stripColor("  " + slot + ": " + item.getType() + ":" + item.getDurability() + " "
						+ item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore()));
			}
		}
	}
}
