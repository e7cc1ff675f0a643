/*
 * Covers using a consumable through a hotkey slot, and stripping gems from an equip back to the
 * stats its own definition gives. A hotkey value of 100 plus an item id binds that item, so slot 0
 * holding 100 + ID_POTION uses a potion from the given inventory. The After hook zeroes the static
 * hotkey array.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import net.obvaro.online.GdxTest;
import net.obvaro.online.utilities.SecureInt;

public class ItemTest extends GdxTest {
	
	@After
	public void clearHotkeys() {
		Arrays.fill(SkillManager.hotkeys, 0);
	}
	
	@Test
	public void aPotionOnAHotkeyHealsFiftyOnceAndOnlyTheLiving() {
		Player p = new Player("P", null);
		p.maxHP = new SecureInt(200);
		p.HP = new SecureInt(100);
		ItemManager inventory = new ItemManager(ItemManager.INVENTORY_SIZE);
		inventory.addItem(new Item(Item.ID_POTION));
		SkillManager.hotkeys[0] = 100 + Item.ID_POTION;
		long used = Statistics.stat[Statistics.itemsUsed];
		
		// useHotkey reports only skill casts, so using an item returns false. The potion still
		// heals 100 to 150 and is removed.
		assertFalse("an item is not a cast", p.useHotkey(0, inventory));
		assertEquals(150, p.HP.intValue());
		assertFalse(inventory.containsItem(Item.ID_POTION));
		assertEquals(used + 1, Statistics.stat[Statistics.itemsUsed]);
		
		// With no potion left, neither HP nor itemsUsed changes.
		p.useHotkey(0, inventory);
		assertEquals("none left, nothing happens", 150, p.HP.intValue());
		assertEquals(used + 1, Statistics.stat[Statistics.itemsUsed]);
		
		inventory.addItem(new Item(Item.ID_POTION));
		// At 0 HP the use is refused and the potion stays in the inventory.
		p.HP = new SecureInt(0);
		p.useHotkey(0, inventory);
		assertTrue("the dead keep their potion", inventory.containsItem(Item.ID_POTION));
	}
	
	@Test
	public void removingGemsLeavesTheItemAsItsOwnDefinitionMadeIt() {
		Item hat = new Item(Item.ID_BOWLER_HAT);
		String look = hat.visualName;
		// Gives the hat a 2x1 gem board. setAttribute then adds 4 def, sets 4 Fireball ranks,
		// swaps the look to the lion mask and puts a gem in board slot 0.
		hat.attributes = "w=2;h=1;";
		hat.applyAttributes();
		hat.setAttribute("def", 4);
		hat.setAttribute("fir", 4);
		hat.setAttribute("alt", Item.ID_LION_MASK);
		hat.setAttribute("0", Item.ID_GEM_WEP_ATK_2);
		// Def is 22: the hat's own 18 plus the added 4.
		assertEquals(22, hat.def);
		assertEquals(4, hat.skillRanks[13]);
		
		// removeGems brings back def 18, the hat's own Fireball rank 3 and its original
		// visualName, and empties board slot 0.
		hat.removeGems();
		assertEquals(18, hat.def);
		assertEquals("its own Fireball ranks stay", 3, hat.skillRanks[13]);
		assertEquals(look, hat.visualName);
		assertEquals(0, hat.board[0][0]);
	}
}
