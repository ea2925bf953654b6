package me.joseph.levels;

import java.io.File;

/**
 * The normal rewards: rewards/data.yml.
 */
public class rewards extends DataFile {

	public rewards(File file) {
		super(file);
	}
}
