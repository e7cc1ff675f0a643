/*
 * Starts the desktop game. main opens a fixed-size, 60 fps window at twice the configured view and
 * hands a Main to the LWJGL backend, which then calls create. create marks the device and reads
 * settings. It then loads statistics from the local file or starts them fresh, prepares the skill
 * table, loads every asset synchronously and opens the title screen. dispose stops the save
 * thread, the client connection and any running server before freeing the assets.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.connection.GameClient;
import net.obvaro.online.client.screens.Title;
import net.obvaro.online.server.GameServer;
import net.obvaro.online.utilities.FileManager;

/**
 * The desktop program: a window twice the 400x225 view, the settings and statistics read, every
 * asset loaded, then the title screen.
 */
public class Main extends Game {
	/** One asset path a line */
	public static final String ASSET_INDEX = "assets.txt";
	/** The placeholder fonts are drawn smaller, with the 11-pixel lines the menus are laid out for */
	public static final float FONT_SCALE = 0.7f;
	public static final int LINE_HEIGHT = 11;
	
	public AssetManager assets;
	
	public static void main(String[] args) {
		// Set before the configuration below reads them.
		Config.DESKTOP_WIDTH = Config.WIDTH * 2;
		Config.DESKTOP_HEIGHT = Config.HEIGHT * 2;
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "Obvaro Online";
		cfg.width = Config.DESKTOP_WIDTH;
		cfg.height = Config.DESKTOP_HEIGHT;
		cfg.resizable = false;
		cfg.foregroundFPS = 60;
		cfg.backgroundFPS = 60;
		new LwjglApplication(new Main(), cfg);
	}
	
	@Override
	public void create() {
		Device.id = Device.DESKTOP;
		Config.readSettings();
		FileHandle stats = FileManager.local("data/stats.dat");
		if (stats.exists()) Statistics.loadFromString(stats.readString());
		else Statistics.initialize();
		SkillReference.init();
		assets = loadAssets();
		setScreen(new Title(this, assets));
	}
	
	/** Loads every asset in the index, by its extension */
	public static AssetManager loadAssets() {
		AssetManager assets = new AssetManager();
		// Splitting on an optional \r handles both line endings, and trim drops stray spaces.
		for (String path : Gdx.files.internal(ASSET_INDEX).readString().split("\\r?\\n")) {
			path = path.trim();
			// Lines with other or no extensions, blank ones included, are skipped.
			if (path.endsWith(".png")) assets.load(path, Texture.class);
			else if (path.endsWith(".wav")) assets.load(path, Sound.class);
			else if (path.endsWith(".ogg")) assets.load(path, Music.class);
			else if (path.endsWith(".fnt")) assets.load(path, BitmapFont.class);
		}
		// Blocks until every queued asset is loaded, so get works right after.
		assets.finishLoading();
		for (BitmapFont font : assets.getAll(BitmapFont.class, new Array<BitmapFont>())) {
			font.getData().setScale(FONT_SCALE);
			font.getData().lineHeight = LINE_HEIGHT;
			// down is negative so each new line is drawn LINE_HEIGHT pixels lower.
			font.getData().down = -LINE_HEIGHT;
		}
		return assets;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		SaveThread.disconnect = true;
		GameClient.disconnect();
		if (GameServer.running) GameServer.stop();
		// super.dispose first hides the current screen, which may still use these assets.
		assets.dispose();
	}
}
