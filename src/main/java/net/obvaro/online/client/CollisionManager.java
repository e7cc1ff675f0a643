/*
 * Resolves one frame of overlap checks between the local player and everything around them,
 * applying heals, buffs, damage, pickups and NPC triggers. update runs in a fixed order: barrier
 * healing, the NPC arrow and commands, attacks and support skills against other players, bomb
 * trails, the monster loop in both directions, drop pickup, self-cast skills and map hazards.
 * Damage goes through Config, where a skill's multiplier setter, when it has one, is called just
 * before getDamageDone. Config.damageMultiplier is reset to 1 at the start of update and after the
 * monster skill switch. Flags written early in a frame, such as overlappingBarrier, gate later
 * sections of that same frame.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import net.obvaro.online.client.connection.GameClient;
import net.obvaro.online.client.screens.Field;

public class CollisionManager {
	Player player;
	Field f;
	/**
	 * Public and replaceable: update swaps in the spawner's monsterList when slot 0 is empty, so
	 * the array passed to the constructor may not be the one used later.
	 */
	public Monster[] enemies;
	DropManager drops;
	InputHandler inputs;
	/**
	 * Particle lists taken from the field; each monster damage call is handed one of them, and
	 * which one depends on the attack (slices for melee and most physical skills, burns for fire,
	 * bullets, orbs and several magic skills, freezes for glacial blast, combustions for chain
	 * explosion, steals for steal and backstab).
	 */
	ParticleList slices;
	ParticleList steals;
	ParticleList burns;
	ParticleList freezes;
	ParticleList combustions;
	/**
	 * Countdown in seconds. It is set to 15 when the full-inventory notice is shown and lowered by
	 * the frame delta each update, so the notice appears at most once per 15 seconds while the
	 * player stands on drops.
	 */
	private float fullInventoryNotice = 0;
	/**
	 * Recomputed on every update; when it stays false and no teleport is touched, the NPC arrow is
	 * hidden.
	 */
	private boolean overlappingNPCs = false;
	
	//used to avoid dealing damage too quickly and draining the enemies' hp bar
	float lightningBallTimer = 0;
	/**
	 * Shared by the lightning orb checks against both other players and monsters. Whichever orb
	 * hit lands first in a frame resets the timer to 0, so no other target can be hit by the orbs
	 * until it climbs past this period again.
	 */
	public static final float lightningBallPeriod = .3f; //300 ms
	
	/**
	 * Scratch fields holding the centre points of the player (x1, y1) and of the current monster
	 * (x2, y2) for the healburst distance check; they are overwritten for each monster and carry
	 * no meaning between frames.
	 */
	int x1, y1, x2, y2; //used for healing attack
	
	/**
	 * Takes its references from the field at construction time, so if Field later assigns a new
	 * player, drop manager or particle list, these fields keep pointing at the old objects.
	 */
	public CollisionManager(Field f, Monster[] enemies) {
		this.f = f;
		this.player = f.player;
		this.enemies = enemies;
		this.drops = f.drops;
		this.inputs = f.inputs;
		this.slices = f.slices;
		this.steals = f.steals;
		this.burns = f.burns;
		this.freezes = f.freezes;
		this.combustions = f.combustions;
	}
	
	/**
	 * Last critical roll for the orb and skill hits against other players; it is overwritten
	 * before each use.
	 */
	private boolean crt = false;
	/**
	 * Earthquake landing damage from a monster, applied only while the local player stands on the
	 * ground. If the hit brings HP to zero or below, the death line is broadcast to chat with the
	 * real name and shown locally with the name replaced by "You".
	 */
	public void doGroundCollisions(Actor actor) {
		if (actor instanceof Monster) {
			if (f.player.onGround) {
				f.player.damage(actor, Config.getDamageDone(actor, player, true, false, true), f.damageList, (byte) 1, true);
				if (f.player.HP.intValue() <= 0) {
					String msg = f.player.name+" got earthquaked to death.";
					GameClient.sendChatMessage(msg, true, f.player.uid, (byte) 1);
					
					msg = msg.replace(f.player.name, "You"); //change own name to 'you'
					NotificationList.add(msg, (byte) 1);
				}
			}
		}
	}
	
	/**
	 * Expects map, f.menu and the drop list entries to be non-null, since they are dereferenced
	 * without checks. The order of sections matters: barrier flags are computed first because the
	 * bomb and monster sections read player.overlappingBarrier later in the same call.
	 */
	public void update(Map map, DamageList damageList, ParticleList explosions, ItemManager inventory) {
		// PLAYERS
		//reset damage multiplier, just in case any skill that changes it did not also decrease it, so we always start from 1
		Config.damageMultiplier = 1f;
		
		// The timer only grows while below the period, so once the orbs are ready it stops
		// counting and waits for the next orb hit to reset it.
		if (lightningBallTimer < lightningBallPeriod) {
			lightningBallTimer += Gdx.graphics.getDeltaTime();
		}
		
		// Every barrier flag is cleared first, so after the loop a flag is true only if some
		// barrier overlaps that player on this frame.
		f.player.overlappingBarrier = false;
		for (int j=0; j<f.players.size; j++) f.players.get(j).overlappingBarrier = false;
		for (int i=0; i<f.barriers.size; i++) {
			if (f.barriers.get(i).protectedArea.overlaps(f.player.bounds)) {
				f.player.overlappingBarrier = true;
				if (f.barriers.get(i).active) {
					// A negative heal heals. The local player's 5% is split across all
					// barriers, while other players below take 5% per overlapping barrier.
					// Example: maxHP 500 with 2 barriers gives (int)(-25 / 2) = -12.
					f.player.heal((int)((f.player.maxHP.intValue() * -.05f)/f.barriers.size), damageList, true);
				}
			}
			for (int j=0; j<f.players.size; j++) {
				Player p = f.players.get(j);
				if (f.barriers.get(i).protectedArea.overlaps(p.bounds)) {
					p.overlappingBarrier = true;
					if (f.barriers.get(i).active) {
						p.heal((int)(p.maxHP.intValue() * -.05f), damageList, true);
					}
				}
			}
			// active is cleared after each barrier is processed, so a barrier heals only on frames
			// where something else set it again.
			f.barriers.get(i).active = false;
		}
		
		// NPCS
		overlappingNPCs = false;
		// NPC interaction is skipped while the menu is open or an NPC command is already running;
		// in that case the arrow is left for the hide check below.
		if (map.npcs != null && !f.menu.active && !Config.npcCommand) {
			int i=0;
			while (i < map.npcs.length) {
				// Only NPCs that are not mid-command and not disabled count, and none count while
				// a teleport is being touched, so the teleport keeps the arrow.
				if (!map.touchingTeleport && map.npcs[i] != null && player.bounds.overlaps(map.npcs[i].bounds)
						&& map.npcs[i].startCommands == false && map.npcs[i].disabled == false) {
					overlappingNPCs = true;
					
					// The arrow is placed centred above the NPC's top edge, raised by that NPC's
					// arrowHeightOffset.
					if (!map.arrow.visible) {
						map.arrow.show((int)(map.npcs[i].bounds.x + map.npcs[i].bounds.width/2),
								(int)(map.npcs[i].bounds.y + map.npcs[i].bounds.height + map.npcs[i].arrowHeightOffset));
					}
					
					if (map.arrow.animDirection > 0) { //animate arrow only when it's lifting up for a while
						map.arrow.set((int)(map.npcs[i].bounds.x + map.npcs[i].bounds.width/2),
								(int)(map.npcs[i].bounds.y + map.npcs[i].bounds.height + map.npcs[i].arrowHeightOffset));
					} //only update if it's time to flap; won't allow the arrow to twitch
					
					//trigger any NPC command when player presses the key or when the NPC is marked to activate on touch
					if ((inputs.typed[19] && f.player.onGround)
						|| (map.npcs[i].touch)) {
						inputs.typed[19] = false;
						// Commands are reset before the NPC starts, and the break stops the scan,
						// so at most one NPC is started per frame, the first overlapping one in
						// array order.
						f.player.resetCommands();
						map.npcs[i].start();
						break;
					}
				}
				i++;
			}
		}
		if (!overlappingNPCs && !map.touchingTeleport && map.arrow.visible) {
			map.arrow.hide();
		}
		
		for (int i=0; i<f.players.size; i++) {
			//player attacks other players?
			if (Config.PvpEnabled == true) {
				//if you're not being juggled (if you are, you're invulnerable)
				if (f.player.swingBounds.overlaps(f.players.get(i).bounds) && f.players.get(i).isAfflictedWith(24) == false) {
					f.player.hitSomething = true;
					
					boolean critical = Config.isCrit(player);
					f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), true, critical, false),
							damageList, (byte) 5, true);
					f.players.get(i).animation.setReady();
				}
				
				//whirlwind? same as the normal damage inflicted above
				if (player.effects.isAfflictedWith(17) 
						&& f.players.get(i).bounds.overlaps(player.bounds)){
					Config.setWhirlMultiplier(player);
					boolean crits = Config.isCrit(player);
					f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), true, crits, false),
							damageList, (byte) 5, true);
					f.players.get(i).animation.setReady();
				}
			}
			
			//player's static orbs (display effect only) hit enemy players (lightning skill)
			if (Config.PvpEnabled == true && player.effects.isAfflictedWith(13) 
					&& f.player.ballLocation.overlaps(f.players.get(i).desiredBounds)
					&& lightningBallTimer > lightningBallPeriod) {
				
				crt = Config.isCrit(player);
				// Elsewhere in update, a hurtTimer at or above invincibilityPeriod is the
				// condition for taking a hit, so it is set to that value before the damage and
				// again after it, leaving the target open to hits.
				f.players.get(i).hurtTimer = f.players.get(i).invincibilityPeriod;
				f.players.get(i).damage(f.player, Config.getBoltBallDamage(player, f.players.get(i), crt), damageList, (byte) 13, true);
				f.players.get(i).hurtTimer = f.players.get(i).invincibilityPeriod;
				lightningBallTimer = 0;
			}
			
			// player's skills vs enemy players, when PVP mode's on
			if (Config.PvpEnabled 
					&& player.skills.visible && player.skills.harmful && player.skills.area.overlaps(f.players.get(i).bounds)) {
				crt = Config.isCrit(player);
				
				switch (player.skills.id) {
					case SkillReference.WOUND: //wounding palm
						Config.setWoundMultiplier(f.player);
						f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), true, crt, true), f.damageList, (byte) 1, false);
						break;
					case SkillReference.THROW: //front throw
						Config.setThrowMultiplier(f.player);
						f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), true, crt, true), f.damageList, (byte) 5, false);
						break;
					case SkillReference.BIG_ATTACK: //big attack
						Config.setBigAttackMultiplier(f.player);
						f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), true, crt, true), f.damageList, (byte) 1, false);
						break;
					case SkillReference.FIREBALL: //magic fire
						Config.setFireballMultiplier(f.player);
						f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), false, crt, true), f.damageList, (byte) 13, false);
						break;
					case SkillReference.BOLT: //fulmination (multiple bolts)
						Config.setBoltMultiplier(f.player);
						f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), false, crt, true), f.damageList, (byte) 13, false);
						break;
					case SkillReference.FREEZE: //glacial blast
						Config.setFreezeMultiplier();
						// Glacial blast adds status 5 with severity 10 for 5 seconds before the
						// damage is applied.
						f.players.get(i).effects.add(5, 10, 5f, false);
						f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), false, crt, true), f.damageList, (byte) 19, false);
						break;
					case SkillReference.COMBUSTION: //CHAIN EXPLOSION
						// Chain explosion only affects targets already carrying status 22, and
						// removes that status after the hit, so each mark detonates once.
						if (f.players.get(i).isAfflictedWith(22)) {
							Config.setCombustionMultiplier();
							// combustHit keeps the cast sound and screen shake to once per cast
							// however many marked targets are hit.
							if (player.skills.combustHit == false) { //don't do the multi-hit effect on the same player
								player.skills.combustHit = true;
								player.skills.cast.play(Config.sfxVol);
								f.cameraManager.shakeScreen(.2f, 50, 8);
							}
							f.players.get(i).hurtTimer = f.players.get(i).invincibilityPeriod;
							f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), false, crt, true), f.damageList, (byte) 22, false);
							f.players.get(i).effects.remove(22);
						}
						break;
					case SkillReference.STEAL: //Steal
						Config.setStealMultiplier(f.player);
						f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), true, crt, true), f.damageList, (byte) 26, false);
						break;
					case SkillReference.BACKSTAB: //Backstab
						Config.setBackstabMultiplier(f.player, f.players.get(i));
						f.player.hitWithBackstab = true;
						f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), true, crt, true), f.damageList, (byte) 29, false);
						break;
					case SkillReference.TRIPLE_STRIKE: //Triple Strike
						// Triple strike deals no direct damage here; it adds status 28 whose
						// severity and duration come from Config.
						f.players.get(i).effects.add(28, Config.getTripleStrikeDamage(f.player, f.players.get(i)), Config.getTripleStrikeDuration(f.player), false);
						break;
					case SkillReference.MONEY_ATTACK: //money attack
						Config.setMoneyAttackMultiplier(f.player, f.inventory.money);
						f.players.get(i).damage(f.player, Config.getDamageDone(player, f.players.get(i), false, crt, true), f.damageList, (byte) 36, false);
						break;
				}
				
				// By the same hurtTimer convention, zero leaves the target below the threshold
				// after any skill hit, whichever case ran.
				f.players.get(i).hurtTimer = 0;
			}
			
			//players using a healing skill on players
			else if (!Config.PvpEnabled && !player.skills.harmful && player.skills.visible && player.skills.area.overlaps(f.players.get(i).bounds) &&
					f.players.get(i).HP.intValue() > 0 && f.players.get(i).animation.hurtPose == false && f.players.get(i).animation.deadPose == false) {
				
				switch (player.skills.id) {
					case SkillReference.HEAL:
						// Healing other players is sent through GameClient.sendDamage rather than
						// applied locally.
						GameClient.sendDamage(f.players.get(i), player.uid, f.players.get(i).uid, Config.getHealAmount(player, SkillReference.levels[SkillReference.HEAL]), false, (byte) 14, false, false);
						break;
						
					case SkillReference.SHIELD:
						// sendingStatusTimer gates each buff: it is set to 1 here and the buff is
						// not applied again to that player until the timer is back at or below
						// zero. Shield lasts 20 + 12 × level seconds, for example 56 at level 3.
						if (f.players.get(i).sendingStatusTimer <= 0) {
							f.players.get(i).sendingStatusTimer = 1;
							f.players.get(i).hurtTimer = f.players.get(i).invincibilityPeriod;
							f.players.get(i).effects.add(10, SkillReference.levels[SkillReference.SHIELD], 20 + 12*SkillReference.levels[SkillReference.SHIELD], false);
						}
						break;
						
					case SkillReference.POWER:
						if (f.players.get(i).sendingStatusTimer <= 0) {
							f.players.get(i).sendingStatusTimer = 1;
							f.players.get(i).hurtTimer = f.players.get(i).invincibilityPeriod;
							f.players.get(i).effects.add(16, SkillReference.levels[SkillReference.POWER], 20 + 12*SkillReference.levels[SkillReference.POWER], false);
						}
						break;
						
					case SkillReference.HASTE:
						if (f.players.get(i).sendingStatusTimer <= 0) {
							f.players.get(i).sendingStatusTimer = 1;
							f.players.get(i).hurtTimer = f.players.get(i).invincibilityPeriod;
							// Haste ranks add gear ranks to the skill level; duration is 10 + 10 ×
							// ranks, so level 2 with 1 gear rank gives severity 3 and 40 seconds.
							f.players.get(i).effects.add(19, 
									SkillReference.levels[SkillReference.HASTE] + Config.addRanksFromGear(player, SkillReference.HASTE),  
									10 + 10*(SkillReference.levels[SkillReference.HASTE] + Config.addRanksFromGear(player, SkillReference.HASTE)), false);
						}
						break;
						
					case SkillReference.MONEY_BUFF:
						if (f.players.get(i).sendingStatusTimer <= 0) {
							f.players.get(i).sendingStatusTimer = 1;
							f.players.get(i).hurtTimer = f.players.get(i).invincibilityPeriod;
							// Money buff lasts 20 + 15 × level, for example 65 at level 3.
							f.players.get(i).effects.add(29, SkillReference.levels[SkillReference.MONEY_BUFF], 20 + 15*SkillReference.levels[SkillReference.MONEY_BUFF], false);
						}
						break;
				}
			}
		}
		
		//bomb trail vs player
		if (f.bombs.overlapsPlayer(player) && !player.overlappingBarrier) {
			player.effects.add(30, 3, 5f, false);
			player.damage(null, f.player.maxHP.intValue()/6, f.damageList, (byte) 13, true);
		}
		
		// MONSTERS
		if (map.containsEnemies) {
			// When slot 0 is empty and a spawner exists, the spawner's list becomes the working
			// array; this needs enemies itself to be non-null with at least one slot.
			if (enemies[0] == null && map.spawner != null) {
				enemies = map.spawner.monsterList;
			}
			
			if (map.spawner != null) {
				// Loops to the spawner's MAX_MONSTERS, so the enemies array must hold at least
				// that many slots; only monsters whose desiredBounds meet the player's view range
				// are handled.
				for (int i=0; i<map.spawner.MAX_MONSTERS; i++) {
					if (enemies != null && enemies[i] != null && enemies[i].desiredBounds.overlaps(player.viewRange)) {
						
						// A monster is made visible only at positive coordinates, inside the view
						// range and alive.
						if (enemies[i].bounds.x > 0 && enemies[i].bounds.y > 0 
							&& enemies[i].bounds.overlaps(f.player.viewRange) && enemies[i].HP.intValue() > 0) {
							enemies[i].visible = true;
						}
						enemies[i].update(map);
						
						// If timeSinceUpdate passes one second without being reset, the monster is
						// hidden and parked at -100, -100; those negative coordinates then fail
						// the visibility check above until it is moved.
						enemies[i].timeSinceUpdate += Gdx.graphics.getDeltaTime();
						if (enemies[i].timeSinceUpdate > 1) {
							enemies[i].visible = false;
							enemies[i].bounds.x = -100;
							enemies[i].bounds.y = -100;
						}
						
						//enemy's tongue vs player
						//(tongue deals no damage, but will latch -- giving this status effect -- and stick to the player)
						if (enemies[i].tongueVisible && !f.player.effects.isAfflictedWith(18)) {
							if (enemies[i].tongueBounds.overlaps(f.player.bounds)) {
								f.player.effects.add(18, 4, 5, false);
								f.player.effects.attacker = enemies[i];
							}
						}
						
						// While in a barrier or latched, the player neither takes nor deals
						// monster damage in this block.
						if (!f.player.overlappingBarrier && !f.player.effects.isAfflictedWith(18)) {
							//MONSTER HURTING PLAYER:
							if (enemies[i].timeSinceSpawn > 1f && enemies[i].HP.intValue() > 0 && enemies[i].friendly == false) {
								// Player status 8 turns body contact into a leap hit on the
								// monster; monsters with status 20 are excluded from this and the
								// two contact skills below.
								if (player.effects.isAfflictedWith(8) 
									//don't allow huge chains of stunlock
									&& !enemies[i].effects.isAfflictedWith(20) 
									&& enemies[i].bounds.overlaps(player.bounds))
								{
									Config.setLeapDamageMultiplier();
									boolean crit = Config.isCrit(player);
									enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true),
											damageList, explosions, slices, drops, player.facingLeft, true, true, crit, true);
								}
								
								//earthquake skill's tremor "shockwave" hitting enemies
								if (player.effects.isAfflictedWith(14) 
									&& !enemies[i].effects.isAfflictedWith(20) &&
									enemies[i].bounds.overlaps(player.bounds)) {
									Config.setEarthquakeMultiplier(player);
									boolean crit = Config.isCrit(player);
									enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true),
											damageList, explosions, slices, drops, player.facingLeft, true, true, crit, true);
								}
								
								//whirlwind skill's multiple dashes
								if (player.effects.isAfflictedWith(17) 
									&& !enemies[i].effects.isAfflictedWith(20) 
									&& enemies[i].bounds.overlaps(player.bounds)) {
									Config.setWhirlMultiplier(player);
									boolean crit = Config.isCrit(player);
									enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true),
											damageList, explosions, slices, drops, player.facingLeft, true, true, crit, true);
								}
								
								//healburst -- monster charms player
								//(even if the player is dead right now, this just means it will damage him with the heal attack)
								if (enemies[i].effects.isAfflictedWith(20)) {
									x1 = (int) (player.bounds.x + player.bounds.width/2);
									y1 = (int) (player.bounds.y + player.bounds.height/2);
									x2 = (int) (enemies[i].bounds.x + enemies[i].bounds.width/2);
									y2 = (int) (enemies[i].bounds.y + enemies[i].bounds.height/2);
									// Only the vertical gap is halved by operator precedence, so
									// dx 50 and dy 40 give 50 + 20 = 70, which is within range.
									if (Math.abs(x1 - x2) + Math.abs(y1 - y2) / 2 < 80) { //close enough to be healed...
										if ((player.hurtTimer >= player.invincibilityPeriod && !player.overlappingBarrier)) {
											// The player takes the monster's damage and, if the
											// monster is below max HP, the same amount is dealt to
											// the monster negated, healing it by that much.
											int damage = Config.getDamageDone(enemies[i], player, false, false, true);
											player.damage(enemies[i], damage,
													damageList, (byte) 13, true);
											if (enemies[i].HP.intValue() < enemies[i].maxHP.intValue()) {
												//heals by doing negative damage
												enemies[i].damage(player, damage*-1,
														damageList, explosions, f.heals, drops, true, true, true, false, false);
											}
										}
									}
								}
								//monsters deal ground and hit collision damage to player
								if (!f.player.isAfflictedWith(24) && player.hurtTimer >= player.invincibilityPeriod
										&& enemies[i].HP.intValue() > 0 && enemies[i].effects.timer[5] <= 0 && enemies[i].effects.timer[20] <= 0) {
									//collision damage
									if (enemies[i].bounds.overlaps(player.bounds)) {
										// Adds status 5 for 3 seconds only when the player lacks
										// status 5, has status 17, and a roll in [0, 1) falls
										// below the monster's freezeOnTouchChance.
										if (!player.isAfflictedWith(5) 
											&& player.isAfflictedWith(17)
											&& MathUtils.random() < enemies[i].freezeOnTouchChance) {
												
												player.effects.add(5, 3, 3.0f, false);
										}
										
										int damage = Config.getDamageDone(enemies[i], player, true, false, false);
										if (enemies[i].effects.isAfflictedWith(8)) {
											//enemies do double damage under this effect
											damage *= 2;
										}
										player.damage(enemies[i], damage, damageList, (byte) 1, true);
										
										//player retaliation (damage reflect skill)
										if (SkillReference.levels[SkillReference.COUNTER] > 0 
												&& !player.effects.isAfflictedWith(8) 
												&& !player.effects.isAfflictedWith(14)) {
												
											enemies[i].damage(player, (int)(Config.lastAmountOfDamageDone * Config.getDamageReflectMultiplier(player) + 1), damageList, explosions, slices, drops, player.facingLeft, true, true, false, true);
											
											// When no skill is showing, the monster's hurtTimer is
											// set to its invincibilityPeriod after the reflect
											// hit.
											if (player.skills.visible==false) {
												enemies[i].hurtTimer = enemies[i].invincibilityPeriod;
											}
										}
										player.animation.setReady();
									}
									//projectile damage
									else if (enemies[i].projectile != null && enemies[i].projectile.bounds.overlaps(player.bounds)) {
										if (enemies[i].projectile != null && enemies[i].projectile.statusEffect > 0) {
											player.effects.add(enemies[i].projectile.statusEffect, enemies[i].projectile.severity, enemies[i].projectile.statusDuration, false);
										}
										player.damage(enemies[i], Config.getDamageDone(enemies[i], player, false, false, true), damageList, (byte) 1, true);
										player.animation.setReady();
									}
								} // end if not invincible and enemies aren't afflicted with status effect
							} // end if enemy alive (timeSinceSpawn>1f)
							
							//MONSTER GETTING HURT BY PLAYER:
							if (enemies[i].HP.intValue() > 0 && !enemies[i].effects.isAfflictedWith(20)) {
								
								//normal attacks vs enemies
								if (enemies[i].bounds.overlaps(player.swingBounds)) {
									
									boolean critical = Config.isCrit(player);
									int dmg = Config.getDamageDone(player, enemies[i], true, critical, false);
									
									// A monster with status 11 turns the swing back: the player
									// takes a fifth of the damage and the monster is healed by the
									// same amount, as 100 becomes 20 each way. Its hurtTimer is
									// then zeroed.
									if (enemies[i].isAfflictedWith(11)) {
										f.player.damage(enemies[i], dmg/5,
												damageList, (byte) 17, true);
										enemies[i].damage(player, -dmg/5,
												damageList, explosions, explosions, drops, false, true, true, true, true);
										enemies[i].hurtTimer = 0;
									} else {
										f.player.hitSomething = true;
										// A critical hit on a vulnerable monster with the
										// crit-heal skill learned writes the regen severity and a
										// 10 second timer directly into status slot 2.
										if (critical && enemies[i].isVulnerable() && SkillReference.levels[SkillReference.CRIT_HEAL] > 0) {
											player.effects.severity[2] = Config.getCritRegenSeverity(player);
											player.effects.timer[2] = 10;
										}
										
										enemies[i].damage(player, dmg, damageList, explosions, slices, drops, player.facingLeft, true, false, critical, true);
									}
								}
								
								//blackfire bullets vs enemies
								boolean crit = Config.isCrit(player);
								if (player.isAfflictedWith(21)) {
									for (int j=0; j<player.bullets.length; j++) {
										if (player.bullets[j].visible && player.bullets[j].bounds.overlaps(enemies[i].bounds)) {
											// Critical bullets deal exactly 1200; others deal a
											// random amount from 800 to 1200 inclusive. The bullet
											// is removed after each hit.
											enemies[i].damage(player, (crit) ? 1200 : MathUtils.random(800, 1200),
													damageList, explosions, burns, drops, player.facingLeft, true, false, crit, true);
											f.player.hitSomething = true;
											player.bullets[j].remove();
										}
									}
								}
								
								//player's static orbs (display effect only) hit monsters (lightning skill)
								if (f.player.effects.isAfflictedWith(13) 
										&& f.player.ballLocation.overlaps(enemies[i].bounds)
										&& lightningBallTimer > lightningBallPeriod) {
									
									// Same hurtTimer handling as the orb hit on players, keeping
									// the monster open to hits before and after the damage.
									enemies[i].hurtTimer = enemies[i].invincibilityPeriod;
									boolean crit2 = Config.isCrit(player);
									enemies[i].damage(player, Config.getBoltBallDamage(f.player, enemies[i], crit2), damageList, explosions, burns, drops, player.facingLeft, true, true, crit2, false);
									enemies[i].hurtTimer = enemies[i].invincibilityPeriod;
									lightningBallTimer = 0;
								}
								
								//skills only players can do
								if (player.skills.visible && (player.skills.harmful || enemies[i].isElement(Monster.Element.UNDEAD))
									&& player.skills.area.overlaps(enemies[i].bounds) && player.skills.duration > 0) {
									
									crt = Config.isCrit(player);
									
									switch (player.skills.id) {
										case SkillReference.WOUND: //wounding palm
											Config.setWoundMultiplier(f.player);
											enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true), damageList, explosions, slices, drops, player.facingLeft, true, true, crit, true);
											break;
										case SkillReference.THROW: //front throw
											enemies[i].extraHurt = true;
											Config.setThrowMultiplier(f.player);
											enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true), damageList, explosions, slices, drops, player.facingLeft, true, true, crit, true);
											break;
										case SkillReference.EARTHQUAKE: //earthquake
											if (enemies[i].onGround) { //only grounded enemies are hit by the tremor
												Config.setEarthquakeMultiplier(player);
												enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true), damageList, explosions, burns, drops, player.facingLeft, true, true, crit, true);
											}
											break;
										case SkillReference.BIG_ATTACK: //big attack
											Config.setBigAttackMultiplier(f.player);
											enemies[i].extraHurt = true;
											enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true), damageList, explosions, slices, drops, player.facingLeft, true, true, crit, true);
											break;
										case SkillReference.FIREBALL: //magic fire
											Config.setFireballMultiplier(f.player);
											enemies[i].extraHurt = true;
											enemies[i].damage(player, Config.getDamageDone(player, enemies[i], false, crit, true), damageList, explosions, burns, drops, player.facingLeft, true, true, crit, false);
											break;
										case SkillReference.HEAL: //healburst -- vs undead
											if (enemies[i].isElement(Monster.Element.UNDEAD)) {
												// The heal amount for the current heal level is
												// scaled by 1.5, negated and truncated toward zero,
												// so a heal amount of 200 gives -300.
												int dmg = (int) (-Config.getHealAmount(f.player, SkillReference.levels[SkillReference.HEAL])*1.5f);
												enemies[i].damage(player, dmg, damageList, explosions, burns, drops, player.facingLeft, true, true, false, false);
											}
											break;
										case SkillReference.BOLT: //fulmination (multiple bolts)
											Config.setBoltMultiplier(f.player);
											enemies[i].damage(player, Config.getDamageDone(player, enemies[i], false, crit, true), damageList, explosions, burns, drops, player.facingLeft, true, true, crit, false);
											break;
										case SkillReference.FREEZE: //glacial blast
											Config.setFreezeMultiplier();
											// Bosses are frozen for 0.5 seconds instead of 5.
											enemies[i].effects.add(5, 10, enemies[i].isBoss ? .5f : 5f, false);
											// Knockback is raised by 300 only around this one
											// damage call and lowered right after, so the extra
											// push applies to the freeze hit alone.
											player.knockback += 300;
											enemies[i].extraHurt = true;
											enemies[i].damage(player, Config.getDamageDone(player, enemies[i], false, crit, true), damageList, explosions, freezes, drops, player.facingLeft, true, true, crit, false);
											player.knockback -= 300;
											break;
										case SkillReference.COMBUSTION: //CHAIN EXPLOSION
											if (enemies[i].isAfflictedWith(22)) {
												if (player.skills.combustHit == false) { //don't do the multi-hit effect on the same player
													f.cameraManager.shakeScreen(.2f, 50, 8);
													player.skills.combustHit = true;
													player.skills.cast.play(Config.sfxVol);
												}
												Config.setCombustionMultiplier();
												enemies[i].hurtTimer = enemies[i].invincibilityPeriod;
												enemies[i].damage(player, Config.getDamageDone(player, enemies[i], false, crit, true), damageList, explosions, combustions, drops, player.facingLeft, true, false, crit, false);
												enemies[i].effects.remove(22);
											}
											break;
										case SkillReference.STEAL: //Steal
											Config.setStealMultiplier(f.player);
											if (enemies[i].isVulnerable()) {
												// Three separate rolls, each with an 80% chance of
												// adding a drop, so about 2.4 drops per hit on
												// average; crystal monsters never drop here. The
												// last argument grows by 0.03 per level, so level 5
												// passes 0.15.
												for (int j=0; j<3; j++) {
													if (enemies[i].type != Config.MON_CRYSTAL) {
														float dropRoll = (float) Math.random();
														if (dropRoll < .8f)
															drops.add(enemies[i], null, player, false, SkillReference.levels[SkillReference.STEAL]*.03f);
													}
												}
												enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true), damageList, explosions, steals, drops, player.facingLeft, true, true, crit, true);
											}
											break;
										case SkillReference.BACKSTAB: //Backstab
											Config.setBackstabMultiplier(f.player, enemies[i]);
											f.player.hitWithBackstab = true;
											enemies[i].extraHurt = true;
											enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true), damageList, explosions, steals, drops, player.facingLeft, true, true, crit, true);
											break;
										case SkillReference.TRIPLE_STRIKE: //Triple Strike
											enemies[i].effects.add(28, Config.getTripleStrikeDamage(f.player, enemies[i]), Config.getTripleStrikeDuration(f.player), false);
											break;
										case SkillReference.MONEY_ATTACK: //money attack
											Config.setMoneyAttackMultiplier(f.player, f.inventory.money);
											enemies[i].damage(player, Config.getDamageDone(player, enemies[i], true, crit, true), damageList, explosions, burns, drops, player.facingLeft, true, true, crit, false);
											break;
									}
									// The multiplier is reset after each skill hit so the next
									// monster's calculation starts from 1.
									Config.damageMultiplier = 1f;
								} // end harmful skill vs enemies
							} // end if monster not dead
						} // end if player not in a barrier and not latched by a tongue
					}
					// If map.spawner is null at this point, update returns at once and the drop,
					// self-skill and hazard sections don't run this frame.
					if (map == null || map.spawner == null) return;
				}
			}
		}
		
		// DROPS //
		if (player != null) {
			// Every drop slot is scanned. The slot index fits in a byte.
			for (int i=0; i<DropManager.MAX_DROPS; i++) {
				//only collect items we visually notice, not the invisible ones hidden in the corner
				if ( drops.dropList[i].visible && drops.dropList[i].timeOnGround > .3f && drops.dropList[i].bounds.overlaps(player.bounds)) {
					// Money and shards are always picked up even with a full inventory; any other
					// drop is left on the ground.
					if (f.inventory.getSize() >= ItemManager.INVENTORY_SIZE && 
							drops.dropList[i].particleID != DropManager.MONEY && drops.dropList[i].particleID != DropManager.SHARDS) {
						if (fullInventoryNotice <= 0) {
							NotificationList.add("Your inventory is full! Please use or drop some items in order to make room for more.", (byte) 1);
							fullInventoryNotice = 15;
						}
					} else {
						// Networked drops are requested through GameClient by slot index and
						// removed locally at once; local drops go straight into the inventory.
						if (drops.dropList[i].isNetworked) {
							GameClient.requestItem(drops.dropList[i].droppedItem, (byte)i);
							drops.dropList[i].remove();
						} else {
							drops.collect(i, inventory);
						}
					}
				}
			}
			
			if (fullInventoryNotice > 0) {
				fullInventoryNotice -= Gdx.graphics.getDeltaTime();
			}
			
			// Self-cast support skills apply when the skill area covers the player. Shrinking the
			// area to zero width and height afterwards makes the overlap fail on later frames, so
			// each cast applies only once.
			if (!player.skills.harmful && player.skills.visible && player.skills.area.overlaps(player.bounds)) {
				switch (player.skills.id) {
					case SkillReference.HEAL:
						player.heal(Config.getHealAmount(player, SkillReference.levels[SkillReference.HEAL]), f.damageList, true);
						player.skills.area.width = 0;
						player.skills.area.height = 0;
						break;
					case SkillReference.SHIELD:
						player.hurtTimer = player.invincibilityPeriod;
						// Self-cast shield lasts 20 + 10 × level, shorter than the 20 + 12 × level
						// given to other players: 50 against 56 at level 3.
						player.effects.add(10, SkillReference.levels[SkillReference.SHIELD], 20 + 10*SkillReference.levels[SkillReference.SHIELD], false);
						player.skills.area.width = 0;
						player.skills.area.height = 0;
						break;
					case SkillReference.POWER:
						player.hurtTimer = player.invincibilityPeriod;
						player.effects.add(16, SkillReference.levels[SkillReference.POWER], 20 + 10*SkillReference.levels[SkillReference.POWER], false);
						player.skills.area.width = 0;
						player.skills.area.height = 0;
						break;
					case SkillReference.HASTE:
						player.hurtTimer = player.invincibilityPeriod;
						player.effects.add(19, 
								SkillReference.levels[SkillReference.HASTE] + Config.addRanksFromGear(player, SkillReference.HASTE), 
								10 + 10 * (SkillReference.levels[SkillReference.HASTE] + Config.addRanksFromGear(player, SkillReference.HASTE)), false);
						player.skills.area.width = 0;
						player.skills.area.height = 0;
						break;
					case SkillReference.MONEY_BUFF:
						player.hurtTimer = player.invincibilityPeriod;
						player.effects.add(29, SkillReference.levels[SkillReference.MONEY_BUFF], 20 + 15*SkillReference.levels[SkillReference.MONEY_BUFF], false);
						player.skills.area.width = 0;
						player.skills.area.height = 0;
						break;
				}
			}
			
			// MAP HAZARDS / ATTACKS //
			if (f.map.containsHazards) {
				for (int i=0; i<f.map.hazards.getSize(); i++) {
					if (f.map.hazards.visible(i) && f.map.hazards.isActive(i) 
							&&player.bounds.overlaps(f.map.hazards.getBounds(i))) {
						
						// Map names containing "fact30" cost a third of max HP per hazard hit,
						// others a fifth: 600 max HP gives 200 or 120.
						int damage = player.currentMap.contains("fact30")? (player.maxHP.intValue()/3) : (player.maxHP.intValue()/5);
						
						// The death message is sent before the damage, and only when the player
						// can be hit and the hit would bring HP to zero or below.
						if (player.hurtTimer >= player.invincibilityPeriod && player.HP.intValue()-damage <= 0) {
							NotificationList.deathMessage(player.name, 
									player.uid, 
									player.currentMap.contains("fact") ? " got burned by a fireball." : " got impaled by an icicle.");
						}
						
						player.damage(f.map.hazards.get(i), 
								damage,
								damageList, 
								player.currentMap.contains("fact") ? (byte) 13 : (byte) 19, //in the factory, fireballs drop down
								true);
					}
				}
			}
		}
	}
}
