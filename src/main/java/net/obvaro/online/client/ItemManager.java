/*
 * Wraps a growable list of items with money and shard counts. The index-based getters check the
 * index first and answer an out-of-range one with a neutral value: a blank item, null, empty text,
 * 0 or false. Gem lookups read an item's board at a slot, then build an Item from the gem id to
 * read its sprite regions.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.utils.Array;

/**
 * A list of items with money and gem shards: the inventory (24 items) or the vault.
 */
public class ItemManager {
	public static final int INVENTORY_SIZE = 24;
	/** Gem sheet region of an empty equip slot */
	public static final int EMPTY_REGION_X = 10, EMPTY_REGION_Y = 0;
	
	public int maxItems;
	public int money = 0;
	public int shards = 0;
	private Array<Item> items = new Array<Item>();
	
	public ItemManager(int maxItems) {
		this.maxItems = maxItems;
	}
	
	public int getSize() {
		return items.size;
	}
	
	private boolean inRange(int i) {
		return i >= 0 && i < items.size;
	}
	
	public Item getItem(int i) {
		// A fresh blank item on each bad index, never null; changes to it don't reach the list.
		return inRange(i) ? items.get(i) : new Item(Item.ID_BLANK);
	}
	
	public void addItem(Item item) {
		items.add(item);
	}
	
	public Item removeIndex(int i) {
		return inRange(i) ? items.removeIndex(i) : null;
	}
	
	public void remove(Item item) {
		// Matches by identity, so an equal but different Item object is left alone; only the first
		// occurrence is removed.
		items.removeValue(item, true);
	}
	
	public String getItemDesc(int i) {
		return inRange(i) ? items.get(i).description : "";
	}
	
	public String getItemName(int i) {
		return inRange(i) ? items.get(i).name : "";
	}
	
	public boolean isEquippable(int i) {
		return inRange(i) && items.get(i).isEquippable();
	}
	
	public int getWidth(int i) {
		return inRange(i) ? items.get(i).width : 0;
	}
	
	public int getHeight(int i) {
		return inRange(i) ? items.get(i).height : 0;
	}
	
	/** The gem id set in slot (x, y) of an item, 0 when none */
	private static int getGemAt(Item item, int x, int y) {
		// A missing board or a slot past its size gives 0; x and y are expected to be
		// non-negative.
		if (item.board == null || x >= item.board.length || y >= item.board[x].length) return 0;
		return item.board[x][y];
	}
	
	public int getMiniGemRegion(int i, int x, int y) {
		int gem = getGemAt(getItem(i), x, y);
		// Each gem id above 0 builds a throwaway Item just to read its region.
		return gem > 0 ? new Item(gem).miniGemRegion : 0;
	}
	
	public int getGemRegionX(Item item, int x, int y) {
		int gem = getGemAt(item, x, y);
		return gem > 0 ? new Item(gem).gemRegionX : EMPTY_REGION_X;
	}
	
	public int getGemRegionY(Item item, int x, int y) {
		int gem = getGemAt(item, x, y);
		return gem > 0 ? new Item(gem).gemRegionY : EMPTY_REGION_Y;
	}
	
	/** The item type a gem compounds with; other items give 0 */
	public int getItemCompoundType(int i) {
		return inRange(i) && items.get(i).type == Item.TYPE_GEM ? items.get(i).compoundType : 0;
	}
	
	public boolean containsItem(int id) {
		for (Item item : items) {
			if (item.id == id) return true;
		}
		return false;
	}
	
	/**
	 * Removes only the first match and stops; with no match the list is unchanged.
	 */
	public void removeItemWithID(int id) {
		for (int i = 0; i < items.size; i++) {
			if (items.get(i).id == id) {
				items.removeIndex(i);
				return;
			}
		}
	}
}
