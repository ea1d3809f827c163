/*
 * Reports whether a file or directory exists at the given path.
 */
package com.telrivik.happycast.utils;

import java.io.File;

public class FileUtils {

	public static boolean isExists(String url) {
		return new File(url).exists();
	}

}
