/*
 * Casts single skills from hotkey 0 through Player.useHotkey and steps Player.update on the beach
 * to check what each skill does over time. standing() puts a player on the ground at x 300, lets
 * two frames pass, then learns the skill at level 1 and binds it. The After hook zeroes the static
 * levels and hotkeys, so one test's skills don't carry into the next.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import net.obvaro.online.GdxTest;
import net.obvaro.online.utilities.SecureInt;

/** Skills cast from hotkey 0 do what their descriptions say */
public class SkillsTest extends GdxTest {
	private final Map beach = new Map("beach", null, true);
	
	@After
	public void forget() {
		Arrays.fill(SkillReference.levels, (byte) 0);
		Arrays.fill(SkillManager.hotkeys, 0);
	}
	
	/** A player standing on the open beach with skill id at level 1 on hotkey 0 */
	private Player standing(int id) {
		Player p = new Player("P", null);
		p.bounds.setPosition(300, 48);
		// Two updates let the player settle on the ground before any cast.
		steps(p, 2);
		SkillReference.levels[id] = 1;
		SkillManager.hotkeys[0] = id;
		return p;
	}
	
	private void steps(Player p, int n) {
		for (int i = 0; i < n; i++) p.update(beach);
	}
	
	@Test
	public void leapCarriesThePlayerForwardIntoItsJump() {
		Player p = standing(SkillReference.LEAP);
		assertTrue(p.useHotkey(0, null));
		steps(p, 12);
		// No move key is held, so more than 20 pixels of forward motion in 12 frames comes from
		// Leap itself, and the player is still airborne then.
		assertTrue("no move key held", p.bounds.x - 300 > 20);
		assertFalse(p.onGround);
	}
	
	@Test
	public void regenerateHealsEverySixSecondsAndEnduranceHoldsWhileEpIsLow() {
		Player p = standing(SkillReference.REGENERATE);
		SkillReference.levels[SkillReference.WEAPON_MASTERY] = 1;
		p.HP = new SecureInt(1);
		// REGEN_TIMER seconds at 60 steps a second, plus one step, gives exactly one heal of
		// getRegenAmount, starting from 1 HP.
		steps(p, (int) (Config.REGEN_TIMER * 60) + 1);
		assertEquals(1 + Config.getRegenAmount(p), p.HP.intValue());
		assertFalse(p.isAfflictedWith(23));
		// EP 5 brings effect 23 on the next step and EP 6 removes it, so the cutoff lies between 5
		// and 6.
		p.EP = 5;
		steps(p, 1);
		assertTrue(p.isAfflictedWith(23));
		p.EP = 6;
		steps(p, 1);
		assertFalse(p.isAfflictedWith(23));
	}
	
	@Test
	public void berserkRaisesAtkAndCritForAWhile() {
		Player p = standing(SkillReference.BERSERK);
		assertTrue(p.useHotkey(0, null));
		assertTrue(p.isAfflictedWith(9));
		assertTrue(p.effects.atkOffset.intValue() > 0);
		assertTrue(p.effects.critOffset.intValue() > 0);
		// After 20 seconds and one more frame, both offsets are back to 0.
		steps(p, 20 * 60 + 1);
		assertEquals(0, p.effects.atkOffset.intValue());
		assertEquals(0, p.effects.critOffset.intValue());
	}
	
	@Test
	public void theTossedWeaponFliesOutAndComesBackToTheThrower() {
		Player p = standing(SkillReference.THROW);
		assertTrue(p.useHotkey(0, null));
		float far = 0, last = 0;
		// Runs until the thrown weapon is hidden, tracking its horizontal offset from the player:
		// far is the largest offset, last the final one.
		while (p.skills.visible) {
			last = p.skills.area.x - p.bounds.x;
			far = Math.max(far, last);
			p.update(beach);
		}
		assertTrue(far > 100);
		// It must travel more than 100 pixels out and end within 24 pixels of the thrower.
		assertTrue("caught", Math.abs(last) < 24);
	}
	
	@Test
	public void coinTossSpendsItsMoneyAndIsRefusedWithoutIt() {
		Player p = standing(SkillReference.MONEY_ATTACK);
		ItemManager inventory = new ItemManager(ItemManager.INVENTORY_SIZE);
		// One coin short, the cast is refused and EP is untouched. One more coin makes the cost
		// exact, and the cast spends the inventory down to 0.
		inventory.money = Config.getMoneyAttackCost(p) - 1;
		assertFalse(p.useHotkey(0, inventory));
		assertEquals(Player.MAX_EP, p.EP);
		inventory.money++;
		assertTrue(p.useHotkey(0, inventory));
		assertEquals(0, inventory.money);
	}
}
