/*
 * Tests QtTextLib's text boxes and dots and QtGraphics' bitmap drawing, using the real screen
 * paint. The box helper builds text boxes sized in whole lines of m_paint. Drawing results are
 * read back as pixels from the screen bitmap or from a fresh target bitmap.
 */
package com.jalsara.graphics;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalsara.AndDarkfree1.AndDark;
import com.jalsara.AndDarkfree1.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TextAndDrawingTest {
	AndDark game;
	QtTextLib text;

	@Before
	public void setUp() throws Exception {
		game = Game.play();
		text = game.m_textLib;
	}

	QtTextLib.TEXTBOX box(String str, int w, int lines) {
		QtTextLib.TEXTBOX box = text.new TEXTBOX();
		// The line height comes from the paint's font metrics, so a box of lines × that height
		// holds exactly that many lines per page.
		int lineHeight = (int) (game.m_paint.descent() - game.m_paint.ascent());
		text.InitTextbox(box, text.new FONTINFO(), str, -1, game.new RECT(0, 0, w, lineHeight * lines), 15);
		return box;
	}

	@Test
	public void wrapsAtTheWidthAndAtNewlinesIntoPages() {
		// One pixel wider than abcd, so a line holds at most those four letters.
		int w = (int) game.m_paint.measureText("abcd") + 1;
		// cut at the width, one space dropped at a cut, no empty line for "\n\n"
		QtTextLib.TEXTBOX box = box("abcd abcdabcd\n\nij\nk", w, 2);
		assertEquals(Arrays.asList("abcd", "abcd", "abcd", "ij", "k"), box.textArray);
		assertEquals(2, box.linePerPage);
		// Five lines at two per page make three pages.
		assertEquals(3, box.totalPage);
		// Empty text still gives one empty line.
		assertEquals(Arrays.asList(""), box("", w, 2).textArray);
	}

	@Test
	public void dotsGrowEveryFourCallsAndWrapAfterFortyTwo() {
		text.InitDot();
		String[] dots = new String[43];
		for (int i = 0; i < dots.length; i++) dots[i] = text.PlusDot();
		// The call with index i returns i / 4 + 1 dots: index 3 gives 1, index 4 gives 2 and index
		// 41 gives 11. The 43rd call starts again at one.
		assertEquals(".", dots[3]);
		assertEquals("..", dots[4]);
		assertEquals("...........", dots[41]);
		assertEquals(".", dots[42]);
	}

	/** The leftmost and rightmost columns with a dark pixel in the top 40 rows. */
	int[] inkColumns() {
		int left = -1, right = -1;
		for (int x = 0; x < game.m_screenBitmap.getWidth(); x++)
			for (int y = 0; y < 40; y++)
				if (Color.red(game.m_screenBitmap.getPixel(x, y)) < 128) {
					if (left < 0) left = x;
					right = x;
				}
		return new int[] { left, right };
	}

	void drawAligned(int flag) {
		game.m_graphics.fillScreen(Color.WHITE);
		// A one-line box 300 wide holding four wide letters, drawn in black on a white screen.
		QtTextLib.TEXTBOX box = box("WWWW", 300, 1);
		text.SetTextboxColor(box, Color.BLACK);
		text.DrawTextbox(box, box.rc, flag);
	}

	@Test
	public void alignsLeftCentreAndRight() {
		int width = (int) game.m_paint.measureText("WWWW");
		drawAligned(QtTextLib.TEXT_ALIGN_LEFT);
		assertEquals(0, inkColumns()[0], 2);
		drawAligned(QtTextLib.TEXT_ALIGN_HCENTER);
		// Centred text starts half its width left of 150, the box's middle. The paint is left with
		// CENTER alignment afterwards.
		assertEquals(150 - width / 2, inkColumns()[0], 3);
		assertEquals(Paint.Align.CENTER, game.m_paint.getTextAlign());
		drawAligned(QtTextLib.TEXT_ALIGN_RIGHT);
		// Right-aligned text ends at the box's right edge, 300.
		assertEquals(300, inkColumns()[1], 3);
	}

	@Test
	public void mirroredAndTurnedDrawingKeepsTheTopLeftCorner() {
		// The left half is red and the right half blue, so the side each colour lands on shows
		// both mirroring and turning.
		Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		Canvas right = new Canvas(image);
		right.clipRect(20, 0, 40, 20);
		right.drawColor(Color.BLUE);

		// Drawn at (10, 10), the plain image covers x 10 to 49 and y 10 to 29; turned by 90 it
		// covers x 10 to 29 and y 10 to 49. HCENTER swaps red and blue left to right. VCENTER
		// flips top and bottom, which leaves the halves where they were. With ROTATE_90 alone, red
		// is on top.
		int[][] cases = { // flag, then a red point and a blue point
			{ 0, 12, 15, 48, 15 },
			{ QtGraphics.HCENTER, 48, 15, 12, 15 },
			{ QtGraphics.VCENTER, 12, 12, 48, 12 },
			{ QtGraphics.ROTATE_90, 20, 12, 20, 48 },
			{ QtGraphics.ROTATE_90 | QtGraphics.HCENTER, 20, 48, 20, 12 },
		};
		for (int[] c : cases) {
			Bitmap target = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			game.m_graphics.DrawBitmap(image, 10, 10, c[0], new Canvas(target));
			String flag = "flag " + c[0];
			assertEquals(flag, Color.RED, target.getPixel(c[1], c[2]));
			assertEquals(flag, Color.BLUE, target.getPixel(c[3], c[4]));
			// (9, 9) stays empty in every case, so the image's top-left corner stays at (10, 10).
			assertEquals(flag, 0, target.getPixel(9, 9));
			// The pixel one past the drawn width on row 30 must stay empty: 51 for the 40-wide
			// image, 31 for the turned 20-wide one. The choice relies on ROTATE_90 being larger
			// than the other flags used.
			assertEquals(flag, 0, target.getPixel(c[0] >= QtGraphics.ROTATE_90 ? 31 : 51, 30));
		}
	}
}
