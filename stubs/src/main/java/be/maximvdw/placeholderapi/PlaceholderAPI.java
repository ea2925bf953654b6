// Stand-in for MVdWPlaceholderAPI: replacers registered by name fill {name} in a text.
package be.maximvdw.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class PlaceholderAPI {

	private static final Map<String, PlaceholderReplacer> replacers = new HashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

	private PlaceholderAPI() {
	}

	public static boolean registerPlaceholder(JavaPlugin plugin, String placeholder, PlaceholderReplacer replacer) {
		replacers.put(placeholder.toLowerCase(), replacer);
		return true;
	}

	/** The text with each registered {placeholder} replaced by its value for the player. */
	public static String replacePlaceholders(Player player, String text) {
		Matcher matcher = PLACEHOLDER.matcher(text);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			PlaceholderReplacer replacer = replacers.get(matcher.group(1).toLowerCase());
			String value = replacer == null ? matcher.group() : replacer.onPlaceholderReplace(new PlaceholderReplaceEvent(player));
			matcher.appendReplacement(out, Matcher.quoteReplacement(value));
		}
		return matcher.appendTail(out).toString();
	}
}
