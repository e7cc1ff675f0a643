package net.obvaro.online.common;

/**
 * Monster scaling by the number of players in the game. One player gives 1 everywhere.
 */
public class DifficultyMultipliers {
	
	public static float hp(int players) {
		return 1f + 0.3f * (players - 1);
	}
	
	public static float hpBoss(int players) {
		return 1f + 0.5f * (players - 1);
	}
	
	public static float atk(int players) {
		return 1f + 0.1f * (players - 1);
	}
	
	public static float matk(int players) {
		return 1f + 0.1f * (players - 1);
	}
	
	/** Experience follows the extra health a monster gets */
	public static float exp(int players) {
		return hp(players);
	}
}
