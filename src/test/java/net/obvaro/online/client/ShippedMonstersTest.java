/*
 * Smoke-tests the monsters on the shipped maps. Every type up to MON_HENCHMAN must appear on
 * beach, fact1 or fact2 and run through GameServer.step beside a server-side player without
 * throwing. Killing each fact2 boss must send the client to an event room whose east edge leads
 * back. The robot boss's landing x must hold steady across commands. The server keeps its players
 * and maps in static ServerListener and GameServer fields, so clear empties them between types and
 * after each test.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.server.GameServer;
import net.obvaro.online.server.ServerListener;
import net.obvaro.online.utilities.SecureInt;

public class ShippedMonstersTest extends GdxTest {
	
	@After
	public void clear() {
		ServerListener.reset();
		GameServer.maps.clear();
		SaveThread.disconnect = true;
	}
	
	@Test
	public void everyTypeRunsOnItsShippedMapBesideAPlayer() {
		Map[] maps = {new Map("beach", null, true), new Map("fact1", null, true), new Map("fact2", null, true)};
		for (int type = 1; type <= Config.MON_HENCHMAN; type++) {
			Monster found = null;
			for (Map map : maps) {
				for (Monster m : map.spawner.monsterList) {
					// Keeps the last match; one placement is enough to run the type.
					if (m != null && m.type == type) found = m;
				}
			}
			assertNotNull("type " + type + " on a shipped map", found);
			// Clearing inside the loop starts each type with no players or maps left from the
			// previous one.
			clear();
			Player p = new Player("p", null);
			p.serverSide = true;
			p.currentMap = found.currentMap;
			// Places the player 40 pixels left of the monster on the same map, giving it a target.
			p.bounds.setPosition(found.desiredBounds.x - 40, found.desiredBounds.y);
			ServerListener.sPlayers.add(p);
			// The step count scales inversely with the server timestep, so each type runs for the
			// same stretch of server time whatever one step covers.
			for (int i = 0; i < 20 / MonsterSpawner.timestep(); i++) GameServer.step();
		}
	}
	
	@Test
	public void aBossKillLandsInItsRoomWhoseEastEdgeLeadsBack() {
		Field f = new Field(null, assets(), 1);
		f.loadMap("fact2", -1, -1);
		int rooms = 0;
		for (Monster boss : f.map.spawner.monsterList) {
			if (boss == null || !boss.isBoss) continue;
			boss.HP = new SecureInt(0);
			boss.kill(1, f.explosions, f.player, f.drops, false);
			// Waits up to 120 updates (two seconds at 1/60 s) for the move off fact2 to a map
			// whose name ends in "-event".
			for (int i = 0; i < 120 && f.map.mapName.equals("fact2"); i++) f.update(1 / 60f);
			assertTrue(f.map.mapName.endsWith("-event"));
			float landed = f.player.bounds.y;
			for (int i = 0; i < 30; i++) f.update(1 / 60f);
			assertTrue("stands where it landed", f.player.onGround && f.player.bounds.y == landed);
			// One pixel past the right edge (width in tiles times Map.TILE) takes the east
			// teleport back to fact2.
			f.player.bounds.x = f.map.width * Map.TILE + 1;
			f.update(1 / 60f);
			assertEquals("fact2", f.map.mapName);
			rooms++;
		}
		assertEquals(4, rooms);
	}
	
	@Test
	public void theFactBossLandsOnOneSpotEachCycle() {
		Map map = new Map("fact2", null, true);
		Monster boss = null;
		for (Monster m : map.spawner.monsterList) {
			if (m != null && m.type == Config.MON_ROBOT_BOSS) boss = m;
		}
		boss.generalTimer = 16;
		// The first command at generalTimer 16 sets the landing x; 60 further commands must not
		// move desiredBounds.x.
		boss.serverCommand(map);
		float landed = boss.desiredBounds.x;
		for (int i = 0; i < 60; i++) {
			boss.serverCommand(map);
			assertEquals(landed, boss.desiredBounds.x, 0);
		}
	}
}
