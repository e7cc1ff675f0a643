/*
 * Holds what all menus share: a fixed array of windows filled by addWindow() and emptied by
 * dispose(), and arrays of selection and cursor positions indexed by depth. Subclasses rebuild the
 * windows and set the cursor positions; render() only reads them, drawing every window, the
 * cursors for depth 0 up to the current depth, and the mini gems when a region table is set.
 */
package net.obvaro.online.client.ui.menus;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.obvaro.online.client.DropManager;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.ItemManager;
import net.obvaro.online.client.Player;
import net.obvaro.online.client.screens.Field;

/**
 * Base of the menus: a stack of windows, one cursor per depth, and the menu sounds.
 */
public class Menu {
	public static final int MAX_WINDOWS = 20;
	public static final int MAX_DEPTH = 5;
	
	public Field f;
	public Player p;
	public ItemManager inventory;
	public AssetManager assets;
	public int saveSlot;
	public int offsetX, offsetY;
	public boolean active = true;
	public int depth = 0;
	/**
	 * One slot per depth, so depths past 4 have no cursor or selection.
	 */
	public int[] selection = new int[MAX_DEPTH];
	public int[] cursorX = new int[MAX_DEPTH];
	public int[] cursorY = new int[MAX_DEPTH];
	public boolean[] cursorFacingRight = new boolean[MAX_DEPTH];
	public Window[] windows = new Window[MAX_WINDOWS];
	public int curWindow = 0;
	public Sound move, select, cancel, equip;
	public boolean changeScreen = false;
	public boolean refreshText = false;
	/** Mini gem regions of the selected equip, [column][row], or null */
	public int[][] cachedMiniRegions;
	
	private Texture background, border;
	private BitmapFont font;
	private TextureRegion cursor;
	
	public Menu(Texture background, Texture border, AssetManager assets, Player p, ItemManager inventory, DropManager drops) {
		this.background = background;
		this.border = border;
		this.assets = assets;
		this.p = p;
		this.inventory = inventory;
		move = assets.get("sounds/cursor_move.wav", Sound.class);
		select = assets.get("sounds/cursor_select.wav", Sound.class);
		cancel = assets.get("sounds/cursor_cancel.wav", Sound.class);
		equip = assets.get("sounds/equip.wav", Sound.class);
		font = assets.get("fonts/message.fnt", BitmapFont.class);
		cursor = new TextureRegion(border, 16, 0, 13, 10);
		for (int i = 0; i < MAX_DEPTH; i++) {
			// -20 marks a cursor as hidden; render() skips any with a negative coordinate.
			cursorX[i] = -20;
			cursorY[i] = -20;
		}
	}
	
	public void addWindow(int x, int y, int width, int height) {
		// Calls past 20 windows are ignored; each window takes the offset current at its creation.
		if (curWindow < windows.length) windows[curWindow++] = new Window(x, y, width, height, offsetX, offsetY, background, border);
	}
	
	/** Removes every window */
	public void dispose() {
		// Only the references are dropped, so a rebuild starts at index 0 with no stale windows.
		for (int i = 0; i < curWindow; i++) windows[i] = null;
		curWindow = 0;
	}
	
	/**
	 * Closing resets every depth's selection and cursor, so the next opening starts clean apart
	 * from what open() sets.
	 */
	public void hideMenu(InputHandler input) {
		active = false;
		dispose();
		depth = 0;
		for (int i = 0; i < MAX_DEPTH; i++) {
			selection[i] = 0;
			cursorX[i] = -20;
			cursorY[i] = -20;
		}
		cachedMiniRegions = null;
		input.clear();
	}
	
	/**
	 * Names of the inventory items in the left (even index) or right (odd index) column, one a line.
	 */
	public String getItemList(boolean left) {
		StringBuilder list = new StringBuilder();
		// Starting at 0 or 1 and stepping 2 splits the items into the two columns.
		for (int i = left ? 0 : 1; i < inventory.getSize(); i += 2) {
			list.append(inventory.getItemName(i)).append("\n");
		}
		return list.toString();
	}
	
	public void render(SpriteBatch batch) {
		if (!active) return;
		for (int i = 0; i < curWindow; i++) {
			windows[i].render(batch, font);
		}
		for (int d = 0; d <= depth && d < MAX_DEPTH; d++) {
			if (cursorX[d] < 0 || cursorY[d] < 0) continue;
			if (cursorFacingRight[d]) batch.draw(cursor, offsetX + cursorX[d], offsetY + cursorY[d]);
			else batch.draw(cursor, offsetX + cursorX[d] + cursor.getRegionWidth(), offsetY + cursorY[d], -cursor.getRegionWidth(), cursor.getRegionHeight());
		}
		// Each link is checked so menus without a Field, an upgrade or gem images skip this part.
		if (cachedMiniRegions != null && f != null && f.upgrade != null && f.upgrade.miniGems != null) {
			for (int i = 0; i < cachedMiniRegions.length; i++) {
				for (int j = 0; j < cachedMiniRegions[i].length; j++) {
					// Gems sit on a 6-pixel grid from (300, 165): columns go right and rows go
					// down.
					batch.draw(f.upgrade.miniGems[cachedMiniRegions[i][j]], offsetX + 300 + 6 * i, offsetY + 165 - 6 * j);
				}
			}
		}
	}
}
