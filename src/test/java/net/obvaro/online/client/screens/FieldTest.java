/*
 * Builds the gameplay Field screen headless, always for slot 1, to check several paths: a new or
 * saved start, edge teleports between maps, how many parallax background layers are drawn, and
 * item-driven travel to the village and the PvP arena. The resume test writes slot 1 with
 * SaveHandler.savePlayer before building the Field. The After hook sets SaveThread.disconnect and
 * zeroes the static hotkeys, which Field and the tests both touch.
 */
package net.obvaro.online.client.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.Config;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.Player;
import net.obvaro.online.client.SaveHandler;
import net.obvaro.online.client.SaveThread;
import net.obvaro.online.client.SkillManager;
import net.obvaro.online.client.Statistics;
import net.obvaro.online.client.ui.worldmap.WorldMap;
import net.obvaro.online.utilities.SecureInt;

public class FieldTest extends GdxTest {
	
	@After
	public void stopSaving() {
		SaveThread.disconnect = true;
		for (int i = 0; i < SkillManager.hotkeys.length; i++) SkillManager.hotkeys[i] = 0;
	}
	
	@Test
	public void aNewSlotStartsANewCharacterOnTheBeach() {
		// A leftover hotkey that a new slot must clear.
		SkillManager.hotkeys[0] = 5;
		Field f = new Field(null, assets(), 1);
		assertEquals("beach", f.map.mapName);
		assertEquals("beach", f.player.currentMap);
		assertEquals("at the spawn point", 48, f.player.bounds.x, 0);
		assertEquals(48, f.player.bounds.y, 0);
		assertEquals(Config.defaultPlayerName, f.player.name);
		assertEquals(1, f.player.lvl.intValue());
		assertEquals(Item.ID_WOOD_SWORD, f.player.weapon.id);
		// A new character's wood sword comes with a 3x1 gem board.
		assertEquals("starting gem slots", 3, f.player.weapon.width);
		assertEquals(1, f.player.weapon.height);
		assertEquals(f.player.maxHP.intValue(), f.player.HP.intValue());
		assertEquals("no hotkeys from an earlier game", 0, SkillManager.hotkeys[0]);
		assertTrue(WorldMap.hasVisited("beach"));
	}
	
	@Test
	public void aSavedSlotResumesOnItsMap() {
		Player saved = new Player("Hero", null);
		saved.currentMap = "village";
		saved.bounds.setPosition(300, 48);
		saved.lvl = new SecureInt(4);
		SaveHandler.savePlayer(saved, 1);
		Field f = new Field(null, assets(), 1);
		assertEquals("village", f.map.mapName);
		assertEquals(300, f.player.bounds.x, 0);
		assertEquals(48, f.player.bounds.y, 0);
		assertEquals("Hero", f.player.name);
		assertEquals(4, f.player.lvl.intValue());
		// spawnX is the village's spawn point, not the saved x of 300.
		assertEquals("respawns at the village's spawn point", 48, f.player.spawnX, 0);
	}
	
	@Test
	public void theEastEdgeLeadsToTheVillageAndTheWestEdgeIsAWall() {
		Field f = new Field(null, assets(), 1);
		// The beach has no west teleport, so a player past the left edge is clamped to x 0.
		f.player.bounds.x = -20;
		f.update(1 / 60f);
		assertEquals("beach", f.map.mapName);
		assertEquals("held inside a side with no teleport", 0, f.player.bounds.x, 0);
		
		// By this name, stat 19 counts map changes.
		long changes = Statistics.stat[19];
		// One pixel past the beach's 60 tiles of 16 pixels takes the east teleport.
		f.player.bounds.x = 60 * 16 + 1;
		f.update(1 / 60f);
		assertEquals("village", f.map.mapName);
		assertEquals("village", f.player.currentMap);
		// Target tile (1, 3) of the village is pixel (16, 48).
		assertEquals("at tile 1, 3 of the village", 16, f.player.bounds.x, 0);
		assertEquals(48, f.player.bounds.y, 0);
		assertEquals(changes + 1, Statistics.stat[19]);
		assertTrue(WorldMap.hasVisited("village"));
	}
	
	@Test
	public void deepDrawsEveryBackgroundLayerAndShallowOnlyTheFarthest() {
		Config.readSettings();
		final Field f = new Field(null, assets(), 1);
		final Array<String> layers = new Array<String>();
		// Wraps the batch so each draw records background texture names once each; the count of
		// distinct layers is what differs between modes.
		f.batch = new SpriteBatch(100, new ShaderProgram("", "")) {
			@Override
			public void draw(Texture texture, float x, float y) {
				String name = f.assets.getAssetFileName(texture);
				if (name != null && name.startsWith("backgrounds/") && !layers.contains(name, false)) layers.add(name);
				super.draw(texture, x, y);
			}
		};
		Config.simpleParallaxMode = false;
		// Deep parallax draws three distinct background layers; simple mode draws only layer0.
		f.render(1 / 60f);
		assertEquals(3, layers.size);
		layers.clear();
		Config.simpleParallaxMode = true;
		f.render(1 / 60f);
		assertEquals(1, layers.size);
		assertEquals("backgrounds/layer0.png", layers.first());
	}
	
	@Test
	public void theTeleportCrystalLeadsToTheVillageAndTheArenaPassToTheArenaWherePlayersHitEachOther() {
		Field f = new Field(null, assets(), 1);
		f.inventory.addItem(new Item(Item.ID_TELEPORT_CRYSTAL));
		f.inventory.addItem(new Item(Item.ID_ARENA_PASS));
		// A hotkey value of 100 plus an item id binds that item.
		SkillManager.hotkeys[0] = 100 + Item.ID_TELEPORT_CRYSTAL;
		SkillManager.hotkeys[1] = 100 + Item.ID_ARENA_PASS;
		f.player.useHotkey(0, f.inventory);
		// The crystal is used up, leaving only the arena pass.
		assertEquals("used up", 1, f.inventory.getSize());
		// 70 updates at 1/60 s, a little over a second, before the map must have changed.
		for (int i = 0; i < 70; i++) f.update(1 / 60f);
		assertEquals("village", f.map.mapName);
		assertFalse(Config.PvpEnabled);
		
		f.player.useHotkey(1, f.inventory);
		for (int i = 0; i < 70; i++) f.update(1 / 60f);
		assertEquals("arena", f.map.mapName);
		assertTrue(Config.PvpEnabled);
		Player other = new Player("other", f);
		// Places a second player 16 pixels to the right, with desiredBounds matched to its
		// position.
		other.bounds.setPosition(f.player.bounds.x + 16, f.player.bounds.y);
		other.desiredBounds.set(other.bounds);
		other.hurtTimer = other.invincibilityPeriod;
		f.players.add(other);
		// Facing right toward the other player, one attack and one update must lower its HP.
		f.player.facingLeft = false;
		f.player.attack();
		f.update(1 / 60f);
		assertTrue(other.HP.intValue() < other.maxHP.intValue());
		
		// Leaving past the arena's west edge leads to the village and turns PvP off again.
		f.player.bounds.x = -20;
		f.update(1 / 60f);
		assertEquals("the way out", "village", f.map.mapName);
		assertFalse(Config.PvpEnabled);
	}
}
