package net.obvaro.online.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Polls the keyboard. pressing[i] is true while the key of action i is held, typed[i] only on
 * the update in which it went down. The indices follow the order in which Options binds the keys:
 * 0 jump, 1 attack, 2 confirm, 3 cancel/menu, 4 left, 5 right, 6 up, 7 down, 8-13 skill slots,
 * 14 world map, 15-18 minimap up/down/left/right, 19 inspect, 20 Escape, 21 F12, 22 menu.
 */
public class InputHandler {
	public static final int NUM_KEYS = 23;
	/** Held direction keys repeat after this delay, every AUTO_SCROLL_PERIOD */
	public static final float AUTO_SCROLL_DELAY = 0.4f;
	public static final float AUTO_SCROLL_PERIOD = 0.08f;
	
	public boolean[] typed = new boolean[NUM_KEYS];
	public boolean[] pressing = new boolean[NUM_KEYS];
	public float rightAxisX = 0, rightAxisY = 0;
	public boolean xpBlockingMode = false;
	
	private float[] heldTime = new float[NUM_KEYS];
	
	/**
	 * x and y place the on-screen controls of touch devices; the desktop has none.
	 */
	public InputHandler(AssetManager assets, int x, int y) {
	}
	
	public static int[] getKeys() {
		return new int[] {
			Config.CUST_KEY_JUMP, Config.CUST_KEY_ATTACK, Config.CUST_KEY_CONFIRM, Config.CUST_KEY_CANCEL,
			Config.CUST_KEY_LEFT, Config.CUST_KEY_RIGHT, Config.CUST_KEY_UP, Config.CUST_KEY_DOWN,
			Config.CUST_KEY_SKILL_1, Config.CUST_KEY_SKILL_2, Config.CUST_KEY_SKILL_3,
			Config.CUST_KEY_SKILL_4, Config.CUST_KEY_SKILL_5, Config.CUST_KEY_SKILL_6,
			Config.CUST_KEY_WORLDMAP, Config.CUST_KEY_MINIMAP_UP, Config.CUST_KEY_MINIMAP_DOWN,
			Config.CUST_KEY_MINIMAP_LEFT, Config.CUST_KEY_MINIMAP_RIGHT, Config.CUST_KEY_INSPECT,
			Keys.ESCAPE, Keys.F12, Config.CUST_KEY_MENU
		};
	}
	
	/**
	 * The desktop has no on-screen controls, so nothing is drawn there.
	 */
	public void render(SpriteBatch batch) {
	}
	
	public void update(CameraManager cam) {
		int[] keys = getKeys();
		float delta = Gdx.graphics.getDeltaTime();
		for (int i = 0; i < NUM_KEYS; i++) {
			boolean down = Gdx.input.isKeyPressed(keys[i]);
			typed[i] = down && !pressing[i];
			pressing[i] = down;
			heldTime[i] = down ? heldTime[i] + delta : 0;
		}
	}
	
	/**
	 * Repeats a held direction key (4 to 7), so a list or value scrolls while the key is held.
	 */
	public void checkAutoScroll() {
		for (int i = 4; i <= 7; i++) {
			if (pressing[i] && heldTime[i] > AUTO_SCROLL_DELAY) {
				heldTime[i] -= AUTO_SCROLL_PERIOD;
				typed[i] = true;
			}
		}
	}
	
	public void clear() {
		for (int i = 0; i < NUM_KEYS; i++) typed[i] = false;
	}
}
