/*
 * Covers hazards from both sides. On the server, Map.serverUpdate triggers a hazard when a player
 * on that map stands under it and queues the drop for every player on the map. On the client,
 * HazardManager.clientUpdate moves a dropped hazard through falling, lying, hiding and returning.
 * The assertion messages count 60 steps as one second.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.utils.Array;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.screens.Field;

public class HazardManagerTest extends GdxTest {
	
	@After
	public void stopSaving() {
		SaveThread.disconnect = true;
	}
	
	private static Player player(String map, float x) {
		Player p = new Player("p", null);
		p.currentMap = map;
		// The player box sits at y 48, on the ground; x chooses which hazard column it is under.
		p.bounds.setPosition(x, 48);
		return p;
	}
	
	private static void serverSteps(Map map, Array<Player> players, int n) {
		for (int i = 0; i < n; i++) map.serverUpdate(players);
	}
	
	private static void clientSteps(Map map, int n) {
		for (int i = 0; i < n; i++) map.hazards.clientUpdate(map);
	}
	
	@Test
	public void theServerDropsAHazardForTheMapWhenAPlayerComesUnderIt() {
		Map village = new Map("village", null, true);
		// x 498 lies in tile 31 (31 * 16 = 496), under hazard 1. x 100 is under neither hazard.
		// The beach player shares x 498 but is on another map.
		Player far = player("village", 100), elsewhere = player("beach", 498), under = player("village", 498);
		Array<Player> players = new Array<Player>(new Player[] {far, elsewhere});
		serverSteps(village, players, 120);
		assertEquals("no one under a hazard", 0, far.hazardQueue.size);
		assertEquals("same spot on another map", 0, elsewhere.hazardQueue.size);
		
		players.add(under);
		// The same 120 server steps run before and after adding the player under the hazard, so
		// only position differs.
		serverSteps(village, players, 120);
		assertEquals("dropped once", 1, under.hazardQueue.size);
		assertEquals("the hazard at tile 31", 1, under.hazardQueue.first().index);
		assertTrue(village.hazards.get(1).fallen);
		assertFalse(village.hazards.get(0).fallen);
		// The drop goes to every village player, including far, but not to the beach player.
		assertEquals("every player on the map sees it drop", 1, far.hazardQueue.size);
		assertEquals(0, elsewhere.hazardQueue.size);
	}
	
	@Test
	public void aDroppedHazardLandsHidesAndComesBack() {
		Field f = new Field(null, assets(), 1);
		f.loadMap("village", -1, -1);
		HazardManager hazards = f.map.hazards;
		Hazard h = hazards.get(0);
		// The village has two hazards, so -1 and 2 are out of range. Only the drop of 0 moves
		// anything, and hazard 1 must stay untouched.
		hazards.drop((byte) -1);
		hazards.drop((byte) 2);
		hazards.drop((byte) 0);
		clientSteps(f.map, 60);
		assertTrue("landed and lying", h.visible && h.fallen);
		assertTrue(h.bounds.y <= 48);
		// 180 more steps (3 s after landing) hide it; another 180 (6 s) put it back at initialX
		// and initialY, visible and not fallen.
		clientSteps(f.map, 180);
		assertFalse("hidden 3 s after landing", h.visible);
		clientSteps(f.map, 180);
		assertFalse("back after 6 s", h.fallen);
		assertTrue(h.visible);
		assertEquals(h.initialX, h.bounds.x, 0);
		assertEquals(h.initialY, h.bounds.y, 0);
		assertFalse("the other never fell", hazards.get(1).fallen);
		
		// On fact1, hazard 0 ends up invisible as soon as it lands, unlike the village's hazards.
		f.loadMap("fact1", -1, -1);
		h = f.map.hazards.get(0);
		f.map.hazards.drop((byte) 0);
		clientSteps(f.map, 60);
		assertTrue(h.fallen);
		assertFalse("a fireball goes out as it lands", h.visible);
	}
}
