/*
 * Runs one monster's behaviour on both the server and the client, and handles hits, deaths and
 * loot. On the server, serverCommand makes the AI choices. It picks the closest entry in
 * ServerListener.sPlayers and sets paired flags in moveCommand and networkCommand. It then turns a
 * pending jump or a nonzero attackID, with its metadata, into a queued action packet. On the
 * client, clientCommand eases the actor toward desiredBounds, copies the horizontal flags from
 * networkCommand and fires the projectile. doAction applies each action id received from the
 * server. damage, kill and dropRewards run in that order when a hit lands.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.connection.GameClient;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.client.statistics.HoUAchievements;
import net.obvaro.online.common.Packet;
import net.obvaro.online.server.ServerListener;
import net.obvaro.online.utilities.SecureInt;

/**
 * The index meanings come from the code: moveCommand index 1 means left, 2 right, 3 jump, 4
 * attack, 6 up and 7 down.
 */
public class Monster extends Actor {
	/**
	 * Compared only by isElement.
	 */
	public enum Element { FIRE, NEUTRAL, UNDEAD, WATER }
	/**
	 * Reset to false at the start of dropRewards and set to true whenever an item roll succeeds;
	 * in the ordinary-monster branch it decides whether the drop sound plays.
	 */
	private boolean acquiredLoot = false;
	/**
	 * Counts the Frog King's timed actions; once it passes 5, the next action is the magnet action
	 * 59 and the count returns to 0. spawn also clears it.
	 */
	public byte actionAccumulator = 0;
	public boolean aim = false; //Aims projectiles at player, instead of flat
	/**
	 * Client-side seconds between clientStartAttack and the projectile launch in clientCommand.
	 */
	public float attackDelay = 0.5f;
	/**
	 * On the server, serverCommand sends any nonzero value as an action packet and then resets it
	 * to 0, so each chosen action goes out once; on the client, doAction stores the received id
	 * here.
	 */
	public byte attackID = 0;
	/**
	 * Has two meanings. The server counts seconds since the last attack, which gates
	 * shootIfPlayerInView and the two-second movement freeze. The client counts only from
	 * clientStartAttack up to attackDelay.
	 */
	public float attackTimer = 0;
	private float batLeapTimer = 0; //Time since the last bat leap
	/**
	 * tossBomb adds 1 per call, once per AI decision, so this counts decisions rather than
	 * seconds.
	 */
	private float bombTimer = 0;
	public boolean clientHoverUp = false; //For Yeti Boss
	/**
	 * Smallest distance found by serverFindClosestPlayer; Integer.MAX_VALUE means no reachable
	 * player.
	 */
	public int closestDist = Integer.MAX_VALUE;
	/**
	 * Index into ServerListener.sPlayers, or -1 when none qualifies; every reader bounds-checks it
	 * against the list size before use.
	 */
	public int closestPlayer = 0;
	/**
	 * Seconds between AI decisions in serverCommand. doDesperationUpdate also adds it to
	 * desperationTimerCurrent once per check.
	 */
	public float commandFrequency = 2f;
	public float commandTimer = 0f;
	Item commonDrop;
	/**
	 * Set when a wall bump or a higher player triggers a jump; serverCommand clears it after more
	 * than 4 seconds, so those jumps happen at most about once per 4 seconds.
	 */
	public boolean cooldownJump = false;
	public float cooldownJumpTimer = 0;
	public float desperationPercent = 0; //HP fraction at or below which desperation mode begins
	public int desperationSkill = 0; //Skill used in desperation mode
	/**
	 * Grows by commandFrequency per desperation check. With commandFrequency 2 and the default max
	 * of 10, the totals run 2, 4, 6, 8, 10, 12, so the skill fires on the sixth check.
	 */
	public float desperationTimerCurrent = 0;
	public float desperationTimerMax = 10f; //Time needed between desperation skills
	public int distanceToPlayer = 0;
	/**
	 * Scales every item-drop chance. dropRewards doubles it per lucky item at its start and halves
	 * it again at its end.
	 */
	public float dropMultiplier = 1f;
	/**
	 * Reused uniform roll in [0, 1) for each loot check.
	 */
	float dropRoll;
	public Element element = Element.NEUTRAL;
	/**
	 * Troll: the enrage effect triggers after more than 18 seconds. Frog King: a scripted action
	 * triggers after more than 4 seconds.
	 */
	public float enrageTimer = 0;
	/**
	 * Experience granted to the killing player in kill.
	 */
	public SecureInt expVal = new SecureInt();
	public float freezeOnTouchChance = 0f;
	public boolean friendly = false;
	/**
	 * Starts at 300. That is above 1.5, so the Frog King tongue branch stays idle and AI decisions
	 * are allowed. The bosses also use it as their phase clock.
	 */
	public float generalTimer = 300f;
	boolean hasStolenFrom = false;
	private int hazIdx = 0;
	/**
	 * Sent as uid in every action packet, so clients can route the action to this monster.
	 */
	public byte id;
	public boolean isBoss = false;
	public boolean jumpsRandomly = true;
	public boolean jumpWhenWallBumped = false; //Monster will jump when touching a wall and cannot move right/left
	/**
	 * Carries the shot angle in degrees for action 60, the skill id for 70, or the bomb spread for
	 * 71. It is sent with attackID and then reset to 0.
	 */
	private short metadata = 0; //Put angle data here
	public int minimapX;
	public int minimapY = 0;
	int money;
	public String name = "Monster";
	public Projectile projectile;
	/**
	 * Flag index that must still be false for the quest drop; -1 disables the drop.
	 */
	byte questCompletedID = -1;
	Item questDrop;
	/**
	 * Flag index that must be true for the quest drop; -1 disables the drop.
	 */
	byte questStartedID = -1;
	Item rareDrop;
	public SecureInt refMaxHP = new SecureInt();
	public SecureInt refAtk = new SecureInt();
	public SecureInt refMatk = new SecureInt();
	public SecureInt refExp = new SecureInt();
	public boolean refreshedHP = false;
	/**
	 * Frames in a row that the client has been more than 5 units from desiredBounds; after 60 it
	 * snaps to the synced position.
	 */
	private int resetPositionCounter = 0;
	private int rndCommand = 0;
	public byte shards = 1;
	/**
	 * Set to true when kill registers a death.
	 */
	public boolean spawnHack;
	public boolean startedAttack = false;
	private float subtimer = 0f;
	public float timeSinceSpawn = 0f; //Monster is invulnerable during the first second after spawning
	public float timeSinceUpdate = 0f;
	//Tongue attack state
	public Rectangle tongueBounds;
	/**
	 * Drawn tongue shape. Its width goes negative when facing left, so it extends leftward from
	 * the mouth.
	 */
	public Rectangle tongueRectangle;
	public Texture tongueTexture;
	public TextureRegion tongueTextureRegion;
	public boolean tongueVisible = false;
	/**
	 * Config.MON_* value that selects the sprite path, the AI branch, special behaviour and the
	 * loot table.
	 */
	int type = 0;
	//How many seconds to wait between attacks
	public int waitBetweenAttacks = 3;
	/**
	 * When false, checkForEdgesAndWalls reverses direction at ledges.
	 */
	public boolean walkOffEdges = false;
	Particle whirlwind;
	/**
	 * True from the hover phase (action 65) until the Yeti boss's forced jump at 55 seconds; it
	 * switches the Yeti boss decision branch to projectile mode.
	 */
	private boolean yetiBossProjectileMode = false;
	//0 = no landing spot chosen yet, otherwise the chosen landing spot
	private byte yetiBossSide = 0;
	//Hypno settings
	public final static int HYPNO_RANGE = 80;
	public final static byte HYPNO_SEVERITY = 5;
	public final static byte HYPNO_DURATION = 10;

	/**
	 * Places the actor at (-60, -60) and the synced target at (-200, -200). Their Manhattan gap is
	 * 140 + 140 = 280, which is above 80, so the first clientCommand snaps straight to the first
	 * synced position. networkActor records whether this copy runs on the server.
	 */
	public Monster(byte id, int type, int width, int height, Field f, boolean serverSide, String currentMap) {
		super("sprites/monsters/" + type + ".png", -60, -60, width, height, f);
		this.id = id;
		this.currentMap = currentMap;
		desiredBounds = new Rectangle();
		desiredBounds.width = width;
		desiredBounds.height = height;
		desiredBounds.x = -200;
		desiredBounds.y = -200;
		networkActor = serverSide;
		curGravity = 0.3f;
		curTerminalYVel = -10f;
		questCompletedID = -1;
		questStartedID = -1;
		setStats(type, width, height);
		skills = new SkillManager(f != null ? f.assets : null, this, f);
		if (f != null && f.assets != null) {
			// Built only when assets are available; render uses this particle whenever effect 17
			// is active.
			whirlwind = new Particle("sprites/whirlwind.png", 0, 0, 34, 36, 2, 3, false, f.assets);
			whirlwind.loop = true;
		}
	}

	/**
	 * Index 1 is left, 2 is right and 3 is jump, and both arrays change together so the sent
	 * commands match local movement. Wall checks run first and the ledge checks after, so a ledge
	 * can reverse a turn made at a wall. Argument 0 goes with leftward motion and 1 with
	 * rightward.
	 */
	private void checkForEdgesAndWalls(Map map) {
		//Turns around (or jumps) at walls and, unless allowed to walk off, at ledges
		if (moveCommand[2]) {
			if (sensorTouchesRightSide(map)) {
				// Wall-jumpers keep their direction and jump only when on the ground and off
				// cooldown; the others reverse.
				if (jumpWhenWallBumped) {
					if (!cooldownJump && onGround) {
						moveCommand[3] = true;
						networkCommand[3] = true;
						cooldownJump = true;
					}
				} else {
					moveCommand[1] = true;
					networkCommand[1] = true;
					moveCommand[2] = false;
					networkCommand[2] = false;
				}
			}
		}
		if (moveCommand[1]) {
			if (sensorTouchesLeftSide(map)) {
				if (jumpWhenWallBumped) {
					if (!cooldownJump && onGround) {
						moveCommand[3] = true;
						networkCommand[3] = true;
						cooldownJump = true;
					}
				} else {
					moveCommand[1] = false;
					networkCommand[1] = false;
					moveCommand[2] = true;
					networkCommand[2] = true;
				}
			}
		}
		if (!walkOffEdges) {
			if (moveCommand[1] && !bottomSensorTouchesLowGround(0, map)) {
				moveCommand[1] = false;
				networkCommand[1] = false;
				moveCommand[2] = true;
				networkCommand[2] = true;
			}
			if (moveCommand[2] && !bottomSensorTouchesLowGround(1, map)) {
				moveCommand[1] = true;
				networkCommand[1] = true;
				moveCommand[2] = false;
				networkCommand[2] = false;
			}
		}
	}

	/**
	 * Clears every index of both arrays, unlike clearMoveCommands, which is used elsewhere.
	 */
	private void clearCommands() {
		for (int i = 0; i < moveCommand.length; i++) {
			moveCommand[i] = false;
			networkCommand[i] = false;
		}
	}

	/**
	 * For controlling monster movement
	 * @param map
	 */
	public void clientCommand(Map map) {
		// Client tick. It updates skills and aura, counts down the HP-update window set in damage,
		// moves toward the server position, and applies Yeti snow and hover. It then mirrors
		// horizontal movement from networkCommand and runs the projectile attack started by
		// clientStartAttack.
		skills.update(f.cameraManager.camX, f.cameraManager.camY, this);
		aura.update(bounds.x, bounds.y - 4, true);
		if (ignoreHPupdateTimer > 0) ignoreHPupdateTimer -= MonsterSpawner.timestep();
		// Manhattan distance. For example, desired (100, 50) against actual (40, 30) gives 60 + 20
		// = 80, which is not above 80, so the monster interpolates instead of snapping.
		distanceToDesired = Math.abs(desiredBounds.x - bounds.x) + Math.abs(desiredBounds.y - bounds.y);
		if (distanceToDesired > 80) {
			// At full HP a long jump is handled as a fresh placement: it clears the ready pose and
			// effects and restores the per-type gravity that spawn also uses.
			if (HP == maxHP) {
				animation.readyTimer = 0;
				animation.readyPose = false;
				effects.removeAll();
				if (type == Config.MON_BAT) curGravity = 0.06f;
				else if (type == Config.MON_GHOST) curGravity = 0.03f;
				else if (type == Config.MON_GOBLIN_WITCH) curGravity = 0.06f;
				else if (movesUpAndDown) curGravity = 0;
			}
			flash(1, 1, 1, 0, 1);
			resetPositionCounter = 0;
			bounds.x = desiredBounds.x;
			bounds.y = desiredBounds.y;
		} else if (distanceToDesired > 0) {
			// The easing factor grows with the gap, for example 0.4 at a 40-unit distance.
			interpolate(0.01f * distanceToDesired);
			if (distanceToDesired > 5) {
				// A gap above 5 units that lasts more than 60 frames ends in a snap; any frame
				// within 5 units resets the count.
				resetPositionCounter++;
				if (resetPositionCounter > 60) {
					resetPositionCounter = 0;
					bounds.x = desiredBounds.x;
					bounds.y = desiredBounds.y;
				}
			} else resetPositionCounter = 0;
		}
		if (type == Config.MON_YETI_BOSS && visible && HP.intValue() > 0) {
			// The spawner flag makes the snow direction get chosen only once. A tile column below
			// 10 gives 2.1, above 42 gives -2.1, and anything between gives 0 and resets
			// yetiBossSide.
			if (!map.spawner.yetihack) {
				map.spawner.yetihack = true;
				if (desiredBounds.x / Config.TILE_WIDTH < 10) map.fg.snowDirection = 2.1f;
				else if (desiredBounds.x / Config.TILE_WIDTH > 42) map.fg.snowDirection = -2.1f;
				else {
					map.fg.snowDirection = 0f;
					yetiBossSide = 0;
				}
			}
		}
		if (clientHoverUp) {
			onGround = false;
			levitate = true;
			// Matches the 7-units-per-tick rise that the server applies during the boss hover
			// phase.
			bounds.y += 7;
		}
		if (visible && !isImmobile()) {
			moveCommand[1] = networkCommand[1];
			moveCommand[2] = networkCommand[2];
			// Local edge and wall checks can still correct the mirrored direction. Jumps are
			// cleared because action 50 calls jump directly.
			checkForEdgesAndWalls(map);
			//Jumps arrive as server actions, so the jump command is cleared here
			moveCommand[3] = false;
			if (startedAttack) {
				// Counts only after an attack has started and stops once it reaches attackDelay.
				// The projectile then launches when the timer passes the delay and no shot is in
				// flight.
				if (attackTimer < attackDelay) attackTimer += MonsterSpawner.timestep();
			}
			if (attackTimer > attackDelay) {
				if (projectile != null && !projectile.visible) {
					GlobalSounds.play(networkActor, bounds, f.player.bounds, shoot);
					//Cancel swing pose
					animation.swingPose = false;
					// The shot starts 10 units to the facing side and 5 units up; the velocity was
					// set earlier by doAction.
					animation.readyPose = false;
					if (facingLeft) {
						projectile.shoot(bounds.x - 10, bounds.y + 5, facingLeft);
					} else {
						projectile.shoot(bounds.x + 10, bounds.y + 5, facingLeft);
					}
					attackID = 0;
				}
			}
			if (projectile != null && projectile.visible) {
				projectile.update(map);
				if (!projectile.visible) {
					// Ending the flight resets the attack state, so the next attack packet can
					// start a new shot.
					startedAttack = false;
					attackTimer = 0;
				}
			}
		}
	}

	public void clientStartAttack() {
		// Index 4 is the attack flag. The projectile itself launches in clientCommand once
		// attackTimer passes attackDelay.
		moveCommand[4] = true;
		attackTimer = 0;
		startedAttack = true;
		animation.swingPose = true;
		animation.attackTimer = 0;
		animation.attackIndex = 0;
	}

	public void damage(Player player, int damage, DamageList damageList, ParticleList explosions, ParticleList battleEffect, DropManager drops, boolean facingLeft, boolean sourceDamage, boolean fromSkill, boolean isCrit, boolean isPhysical) {
		// sourceDamage marks a hit dealt by this client. For other hits, hurtTimer is set to
		// invincibilityPeriod so the isVulnerable check passes, and only the spawn grace can block
		// them.
		if (!sourceDamage) hurtTimer = invincibilityPeriod;
		if (isVulnerable()) {

			// Crystals, bosses, skill hits, hits from other clients and a missing weapon status
			// table skip the weapon procs. statusEffects[1] is a percent against random(0, 99), so
			// 25 passes 25 of 100 outcomes. Effect 1's strength uses the local player's stats, for
			// example (30 + 20) * (10 + 15) / 10 = 125 with integer division.
			if (type == Config.MON_CRYSTAL || isBoss || fromSkill || !sourceDamage || player == null || player.weapon == null || player.weapon.statusEffects == null) {}
			else if (player.weapon.statusEffects[1] > MathUtils.random(0, 99) || (player.isAfflictedWith(27) && SkillReference.levels[SkillReference.ENVENOM_BUFF] * 6 > MathUtils.random(0, 99))) {
				effects.add(1, (f.player.matk.intValue() + f.player.atk.intValue()) * (f.player.wisdom.intValue() + f.player.power.intValue()) / 10, 20f, false);
			} else if (player.weapon.statusEffects[5] > MathUtils.random(0, 99)) {
				effects.add(5, 10, 2f, false);
			}
			// The chance is the SLOW level against random(0, 8); level 3 passes outcomes 0 to 2,
			// so 3 in 9. The duration is stamina / 2 + 20.
			if (sourceDamage && fromSkill && SkillReference.levels[SkillReference.SLOW] > MathUtils.random(0, 8)) {
				effects.add(22, SkillReference.levels[SkillReference.SLOW] * 2, player.stamina.intValue() / 2 + 20, false);
			}

			// Starts the half-second window that clientCommand counts down.
			ignoreHPupdateTimer = 0.5f;
			// Non-negative amounts are hits. Negative amounts are heals, which show the heal
			// effect and damage-list style 2 and raise HP through the subtraction below.
			if (damage >= 0) {
				if (player != null) knockback(player.facingLeft, player.knockback / 50f);
				battleEffect.start(bounds.x + (bounds.width - battleEffect.width) / 2f, bounds.y + bounds.height / 2f - 15, !facingLeft);
				damageList.start(damage, bounds.x + bounds.width / 2f, bounds.y + bounds.height / 2f,
						facingLeft, 0, isCrit, isPhysical);
				// A normal hit restarts hurtTimer at 0; extraHurt starts it at -0.2, so it sits
				// further below invincibilityPeriod than usual.
				hurtTimer = 0;
				if (extraHurt) {
					hurtTimer = -0.2f;
					extraHurt = false;
				}
				if (isCrit) {
					critEnemy.play(Config.sfxVol);
				}
				hurtEnemy.play(Config.sfxVol);
				if (sourceDamage) {
					Statistics.add(Statistics.damageDealt, damage);
					if (damage > Statistics.stat[Statistics.largestHit]) Statistics.set(Statistics.largestHit, damage);
				}
			} else {

				f.heals.start(bounds.x + (bounds.width - battleEffect.width) / 2f, bounds.y + bounds.height / 2f - 15, !facingLeft);
				damageList.start(damage, bounds.x, bounds.y, facingLeft, 2);
			}
			HP = new SecureInt(HP.intValue() - damage);
			// Caps heals at maxHP.
			if (HP.intValue() > maxHP.intValue()) HP = maxHP;
			// Only hits dealt by this client are reported, so hits from other clients are not
			// re-sent.
			if (sourceDamage) GameClient.sendDamage(player, player.uid, id, damage, true, battleEffect.type, isCrit, isPhysical);
			// kill also runs for surviving targets, where it plays the red hit flash.
			kill(damage, explosions, player, drops, sourceDamage);
		}
	}

	/**
	 * Client handler for action packets queued by serverCommand and for the Frog King's scripted
	 * actions.
	 */
	public void doAction(byte actionId, short actionMetadata) {
		if (actionId == 50) {
			// Action 50 is the plain jump that serverCommand sends for any pending jump command;
			// resetting speedOffset ends a charge.
			effects.speedOffset = new SecureInt(0);
			jump();
			networkCommand[3] = false;
			moveCommand[3] = false;
			actionId = 0;
		} else if (actionId == 60) {
			//Throw a projectile at the given angle
			effects.speedOffset = new SecureInt(0);
			attackID = actionId;
			actionId = 0;
			clientStartAttack();
			// Turns the degree angle into velocity using absXvel as the speed. For example, 180
			// gives xVel = -absXvel and yVel about 0, while 90 sends the shot straight up. The
			// shot launches later in clientCommand.
			projectile.xVel = projectile.absXvel * MathUtils.cosDeg(actionMetadata);
			projectile.yVel = projectile.absXvel * MathUtils.sinDeg(actionMetadata);
			projectile.rotAmount = actionMetadata;
		} else if (actionId == 57) {
			//Throw up
			effects.speedOffset = new SecureInt(0);
			attackID = actionId;
			actionId = 0;
			projectile.yVel = 1;
			clientStartAttack();
		} else if (actionId == 56) {
			//Throw down 
			effects.speedOffset = new SecureInt(0);
			attackID = actionId;
			actionId = 0;
			projectile.yVel = -1;
			clientStartAttack();
		} else if (actionId == 2) {
			//Charge
			attackID = actionId;
			// The client sets charge speed to 50; the troll's server side uses 70.
			effects.speedOffset = new SecureInt(50);
			actionId = 0;
		} else if (actionId == 55) {
			//Start the tongue attack
			generalTimer = 0f;
			ignoreAnimationUpdateTimer = 1f;
		} else if (actionId == 58) {
			//Forced jump
			effects.applyEffect(8, 100, 5f);
			// Same sequence the server runs when it sends 58, so both sides start the jump from
			// the same state.
			curPlatform = null;
			feet.y = -100;
			jump();
			setAllSensors(bounds.x, bounds.y);
		} else if (actionId == 61) {
			//Force special
			effects.applyEffect(14, 9, 5f);
		} else if (actionId == 62) {
			//Server mandates that Yeti approaches from left
			facingLeft = true;
			// The signs match the values the Yeti boss server branch sets with 62 and 63.
			f.map.fg.snowDirection = -2.1f;
		} else if (actionId == 63) {
			//Server mandates that Yeti approaches from right
			facingLeft = false;
			f.map.fg.snowDirection = 2.1f;
		} else if (actionId == 64) {
			//Server mandates stop on Yeti Boss
			f.map.fg.snowDirection = 0f;
		} else if (actionId == 65) {
			//Jump up and use projectiles
			clientHoverUp = true;
			// While clientHoverUp is set, clientCommand raises the monster by 7 each frame.
			f.bombs.bossjump.play(Config.sfxVol);
		} else if (actionId == 66) {
			//Leave jump up mode
			clientHoverUp = false;
			// Ends the hover and returns the monster to normal gravity handling.
			levitate = false;
		} else if (actionId == 59) {
			//Magnet dragon ability
			if (!networkActor) {
				// Effect 20 on the monster also stops serverCommand's AI, which checks for it.
				effects.applyEffect(20, 5, 10f);
				f.player.magnetToMonster = this;
			}
		} else if (actionId == 70) {
			clientStartAttack();
			// The metadata carries the desperation skill id chosen in doDesperationUpdate.
			doDesperationEffect(actionMetadata);
		} else if (actionId == 71) {
			// A negative spread means facing left (tossBomb sends -9 to -3 then). The bomb starts
			// at the matching edge of the synced bounds, 40 units up.
			facingLeft = (actionMetadata < 0);
			float x = facingLeft ? desiredBounds.x : desiredBounds.x + desiredBounds.width;
			float y = desiredBounds.y;
			clientStartAttack();
			f.bombs.start((int) x, (int) y + 40, facingLeft, actionMetadata);
		}
		actionId = 0;
	}

	private void doDesperationEffect(int skillID) {
		// Applies the skill's effect on both sides; only non-server copies play the skill visuals.
		// Earthquake applies only while airborne and falling, and unknown ids do nothing beyond
		// stopping movement.
		clearMoveCommands();
		switch (skillID) {
			case SkillReference.LEECH:
				effects.applyEffect(11, 100, 20f);
				if (!serverSide) skills.start(SkillReference.LEECH);
				break;
			case SkillReference.EARTHQUAKE:
				if (!onGround && yVel < 0) { //Can only drop down from jump
					effects.applyEffect(14, 30, 60f);
					if (!serverSide) skills.start(SkillReference.EARTHQUAKE);
				}
				break;
			case SkillReference.WHIRLWIND:
				effects.applyEffect(17, 10, 2f);
				if (!serverSide) skills.start(SkillReference.WHIRLWIND);
				break;
			case SkillReference.ENVENOM_BUFF:
				effects.applyEffect(27, 30, 60f);
				if (!serverSide) skills.start(SkillReference.ENVENOM_BUFF);
				break;
		}
	}

	private void doDesperationUpdate() {
		// Active while alive with HP/maxHP at or below desperationPercent. For example, 50 of 200
		// is 0.25, which meets a threshold of 0.3; leaving that range clears the timer.
		if (HP.intValue() > 0 && desperationPercent >= HP.floatValue() / maxHP.intValue()) {
			desperationTimerCurrent += commandFrequency;
			if (desperationTimerCurrent > desperationTimerMax) { //Use the skill if timer condition is met, while being implemented in this function, instead of generic commands
				// Sends action 70 with the skill id so clients run the same effect.
				attackID = 70;
				metadata = (short) desperationSkill;
				desperationTimerCurrent = 0;
				doDesperationEffect(desperationSkill);
			}
			// Earthquake is retried on each check while airborne, so it lands as soon as
			// doDesperationEffect sees the fall.
			if (desperationSkill == SkillReference.EARTHQUAKE && !onGround) {
				//Drop effects
				doDesperationEffect(desperationSkill);
			}
		} else {
			desperationTimerCurrent = 0;
		}
	}

	private void doJumpIfPlayerIsAbove() {
		// Larger y is higher here, so this requires the player to be more than 100 units above.
		// Resetting attackTimer makes the next ticks' two-second freeze in serverCommand hold the
		// monster still after the jump is sent.
		if (onGround && closestPlayer >= 0 && closestPlayer < ServerListener.sPlayers.size &&
				ServerListener.sPlayers.get(closestPlayer).bounds.y - bounds.y > 100 && !cooldownJump) {
			networkCommand[3] = true;
			moveCommand[3] = true;
			attackTimer = 0f;
			cooldownJump = true;
		}
	}

	/**
	 * For monsters with unique behaviours
	 */
	private void doMonsterSpecificActions() {
		// Frog King tongue: the timer advances at twice the timestep. Phases: below 0.1 swing
		// frame 0; 0.1 to 0.2 a 5 by 10 tongue appears; to 0.5 it grows 12 per tick; to 0.8 it
		// shrinks; to 0.9 it hides; at 0.9 or more it is idle and the timer returns to 300.
		// Clearing commandTimer blocks AI decisions meanwhile.
		if (type == Config.MON_FROG_KING && generalTimer < 1.5) { //Tongue attack
			clearMoveCommands();
			networkCommand[1] = false;
			networkCommand[2] = false;
			moveCommand[1] = false;
			moveCommand[2] = false;
			commandTimer = 0f;
			tongueRectangle.x = bounds.x;
			if (!facingLeft) tongueRectangle.x += bounds.width;
			tongueRectangle.y = bounds.y + 23f;
			generalTimer += 2f * MonsterSpawner.timestep();
			if (generalTimer < 0.1) {
				animation.setToSwing(0);
			} else if (generalTimer < 0.2) {
				tongueVisible = true;
				tongueRectangle.width = 5f;
				tongueRectangle.height = 10f;
				animation.setToSwing(1);
			} else if (generalTimer > 0.8 && generalTimer < 0.9) {
				animation.setToSwing(0);
				tongueVisible = false;
			} else if (generalTimer >= 0.9) {
				animation.setToIdle();
				generalTimer = 300f;
			} else if (!facingLeft) {
				if (generalTimer < 0.5) {
					tongueRectangle.width += 12f;
				} else {
					tongueRectangle.width -= 12f;
				}
			} else {
				if (generalTimer < 0.5) tongueRectangle.width -= 12f;
				else tongueRectangle.width += 12f;
			}
			// Facing left, the rectangle's width is negative, so the hit box starts at its far end
			// and uses the absolute width; width -60 gives x - 60 with width 60.
			if (!facingLeft) {
				tongueBounds.x = tongueRectangle.x;
			} else {
				tongueBounds.x = tongueRectangle.x + tongueRectangle.width;
			}
			tongueBounds.width = Math.abs(tongueRectangle.width);
			tongueBounds.height = 35f;
			tongueBounds.y = bounds.y;
		} else if (type == Config.MON_ROBOT_BOSS) { // Fact Boss Actions
			// Robot boss cycle of 20 seconds: hover at 10 to 12, hazards at 12 to 16 through
			// subtimer, and a landing at 16 to 18. tossBomb stops above 10 seconds.
			if (generalTimer > 20) { //The cycle restarts every 20 seconds
				generalTimer = 0f;
				subtimer = 0f;
				yetiBossSide = 0;
			}
			// The hover packet 65 is sent once per phase, while bounds and desiredBounds both rise
			// 7 per tick, so clients follow without snapping.
			if (generalTimer >= 10 && generalTimer < 12) {
				if (serverSide) {
					if (!yetiBossProjectileMode) {
						attackID = 65;
						yetiBossProjectileMode = true;
					}
					onGround = false;
					levitate = true;
					bounds.y += 7;
					desiredBounds.y += 7;
				}
			} else if (generalTimer >= 12 && generalTimer < 16) {
				if (serverSide) subtimer += MonsterSpawner.timestep();
			} else if (generalTimer >= 16 && generalTimer < 18) {
				// The landing spot is picked once per cycle; yetiBossSide stays nonzero until the
				// cycle restarts. Landing sends 66 and applies the earthquake effect.
				if (yetiBossSide == 0 && serverSide) {
					attackID = 66;
					levitate = false;
					effects.applyEffect(14, 30, 60f);
					if (!serverSide) skills.start(SkillReference.EARTHQUAKE);
					yetiBossSide = (byte) MathUtils.random(1, 3);
					if (yetiBossSide == 1) {
						desiredBounds.x = 144;
						desiredBounds.y = 560;
						facingLeft = false;
					} else if (yetiBossSide == 2) {
						desiredBounds.x = 320;
						desiredBounds.y = 560;
					} else if (yetiBossSide == 3) {
						desiredBounds.x = 544;
						desiredBounds.y = 560;
						facingLeft = true;
					}
					// Moving both positions at once places the server copy directly on the landing
					// spot. Clients then see a gap above 80 and snap there too.
					bounds.y = desiredBounds.y; //Snap to the landing spot
					bounds.x = desiredBounds.x;
				}
			}
			generalTimer += MonsterSpawner.timestep();
		} else if (type == Config.MON_YETI_BOSS) { //Yeti boss
			if (generalTimer > 200) {
				generalTimer = 0f;
			}
			//Yeti Boss Behaviour Dictation
			if (generalTimer >= 30 && generalTimer < 32) {
				// Yeti boss: hover at 30 to 32 seconds, land on one of two sides at 32 to 34, and
				// at 55 or more run a forced jump (action 58) that ends projectile mode and
				// restarts the clock at 0.
				if (serverSide) {
					if (!yetiBossProjectileMode) {
						attackID = 65;
						yetiBossProjectileMode = true;
					}
					onGround = false;
					levitate = true;
					bounds.y += 7;
					desiredBounds.y += 7;
				}
			} else if (generalTimer >= 32 && generalTimer < 34) {
				if (yetiBossSide == 0 && serverSide) {
					attackID = 66;
					levitate = false;
					// random(1, 2) includes both ends, giving side 1 at x 128 facing right or side
					// 2 at x 672 facing left.
					yetiBossSide = (byte) MathUtils.random(1, 2);
					if (yetiBossSide == 1) {
						desiredBounds.x = 128;
						desiredBounds.y = 560;
						facingLeft = false;
					} else if (yetiBossSide == 2) {
						desiredBounds.x = 672;
						desiredBounds.y = 560;
						facingLeft = true;
					}
					bounds.y = desiredBounds.y; //Snap to the landing spot
					bounds.x = desiredBounds.x;
				}
			} else if (generalTimer >= 55) {
				if (serverSide) {
					attackID = 58;
					effects.applyEffect(8, 100, 5f);
					curPlatform = null;
					feet.y = -100;
					jump();
					setAllSensors(bounds.x, bounds.y);
					yetiBossProjectileMode = false;
					yetiBossSide = 0;
				}
				generalTimer = 0f;
			}
			generalTimer += MonsterSpawner.timestep();
		}
	}

	public void dropRewards(DropManager drops, Player player) {
		acquiredLoot = false;
		// Each lucky item doubles the multiplier for this call only; with both items it is 4 times
		// until the matching halving at the end.
		if (player.helmet.id == Item.ID_LUCKY_HAT) dropMultiplier *= 2f;
		if (player.accessory.id == Item.ID_LUCKY_ACCESSORY) dropMultiplier *= 2f;
		//Gem deposits drop more money!
		if (type == Config.MON_CRYSTAL) {
			// Gem deposits drop 2 to 5 money, or 20 with a 1 in 100 roll.
			int rnd = MathUtils.random(2, 5);
			// MathUtils.random(2, 5) includes both ends. The 20-drop case needs one exact value
			// out of 1 to 100, a 1-in-100 roll. Crystal money ignores dropMultiplier.
			if (MathUtils.random(1, 100) == 50) rnd = 20;
			for (int i = 0; i < rnd; i++) {
				drops.add(this, null, player, true);
			}
		} else if (type == Config.MON_TROLL && GlobalFlags.serverFlags[0]) { //Boss loot injection
			// The troll boss table applies only while server flag 0 is set, and the Frog King's
			// only under flag 11; otherwise they use the ordinary table. Each of the 10 rolls
			// succeeds when below 0.8 times the multiplier, so every roll succeeds at 2 times.
			for (int i = 0; i < 10; i++) {
				dropRoll = (float) Math.random();
				if (dropRoll < 0.8f * dropMultiplier) {
					drops.add(this, null, player, false);
					acquiredLoot = true;
				}
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.099999994f * dropMultiplier) {
				drops.add(this, rareDrop, player, false);
				acquiredLoot = true;
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.099999994f * dropMultiplier) {
				drops.add(this, commonDrop, player, false);
				acquiredLoot = true;
			}
			// Money rolls pass for values strictly between 0.3 and 0.7, a 40% chance each, and
			// ignore dropMultiplier.
			for (int i = 0; i < 8; i++) {
				dropRoll = (float) Math.random();
				if (dropRoll > 0.3 && dropRoll < 0.7) {
					drops.add(this, null, player, true);
				}
			}
		} else if (type == Config.MON_FROG_KING && GlobalFlags.serverFlags[11]) { //Boss loot injection
			for (int i = 0; i < 10; i++) {
				dropRoll = (float) Math.random();
				if (dropRoll < 0.8f * dropMultiplier) {
					drops.add(this, null, player, false);
					acquiredLoot = true;
				}
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.099999994f * dropMultiplier) {
				drops.add(this, rareDrop, player, false);
				acquiredLoot = true;
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.099999994f * dropMultiplier) {
				drops.add(this, commonDrop, player, false);
				acquiredLoot = true;
			}
			for (int i = 0; i < 12; i++) {
				dropRoll = (float) Math.random();
				if (dropRoll > 0.3 && dropRoll < 0.7) {
					drops.add(this, null, player, true);
				}
			}
		} else if (type == Config.MON_YETI_BOSS) { //Boss loot injection
			for (int i = 0; i < 10; i++) {
				dropRoll = (float) Math.random();
				if (dropRoll < 0.8f * dropMultiplier) {
					drops.add(this, null, player, false);
					acquiredLoot = true;
				}
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.099999994f * dropMultiplier) {
				drops.add(this, rareDrop, player, false);
				acquiredLoot = true;
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.099999994f * dropMultiplier) {
				drops.add(this, commonDrop, player, false);
				acquiredLoot = true;
			}
			for (int i = 0; i < 12; i++) {
				dropRoll = (float) Math.random();
				if (dropRoll > 0.3 && dropRoll < 0.7) {
					drops.add(this, null, player, true);
				}
			}
		} else if (type == Config.MON_ROBOT_BOSS) { //Boss loot injection
			// The robot boss gets more rolls than the other bosses: 14 item rolls and 19 money
			// rolls.
			for (int i = 0; i < 14; i++) {
				dropRoll = (float) Math.random();
				if (dropRoll < 0.8f * dropMultiplier) {
					drops.add(this, null, player, false);
					acquiredLoot = true;
				}
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.099999994f * dropMultiplier) {
				drops.add(this, rareDrop, player, false);
				acquiredLoot = true;
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.099999994f * dropMultiplier) {
				drops.add(this, commonDrop, player, false);
				acquiredLoot = true;
			}
			for (int i = 0; i < 19; i++) {
				dropRoll = (float) Math.random();
				if (dropRoll > 0.3 && dropRoll < 0.7) {
					drops.add(this, null, player, true);
				}
			}
		} //Boss loot injection end
		else {
			// Effect 29 adds severity / 2 rolls with integer division; severity 5 gives 3 + 2 = 5
			// rolls.
			int total = 3 + (player.isAfflictedWith(29) ? player.effects.severity[29] / 2 : 0);
			for (int i = 0; i < total; i++) {
				dropRoll = (float) Math.random();
				if (dropRoll < 0.8f * dropMultiplier) {
					drops.add(this, null, player, false);
					acquiredLoot = true;
				}
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.03f * dropMultiplier) {
				drops.add(this, commonDrop, player, false);
				acquiredLoot = true;
			}
			dropRoll = (float) Math.random();
			if (dropRoll < 0.005f * dropMultiplier) {
				drops.add(this, rareDrop, player, false);
				acquiredLoot = true;
			}
			//Quest drops, only while the quest is started and not completed
			if (questCompletedID > 0 && questStartedID > 0 && questDrop != null) {
				// The quest item can drop, at 0.15 times the multiplier, only while its start flag
				// is set and its completion flag is not.
				if (GlobalFlags.flags[questStartedID] && !GlobalFlags.flags[questCompletedID]) {
					dropRoll = (float) Math.random();
					if (dropRoll < 0.15f * dropMultiplier) {
						drops.add(this, questDrop, player, false);
						acquiredLoot = true;
					}
				}
			}
			// Moves the ordinary monster's body out of view after looting; boss branches leave it
			// in place.
			bounds.x = -30;
			bounds.y = -30;
			if (acquiredLoot) drops.drop.play(Config.sfxVol);
		}
		// Undoes the doubling from the start of the call, so the multiplier holds its stored value
		// between calls.
		if (player.helmet.id == Item.ID_LUCKY_HAT) dropMultiplier /= 2f;
		if (player.accessory.id == Item.ID_LUCKY_ACCESSORY) dropMultiplier /= 2f;
	}

	private int getDistanceToPlayer(Player p, Monster m) {
		//How far away a monster is from a given player
		if (p.isAfflictedWith(24)) return Integer.MAX_VALUE;
		// Effect 24 and a different map both return Integer.MAX_VALUE, which the strict comparison
		// in serverFindClosestPlayer can never pick.
		int distDivider = 1;
		if (p.helmet.id == Item.ID_BANANA_HELM) distDivider = 2;
		// Manhattan distance, cast to int and then divided, so the banana helm halves it; a gap of
		// 120 + 40 = 160 becomes 80, and the wearer wins ties against farther players more easily.
		if (p.currentMap.equals(m.currentMap)) {
			return (int) (Math.abs(p.bounds.x - m.bounds.x) + Math.abs(p.bounds.y - m.bounds.y)) / distDivider;
		} else {
			return Integer.MAX_VALUE;
		}
	}

	public boolean isElement(Element element) {
		if (this.element == element) return true;
		else return false;
	}

	/**
	 * Needs the full invincibility period since the last hit and more than 1 second since spawn.
	 */
	public boolean isVulnerable() {
		if (hurtTimer >= invincibilityPeriod && timeSinceSpawn > 1) return true;
		else return false;
	}

	void kill(int damage, ParticleList explosions, Player player, DropManager drops, boolean sourceDamage) {
		//If HP <= 0, then monster is dead
		if (HP.intValue() <= 0 && damage >= 0) {
			// Death applies only when HP is at or below 0 and the amount was a hit, not a heal.
			// Experience is skipped in xpBlockingMode, and the notification also needs
			// Config.notifExp and positive experience.
			spawnHack = true;
			explosions.start(bounds.x + bounds.width / 2f - 16, bounds.y - 16, false);
			effects.removeAll();
			GlobalSounds.play(networkActor, bounds, f.player.bounds, kill);
			if (player != null) {
				if (!f.inputs.xpBlockingMode) {
					if (Config.notifExp && expVal.intValue() > 0) f.xpNotifList.start(expVal.intValue(), bounds.x + bounds.width / 2f, bounds.y + bounds.height, false, 3);
					player.giveEXP(expVal.intValue());
				}
			}
			visible = false;
			if (projectile != null) projectile.remove();
			if (tongueBounds != null) {
				tongueBounds.x = -300f;
				tongueBounds.y = -300f;
			}
			//Boss/event chambers begin here, complete with teleports
			if (type == Config.MON_TROLL && !GlobalFlags.flags[7]) {
				// On a first boss kill, while its event flag is false, the player is fully healed
				// and teleported after 1 second. The early return skips statistics, curse progress
				// and loot for that kill.
				TeleportNode node = new TeleportNode(0, "forestboss-event", 26, 6);
				f.map.teleports.setDelayNode(node, 1f);
				f.player.facingLeft = false;
				f.player.HP = f.player.maxHP;
				return;
			} else if (type == Config.MON_FROG_KING && !GlobalFlags.flags[21]) {
				TeleportNode node = new TeleportNode(0, "caveboss-event", 22, 7);
				f.map.teleports.setDelayNode(node, 1f);
				f.player.facingLeft = true;
				f.player.HP = f.player.maxHP;
				return;
			} else if (type == Config.MON_YETI_BOSS && !GlobalFlags.flags[22]) {
				TeleportNode node = new TeleportNode(0, "snowboss-event", 25, 21);
				f.map.teleports.setDelayNode(node, 1f);
				f.player.facingLeft = true;
				f.player.HP = f.player.maxHP;
				return;
			} else if (type == Config.MON_ROBOT_BOSS && !GlobalFlags.flags[24]) {
				TeleportNode node = new TeleportNode(0, "fact30-event", 17, 7);
				f.map.teleports.setDelayNode(node, 1f);
				f.player.facingLeft = false;
				f.player.HP = f.player.maxHP;
				return;
			}
			//End of boss room and event room stuff
			if (sourceDamage) {
				// Statistics, achievements, curse progress and the bracelet bonus count only kills
				// dealt by this client.
				Statistics.increment(Statistics.monstersKilled);
				HoUAchievements.getInstance().addKill(type);
				if (isBoss) Statistics.increment(Statistics.bossesKilled);
				if (player.weapon.curseMaxKills > 0) {
					// When the weapon reports the curse complete, it is replaced by the curseId
					// item, which keeps the old attribute string and reapplies it before stats are
					// reset.
					if (player.weapon.incrementCursedKills()) {
						NotificationList.add(String.format("The curse has lifted on your %s. It has transformed into %s!", Item.getName(player.weapon.id), Item.getNameWithArticle(player.weapon.curseId)));
						GameClient.sendChatMessage(player.name + " has uncursed " + Item.getNameWithArticle(player.weapon.curseId) + ".", true, uid, (byte) 2);
						String attribs = player.weapon.attributes;
						player.weapon = new Item(player.weapon.curseId);
						player.weapon.attributes = attribs;
						player.weapon.applyAttributes();
						player.resetStats();
					}
					// The description is rebuilt from the vanilla text on every counted kill, so
					// the kill progress shown can change.
					player.weapon.description = new String(player.weapon.vanillaDescription);
					player.weapon.updateDescription();
				}
				// random(4) returns 0 to 4 inclusive, so matching 2 is a 1-in-5 bonus money drop
				// for bracelet wearers.
				int rand = MathUtils.random(4);
				if (player.accessory.id == Item.ID_GEM_BRACELET && rand == 2) {
					drops.add(this, null, player, true);
				}
			}
			if (player != null) {
				dropRewards(drops, player);
			}
		} else {
			flash(1, 0, 0, 1f, 5f);
		}
	}

	/**
	 * Sets horizontal direction only; facing is left to other code. A target with effect 24 leaves
	 * the flags as clearCommands left them, so the monster stands.
	 */
	private void moveTowardsClosest() {
		if (closestPlayer >= 0 && closestPlayer < ServerListener.sPlayers.size && ServerListener.sPlayers.get(closestPlayer) != null) {
			if (ServerListener.sPlayers.get(closestPlayer).isAfflictedWith(24)) return;
			if (ServerListener.sPlayers.get(closestPlayer).bounds.x > bounds.x) {
				networkCommand[2] = true;
				moveCommand[2] = true;
				networkCommand[1] = false;
				moveCommand[1] = false;
			} else {
				networkCommand[2] = false;
				moveCommand[2] = false;
				networkCommand[1] = true;
				moveCommand[1] = true;
			}
		}
		if (jumpsRandomly && onGround) {
			// random(3) gives 0 to 3, so a grounded random jumper jumps on 1 in 4 decisions; it
			// also writes false otherwise. doJumpIfPlayerIsAbove runs after it and can still force
			// a jump.
			boolean jump = MathUtils.random(3) == 2;
			networkCommand[3] = jump;
			moveCommand[3] = jump;
		}
	}

	/**
	 * Flying movement: faces and moves toward the closest player horizontally, and climbs with
	 * index 6 or descends with index 7.
	 */
	private void pilotMovement(Map monMap) {
		if (closestPlayer >= 0 && closestPlayer < ServerListener.sPlayers.size && ServerListener.sPlayers.get(closestPlayer) != null) {
			if (ServerListener.sPlayers.get(closestPlayer).isAfflictedWith(24)) return;
			if (ServerListener.sPlayers.get(closestPlayer).bounds.x > bounds.x) {
				facingLeft = false;
				networkCommand[2] = true;
				moveCommand[2] = true;
				networkCommand[1] = false;
				moveCommand[1] = false;
			} else {
				facingLeft = true;
				networkCommand[2] = false;
				moveCommand[2] = false;
				networkCommand[1] = true;
				moveCommand[1] = true;
			}
			//If the player is above you, or there is ground just below you, go up; otherwise descend
			if (ServerListener.sPlayers.get(closestPlayer).bounds.y > bounds.y || (monMap.getTileAtPoint(bounds.x + bounds.width / 2f, bounds.y - 32) != 0 || monMap.getTileAtPoint(bounds.x + bounds.width / 2f, bounds.y - 16) != 0)) {
				// Climbs when the target is higher or when a solid tile lies 16 or 32 units below
				// the centre, so the flyer keeps clear of the ground.
				networkCommand[6] = true;
				moveCommand[6] = true;
				networkCommand[7] = false;
				moveCommand[7] = false;
			} else {
				networkCommand[6] = false;
				moveCommand[6] = false;
				networkCommand[7] = true;
				moveCommand[7] = true;
			}
		}
	}

	/**
	 * A server-side monster reads the server's player list; otherwise the field's players are used.
	 */
	private boolean playerIsEaten() {
		// Returns true when any player has effect 18; while true, the Frog King's timed actions
		// pause.
		Array<Player> players;
		if (serverSide) {
			players = ServerListener.sPlayers;
		} else {
			players = f.players;
		}
		for (int i = 0; i < players.size; i++) {
			if (players.get(i).effects.isAfflictedWith(18)) return true;
		}
		return false;
	}

	/**
	 * Renders the monster
	 * @param batch 
	 */
	@Override
	public void render(SpriteBatch batch) {
		//Only render once the monster is close to its synced position
		if (Math.abs(bounds.x - desiredBounds.x) < 30) {
			// The tongue is drawn first so the body renders over it.
			if (tongueVisible && tongueTexture != null) {
				batch.draw(tongueTextureRegion, tongueRectangle.x, tongueRectangle.y, tongueRectangle.width, tongueRectangle.height);
			}
			// Effect 17 swaps the body sprite for the looping whirlwind, shifted left by half the
			// monster's width.
			if (!isAfflictedWith(17)) {
				super.render(batch);
				whirlwind.playAnimation = false;
			} else {
				whirlwind.x = (int) (bounds.x - bounds.width / 2f);
				whirlwind.y = (int) bounds.y;
				whirlwind.simpleRender(batch);
				whirlwind.playAnimation = true;
			}
			skills.render(batch);
			if (aura != null) {
				// The aura plays only while the effect 11 or effect 15 timer is running.
				if (effects.timer[11] > 0 || effects.timer[15] > 0) {
					aura.playAnimation = true;
					aura.loop = true;
					aura.x = (int) bounds.x;
					aura.y = (int) (bounds.y - 4);
					aura.render(batch);
				} else {
					aura.playAnimation = false;
				}
			}
		}

	}

	public void renderHPBar(SpriteBatch batch) {
		// Kept separate from render so the bar can be drawn in its own pass; it draws only when
		// showHP is set.
		if (showHP) drawHP(batch);
	}

	/**
	 * Server tick, in order: effects, bounds clamp, effect-17 pull, timers, type tactics,
	 * doMonsterSpecificActions, the attack freeze, robot hazards, and a decision when commandTimer
	 * passes commandFrequency. Edge checks and packet sending follow for every copy. A dead,
	 * immobile, magnet-bound or client copy just clears its commands and attackID.
	 */
	public void serverCommand(Map monMap) {
		//Server AI; decisions are sent to the clients as action packets
		if (HP.intValue() > 0 && !isImmobile() && !effects.isAfflictedWith(20) && serverSide) {
			//Apply and tickdown server-side effects
			effects.update(this);
			//If it moves up and down, prevent it from able to get offscreen
			if (movesUpAndDown) {
				// Keeps up-and-down movers between 0 and the map height minus 30.
				if (bounds.y < 0) bounds.y = 0;
				if (bounds.y > monMap.height * Config.TILE_WIDTH - 30) bounds.y = monMap.height * Config.TILE_WIDTH - 30;
			}
			//Pull the monster toward the closest player when that player has effect 17 and is within 100 units
			if (!isBoss && closestPlayer >= 0 && closestPlayer < ServerListener.sPlayers.size && ServerListener.sPlayers.get(closestPlayer).isAfflictedWith(17)) {
				// Pulls only within a 100-unit Manhattan range, at speed 2 horizontally outside a
				// 5-unit margin and speed 4 vertically; bosses are exempt.
				Rectangle closest = ServerListener.sPlayers.get(closestPlayer).bounds;
				if (Math.abs(closest.x - bounds.x) + Math.abs(closest.y - bounds.y) < 100) {
					if (closest.x > bounds.x + bounds.width - 5f) xVel = 2f;
					else if (closest.x < bounds.x - 5f) xVel = -2f;
					if (closest.y < bounds.y) yVel = -4f;
					else if (closest.y > bounds.y + bounds.height) {
						yVel = 4f;
						onGround = false;
					}
				}
			}
			// All three clocks advance by the spawner timestep each tick.
			commandTimer += MonsterSpawner.timestep();
			timeSinceSpawn += MonsterSpawner.timestep();
			attackTimer += MonsterSpawner.timestep();
			if (cooldownJump) {
				cooldownJumpTimer += MonsterSpawner.timestep();
				if (cooldownJumpTimer > 4f) {
					cooldownJump = false;
					cooldownJumpTimer = 0f;
				}
			}
			// Only the troll with id 0 enrages. Every 18 seconds, effect 12 is applied for 5
			// seconds and hurtTimer is set to invincibilityPeriod, which ends any invincibility;
			// while effect 12 lasts, its decisions only jump in place.
			if (type == Config.MON_TROLL && HP.intValue() > 0 && visible && id == 0) {
				enrageTimer += MonsterSpawner.timestep();
				if (enrageTimer > 18f) {
					hurtTimer = invincibilityPeriod;
					effects.add(12, 5, 5f, false);
					enrageTimer = 0;
				}
			} else if (type == Config.MON_FROG_KING && !playerIsEaten() && !effects.isAfflictedWith(20)) { //Change tactics stuff. Also magnet stuff for dragon
				// Every 4 seconds the Frog King acts. Counting up to 6 makes every seventh action
				// the magnet action 59; otherwise it forced-jumps with probability 0.4 or starts
				// the tongue (55).
				enrageTimer += MonsterSpawner.timestep();
				if (enrageTimer > 4) {
					Packet.Packet15SendAction act = new Packet.Packet15SendAction();
					if (actionAccumulator > 5) {
						act.actionId = 59; //Magnet attack after several other actions
						effects.applyEffect(20, 5, 10f);
						actionAccumulator = 0;
					} else {
						actionAccumulator++;
						float action = MathUtils.random(0f, 1f);
						if (action < 0.4) {
							act.actionId = 58;
							effects.applyEffect(8, 100, 5f);
							curPlatform = null;
							feet.y = -100;
							// The server jumps here directly, and the 58 packet makes clients
							// repeat the same steps.
							jump();
							setAllSensors(bounds.x, bounds.y);
						} else {
							act.actionId = 55; //Tongue attack
						}
					}
					act.currentMap = monMap.mapName;
					act.isMonster = true;
					act.uid = id;
					ServerListener.queueAction(act);
					enrageTimer = 0;
				} else if (enrageTimer < 2) {
					// For the first 2 seconds after each action the Frog King stands still.
					networkCommand[3] = false;
					moveCommand[3] = false;
					networkCommand[1] = false;
					networkCommand[2] = false;
					clearCommands();
				}
			} else if (type == Config.MON_BAT || type == Config.MON_GHOST || type == Config.MON_GOBLIN_WITCH) {
				// Flyers face their horizontal velocity and leap when ground lies 16 or 32 units
				// below after 0.5 seconds. The freeze below can clear that leap while attackTimer
				// is under 2.
				facingLeft = xVel < 0;
				if (batLeapTimer > 0.5) {
					if (monMap.getTileAtPoint(bounds.x + bounds.width / 2f, bounds.y - 32) != 0 || monMap.getTileAtPoint(bounds.x + bounds.width / 2f, bounds.y - 16) != 0) {
						networkCommand[3] = true; //leap automatically if there is ground under you
						batLeapTimer = 0;
					}
				} else {
					batLeapTimer += MonsterSpawner.timestep();
				}
			}
			//Monster specific actions
			doMonsterSpecificActions();
			// While attackTimer is under 2 seconds, movement and jumps are cleared; flags set
			// later in this tick's decision still survive to the send step.
			if (attackTimer < 2) {
				moveCommand[1] = false;
				moveCommand[2] = false;
				moveCommand[3] = false;
				networkCommand[1] = false;
				networkCommand[2] = false;
				networkCommand[3] = false;
			}
			//Drop a hazard that has not fallen yet and tell the players on this map
			if (type == Config.MON_ROBOT_BOSS && subtimer > 0.2 && serverSide) {
				// Up to 30 random picks look for a hazard that has not fallen; after 30 misses the
				// last pick is dropped anyway.
				int attempts = 0;
				do {
					attempts++;
					hazIdx = MathUtils.random(0, monMap.hazards.getSize() - 1);
				} while (monMap.hazards.get(hazIdx).fallen && attempts < 30);
				// The drop is applied on the server and queued for every player on this map.
				monMap.hazards.drop((byte) hazIdx);
				Packet.Packet22DropHazard pack = new Packet.Packet22DropHazard();
				pack.index = (byte) hazIdx;
				if (pack != null) {
					for (Player p : ServerListener.sPlayers) {
						if (p.currentMap.equals(monMap.mapName)) {
							p.hazardQueue.add(pack);
						}
					}
				}
				// Subtracting 0.2 gives one drop per 0.2 seconds of subtimer, so the 4-second
				// phase yields about 20 drops.
				subtimer -= 0.2f;
			}
			// Decisions also wait while the Frog King tongue runs, meaning generalTimer at or
			// below 1.5.
			if (commandTimer > commandFrequency && generalTimer > 1.5) { //General timer doubles as a harness var
				// Each decision starts from all-false flags, so movement lasts only until the next
				// decision.
				clearCommands();
				//Sets boolean movement signals and attack IDs; clients interpret them.
				switch (type) {
					case Config.MON_EYE:
					case Config.MON_EYE2:
					case Config.MON_ROBO_EYE:
						serverFindClosestPlayer();
						// Eyes never move: they only face the closest player and shoot.
						closestDist = Integer.MAX_VALUE;
						//Try to look to the left or right
						if (closestPlayer >= 0 && closestPlayer < ServerListener.sPlayers.size && ServerListener.sPlayers.get(closestPlayer) != null && ServerListener.sPlayers.get(closestPlayer).bounds.x > bounds.x) {
							facingLeft = false;
						} else {
							facingLeft = true;
						}
						shootIfPlayerInView();
						break;
					case Config.MON_KAPPA_NINJA:
					case Config.MON_BROBOT_SPIDER:
					case Config.MON_SNOWMAN:
					case Config.MON_VIKING_SKEL:
					case Config.MON_SKELE:
					case Config.MON_BABY_YETI:
					case Config.MON_ROBOT_YETI:
					case Config.MON_ROBOT_SPIDER:
						serverFindClosestPlayer();
						moveTowardsClosest();
						doJumpIfPlayerIsAbove();
						shootIfPlayerInView();
						doDesperationUpdate();
						break;
					case Config.MON_TROLL: //Forest boss
						serverFindClosestPlayer();
						// While enraged by effect 12, the troll only jumps in place.
						if (effects.isAfflictedWith(12)) {
							if (onGround) {
								moveCommand[3] = true;
								networkCommand[3] = true;
							}
							break;
						}
						moveTowardsClosest();
						doJumpIfPlayerIsAbove();
						shootIfPlayerInView();
						// The random attack is skipped when a projectile was just chosen. It needs
						// a target within 200 horizontally and 25 vertically and attackTimer above
						// 3; it rolls with probability 0.6, otherwise it charges at speed 70 with
						// knockback 300. A break keeps the chosen id, and other cases clear it.
						if (attackID != 60) { //Do a random attack if the player is close enough
							if (closestPlayer >= 0 && closestPlayer < ServerListener.sPlayers.size && attackTimer > 3) {
								if (Math.abs(ServerListener.sPlayers.get(closestPlayer).bounds.x - bounds.x) < 200 &&
										Math.abs(ServerListener.sPlayers.get(closestPlayer).bounds.y - bounds.y) < 25) {
									float randAttack = (float) Math.random();
									if (randAttack < 0.6) {
										attackID = 1; //Roll
										effects.speedOffset = new SecureInt(0);
										networkCommand[2] = false;
										moveCommand[2] = false;
										networkCommand[1] = false;
										moveCommand[1] = false;
										attackTimer = 0;
										effects.kbOffset = new SecureInt(0);
										break;
									} else {
										attackID = 2; //Charge
										effects.speedOffset = new SecureInt(70);
										effects.kbOffset = new SecureInt(300);
										attackTimer = 0;
										break;
									}
								}
							}
							attackID = 0;
						}
						break;
					case Config.MON_ZOMBIE:
					case Config.MON_NOFACE:
					case Config.MON_KAPPA_MAGE:
					case Config.MON_RED_ZOMBIE:
						serverFindClosestPlayer();
						moveTowardsClosest();
						shootIfPlayerInView();
						break;
					case Config.MON_FROG:
					case Config.MON_ROBOT:
					case Config.MON_BABY_YETI_WORKER:
					case Config.MON_GOBLIN_RIDER:
					case Config.MON_FROG2:
					case Config.MON_BABY_YETI_XMAS:
					case Config.MON_KAPPA_WARRIOR:
					case Config.MON_KAPPA:
					case Config.MON_GOBLIN:
					case Config.MON_BROBOT:
					case Config.MON_FIRE_SLIME:
						serverFindClosestPlayer();
						moveTowardsClosest();
						doJumpIfPlayerIsAbove();
						doDesperationUpdate();
						break;
					case Config.MON_BAT: //Bats
					case Config.MON_GHOST:
					case Config.MON_GOBLIN_WITCH:
						serverFindClosestPlayer();
						moveTowardsClosest();
						break;
					case Config.MON_FROG_KING: //Cave boss
						serverFindClosestPlayer();
						moveTowardsClosest();
						doJumpIfPlayerIsAbove();
						break;
					case Config.MON_CRYSTAL: //Gem deposit - do nothing
						break;
					case Config.MON_YETI_PILOT: //Flying monsters
					case Config.MON_SNOWMAN_PILOT:
					case Config.MON_HENCHMAN:
					case Config.MON_ROBO_BAT:
						serverFindClosestPlayer();
						pilotMovement(monMap);
						shootIfPlayerInView();
						break;
					case Config.MON_YETI_BOSS: //Yeti boss
						// In projectile mode, the first grounded decision with calm snow sends 62
						// or 63 based on the landing facing. After that it fires action 60 while
						// standing, once more than 6 seconds have passed since the last shot.
						if (yetiBossProjectileMode) {
							if (monMap.fg.snowDirection == 0 && onGround) {
								if (facingLeft) {
									attackID = 62;
									monMap.fg.snowDirection = -2.1f;
								} else {
									attackID = 63;
									monMap.fg.snowDirection = 2.1f;
								}
							} else if (onGround && attackTimer > 6) {
								attackID = 60;
								networkCommand[2] = false;
								moveCommand[2] = false;
								networkCommand[1] = false;
								moveCommand[1] = false;
								attackTimer = 0;
							}
						} else {
							// Outside projectile mode, leftover snow is cleared with 64 first, and
							// normal chasing resumes on the next decision.
							if (monMap.fg.snowDirection != 0) {
								attackID = 64;
								monMap.fg.snowDirection = 0f;
							} else {
								serverFindClosestPlayer();
								moveTowardsClosest();
								shootIfPlayerInView();
							}
						}
						break;
					case Config.MON_ROBOT_BOSS: //Fact boss
						serverFindClosestPlayer();
						moveTowardsClosest();
						shootIfPlayerInView();
						// tossBomb runs last and can replace the shot id with 71.
						tossBomb();
						break;
					default:
						// Picks one of indices 0 to 3 and multiplies commandFrequency by a factor
						// from 1 up to 1.25. With commandFrequency 2 the next value lies between 2
						// and 2.5, and it keeps growing.
						rndCommand = (int) (Math.random() * 4);
						moveCommand[rndCommand] = true;
						networkCommand[rndCommand] = true;
						//Increase chance that it will think later
						commandFrequency *= 1f + (Math.random() / 4);
						break;
				}
				commandTimer = 0;
			}
		} else {
			// Dead, immobile, magnet-bound or client copies clear their commands and send no
			// attack.
			clearCommands();
			attackID = 0;
		}
		// Runs for every copy, so ledge and wall turns also apply outside the AI branch.
		checkForEdgesAndWalls(monMap);
		//Executes action, if not zero
		if (networkCommand[3] || moveCommand[3]) {
			// Any pending jump becomes action 50 for this map; the flags are cleared after queuing
			// so it is sent once.
			Packet.Packet15SendAction act = new Packet.Packet15SendAction();
			act.actionId = 50;
			act.currentMap = monMap.mapName;
			act.isMonster = true;
			act.uid = id;
			ServerListener.queueAction(act);
			networkCommand[3] = false;
			moveCommand[3] = false;
			jump();
		}
		//Caster is on server side
		if (attackID > 0) {
			// Sends the chosen action with its metadata, then clears both so nothing repeats next
			// tick.
			Packet.Packet15SendAction act = new Packet.Packet15SendAction();
			act.actionId = attackID;
			act.currentMap = monMap.mapName;
			act.isMonster = true;
			act.uid = id;
			act.metadata = metadata;
			ServerListener.queueAction(act);
			attackID = 0;
			metadata = 0;
		}
	}

	/**
	 * A linear scan over the server player list. The strict less-than keeps the first of tied
	 * players, and the result stays -1 when every player returns Integer.MAX_VALUE.
	 */
	public void serverFindClosestPlayer() {
		closestDist = Integer.MAX_VALUE;
		closestPlayer = -1;
		for (int i = 0; i < ServerListener.sPlayers.size; i++) {
			distanceToPlayer = getDistanceToPlayer(ServerListener.sPlayers.get(i), this);
			if (distanceToPlayer < closestDist) {
				closestDist = distanceToPlayer;
				closestPlayer = i;
			}
		}
	}

	public void setStats(int type, int width, int height) {
		MonsterFunctions.setStats(this, type, f, width, height);
	}

	private void shootIfPlayerInView() {
		//First checks to see if a player is within 200 units or so
		int height = aim ? 200 : 25;
		// Fires when attackTimer exceeds waitBetweenAttacks and the target is under 200 units away
		// horizontally and under 25 vertically, or under 200 vertically with aim. Otherwise
		// attackID is set to 0, replacing any id chosen earlier in the same decision.
		if (attackTimer > waitBetweenAttacks &&
				closestPlayer >= 0 && closestPlayer < ServerListener.sPlayers.size &&
				Math.abs(ServerListener.sPlayers.get(closestPlayer).bounds.x - bounds.x) < 200 &&
				Math.abs(ServerListener.sPlayers.get(closestPlayer).bounds.y - bounds.y) < height) {
			// A target with effect 24 is ignored, and attackID stays as it was.
			if (ServerListener.sPlayers.get(closestPlayer).isAfflictedWith(24)) return;
			if (ServerListener.sPlayers.get(closestPlayer).bounds.x < bounds.x) {
				facingLeft = true;
			} else {
				facingLeft = false;
			}
			attackID = 60;
			if (aim) {
				// Vector2.angle gives degrees from 0 to 360; a target 100 right and 100 up gives
				// 45. doAction turns it back into velocity with cosDeg and sinDeg. Without aim,
				// 180 and 0 mean flat left and flat right.
				Vector2 aimer = new Vector2(ServerListener.sPlayers.get(closestPlayer).bounds.x - bounds.x, ServerListener.sPlayers.get(closestPlayer).bounds.y - bounds.y);
				metadata = (short) aimer.angle();
			} else if (facingLeft) {
				metadata = 180;
			} else metadata = 0;
			attackTimer = 0;
		} else {
			attackID = 0;
		}
	}

	//Put monster back to its spawn. If it's a special monster, add special behavior here
	public void spawn(int x, int y) {
		// Resets the monster at its synced desiredBounds, which also becomes its recorded spawn
		// point.
		hasStolenFrom = false;
		desperationTimerCurrent = 0;
		actionAccumulator = 0;
		timeSinceSpawn = 0;
		bounds.x = desiredBounds.x;
		bounds.y = desiredBounds.y;
		spawnX = desiredBounds.x;
		spawnY = desiredBounds.y;
		xVel = 0f;
		effects.removeAll();
		HP = maxHP;
		visible = true;
		refreshedHP = false; //Refresh the stats on the client side in case they have changed on the server side
		flash(1, 0, 1f, 0, 3);
		curGravity = 0.3f;
		// The same per-type gravity table that clientCommand restores on a full-HP snap.
		if (type == Config.MON_BAT) curGravity = 0.06f;
		else if (type == Config.MON_GHOST) curGravity = 0.03f;
		else if (type == Config.MON_GOBLIN_WITCH) curGravity = 0.06f;
		else if (movesUpAndDown) curGravity = 0;
		attackTimer = 0;
		underwater = false;
	}

	private void tossBomb() {
		// Counts decisions, and still counts while the hazard phase blocks tossing, so a toss can
		// follow right after that phase ends.
		bombTimer += 1f;
		if (generalTimer > 10) return; //Stops bomb tossing during the hazard phase
		// Above half HP, a bomb comes on every sixth decision (count above 5); below half HP, on
		// every fourth (count above 3).
		if ((HP.floatValue() / maxHP.intValue() > 0.5 && bombTimer > 5) || 
				(HP.floatValue() / maxHP.intValue() < 0.5 && bombTimer > 3)) {
			bombTimer = 0;
			attackID = 71;
			// The spread is 3 to 9 facing right or -9 to -3 facing left; doAction reads the sign
			// back as the facing.
			if (!facingLeft) {
				metadata = (short) MathUtils.random(3, 9);
			} else {
				metadata = (short) MathUtils.random(-9, -3);
			}
		}
	}
}
