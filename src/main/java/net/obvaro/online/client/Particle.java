package net.obvaro.online.client;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A short animation cut from a strip of frames, each width x height, each shown for frameTicks
 * updates.
 */
public class Particle {
	public boolean loop;
	public boolean playAnimation = false;
	public boolean flip = false;
	public int x, y;
	
	private TextureRegion[] frames;
	private int frameTicks;
	private int ticks = 0;
	
	public Particle(String filename, int x, int y, int width, int height, int numFrames, int frameTicks, boolean loop, AssetManager assets) {
		this.x = x;
		this.y = y;
		this.frameTicks = Math.max(1, frameTicks);
		this.loop = loop;
		Texture texture = assets.get(filename, Texture.class);
		frames = new TextureRegion[numFrames];
		for (int i = 0; i < numFrames; i++) {
			frames[i] = new TextureRegion(texture, i * width, 0, width, height);
		}
	}
	
	public void start(float x, float y, boolean flip) {
		this.x = (int) x;
		this.y = (int) y;
		this.flip = flip;
		ticks = 0;
		playAnimation = true;
	}
	
	/**
	 * Moves the particle to (x, y) and, when animate is set, advances the animation one tick.
	 */
	public void update(float x, float y, boolean animate) {
		this.x = (int) x;
		this.y = (int) y;
		if (animate) tick();
	}
	
	private void tick() {
		if (!playAnimation) return;
		ticks++;
		if (ticks >= frames.length * frameTicks) {
			if (loop) ticks = 0;
			else playAnimation = false;
		}
	}
	
	/** Draws the current frame while the animation plays */
	public void render(SpriteBatch batch) {
		if (!playAnimation) return;
		draw(batch);
	}
	
	/** Draws the current frame and advances it, for particles no one else updates */
	public void simpleRender(SpriteBatch batch) {
		draw(batch);
		tick();
	}
	
	private void draw(SpriteBatch batch) {
		TextureRegion frame = frames[Math.min(frames.length - 1, ticks / frameTicks)];
		if (flip) batch.draw(frame, x + frame.getRegionWidth(), y, -frame.getRegionWidth(), frame.getRegionHeight());
		else batch.draw(frame, x, y);
	}
}
