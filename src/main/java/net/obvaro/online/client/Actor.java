/*
 * Holds the position, velocity, stats and drawing state of one moving thing on a map. Each fixed
 * step, update counts down its timers and turns moveCommand into velocity, unless knockback or
 * immobility overrides it. It then applies gravity and resolves tile collision on x, then y,
 * before refreshing the probe points. Without a field or its assets, no sprite, HP bar, sounds or
 * aura are loaded. desiredBounds with interpolate eases the actor toward a reported position,
 * while flash and knockback start timers that later updates and render count down.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import net.obvaro.online.client.screens.Field;
import net.obvaro.online.utilities.SecureInt;

/**
 * Anything that moves on a map: players, monsters, projectiles and hazards. update runs one fixed
 * step of walking, gravity and tile collision. Actors built without a field (on the server) load
 * no art or sound.
 */
public class Actor {
	public Field f;
	public Rectangle bounds;
	/** The position the server last reported */
	public Rectangle desiredBounds;
	/**
	 * A 2-pixel strip just under the body, inset 2 pixels on each side, refreshed by
	 * setAllSensors.
	 */
	public Rectangle feet;
	/** Probe points: 0/1 below the feet, 2/3 beside the body, 4/5 above the head */
	public float[] sensorX = new float[6];
	public float[] sensorY = new float[6];
	/** 1 left, 2 right, 3 jump, 4 attack, 6 up, 7 down */
	public boolean[] moveCommand = new boolean[10];
	public boolean[] networkCommand = new boolean[10];
	public boolean visible = true;
	public boolean facingLeft = false;
	public boolean onGround = false;
	public boolean levitate = false;
	public boolean networkActor = false;
	public boolean serverSide = false;
	public boolean movesUpAndDown = false;
	public boolean canJumpWhileMidair = false;
	public boolean extraHurt = false;
	public boolean showHP = true;
	public boolean underwater = false;
	public float xVel = 0, yVel = 0;
	public float curGravity = 0.3f;
	public float curTerminalYVel = -10f;
	public float hurtTimer = 0;
	public float invincibilityPeriod = 1f;
	public float ignoreHPupdateTimer = 0;
	public float ignoreAnimationUpdateTimer = 0;
	public float distanceToDesired = 0;
	public float attackSpeed = 0;
	public float selfKBMultiplier = 1f;
	public float spawnX, spawnY;
	public SecureInt HP = new SecureInt(0);
	public SecureInt maxHP = new SecureInt(0);
	public SecureInt power = new SecureInt(0);
	public SecureInt stamina = new SecureInt(0);
	public SecureInt wisdom = new SecureInt(0);
	public SecureInt atk = new SecureInt(0);
	public SecureInt def = new SecureInt(0);
	public SecureInt matk = new SecureInt(0);
	public SecureInt mdef = new SecureInt(0);
	public SecureInt walkSpeed = new SecureInt(50);
	public SecureInt jumpPower = new SecureInt(80);
	public StatusEffects effects;
	public Animator animation;
	public SkillManager skills;
	public Particle aura;
	public Sound shoot, kill, critEnemy, hurtEnemy;
	public String currentMap = "";
	public byte uid = 0;
	/** The platform stood on; no moving platforms exist, so it stays null */
	public Object curPlatform;
	
	protected TextureRegion sprite;
	private TextureRegion hpBar;
	/**
	 * While above 0, update keeps the xVel that knockback set instead of reading moveCommand.
	 */
	private float knockbackTimer = 0;
	/**
	 * Seconds of flashing left; render switches colours every 0.05 s while this is above 0.
	 */
	private float flashTime = 0;
	private Color flashColor = new Color();
	private float flashAlpha = 1;
	
	public Actor(String filename, int x, int y, int width, int height, Field f) {
		this.f = f;
		bounds = new Rectangle(x, y, width, height);
		// A separate copy, so interpolate starts with no gap to close and writes to one rectangle
		// never move the other.
		desiredBounds = new Rectangle(bounds);
		feet = new Rectangle();
		// Server-side actors pass no field, so none of the art, sounds or aura below exist for
		// them.
		if (f != null && f.assets != null) {
			if (filename != null) sprite = new TextureRegion(f.assets.get(filename, Texture.class));
			hpBar = new TextureRegion(f.assets.get("ui/hud.png", Texture.class));
			shoot = f.assets.get("sounds/shoot.wav", Sound.class);
			kill = f.assets.get("sounds/kill_enemy.wav", Sound.class);
			critEnemy = f.assets.get("sounds/crit_enemy.wav", Sound.class);
			hurtEnemy = f.assets.get("sounds/hurt_enemy.wav", Sound.class);
			aura = new Particle("sprites/aura.png", x, y, 24, 32, 4, 3, true, f.assets);
		}
		// Sensors come after bounds is built because they read its width and height.
		setAllSensors(x, y);
	}
	
	public boolean isAfflictedWith(int id) {
		// A null effects means no status effect applies.
		return effects != null && effects.isAfflictedWith(id);
	}
	
	/** Frozen or latched actors cannot act */
	public boolean isImmobile() {
		return isAfflictedWith(5) || isAfflictedWith(18);
	}
	
	public float getSpeed() {
		int offset = effects != null ? effects.speedOffset.intValue() : 0;
		// With walkSpeed 50 and no offset: 50 * 100 / 100 / 33 ≈ 1.52 pixels a step; an offset of
		// 20 gives about 1.82.
		return walkSpeed.intValue() * (100 + offset) / 100f / 33f;
	}
	
	public void jump() {
		if (onGround || canJumpWhileMidair) {
			// jumpPower 80 gives 5 pixels a step upward, which gravity 0.3 wears away in about 17
			// steps.
			yVel = jumpPower.intValue() / 16f;
			onGround = false;
		}
	}
	
	public void clearMoveCommands() {
		for (int i = 0; i < moveCommand.length; i++) moveCommand[i] = false;
	}
	
	/**
	 * Blinks between colour (r, g, b) and white at the given alpha, count times.
	 */
	public void flash(float r, float g, float b, float alpha, float count) {
		flashColor.set(r, g, b, 1);
		flashAlpha = alpha;
		// A count of 3 lasts 0.3 s, which render splits into six 0.05 s phases.
		flashTime = count * 0.1f;
	}
	
	/** Moves a share of the way toward the reported position */
	public void interpolate(float factor) {
		// Capped at 1 so the actor never passes the reported spot; factor 0.25 over an 8-pixel gap
		// moves 2 pixels.
		factor = Math.min(1, factor);
		bounds.x += (desiredBounds.x - bounds.x) * factor;
		bounds.y += (desiredBounds.y - bounds.y) * factor;
	}
	
	/**
	 * Pushes the actor away in the direction the hitter faces.
	 */
	public void knockback(boolean toLeft, float amount) {
		float strength = amount * selfKBMultiplier;
		// A selfKBMultiplier of 0 makes the actor ignore knockback entirely.
		if (strength <= 0) return;
		xVel = (toLeft ? -1 : 1) * strength;
		if (onGround) {
			// Only a grounded actor is lifted, by at most 3 pixels a step; an airborne one is
			// pushed only sideways.
			yVel = Math.min(strength, 3f);
			onGround = false;
		}
		// For 0.2 s, update neither reads moveCommand nor zeroes xVel for immobility.
		knockbackTimer = 0.2f;
	}
	
	public void setAllSensors(float x, float y) {
		float w = bounds.width, h = bounds.height;
		sensorX[0] = x + 1; sensorY[0] = y - 1;
		sensorX[1] = x + w - 1; sensorY[1] = y - 1;
		sensorX[2] = x - 1; sensorY[2] = y + h / 2;
		sensorX[3] = x + w + 1; sensorY[3] = y + h / 2;
		sensorX[4] = x + 1; sensorY[4] = y + h + 1;
		sensorX[5] = x + w - 1; sensorY[5] = y + h + 1;
		// Skipped while feet.y is -100, which leaves feet where it is.
		if (feet.y != -100) feet.set(x + 2, y - 2, w - 4, 2);
	}
	
	private static boolean solid(Map map, float x, float y) {
		// Any non-zero tile counts as solid.
		return map.getTileAtPoint(x, y) != 0;
	}
	
	/** Whether any point of the vertical line at x, from y up h pixels, is solid */
	private static boolean solidColumn(Map map, float x, float y, float h) {
		// Samples every 8 pixels from 1 above the bottom: for y 0 and h 32 it tests 1, 9, 17 and
		// 25, then the top point 31.
		for (float j = y + 1; j < y + h - 1; j += 8) {
			if (solid(map, x, j)) return true;
		}
		return solid(map, x, y + h - 1);
	}
	
	private static boolean solidRow(Map map, float x, float y, float w) {
		for (float i = x + 1; i < x + w - 1; i += 8) {
			if (solid(map, i, y)) return true;
		}
		return solid(map, x + w - 1, y);
	}
	
	public boolean sensorTouchesLeftSide(Map map) {
		return solidColumn(map, bounds.x - 1, bounds.y, bounds.height);
	}
	
	public boolean sensorTouchesRightSide(Map map) {
		return solidColumn(map, bounds.x + bounds.width + 1, bounds.y, bounds.height);
	}
	
	/**
	 * Whether there is ground at most a tile below the next step on side 0 (left) or 1 (right).
	 */
	public boolean bottomSensorTouchesLowGround(int side, Map map) {
		float x = side == 0 ? bounds.x - 1 : bounds.x + bounds.width + 1;
		// Tests one pixel beyond the side, at 1 pixel and at TILE_WIDTH + 1 pixels below the feet.
		return solid(map, x, bounds.y - 1) || solid(map, x, bounds.y - Config.TILE_WIDTH - 1);
	}
	
	/**
	 * One step: walking from moveCommand, gravity, then tile collision, one axis at a time.
	 */
	public void update(Map map) {
		// A fixed step, not frame time, so speeds and gravity are in pixels per step.
		float step = MonsterSpawner.timestep();
		hurtTimer += step;
		if (flashTime > 0) flashTime -= step;
		if (ignoreAnimationUpdateTimer > 0) ignoreAnimationUpdateTimer -= step;
		if (animation != null) animation.update(step);
		if (knockbackTimer > 0) {
			knockbackTimer -= step;
		} else if (isImmobile()) {
			xVel = 0;
		} else {
			float speed = getSpeed();
			// Holding both left and right cancels out to standing still.
			if (moveCommand[1] && !moveCommand[2]) {
				xVel = -speed;
				facingLeft = true;
			} else if (moveCommand[2] && !moveCommand[1]) {
				xVel = speed;
				facingLeft = false;
			} else {
				xVel = 0;
			}
			// Up/down movers set yVel directly; gravity below still pulls unless levitate is set.
			if (movesUpAndDown) {
				if (moveCommand[6]) yVel = speed;
				else if (moveCommand[7]) yVel = -speed;
				else yVel = 0;
			}
		}
		if (!levitate) {
			yVel -= curGravity;
			if (yVel < curTerminalYVel) yVel = curTerminalYVel;
		}
		// x is resolved before y, so a wall hit and a floor hit are corrected separately.
		moveX(map);
		moveY(map);
		setAllSensors(bounds.x, bounds.y);
	}
	
	private void moveX(Map map) {
		bounds.x += xVel;
		if (xVel < 0 && solidColumn(map, bounds.x, bounds.y, bounds.height)) {
			// Moving left into a tile puts the left edge at that tile's right side: with tile
			// width 16 and x 37, floor(37/16) + 1 = 3 gives 48.
			bounds.x = ((int) Math.floor(bounds.x / Config.TILE_WIDTH) + 1) * Config.TILE_WIDTH;
			xVel = 0;
		} else if (xVel > 0 && solidColumn(map, bounds.x + bounds.width, bounds.y, bounds.height)) {
			// The 0.01 keeps the right edge just short of the tile, so the next probe doesn't land
			// inside it; a right edge of 70 with 16-pixel tiles lands at 64 - width - 0.01.
			bounds.x = (int) Math.floor((bounds.x + bounds.width) / Config.TILE_WIDTH) * Config.TILE_WIDTH - bounds.width - 0.01f;
			xVel = 0;
		}
	}
	
	private void moveY(Map map) {
		bounds.y += yVel;
		// Cleared every step and set again only by landing, so stepping off a ledge clears it.
		onGround = false;
		// A yVel of 0 still tests below, so a resting actor keeps finding ground.
		if (yVel <= 0 && solidRow(map, bounds.x, bounds.y, bounds.width)) {
			bounds.y = ((int) Math.floor(bounds.y / Config.TILE_WIDTH) + 1) * Config.TILE_WIDTH;
			yVel = 0;
			onGround = true;
		} else if (yVel > 0 && solidRow(map, bounds.x, bounds.y + bounds.height, bounds.width)) {
			bounds.y = (int) Math.floor((bounds.y + bounds.height) / Config.TILE_WIDTH) * Config.TILE_WIDTH - bounds.height - 0.01f;
			yVel = 0;
		}
	}
	
	public void render(SpriteBatch batch) {
		if (!visible) return;
		boolean tinted = flashTime > 0;
		if (tinted) {
			// flashTime * 20 changes every 0.05 s: even phases show flashColor, odd ones white at
			// flashAlpha.
			if (((int) (flashTime * 20)) % 2 == 0) batch.setColor(flashColor);
			else batch.setColor(1, 1, 1, flashAlpha);
		}
		// The plain sprite is the fallback when there is no animation or it has no sheet.
		if (animation == null || !animation.render(batch, bounds, facingLeft)) {
			if (sprite != null) {
				// A negative width drawn from the right edge mirrors the sprite in place.
				if (facingLeft) batch.draw(sprite, bounds.x + bounds.width, bounds.y, -bounds.width, bounds.height);
				else batch.draw(sprite, bounds.x, bounds.y, bounds.width, bounds.height);
			}
		}
		if (tinted) batch.setColor(Color.WHITE);
	}
	
	/** A bar over the head while the actor is hurt but alive */
	public void drawHP(SpriteBatch batch) {
		if (hpBar == null || !visible || HP.intValue() <= 0 || HP.intValue() >= maxHP.intValue()) return;
		batch.setColor(Color.DARK_GRAY);
		batch.draw(hpBar, bounds.x, bounds.y + bounds.height + 2, bounds.width, 2);
		batch.setColor(Color.RED);
		// Only reached when 0 < HP < maxHP, so maxHP is at least 2; HP 30 of 40 over a width of 24
		// fills 18 pixels.
		batch.draw(hpBar, bounds.x, bounds.y + bounds.height + 2, bounds.width * HP.intValue() / maxHP.intValue(), 2);
		batch.setColor(Color.WHITE);
	}
}
