// Stand-in for Bukkit's ChatColor: the colour and format codes that chat text carries after §.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GREEN('a'), YELLOW('e'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}

	/** The text without its § codes, as a console shows it. */
	public static String stripColor(String text) {
		return text.replaceAll("§.", "");
	}
}
