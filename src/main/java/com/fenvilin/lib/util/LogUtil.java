/*
 * Filters log calls by level and sends them to logcat, optionally also appending each line to a
 * file. initialize reads an optional config class by reflection to replace the default level,
 * file-recording flag and directory, then opens the file writer if recording is on. The e and d
 * overloads all funnel into the three-argument tag versions, which apply the level rules and pass
 * to logError or logDebug; both then call recordMessage. Logging works before initialize, using
 * the defaults and no file.
 */
package com.fenvilin.lib.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtil {
	public static enum LogLevel {
		// Close all logs
		OFF,
		// Only print debug-level logs
		DEBUG,
		// Basic logging
		BASIC,
		// Message logs
		MEDIUM,
		// All logs except debug-level ones
		HIGH,
	};
	
	private static final String CONFIG_CLASS_NAME = "com.fenvilin.im.config.LogConfig";
	private static LogLevel mCurrentLevel = LogLevel.BASIC;
	/**
	 * Must end with a separator because "log.txt" is appended to it directly.
	 */
	public static String mLogFilePath = "/mnt/sdcard/exampleco/";
	private static boolean mRecordToFile = false;
	/**
	 * Stays null unless recording is enabled and the file opens, which turns recordMessage into a
	 * no-op.
	 */
	private static BufferedWriter mFileWriter;
	
	public static void initialize() {
		try {
			Class<?> logConfig = Class.forName(CONFIG_CLASS_NAME);
			
			try {
				// Each field is read in its own try, so a missing or unreadable field keeps its
				// default while the others still apply.
				mCurrentLevel = (LogLevel) logConfig.getField("logLevel").get(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
    			// This message is filtered against whatever level the lines above already loaded.
    			e("LogUtil", "Config log util error, logLevel field not found, using default configs");
			}
			
			try {
				mRecordToFile = logConfig.getField("logRecord").getBoolean(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e("LogUtil", "Config log util error, logRecord field not found, using default configs");
			}
			
			try {
				mLogFilePath = (String)logConfig.getField("logPath").get(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e("LogUtil", "Config log util error, logPath field not found, using default configs");
			}
			
		} catch (ClassNotFoundException e) {
			e("LogUtil", "Log config in project not found, using default configs");
		} finally {
			// Runs whether or not the config class was found; when it is absent the default flag
			// (false) skips file setup.
			if (mRecordToFile) {
				FileUtils.checkAndCreateDir(mLogFilePath);
				try {
					File file = new File(mLogFilePath + "log.txt");
					if (!file.exists()) {
						file.createNewFile();
					}
					// FileWriter without the append flag truncates, so each initialize starts
					// log.txt empty.
					FileWriter fw = new FileWriter(file);
					mFileWriter = new BufferedWriter(fw);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void e(Object object, String message) {
		e(object, message, LogLevel.BASIC);
	}
	
	public static void e(String tag, String message) {
		e(tag, message, LogLevel.BASIC);
	}
	
	/**
	 * A null object falls back to a fixed tag; otherwise the tag is the object's simple class
	 * name.
	 */
	public static void e(Object object, String message, LogLevel level) {
		if (object != null) {
			e(object.getClass().getSimpleName(), message, level);
		} else {
			e("ExampleCo", message, level);
		}
	}
	
	public static void e(String tag, String message, LogLevel level) {
		// In DEBUG mode only DEBUG-level messages pass. Otherwise a message passes when its
		// level's ordinal is at most the current one: with the default BASIC (ordinal 2), BASIC
		// passes while MEDIUM and HIGH are dropped.
		if (mCurrentLevel == LogLevel.DEBUG) {
			if (level == mCurrentLevel) {
				logError(tag, message);
			}
		} else if (level.ordinal() <= mCurrentLevel.ordinal()){
			// Debug-level logs are only printed in DEBUG mode
			if (level == LogLevel.DEBUG) {
				return;
			}
			logError(tag, message);
		}
	}
	
	public static void d(Object object, String message) {
		d(object, message, LogLevel.BASIC);
	}
	
	public static void d(String tag, String message) {
		d(tag, message, LogLevel.BASIC);
	}
	
	public static void d(Object object, String message, LogLevel level) {
		if (object != null) {
			d(object.getClass().getSimpleName(), message, level);
		} else {
			d("ExampleCo", message, level);
		}
	}
	
	public static void d(String tag, String message, LogLevel level) {
		// Uses the same level rules as e, so changes to filtering must be made in both places.
		if (mCurrentLevel == LogLevel.DEBUG) {
			if (level == mCurrentLevel) {
				logDebug(tag, message);
			}
		} else if (level.ordinal() <= mCurrentLevel.ordinal()){
			// Debug-level logs are only printed in DEBUG mode
			if (level == LogLevel.DEBUG) {
				return;
			}
			logDebug(tag, message);
		}
	}
	
	private static void logError(String tag, String message) {
		Log.e(tag, message);
		recordMessage(tag, message);
	}
	
	private static void logDebug(String tag, String message) {
		Log.d(tag, message);
		recordMessage(tag, message);
	}
	
	private static void recordMessage(String tag, String message) {
		if (mFileWriter != null) {
			try {
				mFileWriter.write("[ " + tag + " ] " + message);
				mFileWriter.newLine();
				// Flushed after every line so the file holds each message even if the writer is
				// never closed.
				mFileWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
