/*
 * Runs the plugin with MySQL storage against a database server on localhost. Before each test the
 * table is dropped and MySQL is turned on in config.yml, and start() makes the plugin create the
 * table again. A separate connection, db, reads rows directly to check what was stored. Loads and
 * saves run as asynchronous tasks, so tests call awaitAsync before reading.
 */
package me.joseph.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import me.joseph.levels.sql.MySQL;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 21: MySQL storage, against the MariaDB that .ci/mariadb starts. */
public class MySQLTest extends ServerTestCase {

	private Connection db;

	@Before
	public void useMySQL() throws Exception {
		db = DriverManager.getConnection("jdbc:mysql://localhost:3306/networklevels", "networklevels", "networklevels");
		// Each test gets an empty table, recreated by the plugin's CREATE TABLE IF NOT EXISTS.
		db.createStatement().executeUpdate("DROP TABLE IF EXISTS NetworkLevelsData");
		edit("config.yml", "MySQL.enabled", true);
		edit("config.yml", "MySQL.database", "networklevels");
		edit("config.yml", "MySQL.username", "networklevels");
		edit("config.yml", "MySQL.password", "networklevels");
	}

	@After
	public void closeDatabase() throws Exception {
		db.close();
	}

	/** Runs the next tick and waits for the asynchronous tasks it started. */
	private void awaitAsync() throws Exception {
		ticks(1);
		server.getScheduler().awaitAsync();
	}

	private String row(Player player) throws Exception {
		PreparedStatement select = db.prepareStatement("SELECT level, xp, rewards FROM NetworkLevelsData WHERE playeruuid = ?");
		select.setString(1, uuid(player));
		ResultSet result = select.executeQuery();
		String row = result.next() ? result.getInt(1) + " " + result.getInt(2) + " " + result.getString(3) : "none";
		// Gives "level xp rewards" for the player's single row, none with no row, and two rows if
		// a save inserted a duplicate.
		return result.next() ? "two rows" : row;
	}

	/** Stores a row at level 3 with 4 xp for the player, then joins them and waits for the load. */
	private Player joinStored(String name, String rewards) throws Exception {
		PreparedStatement insert = db.prepareStatement("INSERT INTO NetworkLevelsData VALUES (?, 3, 4, ?)");
		// The row is keyed by the uuid a Player of that name gives and is written before the join,
		// so the load finds it.
		insert.setString(1, uuid(new Player(name, new World("world"))));
		insert.setString(2, rewards);
		insert.executeUpdate();
		Player player = join(name);
		awaitAsync();
		return player;
	}

	@Test
	public void newPlayerGetsARowAndAKnownOneIsLoaded() throws Exception {
		start();
		Player steve = join("Steve");
		// Data exists at join but stays unloaded until the asynchronous lookup finishes.
		assertFalse(plugin.getPlayerData(steve).isLoaded());
		awaitAsync();
		// A new player gets a row with level 0, xp 0 and an empty rewards string.
		assertEquals("0 0 ", row(steve));
		assertTrue(plugin.getPlayerData(steve).isLoaded());

		Player alex = joinStored("Alex", "a,b");
		PlayerData data = plugin.getPlayerData(alex);
		assertEquals(3, (int) data.getlevels());
		assertEquals(4, (int) data.getxp());
		// The stored a,b is split on commas into the claimed list.
		assertEquals(Arrays.asList("a", "b"), data.ids);
		assertTrue(data.isLoaded());
	}

	@Test
	public void quitSavesAsynchronouslyAndDisableAtOnce() throws Exception {
		start();
		Player steve = join("Steve");
		// Waits for the load first so it cannot overwrite the changes made below.
		awaitAsync();
		console("nl setlevel Steve 2");
		console("nl setxp Steve 3");
		plugin.getPlayerData(steve).ids.addAll(Arrays.asList("a", "b"));
		plugin.getPlayerData(steve).ids2.add("global");
		server.quit(steve);
		awaitAsync();
		// Quit writes the normal claimed keys comma-joined into the row; global ones still go to
		// data/data.yml, which gets no Level section.
		assertEquals("2 3 a,b", row(steve));
		assertEquals(Arrays.asList("global"), yaml("data/data.yml").getStringList("GlobalRewards." + uuid(steve)));
		assertFalse(yaml("data/data.yml").contains("Level"));

		steve = join("Steve");
		awaitAsync();
		assertEquals(Arrays.asList("a", "b"), plugin.getPlayerData(steve).ids);
		assertEquals(Arrays.asList("global"), plugin.getPlayerData(steve).ids2);
		console("nl setxp Steve 9");
		// Keeps this instance to check its connection after stop.
		Main plugin = this.plugin;
		stop();
		// Disable writes the row without any await and then closes the connection.
		assertEquals("2 9 a,b", row(steve));
		assertTrue(plugin.sql.getConnection().isClosed());
	}

	@Test
	public void aFailedLookupLeavesTheStoredRowAlone() throws Exception {
		start();
		Connection connection = plugin.sql.getConnection();
		// A one-element array lets the lambda record that it has already failed once.
		boolean[] failed = { false };
		// The first lookup fails, as on a lost packet or a timeout; the connection still works.
		Connection failing = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
			// Only the first SELECT fails; every other call goes on to the real connection, with
			// the real exception unwrapped from InvocationTargetException.
			if (method.getName().equals("prepareStatement") && ((String) args[0]).startsWith("SELECT") && !failed[0]) {
				failed[0] = true;
				throw new SQLException("Lock wait timeout exceeded");
			}
			try {
				return method.invoke(connection, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
		// After start the plugin's sql is swapped for one whose getConnection hands out the
		// failing proxy.
		plugin.sql = new MySQL("localhost", "3306", "networklevels", "networklevels", "networklevels") {
			@Override
			public Connection getConnection() {
				return failing;
			}
		};
		Player alex = joinStored("Alex", "a");
		// The failed lookup leaves Alex unloaded.
		assertFalse(plugin.getPlayerData(alex).isLoaded());
		server.quit(alex);
		awaitAsync();
		// Quit must not save the unloaded defaults, so the row keeps 3 4 a.
		assertEquals("3 4 a", row(alex));
	}
}
