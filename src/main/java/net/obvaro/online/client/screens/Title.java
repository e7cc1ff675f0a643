/*
 * Runs the title screen as three states held in mode: the title menu, a Start/Join choice, and
 * typing a host address. show() loads the assets, sends typed characters to type() and starts the
 * looping music. Each render() frame advances the hints, polls inputs, calls update(), and draws
 * only if this is still the current screen. update() either leaves for the Options or Stats screen
 * or moves between the states. play() builds a Field and asks it to connect, switching to it only
 * on success and otherwise showing the returned error in message.
 */
package net.obvaro.online.client.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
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
import net.obvaro.online.client.CyclingHints;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.ui.menus.TitleMenu;
import net.obvaro.online.client.ui.menus.Window;

/**
 * The title screen: the sky, the title menu and the hints. Play asks whether to start a game
 * here or join one, and for a join, the host's address.
 */
public class Title implements Screen {
	public static final int SAVE_SLOT = 1;
	/**
	 * MENU draws the TitleMenu; START_OR_JOIN draws playWindow with the cursor on choice; ADDRESS
	 * draws the same window plus the host being typed.
	 */
	private static final int MENU = 0, START_OR_JOIN = 1, ADDRESS = 2;
	
	private Game game;
	private AssetManager assets;
	private SpriteBatch batch;
	private OrthographicCamera camera;
	private BitmapFont font;
	private TextureRegion sky, cursor;
	private Texture background, border;
	private Music bgm;
	private InputHandler inputs;
	public TitleMenu menu;
	private Window playWindow;
	public int mode = MENU;
	public int choice = 0;
	/**
	 * Written by both type(), from key events, and update(), which refills it from Config.lastIP
	 * each time Join is picked.
	 */
	public StringBuilder address = new StringBuilder();
	/**
	 * Drawn every frame; play() sets it to a connect error, and choosing Play from the title menu
	 * clears it.
	 */
	public String message = "";
	
	public Title(Game game, AssetManager assets) {
		this.game = game;
		this.assets = assets;
	}
	
	@Override
	public void show() {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Config.WIDTH, Config.HEIGHT);
		batch = new SpriteBatch();
		font = assets.get("fonts/message.fnt", BitmapFont.class);
		sky = new TextureRegion(assets.get("backgrounds/title.png", Texture.class), 0, 0, 256, 225);
		background = assets.get("ui/msg-bg.png", Texture.class);
		border = assets.get("ui/msg-border.png", Texture.class);
		cursor = new TextureRegion(border, 16, 0, 13, 10);
		menu = new TitleMenu(background, border, assets);
		playWindow = new Window(185, 30, 60, 35, 0, 0, background, border);
		playWindow.addText(193, 65, 70, 70, "Start\nJoin");
		inputs = new InputHandler(assets, 0, 0);
		// Keys still held when the title opens (the Enter that chose Leave) do not act on it
		inputs.update(null);
		// keyTyped gets characters rather than key codes, so text entry comes through here while
		// moving, confirming and cancelling come from the flags polled in render().
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyTyped(char character) {
				return type(character);
			}
		});
		bgm = assets.get("music/select.ogg", Music.class);
		bgm.setLooping(true);
		bgm.setVolume(Config.bgmVol);
		bgm.play();
	}
	
	/** Takes the host's address: digits and dots, and Backspace */
	public boolean type(char character) {
		// Returning false, outside ADDRESS or for any other character, leaves the event unhandled.
		if (mode != ADDRESS) return false;
		// Typing 1, '.', 2 gives "1.2"; a Backspace then gives "1.", and a Backspace on an empty
		// buffer falls through to return false.
		if ((character >= '0' && character <= '9') || character == '.') address.append(character);
		else if (character == '\b' && address.length() > 0) address.setLength(address.length() - 1);
		else return false;
		return true;
	}
	
	@Override
	public void render(float delta) {
		CyclingHints.update(delta);
		inputs.update(null);
		update();
		// update() may have called setScreen, and libGDX then calls hide(), which disposes the
		// batch and sets it to null, so drawing past this point would fail.
		if (game.getScreen() != this) return;
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(sky, 0, 0);
		// The sky region is 256 wide, so two copies side by side cover 512 pixels.
		batch.draw(sky, 256, 0);
		if (mode == MENU) {
			menu.render(batch);
		} else {
			playWindow.render(batch, font);
			// Start is at y 55 and Join 11 pixels lower, so choice 1 puts the cursor at 44.
			batch.draw(cursor, 180, 55 - 11 * choice);
			// The trailing underscore marks where typed text goes.
			if (mode == ADDRESS) font.draw(batch, "Host: " + address + "_", 150, 110);
		}
		font.draw(batch, message, 10, 130);
		font.draw(batch, CyclingHints.hintString(), 10, 20);
		batch.end();
	}
	
	/** Acts on the keys of this frame */
	public void update() {
		if (mode == MENU) {
			menu.update(inputs, 0, 0);
			if (menu.choseOptions) {
				bgm.stop();
				game.setScreen(new Options(game, assets));
			} else if (menu.choseStats) {
				bgm.stop();
				game.setScreen(new Stats(game, assets));
			} else if (menu.choseStart) {
				mode = START_OR_JOIN;
				choice = 0;
				message = "";
			}
		} else if (mode == START_OR_JOIN) {
			// With two options, up and down both flip choice: 1 - choice turns 0 into 1 and 1 into
			// 0.
			if (inputs.typed[6] || inputs.typed[7]) {
				choice = 1 - choice;
				menu.move.play(Config.sfxVol);
			} else if (inputs.typed[2]) {
				menu.select.play(Config.sfxVol);
				if (choice == 0) {
					play(null);
				} else {
					mode = ADDRESS;
					address.setLength(0);
					// Join starts from the last host so it can be confirmed at once.
					address.append(Config.lastIP);
				}
			} else if (inputs.typed[3]) {
				menu.cancel.play(Config.sfxVol);
				// A new TitleMenu replaces the old one rather than reusing it, so the menu comes
				// back in its initial state.
				menu = new TitleMenu(background, border, assets);
				mode = MENU;
			}
		} else if (mode == ADDRESS) {
			// Enter does nothing on an empty address; nothing checks the text beyond the digits
			// and dots type() lets in.
			if (inputs.typed[2] && address.length() > 0) {
				menu.select.play(Config.sfxVol);
				play(address.toString());
			} else if (inputs.typed[3]) {
				menu.cancel.play(Config.sfxVol);
				// Cancel returns to the choice and keeps the typed text, but picking Join again
				// resets it.
				mode = START_OR_JOIN;
			}
		}
	}
	
	/** Starts a game (host null) or joins the one at host, in save slot 1 */
	private void play(String host) {
		// On a failed connect the Field is closed and mode is left as it was, so the player can
		// try again from the same state.
		Field field = new Field(game, assets, SAVE_SLOT);
		String error = field.connect(host);
		if (error != null) {
			field.close();
			message = error;
			return;
		}
		bgm.stop();
		game.setScreen(field);
	}
	
	@Override
	public void resize(int width, int height) {
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void hide() {
		// show() creates a new batch, so this instance can be shown again after hiding.
		dispose();
	}
	
	@Override
	public void dispose() {
		// The null check lets dispose() run twice, as it does after hide().
		if (batch != null) batch.dispose();
		batch = null;
	}
}
