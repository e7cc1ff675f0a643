package net.obvaro.online.client;

import net.obvaro.online.client.connection.GameClient;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.utilities.SecureInt;

/**
 * Timed effects on an actor, by effect number: 1 poison, 2 regeneration, 3 instant heal, 4 speed,
 * 5 frozen, 6 rage, 7 teleport (severity 51 to the town, 50 to the arena, when it ends), 8 leap,
 * 9 berserk, 10 shield, 11 leech, 13 static orbs, 14 earthquake, 16 empower, 17 cyclone, 18
 * latched, 19 haste, 20 charmed, 22 slowed, 23 endurance, 24 hidden, 27 enchanted, 28 rapid
 * strike, 29 greed. Poison, regeneration and rapid strike act once a second; speed, rage, berserk
 * and slowed set offsets that Config and Monster read.
 */
public class StatusEffects {
	public static final int NUM_EFFECTS = 33;
	public static final float TICK = 1f;
	
	public float[] timer = new float[NUM_EFFECTS];
	public int[] severity = new int[NUM_EFFECTS];
	public SecureInt atkOffset = new SecureInt(0);
	public SecureInt defOffset = new SecureInt(0);
	public SecureInt matkOffset = new SecureInt(0);
	public SecureInt mdefOffset = new SecureInt(0);
	public SecureInt critOffset = new SecureInt(0);
	public SecureInt speedOffset = new SecureInt(0);
	public SecureInt kbOffset = new SecureInt(0);
	/** The actor that applied the last latch */
	public Actor attacker;
	
	private Actor owner;
	private DamageList damageList;
	private float tickTimer = 0;
	
	public StatusEffects(Actor owner, DamageList damageList) {
		this.owner = owner;
		this.damageList = damageList;
	}
	
	/**
	 * Starts effect id for duration seconds; with stack, the time adds to what is left. On another
	 * game's player it is also sent to that game, and on a monster here to the server's monster.
	 */
	public void add(int id, int severity, float duration, boolean stack) {
		if (id < 0 || id >= NUM_EFFECTS) return;
		if (owner != null && (owner.networkActor && owner instanceof Player || owner instanceof Monster && owner.f != null)) GameClient.sendEffect(owner, id, severity, duration);
		if (stack && timer[id] > 0) timer[id] += duration;
		else timer[id] = duration;
		this.severity[id] = severity;
		if (id == 4 || id == 22 || id == 6 || id == 9) setOffsets();
	}
	
	/** Speed and slowed share speedOffset, rage and berserk atkOffset: each running one adds its part */
	private void setOffsets() {
		speedOffset = new SecureInt(part(4) - part(22));
		atkOffset = new SecureInt(part(6) * 2 + part(9));
		defOffset = new SecureInt(-part(6) * 2);
		critOffset = new SecureInt(part(9));
	}
	
	private int part(int id) {
		return timer[id] > 0 ? severity[id] : 0;
	}
	
	/**
	 * Like add, but effect 3 heals its severity at once instead of lasting.
	 */
	public void applyEffect(int id, int severity, float duration) {
		if (id == 3) {
			if (owner instanceof Player) ((Player) owner).heal(-severity, damageList, true);
			return;
		}
		add(id, severity, duration, false);
	}
	
	public boolean isAfflictedWith(int id) {
		return id >= 0 && id < NUM_EFFECTS && timer[id] > 0;
	}
	
	public void remove(int id) {
		if (id < 0 || id >= NUM_EFFECTS) return;
		timer[id] = 0;
		severity[id] = 0;
		end(id);
	}
	
	public void removeAll() {
		for (int i = 0; i < NUM_EFFECTS; i++) remove(i);
	}
	
	private void end(int id) {
		if (id == 4 || id == 22 || id == 6 || id == 9) setOffsets();
		else if (id == 7 && severity[7] >= 50 && owner.f != null && owner == owner.f.player) {
			owner.f.loadMap(severity[7] == 51 ? Field.TOWN_MAP : Field.ARENA_MAP, -1, -1);
		}
	}
	
	/**
	 * Counts the timers down one step and lets the over-time effects act on a.
	 */
	public void update(Actor a) {
		float step = MonsterSpawner.timestep();
		tickTimer += step;
		boolean tick = tickTimer >= TICK;
		if (tick) tickTimer -= TICK;
		for (int i = 0; i < NUM_EFFECTS; i++) {
			if (timer[i] <= 0) continue;
			if (tick) {
				if (i == 2) heal(a, severity[i]);
				else if (i == 1) hurt(a, Math.max(1, severity[i] / 10));
				else if (i == 28) hurt(a, Math.max(1, severity[i]));
			}
			timer[i] -= step;
			if (timer[i] <= 0) {
				timer[i] = 0;
				end(i);
			}
		}
	}
	
	private void heal(Actor a, int amount) {
		if (a instanceof Player) ((Player) a).heal(-amount, damageList, true);
	}
	
	private void hurt(Actor a, int amount) {
		if (a instanceof Player) {
			a.hurtTimer = a.invincibilityPeriod;
			((Player) a).damage(null, amount, damageList, (byte) 1, false);
		} else if (a instanceof Monster && a.f != null && !a.networkActor && a.HP.intValue() > 0) {
			Field f = a.f;
			a.hurtTimer = a.invincibilityPeriod;
			((Monster) a).damage(f.player, amount, f.damageList, f.explosions, f.burns, f.drops, a.facingLeft, true, true, false, false);
		}
	}
}
