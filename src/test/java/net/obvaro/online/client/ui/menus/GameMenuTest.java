/*
 * Plays a Field's in-game menu through the keyboard alone. Each test replaces Gdx.input with a
 * proxy whose isKeyPressed reports only the key in held. press sets held for one update and clears
 * it for the next, so the field sees a press and then a release. The tests equip and use items,
 * set hotkeys, spend skill and stat points, chat and leave, then read the saved player file and
 * items back. Skill levels, hotkeys and the disconnect flag are static, so the @After method
 * resets them for the next test.
 */
package net.obvaro.online.client.ui.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.Config;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.Player;
import net.obvaro.online.client.SaveHandler;
import net.obvaro.online.client.SaveThread;
import net.obvaro.online.client.SkillManager;
import net.obvaro.online.client.SkillReference;
import net.obvaro.online.client.Statistics;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.utilities.SecureInt;

/**
 * The in-game menu, driven by keys that the field polls, as a player presses them.
 */
public class GameMenuTest extends GdxTest {
	private Field f;
	/**
	 * The real Gdx.input, kept so stopSaving can put it back; otherwise the proxy would stay
	 * installed for every later test in the run.
	 */
	private Input keyboard;
	/**
	 * The key code the proxy reports as down; press puts -1 back after each step.
	 */
	private int held = -1;
	
	@Before
	public void startAGame() {
		keyboard = Gdx.input;
		// Other Input methods returning boolean, int or float answer false or 0, and anything else
		// answers null, so the field can poll input with no real backend.
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// args[0] is the boxed key code, and it equals the autoboxed held only for the
				// same int value.
				if (method.getName().equals("isKeyPressed")) return args[0].equals(held);
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == float.class) return 0f;
				return null;
			}
		});
		// Built after the proxy is installed, so anything the Field reads from Gdx.input while it
		// is being built already goes to the proxy.
		f = new Field(null, assets(), 1);
	}
	
	@After
	public void stopSaving() {
		Gdx.input = keyboard;
		f.close();
		SaveThread.disconnect = true;
		// Skill levels and hotkeys are static and would otherwise carry into the next test;
		// tallyPointsPutIn runs after the zeroing so whatever it tallies is recomputed from the
		// cleared levels.
		for (int i = 0; i < SkillReference.levels.length; i++) SkillReference.levels[i] = 0;
		SkillReference.tallyPointsPutIn();
		for (int i = 0; i < SkillManager.hotkeys.length; i++) SkillManager.hotkeys[i] = 0;
	}
	
	/** Presses key for one step and lets it go the next */
	private void press(int key) {
		held = key;
		// The release step in between keeps back-to-back presses of one key, such as the repeated
		// confirms below, apart as separate presses instead of one long hold.
		f.update(1 / 60f);
		held = -1;
		f.update(1 / 60f);
	}
	
	/** Opens Skills and puts a point in Weapon Toss, a tier-2 skill */
	private void tryAPointInWeaponToss() {
		// The menu opens on Items, and one step right reaches Skills, as in the main test before
		// its Strike point.
		press(Config.CUST_KEY_MENU);
		press(Config.CUST_KEY_RIGHT);
		press(Config.CUST_KEY_CONFIRM);
		for (int i = 0; i < 4; i++) press(Config.CUST_KEY_DOWN);
		press(Config.CUST_KEY_CONFIRM);
	}
	
	@Test
	public void theMenuKeySpendsPointsSetsAHotkeyEquipsAndLeavesWithItAllSaved() {
		// One point of each kind, so each spend below uses the last point and the save later shows
		// both at 0.
		f.player.statPts = new SecureInt(1);
		f.player.skillPts = new SecureInt(1);
		Item sabre = new Item(Item.ID_SABRE);
		f.inventory.addItem(sabre);
		f.inventory.addItem(new Item(Item.ID_POTION));
		// Read before equipping, so the check after Equip is relative to whatever earlier tests
		// left in the static statistics.
		long equipChanges = Statistics.stat[15];
		float x = f.player.bounds.x;
		
		press(Config.CUST_KEY_MENU);
		assertTrue(f.menu.active);
		// Jump is held for ten updates and then right and left are tapped; with the menu open none
		// of this may move the player or lift it off the ground.
		held = Config.CUST_KEY_JUMP;
		for (int i = 0; i < 10; i++) f.update(1 / 60f);
		press(Config.CUST_KEY_RIGHT);
		press(Config.CUST_KEY_LEFT);
		assertEquals("the player stays while the menu is open", x, f.player.bounds.x, 0);
		assertTrue(f.player.onGround);
		
		// Items: the sabre, Equip
		press(Config.CUST_KEY_CONFIRM);
		press(Config.CUST_KEY_CONFIRM);
		press(Config.CUST_KEY_CONFIRM);
		assertEquals(Item.ID_SABRE, f.player.weapon.id);
		// The sabre leaves slot 0, so the potion moves up to 0 and the old wooden sword is added
		// after it at 1.
		assertEquals("the wooden sword goes back", Item.ID_WOOD_SWORD, f.inventory.getItem(1).id);
		// Attack is recomputed as the base plus the new weapon's atk, with nothing kept from the
		// wooden sword.
		assertEquals(Player.BASE_ATK + sabre.atk, f.player.atk.intValue());
		assertEquals(equipChanges + 1, Statistics.stat[15]);
		
		// The potion, now first: on the second hotkey, then Use
		long used = Statistics.stat[16];
		press(Config.CUST_KEY_SKILL_2);
		// Items go on hotkeys as 100 plus their id; the saved hotkeys line below shows this slot
		// as 101.
		assertEquals(100 + Item.ID_POTION, SkillManager.hotkeys[1]);
		press(Config.CUST_KEY_CONFIRM);
		press(Config.CUST_KEY_CONFIRM);
		assertFalse(f.inventory.containsItem(Item.ID_POTION));
		assertEquals(used + 1, Statistics.stat[16]);
		press(Config.CUST_KEY_CANCEL);
		
		// Skills: a point in Strike, then Strike on the first hotkey
		press(Config.CUST_KEY_RIGHT);
		press(Config.CUST_KEY_CONFIRM);
		press(Config.CUST_KEY_CONFIRM);
		press(Config.CUST_KEY_SKILL_1);
		assertEquals(1, SkillReference.levels[SkillReference.WOUND]);
		assertEquals(SkillReference.WOUND, SkillManager.hotkeys[0]);
		press(Config.CUST_KEY_CANCEL);
		
		// Stats: a point in power
		press(Config.CUST_KEY_RIGHT);
		press(Config.CUST_KEY_CONFIRM);
		press(Config.CUST_KEY_CONFIRM);
		// Power goes from 5 to 6; 5 is also the value the last test here expects when no stat
		// point can be spent.
		assertEquals(6, f.player.power.intValue());
		press(Config.CUST_KEY_CANCEL);
		
		// Leave
		press(Config.CUST_KEY_RIGHT);
		// Confirming on the last tab leaves and writes the player file, which the checks below
		// read back as key=value lines.
		press(Config.CUST_KEY_CONFIRM);
		assertTrue("left the game", SaveThread.disconnect);
		String saved = Gdx.files.local("data/slot1/player.dat").readString();
		assertTrue(saved.contains("power=6\n"));
		assertTrue(saved.contains("statPts=0\n"));
		assertTrue(saved.contains("skillPts=0\n"));
		assertTrue(saved.contains("weapon=" + Item.ID_SABRE + "|"));
		// Six hotkey slots are saved in order: Strike's WOUND in the first, the potion's 101 in
		// the second, the rest 0.
		assertTrue(saved.contains("hotkeys=1,101,0,0,0,0\n"));
		assertTrue(saved.contains("skills=0,1,"));
		// The wooden sword is now the first saved item, since the sabre was equipped and the
		// potion used up.
		assertEquals(Item.ID_WOOD_SWORD, SaveHandler.loadItems(1).getItem(0).id);
	}
	
	@Test
	public void afterAResetPotionALockedTierIsRefusedAgain() {
		// Nine levels set directly and one added through addSkillPoint put points into the first
		// tier before the reset.
		f.player.lvl = new SecureInt(11);
		SkillReference.levels[SkillReference.WOUND] = 9;
		SkillReference.addSkillPoint(SkillReference.REGENERATE);
		f.inventory.addItem(new Item(Item.ID_RESET_POTION));
		SkillManager.hotkeys[0] = 100 + Item.ID_RESET_POTION;
		// The reset potion is used through a hotkey, with the same 100 plus id encoding as above,
		// instead of through the menu.
		f.player.useHotkey(0, f.inventory);
		tryAPointInWeaponToss();
		// With the earlier points handed back, the tier holding Weapon Toss is locked again, even
		// with 10 points free to spend.
		assertEquals("Weapon Toss is tier 2 again", 0, SkillReference.levels[SkillReference.THROW]);
		assertEquals(10, f.player.skillPts.intValue());
		// The summary for tier index 0 again asks for 10 points, the threshold the last test names
		// for Weapon Toss's tier.
		assertTrue(SkillReference.getTierAndRemainingString((byte) 0).endsWith("\n  10 pts"));
	}
	
	@Test
	public void theEnterThatSendsAChatLineLeavesTheMenuOpen() {
		press(Config.CUST_KEY_MENU);
		// Left from the first tab reaches the tab whose confirm leaves the game, so a stray
		// confirm here would quit; the checks below make sure it does not.
		press(Config.CUST_KEY_LEFT);
		f.keyDown(Keys.TAB);
		f.keyTyped('h');
		f.keyTyped('i');
		f.keyDown(Keys.ENTER);
		// Enter is then also held for one polled step, as a real key stays down after its event.
		press(Keys.ENTER);
		assertTrue(f.menu.active);
		assertFalse("not left", SaveThread.disconnect);
		assertNull(f.chat);
	}
	
	@Test
	public void aLockedTierAndSpendingWithNoPointsAreRefused() {
		// One point, but Weapon Toss's tier is locked, so the point must stay unspent.
		f.player.skillPts = new SecureInt(1);
		tryAPointInWeaponToss();
		assertEquals("Weapon Toss is tier 2, locked below 10 points", 0, SkillReference.levels[SkillReference.THROW]);
		assertEquals(1, f.player.skillPts.intValue());
		
		f.player.skillPts = new SecureInt(0);
		// With no points, the entry above Weapon Toss, checked as REGENERATE, must not rise
		// either.
		press(Config.CUST_KEY_UP);
		press(Config.CUST_KEY_CONFIRM);
		assertEquals(0, SkillReference.levels[SkillReference.REGENERATE]);
		press(Config.CUST_KEY_CANCEL);
		// Back to the tabs, right to Stats, then two confirms: statPts starts at 0 here, so power
		// must stay at 5.
		press(Config.CUST_KEY_RIGHT);
		press(Config.CUST_KEY_CONFIRM);
		press(Config.CUST_KEY_CONFIRM);
		assertEquals(5, f.player.power.intValue());
		assertEquals(0, f.player.statPts.intValue());
	}
}
