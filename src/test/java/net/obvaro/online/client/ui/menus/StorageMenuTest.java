/*
 * Works the storage keeper's menu in the village directly. Setup loads the village map and starts
 * every NPC whose kind is storage. press marks one key in an InputHandler's typed array before a
 * single f.storage.update. The tests move an item into the vault and back, checking the slot's
 * saved items and SaveHandler's storage each way, and check that an empty inventory and a full one
 * are refused.
 */
package net.obvaro.online.client.ui.menus;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.ItemManager;
import net.obvaro.online.client.Map;
import net.obvaro.online.client.SaveHandler;
import net.obvaro.online.client.SaveThread;
import net.obvaro.online.client.screens.Field;

public class StorageMenuTest extends GdxTest {
	private Field f;
	private InputHandler input;
	
	@Before
	public void talkToTheStorageKeeper() {
		f = new Field(null, assets(), 1);
		f.loadMap("village", -1, -1);
		input = new InputHandler(assets(), 0, 0);
		for (Map.NPC npc : f.map.npcs) {
			if (npc.kind.equals("storage")) npc.start();
		}
	}
	
	@After
	public void stopSaving() {
		f.close();
		SaveThread.disconnect = true;
	}
	
	private void press(int key) {
		input.typed[key] = true;
		f.storage.update(input, 0, 0);
	}
	
	@Test
	public void anItemDepositedInTheVaultIsSavedAndCanBeTakenBack() {
		Item sword = new Item(Item.ID_SABRE);
		// The attributes give the sabre a 2 by 1 board with 100 in its first cell, which the vault
		// copy must keep.
		sword.attributes = "w=2;h=1;0=100;";
		sword.applyAttributes();
		f.inventory.addItem(sword);
		press(5);
		press(2);
		press(2);
		assertEquals(0, f.inventory.getSize());
		// The deposit is saved at once: the slot's saved items are already empty.
		assertEquals(0, SaveHandler.loadItems(1).getSize());
		ItemManager vault = SaveHandler.getStorage();
		assertEquals(1, vault.getSize());
		assertEquals(Item.ID_SABRE, vault.getItem(0).id);
		assertEquals("its gems go with it", 100, vault.getItem(0).board[0][0]);
		assertEquals("an empty inventory goes back to the tabs", 0, f.storage.depth);
		
		press(4);
		press(2);
		press(2);
		assertEquals(0, SaveHandler.getStorage().getSize());
		assertEquals(Item.ID_SABRE, f.inventory.getItem(0).id);
		// The withdrawal is saved too, so the reloaded slot holds the sabre again.
		assertEquals(Item.ID_SABRE, SaveHandler.loadItems(1).getItem(0).id);
	}
	
	@Test
	public void anEmptyInventoryCannotOpenItsTabAndAFullOneCannotWithdraw() {
		press(5);
		press(2);
		// With nothing in the inventory, its tab does not open and depth stays at 0.
		assertEquals(0, f.storage.depth);
		
		f.storage.itemsInStorage.addItem(new Item(Item.ID_POTION));
		// INVENTORY_SIZE teas fill the inventory, so the withdraw steps must leave both counts as
		// they were.
		for (int i = 0; i < ItemManager.INVENTORY_SIZE; i++) f.inventory.addItem(new Item(Item.ID_TEA));
		press(4);
		press(2);
		press(2);
		assertEquals(1, f.storage.itemsInStorage.getSize());
		assertEquals(ItemManager.INVENTORY_SIZE, f.inventory.getSize());
	}
}
