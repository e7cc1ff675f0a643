package net.obvaro.online.client;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;

public class GlobalSounds {
	
	/** Heard in full within this distance of the listener */
	public static final float HEARING_RANGE = 250f;
	
	public static Sound chat;
	
	/**
	 * Plays a sound made at source for the player at listener, quieter with distance. Server-side
	 * actors make no sound.
	 */
	public static void play(boolean networkActor, Rectangle source, Rectangle listener, Sound sound) {
		if (networkActor || sound == null) return;
		float volume = Config.sfxVol;
		if (source != null && listener != null) {
			float distance = Math.abs(source.x - listener.x) + Math.abs(source.y - listener.y);
			if (distance > HEARING_RANGE * 2) return;
			if (distance > HEARING_RANGE) volume *= 1 - (distance - HEARING_RANGE) / HEARING_RANGE;
		}
		sound.play(volume);
	}
}
