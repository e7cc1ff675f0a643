/*
 * Drives the vault screen, where items move between the saved storage and the player's inventory.
 * Depth 0 is a header with three tabs (Vault, Items, Leave). Confirming Vault or Items moves to
 * depth 1, where update reads the typed keys, moves the selection, transfers items and writes both
 * containers through SaveHandler after each transfer. Any change sets refreshText, and the screen
 * is rebuilt by dispose followed by createStorageScreen or createInventoryScreen, which both start
 * from createMainStorage. render adds a scrollbar over the base menu when the vault holds more
 * than twelve items.
 */
package net.obvaro.online.client.ui.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.obvaro.online.client.Config;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.ItemManager;
import net.obvaro.online.client.SaveHandler;
import net.obvaro.online.client.screens.Field;

public class StorageMenu extends Menu {

	/**
	 * Index of the first vault item shown in the twelve-row list; the absolute item index is
	 * selection[1] + scrollOffset.
	 */
	int scrollOffset;
	/**
	 * Loaded once when the menu is built; each transfer writes it back with
	 * SaveHandler.saveStorage.
	 */
	ItemManager itemsInStorage = SaveHandler.getStorage();
	
	Texture scrollbar;
	TextureRegion scrollbarRegion;
	
	public StorageMenu(Field f) {
		super(new Texture(Gdx.files.internal("ui/msg-bg.png")), new Texture(Gdx.files.internal("ui/msg-border.png")), f.assets, f.player, f.inventory, f.drops);
		this.f = f;
		this.offsetX = f.cameraManager.offsetX;
		this.offsetY = f.cameraManager.offsetY;
		
		scrollbar = assets.get("ui/msg-border.png", Texture.class);
		// A single pixel of the border texture, stretched in render into the scrollbar thumb.
		scrollbarRegion = new TextureRegion(scrollbar, 13, 7, 1,1);
		
		active = false;
		depth = 0;
		selection[0] = 0;
		// A value of -1 means no item row is chosen yet; the -20 cursor coordinates keep the
		// cursor off-screen until it is placed.
		selection[1] = -1;
		
		cursorY[0] = -20;
		cursorX[0] = -20;
		cursorFacingRight[0] = false;
		scrollOffset = 0;
	}

	public void update(InputHandler input, float offsetX, float offsetY) {
		// The offset arguments are not used; window positions follow the camera manager each
		// frame.
		this.offsetX = f.cameraManager.offsetX;
		this.offsetY = f.cameraManager.offsetY;
		
		for(int i=0;i<curWindow;i++) {
			windows[i].update(this.offsetX, this.offsetY);
		}
		
		
		if(active) {
			switch(depth) {
				case 0:
					if(input.typed[4]) {
						input.typed[4] = false;
						move.play(Config.sfxVol);
						changeScreen = true;
						selection[depth]--;
						// Tabs wrap: left from Vault goes to Leave (2), and right from Leave goes
						// back to Vault.
						if(selection[depth]<0)
							selection[depth] = 2;
						drawNewScreen(selection[depth]);
					}
					if(input.typed[5]) {
						input.typed[5] = false;
						move.play(Config.sfxVol);
						changeScreen = true;
						selection[depth]++;
						if(selection[depth]>2)
							selection[depth] = 0;
						drawNewScreen(selection[depth]);
					}

					if(input.typed[2]) {
						input.typed[2] = false;
						
						switch(selection[0]) {
						case 0: case 1: //Vault, inventory
							// Items cannot be entered with an empty inventory, but Vault can be
							// entered even when the vault is empty.
							if(!(selection[0]==1 && f.inventory.getSize() == 0)) {
								select.play(Config.sfxVol);
								depth++;
								refreshText = true;
								cursorFacingRight[depth] = true;
								selection[depth] = 0;
								
								if(selection[0] == 0) { //Storage
									// Vault rows are 11 units apart starting from y 133; the
									// inventory uses a two-column grid with columns 100 units
									// apart.
									cursorX[1] = 76;
									cursorY[1] = 133-selection[1]*11;
								} if(selection[0] == 1) { //Inventory
									cursorX[1] = 76 + 100*(selection[depth]%2);
									cursorY[1] = 131 - 11*(selection[depth]/2);
								}
							} else {
								cancel.play(Config.sfxVol);
							}
						break;
						case 2:
							hideMenu(input);
							break;
						}
					}
					
					if(input.typed[3]) {
						input.typed[3] = false;
						hideMenu(input);
						break;
					}
					
					// The header cursor sits under the chosen tab, 50 units per tab, matching the
					// window spacing in createMainStorage.
					cursorY[0] = 205;
					cursorX[0] = 143 + selection[0]*50;
					break;
				case 1:
					if(selection[0] == 0) { //Vault storage
						if(input.typed[3]) {
							input.typed[3] = false;
							cancel.play(Config.sfxVol);
							selection[depth] = 0;
							cursorX[depth] = -20;
							cursorY[depth] = -20;
							depth--;
							refreshText = true;
						}
						
						if(input.typed[6]) {
							input.typed[6] = false;
							move.play(Config.sfxVol);
							// Up moves the cursor first and scrolls only once the cursor is on the
							// top visible row.
							if(selection[depth]>0) {
								selection[depth]--;
								refreshText = true;
							} else if(scrollOffset > 0) {
								scrollOffset--;
								refreshText = true;
							}
						}
						
						if(input.typed[7]) {
							input.typed[7] = false;
							move.play(Config.sfxVol);
							// Down moves within the 12 visible rows (0 to 11) while an item lies
							// below, then scrolls. With 20 items, selection 11 and offset 0, the
							// offset grows to at most 8, which shows items 8 to 19.
							if(selection[depth]<11 && selection[depth] + scrollOffset < itemsInStorage.getSize() -1) {
								selection[depth]++;
								refreshText = true;
							} else if(selection[depth] + scrollOffset < itemsInStorage.getSize()-1) {
								scrollOffset++;
								refreshText = true;
							}
						}
						
						if(input.typed[2]) {
							input.typed[2] = false;
							
							// Withdrawing needs a free inventory slot and a nonempty vault; blank
							// entries are not moved.
							if(f.inventory.getSize() < ItemManager.INVENTORY_SIZE && itemsInStorage.getSize()>0) {
								f.menu.equip.play(Config.sfxVol);
								
								if(itemsInStorage.getItem(selection[depth] + scrollOffset).id != Item.ID_BLANK) {
									f.inventory.addItem(itemsInStorage.getItem(selection[depth] + scrollOffset));
									
									// Both containers are saved only once the removal returns an
									// item.
									if(itemsInStorage.removeIndex(selection[depth] + scrollOffset) != null) {
										refreshText = true;
										
										SaveHandler.saveItems(f.slot, f.inventory);
										SaveHandler.saveStorage(itemsInStorage);
										
										// If the removed item was the last one, the absolute index
										// now equals the size, so the view scrolls up one if
										// scrolled, otherwise the cursor moves up. With 5 items
										// and selection 4, the removal leaves 4 items and
										// selection becomes 3.
										if(selection[depth] + scrollOffset == itemsInStorage.getSize() && itemsInStorage.getSize()>0) {
											if(scrollOffset>0) scrollOffset--;
											else {
												if(selection[depth]>0)
													selection[depth]--;
											}
										}
									}
								}
							} else cancel.play(Config.sfxVol);
						}
						
						cursorX[1] = 76;
						cursorY[1] = 133-selection[1]*11;
						
						// Rebuilding after dispose replaces all windows, so the list, description
						// and slot count show the new state.
						if(refreshText) {
							dispose();
							createStorageScreen();
							refreshText = false;
						}
					} else {
						if(input.typed[2]) {
							input.typed[2] = false;
							
							// Depositing needs a real item (id above 0) and room under the vault's
							// maxItems.
							if(f.inventory.getItem(selection[depth]).id > 0 && itemsInStorage.getSize()<itemsInStorage.maxItems) {
								f.menu.equip.play(Config.sfxVol);
								
								itemsInStorage.addItem(f.inventory.getItem(selection[depth]));
								f.inventory.removeIndex(selection[depth]);
								// Keeps selection inside the smaller inventory: removing index 4
								// of 5 leaves 4 items and selection 3.
								if(selection[depth]>=f.inventory.getSize())
									selection[depth]--;
	
								SaveHandler.saveItems(f.slot,f.inventory);
								SaveHandler.saveStorage(itemsInStorage);
								refreshText = true;
							}
							// With nothing left to deposit, the menu returns to the tab header.
							if(f.inventory.getSize() <= 0) {
								cursorX[depth] = -20;
								cursorY[depth] = -20;
								depth--;
							}
						}
						if(input.typed[3]) {
							input.typed[3] = false;
							cancel.play(Config.sfxVol);
							selection[depth] = -1;
							cursorX[depth] = -20;
							cursorY[depth] = -20;
							depth--;
							refreshText = true;
						}
						
						// Grid moves need at least two items; index i lies in column i%2 and row
						// i/2.
						if(f.inventory.getSize()>1) {
							if(input.typed[6]) {
								input.typed[6] = false;
								move.play(Config.sfxVol);
								selection[depth]-=2;
								// Wraps by the inventory size: with 5 items, up from 1 gives -1,
								// which becomes 4.
								if(selection[depth]<0)
									selection[depth] += f.inventory.getSize();
								refreshText = true;
							}
							
							if(input.typed[7]) {
								input.typed[7] = false;
								move.play(Config.sfxVol);
								selection[depth]+=2;
								if(selection[depth]>=f.inventory.getSize())
									selection[depth] -= f.inventory.getSize();
								refreshText = true;
							}
							
							if(input.typed[4] || input.typed[5]) {
								input.typed[4] = false;
								input.typed[5] = false;
								move.play(Config.sfxVol);
								// Left and right both toggle the column. From an even index with
								// no right neighbour it steps two back; with 3 items, index 2 goes
								// to 1.
								if(selection[depth]%2==0) {
									selection[depth]++;
									if(selection[depth]>=f.inventory.getSize()) {
										selection[depth]-=2;
									}
								} else selection[depth]--;
								refreshText = true;
							}
						}
						
						// Index 3 gives x 176 and y 120.
						cursorX[1] = 76 + 100*(selection[depth]%2);
						cursorY[1] = 131 - 11*(selection[depth]/2);
						
						cursorFacingRight[1] = true;
						
						if(refreshText) {
							dispose();
							createInventoryScreen();
							refreshText = false;
						}
					}
					break;
			}
		}
	}
	
	/**
	 * Clears the current windows and builds the screen for tab 0 (vault), 1 (inventory) or 2
	 * (header only); any other value leaves it empty.
	 */
	public void drawNewScreen(int selection) {
		dispose();
		if(selection==0) {
			createStorageScreen(); //Vault storage
		} else if(selection==1) {
			createInventoryScreen(); //Inventory
		} else if(selection==2) {
			createMainStorage(); //Header only
		}
	}
	
	/**
	 * Builds the three header tabs 50 units apart; callers add their own windows after these
	 * three.
	 */
	public void createMainStorage() {
		for(int i=0;i<3;i++) {
			addWindow(135+i*50,185,40,15);
			
			switch(i) {
			case 0: windows[i].addText(138+i*50,199,40,15,"Vault");break;
			case 1:	windows[i].addText(138+i*50,199,40,15,"Items");break;
			case 2: windows[i].addText(138+i*50,199,40,15,"Leave");break;
			}
		}
	}
	
	@Override
	public void render(SpriteBatch batch) {
		super.render(batch);
		
		// The scrollbar shows only on the vault tab with more than 12 items. The thumb height is
		// 144/(size-11), and its y falls as scrollOffset grows. With 20 items the thumb is 16
		// tall, sits 13+129*8/9 ≈ 127.7 above offsetY when unscrolled, and sits 13 above it when
		// scrollOffset is 8.
		if(active && itemsInStorage.getSize()>12 && selection[0]==0) {
			batch.draw(scrollbarRegion, offsetX+220, offsetY+13+ 129f*(itemsInStorage.getSize()-12-scrollOffset)/ (itemsInStorage.getSize()-11), 3f, 144f/(itemsInStorage.getSize()-11));
		}
	}
	
	public void createStorageScreen() {
		//Header
		createMainStorage();

		//Item description
		addWindow(85, 151, 238, 26);
		// The description appears only once an item row is active; at depth 0 the box stays empty.
		if(depth>=1)
			windows[curWindow-1].addText(89, 175,238,16, itemsInStorage.getItemDesc(selection[1] + scrollOffset));
		
		//Item list
		addWindow(85, 12, 141, 131);
		
		// Shows the 12 items starting at scrollOffset, one row every 11 units.
		for(int i=0;i<12;i++)
			windows[curWindow-1].addText(89, 143-11*i,100,200, itemsInStorage.getItemName(i + scrollOffset));
		
		//Slots taken
		addWindow(234, 118, 80, 25);
		windows[curWindow-1].addText(238, 143,80,30, "Slots Taken:\n  " + itemsInStorage.getSize() + "/" + itemsInStorage.maxItems);
		
		//Create mini gem regions
		if(depth>0 && itemsInStorage != null && itemsInStorage.isEquippable(selection[1] + scrollOffset) && f != null && f.upgrade != null && f.upgrade.miniGems!= null) {
			// Equippable items cache their mini gem regions in a width-by-height grid; otherwise
			// the cache is set to null so regions from an earlier item are not kept.
			cachedMiniRegions = new int[itemsInStorage.getWidth(selection[1] + scrollOffset)][itemsInStorage.getHeight(selection[1] + scrollOffset)];
			for(int i=0;i<cachedMiniRegions.length;i++) {
				for(int j=0;j<cachedMiniRegions[0].length;j++) {
					cachedMiniRegions[i][j] = itemsInStorage.getMiniGemRegion(selection[1] + scrollOffset, i, j);
				}
			}
		} else {
			cachedMiniRegions = null;
		}
	}
	
	public void createInventoryScreen() {
		//Header
		createMainStorage();
		
		//Item description
		addWindow(85, 151, 238, 26);
		if(depth>=1)
			windows[curWindow-1].addText(89, 175,238,16, f.inventory.getItemDesc(selection[1]));
		
		//Item list
		addWindow(85, 9, 191, 134);
		
		// The two item columns sit 100 units apart, matching the cursor columns at x 76 and 176.
		windows[curWindow-1].addText(89, 143,100,200, getItemList(true));
		windows[curWindow-1].addText(189, 143,100,200, getItemList(false));
		
		//Money
		
		addWindow(284, 118, 39, 25);
		windows[curWindow-1].addText(288, 143,30,30, " Flips:\n" + f.inventory.money);
		
		//Create mini gem regions
		if(depth>0 && inventory != null && inventory.isEquippable(selection[1]) && f != null && f.upgrade != null && f.upgrade.miniGems!= null) {
			// Reads from the inventory field given to the superclass, indexed by selection[1].
			cachedMiniRegions = new int[inventory.getWidth(selection[1])][inventory.getHeight(selection[1])];
			for(int i=0;i<cachedMiniRegions.length;i++) {
				for(int j=0;j<cachedMiniRegions[0].length;j++) {
					cachedMiniRegions[i][j] = inventory.getMiniGemRegion(selection[1], i, j);
				}
			}
		} else {
			cachedMiniRegions = null;
		}
	}
}
