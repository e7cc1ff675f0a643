package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.utils.Array;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.client.statistics.HoUAchievements;
import net.obvaro.statistics.Achievement;
import net.obvaro.statistics.AchievementsManager;

public class CombatTest extends GdxTest {
	private Field field;
	
	@Before
	public void play() {
		field = new Field(null, assets(), 1);
	}
	
	@After
	public void stop() {
		field.close();
		SaveThread.disconnect = true;
	}
	
	/** A full-health slime that can be hit now */
	private Monster freshSlime() {
		Monster m = field.map.spawner.monsterList[0];
		m.HP = m.maxHP;
		m.visible = true;
		m.timeSinceSpawn = 2;
		m.hurtTimer = m.invincibilityPeriod;
		m.bounds.setPosition(200, 48);
		return m;
	}
	
	@Test
	public void killsGiveExperienceDropsStatisticsAndTheSlimeAchievementOnce() {
		final Array<String> attained = new Array<String>();
		HoUAchievements.getInstance().addObserver(new AchievementsManager.AchievementObserver() {
			public void onAchievementAttained(Achievement a) {
				attained.add(a.getPayload());
			}
		});
		long killsBefore = Statistics.stat[0];
		for (int i = 0; i < 6; i++) {
			Monster m = freshSlime();
			assertEquals(1, m.type);
			m.damage(field.player, 1000, field.damageList, field.explosions, field.slices, field.drops, false, true, false, false, true);
			assertTrue(!m.visible);
		}
		assertEquals(killsBefore + 6, Statistics.stat[0]);
		// Each slime kill counts for both slime categories, so the first tier of 10 comes at the fifth.
		assertEquals(1, attained.size);
		assertEquals("Enemy of Slimes (10 Slimes Killed)", attained.first());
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
		p.bounds.setPosition(m.bounds.x + 4, m.bounds.y);
		p.update(field.map);
		p.hurtTimer = p.invincibilityPeriod;
		int hp = p.HP.intValue();
		field.collisions.update(field.map, field.damageList, field.explosions, field.inventory);
		assertTrue(p.HP.intValue() < hp);
		
		p.bounds.setPosition(m.bounds.x - p.bounds.width - 2, m.bounds.y);
		p.facingLeft = false;
		p.attack();
		p.update(field.map);
		m.bounds.setPosition(m.desiredBounds.x, m.desiredBounds.y);
		m.hurtTimer = m.invincibilityPeriod;
		field.collisions.update(field.map, field.damageList, field.explosions, field.inventory);
		assertTrue(m.HP.intValue() < m.maxHP.intValue());
		assertTrue(p.hitSomething);
	}
}
