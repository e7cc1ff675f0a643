/*
 * Configures a Monster in place from a numeric type code: combat stats, movement flags, item and
 * money drops, quest drop data and, for some types, a Projectile template. setStats first creates
 * any sub-objects that are still null. It then loads default local stats, lets the switch
 * overwrite them and set per-type fields on the monster directly, and records unscaled reference
 * values for attack, magic attack, experience and max HP. Those four are then scaled by
 * player-count multipliers from DifficultyMultipliers, and every stat is wrapped in a new
 * SecureInt. Sprites and projectiles are only built when the monster is not a network actor, so
 * network copies carry stats and flags without graphics-backed objects.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import net.obvaro.online.client.screens.Field;
import net.obvaro.online.common.DifficultyMultipliers;
import net.obvaro.online.utilities.SecureInt;

public class MonsterFunctions 
{
	/**
	 * Mutates m and returns nothing. The type selects the switch case, f supplies the field used
	 * to build projectiles and look up the tongue texture, and width and height are read only when
	 * m has no bounds yet. Any field a case does not assign keeps whatever value m already held. A
	 * second call with a different type can therefore leave earlier per-type fields in place, such
	 * as a projectile, an element, isBoss or quest ids.
	 */
	public static void setStats(Monster m, int type, Field f, int width, int height) 
	{
		// Bounds are created once, and width and height are applied only at that moment. A later
		// call with different dimensions does not resize an existing rectangle. The Frog King case
		// is the one place that writes bounds size after this.
		if (m.bounds == null) 
		{
			m.bounds = new Rectangle();
			m.bounds.width = width;
			m.bounds.height = height;
		}
		
		if (m.effects == null)
		{
			// The effect tracker is created only when missing, so effects already on a reused
			// monster are kept rather than cleared.
			m.effects = new StatusEffects(m, null);
		}
		
		if (m.animation == null)
		{
			// A placeholder Animator is needed because several cases (Bat, Ghost, Troll Witch)
			// write m.animation.walksWhileMidair. Without this, those cases would dereference a
			// null animation on a freshly created monster.
			m.animation = new Animator(null, 0, 0, null);
		}
		
		// Only moveCommand is checked, so the command arrays, the sensor arrays and the feet
		// rectangle are all created together on the first call. Afterwards they are reused
		// untouched. The command arrays hold 10 flags each and the sensor coordinate arrays hold 6
		// entries each.
		if (m.moveCommand == null) 
		{
			m.moveCommand = new boolean[10];
			m.networkCommand = new boolean[10];
			m.sensorX = new float[6];
			m.sensorY = new float[6];
			m.feet = new Rectangle();
		}
		
		// Defaults to true before the switch. Cases such as Zombie, Kappa Mage, Snowman and the
		// Troll variants turn it off explicitly, and all other cases inherit true.
		m.jumpsRandomly = true;
		
		// These locals carry the unscaled stats out of the switch. Only atk, matk, expVal and
		// maxHP are later multiplied by difficulty; the rest are stored as given.
		int power, stamina, wisdom, atk, matk, def, mdef, walkSpeed, jumpPower, expVal, maxHP;
		// Every stat starts at zero, and a case that omits a stat keeps zero. Gem Deposit, for
		// example, sets only maxHP, def and mdef, so its atk, matk, power, stamina, wisdom and
		// expVal all remain 0.
		power = stamina = wisdom = atk = matk = def = mdef = expVal = maxHP = 0;
		// Movement defaults apply to any case that does not set them. They also apply to a type
		// code with no matching case.
		walkSpeed = 50;
		jumpPower = 80;
		
		
		// There is no default branch. An unmatched type leaves the name untouched and maxHP at 0,
		// so after scaling the monster starts with 0 HP and 0 max HP.
		switch (type) 
		{
		// Base values for the weakest melee type. maxHP 35 is the figure later multiplied by the
		// non-boss HP multiplier.
		case Config.MON_SLIME:
			// Green Slime
			m.name = "Green Slime";
			maxHP = 35;
			atk = 11;
			def = 0;
			matk = 0;
			mdef = 0;
			power = 5;
			stamina = 5;
			wisdom = 5;
			expVal = 8;
			walkSpeed = 50;
			jumpPower = 80;
			m.commandFrequency = 2.0f;
			m.commonDrop = new Item(Item.ID_SPEED_PILL);
			m.rareDrop = new Item(Item.ID_SLIME_HAT);
			m.money = 5;	
			m.attackSpeed = 7.0f;
			break;
		case Config.MON_EYE:
			// Beholder
			m.name = "Beholder";
			maxHP = 25;
			atk = 10;
			def = 5;
			matk = 12;
			mdef = 10;
			power = 5;
			stamina = 5;
			wisdom = 5;
			expVal = 10;
			// Zero walk speed, zero jump power and a zero self-knockback multiplier together keep
			// this type stationary. The Dark Beholder and Robo-Beholder cases use the same
			// combination.
			walkSpeed = 0;
			jumpPower = 0;
			m.selfKBMultiplier = 0f;
			m.commandFrequency = 1.0f;
			// Network actors skip projectile creation, which also avoids loading the sprite
			// through the field. In that case m.projectile keeps whatever it already held.
			if (!m.networkActor)
			{
				// Every projectile is created at (-10, -10) with a width and height given per
				// type, here 8 by 8. Later lines in each case only adjust flags and speeds on this
				// object.
				m.projectile = new Projectile("sprites/projectile.png", -10, -10, 8, 8, f);
			}
			m.commonDrop = new Item(Item.ID_POTION);
			m.rareDrop = new Item(Item.ID_LEATHER_BOOTS);
			m.money = 5;
			m.attackSpeed = 5.0f;
			break;
		case Config.MON_CRAB:
			// Crab
			m.name = "Crab";
			maxHP = 10;
			atk = 5;
			def = 0;
			matk = 0;
			mdef = 0;
			power = 5;
			stamina = 5;
			wisdom = 5;
			expVal = 4;
			walkSpeed = 40;
			jumpPower = 80;
			m.commandFrequency = 1.0f;
			m.money = 4;
			m.attackSpeed = 7.0f;
			m.commonDrop = new Item(Item.ID_POTION);
			m.rareDrop = new Item(Item.ID_CRAB_CLAW);
			break;
		case Config.MON_RED_SLIME:
			// Red Slime
			m.name = "Red Slime";
			maxHP = 80;
			atk = 12;
			def = 10;
			matk = 30;
			mdef = 20;
			power = 10;
			stamina = 12;
			wisdom = 15;
			expVal = 13;
			walkSpeed = 60;
			jumpPower = 100;
			m.commandFrequency = 2.0f;
			m.commonDrop = new Item(Item.ID_RAGE_POTION);
			m.rareDrop = new Item(Item.ID_SPIKE_BOOTS);
			m.money = 10;
			m.attackSpeed = 7.0f;
			break;
		case Config.MON_SKELE:
			// Skeleton
			m.name = "Skeleton";
			// Element is set only by undead cases. Other cases never assign it, so a reused
			// monster keeps its previous element.
			m.element = Monster.Element.UNDEAD;
			maxHP = 124;
			atk = 10;
			def = 20;
			matk = 13;
			mdef = 10;
			power = 10;
			stamina = 10;
			wisdom = 10;
			expVal = 15;
			walkSpeed = 50;
			jumpPower = 100;
			// A multiplier above 1 is used here, while bosses and heavy types use 0.5 or less and
			// stationary types use 0.
			m.selfKBMultiplier = 2.0f;
			m.commandFrequency = 2.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile2.png", -10, -10, 16, 16, f);
			}
			m.commonDrop = new Item(Item.ID_POTION);
			m.rareDrop = new Item(Item.ID_BONE_CLUB);
			m.money = 10;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			break;
		case Config.MON_TROLL:
			// Troll Boss	
			m.name = "Troll Boss";
			// Marking the monster as a boss switches its HP scaling after the switch from
			// DifficultyMultipliers.hp to hpBoss.
			m.isBoss = true;
			maxHP = 3300;
			// The monster's own aim flag is set here, and the projectile's aim flag is set
			// separately below. Only the projectile setting is inside the networkActor guard.
			m.aim = true;
			atk = 15;
			def = 10;
			matk = 10;
			mdef = 10;
			power = 15;
			stamina = 10;
			wisdom = 30;
			expVal = 500;
			walkSpeed = 40;
			jumpPower = 90;
			m.selfKBMultiplier = 0.5f;
			m.commandFrequency = 0.5f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile4.png", -10, -10, 32, 32, f);
				m.projectile.aim = true;
				// Horizontal projectile speed is stored as an absolute value; values used
				// elsewhere in this method range from 1 to 6.
				m.projectile.absXvel = 3;
			}
			m.commonDrop = new Item(Item.ID_TROLL_CLUB);
			m.rareDrop = new Item(Item.ID_TROLL_MASK);
			m.money = 100;
			// Only some types set waitBetweenAttacks. The rest keep the monster's existing value.
			m.waitBetweenAttacks = 3;
			m.attackSpeed = 3.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			break;
		case Config.MON_ZOMBIE:
			// Zombie	
			m.name = "Zombie";
			m.element = Monster.Element.UNDEAD;
			maxHP = 192;
			atk = 13;
			def = 10;
			matk = 10;
			mdef = 10;
			power = 15;
			stamina = 8;
			wisdom = 10;
			expVal = 20;
			walkSpeed = 25;
			jumpPower = 0;
			m.selfKBMultiplier = 0.5f;
			m.commandFrequency = 2.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile3.png", -10, -10, 32, 32, f);
				m.projectile.wave = true;
				m.projectile.absXvel = 1;
				// The statusEffect number is passed through to the projectile unchanged. This
				// method does not interpret it; duration and severity are set alongside it where
				// the case needs them.
				m.projectile.statusEffect = 1;
				m.projectile.duration = 2.0f;
			}
			m.waitBetweenAttacks = 3;
			m.commonDrop = new Item(Item.ID_POTION);
			m.rareDrop = new Item(Item.ID_CHARM);
			m.money = 12;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = false;
			m.walkOffEdges = false;
			// This case turns off random jumping, wall-bump jumping and walking off edges
			// together, keeping the zombie on its ledge and on the ground.
			m.jumpsRandomly = false;
			break;
		case Config.MON_KAPPA:
			// Kappa
			m.name = "Kappa";
			maxHP = 432;
			atk = 10;
			def = 20;
			matk = 20;
			mdef = 20;
			power = 20;
			stamina = 12;
			wisdom = 10;
			expVal = 35;
			walkSpeed = 50;
			jumpPower = 80;
			m.selfKBMultiplier = 1.0f;
			m.commonDrop = new Item(Item.ID_POTION2);
			m.rareDrop = new Item(Item.ID_CHARM2);
			m.money = 15;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.jumpsRandomly = true;
			break;
		case Config.MON_BAT:
			// Bat
			m.name = "Bat";
			maxHP = 320;
			atk = 10;
			def = 10;
			matk = 20;
			mdef = 20;
			power = 22;
			stamina = 8;
			wisdom = 8;
			expVal = 33;
			walkSpeed = 80;
			jumpPower = 50;
			m.selfKBMultiplier = 1.0f;
			// Lowered gravity combines with canJumpWhileMidair and the animator's walksWhileMidair
			// flag to let this type stay airborne. That is why the placeholder Animator must exist
			// before this line.
			m.curGravity = 0.060000002f;
			m.commandFrequency = 1.0f;
			m.commonDrop = new Item(Item.ID_RAGE_POTION);
			m.rareDrop = new Item(Item.ID_BATMASK);
			m.money = 12;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.canJumpWhileMidair = true;
			m.animation.walksWhileMidair = true;
			break;
		case Config.MON_FROG_KING:
			// Frog King
			m.name = "Frog King";
			m.isBoss = true;
			maxHP = 34000;
			atk = 30;
			def = 20;
			matk = 40;
			mdef = 20;
			power = 15;
			stamina = 10;
			wisdom = 50;
			expVal = 5000;
			walkSpeed = 40;
			jumpPower = 90;
			m.selfKBMultiplier = 0.5f;
			m.commandFrequency = 0.5f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile4.png", -10, -10, 32, 32, f);
			}
			m.commonDrop = new Item(Item.ID_FROG_PET);
			m.rareDrop = new Item(Item.ID_FROG_WAND);
			m.money = 200;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			// These overrides run after the lazy bounds creation, so the Frog King is 70 by 60 on
			// every call regardless of the width and height arguments.
			m.bounds.height = 60;
			m.bounds.width = 70;
			if (!m.networkActor)
			{
				// The tongue sprite is fetched from the field's asset store only for locally
				// simulated monsters, so the asset must already be available there when a
				// non-network Frog King is set up.
				m.tongueTexture = f.assets.get("sprites/tongue.png", Texture.class);
				// The region is cut from the tongue texture starting at x 0, y 2, with width 64
				// and height 10.
				m.tongueTextureRegion = new TextureRegion(m.tongueTexture, 0, 2, 64, 10);
			}
			
			// Unlike the texture, the tongue rectangles are created for network actors too, so
			// collision-related state exists on every Frog King instance.
			m.tongueRectangle = new Rectangle();
			m.tongueBounds = new Rectangle();
			break;
		case Config.MON_KAPPA_WARRIOR:
			// Kappa Warrior
			m.name = "Kappa Warrior";
			maxHP = 578;
			atk = 25;
			def = 40;
			matk = 0;
			mdef = 0;
			power = 20;
			stamina = 13;
			wisdom = 0;
			expVal = 42;
			walkSpeed = 40;
			jumpPower = 80;
			m.selfKBMultiplier = 0.5f;
			m.commandFrequency = 1.0f;
			m.commonDrop = new Item(Item.ID_POTION2);
			m.rareDrop = new Item(Item.ID_KAPPA_BLADE);
			m.money = 17;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			break;
		case Config.MON_KAPPA_MAGE:
			// Kappa Mage
			m.name = "Kappa Mage";
			maxHP = 481;
			atk = 3;
			def = 10;
			matk = 20;
			mdef = 36;
			power = 10;
			stamina = 8;
			wisdom = 25;
			expVal = 46;
			walkSpeed = 55;
			jumpPower = 80;
			m.selfKBMultiplier = 1.0f;
			m.commandFrequency = 1.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile5.png", -10, -10, 16, 8, f);
				m.projectile.wave = false;
				m.projectile.rotate = false;
			}
			m.aim = true;
			m.commonDrop = new Item(Item.ID_POTION);
			m.rareDrop = new Item(Item.ID_KAPPA_WAND);
			m.money = 17;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = false;
			m.walkOffEdges = false;
			m.jumpsRandomly = false;
			break;
		case Config.MON_FROG:
			// Frog
			m.name = "Frog";
			maxHP = 581;
			atk = 20;
			def = 14;
			matk = 20;
			mdef = 36;
			power = 20;
			stamina = 14;
			wisdom = 20;
			expVal = 61;
			walkSpeed = 70;
			jumpPower = 110;
			m.selfKBMultiplier = 1.0f;
			m.commandFrequency = 1.0f;
			m.commonDrop = new Item(Item.ID_POTION2);
			m.rareDrop = new Item(Item.ID_SPEAR);
			m.money = 17;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.jumpsRandomly = true;
			break;
		case Config.MON_FROG2:
			// Red Frog
			m.name = "Red Frog";
			maxHP = 681;
			atk = 20;
			def = 14;
			matk = 20;
			mdef = 36;
			power = 20;
			stamina = 14;
			wisdom = 20;
			expVal = 75;
			walkSpeed = 90;
			jumpPower = 110;
			m.selfKBMultiplier = 1.0f;
			m.commandFrequency = 1.0f;
			m.commonDrop = new Item(Item.ID_POTION2);
			m.rareDrop = new Item(Item.ID_RICE_HAT);
			m.money = 17;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.jumpsRandomly = true;
			break;
		case Config.MON_EYE2:
			// Dark Beholder
			m.name = "Dark Beholder";
			maxHP = 603;
			atk = 30;
			def = 10;
			matk = 30;
			mdef = 36;
			power = 20;
			stamina = 8;
			wisdom = 30;
			expVal = 64;
			walkSpeed = 0;
			jumpPower = 0;
			m.selfKBMultiplier = 0f;
			m.commandFrequency = 1.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile.png", -10, -10, 8, 8, f);
			}
			m.commonDrop = new Item(Item.ID_POTION2);
			m.rareDrop = new Item(Item.ID_HORNS);
			m.money = 5;
			m.attackSpeed = 5.0f;
			break;
		case Config.MON_KAPPA_NINJA:
			// Kappa Ninja
			m.name = "Kappa Ninja";
			maxHP = 781;
			atk = 20;
			def = 14;
			matk = 20;
			mdef = 36;
			power = 25;
			stamina = 14;
			wisdom = 25;
			expVal = 95;
			walkSpeed = 75;
			jumpPower = 110;
			m.selfKBMultiplier = 1.0f;
			m.commandFrequency = 1.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile6.png", -10, -10, 11, 11, f);
				m.projectile.wave = false;
				m.projectile.rotate = true;
			}
			m.aim = true;
			m.commonDrop = new Item(Item.ID_POTION2);
			m.rareDrop = new Item(Item.ID_BATTLECOAT);
			m.money = 17;
			m.attackSpeed = 10.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.jumpsRandomly = false;
			break;
		case Config.MON_CRYSTAL:
			// Gem Deposit
			m.name = "Gem Deposit";
			maxHP = 15;
			// Defence values of one million with only 15 HP, plus the friendly flag and no drops,
			// set this type apart from the hostile ones. It has no projectile and no explicit
			// command frequency.
			def = 1000000;
			mdef = 1000000;
			walkSpeed = 0;
			jumpPower = 0;
			m.selfKBMultiplier = 0f;
			// Only this case sets friendly. Any other case leaves the flag at whatever value the
			// monster already had.
			m.friendly = true;
			break;
		case Config.MON_GOOSE:
			// Goose
			m.name = "Goose";
			maxHP = 1732;
			atk = 35;
			def = 40;
			matk = 30;
			mdef = 35;
			power = 30;
			stamina = 80;
			wisdom = 55;
			m.selfKBMultiplier = 2.0f;
			expVal = 500;
			walkSpeed = 65;
			jumpPower = 100;
			m.commandFrequency = 2.0f;
			m.commonDrop = new Item(Item.ID_GEM_BOX);
			m.rareDrop = new Item(Item.ID_ICE_SPEAR);
			m.money = 20;
			m.attackSpeed = 7.0f;
			break;
		case Config.MON_BLUE_SLIME:
			// Blue Slime
			m.name = "Blue Slime";
			maxHP = 1524;
			atk = 25;
			def = 30;
			matk = 30;
			mdef = 30;
			power = 30;
			stamina = 60;
			wisdom = 50;
			m.selfKBMultiplier = 1.0f;
			expVal = 620;
			walkSpeed = 50;
			jumpPower = 100;
			m.commandFrequency = 2.0f;
			m.commonDrop = new Item(Item.ID_POTION2);
			m.rareDrop = new Item(Item.ID_ICE_BALL);
			m.money = 20;
			m.attackSpeed = 7.0f;
			// This chance is 0.2 here and 1.0 for the Snowman Pilot; no other case sets it.
			m.freezeOnTouchChance = 0.2f;
			break;
		case Config.MON_BABY_YETI:
			// Baby Yeti
			m.name = "Baby Yeti";
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			maxHP = 2137;
			atk = 25;
			def = 20;
			matk = 25;
			mdef = 20;
			power = 30;
			stamina = 80;
			wisdom = 30;
			m.selfKBMultiplier = 0.5f;
			expVal = 740;
			walkSpeed = 40;
			jumpPower = 90;
			m.commandFrequency = 2.0f;
			m.commonDrop = new Item(Item.ID_TEA);
			m.rareDrop = new Item(Item.ID_YETI_HAT);
			m.money = 20;
			m.attackSpeed = 7.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile7.png", -10, -10, 8, 8, f);
			}
			break;
		case Config.MON_GHOST:
			// Ghost
			m.name = "Ghost";
			m.element = Monster.Element.UNDEAD;
			maxHP = 2423;
			atk = 40;
			def = 20;
			matk = 30;
			mdef = 40;
			power = 30;
			stamina = 80;
			wisdom = 30;
			expVal = 800;
			walkSpeed = 0;
			jumpPower = 30;
			m.selfKBMultiplier = 1.0f;
			m.curGravity = 0.030000001f;
			m.commandFrequency = 1.0f;
			m.commonDrop = new Item(Item.ID_GEM_BOX);
			m.rareDrop = new Item(Item.ID_SILK_ROBE);
			m.money = 12;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.canJumpWhileMidair = true;
			m.animation.walksWhileMidair = true;
			break;
		case Config.MON_BABY_YETI_XMAS:
			// Christmas Yeti
			m.name = "Christmas Yeti";
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			maxHP = 4637;
			atk = 40;
			def = 26;
			matk = 20;
			mdef = 26;
			power = 30;
			stamina = 80;
			wisdom = 30;
			m.selfKBMultiplier = 0.5f;
			expVal = 1170;
			walkSpeed = 40;
			jumpPower = 90;
			m.commandFrequency = 2.0f;
			m.commonDrop = new Item(Item.ID_TEA);
			m.rareDrop = new Item(Item.ID_CANDY_CANE);
			m.money = 22;
			m.attackSpeed = 7.0f;
			break;
		case Config.MON_SNOWMAN:
			// Snowman
			m.name = "Snowman";
			maxHP = 4031;
			atk = 20;
			def = 26;
			matk = 36;
			mdef = 26;
			power = 30;
			stamina = 80;
			wisdom = 28;
			m.selfKBMultiplier = 2.25f;
			expVal = 1160;
			walkSpeed = 0;
			jumpPower = 70;
			// Snowman uses the largest command frequency in this switch, 6.0, against 0.5 to 2.0
			// elsewhere.
			m.commandFrequency = 6.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile8.png", -10, -10, 8, 8, f);
				m.projectile.wave = false;
				m.projectile.rotate = true;
			}
			m.aim = true;
			m.commonDrop = new Item(Item.ID_POTION2);
			m.rareDrop = new Item(Item.ID_CARROT);
			m.money = 17;
			m.attackSpeed = 10.0f;
			m.jumpWhenWallBumped = false;
			m.walkOffEdges = false;
			m.jumpsRandomly = false;
			break;
		case Config.MON_BABY_YETI_WORKER:
			// Yeti Worker
			m.name = "Yeti Worker";
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			maxHP = 5937;
			atk = 40;
			def = 30;
			matk = 20;
			mdef = 36;
			power = 30;
			stamina = 80;
			wisdom = 30;
			m.selfKBMultiplier = 0.5f;
			expVal = 1570;
			walkSpeed = 45;
			jumpPower = 90;
			m.commandFrequency = 2.0f;
			m.commonDrop = new Item(Item.ID_TEA);
			m.rareDrop = new Item(Item.ID_PICK_AXE);
			// A quest drop is paired with a started and a completed quest id. Quest drops are only
			// configured on a few types, and Troll Jr. and Troll Rider share the same pair.
			m.questDrop = new Item(Item.ID_SCREW);
			m.questStartedID = 10;
			m.questCompletedID = 11;
			m.money = 22;
			m.attackSpeed = 7.0f;
			break;
		case Config.MON_YETI_PILOT:
			// Yeti Pilot
			m.movesUpAndDown = true;
			m.name = "Yeti Pilot";
			maxHP = 2500;
			atk = 70;
			def = 36;
			matk = 70;
			mdef = 36;
			power = 30;
			stamina = 80;
			wisdom = 30;
			m.selfKBMultiplier = 0.5f;
			expVal = 1970;
			walkSpeed = 35;
			jumpPower = 0;
			m.commandFrequency = 0.5f;
			m.commonDrop = new Item(Item.ID_POTION3);
			m.rareDrop = new Item(Item.ID_PICK_AXE);
			m.money = 22;
			m.attackSpeed = 7.0f;
			m.curGravity = 0.0f;
			m.walkOffEdges = true;
			m.canJumpWhileMidair = false;
			m.jumpWhenWallBumped = false;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile5.png", -10, -10, 16, 8, f);
				m.projectile.wave = false;
				m.projectile.rotate = false;
				// This absolute speed of 6 is the fastest projectile speed configured in this
				// method.
				m.projectile.absXvel = 6.0f;
			}
			break;
		case Config.MON_SNOWMAN_PILOT:
			// Snowman Pilot
			m.movesUpAndDown = true;
			m.name = "Snowman Pilot";
			maxHP = 2000;
			atk = 80;
			def = 36;
			matk = 80;
			mdef = 36;
			power = 30;
			stamina = 80;
			wisdom = 30;
			m.selfKBMultiplier = 0.5f;
			expVal = 2110;
			walkSpeed = 45;
			jumpPower = 0;
			m.commandFrequency = 0.5f;
			m.commonDrop = new Item(Item.ID_POTION3);
			m.rareDrop = new Item(Item.ID_PICK_AXE);
			m.money = 100;
			m.attackSpeed = 7.0f;
			m.curGravity = 0.0f;
			m.walkOffEdges = true;
			m.canJumpWhileMidair = false;
			m.jumpWhenWallBumped = false;
			m.freezeOnTouchChance = 1.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile5.png", -10, -10, 16, 8, f);
				m.projectile.wave = false;
				m.projectile.rotate = false;
				m.projectile.absXvel = 6.0f;
				m.projectile.statusEffect = 5;
				m.projectile.severity = 3;
				m.projectile.duration = 3.0f;
			}
			m.waitBetweenAttacks = 4;
			break;
		case Config.MON_YETI_BOSS:
			// Yeti Boss
			m.name = "Yeti Boss";
			m.isBoss = true;
			maxHP = 160000;
			atk = 50;
			def = 40;
			matk = 100;
			mdef = 40;
			power = 50;
			stamina = 50;
			wisdom = 50;
			expVal = 85000;
			walkSpeed = 40;
			jumpPower = 90;
			m.selfKBMultiplier = 0f;
			m.commandFrequency = 0.5f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile10.png", -10, -10, 32, 32, f);
				m.projectile.wave = true;
				m.projectile.absXvel = 2;
				m.projectile.statusEffect = 5;
				m.projectile.severity = 2;
				m.projectile.duration = 4.0f;
				// The wave amplitude is set only for the Yeti Boss. Other wave projectiles keep
				// the Projectile's own default.
				m.projectile.waveAmount = 110;
			}
			m.waitBetweenAttacks = 5;
			m.commonDrop = new Item(Item.ID_YETI_ARMOR);
			m.rareDrop = new Item(Item.ID_ANGEGAR);
			m.money = 200;
			m.waitBetweenAttacks = 5;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = false;
			break;
		case Config.MON_ROBO_EYE:
			// Robo-Beholder
			m.name = "Robo-Beholder";
			maxHP = 8900;
			atk = 50;
			def = 30;
			matk = 40;
			mdef = 10;
			power = 80;
			stamina = 60;
			wisdom = 60;
			expVal = 8300;
			walkSpeed = 0;
			jumpPower = 0;
			m.selfKBMultiplier = 0f;
			m.commandFrequency = 1.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile.png", -10, -10, 8, 8, f);
			}
			m.commonDrop = new Item(Item.ID_ENERGY_POTION);
			m.rareDrop = new Item(Item.ID_METAL_BRACE);
			m.money = 39;
			m.aim = true;
			m.attackSpeed = 5.0f;
			m.questDrop = new Item(Item.ID_BEHOLDER_ESSENCE);
			m.questStartedID = 25;
			m.questCompletedID = 26;
			break;
		case Config.MON_ROBOT:
			// Golembot
			m.name = "Golembot";
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = false;
			// The desperation percent, timer maximum and skill are always set together in the
			// cases that use them. Here the trigger percentage is 0.6 with a 4.0 timer and the
			// LEECH skill.
			m.desperationPercent = 0.6f;
			m.desperationTimerMax = 4.0f;
			m.desperationSkill = SkillReference.LEECH;
			maxHP = 11000;
			atk = 50;
			def = 30;
			matk = 45;
			mdef = 40;
			power = 40;
			stamina = 100;
			wisdom = 50;
			m.selfKBMultiplier = 0.5f;
			expVal = 12000;
			walkSpeed = 40;
			jumpPower = 80;
			m.commandFrequency = 2.0f;
			m.commonDrop = new Item(Item.ID_TEA);
			m.rareDrop = new Item(Item.ID_BIONIC_ARM);
			m.money = 50;
			m.attackSpeed = 7.0f;
			break;
		case Config.MON_GOBLIN:
			// Troll Jr.
			m.name = "Troll Jr.";
			maxHP = 231;
			atk = 13;
			def = 8;
			matk = 10;
			mdef = 10;
			power = 12;
			stamina = 8;
			wisdom = 10;
			expVal = 32;
			walkSpeed = 65;
			jumpPower = 85;
			m.selfKBMultiplier = 1.0f;
			m.commandFrequency = 1.0f;
			m.waitBetweenAttacks = 3;
			m.commonDrop = new Item(Item.ID_POTION);
			m.rareDrop = new Item(Item.ID_GOBLIN_CURSED_DAGGER);
			m.money = 12;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.jumpsRandomly = false;
			m.questDrop = new Item(Item.ID_PUMPKIN);
			m.questStartedID = 17;
			m.questCompletedID = 18;
			break;
		case Config.MON_NOFACE:
			// No Face
			m.name = "No Face";
			maxHP = 841;
			atk = 25;
			def = 13;
			matk = 20;
			mdef = 10;
			power = 14;
			stamina = 10;
			wisdom = 14;
			expVal = 205;
			walkSpeed = 20;
			jumpPower = 0;
			m.selfKBMultiplier = 0f;
			m.commandFrequency = 1.0f;
			m.waitBetweenAttacks = 10;
			m.commonDrop = new Item(Item.ID_POTION);
			m.rareDrop = new Item(Item.ID_NOFACE_MASK);
			m.money = 54;
			m.attackSpeed = 6.0f;
			m.jumpWhenWallBumped = false;
			m.aim = true;
			m.walkOffEdges = false;
			m.jumpsRandomly = false;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile11.png", -10, -10, 16, 16, f);
				m.projectile.wave = false;
				m.projectile.absXvel = 1.0f;
				m.projectile.statusEffect = 5;
				m.projectile.duration = 2.0f;
			}
			break;
		case Config.MON_GOBLIN_RIDER:
			// Troll Rider
			m.name = "Troll Rider";
			maxHP = 301;
			atk = 25;
			def = 8;
			matk = 10;
			mdef = 10;
			power = 12;
			stamina = 8;
			wisdom = 10;
			expVal = 46;
			walkSpeed = 105;
			jumpPower = 90;
			m.selfKBMultiplier = 1.0f;
			m.commandFrequency = 0.5f;
			m.waitBetweenAttacks = 3;
			m.commonDrop = new Item(Item.ID_GEM_BOX);
			m.rareDrop = new Item(Item.ID_WOLF_ARMOR);
			m.money = 14;
			m.attackSpeed = 5.0f;
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.jumpsRandomly = false;
			m.questDrop = new Item(Item.ID_PUMPKIN);
			m.questStartedID = 17;
			m.questCompletedID = 18;
			break;
		case Config.MON_GOBLIN_WITCH:
			// Troll Witch
			m.name = "Troll Witch";
			maxHP = 131;
			atk = 13;
			def = 8;
			matk = 10;
			mdef = 0;
			power = 12;
			stamina = 8;
			wisdom = 0;
			expVal = 36;
			walkSpeed = 65;
			jumpPower = 40;
			m.selfKBMultiplier = 2.0f;
			m.commandFrequency = 1.0f;
			m.waitBetweenAttacks = 3;
			m.commonDrop = new Item(Item.ID_TELEPORT_CRYSTAL);
			m.rareDrop = new Item(Item.ID_BROOMSTICK_CURSED);
			m.money = 14;
			m.jumpWhenWallBumped = true;
			m.jumpsRandomly = false;
			m.curGravity = 0.060000002f;
			m.attackSpeed = 5.0f;
			m.walkOffEdges = true;
			m.canJumpWhileMidair = true;
			m.animation.walksWhileMidair = true;
			m.questDrop = new Item(Item.ID_HAT_PIECE);
			m.questStartedID = 19;
			m.questCompletedID = 20;
			break;
		case Config.MON_ROBOT_SPIDER:
			// Spiderbot
			m.name = "Spiderbot";
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.desperationPercent = 0.6f;
			m.desperationTimerMax = 4.0f;
			m.desperationSkill = SkillReference.ENVENOM_BUFF;
			maxHP = 14000;
			atk = 55;
			def = 45;
			matk = 55;
			mdef = 45;
			power = 40;
			stamina = 100;
			wisdom = 50;
			m.selfKBMultiplier = 0.5f;
			expVal = 15000;
			walkSpeed = 40;
			jumpPower = 80;
			m.commandFrequency = 2.0f;
			m.commonDrop = new Item(Item.ID_TEA);
			m.rareDrop = new Item(Item.ID_METAL_BRACE_2);
			m.money = 50;
			m.attackSpeed = 7.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile11.png", -10, -10, 16, 16, f);
				m.projectile.wave = false;
				m.projectile.absXvel = 2.0f;
				m.projectile.statusEffect = 22;
				m.projectile.duration = 2.0f;
				m.projectile.statusDuration = 6.0f;
				m.projectile.severity = 34;
			}
			break;
		case Config.MON_ROBOT_YETI:
			// Robot Yeti
			m.name = "Robot Yeti";
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			maxHP = 9500;
			atk = 50;
			def = 70;
			matk = 45;
			mdef = 40;
			power = 40;
			stamina = 140;
			wisdom = 50;
			m.selfKBMultiplier = 0.5f;
			expVal = 10400;
			walkSpeed = 60;
			jumpPower = 80;
			m.commandFrequency = 1.0f;
			m.commonDrop = new Item(Item.ID_TEA);
			m.rareDrop = new Item(Item.ID_ROBO_ANTENNA);
			m.money = 45;
			m.attackSpeed = 7.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile11.png", -10, -10, 16, 16, f);
				m.projectile.wave = false;
				m.projectile.absXvel = 1.0f;
				m.projectile.statusEffect = 22;
				m.projectile.duration = 2.0f;
				m.projectile.statusDuration = 6.0f;
				m.projectile.severity = 20;
			}
			m.questDrop = new Item(Item.ID_YETI_ESSENCE);
			m.questStartedID = 27;
			m.questCompletedID = 28;
			break;
		case Config.MON_FIRE_SLIME:
			// Burning Slime
			m.name = "Burning Slime";
			maxHP = 7000;
			atk = 55;
			def = 30;
			matk = 20;
			mdef = 36;
			power = 40;
			stamina = 60;
			wisdom = 20;
			m.selfKBMultiplier = 1.0f;
			expVal = 7800;
			walkSpeed = 55;
			jumpPower = 90;
			m.commandFrequency = 1.0f;
			m.jumpsRandomly = true;
			m.jumpWhenWallBumped = true;
			m.commonDrop = new Item(Item.ID_GEM_BOX_2);
			m.rareDrop = new Item(Item.ID_SLIME_HAT_2);
			m.money = 36;
			m.attackSpeed = 7.0f;
			break;
		case Config.MON_BROBOT:
			// Brobot
			m.name = "Brobot";
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.desperationPercent = 0.9f;
			m.desperationTimerMax = 1.0f;
			// Brobot has the highest desperation percent of 0.9 and the shortest timer of 1.0,
			// while Viking Skeleton uses 1.0 and 5.0.
			m.desperationSkill = SkillReference.EARTHQUAKE;
			maxHP = 16000;
			atk = 65;
			def = 65;
			matk = 55;
			mdef = 45;
			power = 40;
			stamina = 100;
			wisdom = 50;
			m.selfKBMultiplier = 0.2f;
			expVal = 18000;
			walkSpeed = 30;
			jumpPower = 60;
			m.commandFrequency = 1.0f;
			m.commonDrop = new Item(Item.ID_ENERGY_POTION);
			m.rareDrop = new Item(Item.ID_PLASMA_KNIFE);
			m.money = 60;
			m.attackSpeed = 7.0f;
			break;
		case Config.MON_RED_ZOMBIE:
			// Lava Zombie
			m.name = "Lava Zombie";
			m.element = Monster.Element.UNDEAD;
			m.jumpWhenWallBumped = false;
			m.walkOffEdges = false;
			maxHP = 13200;
			atk = 50;
			def = 30;
			matk = 45;
			mdef = 40;
			power = 40;
			stamina = 90;
			wisdom = 50;
			m.selfKBMultiplier = 0.5f;
			expVal = 13600;
			walkSpeed = 40;
			jumpPower = 10;
			m.commandFrequency = 1.0f;
			m.commonDrop = new Item(Item.ID_ENERGY_POTION);
			m.rareDrop = new Item(Item.ID_ZOMBIE_CHARM);
			m.money = 55;
			m.attackSpeed = 7.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile3.png", -10, -10, 32, 32, f);
				m.projectile.wave = true;
				m.projectile.absXvel = 1;
				m.projectile.statusEffect = 1;
				m.projectile.duration = 6.0f;
				// Lava Zombie reuses the Zombie's wave projectile but with a longer 6.0 duration
				// and an explicit severity of 100.
				m.projectile.severity = 100;
			}
			break;
		case Config.MON_VIKING_SKEL:
			// Viking Skeleton
			m.element = Monster.Element.UNDEAD;
			m.name = "Viking Skeleton";
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.desperationPercent = 1.0f;
			m.desperationTimerMax = 5.0f;
			m.desperationSkill = SkillReference.WHIRLWIND;
			maxHP = 11200;
			atk = 60;
			def = 40;
			matk = 75;
			mdef = 40;
			power = 40;
			stamina = 70;
			wisdom = 50;
			m.selfKBMultiplier = 2.0f;
			expVal = 12900;
			walkSpeed = 70;
			jumpPower = 10;
			m.commandFrequency = 1.0f;
			m.commonDrop = new Item(Item.ID_GEM_BOX_2);
			m.rareDrop = new Item(Item.ID_VIKING);
			m.money = 55;
			m.attackSpeed = 7.0f;
			m.commandFrequency = 1.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile13.png", -10, -10, 16, 16, f);
				m.projectile.wave = false;
				m.projectile.rotate = true;
			}
			m.aim = true;
			break;
		case Config.MON_ROBO_BAT:
			// Silencer
			m.movesUpAndDown = true;
			m.name = "Silencer";
			maxHP = 6000;
			m.canJumpWhileMidair = true;
			atk = 60;
			def = 60;
			matk = 60;
			mdef = 30;
			power = 40;
			stamina = 40;
			wisdom = 40;
			m.selfKBMultiplier = 0.5f;
			expVal = 13100;
			walkSpeed = 35;
			jumpPower = 0;
			m.commandFrequency = 0.5f;
			m.commonDrop = new Item(Item.ID_POTION3);
			m.rareDrop = new Item(Item.ID_METAL_BRACE);
			m.money = 42;
			m.attackSpeed = 7.0f;
			m.curGravity = 0.0f;
			m.walkOffEdges = true;
			m.canJumpWhileMidair = false;
			m.jumpWhenWallBumped = false;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile12.png", -10, -10, 16, 16, f);
				m.projectile.wave = false;
				m.projectile.absXvel = 6.0f;
				m.projectile.rotate = false;
			}
			break;
		case Config.MON_BROBOT_SPIDER:
			// Spider Brobot
			m.name = "Spider Brobot";
			m.jumpWhenWallBumped = true;
			m.walkOffEdges = true;
			m.jumpsRandomly = true;
			m.desperationPercent = 0.5f;
			m.desperationTimerMax = 4.0f;
			m.desperationSkill = SkillReference.EARTHQUAKE;
			maxHP = 26000;
			atk = 85;
			def = 75;
			matk = 55;
			mdef = 45;
			power = 45;
			stamina = 100;
			wisdom = 50;
			m.selfKBMultiplier = 0.2f;
			expVal = 25000;
			walkSpeed = 45;
			jumpPower = 80;
			m.commandFrequency = 0.5f;
			m.commonDrop = new Item(Item.ID_ENERGY_POTION);
			m.rareDrop = new Item(Item.ID_CLEAVER);
			m.money = 100;
			m.attackSpeed = 7.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile11.png", -10, -10, 16, 16, f);
				m.projectile.wave = false;
				m.projectile.absXvel = 2.0f;
				m.projectile.statusEffect = 22;
				m.projectile.duration = 2.0f;
			}
			m.questDrop = new Item(Item.ID_SPIDER_BROBOT_ESSENCE);
			m.questStartedID = 29;
			m.questCompletedID = 30;
			break;
		case Config.MON_ROBOT_BOSS:
			// Robot Dragon
			m.name = "Robot Dragon";
			m.walkOffEdges = true;
			m.isBoss = true;
			m.desperationPercent = 0.3f;
			m.desperationTimerMax = 2.0f;
			m.desperationSkill = SkillReference.LEECH;
			// The largest base HP in this method. At a hypothetical boss multiplier of 1.5 it
			// would become (int)(1.5 * 660000) = 990000, still well inside int range.
			maxHP = 660000;
			atk = 75;
			def = 95;
			matk = 55;
			mdef = 75;
			power = 45;
			stamina = 100;
			wisdom = 50;
			m.selfKBMultiplier = 0.2f;
			expVal = 430000;
			walkSpeed = 45;
			jumpPower = 80;
			m.commandFrequency = 1.0f;
			m.jumpsRandomly = false;
			m.commonDrop = new Item(Item.ID_EVIL_EYE);
			m.rareDrop = new Item(Item.ID_MINI_YETI);
			m.money = 500;
			m.attackSpeed = 7.0f;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile11.png", -10, -10, 16, 16, f);
				m.projectile.wave = false;
				m.projectile.absXvel = 2.0f;
				m.projectile.statusEffect = 22;
				m.projectile.duration = 6.0f;
				m.projectile.statusDuration = 10.0f;
				m.projectile.severity = 50;
			}
			break;
		case Config.MON_HENCHMAN:
			// Guardian
			m.movesUpAndDown = true;
			m.name = "Guardian";
			maxHP = 15000;
			m.canJumpWhileMidair = true;
			atk = 50;
			def = 30;
			matk = 40;
			mdef = 10;
			power = 40;
			stamina = 40;
			wisdom = 40;
			m.selfKBMultiplier = 0.5f;
			expVal = 40000;
			walkSpeed = 35;
			jumpPower = 0;
			m.commandFrequency = 0.5f;
			m.commonDrop = new Item(Item.ID_POTION3);
			m.rareDrop = new Item(Item.ID_METAL_BRACE);
			m.money = 42;
			m.attackSpeed = 5.0f;
			m.curGravity = 0.0f;
			m.walkOffEdges = true;
			m.canJumpWhileMidair = false;
			m.jumpWhenWallBumped = false;
			m.aim = true;
			if (!m.networkActor)
			{
				m.projectile = new Projectile("sprites/projectile12.png", -10, -10, 16, 16, f);
				m.projectile.wave = false;
				m.projectile.absXvel = 2.0f;
				m.projectile.duration = 3.0f;
				m.projectile.rotate = false;
				// Guardian is one of several types that set statusDuration together with severity.
				// In other cases only duration is set and statusDuration is left unchanged.
				m.projectile.statusEffect = 31;
				m.projectile.severity = 10;
				m.projectile.statusDuration = 6.0f;
			}
			break;
		}
		// Unscaled base values are kept on the monster before difficulty scaling, so the scaled
		// figures can always be traced back to the per-type base. Only these four stats get
		// reference copies.
		m.refAtk = new SecureInt(atk);
		m.refExp = new SecureInt(expVal);
		m.refMatk = new SecureInt(matk);
		m.refMaxHP = new SecureInt(maxHP);
		
		// Bosses use a separate HP multiplier from regular monsters. For both, the player count is
		// clamped to at least 1, so a zero or negative count is treated as a single player.
		if (m.isBoss)
		{
			// The product is truncated by the int cast. For example, a multiplier of 1.5 on a base
			// of 3300 gives 4950, while on a base of 35 it gives 52.5 truncated to 52.
			maxHP = (int) (DifficultyMultipliers.hpBoss(Math.max(1, Config.playerCount)) * m.refMaxHP.intValue());
		}
		else
		{
			maxHP = (int) (DifficultyMultipliers.hp(Math.max(1, Config.playerCount)) * m.refMaxHP.intValue());
		}
		
		
		// Attack, magic attack and experience are scaled the same way for bosses and regular
		// monsters. Defence, magic defence, power, stamina, wisdom and the movement stats are
		// never scaled.
		atk = (int) (DifficultyMultipliers.atk(Math.max(1, Config.playerCount)) * m.refAtk.intValue());
		matk = (int) (DifficultyMultipliers.matk(Math.max(1, Config.playerCount)) * m.refMatk.intValue());
		expVal = (int) (DifficultyMultipliers.exp(Math.max(1, Config.playerCount)) * m.refExp.intValue());
		// Every type gets the same invincibility period, set after the switch so no case can
		// override it.
		m.invincibilityPeriod = 0.2f;
		// The type code is stored after all per-type setup, so m.type only reflects the most
		// recent call.
		m.type = type;
		// HP starts equal to the scaled max HP. Because a new SecureInt replaces the old one,
		// calling setStats again fully heals the monster.
		m.HP = new SecureInt(maxHP);
		
		m.maxHP = new SecureInt(maxHP);
		m.power = new SecureInt(power);
		m.stamina = new SecureInt(stamina);
		m.wisdom = new SecureInt(wisdom);
		m.atk = new SecureInt(atk);
		m.def = new SecureInt(def);
		m.matk = new SecureInt(matk);
		m.mdef = new SecureInt(mdef);
		// Walk speed and jump power are wrapped unscaled, exactly as the switch or the defaults of
		// 50 and 80 left them.
		m.walkSpeed = new SecureInt(walkSpeed);
		m.jumpPower = new SecureInt(jumpPower);
		// Experience is stored scaled, so the reward for defeating the monster grows with the
		// player count through the exp multiplier.
		m.expVal = new SecureInt(expVal);
	}
}
