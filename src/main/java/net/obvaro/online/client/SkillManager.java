package net.obvaro.online.client;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import net.obvaro.online.client.screens.Field;
import net.obvaro.online.client.ui.Hotkeys;

/**
 * The skill an actor is casting: its id, how long it lasts, and the area CollisionManager tests.
 * Harmful skills hit monsters (or players in PvP); the others buff the caster and the allies
 * inside the area.
 */
public class SkillManager {
	/** Skill ids, or item ids plus 100, on the six hotkey slots of the local player */
	public static int[] hotkeys = new int[Hotkeys.NUM_HOTKEYS];
	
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
			case SkillReference.WOUND: case SkillReference.THROW: case SkillReference.EARTHQUAKE: case SkillReference.BIG_ATTACK: case SkillReference.FIREBALL: case SkillReference.BOLT: case SkillReference.FREEZE:
			case SkillReference.COMBUSTION: case SkillReference.STEAL: case SkillReference.BACKSTAB: case SkillReference.TRIPLE_STRIKE: case SkillReference.MONEY_ATTACK:
				return true;
		}
		return false;
	}
	
	private static boolean isSupport(int id) {
		return id == SkillReference.HEAL || id == SkillReference.SHIELD || id == SkillReference.POWER || id == SkillReference.HASTE || id == SkillReference.MONEY_BUFF;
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
		} else if (id == SkillReference.FIREBALL || id == SkillReference.THROW) {
			area.set(owner.facingLeft ? b.x - 16 : b.x + b.width, b.y + 4, 16, 16);
			areaXVel = owner.facingLeft ? -4 : 4;
			duration = 1f;
		} else if (id == SkillReference.EARTHQUAKE || id == SkillReference.COMBUSTION) {
			area.set(b.x + b.width / 2 - 60, b.y - 4, 120, id == SkillReference.COMBUSTION ? 80 : 24);
			quakePending = id == SkillReference.EARTHQUAKE && owner instanceof Player && !owner.onGround;
			if (quakePending) {
				area.set(0, 0, 0, 0);
				owner.yVel = owner.curTerminalYVel;
			}
		} else if (id == SkillReference.BOLT) {
			area.set(front, b.y, 48, 64);
			// Static orbs: stamina makes them last longer
			if (owner instanceof Player) owner.effects.add(13, SkillReference.levels[SkillReference.BOLT], 10f + owner.stamina.intValue() / 2f, false);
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
			case SkillReference.LEAP: // Leap
				p.effects.add(8, SkillReference.levels[SkillReference.LEAP], 1f, false);
				p.jump();
				p.knockback(p.facingLeft, Config.getLeapAmount(p));
				break;
			case SkillReference.LEECH: // Leech
				p.effects.add(11, SkillReference.levels[SkillReference.LEECH], 20f, false);
				break;
			case SkillReference.BERSERK: // Berserk
				p.effects.add(9, 5 * SkillReference.levels[SkillReference.BERSERK], 20f, false);
				break;
			case SkillReference.WHIRLWIND: // Cyclone
				p.effects.add(17, SkillReference.levels[SkillReference.WHIRLWIND], Config.getWhirlDuration(p), false);
				break;
			case SkillReference.HIDE: // Stealth
				p.effects.add(24, SkillReference.levels[SkillReference.HIDE], 2f + SkillReference.levels[SkillReference.HIDE], false);
				break;
			case SkillReference.BARRIER: // Barrier
				if (p.f != null) p.f.barriers.add(new Field.Barrier(p.bounds, Config.getBarrierHP(p, SkillReference.levels[SkillReference.BARRIER])));
				break;
			case SkillReference.ENVENOM_BUFF: // Enchant poison
				p.effects.add(27, SkillReference.levels[SkillReference.ENVENOM_BUFF], 20f + 5 * SkillReference.levels[SkillReference.ENVENOM_BUFF], false);
				break;
		}
	}
	
	public void update(float camX, float camY, Actor owner) {
		if (!visible) return;
		if (quakePending) {
			if (!owner.onGround) return;
			// Landed: the quake hits, with effect 14 on the caster while it lasts
			start(SkillReference.EARTHQUAKE);
			owner.effects.add(14, SkillReference.levels[SkillReference.EARTHQUAKE], duration, false);
		}
		if (id == SkillReference.THROW && duration < 0.5f) {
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
