/*
 * Wraps text and draws it onto the game's canvas with the game's paint, so the text size must be
 * set before a box is laid out. DrawPopupText builds a box for a rectangle and can append an
 * animated dot trail. InitTextbox measures the line height and lines per page, and SplitString
 * breaks the text at newlines and at the rectangle's width. DrawTextbox then draws the current
 * page line by line with the chosen alignment and color. PlusDot and DrawPopupText share the dot
 * counter and each advances it once per call, so calling both in one frame advances it twice.
 */
package com.jalsara.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalsara.AndDarkfree1.AndDark;
import com.jalsara.AndDarkfree1.AndDark.RECT;

import java.util.ArrayList;

public class QtTextLib {
	public static final int MAX_CHAR = 127;
	public static final int FONT_MARGIN_MAX = 20;
	public static final int FONT_MARGIN_MIN = 14;
	public static final int POPUP_POINT_APPEND_FRAME_COUNT = 4;
	public static final int POPUP_VIEW_DEFAULT_FRAME_COUNT = 10;
	public static final int FONT_MARGIN_MID = 15;
	public static final int TEXT_ALIGN_LEFT = 0;
	public static final int TEXT_ALIGN_TOP = 0;
	/**
	 * Of these flags, only HCENTER, RIGHT and VCENTER are tested here.
	 */
	public static final int TEXT_ALIGN_HCENTER = 1;
	public static final int TEXT_ALIGN_RIGHT = 2;
	public static final int TEXT_ALIGN_WIDTH = 3;
	public static final int TEXT_ALIGN_SPEC = 8;
	public static final int TEXT_ALIGN_VCENTER = 16;
	public static final int TEXT_ALIGN_BOTTOM = 32;
	public static final int TEXT_ALIGN_HEIGHT = 48;
	public static final int TEXT_ALIGN_RECT = 128;

	public class FONTINFO {
		public int  font_height;
		byte          alp_width[];
		int           han_width;
		int font, font_han_id, font_eng_id;
		
		public FONTINFO(){
			alp_width = new byte[MAX_CHAR];
		}
	}
	
	public class TEXTBOX {
		public int textheight;
		public int linePerPage;
		public int totalPage;
		public int maxLine;
		public int flag;
		public int	color;
		public int	curPage;
		public String text;
		public ArrayList<String> textArray;
		public RECT rc;
		
		
		public int nScrollCount;
		
		public TEXTBOX() {
			rc = m_wawa.new RECT();
			textArray = new ArrayList<String>();
		}
	}
	public int g_nPopupPointAppendFrmCnt;

	AndDark m_wawa;

	public QtTextLib(AndDark wawa) {
		m_wawa = wawa;
	}
	
	public void InitDot() {
		g_nPopupPointAppendFrmCnt = 0;
	}
	
	/**
	 * Dots are one plus counter/4: counter values 0-3 give ".", 4-7 give "..". The counter climbs
	 * while it is at most 40 (4*(2*4+2)), so it reaches 41 and shows 11 dots, then resets to 0, a
	 * cycle of 42 calls.
	 */
	public String PlusDot() {
		String strDot = ".";
		if (g_nPopupPointAppendFrmCnt/POPUP_POINT_APPEND_FRAME_COUNT != 0) {
			for (int count = 0; count < g_nPopupPointAppendFrmCnt/POPUP_POINT_APPEND_FRAME_COUNT; count++) {
				strDot = strDot+".";
			}
		}
		
		if (g_nPopupPointAppendFrmCnt <= POPUP_POINT_APPEND_FRAME_COUNT*(2*4+2)) {
			g_nPopupPointAppendFrmCnt++;
		} else {
			g_nPopupPointAppendFrmCnt = 0;
		}
		
		return strDot;
	}
	
	public void DrawPopupText(RECT rc, String text, boolean bIsAppend, int flag, int color) {
		String tmp = "";
		TEXTBOX textBox = new TEXTBOX();
		FONTINFO textInfo = new FONTINFO();
		String tmpMsg;
		
		if (bIsAppend) {
			// Unlike PlusDot, fewer than 4 frames gives a single space rather than a dot, and
			// after that counter/4 dots, so 1 to 10 dots.
			if (g_nPopupPointAppendFrmCnt/POPUP_POINT_APPEND_FRAME_COUNT == 0) {
				tmp = " ";
			} else {
				for (int count = 0; count < g_nPopupPointAppendFrmCnt/POPUP_POINT_APPEND_FRAME_COUNT; count++) {
					tmp = tmp+".";
				}
			}
			
			if (g_nPopupPointAppendFrmCnt <= POPUP_POINT_APPEND_FRAME_COUNT*(2*4+2)) {
				g_nPopupPointAppendFrmCnt++;
			} else {
				g_nPopupPointAppendFrmCnt = 0;
			}
			
			// "\n \n" makes SplitString emit a line holding one space between the message and the
			// dots, e.g. "Hi", " ", "..".
			tmpMsg = text + "\n \n" + tmp;
		} else {
			tmpMsg = text;
		}
		
		InitTextbox(textBox, textInfo, tmpMsg, -1, rc, FONT_MARGIN_MID);
		SetTextboxColor(textBox, color);
		SetTextboxFlag(textBox, flag);
		DrawTextbox(textBox, textInfo, m_wawa.m_screenBitmap);
	}
	
	public void InitTextbox(TEXTBOX textBox, FONTINFO fontInfo, String str, int lineSpacing, RECT rc, int fontMarginMid) {
		textBox.text = str;
		
		// The box keeps the caller's rectangle by reference, replacing the one its constructor
		// created.
		textBox.rc = rc;
		
		textBox.flag = 0;
		
		textBox.color = Color.rgb(255, 255, 255);

		// Example: ascent -18 and descent 5 give a 23-pixel line, so a 100-pixel-high rectangle
		// holds 4 lines per page.
		textBox.textheight = (int)(m_wawa.m_paint.descent() - m_wawa.m_paint.ascent());
		
		textBox.linePerPage = rc.h / textBox.textheight ;
		
		SplitString(textBox);
	}
	
	public void SplitString(TEXTBOX textBox) {
		int offset = 0;
		RECT rc = textBox.rc;
		String strText = textBox.text;
		String str = strText;
		
		textBox.curPage = 0;
		textBox.textArray.clear();
		
		while (true) {
			int pos = str.indexOf("\n");
			// A newline at the front is skipped one character at a time, rebuilding str from the
			// full text at the new offset.
			if (pos == 0) {
				offset++;
				str = strText.substring(offset);
				continue;
			}
			if (pos >  -1 ) {
				// Cutting at the first newline keeps any line from spanning one.
				str = str.substring(0, pos);
			}
			// breakText counts how many characters of str fit within the rectangle width.
			pos = m_wawa.m_paint.breakText(str, true, rc.w, null);
			textBox.textArray.add(str.substring(0, pos));
			offset += pos;
			if (offset >= strText.length()) {
				break;
			}
			str = strText.substring(offset);
			// One space or newline at the start of the next piece is dropped, so wrapped lines do
			// not begin with the separator.
			if (str.charAt(0) == ' ' || str.charAt(0) == '\n') {
				offset++;
				if (offset >= strText.length()) {
					break;
				}
				str = strText.substring(offset);
			}
		}
		
		textBox.maxLine = textBox.textArray.size();
		// Ceiling division: 9 lines at 4 per page gives (9-1)/4+1 = 3 pages.
		textBox.totalPage = (textBox.maxLine - 1) / textBox.linePerPage + 1;
	}
	
	public void SetTextboxColor(TEXTBOX textBox, int color) {
		textBox.color = color;
	}
	
	public void SetTextboxFlag(TEXTBOX textBox, int flag) {
		textBox.flag = flag;
	}
	
	public void DrawTextbox(TEXTBOX textBox, FONTINFO fontInfo, Bitmap frameBuffer) {
		DrawTextbox(textBox, textBox.rc, textBox.flag);
	}
	
	public void DrawTextbox(TEXTBOX textBox, RECT rc, int flag) {
		int x = rc.x;
		int y = rc.y;
		
		// x moves to the center or right edge because MC_grpDrawString sets the matching
		// Paint.Align, which anchors the text at x.
		if ((flag & QtTextLib.TEXT_ALIGN_HCENTER) != 0) {
			x += rc.w / 2;
		} else if ((flag & QtTextLib.TEXT_ALIGN_RIGHT) != 0) {
			x += rc.w;
		}
		
		if ((flag & QtTextLib.TEXT_ALIGN_VCENTER) != 0) {
			// Centering uses the height of all lines, not just this page's. For example, 3 lines
			// of 23 in a 100-high rectangle add 15.
			y += (rc.h - textBox.textheight * textBox.textArray.size()) / 2;
		}
		
		for (int i = 0; i < textBox.linePerPage; i++) {
			// Only lines belonging to curPage are drawn, and the loop stops at the last line.
			int line = textBox.curPage * textBox.linePerPage + i;
			if (line >= textBox.maxLine) {
				break;
			}
			
			m_wawa.m_paint.setColor(textBox.color);
			DrawString(m_wawa.m_screenBitmap, x, y, textBox.textArray.get(line), flag);
			y += textBox.textheight;
		}
	}
	
	public void DrawString(Bitmap frameBuffer, int x, int y, String str, int flag) {
		MC_grpDrawString(frameBuffer, x, y, str, flag);
	}

	public void MC_grpDrawString(Bitmap frameBuffer, int x, int y, String str, int flag) {
		// The paint's alignment is set on every call and stays on the shared paint for later text.
		if ((flag & QtTextLib.TEXT_ALIGN_HCENTER) != 0) {
			m_wawa.m_paint.setTextAlign(Paint.Align.CENTER);
		} else if ((flag & QtTextLib.TEXT_ALIGN_RIGHT) != 0) {
			m_wawa.m_paint.setTextAlign(Paint.Align.RIGHT);
		} else {
			m_wawa.m_paint.setTextAlign(Paint.Align.LEFT);
		}
		m_wawa.m_canvas.drawText(str, x, y-m_wawa.m_paint.ascent(), m_wawa.m_paint);
	}
}
