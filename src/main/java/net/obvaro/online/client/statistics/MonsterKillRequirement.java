package net.obvaro.online.client.statistics;

import java.util.Map;
import java.util.Set;

import net.obvaro.statistics.Achievement;
import net.obvaro.statistics.AchievementsManager;

/**
 * Sums up a bunch of kills across multiple monster groups for an achievement.
 * @see Achievement.Requirement
 * @see Achievement
 */
public class MonsterKillRequirement implements Achievement.Requirement {
	
	/**
	 * Monster kills required
	 */
	private long mKillRequirement;
	private Set<HoUCategories.MonsterKill> mCategories;
	/**
	 * Creates a new requirement for the given categories and the stated kill requirement
	 * @param categories Input categories
	 * @param requirement Required criteria
	 */
	public MonsterKillRequirement(Set<HoUCategories.MonsterKill> categories, long requirement) {
		// Only a reference to the set is kept, so later changes to it change what gets summed.
		mCategories = categories;
		mKillRequirement = requirement;
	}

	@Override
	public boolean fulfilled(Map<AchievementsManager.Category, Long> scores) {
		// With an empty category set the sum stays 0, so the requirement is met only when it is 0
		// or less.
		long score = 0;
		
		// Sum up the categories
		for (HoUCategories.MonsterKill c: mCategories) {
			// Map.get returns null for an absent key, and unboxing that null throws
			// NullPointerException. Every category in the set needs an entry in scores.
			score += scores.get(c);
		}
		
		// Does the sum fulfill the criteria for the achievement group?
		if (score >= mKillRequirement) {
			return true;
		} else {			
			return false;
		}
	}
}
