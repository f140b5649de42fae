/*
 * Checks that KafManager's debug level gates each Log method and that messages which pass are
 * written under the tag KAF rather than the caller's tag.
 */
package com.ixterix.log;

import static org.junit.Assert.*;

import com.ixterix.KafManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** KAF logging: one tag, gated by KafManager's debug level. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {
	/**
	 * KafManager is one shared instance, so the level found at construction is restored after the
	 * test.
	 */
	final KafManager kaf = KafManager.getInstance();
	final int level = kaf.getDebugLevel();

	@After
	public void tearDown() {
		kaf.setDebugLevel(level);
	}

	@Test
	public void eachLevelHasItsThreshold() {
		kaf.setDebugLevel(0);
		// A gated call returns -1. Level 0 gates even errors, 1 lets errors through but not debug,
		// 2 adds debug but not warning or info, and 100 lets all through.
		assertEquals(-1, Log.e("any", "error"));
		kaf.setDebugLevel(1);
		assertNotEquals(-1, Log.e("any", "error"));
		assertEquals(-1, Log.d("any", "debug"));
		kaf.setDebugLevel(2);
		assertNotEquals(-1, Log.d("any", "debug"));
		assertEquals(-1, Log.w("any", "warning"));
		assertEquals(-1, Log.i("any", "info"));
		kaf.setDebugLevel(100);
		assertNotEquals(-1, Log.w("any", "warning"));
		assertNotEquals(-1, Log.v("any", "verbose"));
		assertNotEquals(-1, Log.e("any", "error", new Exception()));
		// Five calls passed the gate: error, debug, warning, verbose and error with exception.
		// None of them was logged under the tag any.
		assertTrue(ShadowLog.getLogsForTag("any").isEmpty());
		assertEquals(5, ShadowLog.getLogsForTag("KAF").size());
	}
}
