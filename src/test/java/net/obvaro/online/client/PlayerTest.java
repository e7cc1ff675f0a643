/*
 * Steps Player.update one frame at a time on the beach map to check gravity, landing, jumping,
 * platform collision, and respawning after a fall off the map or a death. The assertions place a
 * platform whose underside is at y 96 and whose faces are at x 128 and x 208. The ground top is at
 * y 48.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.obvaro.online.GdxTest;

public class PlayerTest extends GdxTest {
	private final Map beach = new Map("beach", null, true);
	
	private void steps(Player p, int n) {
		for (int i = 0; i < n; i++) p.update(beach);
	}
	
	@Test
	public void fallsOntoTheGroundAndJumpsOnlyUpToThePlatformAbove() {
		Player p = new Player("a", null);
		// Starts in mid-air at y 70, above the ground at 48.
		p.bounds.setPosition(140, 70);
		steps(p, 30);
		assertTrue(p.onGround);
		assertEquals("stands on the ground", 48, p.bounds.y, 0);
		p.jump();
		float top = 0;
		for (int i = 0; i < 30; i++) {
			p.update(beach);
			top = Math.max(top, p.bounds.y);
		}
		// The peak of the box's bottom edge is 74 = 96 - 22, so the 22-pixel-high box stops with
		// its top under the platform.
		assertEquals("head stops under the platform at 96", 96 - 22, top, 0.02f);
		assertTrue("falls back", p.onGround);
		assertEquals(48, p.bounds.y, 0);
	}
	
	@Test
	public void walkingIntoThePlatformStopsAtItsFaceFromEitherSide() {
		Player p = new Player("a", null);
		// Levitate holds the player at y 98, inside the platform's row, so only sideways collision
		// applies.
		p.levitate = true;
		p.bounds.setPosition(100, 98);
		// moveCommand[2] moves right and [1] moves left.
		p.moveCommand[2] = true;
		steps(p, 30);
		// Stops with its right edge on x 128; with a 14-pixel-wide box that puts x at 114, and
		// xVel is zeroed.
		assertEquals("left face at 128", 128 - 14, p.bounds.x, 0.02f);
		assertEquals(0, p.xVel, 0);
		p.bounds.setPosition(215, 98);
		p.moveCommand[2] = false;
		p.moveCommand[1] = true;
		steps(p, 30);
		assertEquals("right face at 208", 208, p.bounds.x, 0);
	}
	
	@Test
	public void diesOrFallsOffTheMapAndRespawns() {
		Player p = new Player("a", null);
		p.spawnX = p.spawnY = 48;
		// Statistics are static, so the counts are read first; by these names, index 14 counts
		// falls and 13 counts deaths.
		long falls = Statistics.stat[14], deaths = Statistics.stat[13];
		// x -100 is off the left of the map; within 60 steps the player is back at spawn (48, 48)
		// and one fall is counted.
		p.bounds.setPosition(-100, 48);
		steps(p, 60);
		assertEquals("back at the spawn point", 48, p.bounds.x, 0);
		assertEquals(48, p.bounds.y, 0);
		assertEquals(falls + 1, Statistics.stat[14]);
		
		p.bounds.x = 300;
		// This call with the full current HP leaves HP at 0 and counts one death.
		p.heal(p.HP.intValue(), null, false);
		assertEquals(deaths + 1, Statistics.stat[13]);
		p.moveCommand[2] = true;
		// Even with move right held, the dead player stays at x 300 for 60 steps; 61 more steps
		// bring the respawn at full HP.
		steps(p, 60);
		assertEquals("the dead lie still", 300, p.bounds.x, 0);
		assertEquals(0, p.HP.intValue());
		steps(p, 61);
		assertEquals("respawned after the fade", 48, p.bounds.x, 0);
		assertEquals(p.maxHP.intValue(), p.HP.intValue());
	}
}
