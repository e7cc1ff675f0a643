/*
 * Defines the statistic keys that AchievementsManager can count, as two enums implementing its
 * Category interface. The per-monster kill keys are also grouped into eight EnumSets, one per
 * monster family. HoUAchievements builds kill achievements for each set and passes a set to
 * incrementStatistic when a monster of that family dies.
 */
package net.obvaro.online.client.statistics;

import java.util.EnumSet;
import java.util.Set;

import net.obvaro.statistics.AchievementsManager;

/**
 * Categories containing all the types of achievements and statistics Hammer of Unity tracks.
 */
public class HoUCategories {
	
	/**
	 * Holds one key per monster type, plus a MONSTERS_KILLED key. A MonsterKillRequirement adds up
	 * the scores of the keys in its set.
	 */
	public enum MonsterKill implements AchievementsManager.Category {
		MONSTERS_KILLED,
		SLIMES_KILLED,
		EYE_KILLED,
		CRABS_KILLED,
		RED_SLIMES_KILLED,
		SKELE_KILLED,
		TROLL_KILLED,
		ZOMBIE_KILLED,
		KAPPA_KILLED,
		BAT_KILLED,
		FROG_KING_KILLED,
		KAPPA_WARRIOR_KILLED,
		KAPPA_MAGE_KILLED,
		FROG_KILLED,
		FROG2_KILLED,
		EYE2_KILLED,
		KAPPA_NINJA_KILLED
	}
	
	/**
	 * Counters for the player's own actions rather than for kills.
	 */
	public enum PlayerStat implements AchievementsManager.Category {
		DAMAGE_DONE,
		DAMAGE_HEALED,
		MONEY_PICKED_UP,
		ITEMS_PICKED_UP,
	}
	
	// Monster category sets:
	// Crabs
	public static final Set<MonsterKill> CRAB_KILL_SET = EnumSet.of(
			MonsterKill.CRABS_KILLED
			);
	// Slimes
	public static final Set<MonsterKill> SLIME_KILL_SET = EnumSet.of(
			MonsterKill.SLIMES_KILLED,
			MonsterKill.RED_SLIMES_KILLED
			);
	// Undead
	public static final Set<MonsterKill> UNDEAD_KILL_SET = EnumSet.of(
			MonsterKill.SKELE_KILLED,
			MonsterKill.ZOMBIE_KILLED
			);
	// Trolls
	public static final Set<MonsterKill> TROLL_KILL_SET = EnumSet.of(
			MonsterKill.TROLL_KILLED
			);
	// Kappas
	public static final Set<MonsterKill> KAPPA_KILL_SET = EnumSet.of(
			MonsterKill.KAPPA_KILLED,
			MonsterKill.KAPPA_WARRIOR_KILLED,
			MonsterKill.KAPPA_MAGE_KILLED,
			MonsterKill.KAPPA_NINJA_KILLED
			);
	// Bats
	public static final Set<MonsterKill> BAT_KILL_SET = EnumSet.of(
			MonsterKill.BAT_KILLED
			);
	// Frogs
	public static final Set<MonsterKill> FROG_KILL_SET = EnumSet.of(
			MonsterKill.FROG_KILLED,
			MonsterKill.FROG2_KILLED,
			MonsterKill.FROG_KING_KILLED
			);
	// Eyes
	public static final Set<MonsterKill> EYE_KILL_SET = EnumSet.of(
			MonsterKill.EYE_KILLED,
			MonsterKill.EYE2_KILLED
			);
}
