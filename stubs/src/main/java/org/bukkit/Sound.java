// Stand-in for Bukkit's Sound: a few sound names that config.yml's Sounds.* settings may give.
package org.bukkit;

public enum Sound {
	CLICK, LEVEL_UP, NOTE_PLING, VILLAGER_NO
}
