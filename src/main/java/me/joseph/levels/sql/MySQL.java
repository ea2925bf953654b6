package me.joseph.levels.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The connection to the MySQL database in config.yml. The NetworkLevelsData table holds a row per
 * player: the dash-less UUID, level, xp and the comma-joined keys of claimed normal rewards.
 */
public class MySQL {

	private Connection connection;

	public MySQL(String host, String port, String database, String username, String password) {
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
			try (Statement statement = connection.createStatement()) {
				statement.executeUpdate("CREATE TABLE IF NOT EXISTS `NetworkLevelsData` (playeruuid VARCHAR(32) NOT NULL, level INT NOT NULL, xp INT NOT NULL, rewards TEXT NOT NULL)");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public void closeConnection() throws SQLException {
		connection.close();
	}
}
