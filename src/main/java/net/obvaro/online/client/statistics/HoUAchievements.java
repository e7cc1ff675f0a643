/*
 * Tracks monster kills by family and defines tiered kill achievements for them, through one shared
 * instance. The constructor registers one achievement per kill tier for each of eight monster kill
 * sets, using the inherited registerAchievement. Each achievement is paired with a
 * MonsterKillRequirement over its set. addKill then routes a monster type ID to its set and passes
 * that set to incrementStatistic with a count of one.
 */
package net.obvaro.online.client.statistics;

import java.util.Set;

import net.obvaro.online.client.Config;
import net.obvaro.statistics.Achievement;
import net.obvaro.statistics.AchievementsManager;

public class HoUAchievements extends AchievementsManager {
	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static final HoUAchievements sInstance = new HoUAchievements();
	
	/**
	 * Parallel to killPrefixes: index i pairs a kill threshold with its title, so killPrefixes
	 * needs at least as many entries as this array or addKillAchievementSet runs past its end.
	 */
	private final int[] killTiers = {10, 50, 200, 500, 2000, 10000};
	private final String[] killPrefixes = {"Enemy of", "Opponent of", "Murderer of", "Vanquisher of", "Annihilator of", "Obliterator of"};

	public static HoUAchievements getInstance() {
		return sInstance;
	}
	
	/**
	 * Instance field initializers run before this body, so killTiers and killPrefixes are already
	 * filled when the sets are added.
	 */
	private HoUAchievements() {
		// Add achievement sets for each monster category.
		addKillAchievementSet(HoUCategories.BAT_KILL_SET, "Bats");
		addKillAchievementSet(HoUCategories.CRAB_KILL_SET, "Crabs");
		addKillAchievementSet(HoUCategories.EYE_KILL_SET, "Eyes");
		addKillAchievementSet(HoUCategories.FROG_KILL_SET, "Frogs");
		addKillAchievementSet(HoUCategories.KAPPA_KILL_SET, "Kappas");
		addKillAchievementSet(HoUCategories.SLIME_KILL_SET, "Slimes");
		addKillAchievementSet(HoUCategories.TROLL_KILL_SET, "Trolls");
		addKillAchievementSet(HoUCategories.UNDEAD_KILL_SET, "Undead");
	}
	
	/**
	 * Adds a kill to the stats for the given monster type ID.
	 * @param monsterType monster type ID
	 */
	public void addKill(int monsterType) {
		// Find the right category.
		switch (monsterType) {
		case Config.MON_SLIME: // Slime
		case Config.MON_RED_SLIME: // Red slime
			incrementStatistic(HoUCategories.SLIME_KILL_SET, 1L);
			break;
		case Config.MON_EYE: // Eye
		case Config.MON_EYE2: // Eye2
			incrementStatistic(HoUCategories.EYE_KILL_SET, 1L);
			break;
		case Config.MON_CRAB: // Crab
			incrementStatistic(HoUCategories.CRAB_KILL_SET, 1L);
			break;
		case Config.MON_SKELE: // Skele
		case Config.MON_ZOMBIE: // Zombie
			incrementStatistic(HoUCategories.UNDEAD_KILL_SET, 1L);
			break;
		case Config.MON_TROLL: // Troll
			incrementStatistic(HoUCategories.TROLL_KILL_SET, 1L);
			break;
		case Config.MON_KAPPA: // Kappa
		case Config.MON_KAPPA_WARRIOR: // Kappa Warrior
		case Config.MON_KAPPA_MAGE: // Kappa Mage
		case Config.MON_KAPPA_NINJA: // Kappa Ninja
			incrementStatistic(HoUCategories.KAPPA_KILL_SET, 1L);
			break;
		case Config.MON_BAT: // Bat
			incrementStatistic(HoUCategories.BAT_KILL_SET, 1L);
			break;
		case Config.MON_FROG_KING: // Frog King
		case Config.MON_FROG: // Frog
		case Config.MON_FROG2: // Frog2
			incrementStatistic(HoUCategories.FROG_KILL_SET, 1L);
			break;
		// Ignore unknown cases.
		default:
			// Type IDs outside these cases change no statistic.
			return;
		}
	}
	
	/**
	 * The requirement and the achievement both receive the same group set, so the achievement is
	 * registered under the monsters it counts.
	 */
	private void addKillAchievement(Set<HoUCategories.MonsterKill> group, long count, String payload) {
		MonsterKillRequirement req = new MonsterKillRequirement(group, count);
		Achievement killAchievement = new Achievement(req, payload);
		registerAchievement(killAchievement, group);
	}
	
	private void addKillAchievementSet(Set<HoUCategories.MonsterKill> group, String monsterName) {
		for (int i = 0; i < killTiers.length; i++) {
			// For tier index 2 and "Trolls" this builds "Murderer of Trolls (200 Trolls Killed)".
			addKillAchievement(group, killTiers[i], killPrefixes[i] + " " +
					monsterName + " (" + killTiers[i] + " " + monsterName + " Killed)");
		}
	}
}
