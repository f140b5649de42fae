/*
 * Drawing helpers over the game's shared canvas and paint. They decode assets into bitmaps, draw
 * bitmaps with optional mirroring and rotation, fill rectangles, draw a centered rounded rectangle
 * and text, and set colors. Several helpers change the shared paint's color, alpha or style, and
 * those changes stay in effect for later draws by any caller.
 */
package com.jalsara.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.jalsara.game.QtGame;

import java.io.BufferedInputStream;
import java.io.IOException;

public class QtGraphics {
	/**
	 * Layout bit values. DrawBitmap reads HCENTER as a horizontal mirror, VCENTER as a vertical
	 * mirror and ROTATE_90 as a quarter turn.
	 */
	public static final int LEFT   = 1;
	public static final int RIGHT  = 2;
	public static final int HCENTER= 4;

	public static final int TOP    = 16;
	public static final int BOTTOM = 32;

	public static final int VCENTER= 64;
	public static final int ROTATE_90 = 8;

	QtGame					m_game;
	
	public  QtGraphics(QtGame game){
		m_game          = game;
	}
	
	public Bitmap GetBitmap( String filename ){
		Log.i("Wawa", "GetBitmap called. " + filename);      
        
        return GetBitmap(filename, m_game.getAssets());
	}
	
	public Bitmap GetBitmap( String filename, AssetManager am) {
		Bitmap      bitmap = null;
		
		// Returns null when the name or manager is null, the asset cannot be opened, or decoding
		// fails.
		if( filename != null && am != null ) {
			try {
		    	BufferedInputStream buf = new BufferedInputStream( am.open(filename) );
		    	bitmap = BitmapFactory.decodeStream(buf);
		    	buf.close();
		    } catch ( IOException e ) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public void DrawBitmap (Bitmap image, int x, int y, int flip, Canvas canvas) {		
		if(image == null || canvas == null)
			return;
		
		Matrix matrix = new Matrix();
		int    dx = 0, dy = 0;
		int    flip_h = 1, flip_v = 1;

		// Each mirror is a -1 scale, and the translation adds back the flipped extent so the image
		// keeps its top-left at (x, y). Example: a 40x20 image at (10,5) with HCENTER maps to
		// -40..0, and translating by 10+40 places it at 10..50.
		if((flip & HCENTER) != 0) flip_h = -1;
		if((flip & VCENTER) != 0) flip_v = -1;
		matrix.setScale(flip_h, flip_v);
		if((flip & ROTATE_90) != 0) matrix.postRotate(90);

		if((flip & ROTATE_90) != 0) {
			// A 90-degree turn maps (x,y) to (-y,x), so a 40x20 image first covers x -20..0.
			// Adding its height 20 moves that back to start at x, giving 10..30 for x=10.
			x += image.getHeight();
			if(flip_h == -1) dy = image.getWidth();
			if(flip_v == -1) dx = -image.getHeight();
		}
		else {
			if(flip_h == -1) dx = image.getWidth();
			if(flip_v == -1) dy = image.getHeight();
		}
		matrix.postTranslate(x + dx, y + dy);
		canvas.drawBitmap(image, matrix, m_game.m_paint);
	}

	public void fillRect(Rect rcScreen) {
		m_game.m_paint.setStyle(Paint.Style.FILL);
		m_game.m_canvas.drawRect(rcScreen, m_game.m_paint);
	}
	
	public void fillScreen( int color ){
		m_game.m_paint.setColor(color);
		fillRect(m_game.rcScreen);
	}

	public void drawRoundRect(int w, int h, int alpha) {
		// Centers the box on screen; a 480-wide screen with w=200 gives x=140.
		int   x = (QtGame.m_nScreenWidth  - w) / 2;
		int   y = (QtGame.m_nScreenHeight - h) / 2;
		m_game.m_paint.setColor(Color.WHITE);
		m_game.m_paint.setAlpha(alpha);
		RectF rect = new RectF(x, y, x + w, y + h);
		m_game.m_canvas.drawRoundRect( rect, 7, 7, m_game.m_paint );
		// Alpha goes back to opaque so later draws are not faded, but the color stays white.
		m_game.m_paint.setAlpha(255);
	}

	public void DrawString(String str, int x, int y, int flag) {
		// drawText takes a baseline; subtracting the negative ascent makes y the top of the text.
		// The flag is not read.
		m_game.m_canvas.drawText(str, x, y-m_game.m_paint.ascent(), m_game.m_paint);
	}

	public int SetColor(int r, int g, int b) {
		int color = Color.rgb(r,g,b);
		m_game.m_paint.setColor(color);
		
		return color;
	}
}
