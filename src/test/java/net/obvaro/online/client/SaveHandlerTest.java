/*
 * Round-trips a player and the global flags through numbered save slots with SaveHandler. A player
 * save also carries the static SkillManager.hotkeys and SkillReference.levels, so the test zeroes
 * them after saving to prove that loadPlayer restores them. Flags are saved in two calls to
 * saveFlags on the same slot, and loadFlags restores both the flags and the serverFlags arrays.
 * The After hook resets these static arrays and GlobalFlags.initialized so no test sees another's
 * state.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import net.obvaro.online.GdxTest;
import net.obvaro.online.utilities.SecureInt;

public class SaveHandlerTest extends GdxTest {
	
	@After
	public void resetSharedState() {
		for (int i = 0; i < SkillManager.hotkeys.length; i++) SkillManager.hotkeys[i] = 0;
		for (int i = 0; i < SkillReference.levels.length; i++) SkillReference.levels[i] = 0;
		for (int i = 0; i < GlobalFlags.serverFlags.length; i++) GlobalFlags.serverFlags[i] = false;
		GlobalFlags.initialized = false;
	}
	
	@Test
	public void playerComesBackWithGearLevelPlaceHotkeysAndSkills() {
		Player p = new Player("Hero", null);
		p.lvl = new SecureInt(7);
		p.exp = 12;
		p.currentMap = "village";
		p.bounds.setPosition(123, 64);
		p.weapon = new Item(Item.ID_WOOD_SWORD);
		// Gives the sword +5 atk and a 3x1 gem board; resetStats then recomputes the player's
		// stats from the gear.
		p.weapon.attributes = "atk=5;w=3;h=1;";
		p.weapon.applyAttributes();
		p.resetStats();
		// Saved at 0 HP to check that a dead save resumes at 1 HP.
		p.HP = new SecureInt(0);
		SkillManager.hotkeys[0] = 3;
		SkillManager.hotkeys[5] = 105;
		SkillReference.levels[2] = 4;
		SaveHandler.savePlayer(p, 2);
		SkillManager.hotkeys[0] = SkillManager.hotkeys[5] = 0;
		SkillReference.levels[2] = 0;
		
		// Loads into a player named "other", so the name must come from the save.
		Player q = new Player("other", null);
		assertTrue(SaveHandler.loadPlayer(q, 2));
		assertEquals("Hero", q.name);
		assertEquals(7, q.lvl.intValue());
		assertEquals(12, q.exp);
		assertEquals("village", q.currentMap);
		assertEquals(123, q.bounds.x, 0);
		assertEquals(64, q.bounds.y, 0);
		assertEquals(Item.ID_WOOD_SWORD, q.weapon.id);
		assertEquals("atk=5;w=3;h=1;", q.weapon.attributes);
		assertEquals("gem slots", 3, q.weapon.width);
		// 15 is the sword's own 10 plus the saved atk=5, and the player's atk becomes BASE_ATK +
		// 15.
		assertEquals("sword 10 + 5", 15, q.weapon.atk);
		assertEquals("stats follow the gear", Player.BASE_ATK + 15, q.atk.intValue());
		// The armor slot, never set, loads as ID_BLANK.
		assertEquals(Item.ID_BLANK, q.armor.id);
		assertEquals(3, SkillManager.hotkeys[0]);
		assertEquals(105, SkillManager.hotkeys[5]);
		assertEquals(4, SkillReference.levels[2]);
		assertEquals(p.maxHP.intValue(), q.maxHP.intValue());
		assertEquals("saved dead, resumes alive", 1, q.HP.intValue());
	}
	
	@Test
	public void flagsComeBackPerSlotAndAnEmptySlotHasNone() {
		// Sets index 3 and the last index, to cover the end of the array.
		GlobalFlags.flags[3] = GlobalFlags.flags[GlobalFlags.NUM_FLAGS - 1] = true;
		GlobalFlags.serverFlags[1] = true;
		SaveHandler.saveFlags(2, false);
		SaveHandler.saveFlags(2, true);
		GlobalFlags.flags[3] = GlobalFlags.flags[GlobalFlags.NUM_FLAGS - 1] = GlobalFlags.serverFlags[1] = false;
		// flags[0] is set only in memory, so loadFlags must clear flags that the save leaves
		// false.
		GlobalFlags.flags[0] = true;
		
		SaveHandler.loadFlags(2);
		assertTrue(GlobalFlags.initialized);
		assertTrue(GlobalFlags.flags[3]);
		assertTrue(GlobalFlags.flags[GlobalFlags.NUM_FLAGS - 1]);
		assertFalse(GlobalFlags.flags[0]);
		assertTrue(GlobalFlags.serverFlags[1]);
		
		// Slot 3 was never saved, so loading it leaves the checked flags false.
		SaveHandler.loadFlags(3);
		assertFalse(GlobalFlags.flags[3]);
		assertFalse(GlobalFlags.serverFlags[1]);
	}
}
