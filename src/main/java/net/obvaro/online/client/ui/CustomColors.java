/*
 * A fixed palette of libGDX colors for the UI. Each channel is written as a 0–255 value divided by
 * 255, giving the 0–1 floats that Color expects, and every color is fully opaque.
 */
package net.obvaro.online.client.ui;

import com.badlogic.gdx.graphics.Color;

public class CustomColors {
	/**
	 * For example, 20/255 is about 0.078.
	 */
	public static final Color BLACK = new Color(20.0f / 255.0f, 12.0f / 255.0f, 28.0f / 255.0f, 1.0f);
	public static final Color DARK_BLUE = new Color(48.0f / 255.0f, 52.0f / 255.0f, 109.0f / 255.0f, 1.0f);
	public static final Color MED_BLUE = new Color(89.0f / 255.0f, 125.0f / 255.0f, 206.0f / 255.0f, 1.0f);
	public static final Color WHITE = new Color(222.0f / 255.0f, 238.0f / 255.0f, 214.0f / 255.0f, 1.0f);
	
	public static final Color GREEN = new Color(109.0f / 255.0f, 170.0f / 255.0f, 44.0f / 255.0f, 1.0f);
	public static final Color RED = new Color(208.0f / 255.0f, 70.0f / 255.0f, 72.0f / 255.0f, 1.0f);
	public static final Color YELLOW = new Color(218.0f / 255.0f, 212.0f / 255.0f, 94.0f / 255.0f, 1.0f);
	
}
