/*
 * Draws a row of active status-effect icons at a fixed offset from the camera, each with a
 * vertical bar showing its remaining time. The constructor slices one strip texture into 16-pixel
 * icons and maps each icon index to a slot in effects.timer. render draws every icon whose timer
 * is positive, packing them left to right, and draws nothing while GlobalFlags.flags[3] is set.
 */
package net.obvaro.online.client.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

import net.obvaro.online.client.CameraManager;
import net.obvaro.online.client.GlobalFlags;
import net.obvaro.online.client.StatusEffects;

public class EffectIcons {
	public static final int SCREEN_OFFSET_X = 96;
	public static final int SCREEN_OFFSET_Y = 201;
	public static final int ICON_PADDING = 2;
	public static final int ICON_WIDTH = 16;
	public static final int ICON_HEIGHT = 16;
	
	private int iconCounter = 0;
	private int durationBarHeight = 0;
	private StatusEffects effects;
	
	private Texture texture;
	private Texture bar;
	
	private TextureRegion[] icons;
	private TextureRegion barRegion;
	
	private float fadeTimer;
	
	private ObjectMap<Integer, Integer> offsets;
	
	public EffectIcons(StatusEffects effects, AssetManager assets) {
		this.effects = effects;
		
		bar = assets.get("ui/effect-bar.png", Texture.class);
		texture = assets.get("ui/effect-icons.png", Texture.class);
		
		barRegion = new TextureRegion(bar, 0, 0, 2, 1);
		
		// Integer division drops any partial frame. The highest icon index used in offsets is 18,
		// so the strip must hold at least 19 frames, which is 304 pixels.
		icons = new TextureRegion[texture.getWidth() / ICON_WIDTH];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new TextureRegion(texture, i * ICON_WIDTH, 0, ICON_WIDTH, ICON_HEIGHT);
		}
		
		// Maps icon index to status effect index
		offsets = new ObjectMap<Integer, Integer>();
		
		offsets.put(0, 1);
		offsets.put(1, 2);
		offsets.put(2, 4);
		offsets.put(3, 5);
		
		offsets.put(4, 10);
		offsets.put(5, 11);
		
		offsets.put(6, 15);
		offsets.put(7, 13);
		offsets.put(8, 6);
		offsets.put(9, 16);
		
		// Curses
		offsets.put(10, 19);
		offsets.put(11, 23);
		
		// Boosts
		offsets.put(12, 24);
		offsets.put(13, 25);
		
		// Defense Boosts
		offsets.put(14, 26);
		offsets.put(15, 27);
		
		// Auras
		offsets.put(16, 29);
		offsets.put(17, 22);
		offsets.put(18, 9);
	}
	
	public void render(CameraManager cam, SpriteBatch batch) {
		if (!GlobalFlags.flags[3]) {
			iconCounter = 0;
			
			// Looks up keys 0 to size-1, so the map keys must stay contiguous from zero.
			for (int i = 0; i < offsets.size; i++) {
				if (effects.timer[offsets.get(i)] > 0.0f) {
					
					// The bar height is the remaining time scaled so that 30 or more gives the
					// full 12 pixels. A timer of 10 gives 4, and anything under 7.5 truncates to 2
					// or less.
					durationBarHeight = (int) Math.min(ICON_HEIGHT * 0.75f, effects.timer[offsets.get(i)] * (ICON_HEIGHT * 0.75f) / 30.0f);
					
					if (durationBarHeight <= 2) {
						batch.flush();
						
						// Alpha is (1 - cos(8t))/2, which cycles between 0 and 1 as the timer runs
						// down; at t = π/8 it is 1.
						batch.setColor(1, 1, 1, (float) (1.0 - (1.0 + Math.cos(effects.timer[offsets.get(i)] * 8.0f)) * 0.5));
					}
					
					batch.draw(icons[i], cam.offsetX + SCREEN_OFFSET_X + iconCounter, cam.offsetY + SCREEN_OFFSET_Y);
					batch.draw(barRegion, cam.offsetX + SCREEN_OFFSET_X + iconCounter + 3, cam.offsetY + SCREEN_OFFSET_Y + 2, 2.0f, durationBarHeight);
					
					if (durationBarHeight <= 2) {
						// Resets to opaque white so that later draws on this batch are not faded.
						batch.setColor(1, 1, 1, 1);
						batch.flush();
					}
					
					// Only drawn icons advance the position, so inactive effects leave no gap in
					// the row.
					iconCounter += ICON_WIDTH + ICON_PADDING;
				}
			}
		}
	}
	
	public void update() {
		fadeTimer += Gdx.graphics.getDeltaTime();
		
		// Keeps fadeTimer within one 2π cycle.
		if (fadeTimer > Math.PI * 2) {
			fadeTimer -= Math.PI * 2;
		}
	}
}
