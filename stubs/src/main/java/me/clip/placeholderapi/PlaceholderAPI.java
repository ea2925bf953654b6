// Stand-in for PlaceholderAPI: hooks registered by identifier fill %identifier_name% in a text.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

	private static final Map<String, EZPlaceholderHook> hooks = new HashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^_%]+)_([^%]+)%");

	private PlaceholderAPI() {
	}

	public static boolean registerPlaceholderHook(String identifier, EZPlaceholderHook hook) {
		hooks.put(identifier.toLowerCase(), hook);
		return true;
	}

	/** The text with each placeholder that a hook answers replaced by the answer. */
	public static String setPlaceholders(Player player, String text) {
		Matcher matcher = PLACEHOLDER.matcher(text);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			EZPlaceholderHook hook = hooks.get(matcher.group(1).toLowerCase());
			String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
			matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		return matcher.appendTail(out).toString();
	}
}
