package net.obvaro.online.client;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * The poses of an actor and how long each lasts. With a sheet, frame n of the sheet (idle, ready,
 * swing, hurt, dead, item) is drawn for the current pose; a sheet with fewer frames repeats its
 * last one.
 */
public class Animator {
	public static final float READY_TIME = 1f;
	public static final float SWING_TIME = 0.3f;
	public static final float HURT_TIME = 0.3f;
	public static final float ITEM_TIME = 0.5f;
	
	public boolean stabPose, hurtPose, deadPose, itemPose, swingPose, readyPose;
	public boolean walksWhileMidair = false;
	public float readyTimer = 0, attackTimer = 0, hurtTimer = 0, itemTimer = 0;
	public int attackIndex = 0;
	
	private TextureRegion frame;
	private int frameWidth, frameHeight, numFrames;
	
	public Animator(Texture sheet, int frameWidth, int frameHeight, Actor owner) {
		if (sheet != null) {
			this.frameWidth = frameWidth;
			this.frameHeight = frameHeight;
			numFrames = Math.max(1, sheet.getWidth() / frameWidth);
			frame = new TextureRegion(sheet, 0, 0, frameWidth, frameHeight);
		}
	}
	
	/** Raises the guard for a moment, as after a hit */
	public void setReady() {
		readyPose = true;
		readyTimer = 0;
	}
	
	public void setToSwing(int index) {
		swingPose = true;
		attackIndex = index;
		attackTimer = 0;
	}
	
	public void setToIdle() {
		swingPose = false;
		stabPose = false;
		readyPose = false;
		itemPose = false;
		attackIndex = 0;
	}
	
	public void update(float delta) {
		readyTimer += delta;
		attackTimer += delta;
		if (readyPose && readyTimer > READY_TIME) readyPose = false;
		if (swingPose && attackTimer > SWING_TIME) {
			swingPose = false;
			stabPose = false;
		}
		if (hurtPose) {
			hurtTimer += delta;
			if (hurtTimer > HURT_TIME) {
				hurtPose = false;
				hurtTimer = 0;
			}
		}
		if (itemPose) {
			itemTimer += delta;
			if (itemTimer > ITEM_TIME) {
				itemPose = false;
				itemTimer = 0;
			}
		}
	}
	
	private int getPoseFrame() {
		if (deadPose) return 4;
		if (hurtPose) return 3;
		if (itemPose) return 5;
		if (swingPose) return 2;
		if (readyPose) return 1;
		return 0;
	}
	
	/**
	 * Draws the pose over bounds; returns false when there is no sheet to draw from.
	 */
	public boolean render(SpriteBatch batch, Rectangle bounds, boolean facingLeft) {
		if (frame == null) return false;
		int n = Math.min(getPoseFrame(), numFrames - 1);
		frame.setRegion(n * frameWidth, 0, frameWidth, frameHeight);
		if (facingLeft) batch.draw(frame, bounds.x + bounds.width, bounds.y, -bounds.width, bounds.height);
		else batch.draw(frame, bounds.x, bounds.y, bounds.width, bounds.height);
		return true;
	}
}
