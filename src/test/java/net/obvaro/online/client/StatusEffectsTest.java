/*
 * Exercises a player's status effects. Each effect adds to shared offset fields such as
 * speedOffset and atkOffset while it lasts and takes back only its own part when it ends; some
 * also heal or hurt at fixed intervals. add takes an effect id, a severity and a duration in
 * seconds, and effects.update advances one 1/60 s step.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.obvaro.online.GdxTest;
import net.obvaro.online.utilities.SecureInt;

public class StatusEffectsTest extends GdxTest {
	
	/** Steps the effects until effect id ends; returns the number of steps */
	private static int stepsUntilOver(Player p, int id) {
		int steps = 0;
		// The 1000-step cap ends the loop even if an effect never wears off.
		while (p.effects.isAfflictedWith(id) && steps < 1000) {
			p.effects.update(p);
			steps++;
		}
		return steps;
	}
	
	@Test
	public void aSpeedEffectLastsItsTimeAndThenItsOffsetIsGone() {
		Player p = new Player("P", null);
		p.effects.add(4, 15, 1f, false);
		assertEquals(15, p.effects.speedOffset.intValue());
		// Accepts 59 to 61 steps for the one-second duration.
		assertEquals("one second of 1/60 s steps", 60, stepsUntilOver(p, 4), 1);
		assertEquals(0, p.effects.speedOffset.intValue());
	}
	
	@Test
	public void effectsThatShareAnOffsetEachKeepTheirPart() {
		Player p = new Player("P", null);
		p.effects.add(4, 15, 2f, false);
		p.effects.add(22, 10, 1f, false);
		// 5 is effect 4's +15 with effect 22's -10.
		assertEquals(5, p.effects.speedOffset.intValue());
		stepsUntilOver(p, 22);
		assertEquals("the pill's boost is back", 15, p.effects.speedOffset.intValue());
		
		p.effects.add(6, 3, 2f, false);
		p.effects.add(9, 4, 1f, false);
		// Effect 6 contributes 6 and effect 9 contributes 4. When 9 ends, only its 4 and its crit
		// go; effect 6's -6 def stays.
		assertEquals(10, p.effects.atkOffset.intValue());
		stepsUntilOver(p, 9);
		assertEquals("rage's bonus stays", 6, p.effects.atkOffset.intValue());
		assertEquals(0, p.effects.critOffset.intValue());
		assertEquals(-6, p.effects.defOffset.intValue());
	}
	
	@Test
	public void regenerationHealsItsSeverityOnceASecond() {
		Player p = new Player("P", null);
		p.maxHP = new SecureInt(200);
		p.HP = new SecureInt(100);
		// 2.5 seconds at one heal a second gives two heals of 5, so HP goes from 100 to 110.
		p.effects.add(2, 5, 2.5f, false);
		stepsUntilOver(p, 2);
		assertEquals(110, p.HP.intValue());
	}
	
	@Test
	public void poisonHurtsThePlayerEveryTickDespiteItsInvincibility() {
		Player p = new Player("P", null);
		p.bounds.setPosition(300, 48);
		p.maxHP = p.HP = new SecureInt(200);
		p.effects.add(1, 100, 4.5f, false);
		Map beach = new Map("beach", null, true);
		// 300 frames (5 s) cover the whole 4.5 s effect; HP must fall from 200 to 160 through
		// update, invincibility notwithstanding.
		for (int i = 0; i < 300; i++) p.update(beach);
		assertEquals("four ticks of 10", 160, p.HP.intValue());
	}
}
