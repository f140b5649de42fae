/*
 * Checks that QtUtil's save file reads back what was saved, and how LoadData treats a short or
 * missing file.
 */
package com.jalsara.common;

import static org.junit.Assert.*;

import android.content.Context;

import com.jalsara.AndDarkfree1.AndDark;
import com.jalsara.AndDarkfree1.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** wawaData.dat: 100 bytes, auth then sms. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

	@Test
	public void savedDataLoadsBackAndAShortFileSetsAuthOnly() throws Exception {
		AndDark game = Game.play();
		QtUtil util = game.m_util;
		util.wawaData.auth = 1;
		util.wawaData.sms = 1;
		util.SaveData();
		// Zeroed so that LoadData has to restore both fields.
		util.wawaData.auth = 0;
		util.wawaData.sms = 0;
		assertTrue(util.LoadData());
		assertEquals(1, util.wawaData.auth);
		assertEquals(1, util.wawaData.sms);

		try (FileOutputStream out = game.openFileOutput(AndDark.DATA_FILE, Context.MODE_PRIVATE)) {
			out.write(0);
		}
		// A one-byte file sets auth from that byte, leaves sms as it was and returns false.
		assertFalse(util.LoadData());
		assertEquals(0, util.wawaData.auth);
		assertEquals(1, util.wawaData.sms);

		game.deleteFile(AndDark.DATA_FILE);
		assertFalse(util.LoadData());
	}
}
