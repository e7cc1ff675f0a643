package net.obvaro.online.client;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.screens.Field;
import net.obvaro.online.utilities.SecureInt;

/**
 * The monsters of one map, built from its spawn lines. On the server they think and move each
 * step and come back RESPAWN_TIME seconds after dying, scaled for the players then in the game;
 * on a client they follow what the server reports.
 */
public class MonsterSpawner {
	public final int MAX_MONSTERS = 20;
	public static final float RESPAWN_TIME = 8f;
	public static final int MONSTER_SIZE = 24;
	
	public Monster[] monsterList = new Monster[MAX_MONSTERS];
	/** Set once the yeti boss has chosen the snow direction */
	public boolean yetihack = false;
	private float[] respawnTimer = new float[MAX_MONSTERS];
	private boolean[] wasOnGround = new boolean[MAX_MONSTERS];
	private Field f;
	
	/** The length of one game step in seconds */
	public static float timestep() {
		return 1f / 60f;
	}
	
	/**
	 * spawns holds {type, tile x, tile y} a monster.
	 */
	public MonsterSpawner(Map map, Array<int[]> spawns, Field f, boolean serverSide) {
		this.f = f;
		for (int i = 0; i < spawns.size && i < MAX_MONSTERS; i++) {
			int[] s = spawns.get(i);
			Monster m = new Monster((byte) i, s[0], MONSTER_SIZE, MONSTER_SIZE, f, serverSide, map.mapName);
			m.serverSide = serverSide;
			m.desiredBounds.x = s[1] * Config.TILE_WIDTH;
			m.desiredBounds.y = s[2] * Config.TILE_WIDTH;
			if (serverSide) m.spawn(s[1], s[2]);
			else m.visible = false;
			monsterList[i] = m;
		}
	}
	
	public void serverUpdate(Map map) {
		for (int i = 0; i < MAX_MONSTERS; i++) {
			Monster m = monsterList[i];
			if (m == null) continue;
			if (m.visible && m.HP.intValue() > 0) {
				m.serverCommand(map);
				// serverCommand skips the effects of a frozen or charmed monster, so they run out here.
				if (m.isImmobile() || m.effects.isAfflictedWith(20)) m.effects.update(m);
				m.update(map);
				m.desiredBounds.x = m.bounds.x;
				m.desiredBounds.y = m.bounds.y;
			} else {
				m.visible = false;
				respawnTimer[i] += timestep();
				if (respawnTimer[i] > RESPAWN_TIME) {
					respawnTimer[i] = 0;
					m.desiredBounds.x = m.spawnX;
					m.desiredBounds.y = m.spawnY;
					// A monster comes back scaled for the players in the game now.
					m.setStats(m.type, MONSTER_SIZE, MONSTER_SIZE);
					m.spawn((int) m.spawnX, (int) m.spawnY);
				}
			}
		}
	}
	
	/**
	 * Runs the client side of the monsters the server has reported lately. A monster under the
	 * earthquake effect shakes the ground when it lands.
	 */
	public void clientUpdate(Map map) {
		for (int i = 0; i < MAX_MONSTERS; i++) {
			Monster m = monsterList[i];
			// A monster killed here takes the server's HP and visibility again after the wait
			if (m != null && !m.visible && m.ignoreHPupdateTimer > 0) m.ignoreHPupdateTimer -= timestep();
			if (m == null || !m.visible || m.timeSinceUpdate > 1) continue;
			m.clientCommand(map);
			m.effects.update(m);
			if (m.isAfflictedWith(14) && m.onGround && !wasOnGround[i] && f != null && f.collisions != null) {
				f.collisions.doGroundCollisions(m);
			}
			wasOnGround[i] = m.onGround;
		}
	}
	
	/** Scales the monsters again for the players now in the game; HP stays as the server sent it */
	public void rescale() {
		for (Monster m : monsterList) {
			if (m == null) continue;
			SecureInt hp = m.HP, maxHP = m.maxHP;
			m.setStats(m.type, MONSTER_SIZE, MONSTER_SIZE);
			m.HP = hp;
			m.maxHP = maxHP;
		}
	}
	
	/** Monster id died on the server of hits from this game and others: this game gets the kill too */
	public void killedOnServer(int id) {
		Monster m = monsterList[id];
		if (m == null || !m.visible) return;
		m.HP = new SecureInt(0);
		m.kill(0, f.explosions, f.player, f.drops, true);
	}
	
	public void render(SpriteBatch batch) {
		for (Monster m : monsterList) {
			if (m == null || !m.visible) continue;
			m.render(batch);
			if (m.projectile != null) m.projectile.render(batch);
			m.renderHPBar(batch);
		}
	}
}
