package net.obvaro.online.client;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import net.obvaro.online.client.screens.Field;

/**
 * The skill an actor is casting: its id, how long it lasts, and the area CollisionManager tests.
 * Harmful skills hit monsters (or players in PvP); the others buff the caster and the allies
 * inside the area.
 */
public class SkillManager {
	/** Skill ids, or item ids plus 100, on the six hotkey slots of the local player */
	public static int[] hotkeys = new int[6];
	
	public boolean visible = false;
	public boolean harmful = false;
	public boolean combustHit = false;
	public Rectangle area = new Rectangle();
	public int id = 0;
	public Sound cast;
	public float duration = 0;
	
	private Texture texture;
	private float areaXVel = 0;
	private Actor owner;
	/** A player's Earthquake waits for the landing */
	private boolean quakePending = false;
	
	public SkillManager(AssetManager assets, Actor owner, Field f) {
		this.owner = owner;
		if (assets != null) {
			texture = assets.get("sprites/skills.png", Texture.class);
			cast = assets.get("sounds/cast.wav", Sound.class);
		}
	}
	
	public static boolean isHarmful(int id) {
		switch (id) {
			case 1: case 5: case 9: case 11: case 13: case 16: case 19:
			case 22: case 26: case 29: case 32: case 36:
				return true;
		}
		return false;
	}
	
	private static boolean isSupport(int id) {
		return id == 14 || id == 17 || id == 20 || id == 23 || id == 34;
	}
	
	public void start(int id) {
		this.id = id;
		visible = true;
		combustHit = false;
		harmful = isHarmful(id);
		duration = 0.4f;
		areaXVel = 0;
		Rectangle b = owner.bounds;
		float front = owner.facingLeft ? b.x - 48 : b.x + b.width;
		if (isSupport(id)) {
			area.set(b.x + b.width / 2 - 40, b.y + b.height / 2 - 30, 80, 60);
		} else if (id == 13 || id == 5) {
			area.set(owner.facingLeft ? b.x - 16 : b.x + b.width, b.y + 4, 16, 16);
			areaXVel = owner.facingLeft ? -4 : 4;
			duration = 1f;
		} else if (id == 9 || id == 22) {
			area.set(b.x + b.width / 2 - 60, b.y - 4, 120, id == 22 ? 80 : 24);
			quakePending = id == 9 && owner instanceof Player && !owner.onGround;
			if (quakePending) {
				area.set(0, 0, 0, 0);
				owner.yVel = owner.curTerminalYVel;
			}
		} else if (id == 16) {
			area.set(front, b.y, 48, 64);
			// Static orbs: stamina makes them last longer
			if (owner instanceof Player) owner.effects.add(13, SkillReference.levels[16], 10f + owner.stamina.intValue() / 2f, false);
		} else if (harmful) {
			area.set(front, b.y, 48, 32);
		} else {
			// Skills that only change the caster show around it and hit nothing.
			area.set(b.x, b.y, 0, 0);
			startSelfEffect(id);
		}
		if (cast != null && owner instanceof Player && !owner.networkActor) cast.play(Config.sfxVol);
	}
	
	private void startSelfEffect(int id) {
		if (!(owner instanceof Player)) return;
		Player p = (Player) owner;
		switch (id) {
			case 2: // Leap
				p.effects.add(8, SkillReference.levels[2], 1f, false);
				p.jump();
				p.knockback(p.facingLeft, Config.getLeapAmount(p));
				break;
			case 7: // Leech
				p.effects.add(11, SkillReference.levels[7], 20f, false);
				break;
			case 8: // Berserk
				p.effects.add(9, 5 * SkillReference.levels[8], 20f, false);
				break;
			case 10: // Cyclone
				p.effects.add(17, SkillReference.levels[10], Config.getWhirlDuration(p), false);
				break;
			case 28: // Stealth
				p.effects.add(24, SkillReference.levels[28], 2f + SkillReference.levels[28], false);
				break;
			case 21: // Barrier
				if (p.f != null) p.f.barriers.add(new Field.Barrier(p.bounds, Config.getBarrierHP(p, SkillReference.levels[21])));
				break;
			case 31: // Enchant poison
				p.effects.add(27, SkillReference.levels[31], 20f + 5 * SkillReference.levels[31], false);
				break;
		}
	}
	
	public void update(float camX, float camY, Actor owner) {
		if (!visible) return;
		if (quakePending) {
			if (!owner.onGround) return;
			// Landed: the quake hits, with effect 14 on the caster while it lasts
			start(9);
			owner.effects.add(14, SkillReference.levels[9], duration, false);
		}
		if (id == 5 && duration < 0.5f) {
			// Weapon Toss turns back to the thrower, who catches it
			areaXVel = area.x + area.width / 2 < owner.bounds.x + owner.bounds.width / 2 ? 4 : -4;
			if (area.overlaps(owner.bounds)) duration = 0;
		}
		duration -= MonsterSpawner.timestep();
		area.x += areaXVel;
		if (duration <= 0) {
			duration = 0;
			visible = false;
			area.set(0, 0, 0, 0);
		}
	}
	
	public void render(SpriteBatch batch) {
		if (!visible || texture == null) return;
		if (area.width > 0) batch.draw(texture, area.x, area.y, area.width, area.height);
		else batch.draw(texture, owner.bounds.x - 8, owner.bounds.y - 4, owner.bounds.width + 16, owner.bounds.height + 8);
	}
}
