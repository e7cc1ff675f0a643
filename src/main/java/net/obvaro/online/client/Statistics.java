/*
 * Process-wide counters held in a static array of 20 longs, addressed by the index constants, with
 * display labels at the same positions in titles. getString and loadFromString turn the array into
 * a comma-separated string and back. increment, set and add lazily allocate a zeroed array and
 * ignore out-of-range indices. getTitles and getValues build matching newline-separated columns
 * for a slice of the stats.
 */
package net.obvaro.online.client;

public class Statistics {

	/** List of all stats and their values */
	public static long[] stat;
	
	/** Display Names for the statistics */
	public static String[] titles = {
		"Monsters Killed",
		"Bosses Killed",
		"Damage Taken",
		"Damage Dealt",
		"Largest Hit",
		"EXP Earned",
		"Shards Acquired",
		"Money Looted",
		"Money Spent",
		"Items Purchased",
		"Upgrades Succeeded",
		"Upgrades Failed",
		"Seconds Played",
		"Deaths",
		"Falls",
		"Equip Changes",
		"Items Used",
		"Games Started",
		"Games Joined",
		"Map Changes"
	};
	
	/** Indexation of the stat array */
	public static final int monstersKilled = 0;
	public static final int bossesKilled = 1;
	public static final int damageTaken = 2;
	public static final int damageDealt = 3;
	public static final int largestHit = 4;
	public static final int expEarned = 5;
	public static final int shardsAcquired = 6;
	public static final int moneyLooted = 7;
	public static final int moneySpent = 8;
	public static final int itemsPurchased = 9;
	public static final int upgradesSucceeded = 10;
	public static final int upgradesFailed = 11;
	public static final int secondsPlayed = 12;
	public static final int deaths = 13;
	public static final int fallen = 14;
	public static final int equipmentChanges = 15;
	public static final int itemsUsed = 16;
	public static final int gamesStarted = 17;
	public static final int gamesJoined = 18;
	public static final int mapChanges = 19;
	
	public static final int NUM_STATS = 20;
	
	/** Whether the stats have been initialized */
	public static boolean loaded = false;
	
	/**
	 * Example output: "3,0,12,…," with a trailing comma. Java's split drops the trailing empty
	 * piece, so loading this string back gives 20 values. It expects stat to be allocated already.
	 */
	public static String getString() {
		String allStats = new String();
		for (int i = 0; i < NUM_STATS; i++) {
			allStats += stat[i] + ",";
		}
		return allStats;
	}
	
	public static void loadFromString(String data) {
		if (!loaded) {
			initialize();
			// Values past the 20th are ignored, missing ones stay 0, and a non-numeric piece
			// throws NumberFormatException from Long.parseLong.
			String[] split = data.split(",");
			for (int i = 0; i < split.length; i++) {
				if (i < NUM_STATS && stat != null) {
					stat[i] = Long.parseLong(split[i]);
				}
			}
			loaded = true;
		}
	}
	
	public static void increment(int index) {
		if (!loaded) initialize();
		if (index < NUM_STATS && index >= 0) {
			stat[index]++;
		}
	}
	
	public static void set(int index, long value) {
		if (!loaded) initialize();
		if (index < NUM_STATS && index >= 0) {
			stat[index] = value;
		}
	}
	
	public static void initialize() {
		if (!loaded) {
			stat = new long[NUM_STATS];
			for (int i = 0; i < stat.length; i++) {
				stat[i] = 0;
			}
			loaded = true;
		}
	}
	
	public static void add(int index, int value) {
		if (!loaded) initialize();
		// The int value is widened and added to the long counter.
		if (index < NUM_STATS && index >= 0) stat[index] += value;
	}

	/**
	 * Only the upper bound is checked: start 18 with count 5 returns just the last two titles,
	 * each followed by a newline.
	 */
	public static String getTitles(int start, int count) {
		String values = new String();
		for (int i = start; i < start + count; i++) {
			if (i < titles.length) values += titles[i] + "\n";
		}
		return values;
	}
	
	public static String getValues(int start, int count) {
		if (!loaded) initialize();
		String values = new String();
		for (int i = start; i < start + count; i++) {
			// Lines up with getTitles for the same start and count, so the two strings can be
			// shown side by side.
			if (i < stat.length) values += stat[i] + "\n";
		}
		return values;
	}
	
}
