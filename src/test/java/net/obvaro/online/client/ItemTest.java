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
		
		assertFalse("an item is not a cast", p.useHotkey(0, inventory));
		assertEquals(150, p.HP.intValue());
		assertFalse(inventory.containsItem(Item.ID_POTION));
		assertEquals(used + 1, Statistics.stat[Statistics.itemsUsed]);
		
		p.useHotkey(0, inventory);
		assertEquals("none left, nothing happens", 150, p.HP.intValue());
		assertEquals(used + 1, Statistics.stat[Statistics.itemsUsed]);
		
		inventory.addItem(new Item(Item.ID_POTION));
		p.HP = new SecureInt(0);
		p.useHotkey(0, inventory);
		assertTrue("the dead keep their potion", inventory.containsItem(Item.ID_POTION));
	}
}
