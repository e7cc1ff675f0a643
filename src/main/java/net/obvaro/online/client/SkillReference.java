/*
 * A lazily built static table of 36 skills split into three trees of twelve: physical 1–12,
 * magical 13–24 and agile 25–36. init fills parallel arrays indexed directly by skill id, with
 * index 0 unused. Most getters call init first and bounds-check the id. addSkillPoint raises a
 * level and recounts the per-tree point totals, which getCurrentTier compares against
 * pointsRequiredToNextTier to decide which tiers are unlocked.
 */
package net.obvaro.online.client;

public class SkillReference {

	/**
	 * Every per-skill array is sized NUM_SKILLS + 1 so a skill id can be used as the index without
	 * subtracting one.
	 */
	public static final byte NUM_SKILLS = 36;
	
	public static final byte WOUND = 1;
	public static final byte LEAP = 2;
	public static final byte WEAPON_KNOWLEDGE = 3;
	public static final byte REGENERATE = 4;
	public static final byte THROW = 5;
	public static final byte COUNTER = 6;
	public static final byte LEECH = 7;
	public static final byte BERSERK = 8;
	public static final byte EARTHQUAKE = 9;
	public static final byte WHIRLWIND = 10;
	public static final byte BIG_ATTACK = 11;
	public static final byte WEAPON_MASTERY = 12;
	
	public static final byte FIREBALL = 13;
	public static final byte HEAL = 14;
	public static final byte MAGIC_MASTERY = 15;
	public static final byte BOLT = 16;
	public static final byte SHIELD = 17;
	public static final byte ALCHEMY = 18;
	public static final byte FREEZE = 19;
	public static final byte POWER = 20;
	public static final byte BARRIER = 21;
	public static final byte COMBUSTION = 22;
	public static final byte HASTE = 23;
	public static final byte SLOW = 24;
	
	public static final byte DAGGER_MASTERY = 25;
	public static final byte STEAL = 26;
	public static final byte CRIT_HEAL = 27;
	public static final byte HIDE = 28;
	public static final byte BACKSTAB = 29;
	public static final byte CRIT_MASTERY = 30;
	public static final byte ENVENOM_BUFF = 31;
	public static final byte TRIPLE_STRIKE = 32;
	public static final byte HAGGLE = 33;
	public static final byte MONEY_BUFF = 34;
	public static final byte IMPROVED_BACKSTAB = 35;
	public static final byte MONEY_ATTACK = 36;
	
	/* 3 Skill Trees */
	public static final byte PHYSICAL = 0;
	public static final byte MAGICAL = 1;
	public static final byte AGILE = 2;
	
	/**
	 * Cumulative points needed in one tree. getCurrentTier reaches tier t once the tree holds at
	 * least entry t - 1, so entry 0 is never read by it.
	 */
	public static final byte[] pointsRequiredToNextTier = {0, 10, 30, 50};
	
	public static String[] names;
	public static String[] descriptions;
	public static boolean[] isActive;
	public static boolean[] isInstant;
	public static byte[] tiers;
	public static byte[] costs;
	public static byte[] levels;
	public static byte[] visualIDs;
	/**
	 * Sum of levels per tree, indexed by PHYSICAL, MAGICAL and AGILE; tallyPointsPutIn rebuilds
	 * it.
	 */
	public static int[] pointsPutIn;
	
	/**
	 * Stops init from reallocating the arrays, which would wipe every level back to 0.
	 */
	private static boolean initialized = false;
	
	public static void init() {
		if (!initialized) {
			names = new String[NUM_SKILLS + 1];
			descriptions = new String[NUM_SKILLS + 1];
			isActive = new boolean[NUM_SKILLS + 1];
			isInstant = new boolean[NUM_SKILLS + 1];
			tiers = new byte[NUM_SKILLS + 1];
			costs = new byte[NUM_SKILLS + 1];
			levels = new byte[NUM_SKILLS + 1];
			visualIDs = new byte[NUM_SKILLS + 1];
			pointsPutIn = new int[3];
			pointsPutIn[PHYSICAL] = 0;
			pointsPutIn[MAGICAL] = 0;
			pointsPutIn[AGILE] = 0;
			
			// Physical Skills
			add(WOUND, "Strike", "Deals heavy damage!", true, 1, 1, false, 2);
			add(LEAP, "Leap", "Jump forward in a burst of speed.", true, 1, 1, true, 4);
			add(WEAPON_KNOWLEDGE, "Weapon Knowledge", "Increases damage of attacks.", false, 1, 0, false, 1);
			add(REGENERATE, "Regenerate", "Slowly regenerate HP over time.", false, 1, 0, false, 1);
			add(THROW, "Weapon Toss", "Throw your weapon like a boomerang.", true, 2, 2, false, 5);
			add(COUNTER, "Counter", "Counter physical damage/increase max HP.", false, 2, 0, false, 1);
			add(LEECH, "Leech", "Attacks temporarily recover some HP.", true, 2, 4, false, 6);
			add(BERSERK, "Berserk", "Temporarily boosts atk/crit.", true, 3, 5, false, 14);
			add(EARTHQUAKE, "Earthquake", "While midair, crash down on enemies.", true, 3, 3, true, 15);
			add(WHIRLWIND, "Cyclone", "Damages enemies/increases defense briefly.", true, 3, 2, true, 16);
			add(BIG_ATTACK, "Blitz", "Charge forward, dealing massive damage.", true, 4, 6, false, 19);
			add(WEAPON_MASTERY, "Endurance", "Increases physical damage when EP < 6.", false, 4, 0, false, 1);

			// Magical Skills
			add(FIREBALL, "Fireball", "Launch a horizontal fireball.", true, 1, 1, false, 3);
			add(HEAL, "Heal", "Recover nearby allies' HP.", true, 1, 2, false, 7);
			add(MAGIC_MASTERY, "Magic Mastery", "Increases EP regen and spell power.", false, 1, 0, false, 1);
			add(BOLT, "Bolt", "Summon a bolt of lightning from above.", true, 2, 2, false, 8);
			add(SHIELD, "Shield", "Boost defense of nearby allies.", true, 2, 4, false, 9);
			add(ALCHEMY, "Alchemy", "Boosts effectiveness of all items.", false, 2, 0, false, 1);
			add(FREEZE, "Frost Wave", "Freezes enemies in front of the caster.", true, 3, 2, false, 10);
			add(POWER, "Empower", "Boostes atk+matk of nearby allies.", true, 3, 4, false, 17);
			add(BARRIER, "Barrier", "Creates a region that prevents all damage.", true, 3, 4, false, 18);
			// Entries are placed by id, so SLOW can be added before COMBUSTION and HASTE without
			// changing any lookup.
			add(SLOW, "Slow", "Spells have a chance to slow enemies.", false, 4, 0, false, 1);
			add(COMBUSTION, "Rupture", "Heavily damages slowed enemies.", true, 4, 3, false, 20);
			add(HASTE, "Haste", "Boosts cast speed/EP regen of allies.", true, 4, 3, false, 21);
			
			// Agile skills
			add(DAGGER_MASTERY, "Dagger Mastery", "Increases damage dealt with daggers.", false, 1, 0, true, 1);
			add(STEAL, "Ransack", "Swiftly attack and earn money.", true, 1, 1, true, 23);
			add(CRIT_HEAL, "Cruelty", "Crits give a brief heal over time effect.", false, 1, 0, true, 1);
			add(HIDE, "Stealth", "Prevent damage for a short time.", true, 2, 3, false, 24);
			add(BACKSTAB, "Backstab", "Attack from behind for huge damage.", true, 2, 2, true, 25);
			add(CRIT_MASTERY, "Crit Mastery", "Breaking Stealth gives boosted crit.", false, 2, 0, true, 1);
			add(ENVENOM_BUFF, "Enchant Poison", "Weapon strengthened and poisons enemies.", true, 3, 2, false, 26);
			add(TRIPLE_STRIKE, "Rapid Strike", "Rapidly attack lots of times.", true, 3, 2, true, 27);
			add(HAGGLE, "Haggle", "Reduce item cost/increase items' sell value", false, 3, 0, true, 1);
			add(MONEY_BUFF, "Greed", "Boosts money drop rate of nearby allies.", true, 4, 4, false, 28);
			add(IMPROVED_BACKSTAB, "Improved Backstab", "Backstab deals more damages/heals slightly.", false, 4, 0, false, 1);
			add(MONEY_ATTACK, "Coin Toss", "Throw some money to do massive damage.", true, 4, 4, false, 29);
			
		
			// Set only after every entry is filled, so the getters' init calls do nothing from
			// here on.
			initialized = true;
		}
	}
	
	/**
	 * Requires the arrays that init allocates. It resets the skill's level to 0, and narrows tier,
	 * cost and visual id to bytes.
	 */
	public static void add(byte i, String name, String desc, boolean act, int tier, int cost, boolean inst, int visualID) {
		names[i] = name;
		descriptions[i] = desc;
		isActive[i] = act;
		isInstant[i] = inst;
		tiers[i] = (byte) tier;
		costs[i] = (byte) cost;
		levels[i] = 0;
		visualIDs[i] = (byte) visualID;
	}
	
	public static String getName(int i) {
		if (!initialized) init();
		// Ids above 100 refer to items: id 105 returns Item.getName(5). Ids from 37 to 100, and
		// ids of 0 or below, give an empty string.
		if (i > 0 && i <= NUM_SKILLS && names[i] != null) return names[i];
		else if (i > 100) return Item.getName(i - 100);
		else return "";
	}
	
	public static String getDescription(int i) {
		if (!initialized) init();
		if (i > 0 && i <= NUM_SKILLS && descriptions[i] != null) return descriptions[i];
		else if (i > 100) return Item.getDescription(i - 100);
		else return "";
	}
	
	public static String getActive(int i) {
		if (!initialized) init();
		if (i > 0 && i <= NUM_SKILLS) {
			if (isActive[i]) return "Active";
			else return "Passive";
		}
		else return "";
	}
	
	public static int getCost(int i) {
		if (!initialized) init();
		if (i > 0 && i <= NUM_SKILLS) return costs[i];
		else return 0;
	}
	
	public static String getCostStr(int i) {
		if (!initialized) init();
		if (i > 0 && i <= NUM_SKILLS) {
			// A passive skill's zero cost yields an empty string, so no EP label is shown for it.
			if (costs[i] > 0) return costs[i] + " EP";
			else return "";
		}
		else return "";
	}
	
	public static String getLevel(int i) {
		if (!initialized) init();
		// Formats the level against the cap of 9 that addSkillPoint enforces, for example "3/9".
		if (i > 0 && i <= NUM_SKILLS) return levels[i] + "/9";
		else return "";
	}
	
	/**
	 * i is a position within a tree and is shifted into that tree's id range; for example i = 5
	 * with AGILE reads id 29 (Backstab), which is tier 2. The bounds check runs before the shift.
	 */
	public static int getSelectedSkillTier(int i, int selection) {
		if (!initialized) init();
		if (i > 0 && i <= NUM_SKILLS) {
			if (selection == MAGICAL) i += 12;
			else if (selection == AGILE) i += 24;
			return tiers[i];
		}
		else return -1;
	}
	
	/**
	 * With 0 points the first threshold of 10 fails, giving tier 1. With 10 points the result is
	 * 2, and with 50 or more the loop runs out at 4.
	 */
	public static int getCurrentTier(int selectedTree) {
		if (!initialized) init();
		int curTier = 1;
		for (; curTier < 4; curTier++) {
			if (pointsPutIn[selectedTree] >= pointsRequiredToNextTier[curTier]) {}
			else break;
		}
		return curTier;
	}
	
	public static int getLevelValue(int selection) {
		if (!initialized) init();
		// Returns -1 rather than 0 for an invalid id, so callers can tell "no such skill" apart
		// from an unlearned one.
		if (selection > 0 && selection <= NUM_SKILLS) return levels[selection];
		else return -1;
	}
	
	public static void addSkillPoint(int selection) {
		if (!initialized) init();
		if (selection > 0 && selection <= NUM_SKILLS) {
			// Points past level 9 are silently dropped, and the tree totals are only recounted
			// when a level actually changes.
			if (levels[selection] < 9) {
				levels[selection]++;
				tallyPointsPutIn();
			}
		}
	}
	
	/** For each skill tree, tally all points put in */
	public static void tallyPointsPutIn() {
		pointsPutIn[PHYSICAL] = 0;
		pointsPutIn[MAGICAL] = 0;
		pointsPutIn[AGILE] = 0;
		for (int i = 1; i < levels.length; i++) {
			if (i <= 12) pointsPutIn[PHYSICAL] += levels[i];
			else if (i > 12 && i <= 24) pointsPutIn[MAGICAL] += levels[i];
			else pointsPutIn[AGILE] += levels[i];
		}
	}
	
	/**
	 * Example: 12 physical points gives current tier 2, so the text reads Tier 3 and 30 − 12 = 18
	 * pts remaining. At tier 4 there is no next threshold to show.
	 */
	public static String getTierAndRemainingString(byte selectedTree) {
		String tier;
		if (getCurrentTier(selectedTree) >= 4) {
			tier = "\nAll skills\nunlocked!";
		}
		else tier = "  Tier " + (getCurrentTier(selectedTree) + 1) + "\nUnlock in:\n\n  " + (pointsRequiredToNextTier[getCurrentTier(selectedTree)] - pointsPutIn[selectedTree]) + " pts";
		return tier;
	}
	
	/** This method prints an HTML table of skill name, type, description and cost */
	public static void exportToHTML() {
		if (!initialized) init();
		System.out.println("<table>");
		System.out.println("<tr> <td>Name</td> <td>Type</td> <td>Description</td> <td>Cost</td> </tr>");
		for (int i = 1; i < names.length; i++) {
			System.out.println();
			System.out.print("<tr>");
			System.out.print("<td>" + names[i] + "</td>");
			if (isActive[i]) System.out.print("<td>Active</td>");
			else System.out.print("<td>Passive</td>");
			System.out.print("<td>" + descriptions[i] + "</td>");
			System.out.print("<td>" + costs[i] + "</td>");
			System.out.print("</tr>");
		}
		System.out.println();
		System.out.println("</table>");
	}
	
	/**
	 * Has no init call and no bounds check, so it needs a valid id after init has run.
	 */
	public static int getHotkeyVisualID(int i) {
		return visualIDs[i];
	}
	
}
