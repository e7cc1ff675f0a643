/*
 * Checks that Config saves its settings to a local settings.ini and reads them back: custom keys,
 * volumes, port, last address and fullscreen. It also checks that a read rebuilds the Hotkeys
 * labels and asks for a display mode. The Before hook swaps Gdx.graphics for a mock that reports a
 * 1920x1080 desktop and records each setDisplayMode request in modes, so tests can assert what
 * readSettings asked for without a real window. Config's fields are static and shared by every
 * test in the run, so the After hook puts the harness graphics back and resets each field these
 * tests touch.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.ui.Hotkeys;

public class ConfigTest extends GdxTest {
	/**
	 * Keeps the graphics the harness installed so restore can put it back after each test.
	 */
	private Graphics headless;
	/** The display modes readSettings asked for */
	private final Array<String> modes = new Array<String>();
	
	@Before
	public void recordDisplayModes() {
		headless = Gdx.graphics;
		Gdx.graphics = new MockGraphics() {
			@Override
			public DisplayMode getDesktopDisplayMode() {
				return new DisplayMode(1920, 1080, 60, 32) {};
			}
			
			@Override
			public boolean setDisplayMode(int width, int height, boolean fullscreen) {
				// Records requests such as "1920x1080 fullscreen" or "1280x720", so a test can
				// compare the whole list as one string.
				modes.add(width + "x" + height + (fullscreen ? " fullscreen" : ""));
				return true;
			}
		};
	}
	
	@After
	public void restore() {
		Gdx.graphics = headless;
		Config.setDefaultKeys();
		Config.fullscreen = false;
		Config.port = 24234;
		Config.bgmVol = 0.8f;
		Config.sfxVol = 1f;
		Config.lastIP = "";
	}
	
	private static FileHandle settings() {
		return Gdx.files.local("settings.ini");
	}
	
	@Test
	public void savedSettingsComeBackWithCustomKeysAndTheirHotkeyLabels() {
		Config.customControls = true;
		Config.CUST_KEY_ATTACK = Keys.Z;
		Config.CUST_KEY_SKILL_1 = Keys.SPACE;
		Config.CUST_KEY_SKILL_2 = Keys.NUMPAD_5;
		Config.bgmVol = 0.35f;
		Config.sfxVol = 0.6f;
		Config.port = 5000;
		Config.fullscreen = true;
		Config.lastIP = "10.0.0.7";
		Config.saveSettings();
		
		// Sets each saved field to a different value, so the asserts can pass only if readSettings
		// restores them from the file.
		Config.setDefaultKeys();
		Config.bgmVol = Config.sfxVol = 1;
		Config.port = 1;
		Config.fullscreen = false;
		Config.lastIP = "";
		Config.readSettings();
		
		assertTrue(Config.customControls);
		assertEquals(Keys.Z, Config.CUST_KEY_ATTACK);
		// Labels are short forms of the bound keys: SPACE on skill 1 gives "Spc" in slot 0 and
		// NUMPAD_5 on skill 2 gives "Num" in slot 1.
		assertEquals("Spc", Hotkeys.hotkeyStrings[0]);
		assertEquals("Num", Hotkeys.hotkeyStrings[1]);
		assertEquals(0.35f, Config.bgmVol, 0);
		assertEquals(0.6f, Config.sfxVol, 0);
		assertEquals(5000, Config.port);
		assertEquals("10.0.0.7", Config.lastIP);
		assertTrue(Config.fullscreen);
		// With fullscreen on, the requested mode is the mocked desktop's 1920x1080.
		assertEquals("the desktop's own mode", "[1920x1080 fullscreen]", modes.toString());
	}
	
	@Test
	public void withoutASettingsFileTheCurrentOnesAreWrittenAndReadBack() {
		// Null labels show that readSettings fills them itself.
		Hotkeys.hotkeyStrings = null;
		Config.readSettings();
		assertTrue(settings().exists());
		assertEquals("labels exist before the first frame", "Sft", Hotkeys.hotkeyStrings[0]);
		
		// Port 1 exists only in memory, so getting 24234 back on the second read shows the first
		// read wrote the file with the values current at that time.
		Config.port = 1;
		Config.readSettings();
		assertEquals(24234, Config.port);
		// Across both reads only one request is recorded, windowed at DESKTOP_WIDTH by
		// DESKTOP_HEIGHT.
		assertEquals("[" + Config.DESKTOP_WIDTH + "x" + Config.DESKTOP_HEIGHT + "]", modes.toString());
	}
	
	@Test
	public void aHandEditedFileWithANonNumericAttackKeyKeepsItsSettingsButIsRewrittenWithTheKeys() {
		// The file uses \r\n endings, a letter where the attack key code should be, and a
		// maxPlayers key.
		settings().writeString("port=5000\r\nmaxPlayers=4\r\nmusicVolume=0.5\r\nsoundVolume=0.5\r\ncustomControls=true\r\nattack=X\r\nleft=99\r\n", false);
		Config.readSettings();
		assertEquals("Windows line endings are read", 5000, Config.port);
		assertEquals(0.5f, Config.bgmVol, 0);
		// The unparseable attack entry turns custom controls off and restores the default keys, so
		// left becomes Keys.LEFT despite the file's 99. The port and music volume from the same
		// file are kept.
		assertFalse(Config.customControls);
		assertEquals(Keys.LEFT, Config.CUST_KEY_LEFT);
		
		// The rewritten file stores keys as numeric codes, so attack is written as the number of
		// Keys.X, its default.
		String file = settings().readString();
		assertTrue(file.contains("port=5000"));
		assertTrue(file.contains("attack=" + Keys.X));
		assertTrue(file.contains("left=" + Keys.LEFT));
	}
}
