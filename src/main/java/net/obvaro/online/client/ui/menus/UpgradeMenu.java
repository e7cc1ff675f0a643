/*
 * Runs a menu where the player picks a gem from the inventory, positions it on a 3x3 grid over an
 * item's gem slots, confirms it, and after a timed animation rolls for success. update() drives a
 * four-step state kept in depth (0 choose gem, 1 place it, 2 confirm, 3 animate and resolve). It
 * consumes input flags and sets refreshText so that createUpgradeScreen() rebuilds the text
 * windows, while render() draws gems, borders and the progress bar from the same shared grids.
 * show(item) must be called before the menu is activated, because it fills the cached slot regions
 * and the gem list that the later steps read. When the upgrade resolves, placeGem() writes the
 * item attributes and player stats, removes the used gem, re-runs show() and saves.
 */
package net.obvaro.online.client.ui.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.Config;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.ItemManager;
import net.obvaro.online.client.SaveHandler;
import net.obvaro.online.client.SkillReference;
import net.obvaro.online.client.Statistics;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.utilities.SecureInt;

/**
 * Grid cells are addressed as [column][row]: the first index moves right by 20 pixels and the
 * second moves down, drawn at x = 238 + 20i and y = 114 - 20j, so cell [1][2] lands at 258, 74
 * before camera offsets.
 */
public class UpgradeMenu extends Menu {

	// General Variables
	private Texture gems;
	/**
	 * 12 by 12 cells of 20 pixels cut from the gem texture, indexed [x cell][y cell] so that an
	 * item's gemRegionX and gemRegionY select its sprite directly.
	 */
	private TextureRegion[][] gemSheet;
	/**
	 * Twenty 5 by 5 regions stacked down one column of the gem texture at x 60.
	 */
	public TextureRegion[] miniGems;
	/**
	 * Phase for the bobbing arrows, advanced 4 radians per second and kept within 0 to 2π.
	 */
	private float sinCounter = 0;
	private Item itemToUpgrade;
	/**
	 * Inventory items whose compound type matches the item being upgraded; rebuilt by show() and
	 * indexed by selection[0].
	 */
	private Array<Item> availableGems;
	/**
	 * Set when an upgrade finishes with no gems left; it also stops update() from rebuilding the
	 * windows.
	 */
	public boolean noGemsToPlace = false;
	/**
	 * The cached arrays hold the item's current slot sprite per cell and are sized item width by
	 * height; the placement arrays are a fixed 3x3 grid of the pending gem's sprite coordinates,
	 * with EMPTY in uncovered cells.
	 */
	private int[][] cachedGemTextureRegionX, cachedGemTextureRegionY, gemPlacementX, gemPlacementY;
	/**
	 * Seconds spent in the upgrade step; render() hides the pending gem and its borders once this
	 * reaches 8.
	 */
	public float upgradeTimer = 0;
	/**
	 * True from the roll until the 11 second mark, while the result window is shown.
	 */
	private boolean shownResult = false;
	/**
	 * True from 3 seconds until the roll, while the progress bar is drawn.
	 */
	private boolean shownProgress = false;
	public boolean upgradeSuccessful = false;
	/**
	 * Cached result of canPlaceGem(), recomputed after each change to the grid and read by
	 * render() and by the confirm key.
	 */
	private boolean canPlaceGem = false;
	private TextureRegion bar, redBorder, greenBorder, leftArrow, rightArrow;
	public Sound fail, succeed, hit;
	
	/**
	 * Represents the array index value indicating an empty space has been selected
	 */
	public static final int EMPTY = -1;
	
	/**
	 * Creates an upgrade menu object
	 * @param f Field object
	 */
	public UpgradeMenu(Field f) {
		super(new Texture(Gdx.files.internal("ui/msg-bg.png")), 
				new Texture(Gdx.files.internal("ui/msg-border.png")),
				f.assets, f.player, f.inventory, f.drops);
		
		// A 1 by 5 pixel slice that render() stretches horizontally into the progress bar.
		bar = new TextureRegion(f.assets.get("sprites/npcs/blacksmith.png", Texture.class), 0, 250, 1, 5);
		// The 24 pixel borders are drawn 2 pixels up and left of a 20 pixel cell, so they frame it
		// evenly.
		redBorder = new TextureRegion(f.assets.get("sprites/npcs/blacksmith.png", Texture.class), 58, 218, 24, 24);
		greenBorder = new TextureRegion(f.assets.get("sprites/npcs/blacksmith.png", Texture.class), 18, 218, 24, 24);
		leftArrow = new TextureRegion(f.assets.get("sprites/npcs/blacksmith.png", Texture.class), 101, 226, 6, 9);
		rightArrow = new TextureRegion(f.assets.get("sprites/npcs/blacksmith.png", Texture.class), 107, 226, 6, 9);
		
		// Init
		this.f = f;
		offsetX  = f.cameraManager.offsetX;
		offsetY  = f.cameraManager.offsetY;
		active = false;
		depth = 0;
		selection[0] = 0;
		selection[1] = -1;
		// Cursors start at -20, off screen, until a step places them.
		cursorY[0] = -20;
		cursorX[0] = -20;
		cursorX[1] = -20;
		cursorY[1] = -20;
		cursorX[2] = -20;
		cursorY[2] = -20;
		cursorX[3] = -20;
		cursorY[3] = -20;
		cursorX[4] = -20;
		cursorY[4] = -20;
		cursorFacingRight[0] = false;
		cursorFacingRight[2] = true;
		
		// Load gem sprites
		gems = f.assets.get("sprites/gem.png", Texture.class);
		
		// Set up gem texture regions
		gemSheet = new TextureRegion[12][12];
		for (int i = 0; i < gemSheet.length; i++) {
			for (int j = 0; j < gemSheet[0].length; j++) {
				// Cell [i][j] starts at pixel (20i, 20j) of the gem texture.
				gemSheet[i][j] = new TextureRegion(gems, i * 20, j * 20, 20, 20);
			}
		}
		
		miniGems = new TextureRegion[20];
		for (int i = 0; i < miniGems.length; i++) {
			miniGems[i] = new TextureRegion(gems, 60, 5 * i, 5, 5);
		}
		
		// Set up internal representation of gems
		gemPlacementX = new int[3][3];
		gemPlacementY = new int[3][3];
		// Starts with every placement cell EMPTY, so nothing is drawn or placed before a gem is
		// chosen.
		this.clearGemPlacement();

		fail = f.assets.get("sounds/blacksmith_fail.wav", Sound.class);
		succeed = f.assets.get("sounds/blacksmith_success.wav", Sound.class);
		hit = f.assets.get("sounds/blacksmith_hit.wav", Sound.class);
	}
	
	/**
	 * Clears all gem placements
	 */
	private void clearGemPlacement() {
		// Marks all nine cells of both placement grids EMPTY; called on construction, when a gem
		// is picked and when placement is cancelled.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				gemPlacementX[i][j] = EMPTY;
				gemPlacementY[i][j] = EMPTY;
			}
		}
	}
	
	/**
	 * Shows the upgrade menu
	 * @param item Item to upgrade
	 */
	public void show(Item item) {
		// Init internal things
		itemToUpgrade = item;
		// Caches the item's slot sprites so render() and canPlaceGem() need not query the
		// inventory each frame; the arrays take the item's size, which canPlaceGem() uses as its
		// bounds.
		cachedGemTextureRegionX = new int[item.width][item.height];
		cachedGemTextureRegionY = new int[item.width][item.height];
		
		for (int i = 0; i < itemToUpgrade.width; i++) {
			for (int j = 0; j < itemToUpgrade.height; j++) {
				cachedGemTextureRegionX[i][j] = inventory.getGemRegionX(itemToUpgrade, i, j);
				cachedGemTextureRegionY[i][j] = inventory.getGemRegionY(itemToUpgrade, i, j);
			}
		}
		
		// The list is reused across calls, and clearing it drops gems left from an earlier item or
		// a gem just consumed.
		if (availableGems != null) {
			availableGems.clear();
		} else {
			availableGems = new Array<Item>();
		}
		for (int i = 0; i < f.inventory.getSize(); i++) {
			// Only inventory items whose compound type equals the upgraded item's type are offered
			// as gems.
			if (itemToUpgrade.type == f.inventory.getItemCompoundType(i)) {
				availableGems.add(f.inventory.getItem(i));
			}
		}
		
		// Selection resets to the first gem, so callers need not clamp it after the list shrinks.
		selection[0] = 0;
		selection[1] = -1;
	}
	
	/**
	 * Creates the contents of the upgrade menu
	 */
	private void createUpgradeScreen() {
		// Select gem
		if (depth <= 0) {
			// Windows are added in order and the newest is windows[curWindow - 1], so each addText
			// must follow its own addWindow. Depth 0 needs a non-empty gem list because it reads
			// availableGems.get(selection[0]).
			addWindow(80, 58, 95, 18);
			windows[curWindow - 1].addText(86, 73, 80, 20, availableGems.get(selection[0]).name);
			addWindow(80, 33, 115, 18);
			// The shown chance is the gem's success plus the configured bonus, clamped to 0 to
			// 100, which is the same figure placeGem() rolls against; for example, 60 plus 50
			// shows 100%.
			windows[curWindow - 1].addText(86, 48, 90, 20, availableGems.get(selection[0]).getDescriptionBelow() + ", "
										   + MathUtils.clamp(
												   availableGems.get(selection[0]).success + Config.getBlacksmithBonusPercent(), 0, 100) 
										   + "%");
			addWindow(95, 85, 66, 36);
			// Shown one-based, so index 0 of 3 gems reads 1/3.
			windows[curWindow - 1].addText(117, 98, 90, 20, (selection[0] + 1) + "/" + availableGems.size);
		}
		
		// Select gem location
		if (depth <= 0) {
			addWindow(80, 145, 88, 18);
			windows[curWindow - 1].addText(86, 160, 90, 20, "Select a gem");
		} else if (depth == 1) {
			addWindow(220, 145, 103, 18);
			windows[curWindow - 1].addText(226, 160, 90, 20, "Choose a location");
		}
		
		// Confirm selections
		if (depth == 2) {
			addWindow(80, 145, 98, 18);
			windows[curWindow - 1].addText(86, 160, 90, 20, "Confirm upgrade");
			addWindow(80, 108, 95, 18);
			windows[curWindow - 1].addText(86, 123, 80, 20, availableGems.get(selection[0]).name);
			addWindow(80, 83, 115, 18);
			windows[curWindow - 1].addText(86, 98, 90, 20, availableGems.get(selection[0]).getDescriptionBelow() + ", "
					   + MathUtils.clamp(availableGems.get(selection[0]).success + Config.getBlacksmithBonusPercent(), 0, 100) 
					   + "%");
			addWindow(95, 45, 66, 26);
			// Option 0 is the first line and option 1 the second; update() moves the cursor 10
			// pixels per option to match.
			windows[curWindow - 1].addText(100, 70, 90, 20, "Do it!\nWait, no...");
		}
		
		// Animation
		if (depth == 3) {
			if (!shownResult) {
				if (shownProgress) {
					// A thin frame around the spot where render() draws the bar, which starts at x
					// 86 and grows to 100 pixels.
					addWindow(84, 126, 102, 7);
				} else {
					// Before 3 seconds this shows the attempting text. After the result is cleared
					// at 11 seconds the timer is already past 10, so only the item windows show
					// until the reset.
					if (upgradeTimer < 10) {
						addWindow(80, 145, 125, 18);
						windows[curWindow - 1].addText(83, 160, 106, 20, "Attempting Upgrade...");
					}
				}
			} else {
				addWindow(106, 120, 60, 20);

				if (upgradeSuccessful) {
					windows[curWindow - 1].addText(110, 135, 100, 20, "Success!");
				} else {
					windows[curWindow - 1].addText(110, 135, 100, 20, "Failed!");
				}
			}
		}
		
		// The item name, its description and the large frame around the slot grid are shown at
		// every depth.
		addWindow(220, 45, 95, 18);
		windows[curWindow - 1].addText(226, 60, 90, 20, itemToUpgrade.name);
		addWindow(220, 20, 150, 18);
		windows[curWindow - 1].addText(226, 35, 90, 20, itemToUpgrade.getDescriptionBelow());
		
		// Big box for the item
		addWindow(235, 71, 65, 65);
	}
	
	/**
	 * Draws sprites over the windows drawn by the superclass, placing the gem grid with the
	 * offsetX and offsetY that update() refreshes from the camera.
	 */
	@Override
	public void render(SpriteBatch batch) {
		super.render(batch);
		
		// If the menu is active
		if (active) {
			// Selecting a gem
			if (depth == 0) {
				// Center the gem
				int offset = (3 - availableGems.get(selection[0]).width) * 10;
				
				// Draw it
				for (int i = 0; i < availableGems.get(selection[0]).width; i++) {
					// The offset centres gems up to three cells wide in a 60 pixel span, so a
					// width 1 gem gets (3 - 1) * 10 = 20 pixels; each cell repeats the gem's
					// single sprite.
					batch.draw(gemSheet[availableGems.get(selection[0]).gemRegionX][availableGems.get(selection[0]).gemRegionY], 
							   98 + i * 20 + offset + offsetX, 98 + offsetY);
				}
				
				// Left and right arrows
				if (availableGems.size > 1) {
					// Arrows show only when there is another gem to switch to, and they swing up
					// to 4 pixels in opposite directions.
					batch.draw(leftArrow,  80 + (int)(MathUtils.sin(sinCounter) * 4) + offsetX, 98 + offsetY);
					batch.draw(rightArrow, 170 + (int)(MathUtils.sin(sinCounter) * -4) + offsetX, 98 + offsetY); 
				}
			}
			
			// Draw the pre-upgrade gems
			for (int i = 0; i < cachedGemTextureRegionX.length; i++) {
				for (int j = 0; j < cachedGemTextureRegionX[0].length; j++) {
					if (i < itemToUpgrade.width && j < itemToUpgrade.height) {
						// Existing slot sprites come from the cache built in show(), so they
						// change only when show() rebuilds it.
						batch.draw(gemSheet[cachedGemTextureRegionX[i][j]][cachedGemTextureRegionY[i][j]], 
								   238 + i * 20 + offsetX, 114 - 20 * j + offsetY);
					}
				}
			}
			
			// Show gem borders
			if (upgradeTimer < 8) {
				// The pending gem and its red or green frame disappear at 8 seconds, when
				// placeGem() resolves; the depth > 0 test keeps them hidden while a gem is still
				// being chosen.
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						if (depth > 0 && gemPlacementX[i][j] > EMPTY && gemPlacementY[i][j] > EMPTY) {
							if (!canPlaceGem) {
								batch.draw(redBorder, 238 + i * 20 + offsetX - 2, 114 - 20 * j + offsetY - 2);
							} else {
								batch.draw(greenBorder, 238 + i * 20 + offsetX - 2, 114 - 20 * j + offsetY - 2);
							}
						}
					}
				}
			}
			
			// Draw the gem that will be placed
			if (upgradeTimer < 8) {
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						if (depth > 0 && gemPlacementX[i][j] > EMPTY && gemPlacementY[i][j] > EMPTY) {
							batch.draw(gemSheet[gemPlacementX[i][j]][gemPlacementY[i][j]], 
									   238 + i * 20 + offsetX, 114 - 20 * j + offsetY);
						}
					}
				}
			}
			
			// Show the upgrade progress bar
			if (depth == 3 && !shownResult && shownProgress) {
				// The width grows by 20 pixels per second after the 3 second mark: 50 at 5.5 s,
				// reaching 100 at 8 s.
				batch.draw(bar, 86 + offsetX, 127 + offsetY, (int)(20.0f * (upgradeTimer - 3)), 5);
			}
		}
	}
	
	/**
	 * Called each frame: advances animations, refreshes window positions, then handles input for
	 * the current depth. Each handled key flag is reset to false so that one press is not acted on
	 * again in later frames.
	 */
	public void update(InputHandler input, float offsetX, float offsetY) {
		// Update things
		sinCounter += Gdx.graphics.getDeltaTime() * 4;
		if (sinCounter > MathUtils.PI2) {
			sinCounter -= MathUtils.PI2;
		}
		
		this.offsetX = f.cameraManager.offsetX;
		this.offsetY = f.cameraManager.offsetY;
		
		// Default stuff
		for (int i = 0; i < curWindow; i++) {
			// Windows are updated even while the menu is inactive, so they keep following the
			// camera.
			windows[i].update(this.offsetX, this.offsetY);
		}
		
		if (active) {			
			// Check for menu changes, inputs
			switch (depth) {
			// Select gem
			case 0:
				// Cancel leaves the menu without changing the item.
				if (input.typed[3]) {
					cancel.play(Config.sfxVol);
					input.typed[3] = false;
					active = false;
				}
				else if (input.typed[2]) {
					select.play(Config.sfxVol);
					input.typed[2] = false;
					depth = 1;
					
					// Set up for placement
					this.clearGemPlacement();
					// A gem of width w starts as a horizontal strip in the top row, covering
					// columns 0 to w - 1; the grid only holds widths up to 3.
					for (int i = 0; i < availableGems.get(selection[0]).width; i++) {
						gemPlacementX[i][0] = availableGems.get(selection[0]).gemRegionX;
						gemPlacementY[i][0] = availableGems.get(selection[0]).gemRegionY;
					}
					// Checked right away so that the first border drawn is already the correct
					// colour.
					canPlaceGem = this.canPlaceGem();
					
					refreshText = true;
				} else if (input.typed[4]) {
					input.typed[4] = false;
					move.play(Config.sfxVol);
					// Left steps back and wraps from the first gem to the last; right wraps the
					// other way.
					selection[0]--;
					if (selection[0] < 0) {
						selection[0] = availableGems.size - 1;
					}
					refreshText = true;
				} else if (input.typed[5]) {
					input.typed[5] = false;
					move.play(Config.sfxVol);
					selection[0]++;
					if (selection[0] >= availableGems.size) {
						selection[0] = 0;
					}
					refreshText = true;
				}
				break;
			// Place gem
			case 1:
				// Any of these four keys transposes the grid, so a 2-wide strip at [0][0],[1][0]
				// becomes a 2-tall strip at [0][0],[0][1].
				if (input.typed[16] || input.typed[18] || input.typed[17] || input.typed[15]) {
					move.play(Config.sfxVol);
					input.typed[16] = false;
					input.typed[18] = false;
					input.typed[15] = false;
					input.typed[17] = false;
					this.rotateGem();
					canPlaceGem = this.canPlaceGem();
				} else if (input.typed[2]) {
					select.play(Config.sfxVol);
					input.typed[2] = false;
					// Confirm advances only when every pending cell sits on an empty slot inside
					// the item.
					if (canPlaceGem) {
						depth++;
						cursorX[depth] = 85;
						// Cursor for the confirm choice: option 0 sits at y 58 and option 1 at y
						// 48.
						cursorY[depth] = 58 - 10 * selection[depth];
						refreshText = true;
					}
				} else if (input.typed[3]) {
					cancel.play(Config.sfxVol);
					input.typed[3] = false;
					depth--;
					// Backing out discards the position, so a later pick starts again at the top
					// left.
					this.clearGemPlacement();
					refreshText = true;
				} else if (input.typed[4]) {
					input.typed[4] = false;
					// A move is refused when the gem already touches that edge, so no cell is
					// pushed off the grid.
					if (this.leftColumnIsEmpty()) {
						this.shiftLeft();
						canPlaceGem = this.canPlaceGem();
						move.play(Config.sfxVol);
					}
				} else if (input.typed[5]) {
					input.typed[5] = false;
					if (this.rightColumnIsEmpty()) {
						this.shiftRight();
						canPlaceGem = this.canPlaceGem();
						move.play(Config.sfxVol);
					}
				}  else if (input.typed[7]) {
					input.typed[7] = false;
					if (bottomRowIsEmpty()) {
						this.shiftDown();
						canPlaceGem = this.canPlaceGem();
						move.play(Config.sfxVol);
					}
				}  else if (input.typed[6]) {
					input.typed[6] = false;
					if (this.topRowIsEmpty()) {
						this.shiftUp();
						canPlaceGem = this.canPlaceGem();
						move.play(Config.sfxVol);
					}
				}
				break;
			// Confirm selection
			case 2:
				if (input.typed[3]) {
					cancel.play(Config.sfxVol);
					input.typed[3] = false;
					depth--;
					refreshText = true;
				}
				if (input.typed[2]) {
					// Option 0 starts the animation with the timer at 0; option 1 backs out to
					// placement.
					if (selection[depth] == 0) {
						select.play(Config.sfxVol);
						upgradeTimer = 0;
						// Moves the cursor off screen during the animation.
						cursorX[depth] = -30;
						cursorY[depth] = -30;
						depth++;
						refreshText = true;
					} else {
						cancel.play(Config.sfxVol);
						input.typed[2] = false;
						depth--;
						refreshText = true;
					}
				} else if (input.typed[7] || input.typed[6]) {
					move.play(Config.sfxVol);
					input.typed[6] = false;
					input.typed[7] = false;
					// Up and down both toggle between the two options, because 1 + 1 wraps back to
					// 0.
					selection[depth] += 1;
					if (selection[depth] > 1) {
						selection[depth] = 0;
					}
					cursorX[depth] = 85;
					cursorY[depth] = 58 - 10 * selection[depth];
					refreshText = true;
				}
				break;
			// Upgrade
			case 3:
				// Timeline in seconds: the bar appears from 3, the roll happens once between 8 and
				// 11, the result is hidden after 11, and the menu resets after 13.1.
				upgradeTimer += Gdx.graphics.getDeltaTime();
				
				// Show bar
				if (upgradeTimer > 3 && upgradeTimer < 8 && !shownProgress) {
					shownProgress = true;
					refreshText = true;
				}
				
				// Failed or succeeded?
				if (upgradeTimer > 8 && upgradeTimer < 11 && !shownResult) {
					// The 8 to 11 window together with the shownResult flag makes the roll happen
					// once per upgrade.
					upgradeSuccessful = this.placeGem();
					shownResult = true;
					shownProgress = false;
					refreshText = true;
					
					if (upgradeSuccessful) {
						succeed.play(Config.sfxVol);
						Statistics.increment(Statistics.upgradesSucceeded);
					} else {
						fail.play(Config.sfxVol);
						Statistics.increment(Statistics.upgradesFailed);
					}
				}
				
				// Disable image
				if (upgradeTimer > 11 && shownResult) {
					shownResult = false;
					refreshText = true;
				}
				
				// Return to beginning
				if (upgradeTimer > 13.1f) {
					// Reopens the gem step, or closes the menu and sets noGemsToPlace if the last
					// gem was used; depth -= 3 returns to step 0.
					this.checkGemAvailability();
					depth -= 3;
					upgradeTimer = 0;
					refreshText = true;
				}
				
				break;
			}
				
			// Update text
			if (refreshText && !noGemsToPlace) {
				// Windows are rebuilt only on change, and the rebuild is skipped once
				// noGemsToPlace is set so an empty gem list is never read.
				dispose();
				this.createUpgradeScreen();
				refreshText = false;
			}
		}
	}
	
	/**
	 * Checks if the player still has gems left
	 */
	public void checkGemAvailability() {
		// Rebuilds the windows directly when gems remain; otherwise it deactivates the menu and
		// sets noGemsToPlace.
		if (availableGems.size > 0) {
			active = true;
			createUpgradeScreen();
		} else {
			active = false;
			noGemsToPlace = true;
		}
	}
	
	/**
	 * Places the gem on the item; on failure the covered slots are cleared
	 * @return Whether or not the gem was successfully placed
	 */
	private boolean placeGem() {
		// Rolls once against the gem's clamped chance and applies either the success or the
		// failure path, then consumes the gem, rebuilds the menu state and saves. It must run
		// while the placement grid still holds the confirmed position.
		boolean success = false;
		// random(0, 99) is inclusive, so with a chance of 70 the rolls 0 to 69 succeed, which is
		// 70 out of 100; a clamped 100 always succeeds and 0 never does.
		int chance = MathUtils.random(0, 99);
		
		// Successful?
		if (MathUtils.clamp(availableGems.get(selection[0]).success + Config.getBlacksmithBonusPercent(), 0, 100) > chance) {
			// Yes
			
			// New item stats
			int val = itemToUpgrade.atk - itemToUpgrade.baseAtk + availableGems.get(selection[0]).atk;
			// Each stat attribute stores the item's total bonus over its base: atk 15 with base 10
			// and a gem giving 4 stores 9. Zero totals are not written.
			if (val != 0) itemToUpgrade.setAttribute("atk", val);
			
			val = itemToUpgrade.def - itemToUpgrade.baseDef + availableGems.get(selection[0]).def;
			if (val != 0) itemToUpgrade.setAttribute("def", val);
			
			val = itemToUpgrade.matk - itemToUpgrade.baseMatk + availableGems.get(selection[0]).matk;
			if (val != 0) itemToUpgrade.setAttribute("matk", val);
			
			val = itemToUpgrade.mdef - itemToUpgrade.baseMdef + availableGems.get(selection[0]).mdef;
			if (val != 0) itemToUpgrade.setAttribute("mdef", val);
			
			val = itemToUpgrade.crit - itemToUpgrade.baseCrit + availableGems.get(selection[0]).crit;
			if (val != 0) itemToUpgrade.setAttribute("crit", val);
			
			val = itemToUpgrade.speed - itemToUpgrade.baseSpd + availableGems.get(selection[0]).speed;
			if (val != 0) itemToUpgrade.setAttribute("spd", val);
			
			// Skill attributes store the current rank plus the gem's rank. They are computed
			// before the ranks are added below, so moving that step earlier would count the gem
			// twice.
			val = itemToUpgrade.skillRanks[SkillReference.WOUND] + availableGems.get(selection[0]).skillRanks[SkillReference.WOUND];
			if (val != 0) itemToUpgrade.setAttribute("wnd", val);
			
			val = itemToUpgrade.skillRanks[SkillReference.REGENERATE] + availableGems.get(selection[0]).skillRanks[SkillReference.REGENERATE];
			if (val != 0) itemToUpgrade.setAttribute("reg", val);
			
			val = itemToUpgrade.skillRanks[SkillReference.THROW] + availableGems.get(selection[0]).skillRanks[SkillReference.THROW];
			if (val != 0) itemToUpgrade.setAttribute("thr", val);
			
			val = itemToUpgrade.skillRanks[SkillReference.WHIRLWIND] + availableGems.get(selection[0]).skillRanks[SkillReference.WHIRLWIND];
			if (val != 0) itemToUpgrade.setAttribute("cyc", val);
			
			val = itemToUpgrade.skillRanks[SkillReference.FIREBALL] + availableGems.get(selection[0]).skillRanks[SkillReference.FIREBALL];
			if (val != 0) itemToUpgrade.setAttribute("fir", val);
			
			val = itemToUpgrade.skillRanks[SkillReference.HEAL] + availableGems.get(selection[0]).skillRanks[SkillReference.HEAL];
			if (val != 0) itemToUpgrade.setAttribute("hea", val);
			
			val = itemToUpgrade.skillRanks[SkillReference.BOLT] + availableGems.get(selection[0]).skillRanks[SkillReference.BOLT];
			if (val != 0) itemToUpgrade.setAttribute("bol", val);
			
			val = itemToUpgrade.skillRanks[SkillReference.BARRIER] + availableGems.get(selection[0]).skillRanks[SkillReference.BARRIER];
			if (val != 0) itemToUpgrade.setAttribute("bar", val);
			
			// Change player stats
			f.player.atk = new SecureInt(f.player.atk.intValue() + availableGems.get(selection[0]).atk);
			// The gem's stats are also added to the player's current stats, and each result is
			// wrapped in a new SecureInt.
			f.player.def = new SecureInt(f.player.def.intValue() + availableGems.get(selection[0]).def);
			f.player.matk = new SecureInt(f.player.matk.intValue() + availableGems.get(selection[0]).matk);
			f.player.mdef = new SecureInt(f.player.mdef.intValue() + availableGems.get(selection[0]).mdef);
			f.player.crit = new SecureInt(f.player.crit.intValue() + availableGems.get(selection[0]).crit);
			f.player.walkSpeed = new SecureInt(f.player.walkSpeed.intValue() + availableGems.get(selection[0]).speed);
			
			// Change skill rank
			itemToUpgrade.skillRanks[SkillReference.WOUND] += availableGems.get(selection[0]).skillRanks[SkillReference.WOUND];
			itemToUpgrade.skillRanks[SkillReference.REGENERATE] += availableGems.get(selection[0]).skillRanks[SkillReference.REGENERATE];
			itemToUpgrade.skillRanks[SkillReference.THROW] += availableGems.get(selection[0]).skillRanks[SkillReference.THROW];
			itemToUpgrade.skillRanks[SkillReference.WHIRLWIND] += availableGems.get(selection[0]).skillRanks[SkillReference.WHIRLWIND];
			itemToUpgrade.skillRanks[SkillReference.FIREBALL] += availableGems.get(selection[0]).skillRanks[SkillReference.FIREBALL];
			itemToUpgrade.skillRanks[SkillReference.HEAL] += availableGems.get(selection[0]).skillRanks[SkillReference.HEAL];
			itemToUpgrade.skillRanks[SkillReference.BOLT] += availableGems.get(selection[0]).skillRanks[SkillReference.BOLT];
			itemToUpgrade.skillRanks[SkillReference.BARRIER] += availableGems.get(selection[0]).skillRanks[SkillReference.BARRIER];
			
			// Add gems to item
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					if (gemPlacementX[i][j] != EMPTY && gemPlacementY[i][j] != EMPTY) {
						// Each covered cell writes the gem id under its row-major slot index j *
						// width + i, so on an item 2 wide, cell [1][1] is slot 3.
						itemToUpgrade.setAttribute(Integer.toString((j * itemToUpgrade.width + i)), 
								                   availableGems.get(selection[0]).id);
					}
				}
			}
			
			// Success
			success = true;
		} else {
			// No; disintegrate the gems off the item
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					if (gemPlacementX[i][j] != EMPTY && gemPlacementY[i][j] != EMPTY) {
						// On failure the covered slot keys are set to EMPTY and no stats change.
						itemToUpgrade.setAttribute(Integer.toString((j * itemToUpgrade.width + i)),
								                   EMPTY);
					}
				}
			}
		}
		
		// Remove gem and re-initialize
		inventory.remove(availableGems.get(selection[0]));
		// show() below rebuilds this list from the inventory, so the inventory removal above is
		// what keeps the gem from coming back.
		availableGems.removeIndex(selection[0]);
		selection[0] = 0;
		// Re-runs show() to rebuild the slot cache and the gem list for the next round.
		this.show(itemToUpgrade);
		
		// Save
		SaveHandler.savePlayer(p, saveSlot);
		// Player, items and flags are saved right after the roll, before the result is shown.
		SaveHandler.saveItems(saveSlot, inventory);
		SaveHandler.saveFlags(saveSlot, false);
		
		return success;
	}
	
	/**
	 * Rotates the internal gem representation
	 */
	private void rotateGem() {
		// Swaps rows and columns across the main diagonal. It writes into temporary grids because
		// writing in place would overwrite cells that are still to be read; applying it twice
		// restores the original.
		int[][] tempX = new int[3][3];
		int[][] tempY = new int[3][3];
		
		// Rotate
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				tempX[i][j] = gemPlacementX[j][i];
				tempY[i][j] = gemPlacementY[j][i];
			}
		}
		
		// Copy
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				gemPlacementX[i][j] = tempX[i][j];
				gemPlacementY[i][j] = tempY[i][j];
			}
		}
	}
	
	/**
	 * Checks if the gem can be placed
	 * @return Whether or not the gem can be placed
	 */
	private boolean canPlaceGem() {
		// Check rune placement
		for (int i = 0; i < 3; i++) {
			// Every covered cell must lie inside the item's width and height and sit on a slot
			// whose cached sprite is ItemManager's empty region; on a 2-wide item, for example, a
			// cell in column 2 fails the bounds test.
			for (int j = 0; j < 3; j++) {
				if (gemPlacementX[i][j] != EMPTY && gemPlacementY[i][j] != EMPTY) {
					// Rune is out of bounds
					if (i >= cachedGemTextureRegionX.length || j >= cachedGemTextureRegionX[0].length) {
						return false;
					}
					
					if (!(cachedGemTextureRegionX[i][j] == ItemManager.EMPTY_REGION_X && cachedGemTextureRegionY[i][j] == ItemManager.EMPTY_REGION_Y)) {
						return false;
					}
				}
			}
		}
		// All good
		return true;
	}
	
	/**
	 * Shifts the internal gem representation down
	 */
	private void shiftDown() {
		// Shift
		for (int i = 0; i < 3; i++) {
			// Walks rows from the bottom up so each row is copied before it is overwritten. The
			// bottom row is lost, which is why callers check bottomRowIsEmpty() first.
			for (int j = 2; j > 0; j--) {
				gemPlacementX[i][j] = gemPlacementX[i][j - 1];
				gemPlacementY[i][j] = gemPlacementY[i][j - 1];
			}
		}
		
		// Empty top row
		for (int i = 0; i < 3; i++) {
			gemPlacementX[i][0] = EMPTY;
			gemPlacementY[i][0] = EMPTY;
		}
	}
	
	/**
	 * Shifts the internal gem representation right
	 */
	private void shiftRight() {
		// Shift
		for (int i = 2; i > 0; i--) {
			// Walks columns from right to left so none is overwritten before it is copied, then
			// clears column 0.
			for (int j = 0; j < 3; j++) {
				gemPlacementX[i][j] = gemPlacementX[i - 1][j];
				gemPlacementY[i][j] = gemPlacementY[i - 1][j];
			}
		}
		
		// Empty left column
		for (int i = 0; i < 3; i++) {
			gemPlacementX[0][i] = EMPTY;
			gemPlacementY[0][i] = EMPTY;
		}
	}
	
	/**
	 * Shifts the internal gem representation left
	 */
	private void shiftLeft() {
		// Shift
		for (int i = 0; i < 2; i++) {
			// Walks columns from left to right, copying from the right neighbour, then clears
			// column 2.
			for (int j = 0; j < 3; j++) {
				gemPlacementX[i][j] = gemPlacementX[i + 1][j];
				gemPlacementY[i][j] = gemPlacementY[i + 1][j];
			}
		}
		
		// Empty right column
		for (int i = 0; i < 3; i++) {
			gemPlacementX[2][i] = EMPTY;
			gemPlacementY[2][i] = EMPTY;
		}
	}
	
	/**
	 * Shifts the internal gem representation up
	 */
	private void shiftUp() {
		// Shift
		for (int i = 0; i < 3; i++) {
			// Copies each row from the one below it, then clears row 2.
			for (int j = 0; j < 2; j++) {
				gemPlacementX[i][j] = gemPlacementX[i][j + 1];
				gemPlacementY[i][j] = gemPlacementY[i][j + 1];
			}
		}
		
		// Empty bottom row
		for (int i = 0; i < 3; i++) {
			gemPlacementX[i][2] = EMPTY;
			gemPlacementY[i][2] = EMPTY;
		}
	}
	
	/**
	 * Checks if the right column is empty
	 * @return Whether the right column is empty
	 */
	private boolean rightColumnIsEmpty() {
		// Any non-negative coordinate in column 2 counts as occupied, since EMPTY is -1.
		for (int i = 0; i < 3; i++) {
			if (gemPlacementX[2][i] >= 0 || gemPlacementY[2][i] >= 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks if the left column is empty
	 * @return Whether the left column is empty
	 */
	private boolean leftColumnIsEmpty() {
		// Same test on column 0, used before shifting left.
		for (int i = 0; i < 3; i++) {
			if (gemPlacementX[0][i] >= 0 || gemPlacementY[0][i] >= 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks if the top row is empty
	 * @return Whether the top row is empty
	 */
	private boolean topRowIsEmpty() {
		// Same test on row 0, used before shifting up.
		for (int i = 0; i < 3; i++) {
			if (gemPlacementX[i][0] >= 0 || gemPlacementY[i][0] >= 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks if the bottom row is empty
	 * @return Whether the bottom row is empty
	 */
	private boolean bottomRowIsEmpty() {
		// Same test on row 2, used before shifting down.
		for (int i = 0; i < 3; i++) {
			if (gemPlacementX[i][2] >= 0 || gemPlacementY[i][2] >= 0) {
				return false;
			}
		}
		return true;
	}
}
