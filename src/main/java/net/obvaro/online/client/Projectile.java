/*
 * A pooled projectile actor that is reused by shooting it again rather than recreated. shoot
 * places it at a point, gives it 10 HP and sets its horizontal speed from the facing direction.
 * update then moves it each frame, optionally along a sine wave, and expires it after duration
 * seconds. remove, expiry and zero HP all hide it, and remove and expiry also park it at (-10,
 * -10); render draws it only while visible.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.obvaro.online.client.screens.Field;
import net.obvaro.online.utilities.SecureInt;

public class Projectile extends Actor{

	/**
	 * Horizontal distance moved per update call; shoot copies it into xVel with a sign chosen by
	 * facing.
	 */
	public float absXvel = 2f;
	
	public boolean aim = false;
	public int rotAmount = 90;
	boolean clockwise = false;
	
	public float statusDuration = 3f;
	
	/* Seconds before the projectile disappears */
	public float duration = 2f;
	/**
	 * Seconds since the last shot, built from frame deltas; it drives both expiry and the wave
	 * phase.
	 */
	float launchTime = 0f;
	
	TextureRegion projectileTexture;
	
	public boolean rotate = true;
	
	public int severity = 1;
	
	public float sinYBase = 0;
	
	public int statusEffect = -1;
	
	public boolean wave = false;
	public int waveAmount = 10;
	
	public Projectile(String filename, int x, int y, int width, int height, Field f) {
		super(filename, x, y, width, height, f);
		// Network-side actors, or actors built without a field, get no texture region, so
		// projectileTexture stays null for them.
		if (!networkActor) {
			if (f != null) projectileTexture = new TextureRegion(f.assets.get(filename, Texture.class));
		}
	}
	
	public void remove() {
		visible = false;
		bounds.x = -10;
		bounds.y = -10;
		HP = new SecureInt(0);
	}
	
	public void render(SpriteBatch batch) {
		if (visible) {
			// The rotation angle is derived from position, so the sprite spins as it travels: at x
			// = 100 it is drawn at -500 degrees.
			if (rotate) batch.draw(projectileTexture, bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, -bounds.x * 5, !clockwise);
			else batch.draw(projectileTexture, bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, rotAmount);
		}
	}
	
	public void shoot(float x, float y, boolean facingLeft) {
		bounds.x = x;
		bounds.y = y;
		// Remembers the launch height so that wave motion oscillates around it instead of
		// drifting.
		sinYBase = y;
		HP = new SecureInt(10);
		visible = true;
		if (facingLeft) xVel = 0 - absXvel;
		else xVel = absXvel;
		if (xVel > 0) {
			clockwise = true;
		}
		else {
			clockwise = false;
		}
		launchTime = 0;
	}
	
	public void update(Map map) {
		if (HP.intValue() <= 0) {
			visible = false;
			launchTime = 0;
			return;
		}
		bounds.x += xVel;
		bounds.y += yVel;
		
		// Wave mode overwrites y and discards the yVel step. At launchTime 0.5, sin(1.5) ≈ 0.997,
		// giving about sinYBase + 10 with the default waveAmount.
		if (wave) bounds.y = (float) (sinYBase + Math.sin(launchTime * 3) * waveAmount);
		
		setAllSensors(bounds.x, bounds.y);
		launchTime += Gdx.graphics.getDeltaTime();
		if (launchTime > duration) {
			HP = new SecureInt(0);
			bounds.x = -10;
			bounds.y = -10;
			visible = false;
			launchTime = 0;
		}
	}

}
