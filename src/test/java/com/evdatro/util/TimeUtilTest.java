package com.evdatro.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** TimeUtil as the health-record screens use it: a day from 00:00 to 24:00. */
public class TimeUtilTest {

	@Test
	public void dayEndIsTheNextMidnightSoOneDayIsAValidSpan() {
		long begin = TimeUtil.timeStringToLong("2015-06-15 00:00");
		long end = TimeUtil.timeStringToLong("2015-06-15 24:00");
		assertEquals(24 * 3600 * 1000L, end - begin);
		assertEquals(TimeUtil.timeStringToLong("2015-06-16 00:00"), end);
		assertEquals(0, TimeUtil.timeStringToLong("开始时间 00:00"));
	}
}
