package me.joseph.levels;

import java.io.File;

/**
 * Player levels, xp and claimed rewards: data/data.yml.
 */
public class data extends DataFile {

	public data(File file) {
		super(file);
	}
}
