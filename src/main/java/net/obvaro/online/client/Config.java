/*
 * Holds the client's global state as public static fields and computes combat and progression
 * numbers from it. Settings flow from settings.ini through readSettings into these fields, and
 * saveSettings writes a default file when none exists. Key bindings end up in
 * Hotkeys.hotkeyStrings through createHotkeyStrings. Damage takes two steps that share state: a
 * set*Multiplier method first writes damageMultiplier from a skill's ranks, then getDamageDone or
 * a wrapper reads it together with masteryMultiplier, which getDamageDone recomputes on every
 * call. Skill ranks come from SkillReference.levels plus the four equipped items, summed by
 * addRanksFromGear.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.minlog.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import net.obvaro.online.client.ui.Hotkeys;
import net.obvaro.online.utilities.FileManager;
import net.obvaro.online.utilities.SecureInt;

public class Config {
	public static boolean debugMode					= false;
	public static boolean debugFloat				= false;
	public static boolean serverConsoleMode			= false;
	public static boolean consoleCommands			= false;
	public static boolean npcCommand				= false;
	
	/**
	 * Evaluates to 225.
	 */
	public static final int HEIGHT					= 180 + 15 * 3;
	public static final int WIDTH					= 400;
	
	public static final float lowHPFlashFrequency	= .6f;
	
	public static String version					= "1.06b";
	
	/**
	 * Scratch byte shared by every addRanksFromGear call; it only ever holds the most recent sum.
	 */
	public static byte rankCalc						= 0;
	public static final float REGEN_TIMER			= 6f;
	public static final int MAX_PLATFORMS			= 12;
	
	public static final int TILE_WIDTH				= 16;
	
	public static final float androidControlsOpacity = 0.2f;
	
	/**
	 * Remembered server address; readSettings replaces it only with a non-empty lastIP value, and
	 * saveSettings writes it back out.
	 */
	public static String lastIP						= "";
	
	public static final int NPC_WELCOME				= 0;
	public static final int NPC_SHOP				= 1;
	
	public static int secondsPlayed					= 0;
	
	/**
	 * Windowed size that readSettings passes to setDisplayMode when fullscreen is false, so on
	 * desktop it must be assigned before readSettings runs.
	 */
	public static int DESKTOP_WIDTH;
	public static int DESKTOP_HEIGHT;
	
	public static float gameOverFadeTime			= 2f;
	
	/**
	 * Active bindings, holding libGDX key codes on desktop or controller button codes on Ouya;
	 * readSettings overrides them when customControls is true, and setDefaultKeys restores them.
	 */
	public static int CUST_KEY_MENU					= Keys.ESCAPE;
	public static int CUST_KEY_CANCEL				= Keys.ESCAPE;
	public static int CUST_KEY_CONFIRM				= Keys.ENTER;
	public static int CUST_KEY_UP					= Keys.UP;
	public static int CUST_KEY_DOWN					= Keys.DOWN;
	public static int CUST_KEY_LEFT					= Keys.LEFT;
	public static int CUST_KEY_RIGHT				= Keys.RIGHT;
	public static int CUST_KEY_INSPECT				= Keys.UP;
	public static int CUST_KEY_ATTACK				= Keys.X;
	public static int CUST_KEY_JUMP					= Keys.Z;
	
	public static int CUST_KEY_WORLDMAP				= Keys.Q;
	public static int CUST_KEY_MINIMAP_DOWN			= Keys.S;
	public static int CUST_KEY_MINIMAP_RIGHT		= Keys.D;
	public static int CUST_KEY_MINIMAP_LEFT			= Keys.A;
	public static int CUST_KEY_MINIMAP_UP			= Keys.W;
	
	public static int CUST_KEY_SKILL_1				= Keys.SHIFT_LEFT;
	public static int CUST_KEY_SKILL_2				= Keys.CONTROL_LEFT;
	public static int CUST_KEY_SKILL_3				= Keys.ALT_LEFT;
	public static int CUST_KEY_SKILL_4				= Keys.SPACE;
	public static int CUST_KEY_SKILL_5				= Keys.NUM_1;
	public static int CUST_KEY_SKILL_6				= Keys.NUM_2;
	
	public static boolean fullscreen				= false;
    /**
     * Monster type ids compared against Monster.type; MON_CRYSTAL switches getDamageDone and
     * getBoltBallDamage to fixed damage values.
     */
    public static final int MON_NPC = 0, MON_SLIME = 1, MON_EYE = 2, MON_CRAB = 3, MON_RED_SLIME = 4,
    				MON_SKELE = 5, MON_TROLL = 6, MON_ZOMBIE = 7, MON_KAPPA = 8, MON_BAT = 9, MON_FROG_KING = 10,
    				MON_KAPPA_WARRIOR = 11, MON_KAPPA_MAGE = 12, MON_FROG = 13, MON_FROG2 = 14, MON_EYE2 = 15,
    				MON_KAPPA_NINJA = 16, MON_CRYSTAL = 17, MON_GOOSE = 18, MON_BLUE_SLIME = 19, MON_BABY_YETI = 20,
    				MON_GHOST = 21, MON_BABY_YETI_XMAS = 22, MON_SNOWMAN = 23, MON_BABY_YETI_WORKER = 24, MON_YETI_PILOT = 25,
    				MON_SNOWMAN_PILOT = 26, MON_YETI_BOSS = 27, MON_ROBO_EYE = 28, MON_ROBOT = 29, MON_GOBLIN = 30,
    				MON_NOFACE = 31, MON_GOBLIN_RIDER = 32, MON_GOBLIN_WITCH = 33, MON_ROBOT_SPIDER = 34,
    				MON_ROBOT_YETI = 35, MON_FIRE_SLIME = 36, MON_BROBOT = 37, MON_RED_ZOMBIE = 38, MON_VIKING_SKEL = 39,
    				MON_ROBO_BAT = 40, MON_BROBOT_SPIDER = 41, MON_ROBOT_BOSS = 42, MON_HENCHMAN = 43;
    
    /**
     * Item ids that getRandomGem draws from, one table per gem level, with each entry equally
     * likely.
     */
    public static final int[] LEVEL_1_GEMS = {100,103,300,303,500,503,700,703};
    public static final int[] LEVEL_2_GEMS = {101,104,301,304,501,504,510,701,704,710};
    public static final int[] LEVEL_3_GEMS = {102,105,302,305,502,505,511,702,705,711};
    
    public static final int NUM_SERVER_FLAGS		= 20;
    
    /**
     * Overwritten from the port key, which readSettings parses with no fallback.
     */
    public static int port = 24234;
    public static String IP;
    public static int lastPlayerCount = 0;
    public static int playerCount = 1;
    /**
     * Stays -1 until readSettings parses the maxPlayers key.
     */
    public static int maxPlayers = -1;
    
    public static FileHandle file;
    /**
     * Parsed key/value pairs from settings.ini; readSettings clears and refills it, while
     * saveSettings only makes sure it exists.
     */
    public static ObjectMap<String,String> settingsMap;
    
    public static String serverMessage = "You've joined a game. Good luck!";
    
    /**
     * Raised by readSettings after it loads new volumes; nothing in this class lowers it again.
     */
    public static boolean changeVolume;
    
    /**
     * Mirrors the value getDamageDone last returned, including the floor of 1 and the crystal
     * values 1 and 3.
     */
    public static int lastAmountOfDamageDone = 0;
    
    public static float bgmVol = 0.8f;
    public static float sfxVol = 1.0f;
    
    public static boolean notifLevel = true;
    public static boolean notifItem = true;
    public static boolean notifExp = false;
    public static boolean notifMoney = false;
    
    public static boolean customControls;
    
    public static int serverSlot = 0;
    
    public static String defaultPlayerName = "DEFAULT_NAME";
    
	public static final float networkTimeout = 8.0f;
	
	public static boolean simpleParallaxMode = false;
	public static boolean PvpEnabled = false;
    
    public static String password = "";
    
    /**
     * Holds getDamageDone's formula result before the crystal and minimum-of-1 checks.
     */
    private static int damage = 0;
    /**
     * Shared between the damage methods. getDamageDone, getBoltBallDamage and getHealAmount
     * overwrite masteryMultiplier. damageMultiplier keeps whatever the last set*Multiplier method
     * or getBoltBallDamage wrote until the next such write.
     */
    public static float masteryMultiplier = 1;
    public static float damageMultiplier = 1.0f;
    public static float magicMasteryMultiplier = 1.0f;
    
    /**
     * Set by setLocalIPAddress; it stays null if no IPv4 address is found.
     */
    public static String localIP;
    
    public static boolean showExpPercent = false;
    
    /**
     * Sums the ranks for skillID on the equipped weapon, armor, helmet and accessory, so all four
     * must be non-null. The running total lives in the byte rankCalc, so totals above 127 wrap:
     * four items with 40 ranks each give 160, which comes back as -96.
     */
    static byte addRanksFromGear(final Player p, final byte skillID)
    {
    	rankCalc = p.weapon.skillRanks[skillID];
    	rankCalc += p.armor.skillRanks[skillID];
    	rankCalc += p.helmet.skillRanks[skillID];
    	rankCalc += p.accessory.skillRanks[skillID];
    	
    	return rankCalc;
    }
    
    /**
     * Rebuilds the six hotkey labels from CUST_KEY_SKILL_1 to 6, so Hotkeys.NUM_HOTKEYS must be at
     * least 6. It must run after any binding change for the labels to match, which readSettings,
     * saveSettings and setDefaultKeys all do.
     */
    static void createHotkeyStrings()
    {
    	Hotkeys.hotkeyStrings = new String[Hotkeys.NUM_HOTKEYS];
    	Hotkeys.hotkeyStrings[0] = FriendlyKeyName.get(CUST_KEY_SKILL_1);
    	Hotkeys.hotkeyStrings[1] = FriendlyKeyName.get(CUST_KEY_SKILL_2);
    	Hotkeys.hotkeyStrings[2] = FriendlyKeyName.get(CUST_KEY_SKILL_3);
    	Hotkeys.hotkeyStrings[3] = FriendlyKeyName.get(CUST_KEY_SKILL_4);
    	Hotkeys.hotkeyStrings[4] = FriendlyKeyName.get(CUST_KEY_SKILL_5);
    	Hotkeys.hotkeyStrings[5] = FriendlyKeyName.get(CUST_KEY_SKILL_6);
    }
    
    public static int getAlchemyValue(int base)
    {
    	if (SkillReference.levels[SkillReference.ALCHEMY] > 0)
    	{
    		// The compound assignment multiplies in float and truncates back to int. At alchemy
    		// level 2 the factor is (103 + 16)/100 = 1.19, so a base of 100 becomes 119; at level
    		// 0 the base comes back unchanged.
    		base *= (103 + 8*SkillReference.levels[SkillReference.ALCHEMY])/100f;
    	}
    	
    	return base;
    }
    
    /**
     * Grows 60 per rank plus 6 per stamina point: rank 2 with stamina 10 gives 3*60 + 60 = 240.
     */
    public static int getBarrierHP(Player p, int rank)
    {
    	return (1 + rank) * 60 + (p.stamina.intValue()*6);
    }
    
    /**
     * Uses integer arithmetic evaluated left to right. For lvl 10 and vit 20: 8 + 20 + 4000/300 (=
     * 13) + 80 = 121.
     */
    private static int getBaseMaxHP(int lvl, int vit)
    {
    	return 8 + 2*lvl + lvl*vit*vit/300 + vit*4;
    }
    
    /**
     * Adds 2 percent per blacksmith level above the first: level 1 gives 0, level 4 gives 6.
     */
    public static int getBlacksmithBonusPercent()
    {
    	return (getBlacksmithLevel() - 1) * 2;
    }
    
    /**
     * Grows with the square of the level: level 3 costs 20000 + 9*1000 = 29000.
     */
    public static int getBlacksmithCost()
    {
    	int lvl = getBlacksmithLevel();
    	return 20000 + lvl*lvl*1000;
    }
    
    /**
     * The level is one more than the number of consecutive true flags starting at index 100. Flags
     * 100 and 101 true with 102 false give 3. The method returns 1 when the flags are not yet
     * initialized or when all of flags 100 to 199 are true.
     */
    public static int getBlacksmithLevel()
    {
    	if (!GlobalFlags.initialized)
    	{
    		return 1;
    	}
    	
    	for (int i = 100; i < 200; i++)
    	{
    		if (GlobalFlags.flags[i] == false)
    		{
    			return i - 99;
    		}
    	}
    	
    	return 1;
    }
    
    /**
     * Computes magic damage without getDamageDone's doubling of the attack term. It overwrites
     * both masteryMultiplier and damageMultiplier, discarding any value a set*Multiplier call left
     * behind, and it writes them even when the defender is a crystal and the result is a fixed 1.
     */
    public static int getBoltBallDamage(Player player, Actor defender, boolean crit)
    {
	    // A normal hit gets a random boost in [-0.5, 0.5), which becomes a factor in [0.9, 1.1)
	    // after the /5 below. A crit fixes the boost at 1.5, giving a factor of 1.3, and halves
	    // the defense term.
	    float critBoost = (float) (Math.random() - 0.5);
	    int critDivider = 1;
		
	    if (crit == true)
		{
	    	critBoost = 1.5f;
	    	critDivider = 2;
		}
	    
	    masteryMultiplier = 1f + SkillReference.levels[SkillReference.MAGIC_MASTERY] / 36f;	//+3% Damage per Mastery rank
	    
	    if (player.effects.timer[16] > 0)
		{
	    	// Status effect 16 adds 3 percent plus 3 per severity level on top of the mastery
	    	// bonus.
	    	masteryMultiplier += (3 + 3*player.effects.severity[16])/100f;
		}
	    // Bolt ranks from skills and gear add 1/18 each: 3 total ranks give a damage multiplier of
	    // about 1.167.
	    damageMultiplier = 1f + (SkillReference.levels[SkillReference.BOLT] + addRanksFromGear(player, SkillReference.BOLT))/18f;
	    
	    if (defender instanceof Monster)
	    {
	    	if (((Monster) defender).type == Config.MON_CRYSTAL)
		    {
		    	return 1;
		    }
	    }
	
	    // Attack term minus defense term, scaled and floored at 1. With matk 50 and wisdom 10 the
	    // attack is 20; with mdef 25 and defender wisdom 4 the defense is 4/2 = 2. A non-crit at
	    // boost 0 with both multipliers at 1 yields 18.
	    return Math.max(1, (int) ((((float) player.matk.intValue() + (float)player.effects.matkOffset.intValue())/25.0f * player.wisdom.intValue() - ((float) defender.mdef.intValue() + (float)defender.effects.mdefOffset.intValue())/25.0f * defender.wisdom.intValue() / 2f / critDivider) * (1.0f + critBoost / 5.0f) * Config.masteryMultiplier * Config.damageMultiplier));
    }
    
    public static int getCritRegenSeverity(Player p)
    {
    	// Scales with skill ranks as a percent of max HP plus the player's level, with a floor of
    	// 5. Two ranks with maxHP 200 at level 10 give 4 + 10 = 14.
    	return (int) Math.max(((float)SkillReference.levels[SkillReference.CRIT_HEAL] + addRanksFromGear(p, SkillReference.CRIT_HEAL)) * p.maxHP.intValue()/100f + p.lvl.intValue(), 5);
    }
    
    /**
     * Returns at least 1 and records every returned value in lastAmountOfDamageDone.
     * damageMultiplier is read as left by the caller's last set*Multiplier call, so callers must
     * set it first; masteryMultiplier is rebuilt here. Non-player attackers start from a mastery
     * of 1.
     */
    public static int getDamageDone(Actor attacker, Actor defender, boolean physical, boolean isCrit, boolean isSkill)
    {
		if (attacker instanceof Player)
		{
			if (physical == true)
			{
				// Weapon knowledge adds 1/36 per rank.
				masteryMultiplier = 1f + SkillReference.levels[SkillReference.WEAPON_KNOWLEDGE] / 36f;	//+3% Damage per Mastery rank
				
				if ((attacker.isAfflictedWith(23)))
				{
					// While affliction 23 is active, weapon mastery at 1/20 per rank replaces the
					// weapon-knowledge value instead of adding to it.
					masteryMultiplier = 1f + SkillReference.levels[SkillReference.WEAPON_MASTERY] / 20f;
				}
				
				if ((((Player)attacker).animation.stabPose) && isSkill == false)
				{
					// The stab bonus applies only to plain attacks, not to skills, and adds 0.3
					// plus the weapon's own stabBonus.
					masteryMultiplier += (0.3 + ((Player)attacker).weapon.stabBonus);
				}
				
				if ((((Player)attacker).weapon.subtype == Item.Subtype.DAGGER))
				{
					masteryMultiplier += SkillReference.levels[SkillReference.DAGGER_MASTERY]/18f; //+5.5% per rank
				}
			}
			else
			{
				masteryMultiplier = 1f + SkillReference.levels[SkillReference.MAGIC_MASTERY] / 36f;	//+3% Damage per Mastery rank
			}
		}
		else
		{
			masteryMultiplier = 1.0f;
		}
		
		// Defender effect 10 lowers the multiplier and attacker effect 16 raises it, each by 3
		// percent plus 3 per severity level, so both can be active at once and offset each other.
		if (defender.effects.timer[10] > 0)
		{
			masteryMultiplier -= (3 + 3*defender.effects.severity[10])/100f;
		}
		
		if (attacker.effects.timer[16] > 0)
		{
			masteryMultiplier += (3 + 3*attacker.effects.severity[16])/100f;
		}
		
	    int critDivider = 1;
	    float baseVariance = 1.0f;
		
	    // A crit uses the top of the normal variance range (1.1) and halves the defense term;
	    // other hits roll a variance between 0.9 and 1.1.
	    if (isCrit == true)
	    {
	    	critDivider = 2;
	    	baseVariance = 1.1f;
		}
	    else
	    {
	    	baseVariance = MathUtils.random(0.9f, 1.1f);
	    }
	    
	    if (physical == true)
	    {
	    	// With atk 50 and power 10 the attack term is 2*10*2 = 40. With def 25 and stamina 8
	    	// the defense term is 4, or 2 on a crit. With multipliers of 1, a variance-1 hit gives
	    	// 36 and a crit gives (40 - 2)*1.1 = 41.8, truncated to 41.
	    	damage = (int) ((((float) attacker.atk.intValue() + (float)attacker.effects.atkOffset.intValue())/25f * attacker.power.intValue() * 2f- ((float) defender.def.intValue() + (float)defender.effects.defOffset.intValue())/25f * defender.stamina.intValue() / 2f / critDivider) * baseVariance * masteryMultiplier * damageMultiplier);
	    }
	    else
	    {
			damage = (int) ((((float) attacker.matk.intValue() + (float)attacker.effects.matkOffset.intValue())/25f * attacker.wisdom.intValue() * 2f - ((float) defender.mdef.intValue() + (float)defender.effects.mdefOffset.intValue())/25f * defender.wisdom.intValue() / 2f / critDivider) * baseVariance * masteryMultiplier * damageMultiplier);
		}
	    
	  //Crystals
		if (defender instanceof Monster)
		{
		    // Crystals ignore the formula: a player holding the pick axe deals 3, and every other
		    // attacker deals 1.
		    if (((Monster) defender).type == Config.MON_CRYSTAL)
		    {
		    	if (attacker instanceof Player && ((Player)attacker).weapon.id == Item.ID_PICK_AXE)
		    	{
		    		lastAmountOfDamageDone = 3;
		    		return 3;
		    	}
		    	
		    	lastAmountOfDamageDone = 1;
		    	return 1;
		    }
		}

		// Zero or negative results, such as when defense exceeds attack or damageMultiplier is 0,
		// are raised to the minimum of 1.
		if (damage > 0)
		{
			lastAmountOfDamageDone = damage;
			return damage;
		}
		else
		{
			lastAmountOfDamageDone = 1;
			return 1;
		}
    }
    
    public static float getDamageReflectMultiplier (Player player)
    {
    	// Gives a third per counter rank: 3 total ranks give 1.0.
    	return (SkillReference.levels[SkillReference.COUNTER] + addRanksFromGear(player, SkillReference.COUNTER))/3f;
    }
    
    public static float getEPDelay(Player p)
    {
    	// Starts at 3 and drops by 1/9 per magic mastery rank and per severity level of effect 19:
    	// 9 mastery ranks with no effect give 2.
    	return 3f - SkillReference.levels[SkillReference.MAGIC_MASTERY] / 9f - p.effects.severity[19] / 9f;
    }
    
    /**
     * Returns the heal as a negative number. Gear ranks are added to the given rank first, and
     * masteryMultiplier is overwritten along the way.
     */
    public static short getHealAmount(Player p, int rank)
    {
    	Config.masteryMultiplier = 1f + SkillReference.levels[SkillReference.MAGIC_MASTERY] / 36f;	//+3% Damage per Mastery rank
    	
    	rank += addRanksFromGear(p, SkillReference.HEAL);
    	
    	// For rank 3, wisdom 10 and matk 40: 400/20 = 20, times 3/9 gives about 6.67; adding 30
    	// gives about 36.67, which becomes -36 after truncation. The cast to short wraps values
    	// outside the short range.
    	return (short) (Config.masteryMultiplier*-1f * (10*rank + ((float) p.wisdom.intValue() * p.matk.intValue() / 20f) * (rank/9f)));
    }
    
    public static float getLeapAmount(Player p)
    {
    	// Starts at 2.2 and adds 1/6 per total rank: 3 ranks give 2.7.
    	return 2.2f + ((SkillReference.levels[SkillReference.LEAP] + addRanksFromGear(p, SkillReference.LEAP))/6f);
    }
    
    public static int getLeechAmount(Player p)
    {
    	// Integer division, plus 1: maxHP 200 with 5 total ranks gives 200/25 + 1 = 9.
    	return p.maxHP.intValue()/(30-SkillReference.levels[SkillReference.LEECH]-addRanksFromGear(p, SkillReference.LEECH)) + 1;
    }
    
    /**
     * Without a player, only the base formula is used. Without loaded skill levels, the result is
     * twice the base. Otherwise each counter rank from skills and gear adds 1/45 of the base: a
     * base of 121 with 3 ranks gives 121 + 8.07, truncated to 129.
     */
    public static int getMaxHP(int lvl, int vit, Player p)
    {
    	if (p == null)
    	{
    		return getBaseMaxHP(lvl, vit);
    	}
    	
    	if (SkillReference.levels == null)
    	{
    		return getBaseMaxHP(lvl, vit) + getBaseMaxHP(lvl, vit);
    	}
    	
    	return (int) (getBaseMaxHP(lvl, vit) + ((float)getBaseMaxHP(lvl, vit)) * (SkillReference.levels[SkillReference.COUNTER] + addRanksFromGear(p, SkillReference.COUNTER))/45f);
    }
    /**
     * Unwraps the SecureInt values and delegates to the int overload.
     */
    public static int getMaxHP(SecureInt lvl, SecureInt vit, Player p)
    {
    	return getMaxHP(lvl.intValue(), vit.intValue(), p);
    }
    
    public static int getMoneyAttackCost(Player player)
    {
    	// Costs 100 per total rank, so 0 ranks cost nothing.
    	return 100 * (SkillReference.levels[SkillReference.MONEY_ATTACK] + addRanksFromGear(player, SkillReference.MONEY_ATTACK));
    }
    
    public static int getNextLvl(int lvl)
    {
        // Grows exponentially: level 0 needs 15, and level 10 needs 15*1.15^10 + 50, about 110.7,
        // truncated to 110.
        return (int) (15*Math.pow(1.15,lvl)+(5*lvl));
    }
    
    /**
     * MathUtils.random(int, int) includes both bounds, so every table index can be picked. Gem
     * levels other than 2 and 3 fall back to the level 1 table.
     */
    public static Item getRandomGem(int gemLevel)
    {
    	switch(gemLevel)
    	{
    	case 1:
    		return new Item(LEVEL_1_GEMS[MathUtils.random(0, LEVEL_1_GEMS.length-1)]);
    	case 2:
    		return new Item(LEVEL_2_GEMS[MathUtils.random(0, LEVEL_2_GEMS.length-1)]);
    	case 3:
    		return new Item(LEVEL_3_GEMS[MathUtils.random(0, LEVEL_3_GEMS.length-1)]);
    	default:
    		return new Item(LEVEL_1_GEMS[MathUtils.random(0, LEVEL_1_GEMS.length-1)]);
    	}
    }
    
    public static int getRegenAmount(Player player)
    {
    	// Heals 1 percent of max HP per total rank, plus 1: 5 ranks with maxHP 200 give 11.
    	return (int) ( (SkillReference.levels[SkillReference.REGENERATE] + addRanksFromGear(player, SkillReference.REGENERATE)) / 100f * player.maxHP.intValue() + 1f);
    }
    
    public static int getTripleStrikeDamage(Actor attacker, Actor defender)
    {
        // A physical non-crit skill hit, so the stab bonus is skipped. The result is scaled by 0.4
        // plus 1/18 per learned rank, with gear ranks not counted. lastAmountOfDamageDone keeps
        // the unscaled value from getDamageDone, and damageMultiplier must already be set.
        return (int) (getDamageDone(attacker, defender, true, false, true) * (0.4f + SkillReference.levels[SkillReference.TRIPLE_STRIKE] / 18f));
    }
    
    public static float getTripleStrikeDuration(Player player)
    {
    	// Starts at 2 and adds 1/18 per learned rank, without gear ranks.
    	return 2f + SkillReference.levels[SkillReference.TRIPLE_STRIKE] / 18f;
    }
    
    public static float getWhirlDuration(Player p)
    {
    	// Adds 0.2 per total rank on a base of 0.2: 4 ranks give 1.0.
    	return (SkillReference.levels[SkillReference.WHIRLWIND] + addRanksFromGear(p, SkillReference.WHIRLWIND)) * 0.2f + 0.2f;
    }
    
    public static boolean isCrit(Player player)
    {
		// The roll is an integer from 0 to 99, so a total crit of 25 succeeds on 25 of the 100
		// values. A total of 0 or less never crits, and 100 or more always does.
		if ((player.crit.intValue() + player.effects.critOffset.intValue()) > MathUtils.random(0, 99))
		{
			return true;
		}
		
		return false;
	}
	
    /**
     * Loads settings.ini into settingsMap and then into the static fields, or writes a default
     * file when it is missing. The port, maxPlayers and both volume keys are parsed without
     * checks, so a missing or malformed value throws before any controls are applied. Boolean keys
     * that are absent read as false.
     */
    public static void readSettings()
    {
		// Both halves test the same file, so the branch depends only on whether settings.ini
		// exists.
		if (Device.id == Device.DESKTOP && (FileManager.local("settings.ini").exists())
		|| (Device.id != Device.DESKTOP && (FileManager.local("settings.ini").exists())))
		{
			if (settingsMap != null)
			{
				settingsMap.clear();
			}
			else
			{
				settingsMap = new ObjectMap<String,String>();
			}
			
			String settingsData = FileManager.local("settings.ini").readString();
			// Splits on the newline and strips any carriage return below, so files written with
			// either line separator parse the same.
			String[] subdata = settingsData.split("\n");
			// Loop through all elements.
			for(int i = 0; i < subdata.length; i++)
			{
				if (subdata[i].contains("="))
				{
					String[] pair = subdata[i].split("=");
					
					// Only lines with exactly one '=' and a non-empty value are kept: "key="
					// splits to one part, and a value containing '=' splits to three or more.
					// Comment lines without '=' are ignored, and a repeated key keeps its last
					// value.
					if (pair.length == 2)
					{
						String key = pair[0];
						
						String value = pair[1].replace("\n", "").replace("\r", "");
						settingsMap.put(key, value);
					}
				}
			}
			
			// Store settings in the Config class.
			port = Integer.parseInt(settingsMap.get("port"));
			
			if (settingsMap.containsKey("fullscreen"))
			{
				fullscreen = Boolean.parseBoolean(settingsMap.get("fullscreen"));
			}
			
			notifExp = Boolean.parseBoolean(settingsMap.get("showExp"));
			notifMoney = Boolean.parseBoolean(settingsMap.get("showMoney"));
			notifItem = Boolean.parseBoolean(settingsMap.get("showItem"));
			notifLevel = Boolean.parseBoolean(settingsMap.get("showLevelUp"));
			maxPlayers = Integer.parseInt(settingsMap.get("maxPlayers"));
			// Volumes are clamped to the range 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
			sfxVol = Float.parseFloat(settingsMap.get("soundVolume"));
			if (sfxVol > 1.0f)	{	sfxVol = 1.0f;	}
			if (sfxVol < 0.0f)	{	sfxVol = 0.0f;	}
			bgmVol = Float.parseFloat(settingsMap.get("musicVolume"));
			if (bgmVol > 1.0f) {	bgmVol = 1.0f;	}
			if (bgmVol < 0.0f) {	bgmVol = 0.0f;	}
			
			changeVolume = true;
			
			if ((settingsMap.containsKey("lastIP")) && (settingsMap.get("lastIP").length() > 0))
			{
				lastIP = settingsMap.get("lastIP");
			}
			
			if (settingsMap.containsKey("simpleParallax"))
			{
				simpleParallaxMode = Boolean.parseBoolean(settingsMap.get("simpleParallax"));
			}
			
			if (settingsMap.containsKey("password"))
			{
				password = settingsMap.get("password");
			}
			
			if ((settingsMap.containsKey("password")) && (settingsMap.get("password").equals("tubtub")))
			{
				consoleCommands = true;
			}
			else
			{
				consoleCommands = false;
			}
			
			// Check to see if fullscreen has changed.
			if (serverConsoleMode == false && Device.id == Device.DESKTOP)
			{
				// Fullscreen uses the monitor's native mode; windowed mode uses DESKTOP_WIDTH and
				// DESKTOP_HEIGHT, so those must be set first. Server console mode and non-desktop
				// devices skip this step.
				if (fullscreen == true)
				{
					Gdx.graphics.setDisplayMode(Gdx.graphics.getDesktopDisplayMode().width, Gdx.graphics.getDesktopDisplayMode().height, fullscreen);
				}
				else
				{
					Gdx.graphics.setDisplayMode(DESKTOP_WIDTH, DESKTOP_HEIGHT, fullscreen);
				}
			
			}
			
			try
			{
				// Acts as a format check. A missing or non-numeric attack key rewrites the file
				// from the current fields and returns early, so the bindings below are not loaded.
				// The settings already applied above stay in effect.
				Integer.parseInt(settingsMap.get("attack"));
			}
			catch (NumberFormatException nfe)
			{
				Log.info("Resetting settings file!");
				saveSettings();
				return;
			}
			
			//Custom Controls?
			if (settingsMap.containsKey("customControls"))
			{
				// When the key is absent, customControls keeps its previous value.
				customControls = Boolean.parseBoolean(settingsMap.get("customControls"));
			}
			
			if (customControls == true)
			{
				// Each binding changes only if its key is present. Only the attack key was checked
				// above, so a non-numeric value for any other key throws here.
				if (settingsMap.containsKey("attack")) CUST_KEY_ATTACK = Integer.valueOf(settingsMap.get("attack")); 
				if (settingsMap.containsKey("jump")) CUST_KEY_JUMP = Integer.valueOf(settingsMap.get("jump"));
				if (settingsMap.containsKey("up")) CUST_KEY_UP = Integer.valueOf(settingsMap.get("up"));
				if (settingsMap.containsKey("down")) CUST_KEY_DOWN = Integer.valueOf(settingsMap.get("down"));
				if (settingsMap.containsKey("left")) CUST_KEY_LEFT = Integer.valueOf(settingsMap.get("left"));
				if (settingsMap.containsKey("right")) CUST_KEY_RIGHT = Integer.valueOf(settingsMap.get("right"));
				if (settingsMap.containsKey("inspect")) CUST_KEY_INSPECT = Integer.valueOf(settingsMap.get("inspect"));
				if (settingsMap.containsKey("confirm")) CUST_KEY_CONFIRM = Integer.valueOf(settingsMap.get("confirm"));
				if (settingsMap.containsKey("cancel")) CUST_KEY_CANCEL = Integer.valueOf(settingsMap.get("cancel"));
				if (settingsMap.containsKey("menu")) CUST_KEY_MENU = Integer.valueOf(settingsMap.get("menu"));
				
				if (settingsMap.containsKey("hotkey1")) CUST_KEY_SKILL_1 = Integer.valueOf(settingsMap.get("hotkey1"));
				if (settingsMap.containsKey("hotkey2")) CUST_KEY_SKILL_2 = Integer.valueOf(settingsMap.get("hotkey2")); 
				if (settingsMap.containsKey("hotkey3")) CUST_KEY_SKILL_3 = Integer.valueOf(settingsMap.get("hotkey3"));
				if (settingsMap.containsKey("hotkey4")) CUST_KEY_SKILL_4 = Integer.valueOf(settingsMap.get("hotkey4"));
				if (settingsMap.containsKey("hotkey5")) CUST_KEY_SKILL_5 = Integer.valueOf(settingsMap.get("hotkey5"));
				if (settingsMap.containsKey("hotkey6")) CUST_KEY_SKILL_6 = Integer.valueOf(settingsMap.get("hotkey6"));
				
				if (settingsMap.containsKey("minimap_down")) CUST_KEY_MINIMAP_DOWN = Integer.valueOf(settingsMap.get("minimap_down"));
				if (settingsMap.containsKey("minimap_right")) CUST_KEY_MINIMAP_RIGHT = Integer.valueOf(settingsMap.get("minimap_right"));
				if (settingsMap.containsKey("minimap_left")) CUST_KEY_MINIMAP_LEFT = Integer.valueOf(settingsMap.get("minimap_left"));
				if (settingsMap.containsKey("minimap_up")) CUST_KEY_MINIMAP_UP = Integer.valueOf(settingsMap.get("minimap_up"));
				if (settingsMap.containsKey("worldmap")) CUST_KEY_WORLDMAP = Integer.valueOf(settingsMap.get("worldmap"));
			}
			else
			{
				// Without custom controls, the bindings are reset to the device defaults; this
				// also clears customControls.
				setDefaultKeys();
			}
			
			createHotkeyStrings();
		}
		else
		{
			// Save default settings file.
			saveSettings();
		}
		
    }
	
	/**
	 * Overwrites settings.ini using the platform line separator, then makes sure settingsMap
	 * exists and rebuilds the hotkey labels. On desktop it writes the current bindings. On other
	 * devices it writes fixed controller codes, which leaves the in-memory bindings unchanged.
	 */
	public static void saveSettings()
	{
		Log.info("Saving settings");
		String settingsFile;
		
		if (Device.id == Device.DESKTOP)
		{
			
			// The four notification keys are always written as true, whatever notifExp,
			// notifMoney, notifItem and notifLevel currently hold; the map editor lines are fixed
			// too.
			settingsFile = "# This is an auto-generated settings file for Heroes of Umbra"
					+ System.getProperty("line.separator")
					+ "# You can modify this file and press F2 in-game to reload your settings."
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# If something goes terribly wrong, just delete this file to automatically create a new one."
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Network Settings"
					+ System.getProperty("line.separator")
					+ "lastIP=" + lastIP
					+ System.getProperty("line.separator")
					+ "port=" + port
					+ System.getProperty("line.separator")
					+ "password=" + password
					+ System.getProperty("line.separator")
					+ "maxPlayers=" + maxPlayers
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Graphics Settings"
					+ System.getProperty("line.separator")
					+ "fullscreen=" + fullscreen
					+ System.getProperty("line.separator")
					+ "simpleParallax=" + simpleParallaxMode
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Notification Options"
					+ System.getProperty("line.separator")
					+ "showExp=true"
					+ System.getProperty("line.separator")
					+ "showMoney=true"
					+ System.getProperty("line.separator")
					+ "showItem=true"
					+ System.getProperty("line.separator")
					+ "showLevelUp=true"
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Audio Options"
					+ System.getProperty("line.separator")
					+ "musicVolume=" + bgmVol
					+ System.getProperty("line.separator")
					+ "soundVolume=" + sfxVol
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Control Options"
					+ System.getProperty("line.separator")
					+ "customControls=" + customControls
					+ System.getProperty("line.separator")
					+ "left=" + CUST_KEY_LEFT
					+ System.getProperty("line.separator")
					+ "right=" + CUST_KEY_RIGHT
					+ System.getProperty("line.separator")
					+ "up=" + CUST_KEY_UP
					+ System.getProperty("line.separator")
					+ "down=" + CUST_KEY_DOWN
					+ System.getProperty("line.separator")
					+ "attack=" + CUST_KEY_ATTACK
					+ System.getProperty("line.separator")
					+ "jump=" + CUST_KEY_JUMP
					+ System.getProperty("line.separator")
					+ "inspect=" + CUST_KEY_INSPECT
					+ System.getProperty("line.separator")
					+ "cancel=" + CUST_KEY_CANCEL
					+ System.getProperty("line.separator")
					+ "confirm=" + CUST_KEY_CONFIRM
					+ System.getProperty("line.separator")
					+ "menu=" + CUST_KEY_MENU
					+ System.getProperty("line.separator")
					+ "hotkey1=" + CUST_KEY_SKILL_1
					+ System.getProperty("line.separator")
					+ "hotkey2=" + CUST_KEY_SKILL_2
					+ System.getProperty("line.separator")
					+ "hotkey3=" + CUST_KEY_SKILL_3
					+ System.getProperty("line.separator")
					+ "hotkey4=" + CUST_KEY_SKILL_4
					+ System.getProperty("line.separator")
					+ "hotkey5=" + CUST_KEY_SKILL_5
					+ System.getProperty("line.separator")
					+ "hotkey6=" + CUST_KEY_SKILL_6
					+ System.getProperty("line.separator")
					+ "worldmap=" + CUST_KEY_WORLDMAP
					+ System.getProperty("line.separator")
					+ "minimap_down=" + CUST_KEY_MINIMAP_DOWN
					+ System.getProperty("line.separator")
					+ "minimap_right=" + CUST_KEY_MINIMAP_RIGHT
					+ System.getProperty("line.separator")
					+ "minimap_left=" + CUST_KEY_MINIMAP_LEFT
					+ System.getProperty("line.separator")
					+ "minimap_up=" + CUST_KEY_MINIMAP_UP
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# In-game Map Editor Settings"
					+ System.getProperty("line.separator")
					+ "mapname=custom.tmx"
					+ System.getProperty("line.separator")
					+ "mapdata=custom.ctd";
			
			file = FileManager.local("settings.ini");
			file.writeString(settingsFile, false);
			
		}
		
		if (Device.id != Device.DESKTOP)
		{
			// Non-desktop files always record fullscreen as false. The controls section uses Ouya
			// button codes, with 10 for the world map and minimap keys.
			settingsFile = "# This is an auto-generated settings file for Heroes of Umbra"
					+ System.getProperty("line.separator")
					+ "# You can modify this file and press F2 in-game to reload your settings."
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# If something goes terribly wrong, just delete this file to automatically create a new one."
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Network Settings"
					+ System.getProperty("line.separator")
					+ "lastIP=" + lastIP
					+ System.getProperty("line.separator")
					+ "port=" + port
					+ System.getProperty("line.separator")
					+ "password=" + password
					+ System.getProperty("line.separator")
					+ "maxPlayers=" + maxPlayers
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Graphics Settings"
					+ System.getProperty("line.separator")
					+ "simpleParallax=" + simpleParallaxMode
					+ System.getProperty("line.separator")
					+ "fullscreen=false"
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Notification Options"
					+ System.getProperty("line.separator")
					+ "showExp=true"
					+ System.getProperty("line.separator")
					+ "showMoney=true"
					+ System.getProperty("line.separator")
					+ "showItem=true"
					+ System.getProperty("line.separator")
					+ "showLevelUp=true"
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Audio Options"
					+ System.getProperty("line.separator")
					+ "musicVolume=" + bgmVol
					+ System.getProperty("line.separator")
					+ "soundVolume=" + sfxVol
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# Control Options"
					+ System.getProperty("line.separator")
					+ "customControls=" + customControls
					+ System.getProperty("line.separator")
					+ "left=" + Ouya.BUTTON_DPAD_LEFT
					+ System.getProperty("line.separator")
					+ "right=" + Ouya.BUTTON_DPAD_RIGHT
					+ System.getProperty("line.separator")
					+ "up=" + Ouya.BUTTON_DPAD_UP
					+ System.getProperty("line.separator")
					+ "down=" + Ouya.BUTTON_DPAD_DOWN
					+ System.getProperty("line.separator")
					+ "attack=" + Ouya.BUTTON_U
					+ System.getProperty("line.separator")
					+ "jump=" + Ouya.BUTTON_O
					+ System.getProperty("line.separator")
					+ "inspect=" + Ouya.BUTTON_DPAD_UP
					+ System.getProperty("line.separator")
					+ "cancel=" + Ouya.BUTTON_A
					+ System.getProperty("line.separator")
					+ "confirm=" + Ouya.BUTTON_O
					+ System.getProperty("line.separator")
					+ "menu=" + Ouya.BUTTON_Y
					+ System.getProperty("line.separator")
					+ "hotkey1=" + Ouya.BUTTON_L2
					+ System.getProperty("line.separator")
					+ "hotkey2=" + Ouya.BUTTON_L1
					+ System.getProperty("line.separator")
					+ "hotkey3=" + Ouya.BUTTON_R1
					+ System.getProperty("line.separator")
					+ "hotkey4=" + Ouya.BUTTON_R2
					+ System.getProperty("line.separator")
					+ "hotkey5=" + Ouya.BUTTON_L3
					+ System.getProperty("line.separator")
					+ "hotkey6=" + Ouya.BUTTON_R3
					+ System.getProperty("line.separator")
					+ "worldmap=10"
					+ System.getProperty("line.separator")
					+ "minimap_down=10"
					+ System.getProperty("line.separator")
					+ "minimap_right=10"
					+ System.getProperty("line.separator")
					+ "minimap_left=10"
					+ System.getProperty("line.separator")
					+ "minimap_up=10"
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "# In-game Map Editor Settings"
					+ System.getProperty("line.separator")
					+ "mapname=custom.tmx"
					+ System.getProperty("line.separator")
					+ "mapdata=custom.ctd";
			
			file = Gdx.files.local("settings.ini");
			file.writeString(settingsFile, false);
		}
		
		// Only creates settingsMap when it is missing; the values just written are not loaded into
		// it.
		if (settingsMap == null)
		{
			settingsMap = new ObjectMap<String,String>();
		}
		
		createHotkeyStrings();
	}
    
    public static void setBackstabMultiplier(Player player, Actor monster)
	{
		// Backstab ranks from skills and gear add a quarter each, and improved-backstab ranks a
		// sixteenth each. The multiplier doubles when both actors face the same way and the
		// player's center is behind the monster's center: backstab 2 and improved 4 give 1.75, or
		// 3.5 from behind.
		damageMultiplier = 1f + (SkillReference.levels[SkillReference.BACKSTAB] + SkillReference.levels[SkillReference.IMPROVED_BACKSTAB]/4f + addRanksFromGear(player, SkillReference.BACKSTAB))/4f;
		
		// Double damage when hitting the monster from behind
		if ((player.facingLeft == true && monster.facingLeft == true) && (player.bounds.x + (player.bounds.width / 2.0f) > monster.bounds.x + (monster.bounds.width / 2)))
		{	damageMultiplier *= 2f;	}
		else if ((player.facingLeft == false && monster.facingLeft == false) && (player.bounds.x + (player.bounds.width / 2.0f) < monster.bounds.x + (monster.bounds.width / 2)))
		{	damageMultiplier *= 2f;	}
	}
    
    public static void setBigAttackMultiplier(Player p)	//+1 damage multiplier per rank base 5
    {
    	damageMultiplier = (5f) + SkillReference.levels[SkillReference.BIG_ATTACK] + addRanksFromGear(p, SkillReference.BIG_ATTACK);
    }
    
    public static void setBoltMultiplier(Player p)	// +0.25x per rank, base 1.5
    {
    	// getBoltBallDamage writes its own damageMultiplier, so a value set here does not survive
    	// a later call to it.
    	damageMultiplier = 1.5f + (SkillReference.levels[SkillReference.BOLT] + addRanksFromGear(p, SkillReference.BOLT))/4f;
    }
    
    public static void setCombustionMultiplier()
    {
    	// Counts only learned combustion ranks, not gear: 2 ranks give 4.5.
    	damageMultiplier = 3.5f + SkillReference.levels[SkillReference.COMBUSTION]/2f;
    }
	
	/**
	 * Always clears customControls and rebuilds the hotkey labels. Only Ouya and desktop get new
	 * bindings; on any other device the current bindings are left as they are.
	 */
	public static void setDefaultKeys()
	{
		Config.customControls = false;
		
		if (Device.id == Device.OUYA) // Ouya
		{
			Config.CUST_KEY_LEFT = Ouya.BUTTON_DPAD_LEFT;
			Config.CUST_KEY_RIGHT = Ouya.BUTTON_DPAD_RIGHT;
			Config.CUST_KEY_UP = Ouya.BUTTON_DPAD_UP;
			Config.CUST_KEY_DOWN = Ouya.BUTTON_DPAD_DOWN;
			
			Config.CUST_KEY_ATTACK = Ouya.BUTTON_U;
			Config.CUST_KEY_JUMP = Ouya.BUTTON_O;
			Config.CUST_KEY_INSPECT = Ouya.BUTTON_DPAD_UP;
			Config.CUST_KEY_CONFIRM = Ouya.BUTTON_O;
			Config.CUST_KEY_CANCEL = Ouya.BUTTON_A;
			Config.CUST_KEY_MENU = Ouya.BUTTON_Y;
			  
			Config.CUST_KEY_SKILL_1 = Ouya.BUTTON_L1;
			Config.CUST_KEY_SKILL_2 = Ouya.BUTTON_L2;
			Config.CUST_KEY_SKILL_3 = Ouya.BUTTON_R1;
			Config.CUST_KEY_SKILL_4 = Ouya.BUTTON_R2;
			Config.CUST_KEY_SKILL_5 = Ouya.BUTTON_L3;
			Config.CUST_KEY_SKILL_6 = Ouya.BUTTON_R3;
			
			// The world map shares the right-stick button with skill 6, and the Ouya branch leaves
			// the minimap bindings unchanged.
			CUST_KEY_WORLDMAP = Ouya.BUTTON_R3;
		}

		else if (Device.id == Device.DESKTOP) // Desktop
		{
			// These match the field initializers, so on desktop a reset restores the startup
			// layout.
			Config.CUST_KEY_DOWN = Keys.DOWN;
			Config.CUST_KEY_LEFT = Keys.LEFT;
			Config.CUST_KEY_UP = Keys.UP;
			Config.CUST_KEY_RIGHT = Keys.RIGHT;
			
			Config.CUST_KEY_JUMP = Keys.Z;
			Config.CUST_KEY_ATTACK = Keys.X;
			Config.CUST_KEY_MENU = Keys.ESCAPE;
			Config.CUST_KEY_WORLDMAP = Keys.Q;
			Config.CUST_KEY_CANCEL = Keys.ESCAPE;
			Config.CUST_KEY_CONFIRM = Keys.ENTER;
			
			Config.CUST_KEY_MINIMAP_DOWN = Keys.S;
			Config.CUST_KEY_MINIMAP_LEFT = Keys.A;
			Config.CUST_KEY_MINIMAP_RIGHT = Keys.D;
			Config.CUST_KEY_MINIMAP_UP = Keys.W;
			
			Config.CUST_KEY_INSPECT = Keys.UP;
			
			Config.CUST_KEY_SKILL_1 = Keys.SHIFT_LEFT;
			Config.CUST_KEY_SKILL_2 = Keys.CONTROL_LEFT;
			Config.CUST_KEY_SKILL_3 = Keys.ALT_LEFT;
			Config.CUST_KEY_SKILL_4 = Keys.SPACE;
			Config.CUST_KEY_SKILL_5 = Keys.NUM_1;
			Config.CUST_KEY_SKILL_6 = Keys.NUM_2;
		}
		
		createHotkeyStrings();
	}
	
	public static void setEarthquakeMultiplier(Player p)
	{
	    // Adds a sixth per total rank: 3 ranks give 1.5.
	    Config.damageMultiplier = 1f + (SkillReference.levels[SkillReference.EARTHQUAKE] + addRanksFromGear(p, SkillReference.EARTHQUAKE))/6f;
	}
	
	public static void setFireballMultiplier(Player p)
	{
		// Starts at 0.8 and adds 1/4.5 per total rank: 2 ranks give about 1.24.
		damageMultiplier = 0.8f + (SkillReference.levels[SkillReference.FIREBALL] + addRanksFromGear(p, SkillReference.FIREBALL))/4.5f;
	}
	
	public static void setFreezeMultiplier()
	{
		// Counts only learned freeze ranks: 5 ranks give 2.
		damageMultiplier = 1f + SkillReference.levels[SkillReference.FREEZE]/5f;
	}
	
	public static void setLeapDamageMultiplier()
	{
		// Counts only learned leap ranks: 5 ranks give 1.0.
		damageMultiplier = 0.5f + (SkillReference.levels[SkillReference.LEAP])/10f;
	}
	
	/**
	 * Scans the network interfaces for IPv4 addresses and stores the last one found in localIP, so
	 * with several qualifying interfaces the last one enumerated wins. If none qualifies, localIP
	 * keeps its previous value.
	 */
	public static void setLocalIPAddress() 
	{
    	try {
    		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

    		while( interfaces.hasMoreElements() ) 
    		{
    			NetworkInterface current = interfaces.nextElement();
    			// Interfaces that are down, loopback or virtual are skipped before their addresses
    			// are read.
    			if( !current.isUp() || current.isLoopback() || current.isVirtual() ) 
    			{
    				continue;
    			}
    			Enumeration<InetAddress> addresses = current.getInetAddresses();
    			while(addresses.hasMoreElements() ) 
    			{
    				InetAddress current_addr = addresses.nextElement();
    				if( current_addr.isLoopbackAddress() ) 
    				{
    					continue;
    				}
    				if( current_addr instanceof Inet4Address ) 
    				{
    					localIP = current_addr.getHostAddress();
    				}
    			}
    		}
		} 
    	catch (SocketException e) 
    	{
    		// A SocketException stops the whole scan; localIP keeps any address assigned before
    		// the failure.
    		System.out.println("Couldn't discover local IP address");
    	}
    }
	
	public static void setMoneyAttackMultiplier(Player player, long money)
	{
		// Starts at 4 and adds 1.5 per total rank: 2 ranks give 7.
		damageMultiplier = 4f + 1.5f*(SkillReference.levels[SkillReference.MONEY_ATTACK] + addRanksFromGear(player, SkillReference.MONEY_ATTACK));
		
		// With no money the multiplier is 0, so getDamageDone's formula yields 0 and the hit is
		// raised to the minimum of 1, or the crystal value.
		if (money <= 0)
		{
			damageMultiplier = 0f;
		}
	}
	
	public static void setStealMultiplier(Player player)
	{
	    // Adds a ninth per total rank: 3 ranks give about 1.33.
	    Config.damageMultiplier = 1f + (SkillReference.levels[SkillReference.STEAL] + addRanksFromGear(player, SkillReference.STEAL))/9f;
	}
	
	public static void setThrowMultiplier(Player player)
	{
	    // Starts at 1.3 and adds a tenth per total rank: 2 ranks give 1.5.
	    Config.damageMultiplier = 1.3f + (SkillReference.levels[SkillReference.THROW] + addRanksFromGear(player, SkillReference.THROW))/10f;
	}
	
	public static void setWhirlMultiplier(Player p)
	{
	    // Starts at 0.4 and adds 1/18 per total rank: 9 ranks give 0.9.
	    Config.damageMultiplier = 0.4f + (SkillReference.levels[SkillReference.WHIRLWIND] + addRanksFromGear(p, SkillReference.WHIRLWIND))/18f;
	}
    
    public static void setWoundMultiplier(Player p)
    {
    	// Starts at 1.25 and adds a quarter per total rank: 3 ranks give 2.0.
    	damageMultiplier = 1.25f + (SkillReference.levels[SkillReference.WOUND] + addRanksFromGear(p, SkillReference.WOUND)) / 4f;
    }
    
    /**
     * Cubic ease curve 3x² - 2x³ that maps 0 to 0, 0.5 to 0.5 and 1 to 1. The input is not
     * clamped, so values outside 0 to 1 give results outside that range.
     */
    public static float smoothstep(float x) {
        return x * x * (3 - 2 * x);
    }
    
    public static void unusedSaveSettings()
	{		
		if (Gdx.files.local("settings.ini").exists())
		{
			String settingsFile = Gdx.files.local("settings.ini").readString();
			String[] subdata = settingsFile.split(System.getProperty("line.separator"));
			
			String key = "";
			
			// Loop through all elements.
			for(int i = 0; i < subdata.length; i++)
			{
				// Parse subdata.
				if (subdata[i].contains("="))
				{
					key = subdata[i].split("=")[0];
				}
				
				if (key.equals("lastIP"))
				{
					subdata[i] = "lastIP="+lastIP;
				}
			}
			
			String finalized = new String();
			for (int i = 0; i < subdata.length; i++)
			{
				finalized += subdata[i] + (System.getProperty("line.separator"));
			}
			
			file = Gdx.files.local("settings.ini");
			file.writeString(finalized, false);
		}
	}
}
