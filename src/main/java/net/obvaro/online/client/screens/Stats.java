/*
 * A libGDX screen that shows statistics in two side-by-side windows over a scrolling sky, with
 * looping music, and returns to the title screen on a key press. show() must run before render(),
 * because it creates the camera, batch, input handler and windows and fetches the assets from the
 * shared AssetManager that render() then uses. Each frame, render() scrolls and draws the sky,
 * draws the windows and input overlay, then polls input.
 */
package net.obvaro.online.client.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.obvaro.online.client.Config;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.Statistics;
import net.obvaro.online.client.ui.menus.Window;

public class Stats implements Screen
{
	/**
	 * Rows per window: window i lists statistics entries i*10 through i*10+9.
	 */
	public static final int NUM_ROWS = 10;
	public float skyOffset;
	public int id;
	
	public AssetManager assets;
	private SpriteBatch batch;
	private Game myGame;
	private OrthographicCamera camera;
	private Window [] windows;
	private BitmapFont font;
	private Texture sky;
	private Music bgm;
	private TextureRegion skyRegion;
	InputHandler inputs;
	
	public Stats(Game game, AssetManager assets)
	{
		this.assets = assets;
		myGame = game;
	}

	@Override
	public void render(float delta)
	{
		// The region's x is the whole part of skyOffset wrapped by the region width (256), so the
		// sky pans one pixel per second; the two draws at 0 and 256 then fill 512 pixels.
		skyRegion.setRegion((int) skyOffset % skyRegion.getRegionWidth(), skyRegion.getRegionY(), skyRegion.getRegionWidth(), skyRegion.getRegionHeight());
		skyOffset += Gdx.graphics.getDeltaTime();
		
		// Keeps the offset small so float precision stays fine; for example, 256.3 wraps to 0.3.
		if (skyOffset > 256) skyOffset -= 256;
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(skyRegion, 0, 0);
		batch.draw(skyRegion, 256, 0);
		
		for (int i = 0; i < windows.length; i++)
			windows[i].render(batch, font);
	
		inputs.render(batch);
		batch.end();
		inputs.update(null);
		// either of these two keys returns to the title screen
		if (inputs.typed[3] || inputs.typed[20])
		{
			inputs.typed[3] = false;
			inputs.typed[20] = false;		
			// show() starts this music and hide() and dispose() do not stop it, so it is stopped
			// before leaving.
			bgm.stop();
			myGame.setScreen(new Title(myGame, assets));
		}
	}

	@Override
	public void resize(int width, int height)
	{
		
	}

	@Override
	public void show()
	{
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Config.WIDTH, Config.HEIGHT);
		font = assets.get("fonts/message.fnt", BitmapFont.class);
		batch = new SpriteBatch();
		inputs = new InputHandler(assets, 0, 0);
		
		windows = new Window[2];
		for (int i = 0; i < windows.length; i++)
		{
			// Each window is 340/2 = 170 wide and the windows start 190 apart, at x 20 and 210.
			windows[i] = new Window(20+i*190, 20, 340/windows.length,  185, 0, 0, assets.get("ui/msg-bg.png", Texture.class), assets.get("ui/msg-border.png", Texture.class));	
			windows[i].addText(25+i*190, 205, 200, 225, Statistics.getTitles(i*NUM_ROWS, NUM_ROWS));
			windows[i].addText(65+i*190, 205, 120, 225, Statistics.getValues(i*NUM_ROWS, NUM_ROWS));
			// text[1] is the values block added second; right-aligning it lines the numbers up
			// against the titles.
			windows[i].text[1].rightAlign = true;
		}
		
		sky = assets.get("backgrounds/title.png", Texture.class);
		skyRegion = new TextureRegion(sky, 0, 0, 256, 225);
		bgm = assets.get("music/select.ogg", Music.class);
		bgm.setLooping(true);
		bgm.setVolume(Config.bgmVol);
		bgm.play();
	}

	@Override
	public void hide()
	{
		// show() builds a fresh batch, so disposing it here still lets this screen be shown again.
		batch.dispose();
	}

	@Override
	public void pause()
	{
		
	}

	@Override
	public void resume()
	{
		
	}

	@Override
	public void dispose()
	{
		
	}
}
