/*
 * Animates an 11-frame arrow sprite at a fixed point. show runs a counter forward, hide sends it
 * backward, and update turns the counter into a frame, hiding the arrow once the counter drops
 * below zero.
 */
package net.obvaro.online.client.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class InspectArrow {
	
	private Texture texture;
	private TextureRegion[] frames;
	
	public static final int WIDTH = 14, HEIGHT = 15;
	
	public boolean visible = false;
	private int counter = -1, curFrame = 0;
	private int x = 0, y = 0;
	public int animDirection = 1;

	public InspectArrow(AssetManager assets) {
		texture = assets.get("sprites/up.png", Texture.class);
		
		frames = new TextureRegion[11];
		
		for(int i = 0; i < frames.length; i++) {
			frames[i] = new TextureRegion(texture, i * WIDTH, 0, WIDTH, HEIGHT);
		}
	}
	
	public void update() {
		if(counter >= 0) {
			visible = true;
			counter += animDirection;
			
			// each frame lasts 3 ticks; past the last frame, loop back over the final frames
			if(counter / 3 < frames.length) {
				curFrame = counter / 3;
			} else {
				// At counter 33 the frame drops from 10 to 3 and the counter to 12, so the next
				// ticks replay frames 4 to 10.
				curFrame -= 7;
				counter -= 21;
			}
			
			if(counter < 0) {
				visible = false;
			}
		}
	}
	
	public void render(SpriteBatch batch) {
		if(visible && curFrame >= 0 && curFrame < frames.length && frames[curFrame] !=null) {
			batch.draw(frames[curFrame], x, y);
		}
	}

	public void show(int x, int y) {
		// Ignored while visible, even during a reverse.
		if(!visible) {
			this.x = x;
			this.y = y;
			animDirection = 1;
			counter = 0;
		}
	}

	public void hide() {
		if(visible) {
			if(animDirection > 0) {
				// Counter 18 is frame 6, so rewinding from there takes 19 ticks to reach -1.
				counter = 6 * 3;
			}
			animDirection = -1;
		}
	}

	public void set(int i, int j) {
		x = i;
		y = j;		
	}
	
	public void clear() {
		visible = false;
		counter = -1;
		x = -100;
		y = -100;
	}

}
