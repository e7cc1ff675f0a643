package net.obvaro.online.client;

import com.badlogic.gdx.audio.Sound;

import net.obvaro.online.client.screens.Field;

/**
 * A falling platform or fireball. It hangs at its place until dropped, then falls without
 * stopping; HazardManager notices the landing, hides it and puts it back.
 */
public class Hazard extends Actor {
	public boolean fallen = false;
	public float timer = 0;
	public float initialX, initialY;
	public Sound landSound;
	
	/** A server-side hazard, with no art or sound */
	public Hazard(int x, int y, int width, int height) {
		this(null, x, y, width, height, null);
	}
	
	public Hazard(String filename, int x, int y, int width, int height, Field f) {
		super(filename, x, y, width, height, f);
		initialX = x;
		initialY = y;
		if (f != null && f.assets != null) landSound = f.assets.get("sounds/land.wav", Sound.class);
	}
	
	@Override
	public void update(Map map) {
		yVel -= curGravity;
		if (yVel < curTerminalYVel) yVel = curTerminalYVel;
		bounds.y += yVel;
	}
}
