/*
 * Keeps one current gameplay hint in shared static state and swaps it for a random, different one
 * when update has summed more than 5 units of delta or when getNewHint is called. getIndex
 * supplies every pick, so the same hint never shows twice in a row. Two fixed tables also supply
 * random death messages and exclamations.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

public class CyclingHints {
	
	/**
	 * Index of the last hint picked; starting at 0 means the first pick is never hint 0.
	 */
	private static int curIndex = 0;
	private static float timer = 0;
	/**
	 * Empty until the first pick, which update treats as a cue to choose one at once.
	 */
	private static String hint = "";
	
	private static String[] hints = {
		"Allocate stat and skill points when you level up.",
		"Play with friends for harder mobs and more EXP/Loot.",
		"Power is multiplied by Attack to determine physical damage.",
		"Wisdom is multiplied by M.Attack to determine magical damage.",
		"Stamina increases physical defense and HP.",
		"You need Power and Attack to deal sustainable physical damage.",
		"You need Wisdom and M.Attack to cast powerful spells.",
		"Forge gems into your gear to make it stronger.",
		"Like how an old equip looks? Transform equips in the second village.",
		"If you find yourself dying often, put more points in Stamina.",
		"Axes are powerful but lack stab damage bonus.",
		"Spears have slightly less attack but do boosted stab damage.",
		"TAB is used to chat on desktop.",
		"Early on it's best to focus on one skill tree.",
		"By default, Q shows the world map.",
		"Re-map the keybindings in the options screen. Finally!",
		"Try combining Counter with a high Stamina/low defense combo...",
		"I <3 feedback! Contact details at gamesite.example",
		"Re-map hotkeys in the settings.ini file.",
		"Bolt is effective against flying mobs.",
		"Stamina increases the duration of Bolt's buff.",
		"F4 to take screenshots on desktop.",
		"F3 to load a custom map made with Tiled on desktop.",
		"Stat Resets can be purchased if you mess up your character's build.",
		"Falling/Harmful obstacles take a percentage of your health.",
		"Enemy projectiles deal magic-based damage.",
		"Alchemy increases the duration AND effectiveness of buffing items.",
		"Leech heals a percentage of your health after physical attacks.",
		"Shop equips have 3 slots. Items looted have 1-9 slots.",
		"Play with friends for maximum fun!",
		"Some gear may increase your critical hit rate.",
		"Wound deals 350% damage at max rank.",
		"Critical hits ignore 50% defenses",
		"Fireball deals 280% magic damage at rank 9.",
		"Use 'Throw' from the item menu to throw items to friends.",
		"Equips that increase skills' ranks may increase it beyond lvl 9.",
		"Purgatory sounds like a fun place to hang out with friends.",
		"Increase both Stamina and Defense to reduce touch damage from mobs.",
	};
	
	// On Android, refer to the controller button instead of the Q key
	static {
		// libGDX reports 0 here on desktop, so the rewrite runs on other platforms; it replaces
		// every capital Q in every hint text.
		if (Gdx.app.getVersion() > 0) {
			for (int i = 0; i < hints.length; i++) {
				hints[i] = hints[i].replace("Q", "R3");
			}
		}
	}
	
	/**
	 * Forces an immediate change and restarts the timer, so the next automatic change comes a full
	 * interval later.
	 */
	public static void getNewHint() {
		hint =  hints[getIndex()];
		timer = 0;
	}
	
	public static void update(float delta) {
		timer += delta;
		// The empty check makes the first update pick a hint while timer is still near 0; at 0.016
		// per frame the next change comes on the 313th frame, when timer first passes 5.
		if (timer > 5 || hint.equals("")) {
			hint = hints[getIndex()];
			timer = 0;
		}
	}
	
	/**
	 * Redraws until the result differs from curIndex, e.g. curIndex 3 with draws 3 then 7 returns
	 * 7; this needs at least two hints, or the loop never ends.
	 */
	private static int getIndex() {
		int newIndex = curIndex;
		while (curIndex == newIndex) {
			newIndex = MathUtils.random(0, hints.length - 1);
		}
		curIndex = newIndex;
		return curIndex;
	}

	public static CharSequence hintString() {
		return hint;
	}
	
	/**
	 * Each message fills its first %s with the player name and its second with the monster name.
	 */
	public static class DeathMessages {
		static final String[] msgs = {
			"%s was killed by a wild %s.",
			"%s got too close to a %s and died.",
			"%s lost a battle against a %s.",
			"%s used fight against a %s. It wasn't very effective.",
			"%s has fallen in battle against a %s.",
			"%s was beaten to death by a %s.",
			"%s has been sent to purgatory by a %s.",
			"%s got pooped on by a %s.",
			"%s got owned by a %s.",
			"%s tried playing with a %s and died.",
			"%s should avoid standing so close to a %s.",
			"%s learned the hard way that a %s isn't friendly.",
			"%s was slain by a %s.",
			"%s was subdued by a %s.",
			"%s was crushed by a %s.",
			"%s lost hard against at %s.",
			"%s tried so hard & got so far, but in the end it doesn't even matter (death by %s)."
		};
		
		static final String[] quals = {
			"Unreal!", "No way!", "Bummer!", "Darn!", "Shucks!",
			"Oh no!", "Woah!", "Nuts!", "Yikes!", "Oh poop!",
			"Wow!", "Woah dude!"
		};
	}
	
	/**
	 * MathUtils.random(int, int) includes both ends, so every message can be chosen.
	 */
	public static String getWittyDeathMessage(final String pName, final String mName) {
		return String.format(
			DeathMessages.msgs[MathUtils.random(0,DeathMessages.msgs.length - 1)],
			pName, mName
		);
	}
	
	public static String getWittyQualifier() {
		return DeathMessages.quals[MathUtils.random(0,DeathMessages.quals.length - 1)];
	}
	
}
