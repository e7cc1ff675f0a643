/*
 * Shows one floating number: start sets its text and colour from the type, update raises it and
 * hides it after DURATION seconds of frame time, and render draws it while visible.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.obvaro.online.client.ui.CustomColors;

/**
 * One rising damage, heal or experience number. Types: 0 physical, 2 heal, 3 experience, 4
 * physical crit, 5 magic, 6 magic crit; any other type is damage taken by a player.
 */
public class Damage {
	public static final float DURATION = 1f;
	
	public boolean visible = false;
	private BitmapFont font;
	private String text;
	private Color color;
	private float x, y, timer;
	
	public Damage(AssetManager assets, Player p) {
		font = assets.get("fonts/ui.fnt", BitmapFont.class);
	}
	
	public void start(int damage, float x, float y, boolean facingLeft, int type) {
		this.x = x;
		this.y = y;
		timer = 0;
		visible = true;
		// The sign is dropped, so only the type decides how the number reads; type 3 with 15 shows
		// +15 EXP.
		text = Integer.toString(Math.abs(damage));
		switch (type) {
			case 0: color = CustomColors.WHITE; break;
			case 2: color = CustomColors.GREEN; break;
			case 3: color = CustomColors.YELLOW; text = "+" + text + " EXP"; break;
			case 4: color = CustomColors.YELLOW; text += "!"; break;
			case 5: color = CustomColors.MED_BLUE; break;
			case 6: color = CustomColors.MED_BLUE; text += "!"; break;
			default: color = CustomColors.RED; break;
		}
	}
	
	public void update() {
		if (!visible) return;
		timer += Gdx.graphics.getDeltaTime();
		// Rises half a pixel per call, about 30 pixels over one second at 60 calls a second.
		y += 0.5f;
		if (timer > DURATION) visible = false;
	}
	
	public void render(SpriteBatch batch) {
		if (!visible) return;
		font.setColor(color);
		// Shifts left three pixels per character, so a 3-digit number starts 9 pixels left of x.
		font.draw(batch, text, x - text.length() * 3, y);
		// The font object comes from the asset manager and is shared, so its colour is reset for
		// other text drawn with it.
		font.setColor(Color.WHITE);
	}
}
