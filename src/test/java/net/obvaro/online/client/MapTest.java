/*
 * Checks that Map reads a named map's size, tiles, spawn point, monsters, NPCs, hazards and
 * teleports from its data files. It also checks that InspectArrow.clear holds until the next show.
 * Coordinates are in pixels and tiles are 16 pixels square, so tile column c starts at x = c * 16;
 * teleport targets are given in tiles.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Rectangle;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.ui.InspectArrow;

public class MapTest extends GdxTest {
	
	@Test
	public void beachTilesSpawnAndMonstersComeFromItsFile() {
		Map map = new Map("beach", null, true);
		assertEquals(60, map.width);
		assertEquals(20, map.height);
		// y 47 falls in the ground tile and y 48 in the empty tile above it.
		assertEquals("ground", 1, map.getTileAtPoint(5, 47));
		assertEquals("above the ground", 0, map.getTileAtPoint(5, 48));
		// (128, 96) is a solid tile, but one pixel left and one tile up are empty, so a platform's
		// left edge and top row start there.
		assertEquals("rows are read from the top down", 1, map.getTileAtPoint(8 * 16, 6 * 16));
		assertEquals(0, map.getTileAtPoint(8 * 16 - 1, 6 * 16));
		assertEquals(0, map.getTileAtPoint(8 * 16, 7 * 16));
		// Points outside the 60x20 tile grid give 0 on each side tested, rather than an error.
		assertEquals("left of the map", 0, map.getTileAtPoint(-1, 5));
		assertEquals("right of the map", 0, map.getTileAtPoint(60 * 16, 5));
		assertEquals("above the map", 0, map.getTileAtPoint(5, 20 * 16));
		assertEquals(48, map.spawnX, 0);
		assertEquals(48, map.spawnY, 0);
		// Pairs each spawner slot with its expected monster type and tile column; every monster
		// stands at y 48.
		int[] types = {1, 1, 2, 3, 1, 17, 4}, xs = {15, 22, 33, 40, 52, 27, 46};
		for (int i = 0; i < types.length; i++) {
			Monster m = map.spawner.monsterList[i];
			assertEquals(types[i], m.type);
			assertEquals(xs[i] * 16, m.desiredBounds.x, 0);
			assertEquals(48, m.desiredBounds.y, 0);
		}
		// The slot after the seventh is null, so exactly seven monsters load.
		assertNull(map.spawner.monsterList[types.length]);
		assertTrue(map.containsEnemies);
		assertFalse(map.containsHazards);
		assertEquals(0, map.npcs.length);
	}
	
	@Test
	public void villageNpcsHazardsAndTeleportsComeFromItsFiles() {
		Map map = new Map("village", null, true);
		assertEquals(2, map.npcs.length);
		assertEquals("storage", map.npcs[0].kind);
		// The storage NPC is at x 160 (tile 10) on the ground at y 48, with a 24x32 box.
		assertEquals(new Rectangle(160, 48, 24, 32), map.npcs[0].bounds);
		assertEquals("blacksmith", map.npcs[1].kind);
		assertEquals(288, map.npcs[1].bounds.x, 0);
		assertFalse(map.containsEnemies);
		assertTrue(map.containsHazards);
		assertEquals(2, map.hazards.getSize());
		// Hazard 0 is 9x16, sits 4 pixels into tile 28 and hangs at y 128.
		assertEquals(new Rectangle(28 * 16 + 4, 128, 9, 16), map.hazards.getBounds(0));
		assertEquals(31 * 16 + 4, map.hazards.getBounds(1).x, 0);
		assertEquals(2, map.teleports.nodes.size);
		TeleportNode west = map.teleports.get(TeleportNode.WEST), east = map.teleports.get(TeleportNode.EAST);
		assertEquals("beach", west.destMap);
		// West leads to beach tile (57, 3) and east to fact1 column 1; the village has no north
		// teleport.
		assertEquals(57, west.x);
		assertEquals(3, west.y);
		assertEquals("fact1", east.destMap);
		assertEquals(1, east.x);
		assertNull(map.teleports.get(TeleportNode.NORTH));
	}
	
	@Test
	public void aClearedInspectArrowStaysHiddenUntilShownAgain() {
		InspectArrow arrow = new InspectArrow(assets());
		arrow.show(10, 10);
		arrow.update();
		// Cleared after one update, the arrow stays hidden on the next update; a new show makes it
		// visible again.
		arrow.clear();
		arrow.update();
		assertFalse(arrow.visible);
		arrow.show(10, 10);
		arrow.update();
		assertTrue(arrow.visible);
	}
}
