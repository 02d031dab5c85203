/*
 * getInstance keeps one helper per log directory, and the constructor records the process id and
 * creates that directory. start launches a single LogDumper thread that opens today's file in
 * append mode and writes a header line. The thread then runs logcat for this process id and copies
 * each line into the file until logcat's output ends, and finally closes the file.
 */
package com.fenvilin.lib.util;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把本进程的 logcat 输出写到日志目录下的 log-yyyy-MM-dd.log 中。
 */
public class LogcatHelper {
	private static LogcatHelper instance;
	private final String mLogFilePath;
	private final int mPid;
	private LogDumper mLogDumper;

	public static synchronized LogcatHelper getInstance(Context context, String logFilePath) {
		// Asking for a different path replaces the held instance.
		if (instance == null || !instance.mLogFilePath.equals(logFilePath)) {
			instance = new LogcatHelper(logFilePath);
		}
		return instance;
	}

	private LogcatHelper(String logFilePath) {
		mLogFilePath = logFilePath;
		mPid = Process.myPid();
		FileUtils.checkAndCreateDir(mLogFilePath);
	}

	/** 开始记录；已在记录时不重复启动 */
	public synchronized void start() {
		// mLogDumper is never cleared, so each instance starts at most one dumper.
		if (mLogDumper == null) {
			mLogDumper = new LogDumper(String.valueOf(mPid), mLogFilePath);
			mLogDumper.start();
		}
	}

	/** 日志文件：目录下按日期命名 */
	private File getLogFile() {
		// The date is taken when the dumper is created, so a run that passes midnight keeps
		// writing to the starting day's file.
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		return new File(mLogFilePath, "log-" + day + ".log");
	}

	private class LogDumper extends Thread {
		private final String mPID;
		private final FileOutputStream out;

		LogDumper(String pid, String dir) {
			mPID = pid;
			FileOutputStream stream = null;
			try {
				// Append mode means that several starts on the same day add to one file.
				stream = new FileOutputStream(getLogFile(), true);
				write(stream, "---- " + new Date() + " pid " + pid + " ----");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Stays null when the file could not be opened, and run then exits at once.
			out = stream;
		}

		@Override
		public void run() {
			if (out == null) {
				return;
			}
			try {
				// --pid limits logcat to this process's lines.
				java.lang.Process logcatProc = Runtime.getRuntime().exec("logcat *:e *:i --pid=" + mPID);
				BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()));
				String line;
				// readLine blocks until logcat prints a line; the loop ends only when logcat's
				// output closes.
				while ((line = reader.readLine()) != null) {
					write(out, line);
				}
				reader.close();
			} catch (IOException e) {
				// 没有 logcat 命令（如在 JVM 中运行）时只留下开始记录的那一行
				write(out, "logcat unavailable: " + e.getMessage());
			} finally {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private void write(FileOutputStream stream, String line) {
			try {
				// Each line is written as UTF-8 with a newline and flushed at once, so the file
				// stays current even if the process dies.
				stream.write((line + "\n").getBytes("UTF-8"));
				stream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
