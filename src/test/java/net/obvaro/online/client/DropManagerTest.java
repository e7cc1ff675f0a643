/*
 * Checks that DropManager turns a monster into money, shard and equipment drops, and that
 * collecting a drop moves it into an ItemManager and bumps the static Statistics counters. The
 * three add calls with the same monster fill dropList slots 0 to 2 in order. Each slot is
 * collected twice to show that the second call adds nothing.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.obvaro.online.GdxTest;

public class DropManagerTest extends GdxTest {
	
	@Test
	public void moneyShardsAndALootedEquipAreCollectedOnce() {
		Monster m = new Monster((byte) 0, Config.MON_SLIME, 16, 16, null, false, "beach");
		m.money = 10;
		m.shards = 3;
		Player p = new Player("P", null);
		DropManager drops = new DropManager(null);
		ItemManager inventory = new ItemManager(ItemManager.INVENTORY_SIZE);
		// With a null item, true gives a money drop (slot 0) and false gives a shard drop (slot
		// 1). The non-null item in slot 2 becomes an equipment drop.
		drops.add(m, null, p, true);
		drops.add(m, null, p, false);
		drops.add(m, new Item(Item.ID_WOOD_SWORD), p, false);
		int amount = drops.dropList[0].amount;
		assertTrue("half to one and a half times the monster's money", amount >= 5 && amount <= 15);
		// Statistics are static and shared across tests, so the counters are read first and only
		// the increase is checked.
		long looted = Statistics.stat[Statistics.moneyLooted], shards = Statistics.stat[Statistics.shardsAcquired];
		
		for (int i = 0; i < 3; i++) {
			drops.collect(i, inventory);
			drops.collect(i, inventory);
			assertFalse(drops.dropList[i].visible);
		}
		assertEquals(amount, inventory.money);
		assertEquals(looted + amount, Statistics.stat[Statistics.moneyLooted]);
		assertEquals(3, inventory.shards);
		assertEquals(shards + 3, Statistics.stat[Statistics.shardsAcquired]);
		assertEquals(1, inventory.getSize());
		Item sword = inventory.getItem(0);
		assertEquals(Item.ID_WOOD_SWORD, sword.id);
		// A looted equip gets a random gem board from 1x1 to 3x3, and the board array's dimensions
		// match width by height.
		assertTrue("looted equips get 1 to 3 gem slots each way", sword.width >= 1 && sword.width <= 3 && sword.height >= 1 && sword.height <= 3);
		assertEquals(sword.width, sword.board.length);
		assertEquals(sword.height, sword.board[0].length);
	}
}
