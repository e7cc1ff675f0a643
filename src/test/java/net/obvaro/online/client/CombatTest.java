/*
 * Plays combat on a real Field, built from the game's assets. The helpers put slot 0's slime at
 * full health and ready to be hit, learn a skill and bind it to hotkey 0, and step the player and
 * the collisions by hand. Skill levels and hotkeys are static, so stop clears them after each
 * test.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.utils.Array;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.client.statistics.HoUAchievements;
import net.obvaro.online.utilities.SecureInt;
import net.obvaro.statistics.Achievement;
import net.obvaro.statistics.AchievementsManager;

public class CombatTest extends GdxTest {
	private Field field;
	
	@Before
	public void play() {
		// assets() skips the whole test where the natives are missing.
		field = new Field(null, assets(), 1);
	}
	
	@After
	public void stop() {
		field.close();
		SaveThread.disconnect = true;
		// These arrays are static, so a skill learned in one test would otherwise still be known
		// in the next.
		Arrays.fill(SkillReference.levels, (byte) 0);
		Arrays.fill(SkillManager.hotkeys, 0);
	}
	
	/** A full-health slime that can be hit now */
	private Monster freshSlime() {
		Monster m = field.map.spawner.monsterList[0];
		// Both fields now share one instance; this is harmless because later code replaces HP with
		// a new SecureInt rather than changing it.
		m.HP = m.maxHP;
		m.visible = true;
		m.timeSinceSpawn = 2;
		m.hurtTimer = m.invincibilityPeriod;
		m.bounds.setPosition(200, 48);
		return m;
	}
	
	/** A fresh slime on open ground just ahead of the player, out of its reach */
	private Monster slimeAhead() {
		Monster m = freshSlime();
		m.bounds.x = 300;
		// Moves the desired position with the slime, so it does not head back to x = 200.
		m.desiredBounds.set(m.bounds);
		// Sixteen pixels left of the slime, as the doc comment's "just ahead" needs.
		field.player.bounds.setPosition(300 - 16, 48);
		return m;
	}
	
	/** Casts skill id, learned at level 1, from hotkey 0 */
	private boolean cast(int id) {
		SkillReference.levels[id] = 1;
		SkillManager.hotkeys[0] = id;
		return field.player.useHotkey(0, field.inventory);
	}
	
	/** n steps of the player and the collisions, the server keeping the slime in the game */
	private void play(Monster m, int n) {
		for (int i = 0; i < n; i++) {
			m.timeSinceUpdate = 0;
			field.player.update(field.map);
			field.collisions.update(field.map, field.damageList, field.explosions, field.inventory);
		}
	}
	
	@Test
	public void killsGiveExperienceDropsStatisticsAndTheSlimeAchievementOnce() {
		final Array<String> attained = new Array<String>();
		HoUAchievements.getInstance().addObserver(new AchievementsManager.AchievementObserver() {
			public void onAchievementAttained(Achievement a) {
				attained.add(a.getPayload());
			}
		});
		// Index 0 is read as the kill count, which each of the six kills below raises by one.
		long killsBefore = Statistics.stat[0];
		for (int i = 0; i < 6; i++) {
			Monster m = freshSlime();
			assertEquals(1, m.type);
			// 1000 damage is far above a slime's health, so each call kills it.
			m.damage(field.player, 1000, field.damageList, field.explosions, field.slices, field.drops, false, true, false, false, true);
			assertTrue(!m.visible);
		}
		assertEquals(killsBefore + 6, Statistics.stat[0]);
		// Each slime kill counts for both slime categories, so the first tier of 10 comes at the fifth.
		assertEquals(1, attained.size);
		assertEquals("Enemy of Slimes (10 Slimes Killed)", attained.first());
		// Forty-eight EXP over six kills is eight per slime.
		assertTrue("six slimes give 48 EXP, past level 1", field.player.lvl.intValue() >= 2);
		assertTrue(NotificationList.messages.contains("Enemy of Slimes (10 Slimes Killed)", false));
		boolean dropped = false;
		for (DropManager.Drop d : field.drops.dropList) dropped |= d.visible;
		assertTrue(dropped);
	}
	
	@Test
	public void aKilledPlayerIsToldAndComesBackAtTheSpawn() {
		Player p = field.player;
		Monster m = freshSlime();
		p.bounds.setPosition(300, 48);
		p.hurtTimer = p.invincibilityPeriod;
		long deaths = Statistics.stat[13];
		p.damage(m, 1000, field.damageList, (byte) 1, true);
		assertEquals(0, p.HP.intValue());
		assertEquals(deaths + 1, Statistics.stat[13]);
		assertTrue(NotificationList.messages.peek().contains("Green Slime"));
		// Enough steps to outlast the game-over fade plus two; for instance, a 2 s fade at 1/60 s
		// steps gives 122.
		int steps = (int) (Config.gameOverFadeTime / MonsterSpawner.timestep()) + 2;
		for (int i = 0; i < steps; i++) p.update(field.map);
		assertEquals(p.maxHP.intValue(), p.HP.intValue());
		assertEquals(field.map.spawnX, p.bounds.x, 0.01f);
	}
	
	@Test
	public void touchingAMonsterHurtsAndASwingHitsIt() {
		Player p = field.player;
		Monster m = freshSlime();
		m.desiredBounds.set(m.bounds);
		// The player overlaps the slime by four pixels, so the collision pass counts a touch.
		p.bounds.setPosition(m.bounds.x + 4, m.bounds.y);
		p.update(field.map);
		p.hurtTimer = p.invincibilityPeriod;
		int hp = p.HP.intValue();
		field.collisions.update(field.map, field.damageList, field.explosions, field.inventory);
		assertTrue(p.HP.intValue() < hp);
		
		// Two pixels left of the slime and facing it, so the swing reaches it.
		p.bounds.setPosition(m.bounds.x - p.bounds.width - 2, m.bounds.y);
		p.facingLeft = false;
		p.attack();
		p.update(field.map);
		// Places the slime where it wanted to move, so the swing is checked against where it now
		// stands.
		m.bounds.setPosition(m.desiredBounds.x, m.desiredBounds.y);
		m.hurtTimer = m.invincibilityPeriod;
		field.collisions.update(field.map, field.damageList, field.explosions, field.inventory);
		assertTrue(m.HP.intValue() < m.maxHP.intValue());
		assertTrue(p.hitSomething);
	}
	
	@Test
	public void leechHealsOnceForEachSwingThatHits() {
		Monster m = slimeAhead();
		Player p = field.player;
		assertTrue(cast(SkillReference.LEECH));
		// Half health leaves room for the heal, so the next assertion is not cut off at the
		// maximum.
		p.HP = new SecureInt(p.maxHP.intValue() / 2);
		int hp = p.HP.intValue();
		p.attack();
		play(m, 20);
		assertTrue(m.HP.intValue() < m.maxHP.intValue());
		// Twenty steps cover the single swing, and the heal must be exactly one leech amount.
		assertEquals(hp + Config.getLeechAmount(p), p.HP.intValue());
	}
	
	@Test
	public void earthquakeIsCastOnlyInTheAirAndHitsWhenThePlayerLands() {
		Monster m = slimeAhead();
		Player p = field.player;
		play(m, 2);
		// A cast on the ground fails and must cost nothing.
		assertFalse("on the ground", cast(SkillReference.EARTHQUAKE));
		assertEquals(Player.MAX_EP, p.EP);
		p.bounds.y += 80;
		play(m, 1);
		assertTrue(cast(SkillReference.EARTHQUAKE));
		assertTrue("crashes down", p.yVel < -5);
		// Up to 30 steps are allowed for landing, and the slime must stay unhurt in each one.
		for (int i = 0; i < 30 && !p.onGround; i++) {
			assertEquals("no hit in the air", m.maxHP.intValue(), m.HP.intValue());
			play(m, 1);
		}
		assertTrue(p.isAfflictedWith(14));
		assertTrue(m.HP.intValue() < m.maxHP.intValue());
	}
	
	@Test
	public void boltLeavesStaticOrbsAroundTheCasterLongerWithMoreStamina() {
		Monster m = slimeAhead();
		Player p = field.player;
		p.facingLeft = true;
		assertTrue(cast(SkillReference.BOLT));
		play(m, 1);
		field.collisions.lightningBallTimer = 1;
		play(m, 1);
		assertTrue("an orb hit the slime behind", m.HP.intValue() < m.maxHP.intValue());
		
		// Hotkey 0 still holds BOLT, and the skill levels are static, so a fresh player can cast
		// it with more stamina.
		Player strong = new Player("S", null);
		strong.stamina = new SecureInt(25);
		assertTrue(strong.useHotkey(0, null));
		assertTrue(strong.effects.timer[13] > p.effects.timer[13] + 1);
	}
	
	@Test
	public void aBarrierKeepsTouchingMonstersOffAndHealsUntilItsHpIsSpent() {
		Monster m = slimeAhead();
		Player p = field.player;
		assertTrue(cast(SkillReference.BARRIER));
		assertEquals(1, field.barriers.size);
		p.HP = new SecureInt(p.maxHP.intValue() / 2);
		int hp = p.HP.intValue();
		// Holds the slime on the player every frame until the barrier is spent, running the whole
		// field at 60 frames a second; the loop stops at 200 frames.
		for (int i = 0; i < 200 && field.barriers.size > 0; i++) {
			m.timeSinceUpdate = 0;
			m.desiredBounds.setPosition(p.bounds.x, p.bounds.y);
			m.bounds.setPosition(p.bounds.x, p.bounds.y);
			field.update(1 / 60f);
		}
		assertEquals(0, field.barriers.size);
		assertTrue("healed, never hurt", p.HP.intValue() > hp);
		hp = p.HP.intValue();
		// With the barrier gone and the hurt timer reset, the same touch must hurt again.
		m.bounds.setPosition(p.bounds.x, p.bounds.y);
		p.hurtTimer = p.invincibilityPeriod;
		play(m, 1);
		assertTrue(p.HP.intValue() < hp);
	}
	
	@Test
	public void aSpellSlowsTheMonsterItHitsOnceSlowIsLearned() {
		Monster m = slimeAhead();
		// Slow is learned before the first walk, so only the fireball's hit separates the two
		// measurements.
		SkillReference.levels[SkillReference.SLOW] = 9;
		float before = walk(m);
		// Puts the slime back in front of the player after the measuring walk.
		m.bounds.x = 300;
		assertTrue(cast(SkillReference.FIREBALL));
		play(m, 30);
		assertTrue(m.isAfflictedWith(22));
		// The slowed walk must be at least 10% shorter.
		assertTrue(walk(m) < before * 0.9f);
	}
	
	/** How far the monster walks right in half a second */
	private float walk(Monster m) {
		float x = m.bounds.x;
		m.moveCommand[2] = true;
		for (int i = 0; i < 30; i++) m.update(field.map);
		m.moveCommand[2] = false;
		return m.bounds.x - x;
	}
	
	@Test
	public void anAttackWhileWalkingStabsHarderThanAStandingSwing() {
		Monster m = slimeAhead();
		Player p = field.player;
		// A crit of -100 is meant to rule out critical hits, and 100000 health keeps either attack
		// from killing, so the two damages can be compared.
		p.power = new SecureInt(100);
		p.crit = new SecureInt(-100);
		m.maxHP = m.HP = new SecureInt(100000);
		int swing = hit(m, false);
		int stab = hit(m, true);
		assertTrue(stab + " after " + swing, stab > swing);
	}
	
	/** The damage of one attack at the slime, walking or standing */
	private int hit(Monster m, boolean walking) {
		Player p = field.player;
		m.bounds.x = 300;
		p.bounds.setPosition(300 - 16, 48);
		m.hurtTimer = m.invincibilityPeriod;
		int hp = m.HP.intValue();
		p.moveCommand[2] = walking;
		p.attack();
		// A stab needs walking at the moment of the attack, and a standing swing must not stab.
		assertEquals(walking, p.animation.stabPose);
		// Five steps walking, then 15 standing, so the attack plays out without the player
		// carrying on to the right.
		play(m, 5);
		p.moveCommand[2] = false;
		play(m, 15);
		return hp - m.HP.intValue();
	}
}
