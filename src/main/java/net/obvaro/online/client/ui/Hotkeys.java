/*
 * Draws six hotkey slots in a row left of the minimap, each with a background tile, an icon tile
 * and a label. The constructor slices a strip texture into 16-pixel square tiles and creates the
 * shared static slot array. updateRegions may only fill that array after the constructor has run.
 * update caches the camera offset and minimap width for render.
 */
package net.obvaro.online.client.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.obvaro.online.client.CameraManager;
import net.obvaro.online.client.GlobalFlags;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.SkillReference;

public class Hotkeys {
	
	public static final int NUM_HOTKEYS = 6;

	private static final int HOTKEY_WIDTH = 16;

	private Texture hotkeys;
	private TextureRegion[] hotkeyRegions;
	private BitmapFont font;
	private int camX, camY, mapWidth;
	private int calculatedX, calculatedY;

	private static int[] regions;
	
	public static String[] hotkeyStrings;

	public Hotkeys(AssetManager assets) {
		hotkeys = assets.get("ui/hotkey.png", Texture.class);
		hotkeyRegions = new TextureRegion[hotkeys.getWidth() / HOTKEY_WIDTH];
		
		for(int i = 0; i < hotkeyRegions.length; i++) {
			hotkeyRegions[i] = new TextureRegion(hotkeys, i * HOTKEY_WIDTH, 0, HOTKEY_WIDTH, HOTKEY_WIDTH);
		}
		
		font = assets.get("fonts/ui.fnt", BitmapFont.class);
		regions = new int[NUM_HOTKEYS];
		for(int i = 0; i < regions.length; i++) {
			regions[i] = 0;
		}
	}
	
	public void update(CameraManager cam, Minimap mmap) {
		if (cam != null) {
			camX = cam.offsetX;
			camY = cam.offsetY;
			mapWidth = mmap.minimapWidth;
		}
	}

	/**
	 * Maps each slot's ID to a tile index, reading only the first NUM_HOTKEYS entries; an ID of
	 * exactly 100 still counts as a skill.
	 */
	public static void updateRegions(int[] hotkeyIDList) {
		for(int i = 0; i < regions.length; i++) {
			// IDs above 100 refer to items (offset by 100), the rest to skills
			if(hotkeyIDList[i] > 100) {
				regions[i] = Item.getHotkeyVisualID(hotkeyIDList[i] - 100);
			} else {
				regions[i] = SkillReference.getHotkeyVisualID(hotkeyIDList[i]);
			}
		}
	}

	public void render(SpriteBatch batch) {
		if(!GlobalFlags.flags[3]) {
			// Starts 26 pixels left of Minimap.RIGHT minus the minimap width; each slot then steps
			// 22 pixels left (16 wide plus a 6-pixel gap).
			calculatedX = Minimap.RIGHT - mapWidth - HOTKEY_WIDTH - 10;
			calculatedY = 200;
			for(int i = 0; i < regions.length; i++) {
				batch.draw(hotkeyRegions[0], camX + calculatedX, camY + calculatedY);
				// Slots are drawn in reverse, so slot 5 lands rightmost and slot 0 leftmost.
				batch.draw(hotkeyRegions[regions[regions.length - i - 1]], camX + calculatedX, camY + calculatedY);
				font.draw(batch, hotkeyStrings[regions.length - i - 1], camX + calculatedX + 2, camY + calculatedY + 2);

				calculatedX -= HOTKEY_WIDTH + 6;
			}
		}
	}

}
