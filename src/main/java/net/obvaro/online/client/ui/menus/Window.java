/*
 * Draws a framed box with its texts. render stretches the background over the box, then draws four
 * one-pixel border strips over its edges, then draws each non-null text in the order it was added.
 * The box and text coordinates are stored without the camera offset; update sets the offset each
 * frame and render adds it to every coordinate, so update must come before render.
 */
package net.obvaro.online.client.ui.menus;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

/**
 * A framed box with texts. Coordinates are screen coordinates; the offset (the camera corner)
 * moves the whole window with the view.
 */
public class Window {
	public static final int MAX_TEXTS = 40;
	
	public int x, y, width, height;
	public int offsetX, offsetY;
	public TextElement[] text = new TextElement[MAX_TEXTS];
	public int numTexts = 0;
	private TextureRegion background;
	private TextureRegion border;
	
	public Window(int x, int y, int width, int height, int offsetX, int offsetY, Texture background, Texture border) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.background = new TextureRegion(background);
		// Only the border texture's corner texel is kept; render stretches it into each strip.
		this.border = new TextureRegion(border, 0, 0, 1, 1);
	}
	
	public void addText(int x, int y, int width, int height, String contents) {
		// Once MAX_TEXTS texts are held, further calls add nothing.
		if (numTexts < text.length) text[numTexts++] = new TextElement(x, y, width, contents);
	}
	
	public void update(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public void render(SpriteBatch batch, BitmapFont font) {
		int left = x + offsetX, bottom = y + offsetY;
		batch.draw(background, left, bottom, width, height);
		// Bottom, top, left and right edges in turn, each one pixel thick and inside width by
		// height.
		batch.draw(border, left, bottom, width, 1);
		batch.draw(border, left, bottom + height - 1, width, 1);
		batch.draw(border, left, bottom, 1, height);
		batch.draw(border, left + width - 1, bottom, 1, height);
		for (int i = 0; i < numTexts; i++) {
			TextElement t = text[i];
			if (t.contents == null) continue;
			// The y value is the top of the first line, and wrap is off, so long text runs past
			// width.
			font.draw(batch, t.contents, t.x + offsetX, t.y + offsetY, t.width, t.rightAlign ? Align.right : Align.left, false);
		}
	}
}
