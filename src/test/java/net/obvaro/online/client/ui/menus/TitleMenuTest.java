/*
 * Checks the title menu's cursor and choices by setting one entry of an InputHandler's typed array
 * and updating the menu once per key. Once data/stats.dat holds data, a newly built menu gains a
 * Stats entry before Quit, so the cursor wraps over four entries instead of three.
 */
package net.obvaro.online.client.ui.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.InputHandler;

public class TitleMenuTest extends GdxTest {
	
	private TitleMenu menu() {
		return new TitleMenu(assets().get("ui/msg-bg.png", Texture.class), assets().get("ui/msg-border.png", Texture.class), assets());
	}
	
	private static void press(TitleMenu menu, InputHandler input, int key) {
		input.typed[key] = true;
		menu.update(input, 0, 0);
	}
	
	@Test
	public void cursorWrapsOverThreeEntriesWithoutStatsAndFourWithThem() {
		InputHandler input = new InputHandler(assets(), 0, 0);
		TitleMenu menu = menu();
		press(menu, input, 6);
		assertEquals("up from Play wraps to Quit", 2, menu.selection[0]);
		press(menu, input, 7);
		assertEquals(0, menu.selection[0]);
		
		// A new menu is built after the write, so the Stats entry is counted.
		Gdx.files.local("data/stats.dat").writeString("1,", false);
		menu = menu();
		press(menu, input, 6);
		assertEquals("up from Play wraps to Quit below Stats", 3, menu.selection[0]);
		press(menu, input, 7);
		assertEquals(0, menu.selection[0]);
		assertFalse("handled keys are cleared", input.typed[7]);
	}
	
	@Test
	public void eachEntrySetsItsChoice() {
		InputHandler input = new InputHandler(assets(), 0, 0);
		TitleMenu menu = menu();
		press(menu, input, 2);
		assertTrue(menu.choseStart);
		
		// Each choice uses a fresh menu, so a flag set by an earlier choice cannot carry over.
		menu = menu();
		press(menu, input, 7);
		press(menu, input, 2);
		assertTrue(menu.choseOptions);
		assertFalse(menu.choseStart);
		
		Gdx.files.local("data/stats.dat").writeString("1,", false);
		menu = menu();
		// Two steps down pass Options and reach Stats at index 2, just above Quit at index 3.
		press(menu, input, 7);
		press(menu, input, 7);
		press(menu, input, 2);
		assertTrue(menu.choseStats);
	}
}
