/*
 * Runs the options menu screen. show() builds a description window and a six-row option window,
 * loads the sky, cursor, sound and looping music, and must run before render() or keyDown(), since
 * both use the fields it creates. Each frame, render() scrolls and draws the scene, then reads the
 * InputHandler's pressing/typed flags to move the cursor, change Config values, or save and switch
 * to Title. keyDown() receives raw key events for two jobs: typing port digits, and binding custom
 * keys one slot at a time while inputMode is set. updateText() rewrites the value column and the
 * description from Config and the cursor state after each change.
 */
package net.obvaro.online.client.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.HashSet;
import java.util.Set;

import net.obvaro.online.client.Config;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.ui.menus.TextElement;
import net.obvaro.online.client.ui.menus.Window;

public class Options implements Screen, InputProcessor {
	
	/**
	 * Keycodes that may not be bound again. It is reset to F1–F12 plus TAB, and each key bound
	 * during capture is added, so no two custom slots share a key.
	 */
	private Set<Integer> usedKeys;
	/**
	 * True while custom keys are being captured; render() then skips inputs.update and
	 * checkAutoScroll.
	 */
	private boolean inputMode = false;
	
	/**
	 * Horizontal sky offset in pixels; it grows by the frame's delta seconds and wraps at 256.
	 */
	public float skyOffset;
	public int id;	
	
	private Window[] windows;
	public AssetManager assets;	
	private Music bgm;
	private BitmapFont font;
	private InputHandler inputs;
	private Game myGame;
	/**
	 * Which of the 19 custom key slots (0–18) keyDown() fills next; updateText() shows the
	 * matching prompt.
	 */
	private int inputIndex = 0;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Texture sky;
	private TextureRegion skyRegion;
	/**
	 * Row order. cursorIndex indexes this array, and index 3 (Port) is special: no arrows are
	 * drawn and it is edited by typing digits in keyDown().
	 */
	private static final String[] optionStrings = {
		"Music Volume",
		"Sound Volume",
		"Controls",
		"Port",
		"Fullscreen",
		"Parallax Depth"
	};
	/**
	 * optionTexts[i] is the value element of row i inside windows[1], so setting its contents
	 * changes what that window draws.
	 */
	TextElement[] optionTexts;
	TextElement description;
	
	/**
	 * Pixel spacing between option rows, used both for laying out text and for placing the cursor.
	 */
	private final int LINE_HEIGHT = 14;
	private final int MARGIN = 60;
	private int cursorIndex = 0;
	private TextureRegion cursor;
	private int cursorX;
	private int cursorY;
	private Sound move;
	private TextureRegion lArrow;
	private TextureRegion rArrow;
	
	public Options(Game game, AssetManager manager) {
		assets = manager;
		myGame = game;
	}

	/**
	 * Draws first and handles input second, so a change made this frame appears on screen the next
	 * frame.
	 */
	@Override
	public void render (float delta) {
		//do parallax scrolling
		skyRegion.setRegion( 
			(int) skyOffset % skyRegion.getRegionWidth(), 
			skyRegion.getRegionY(), 
			skyRegion.getRegionWidth(), 
			skyRegion.getRegionHeight()
		);
		// The offset rises one pixel per second. Example: 255.9 plus a 0.2 s frame gives 256.1,
		// which wraps to 0.1.
		skyOffset += Gdx.graphics.getDeltaTime();
		if(skyOffset > 256) {
			skyOffset -= 256;
		}
		
		//draw
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);		
		
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		
		// The region is drawn twice, at x 0 and 256, so two 256-wide copies cover the screen while
		// it scrolls.
		batch.draw(skyRegion, 0, 0);
		batch.draw(skyRegion, 256, 0);
		
		for(int i = 0; i < windows.length; i++) {
			windows[i].render(batch, font);
		}
		
		inputs.render(batch);
		
		batch.draw(cursor, cursorX, cursorY);
		// The Port row takes typed digits rather than left/right steps, so it gets no arrows.
		if(cursorIndex != 3) {
			batch.draw(rArrow, cursorX + 120, cursorY);
			batch.draw(lArrow, cursorX + 180, cursorY);
		}
		
		batch.end();
		
		if(!inputMode) {
			inputs.update(null);
			inputs.checkAutoScroll();
		}
		
		boolean movedCursor = false;
		// Aborts key capture. The keys bound so far stay in Config and customControls stays true.
		if(inputs.pressing[21]) {
			inputIndex = 0;
			inputMode = false;
			movedCursor = true;
		} else if(inputs.typed[3] || inputs.typed[20]) {
			inputs.typed[3] = false;
			inputs.typed[20] = false;
			// Settings are saved and this screen's music is stopped before the new Title screen is
			// set.
			Config.saveSettings();
			bgm.stop();
			myGame.setScreen(new Title(myGame, assets));
		} else if(inputs.typed[7]) {
			move.play(Config.sfxVol);
			inputs.typed[7] = false;
			// Wraps at the ends: moving down from row 5 returns to row 0, and moving up from row 0
			// (below) goes to row 5.
			cursorIndex++;
			if(cursorIndex >= optionStrings.length) {
				cursorIndex = 0;				
			}
			movedCursor = true;
		} else if(inputs.typed[6]) {
			move.play(Config.sfxVol);
			inputs.typed[6] = false;
			cursorIndex--;
			if(cursorIndex < 0) {
				cursorIndex = optionStrings.length - 1;				
			}
			movedCursor = true;
		} else if(inputs.typed[5]) {
			inputs.typed[5] = false;
			switch(cursorIndex) {
			case 0:
				// Steps of 0.05, clamped to 0..1; for example 0.98 becomes 1.0. The music volume
				// is applied at once so the change is audible.
				Config.bgmVol = MathUtils.clamp(Config.bgmVol + 0.05f, 0, 1);
				bgm.setVolume(Config.bgmVol);
				break;
			case 1:
				Config.sfxVol = MathUtils.clamp(Config.sfxVol + 0.05f, 0, 1);				
				break;
			case 2:
				// Turning custom controls on resets usedKeys and starts capture at slot 0. Turning
				// them off restores the default keys.
				Config.customControls = !Config.customControls;
				if(Config.customControls) {
					resetUsedKeys();
					inputMode = true;
				} else {
					Config.setDefaultKeys();	
				}
				break;
			// Row 3 (Port) has no case here, so these flags only move the cursor sound there.
			case 4:
				Config.fullscreen = !Config.fullscreen;				
				break;
			case 5:
				Config.simpleParallaxMode = !Config.simpleParallaxMode;
				break;
			}
			move.play(Config.sfxVol);
			movedCursor = true;
		} else if(inputs.typed[4]) {
			// Mirror of the branch above with a negative step. The toggles behave the same in
			// either direction.
			inputs.typed[4] = false;
			switch(cursorIndex) {
			case 0:
				Config.bgmVol = MathUtils.clamp(Config.bgmVol - 0.05f, 0, 1);
				bgm.setVolume(Config.bgmVol);				
				break;
			case 1:
				Config.sfxVol = MathUtils.clamp(Config.sfxVol - 0.05f, 0, 1);			
				break;
			case 2:
				Config.customControls = !Config.customControls;
				if(Config.customControls) {
					resetUsedKeys();
					inputMode = true;
				} else {
					Config.setDefaultKeys();	
				}
				break;
			case 4:
				Config.fullscreen = !Config.fullscreen;				
				break;
			case 5:
				Config.simpleParallaxMode = !Config.simpleParallaxMode;
				break;
			}
			
			move.play(Config.sfxVol);
			movedCursor = true;
		}
		
		// Moves the cursor 14 px per row; for example row 2 gives y = 122.
		cursorY = -LINE_HEIGHT * cursorIndex + 150;
		
		// movedCursor is also set by value changes and by a capture abort, so the text stays in
		// step with Config.
		if(movedCursor) updateText();
	}

	private void updateText() {
		// %.0f rounds the percentage, so a volume of 0.35 shows as "35%".
		optionTexts[0].contents = String.format("%.0f%%", Config.bgmVol*100);
		optionTexts[1].contents = String.format("%.0f%%", Config.sfxVol*100);
		optionTexts[2].contents = Config.customControls ? "Custom" : "Default";
		// A port of 0 shows only "_". Otherwise the "_" is appended while the row is selected and
		// more digits fit, for example "808_".
		optionTexts[3].contents = Config.port == 0 ? 
			"_" :
			Config.port + ((cursorIndex == 3 && Config.port <= 6553) ? "_" : "");
		optionTexts[4].contents = Config.fullscreen ? "Enabled" : "Disabled";
		optionTexts[5].contents = Config.simpleParallaxMode ? "Shallow" : "Deep";
		
		// During capture the Controls prompt follows inputIndex, in the same slot order that
		// keyDown() assigns.
		switch(cursorIndex) {
		case 0:
			description.contents = "Adjust the volume of the background music.";
			break;
		case 1:
			description.contents = "Adjust the volume of sound effects.";
			break;
		case 2:
			if(!inputMode) {
				description.contents = "Change the control scheme.";
			} else {
				switch(inputIndex) {
				case 0:
					description.contents = "Enter key for Jump/Cancel";
					break;
				case 1:
					description.contents = "Enter key for Attack";
					break;
				case 2:
					description.contents = "Enter key for Confirm";
					break;
				case 3:
					description.contents = "Enter key for Cancel/Back/Menu";
					break;
				case 4:
					description.contents = "Enter key for Left";
					break;
				case 5:
					description.contents = "Enter key for Right";
					break;
				case 6:
					description.contents = "Enter key for Up/Inspect";
					break;
				case 7:
					description.contents = "Enter key for Down";
					break;
				case 8:
					description.contents = "Enter key for Skill Slot 1";
					break;
				case 9:
					description.contents = "Enter key for Skill Slot 2";
					break;
				case 10:
					description.contents = "Enter key for Skill Slot 3";
					break;
				case 11:
					description.contents = "Enter key for Skill Slot 4";
					break;
				case 12:
					description.contents = "Enter key for Skill Slot 5";
					break;
				case 13:
					description.contents = "Enter key for Skill Slot 6";
					break;
				case 14:
					description.contents = "Enter key for World Map";
					break;
				case 15:
					description.contents = "Enter key for Minimap/Up";
					break;
				case 16:
					description.contents = "Enter key for Minimap/Down";
					break;
				case 17:
					description.contents = "Enter key for Minimap/Left";
					break;
				case 18:
					description.contents = "Enter key for Minimap/Right";
					break;
				}
			}
			break;
		case 3:
			description.contents = "Port to use for starting/joining games.";
			break;
		case 4:
			description.contents = "Play windowed or fullscreen (restart required).";
			break;
		case 5:
			description.contents = "More/less background layers.";
			break;
		}
	}

	@Override
	public void resize (int width, int height) {		
	}

	@Override
	public void show () {
		// Registers this screen so keyDown() gets raw key events alongside the flags polled from
		// InputHandler.
		Gdx.input.setInputProcessor(this);
		
		usedKeys = new HashSet<Integer>(30);
		resetUsedKeys();
		
		// Filled in the row loop below; it must exist before updateText() runs at the end of
		// show().
		optionTexts = new TextElement[optionStrings.length];		
		
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Config.WIDTH, Config.HEIGHT);		
		font = assets.get("fonts/message.fnt", BitmapFont.class);
		batch = new SpriteBatch();
		inputs = new InputHandler(assets, 0, 0);
		windows = new Window[2];
		
		windows[0] = new Window(
			60,
			175,
			280,
			20,
			0,
			0,
			assets.get("ui/msg-bg.png", Texture.class),
			assets.get("ui/msg-border.png", Texture.class)
		);
		// The description is the first text element of windows[0], and updateText() rewrites it.
		windows[0].addText(MARGIN + 8, 191, 300, 30, "Description goes here");
		description = windows[0].text[0];
		
		windows[1] = new Window(
			60,
			35,
			280,
			130,
			0,
			0,
			assets.get("ui/msg-bg.png", Texture.class),
			assets.get("ui/msg-border.png", Texture.class)
		);
		
		// Each row adds a label and then a value, so row i's value is text[2i+1]; for example row
		// 3 is text[7] at y = 162 − 42 = 120.
		for(int i = 0; i < optionStrings.length; i++) {
			windows[1].addText(MARGIN + 8, 162 - i*LINE_HEIGHT, 300, 30, optionStrings[i]);
			windows[1].addText(MARGIN + 120, 162 - i*LINE_HEIGHT, 100, 30, "");
			optionTexts[i] = windows[1].text[i*2+1];
		}
		
		// The cursor and both arrows are cut from regions of the border texture.
		cursor = new TextureRegion(assets.get("ui/msg-border.png", Texture.class), 16, 0, 13, 10);
		lArrow = new TextureRegion(assets.get("ui/msg-border.png", Texture.class), 42, 0, 5, 8);
		rArrow = new TextureRegion(assets.get("ui/msg-border.png", Texture.class), 58, 0, 5, 8);
		// These starting values match row 0: the cursorY formula in render() gives 150 when
		// cursorIndex is 0.
		cursorX = MARGIN - 10;
		cursorY = 150;
		cursorIndex = 0;		
		
		sky = assets.get("backgrounds/title.png", Texture.class);
		skyRegion = new TextureRegion(sky, 0, 0, 256, 225);
		
		move = assets.get("sounds/cursor_move.wav", Sound.class);
		bgm = assets.get("music/select.ogg", Music.class);
		bgm.setLooping(true);
		
		bgm.setVolume(Config.bgmVol);
		bgm.play();		
		
		// Fills the value column and description before the first frame is drawn.
		updateText();
	}
	
	private void resetUsedKeys() {
		usedKeys.clear();
		// function keys and tab cannot be bound
		for(int i = Keys.F1; i <= Keys.F12; i++) {
			usedKeys.add(i);
		}
		usedKeys.add(Keys.TAB);
	}

	@Override
	public void hide () {
		// hide() disposes the batch; show() creates a new one, so the screen can be shown again.
		batch.dispose();
	}

	@Override
	public void pause () {
	}

	@Override
	public void resume () {
	}

	@Override
	public void dispose () {
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Only the Port row and the Controls row react to raw keys.
		if(cursorIndex == 3) {
			// backspace removes the last digit, number keys append one
			if(keycode == Keys.BACKSPACE) {
				// Integer division drops the last digit: 8080 becomes 808, and 0 stays 0.
				Config.port /= 10;
				updateText();
				return true;
			} else if(keycode >= Keys.NUM_0 && keycode <= Keys.NUM_9) {
				// The limit is checked before the digit is appended: 6553 followed by 5 gives
				// 65535 and is accepted, while 6 would give 65536 and is ignored.
				if(Config.port * 10 + keycode - Keys.NUM_0 <= 65535) {
					Config.port *= 10;
					Config.port += keycode - Keys.NUM_0;
					updateText();
					return true;
				}
			}
		} else if(cursorIndex == 2) {
			if(inputMode) {
				// A key already in usedKeys is ignored and inputIndex does not advance, so the
				// same prompt waits for a different key.
				if(!usedKeys.contains(keycode)) {
					usedKeys.add(keycode);
					switch(inputIndex) {
					case 0:
						Config.CUST_KEY_JUMP = keycode;
						break;
					case 1:
						Config.CUST_KEY_ATTACK = keycode;
						break;
					case 2:
						Config.CUST_KEY_CONFIRM = keycode;
						break;
					// One key fills both the Cancel and Menu bindings.
					case 3:
						Config.CUST_KEY_CANCEL = keycode;
						Config.CUST_KEY_MENU = keycode;
						break;
					case 4:
						Config.CUST_KEY_LEFT = keycode;
						break;
					case 5:
						Config.CUST_KEY_RIGHT = keycode;
						break;
					case 6:
						Config.CUST_KEY_UP = keycode;
						Config.CUST_KEY_INSPECT = keycode;
						break;
					case 7:
						Config.CUST_KEY_DOWN = keycode;	
						break;
					case 8:
						Config.CUST_KEY_SKILL_1 = keycode;
						break;
					case 9:
						Config.CUST_KEY_SKILL_2 = keycode;
						break;
					case 10:
						Config.CUST_KEY_SKILL_3 = keycode;
						break;
					case 11:
						Config.CUST_KEY_SKILL_4 = keycode;
						break;
					case 12:
						Config.CUST_KEY_SKILL_5 = keycode;
						break;
					case 13:
						Config.CUST_KEY_SKILL_6 = keycode;
						break;
					case 14:
						Config.CUST_KEY_WORLDMAP = keycode;
						break;
					case 15:
						Config.CUST_KEY_MINIMAP_UP = keycode;
						break;
					case 16:
						Config.CUST_KEY_MINIMAP_DOWN = keycode;
						break;
					case 17:
						Config.CUST_KEY_MINIMAP_LEFT = keycode;
						break;
					case 18:
						Config.CUST_KEY_MINIMAP_RIGHT = keycode;
						break;
					}
					// The next prompt is shown first. After slot 18 the done message overwrites it
					// and stays until the next updateText() call.
					inputIndex++;
					updateText();
					if(inputIndex >= 19) {
						description.contents = "All done! F12 will reset controls.";
						inputMode = false;
						inputIndex = 0;
					}
				}
			}
		}
		// Every path except a port edit returns false, including a successful key binding.
		return false;
	}

	@Override
	public boolean keyUp (int keycode) {
		// The remaining InputProcessor callbacks ignore their events.
		return false;
	}

	@Override
	public boolean keyTyped (char character) {
		return false;
	}

	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved (int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled (int amount) {
		return false;
	}	
}
