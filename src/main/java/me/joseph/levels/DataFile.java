package me.joseph.levels;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file under the plugin's data folder, read when constructed. data, levels, rewards and
 * globalrewards are each one.
 */
public class DataFile {

	private final File file;
	private FileConfiguration config;

	public DataFile(File file) {
		this.file = file;
		reload();
	}

	public FileConfiguration getConfig() {
		return config;
	}

	/** Writes the configuration to the file, creating its folders. */
	public void save() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads the file from disk again; what was not saved is dropped. */
	public void reload() {
		config = YamlConfiguration.loadConfiguration(file);
	}
}
