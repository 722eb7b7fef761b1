/*
 * Checks whether anything, file or directory, exists at a path.
 */
package com.soldaTo.file;

import java.io.File;

public class FileManage {
	public static boolean isFileExists(String path) {
		return new File(path).exists();
	}
}
