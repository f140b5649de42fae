/*
 * Abstract activity base that holds the rendering state shared by the game: the off-screen bitmap,
 * canvas and paint, plus the frame interval and semaphore used by QtGameView's timer. Subclasses
 * supply ProcessGame, UpdateGame and touch handling. Screen size and the horizontal blit offset
 * are static, so every instance shares them.
 */
package com.jalsara.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.feelingk.iap.IAPActivity;
import com.jalsara.graphics.QtGraphics;

import java.nio.ShortBuffer;
import java.util.concurrent.Semaphore;

public abstract class QtGame extends IAPActivity {	
	public QtGraphics			m_graphics;

	public Semaphore      		m_semaphore;
	
	private int        			m_nInterval;
	
	public Canvas       		m_canvas;
	public Paint        		m_paint;
	public Bitmap       		m_screenBitmap;
	public ShortBuffer  		m_screenbuffer;
	public Rect         		rcScreen;
	
	public Bitmap				m_BitmapBG;
	public Bitmap				m_BitmapBG2;
	public Bitmap				m_Bitmap_Banner;

	/**
	 * The interval is in milliseconds; QtGameView uses it as both the first delay and the period.
	 */
	public long getInterval(){ return m_nInterval; }
	public void       setInterval(int nInterval){ m_nInterval = nInterval; }
	
	abstract public void ProcessGame();
	abstract public void UpdateGame();
	abstract public void handleTouchEvent(MotionEvent event);
	
	public static int m_nScreenWidth, m_nScreenHeight;

	public static int m_nStartPosX;
	
	public static int m_isBufCopy2X;
}
