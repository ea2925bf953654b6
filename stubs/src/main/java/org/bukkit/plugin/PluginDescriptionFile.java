// Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PluginDescriptionFile {

	private final Map<?, ?> yaml;
	private final Map<String, List<String>> commands = new LinkedHashMap<>();

	/** From plugin.yml's values: name, version, main, and commands with their aliases. */
	public PluginDescriptionFile(Map<?, ?> yaml) {
		this.yaml = yaml;
		if (yaml.get("commands") instanceof Map) {
			for (Map.Entry<?, ?> command : ((Map<?, ?>) yaml.get("commands")).entrySet()) {
				List<String> names = new ArrayList<>();
				names.add(String.valueOf(command.getKey()).toLowerCase(Locale.ENGLISH));
				Object options = command.getValue();
				if (options instanceof Map && ((Map<?, ?>) options).get("aliases") instanceof List) {
					for (Object alias : (List<?>) ((Map<?, ?>) options).get("aliases")) {
						names.add(String.valueOf(alias).toLowerCase(Locale.ENGLISH));
					}
				}
				commands.put(names.get(0), names);
			}
		}
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	/** Each command's name, lower-cased, to its name and aliases. */
	public Map<String, List<String>> getCommands() {
		return commands;
	}
}
