package me.joseph.levels;

import java.io.File;

/**
 * The global rewards: globalrewards/data.yml.
 */
public class globalrewards extends DataFile {

	public globalrewards(File file) {
		super(file);
	}
}
