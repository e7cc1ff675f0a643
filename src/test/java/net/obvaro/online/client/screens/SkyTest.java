/*
 * Checks that the Options and Stats screens each move their skyOffset while rendering: each is
 * shown, rendered for sixty steps of one sixtieth of a second, checked and hidden before the next.
 */
package net.obvaro.online.client.screens;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.obvaro.online.GdxTest;

public class SkyTest extends GdxTest {
	
	@Test
	public void theSkyScrollsBehindOptionsAndStats() {
		Options options = new Options(null, assets());
		options.show();
		for (int i = 0; i < 60; i++) options.render(1 / 60f);
		assertTrue(options.skyOffset > 0);
		options.hide();
		Stats stats = new Stats(null, assets());
		stats.show();
		for (int i = 0; i < 60; i++) stats.render(1 / 60f);
		assertTrue(stats.skyOffset > 0);
		stats.hide();
	}
}
