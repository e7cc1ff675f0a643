package net.obvaro.online.client;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.connection.GameClient;
import net.obvaro.online.client.ui.CustomColors;

/**
 * Messages shown in the lower left of the screen for a few seconds: 0 plain, 1 bad news, 2 good
 * news, 3 chat.
 */
public class NotificationList {
	public static final int MAX_SHOWN = 5;
	public static final float DURATION = 6f;
	private static final Color[] COLORS = {CustomColors.WHITE, CustomColors.RED, CustomColors.YELLOW, CustomColors.GREEN};
	
	public static Array<String> messages = new Array<String>();
	private static Array<Byte> types = new Array<Byte>();
	private static Array<Float> ages = new Array<Float>();
	
	public static void add(String message) {
		add(message, (byte) 0);
	}
	
	public static void add(String message, byte type) {
		messages.add(message);
		types.add(type);
		ages.add(0f);
		while (messages.size > MAX_SHOWN) {
			messages.removeIndex(0);
			types.removeIndex(0);
			ages.removeIndex(0);
		}
	}
	
	/**
	 * Tells the player of their own death ("You" and the cause) and the others by chat (the name
	 * and the cause).
	 */
	public static void deathMessage(String name, byte uid, String cause) {
		add(CyclingHints.getWittyQualifier() + " You" + cause, (byte) 1);
		GameClient.sendChatMessage(name + cause, true, uid, (byte) 1);
	}
	
	public static void clear() {
		messages.clear();
		types.clear();
		ages.clear();
	}
	
	public static void update(float delta) {
		for (int i = ages.size - 1; i >= 0; i--) {
			ages.set(i, ages.get(i) + delta);
			if (ages.get(i) > DURATION) {
				messages.removeIndex(i);
				types.removeIndex(i);
				ages.removeIndex(i);
			}
		}
	}
	
	public static void render(SpriteBatch batch, BitmapFont font, int offsetX, int offsetY) {
		for (int i = 0; i < messages.size; i++) {
			int type = types.get(i);
			font.setColor(COLORS[type >= 0 && type < COLORS.length ? type : 0]);
			font.draw(batch, messages.get(i), offsetX + 4, offsetY + 14 + 11 * (messages.size - 1 - i));
		}
		font.setColor(Color.WHITE);
	}
}
