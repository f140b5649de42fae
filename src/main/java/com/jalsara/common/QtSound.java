/*
 * Plays game audio and routes each request by resource id. Ids in the background-music range go to
 * one MediaPlayer, which is replaced on every request. All other ids are effects, loaded once into
 * a SoundPool and replayed from it. Both paths take their volume from the music stream's current
 * level, scaled to 0..1. m_soundIdBack remembers the current music so PauseSound can stop it and
 * ResumeSound can recreate it looping, and StopSound clears it so a later ResumeSound does
 * nothing.
 */
package com.jalsara.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.jalsara.AndDarkfree1.AndDark;
import com.jalsara.AndDarkfree1.R;

import java.util.HashMap;

public class QtSound implements MediaPlayer.OnCompletionListener {
	AndDark					m_wawa;
	Context     			m_context;
	boolean     			m_repeat;
	
	SoundPool 				m_soundPool;
	float					m_fVolume;
	AudioManager 			m_audioManager;
	HashMap<Integer, Integer> m_soundPoolMap;
	HashMap<Integer, String> resources;
	// Effect resource id -> stream id of its latest play
	HashMap<Integer, Integer> m_streamMap = new HashMap<Integer, Integer>();
	
	int						m_soundIdBack = 0;
	
	public  int			    m_nEffect = 0;
	public QtSound(AndDark wawa) {
		m_wawa       = wawa;
		m_context    = m_wawa.getApplicationContext();
		
		// At most 25 effect streams can sound at once, all on the music stream.
		m_soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
		m_soundPoolMap = new HashMap<Integer, Integer>();
		m_audioManager = (AudioManager) m_context.getSystemService(Context.AUDIO_SERVICE);

	}

	/**
	 * Returns the SoundPool sample id for Index and loads SoundID only the first time Index is
	 * seen. Later calls with the same Index reuse the cached id even if SoundID differs.
	 */
	public int addSound(int Index, int SoundID) {
		Integer idx = m_soundPoolMap.get(Index);
	
		if(idx == null) {
			m_soundPoolMap.put(Index, m_soundPool.load(m_context, SoundID, 1));
			idx = m_soundPoolMap.get(Index);
		}

		return idx;
	}
	@Override  
	protected void finalize(){
		 StopSound();
	}
	public void PlaySound( int sound_id, boolean repeat ){
		Log.i("Wawa", "PlaySound started");
		m_repeat      = repeat;
		
		float streamVolume = m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.i("Wawa", "streamVolume is " + streamVolume);
		// The division is in float, so a level of 9 out of a maximum of 15 gives 0.6 for both
		// channels.
		streamVolume = streamVolume / m_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Log.i("Wawa", "streamVolume is " + streamVolume);
		
		// Resource ids in this range are background music played through MediaPlayer
		if ( R.raw.bgm_boss <= sound_id && sound_id <= R.raw.bgm_worldship ) {
			// Releasing the previous player first keeps at most one music track alive.
			StopSoundBack();
			m_soundIdBack = sound_id;
			// MediaPlayer.create returns null when the resource cannot be prepared; then nothing
			// plays, yet m_soundIdBack still holds the id.
			m_mediaPlayerBack = MediaPlayer.create( m_wawa.getApplicationContext(), sound_id);
	        if (null != m_mediaPlayerBack) {
	            m_mediaPlayerBack.setLooping( m_repeat );
	            m_mediaPlayerBack.setVolume(streamVolume, streamVolume);
	            m_mediaPlayerBack.start();
	        } 
		}else {
			try {
				// Stops the effect's earlier stream, so the same effect does not overlap itself.
				Integer stream = m_streamMap.get(sound_id);
				if (stream != null)
					m_soundPool.stop(stream);
				int  idx = addSound(sound_id, sound_id);
				Log.i("Wawa", "idx is " + idx);
				
				// The play arguments are priority 1, loop 0 (play once) and rate 1.0. The returned
				// stream id is kept so the next play of this effect can stop it.
				m_streamMap.put(sound_id, m_soundPool.play(idx,
		        	  streamVolume, streamVolume, 1, 0, 1f));
				m_nEffect = sound_id;
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}	

		Log.i("PlaySound", "finished");
	}
	
	synchronized public void StopSoundBack(){
        if ( null != m_mediaPlayerBack )
        {
        	try {
	            m_mediaPlayerBack.stop();
	            m_mediaPlayerBack.release();
	            m_mediaPlayerBack = null;
        	} catch ( Exception e ) {
				e.printStackTrace();
			}
        }
	}

	public void PauseSound() {
		StopSoundBack();
	}
	
	/**
	 * Restarts the remembered music looping, whatever repeat flag it was first played with.
	 */
	public void ResumeSound() {
		if(m_soundIdBack != 0)
			PlaySound(m_soundIdBack, true);
	}
	
	public void StopSound() {
		Log.i("Wawa", "StopSound started");

		StopSoundBack();
		// Zeroing the id stops a later ResumeSound from restarting the music.
		m_soundIdBack = 0;
		Log.i("Wawa", "StopSound finished");
	}

	
	@Override
	public void onCompletion(MediaPlayer arg0) {
		Log.i("Wawa", "onCompetion called");
	}

	MediaPlayer				m_mediaPlayerBack;
}
