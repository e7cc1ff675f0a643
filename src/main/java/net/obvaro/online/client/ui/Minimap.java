/*
 * Turns the current map's solid tiles into a small texture and draws it at the upper right of the
 * camera view, with a dot for the player. setMap() must run before render() draws anything; each
 * call disposes the previous texture and builds a new one.
 */
package net.obvaro.online.client.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.obvaro.online.client.CameraManager;
import net.obvaro.online.client.Config;
import net.obvaro.online.client.GlobalFlags;
import net.obvaro.online.client.Map;
import net.obvaro.online.client.Player;

/**
 * The current map at one pixel a tile (two tiles a pixel for wide maps), in the upper right
 * corner, with the player as a dot.
 */
public class Minimap {
	public static final int RIGHT = 388, TOP = 220, MAX_WIDTH = 100;
	
	public int minimapWidth, minimapHeight;
	private int scale;
	private Texture texture;
	private TextureRegion dot;
	
	public Minimap(AssetManager assets) {
		dot = new TextureRegion(assets.get("ui/hud.png", Texture.class), 0, 0, 2, 2);
	}
	
	public void setMap(Map map) {
		if (texture != null) texture.dispose();
		// Maps wider than 100 tiles are halved: a 150 by 40 map gives a 75 by 20 texture, and
		// integer division drops an odd last column or row.
		scale = map.width > MAX_WIDTH ? 2 : 1;
		minimapWidth = map.width / scale;
		minimapHeight = map.height / scale;
		Pixmap pixmap = new Pixmap(minimapWidth, minimapHeight, Pixmap.Format.RGBA8888);
		pixmap.setColor(CustomColors.DARK_BLUE);
		pixmap.fill();
		pixmap.setColor(CustomColors.MED_BLUE);
		for (int c = 0; c < minimapWidth; c++) {
			for (int r = 0; r < minimapHeight; r++) {
				// Each pixel samples the tile at the corner of its scale block; any non-zero tile
				// is drawn medium blue on the dark blue fill, and rows are flipped because pixmap
				// y runs downward, so map row 0 lands on the bottom pixel.
				if (map.getTileAtPoint(c * scale * Map.TILE, r * scale * Map.TILE) != 0) pixmap.drawPixel(c, minimapHeight - 1 - r);
			}
		}
		texture = new Texture(pixmap);
		// The pixels were uploaded to the texture, so the pixmap can be freed.
		pixmap.dispose();
	}
	
	public void render(SpriteBatch batch, CameraManager cam, Player player) {
		if (texture == null || GlobalFlags.flags[3]) return;
		// The lower left corner is placed so the right edge sits at RIGHT and the top at TOP,
		// relative to the camera offset.
		int x = cam.offsetX + RIGHT - minimapWidth, y = cam.offsetY + TOP - minimapHeight;
		batch.draw(texture, x, y);
		batch.setColor(Color.WHITE);
		// The player's pixel position divided by the tile width and scale gives its pixel on the
		// minimap; the white colour resets any tint before the dot is drawn.
		batch.draw(dot, x + (int) (player.bounds.x / Config.TILE_WIDTH / scale), y + (int) (player.bounds.y / Config.TILE_WIDTH / scale));
	}
}
