package com.soldaTo.date;

public class DateUtil {
	/** Seconds as m:ss, for example 75 as 1:15. */
	public static String getMusicCorPlayTime(int seconds) {
		return seconds / 60 + ":" + String.format("%02d", seconds % 60);
	}

	public static String getLocalMusicCorPlayTime(int ms) {
		return getMusicCorPlayTime(ms / 1000);
	}
}
