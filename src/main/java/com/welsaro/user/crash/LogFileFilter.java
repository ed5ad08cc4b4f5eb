/*
 * Accepts every file name ending in ".log", which decides which files listLogFiles returns for
 * upload.
 */
package com.welsaro.user.crash;

import java.io.File;
import java.io.FilenameFilter;

class LogFileFilter implements FilenameFilter {
	final CrashHandler handler;

	LogFileFilter(CrashHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public boolean accept(File dir, String fileName) {
		// Any .log file in the directory matches, not only those starting with "error-".
		return fileName.endsWith(".log");
	}
}
