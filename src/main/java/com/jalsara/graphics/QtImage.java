/*
 * Loads an asset image through the game's QtGraphics, converts it to ARGB_8888 if needed, and
 * copies its pixels into a byte array of width*height*4 bytes for direct access. If loading fails,
 * the buffer stays null and the sizes stay 0.
 */
package com.jalsara.graphics;

import android.graphics.Bitmap;

import com.jalsara.AndDarkfree1.AndDark;

import java.nio.ByteBuffer;

public class QtImage {
	AndDark							m_wawa;
	public  Bitmap				 	m_bitmap;	
	public  int					 	m_nWidth;
	public  int  					m_nHeight;
	public  ByteBuffer           	m_bytebuffer;
	public  byte[]               	m_buffer;
	public QtImage(AndDark wawa, String filename) {
		m_wawa = wawa;
		m_bitmap = m_wawa.m_graphics.GetBitmap(filename);

		if(m_bitmap != null && m_bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
			// The copy gives 4 bytes per pixel, which the buffer size below relies on.
			m_bitmap = m_bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
				
		if(m_bitmap != null) {
			m_nWidth   = m_bitmap.getWidth();
			m_nHeight  = m_bitmap.getHeight();
			m_bytebuffer = ByteBuffer.allocate(m_nWidth * m_nHeight * 4);
			m_bytebuffer.rewind();
			m_bitmap.copyPixelsToBuffer(m_bytebuffer);
			m_bytebuffer.rewind();
			// array() hands back the heap buffer's own storage, so m_buffer and m_bytebuffer share
			// the same bytes.
			m_buffer = m_bytebuffer.array();
		}
	}
	public byte[] GetBuffer(){ 
		return m_buffer;
	}
	public int GetWidth(){
		return m_nWidth;
	}
	public int GetHeight(){
		return m_nHeight;
	}
}
