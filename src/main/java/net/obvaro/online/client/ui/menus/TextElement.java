package net.obvaro.online.client.ui.menus;

/**
 * A block of text in a window. y is the top of the first line.
 */
public class TextElement {
	public int x, y, width;
	public String contents;
	public boolean rightAlign = false;
	
	public TextElement(int x, int y, int width, String contents) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.contents = contents;
	}
}
