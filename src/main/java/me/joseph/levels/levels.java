package me.joseph.levels;

import java.io.File;

/**
 * The xp each level requires: levels/data.yml.
 */
public class levels extends DataFile {

	public levels(File file) {
		super(file);
	}
}
