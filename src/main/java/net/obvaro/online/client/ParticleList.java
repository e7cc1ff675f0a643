/*
 * Keeps a fixed pool of SIZE particles cut from one strip and reuses them in turn. Each start
 * takes the next slot, so an eleventh start restarts the oldest particle even if it is still
 * playing; render draws and advances only the playing ones.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A ring of particles of one kind; type is the effect number sent with a hit.
 */
public class ParticleList {
	public static final int SIZE = 10;
	
	public int width;
	public byte type;
	private Particle[] particles = new Particle[SIZE];
	private int index = 0;
	
	public ParticleList(String filename, int width, int height, int numFrames, byte type, AssetManager assets) {
		this.width = width;
		this.type = type;
		for (int i = 0; i < SIZE; i++) {
			// Each frame shows for 3 renders and plays once, so a 4-frame strip ends after 12
			// renders.
			particles[i] = new Particle(filename, 0, 0, width, height, numFrames, 3, false, assets);
		}
	}
	
	public void start(float x, float y, boolean flip) {
		particles[index].start(x, y, flip);
		index = (index + 1) % SIZE;
	}
	
	public void render(SpriteBatch batch) {
		for (int i = 0; i < SIZE; i++) {
			if (particles[i].playAnimation) particles[i].simpleRender(batch);
		}
	}
}
