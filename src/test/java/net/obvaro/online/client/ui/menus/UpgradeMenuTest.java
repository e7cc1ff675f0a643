/*
 * Runs the blacksmith's upgrade menu on the field's own weapon, given a 3 by 1 board, with one GEM
 * in the inventory. upgradeWithSeed walks to the confirm depth, moves upgradeTimer ahead to skip
 * the wait and seeds MathUtils.random so the roll comes out the same each run; one more update
 * then settles the upgrade. The tests check where the gem lands, the board and atk, the stat
 * counters and the save, and that leaving or backing out does not repeat a window or a step.
 */
package net.obvaro.online.client.ui.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.Map;
import net.obvaro.online.client.SaveThread;
import net.obvaro.online.client.Statistics;
import net.obvaro.online.client.screens.Field;

public class UpgradeMenuTest extends GdxTest {
	/** Seeds whose first MathUtils.random(0, 99) is 9 and 92, against the gem's 70% */
	private static final long SUCCESS_SEED = 2, FAILURE_SEED = 3;
	private static final int GEM = Item.ID_GEM_WEP_ATK_2;
	
	private Field f;
	private InputHandler input;
	/**
	 * The same object as the player's weapon, so changes the menu makes to it are seen here.
	 */
	private Item weapon;
	
	@Before
	public void bringTheWeaponAndAGem() {
		f = new Field(null, assets(), 1);
		f.loadMap("village", -1, -1);
		input = new InputHandler(assets(), 0, 0);
		weapon = f.player.weapon;
		// Three cells wide and one high; the gem covers the first two, so board[2][0] stays 0 in
		// both outcomes.
		weapon.attributes = "w=3;h=1;";
		weapon.applyAttributes();
		f.inventory.addItem(new Item(GEM));
	}
	
	@After
	public void stopSaving() {
		f.close();
		SaveThread.disconnect = true;
	}
	
	private void talkToTheBlacksmith() {
		for (Map.NPC npc : f.map.npcs) {
			if (npc.kind.equals("blacksmith")) npc.start();
		}
		assertTrue(f.upgrade.active);
	}
	
	private void press(int key) {
		input.typed[key] = true;
		f.upgrade.update(input, 0, 0);
	}
	
	/** Picks the first gem, puts it on the first slots, confirms, and lets the hammer fall */
	private void upgradeWithSeed(long seed) {
		talkToTheBlacksmith();
		press(2);
		press(2);
		press(2);
		assertEquals(3, f.upgrade.depth);
		// Moving upgradeTimer ahead lets one update reach the roll instead of waiting out the
		// timer step by step.
		f.upgrade.upgradeTimer = 8.5f;
		// Seeding just before that update ties the roll to the seed; any other random call in
		// between would shift it.
		MathUtils.random.setSeed(seed);
		f.upgrade.update(input, 0, 0);
	}
	
	private int gemsLeft() {
		int n = 0;
		for (int i = 0; i < f.inventory.getSize(); i++) if (f.inventory.getItem(i).id == GEM) n++;
		return n;
	}
	
	@Test
	public void aSuccessfulUpgradeSetsTheGemInTheWeaponAndItsSlotsTakeNoOther() {
		// A second gem, so that exactly one is left after the upgrade uses the first.
		f.inventory.addItem(new Item(GEM));
		int atk = weapon.atk;
		long succeeded = Statistics.stat[Statistics.upgradesSucceeded];
		upgradeWithSeed(SUCCESS_SEED);
		assertTrue(f.upgrade.upgradeSuccessful);
		assertEquals(GEM, weapon.board[0][0]);
		assertEquals(GEM, weapon.board[1][0]);
		assertEquals(0, weapon.board[2][0]);
		assertEquals(atk + new Item(GEM).atk, weapon.atk);
		assertEquals(1, gemsLeft());
		assertEquals(succeeded + 1, Statistics.stat[Statistics.upgradesSucceeded]);
		// The save is checked as text: the board's attribute for cell 0 now names GEM.
		assertTrue("saved", Gdx.files.local("data/slot1/player.dat").readString().contains("0=" + GEM + ";"));
		
		f.upgrade.upgradeTimer = 13.5f;
		f.upgrade.update(input, 0, 0);
		assertEquals("back to the gems", 0, f.upgrade.depth);
		// With both covered cells filled, picking the gem again must not go past depth 1.
		press(2);
		press(2);
		assertEquals("the filled slots refuse it", 1, f.upgrade.depth);
		// After key 5 and a confirm, the placement is still refused because one covered slot is
		// still filled.
		press(5);
		press(2);
		assertEquals("one slot is still filled", 1, f.upgrade.depth);
	}
	
	@Test
	public void aFailedUpgradeBreaksTheCoveredSlotsAndUsesUpTheGem() {
		int atk = weapon.atk;
		long failed = Statistics.stat[Statistics.upgradesFailed];
		upgradeWithSeed(FAILURE_SEED);
		assertFalse(f.upgrade.upgradeSuccessful);
		// A failure marks the covered cells EMPTY instead of 0, which sets them apart from the
		// unused third cell.
		assertEquals(UpgradeMenu.EMPTY, weapon.board[0][0]);
		assertEquals(UpgradeMenu.EMPTY, weapon.board[1][0]);
		assertEquals(0, weapon.board[2][0]);
		assertEquals(atk, weapon.atk);
		// The only gem is used up even though nothing was set.
		assertEquals(0, gemsLeft());
		assertEquals(failed + 1, Statistics.stat[Statistics.upgradesFailed]);
	}
	
	@Test
	public void leavingAndComingBackShowsTheMenuOnce() {
		talkToTheBlacksmith();
		// curWindow is compared across a leave and a return; a second window opened by starting
		// the NPC again would change it.
		int windows = f.upgrade.curWindow;
		press(3);
		assertFalse(f.upgrade.active);
		talkToTheBlacksmith();
		assertEquals(windows, f.upgrade.curWindow);
	}
	
	@Test
	public void backingOutAtTheConfirmStepReturnsToThePlacementOnce() {
		talkToTheBlacksmith();
		press(2);
		press(2);
		press(7);
		press(2);
		assertEquals(1, f.upgrade.depth);
		// A further update with no new key must not act on the confirm again, so depth stays at 1.
		f.upgrade.update(input, 0, 0);
		assertEquals("the confirm key is spent", 1, f.upgrade.depth);
	}
}
