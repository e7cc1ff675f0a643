/*
 * Field calls update() each frame; it first moves every window to the camera offset, then, while
 * the menu is open, passes the keys to one handler chosen by depth and the tab in selection[0].
 * Each handler changes selection, depth, the player or the inventory and sets refreshText, after
 * which drawNewScreen() throws away all windows and rebuilds them from the current state.
 * selection[1] is the row inside a tab and selection[2] the option for an item. Leave only sets
 * leaving; acting on it is left to the caller.
 */
package net.obvaro.online.client.ui.menus;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.Config;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.Player;
import net.obvaro.online.client.SkillManager;
import net.obvaro.online.client.SkillReference;
import net.obvaro.online.client.Statistics;
import net.obvaro.online.client.connection.GameClient;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.client.ui.Hotkeys;
import net.obvaro.online.utilities.SecureInt;

/**
 * The in-game menu on the menu key, with four header tabs: Items, Skills, Stats and Leave. At
 * depth 0 the cursor picks a tab. At depth 1 it moves inside the tab; on an item, depth 2 offers
 * what can be done with it. A skill-slot key puts the usable item or the learned active skill under
 * the cursor on that hotkey. The game goes on underneath.
 */
public class GameMenu extends Menu {
	/**
	 * The handlers test tabs by index: 0 Items, 1 Skills, 2 Stats, 3 Leave.
	 */
	public static final String[] TABS = {"Items", "Skills", "Stats", "Leave"};
	public static final String[] TREES = {"Physical", "Magical", "Agile"};
	/**
	 * A skill id is tree * 12 + row + 1, so Physical covers 1 to 12, Magical 13 to 24 and Agile 25
	 * to 36.
	 */
	public static final int SKILLS_PER_TREE = 12;
	
	/** Set by Leave: the field saves and goes back to the title */
	public boolean leaving = false;
	/** The skill tree shown */
	public int tree = 0;
	/** What can be done with the selected item at depth 2 */
	private Array<String> options = new Array<String>();
	
	public GameMenu(Field f) {
		super(f.assets.get("ui/msg-bg.png", Texture.class), f.assets.get("ui/msg-border.png", Texture.class), f.assets, f.player, f.inventory, f.drops);
		this.f = f;
		active = false;
	}
	
	public void open(InputHandler input) {
		input.clear();
		// Only the tab is reset on opening; tree and the inner rows are reset by hideMenu().
		active = true;
		depth = 0;
		selection[0] = 0;
		drawNewScreen();
	}
	
	public void update(InputHandler input, float offsetX, float offsetY) {
		// The offset comes from the camera, not the parameters, so the windows stay in place on
		// screen as the field scrolls, even while the menu is closed.
		this.offsetX = f.cameraManager.offsetX;
		this.offsetY = f.cameraManager.offsetY;
		for (int i = 0; i < curWindow; i++) {
			windows[i].update(this.offsetX, this.offsetY);
		}
		if (!active) return;
		if (depth == 0) updateTabs(input);
		else if (selection[0] == 0) updateItems(input);
		else if (selection[0] == 1) updateSkills(input);
		else updateStats(input);
		// The second active check keeps a menu that closed this frame from rebuilding its windows.
		if (refreshText && active) {
			drawNewScreen();
			refreshText = false;
		}
	}
	
	private void updateTabs(InputHandler input) {
		if (input.typed[4] || input.typed[5]) {
			move.play(Config.sfxVol);
			// Left adds TABS.length - 1, which is one step back modulo 4: from Items (0) it goes
			// to Leave (3); right from Leave goes to Items.
			selection[0] = (selection[0] + (input.typed[4] ? TABS.length - 1 : 1)) % TABS.length;
			refreshText = true;
		} else if (input.typed[2]) {
			// Entering Items with an empty inventory is refused with the cancel sound, since there
			// would be no row to select.
			if (selection[0] == 3) {
				leaving = true;
			} else if (selection[0] == 0 && inventory.getSize() == 0) {
				cancel.play(Config.sfxVol);
			} else {
				select.play(Config.sfxVol);
				depth = 1;
				selection[1] = 0;
				refreshText = true;
			}
		} else if (input.typed[3]) {
			cancel.play(Config.sfxVol);
			hideMenu(input);
		}
	}
	
	/** Cancel inside a tab goes back to the header */
	private boolean back(InputHandler input) {
		if (!input.typed[3]) return false;
		cancel.play(Config.sfxVol);
		// From depth 2 this returns to the item list with the same row; from depth 1 it returns to
		// the tab header.
		depth--;
		refreshText = true;
		return true;
	}
	
	private void updateItems(InputHandler input) {
		if (back(input)) return;
		// The item is read before any move, which needs selection[1] to be a valid index; depth 1
		// is only reached with items, and use() drops to depth 0 once the inventory is empty.
		Item item = inventory.getItem(selection[1]);
		if (depth == 2) {
			if (input.typed[6] || input.typed[7]) {
				move.play(Config.sfxVol);
				// options holds one to three entries, since Throw is always added; up adds size -
				// 1 to step back with wrap.
				selection[2] = (selection[2] + (input.typed[6] ? options.size - 1 : 1)) % options.size;
				refreshText = true;
			} else if (input.typed[2]) {
				use(item, options.get(selection[2]));
			}
			return;
		}
		int size = inventory.getSize();
		if (input.typed[2]) {
			select.play(Config.sfxVol);
			options.clear();
			if (item.type == Item.TYPE_CONSUMABLE) options.add("Use");
			if (item.isEquippable()) options.add("Equip");
			options.add("Throw");
			depth = 2;
			selection[2] = 0;
			refreshText = true;
		} else if (size > 1 && (input.typed[6] || input.typed[7])) {
			// Two columns: up and down step by 2 and wrap, left and right switch column
			move.play(Config.sfxVol);
			// Even indexes are the left column and odd the right, two to a row; with 6 items, down
			// from 4 wraps to 0 and up from 0 goes to 4.
			selection[1] = (selection[1] + (input.typed[6] ? size - 2 : 2)) % size;
			refreshText = true;
		} else if (size > 1 && (input.typed[4] || input.typed[5])) {
			move.play(Config.sfxVol);
			// XOR 1 swaps the two items of a row, 2 with 3; with 5 items, index 4 has no partner,
			// so 5 becomes 3, the right column one row up.
			selection[1] ^= 1;
			if (selection[1] >= size) selection[1] -= 2;
			refreshText = true;
		} else if (item.type == Item.TYPE_CONSUMABLE) {
			setHotkey(input, item.id + 100);
		}
	}
	
	/** Uses, equips or throws the selected item */
	private void use(Item item, String option) {
		if (option.equals("Use")) {
			select.play(Config.sfxVol);
			Item.doEffect(item.id, p, inventory);
		} else if (option.equals("Equip")) {
			// The item leaves the inventory and the piece it replaces comes back, unless that slot
			// held the blank item; any type other than weapon, armor or helm is worn as the
			// accessory.
			inventory.remove(item);
			Item worn;
			if (item.type == Item.TYPE_WEAPON) {
				worn = p.weapon;
				p.weapon = item;
			} else if (item.type == Item.TYPE_ARMOR) {
				worn = p.armor;
				p.armor = item;
			} else if (item.type == Item.TYPE_HELM) {
				worn = p.helmet;
				p.helmet = item;
			} else {
				worn = p.accessory;
				p.accessory = item;
			}
			if (worn.id != Item.ID_BLANK) inventory.addItem(worn);
			p.resetStats();
			Statistics.increment(Statistics.equipmentChanges);
			equip.play(Config.sfxVol);
		} else {
			select.play(Config.sfxVol);
			inventory.remove(item);
			GameClient.throwItem(item, p);
		}
		// The cursor is clamped after the inventory may have shrunk: throwing the last of 3 items
		// moves it from 2 to 1, and an empty inventory gives max(0, -1) = 0 and depth 0.
		selection[1] = Math.max(0, Math.min(selection[1], inventory.getSize() - 1));
		depth = inventory.getSize() > 0 ? 1 : 0;
		refreshText = true;
	}
	
	/** A skill-slot key puts id (a skill, or an item id plus 100) on that hotkey */
	private void setHotkey(InputHandler input, int id) {
		// Skill-slot keys are typed[8] onward, one per hotkey; several pressed in one frame each
		// get the id.
		for (int i = 0; i < SkillManager.hotkeys.length; i++) {
			if (input.typed[8 + i]) {
				select.play(Config.sfxVol);
				SkillManager.hotkeys[i] = id;
				Hotkeys.updateRegions(SkillManager.hotkeys);
			}
		}
	}
	
	/** The skill at the cursor */
	private int skill() {
		// Tree 1, row 0 gives 13, the first Magical skill.
		return tree * SKILLS_PER_TREE + selection[1] + 1;
	}
	
	private void updateSkills(InputHandler input) {
		if (back(input)) return;
		int id = skill();
		if (input.typed[4] || input.typed[5]) {
			move.play(Config.sfxVol);
			// Switching tree keeps the row, so the cursor stays at the same height.
			tree = (tree + (input.typed[4] ? TREES.length - 1 : 1)) % TREES.length;
			refreshText = true;
		} else if (input.typed[6] || input.typed[7]) {
			move.play(Config.sfxVol);
			selection[1] = (selection[1] + (input.typed[6] ? SKILLS_PER_TREE - 1 : 1)) % SKILLS_PER_TREE;
			refreshText = true;
		} else if (input.typed[2]) {
			// A point goes in while there are points and the skill's tier is open
			int level = SkillReference.levels[id];
			// The tier is looked up with the row counted from 1, and must not exceed the tree's
			// current tier.
			if (p.skillPts.intValue() > 0 && SkillReference.getSelectedSkillTier(selection[1] + 1, tree) <= SkillReference.getCurrentTier(tree)) {
				SkillReference.addSkillPoint(id);
			}
			if (SkillReference.levels[id] > level) {
				select.play(Config.sfxVol);
				p.skillPts = new SecureInt(p.skillPts.intValue() - 1);
				p.resetStats();
			} else {
				cancel.play(Config.sfxVol);
			}
			refreshText = true;
		} else if (SkillReference.isActive[id] && SkillReference.levels[id] > 0) {
			setHotkey(input, id);
		}
	}
	
	private void updateStats(InputHandler input) {
		if (back(input)) return;
		if (input.typed[6] || input.typed[7]) {
			move.play(Config.sfxVol);
			// Three rows, Power, Stamina and Wisdom; up adds 2 modulo 3, so from Power it wraps to
			// Wisdom.
			selection[1] = (selection[1] + (input.typed[6] ? 2 : 1)) % 3;
			refreshText = true;
		} else if (input.typed[2]) {
			if (p.statPts.intValue() > 0) {
				select.play(Config.sfxVol);
				p.statPts = new SecureInt(p.statPts.intValue() - 1);
				if (selection[1] == 0) p.power = new SecureInt(p.power.intValue() + 1);
				else if (selection[1] == 1) p.stamina = new SecureInt(p.stamina.intValue() + 1);
				else p.wisdom = new SecureInt(p.wisdom.intValue() + 1);
				// resetStats() runs after every change to stats, equipment or skills spent here.
				p.resetStats();
			} else {
				cancel.play(Config.sfxVol);
			}
			refreshText = true;
		}
	}
	
	/** The header, the selected tab's windows and the cursors */
	public void drawNewScreen() {
		// Clearing first makes the four tab windows always windows[0] to windows[3].
		dispose();
		for (int i = 0; i < TABS.length; i++) {
			addWindow(110 + i * 50, 185, 40, 15);
			windows[i].addText(113 + i * 50, 199, 40, 15, TABS[i]);
		}
		// Each tab is 50 pixels apart, so the Leave cursor sits at x 268.
		cursorX[0] = 118 + selection[0] * 50;
		cursorY[0] = 205;
		cursorFacingRight[1] = cursorFacingRight[2] = true;
		if (selection[0] == 0) {
			createItemScreen();
		} else if (selection[0] == 1) {
			createSkillScreen();
		} else if (selection[0] == 2) {
			addWindow(110, 70, 180, 80);
			// Power, Stamina and Wisdom are the first three lines, which the cursor rows 131, 120
			// and 109 follow.
			windows[curWindow - 1].addText(130, 143, 160, 80, "Power: " + p.power.intValue() + "\nStamina: " + p.stamina.intValue()
					+ "\nWisdom: " + p.wisdom.intValue() + "\n\nStat points: " + p.statPts.intValue()
					+ "\nMax HP: " + p.maxHP.intValue() + "   Max EP: " + Player.MAX_EP);
			cursorX[1] = 117;
			cursorY[1] = 131 - 11 * selection[1];
		}
	}
	
	private void createItemScreen() {
		addWindow(85, 151, 238, 26);
		// The description of the selected item appears only once the cursor is inside the tab.
		if (depth >= 1) windows[curWindow - 1].addText(89, 175, 238, 16, inventory.getItemDesc(selection[1]));
		addWindow(85, 9, 191, 134);
		// The left column lists even indexes and the right odd, matching cursor x 76 or 176 in
		// createItemScreen.
		windows[curWindow - 1].addText(89, 143, 100, 200, getItemList(true));
		windows[curWindow - 1].addText(189, 143, 100, 200, getItemList(false));
		addWindow(284, 99, 39, 44);
		windows[curWindow - 1].addText(288, 143, 30, 30, " Flips:\n" + inventory.money + "\n Shards:\n" + inventory.shards);
		cursorX[1] = 76 + 100 * (selection[1] % 2);
		cursorY[1] = 131 - 11 * (selection[1] / 2);
		if (depth == 2) {
			// The options window grows down from y 87 by 11 pixels an option: 3 options give y 54
			// and height 37.
			addWindow(284, 87 - 11 * options.size, 39, 4 + 11 * options.size);
			windows[curWindow - 1].addText(292, 87, 30, 40, options.toString("\n"));
			cursorX[2] = 279;
			cursorY[2] = 75 - 11 * selection[2];
		}
	}
	
	private void createSkillScreen() {
		addWindow(20, 151, 150, 26);
		windows[curWindow - 1].addText(26, 170, 140, 16, "< " + TREES[tree] + " >   Points: " + p.skillPts.intValue());
		StringBuilder names = new StringBuilder(), levels = new StringBuilder();
		for (int i = 1; i <= SKILLS_PER_TREE; i++) {
			// Ids use the same formula as skill(), so line n lists the skill the cursor picks on
			// row n - 1.
			names.append(SkillReference.getName(tree * SKILLS_PER_TREE + i)).append("\n");
			levels.append(SkillReference.getLevel(tree * SKILLS_PER_TREE + i)).append("\n");
		}
		addWindow(20, 9, 150, 138);
		windows[curWindow - 1].addText(28, 143, 110, 200, names.toString());
		windows[curWindow - 1].addText(140, 143, 30, 200, levels.toString());
		addWindow(178, 60, 212, 117);
		// The detail pane stays empty at the header and fills once the cursor is inside the tab.
		if (depth >= 1) {
			int id = skill();
			windows[curWindow - 1].addText(184, 170, 200, 100, SkillReference.getName(id) + "\nLevel " + SkillReference.getLevel(id) + "   "
					+ SkillReference.getCostStr(id) + "   " + SkillReference.getActive(id) + "\nTier " + SkillReference.tiers[id]
					+ "\n\n" + SkillReference.getDescription(id));
		}
		addWindow(178, 9, 212, 46);
		windows[curWindow - 1].addText(184, 52, 200, 44, SkillReference.getTierAndRemainingString((byte) tree));
		cursorX[1] = 15;
		cursorY[1] = 131 - 11 * selection[1];
	}
}
