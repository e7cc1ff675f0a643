package net.obvaro.online.client;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.connection.GameClient;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.common.Packet;
import net.obvaro.online.utilities.SecureInt;

/**
 * A player: the local one, another game's player shown here (networkActor), or the server's
 * record of a client (serverSide). Stats come from the points spent in power, stamina and wisdom
 * plus the four equips.
 */
public class Player extends Actor {
	public static final int MAX_EP = 10;
	public static final int BASE_ATK = 10, BASE_DEF = 5, BASE_CRIT = 5, BASE_SPEED = 50, BASE_JUMP = 80, BASE_KB = 100;
	public static final float SWING_TIME = 0.25f, SWING_HIT_TIME = 0.1f;
	
	public String name;
	public Item weapon = new Item(Item.ID_BLANK);
	public Item armor = new Item(Item.ID_BLANK);
	public Item helmet = new Item(Item.ID_BLANK);
	public Item accessory = new Item(Item.ID_BLANK);
	public SecureInt lvl = new SecureInt(1);
	public SecureInt crit = new SecureInt(BASE_CRIT);
	public SecureInt statPts = new SecureInt(0);
	public SecureInt skillPts = new SecureInt(0);
	public int exp = 0;
	public int EP = MAX_EP;
	public int knockback = BASE_KB;
	public Sound castSound;
	public boolean overlappingBarrier = false;
	public boolean hitSomething = false;
	public boolean hitWithBackstab = false;
	public float sendingStatusTimer = 0;
	public Rectangle swingBounds = new Rectangle(-1000, -1000, 0, 0);
	public Rectangle viewRange = new Rectangle();
	public Rectangle ballLocation = new Rectangle(-1000, -1000, 0, 0);
	public Monster magnetToMonster;
	public Projectile[] bullets = new Projectile[0];
	/** Hazard drops the server still has to send to this player */
	public Array<Packet.Packet22DropHazard> hazardQueue = new Array<Packet.Packet22DropHazard>();
	/** World-map position sent to the other players */
	public int worldMapX, worldMapY;
	
	private Sound jumpSound, swingSound, hurtSound, levelSound;
	private float deathTimer = 0, epTimer = 0, swingTimer = 0, regenTimer = 0;
	/** Whether Leech has healed for the current swing */
	private boolean leeched = false;
	
	public Player(String name, Field f) {
		super(f != null ? "sprites/player.png" : null, 0, 0, 14, 22, f);
		this.name = name;
		effects = new StatusEffects(this, f != null ? f.damageList : null);
		skills = new SkillManager(f != null ? f.assets : null, this, f);
		power = new SecureInt(5);
		stamina = new SecureInt(5);
		wisdom = new SecureInt(5);
		if (f != null && f.assets != null) {
			animation = new Animator(f.assets.get("sprites/player.png", Texture.class), 16, 24, this);
			castSound = f.assets.get("sounds/cast.wav", Sound.class);
			jumpSound = f.assets.get("sounds/jump.wav", Sound.class);
			swingSound = f.assets.get("sounds/swing.wav", Sound.class);
			hurtSound = f.assets.get("sounds/hurt_player.wav", Sound.class);
			levelSound = f.assets.get("sounds/levelup.wav", Sound.class);
		} else {
			animation = new Animator(null, 0, 0, this);
		}
		resetStats();
		HP = maxHP;
	}
	
	public boolean consumablesAllowed() {
		return HP.intValue() > 0;
	}
	
	/** Recomputes the stats from the base values, the spent points and the equips */
	public void resetStats() {
		Item[] gear = {weapon, armor, helmet, accessory};
		int a = BASE_ATK, d = BASE_DEF, ma = BASE_ATK, md = BASE_DEF, c = BASE_CRIT, s = BASE_SPEED, j = BASE_JUMP, kb = BASE_KB;
		for (Item i : gear) {
			a += i.atk;
			d += i.def;
			ma += i.matk;
			md += i.mdef;
			c += i.crit;
			s += i.speed;
			j += i.jump;
			kb += i.kb;
		}
		atk = new SecureInt(a);
		def = new SecureInt(d);
		matk = new SecureInt(ma);
		mdef = new SecureInt(md);
		crit = new SecureInt(c);
		walkSpeed = new SecureInt(s);
		jumpPower = new SecureInt(j);
		knockback = kb;
		maxHP = new SecureInt(Config.getMaxHP(lvl, stamina, this));
		if (HP.intValue() > maxHP.intValue()) HP = maxHP;
	}
	
	/**
	 * A hit of damage from attacker, shown in damageList as type. Hits land only after the
	 * invincibility period; another game's player is hurt by its own game, so the hit is sent there.
	 */
	public void damage(Actor attacker, int damage, DamageList damageList, byte type, boolean knock) {
		if (HP.intValue() <= 0 || hurtTimer < invincibilityPeriod) return;
		hurtTimer = 0;
		if (damageList != null) damageList.start(damage, bounds.x + bounds.width / 2f, bounds.y + bounds.height, facingLeft, type);
		if (networkActor) {
			GameClient.sendDamage(this, f.player.uid, uid, damage, false, type, false, true);
			return;
		}
		HP = new SecureInt(Math.max(0, HP.intValue() - damage));
		Statistics.add(Statistics.damageTaken, damage);
		animation.hurtPose = true;
		if (hurtSound != null) hurtSound.play(Config.sfxVol);
		if (knock && attacker != null) knockback(attacker.bounds.x + attacker.bounds.width / 2 > bounds.x + bounds.width / 2, 2f);
		if (HP.intValue() <= 0) die(attacker);
	}
	
	/**
	 * Changes HP by -amount, so a negative amount heals, within 0 and maxHP.
	 */
	public void heal(int amount, DamageList damageList, boolean show) {
		if (HP.intValue() <= 0 || amount == 0) return;
		HP = new SecureInt(Math.max(0, Math.min(maxHP.intValue(), HP.intValue() - amount)));
		if (show && damageList != null) damageList.start(amount, bounds.x + bounds.width / 2f, bounds.y + bounds.height, facingLeft, amount < 0 ? 2 : 1);
		if (HP.intValue() <= 0) die(null);
	}
	
	private void die(Actor killer) {
		HP = new SecureInt(0);
		deathTimer = 0;
		animation.deadPose = true;
		clearMoveCommands();
		xVel = 0;
		Statistics.increment(Statistics.deaths);
		if (killer instanceof Monster) {
			String message = CyclingHints.getWittyDeathMessage(name, ((Monster) killer).name);
			NotificationList.add(CyclingHints.getWittyQualifier() + " " + message, (byte) 1);
			GameClient.sendChatMessage(message, true, uid, (byte) 1);
		}
	}
	
	/** Back at the spawn point with full HP */
	public void respawn() {
		bounds.x = spawnX;
		bounds.y = spawnY;
		xVel = 0;
		yVel = 0;
		effects.removeAll();
		HP = maxHP;
		animation.deadPose = false;
		hurtTimer = 0;
	}
	
	public void giveEXP(int amount) {
		if (amount <= 0) return;
		exp += amount;
		Statistics.add(Statistics.expEarned, amount);
		while (exp >= Config.getNextLvl(lvl.intValue())) {
			exp -= Config.getNextLvl(lvl.intValue());
			lvl = new SecureInt(lvl.intValue() + 1);
			statPts = new SecureInt(statPts.intValue() + 2);
			skillPts = new SecureInt(skillPts.intValue() + 1);
			resetStats();
			HP = maxHP;
			if (Config.notifLevel) NotificationList.add("Level up! You are now level " + lvl.intValue() + ".", (byte) 2);
			if (levelSound != null) levelSound.play(Config.sfxVol);
		}
	}
	
	public void resetCommands() {
		clearMoveCommands();
		xVel = 0;
	}
	
	@Override
	public void jump() {
		boolean wasOnGround = onGround;
		super.jump();
		if (wasOnGround && jumpSound != null) jumpSound.play(Config.sfxVol);
	}
	
	public void attack() {
		if (HP.intValue() <= 0 || swingTimer > 0) return;
		swingTimer = SWING_TIME;
		hitSomething = leeched = false;
		animation.setToSwing(0);
		// A plain attack while walking stabs; standing, it swings
		animation.stabPose = moveCommand[1] != moveCommand[2];
		if (swingSound != null) swingSound.play(Config.sfxVol);
	}
	
	/**
	 * Uses hotkey slot: an item (id above 100) if the inventory holds one, or a skill the player
	 * has learned and has the EP for (Earthquake only in the air, Coin Toss with its money). Returns
	 * whether a skill was cast.
	 */
	public boolean useHotkey(int slot, ItemManager inventory) {
		int id = SkillManager.hotkeys[slot];
		if (id > 100) {
			Item.doEffect(id - 100, this, inventory);
			return false;
		}
		if (id <= 0 || HP.intValue() <= 0 || skills.visible) return false;
		if (SkillReference.getLevelValue(id) <= 0 || !SkillReference.isActive[id]) return false;
		int cost = SkillReference.getCost(id);
		int money = id == SkillReference.MONEY_ATTACK ? Config.getMoneyAttackCost(this) : 0;
		if (EP < cost || (id == SkillReference.EARTHQUAKE && onGround) || (money > 0 && inventory.money < money)) return false;
		EP -= cost;
		if (money > 0) inventory.money -= money;
		skills.start(id);
		return true;
	}
	
	@Override
	public void update(Map map) {
		float step = MonsterSpawner.timestep();
		if (HP.intValue() <= 0) {
			deathTimer += step;
			if (deathTimer > Config.gameOverFadeTime) respawn();
			return;
		}
		super.update(map);
		effects.update(this);
		epTimer += step;
		if (epTimer > Config.getEPDelay(this)) {
			epTimer = 0;
			if (EP < MAX_EP) EP++;
		}
		DamageList numbers = f != null ? f.damageList : null;
		regenTimer += step;
		if (regenTimer > Config.REGEN_TIMER) {
			regenTimer = 0;
			if (SkillReference.levels[SkillReference.REGENERATE] + Config.addRanksFromGear(this, SkillReference.REGENERATE) > 0 && HP.intValue() < maxHP.intValue()) heal(-Config.getRegenAmount(this), numbers, true);
		}
		if (hitSomething && !leeched && isAfflictedWith(11)) {
			leeched = true;
			heal(-Config.getLeechAmount(this), numbers, true);
		}
		// Endurance's effect lasts while EP is low
		if (SkillReference.levels[SkillReference.WEAPON_MASTERY] > 0 && EP < 6) effects.add(23, SkillReference.levels[SkillReference.WEAPON_MASTERY], 30f, false);
		else effects.remove(23);
		// Bolt's static orbs circle the player
		if (isAfflictedWith(13)) ballLocation.set(bounds.x - 16, bounds.y - 8, bounds.width + 32, bounds.height + 16);
		else ballLocation.set(-1000, -1000, 0, 0);
		if (sendingStatusTimer > 0) sendingStatusTimer -= step;
		if (swingTimer > 0) {
			swingTimer -= step;
			if (swingTimer > SWING_TIME - SWING_HIT_TIME) {
				swingBounds.set(facingLeft ? bounds.x - 20 : bounds.x + bounds.width, bounds.y, 20, bounds.height);
			} else {
				swingBounds.set(-1000, -1000, 0, 0);
			}
		}
		viewRange.set(bounds.x - Config.WIDTH, bounds.y - Config.HEIGHT, Config.WIDTH * 2, Config.HEIGHT * 2);
		if (bounds.y < -64) {
			Statistics.increment(Statistics.fallen);
			respawn();
		}
		skills.update(0, 0, this);
	}
	
	@Override
	public void render(SpriteBatch batch) {
		super.render(batch);
		skills.render(batch);
	}
}
