/*
 * Builds and shows a scrollable world map. createPixmap walks the area tree from the "beach" map,
 * paints rooms into two pixmaps, removes borders between neighbouring rooms and turns the result
 * into a texture. State lives in static fields that WorldArea reads and writes during that walk:
 * scale, the seen-node set, visited maps, ignored rooms, area positions and both pixmaps. update
 * toggles visibility with one key and pans or recentres the visible window over the pixmap. render
 * draws that window with markers for the local and remote players and a frame. Pixmaps, textures
 * and drawing exist only on desktop devices.
 */
package net.obvaro.online.client.ui.worldmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

import net.obvaro.online.client.CameraManager;
import net.obvaro.online.client.Config;
import net.obvaro.online.client.Device;
import net.obvaro.online.client.GlobalFlags;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.NotificationList;
import net.obvaro.online.client.Player;
import net.obvaro.online.client.SaveHandler;
import net.obvaro.online.client.connection.ClientListener;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.client.ui.CustomColors;

public class WorldMap {
	
	long debugTimer;
	/**
	 * Divisor from map pixels to world-map pixels: 3 with GL20, otherwise 5, and doubled by the
	 * constructor on non-desktop devices.
	 */
	public static int SCALE = Gdx.graphics.getGL20() != null ? 3 : 5;
	/**
	 * Size of the visible window in both screen and pixmap pixels; WorldArea also uses HEIGHT to
	 * flip stored y values.
	 */
	public static int WIDTH = 200;
	public static int HEIGHT = 200;
	public static int PIXMAP_WIDTH = Gdx.graphics.getGL20() != null ? 800 : 512;
	public static int PIXMAP_HEIGHT = Gdx.graphics.getGL20() != null ? 350 : 256;

	/**
	 * Names already turned into a WorldArea during the current build; cleared at the start of each
	 * createPixmap.
	 */
	protected static ObjectMap<String, Boolean> seenNode;
	/**
	 * Loaded from the save slot; decides which rooms are coloured on the shown pixmap.
	 */
	protected static ObjectMap<String, Boolean> visitedMap;
	
	/**
	 * Pixmap x of each placed room's left edge; areaYCoords holds the flipped, bottom-origin y.
	 */
	public static ObjectMap<String, Integer> areaXCoords;
	public static ObjectMap<String, Integer> areaYCoords;
	
	protected static ObjectMap<String, Boolean> ignoredRooms;
	
	private WorldArea origin;
	public static Pixmap pixmap;
	/**
	 * Red interiors of all placed rooms, used only to detect shared borders; pixmap is the one
	 * turned into the shown texture.
	 */
	public static Pixmap fullPixmap;
	private Texture mapTexture;
	private TextureRegion mapRegion;
	private Texture mapBackground;
	private TextureRegion[] mapBorders;
	private TextureRegion currentPlayerIcon;
	private TextureRegion otherPlayerIcon;
	/**
	 * Top-left corner of the visible window inside the pixmap; update keeps it between 0 and the
	 * pixmap size minus the window size.
	 */
	private int regionX;
	private int regionY = 0;
	private int playerX;
	private int playerY = 0;
	/**
	 * True once the window has been recentred on the player while hidden, so it is not recentred
	 * again until the map is shown.
	 */
	private boolean snapped = false;
	/**
	 * 0 when hidden and 1 when shown; render uses other values as the draw alpha.
	 */
	public float opacity = 0;
	
	public static String currentMap;
	private float updateTime = 0;
	
	public WorldMap(AssetManager assets, int slot, Player player) {

		if(Device.id != Device.DESKTOP) {
			SCALE *= 2;
			PIXMAP_WIDTH /= 2;
		}
		
		mapBackground = assets.get("ui/worldmap.png", Texture.class);
		mapBorders = new TextureRegion[4];
		// Four frame strips cut from the worldmap texture: top and bottom 200 by 2 pixels, right
		// and left 3 by 200.
		mapBorders[0] = new TextureRegion(mapBackground, 0, 0, 200, 2);
		mapBorders[1] = new TextureRegion(mapBackground, 197, 0, 3, 200);
		mapBorders[2] = new TextureRegion(mapBackground, 0, 198, 200, 2);
		mapBorders[3] = new TextureRegion(mapBackground, 0, 0, 3, 200);
		
		areaXCoords = new ObjectMap<String, Integer>();
		areaYCoords = new ObjectMap<String, Integer>();
		
		// ignoredRooms is set by this constructor only after this call, and placeRoom records and
		// draws nothing while it is null.
		createPixmap(slot, player);
		
		currentPlayerIcon = new TextureRegion(mapBackground, 0, 200, 4, 4);
		otherPlayerIcon = new TextureRegion(mapBackground, 4, 200, 4, 4);
		opacity = 0f;

		ignoredRooms = new ObjectMap<String, Boolean>();
		addIgnored(ignoredRooms);
		
	}
	
	/**
	 * Rooms listed here are still walked, so their neighbours get positions, but they get no
	 * stored position or drawing.
	 */
	private void addIgnored(ObjectMap<String, Boolean> rooms) {
		ignoredRooms.put("inner1", true);
		ignoredRooms.put("inner2", true);
		ignoredRooms.put("inner3", true);
		ignoredRooms.put("inner4", true);
		ignoredRooms.put("snowinner1", true);
		ignoredRooms.put("snowinner2", true);
		ignoredRooms.put("snowinner3", true);
		ignoredRooms.put("snowinner4", true);
		ignoredRooms.put("snowinner5", true);
	}

	/**
	 * Resets only the static maps; no pixmaps, textures or visited data are loaded.
	 */
	public WorldMap() {
		
		areaXCoords = new ObjectMap<String, Integer>();
		areaYCoords = new ObjectMap<String, Integer>();

		ignoredRooms = new ObjectMap<String, Boolean>();
		addIgnored(ignoredRooms);
		
	}
	
	
	public void render(SpriteBatch batch, CameraManager camera, Player player) {
		// Draws nothing unless the map is shown, the device is desktop, global flags are
		// initialized and flags[3] is clear.
		if(GlobalFlags.initialized && !GlobalFlags.flags[3] && opacity > 0 && Device.id == Device.DESKTOP) {
			// Flushing first keeps sprites already batched from taking the map's alpha.
			if(opacity != 1f) {
				batch.flush();
				batch.setColor(1, 1, 1, opacity);
			}
			
			batch.draw(mapRegion, 
					camera.offsetX + (Config.WIDTH - WIDTH) / 2,
					camera.offsetY + ((Config.HEIGHT - HEIGHT) / 2) + 2, WIDTH, HEIGHT);

			for(Byte key : ClientListener.worldMapXCoords.keys()) {
				// Remote positions are pixmap offsets: regionX is subtracted for horizontal
				// panning, and regionY is added because panning down moves content up on screen.
				playerX = camera.offsetX + ((Config.WIDTH - WIDTH) / 2) - regionX + ClientListener.worldMapXCoords.get(key);
				playerY = camera.offsetY + (Config.HEIGHT - HEIGHT) / 2 + 2 + regionY + ClientListener.worldMapYCoords.get(key);
				// A marker is drawn only strictly inside the window, stopping 2 pixels short of
				// the right edge.
				if(playerX > camera.offsetX + ((Config.WIDTH - WIDTH) / 2) &&
						playerX < camera.offsetX + ((Config.WIDTH - WIDTH) / 2) + WIDTH - 2 &&
						playerY > camera.offsetY + (Config.HEIGHT - HEIGHT) / 2 + 2 &&
						playerY < camera.offsetY + (Config.HEIGHT - HEIGHT) / 2 + HEIGHT) {
					batch.draw(otherPlayerIcon, playerX, playerY);
				}
			}

			if(areaXCoords.containsKey(player.currentMap)) {
				// Bounds reach world-map pixels through /16 then /SCALE, e.g. x 480 with SCALE 3
				// gives 10. With no stored position for the map, the icon is not drawn.
				playerX = (camera.offsetX + (Config.WIDTH - WIDTH) / 2) - regionX + areaXCoords.get(player.currentMap) + (int)player.bounds.x / Config.TILE_WIDTH / SCALE - 2;
				playerY = camera.offsetY + (Config.HEIGHT - HEIGHT) / 2 + 2 + regionY + areaYCoords.get(player.currentMap) + (int)player.bounds.y / Config.TILE_WIDTH / SCALE;
			}
			
			// When the current map has no stored position, playerX and playerY still hold the last
			// remote marker's values, so the key test is repeated here.
			if(areaXCoords.containsKey(player.currentMap) &&
					playerX > camera.offsetX + ((Config.WIDTH - WIDTH) / 2) &&
					playerX < camera.offsetX + ((Config.WIDTH - WIDTH) / 2) + WIDTH - 2 &&
					playerY > camera.offsetY + (Config.HEIGHT - HEIGHT) / 2 + 2 &&
					playerY < camera.offsetY + (Config.HEIGHT - HEIGHT) / 2 + HEIGHT) {
				batch.draw(currentPlayerIcon, playerX, playerY);
			}
			
			// Draw the borders.
			batch.draw(mapBorders[0], camera.offsetX + ((Config.WIDTH - WIDTH) / 2), camera.offsetY + (Config.HEIGHT + HEIGHT) / 2);
			// The strips are drawn after the markers, so a marker at the edge is covered by the
			// frame.
			batch.draw(mapBorders[1], camera.offsetX + ((Config.WIDTH + WIDTH) / 2) - 3, camera.offsetY + (Config.HEIGHT - HEIGHT) / 2 + 2);
			batch.draw(mapBorders[2], camera.offsetX + ((Config.WIDTH - WIDTH) / 2), camera.offsetY + (Config.HEIGHT - HEIGHT) / 2 + 2);
			batch.draw(mapBorders[3], camera.offsetX + ((Config.WIDTH - WIDTH) / 2), camera.offsetY + (Config.HEIGHT - HEIGHT) / 2 + 2);

			// Restores full white so sprites batched later are not faded.
			if(opacity != 1f) {
				batch.flush();
				batch.setColor(1, 1, 1, 1);
			}
		}
	}
	
	public void update(InputHandler input, Player player, Field field) {
		if(Device.id == Device.DESKTOP) {
			currentMap = player.currentMap;
			// The key flag is cleared so one press toggles once; opacity goes 0 to 1, or 1 to 2,
			// which resets to 0.
			if(input.typed[14] && !GlobalFlags.flags[6]) {
				input.typed[14] = false;
				opacity += 1.0f;
				if(opacity > 1.0f) {
					opacity = 0.0f;
				}
			}
			// Flag 6 or an open menu, shop or storage forces the map hidden every frame.
			if(GlobalFlags.flags[6] ||
					field.menu.active ||
					(field.shop != null && field.shop.active) ||
					(field.storage != null && field.storage.active)) {
				opacity = 0f;
			}
			if(opacity > 0.0f) {
				// While shown, the window pans 2 pixels per frame in each held direction, only
				// while it is still inside the pixmap.
				if(input.pressing[17] && regionX > 0) {
					regionX -= 2;
				}
				if(input.pressing[18] && regionX < PIXMAP_WIDTH - WIDTH) {
					regionX += 2;
				}
				if(input.pressing[15] && regionY > 0) {
					regionY -= 2;
				}
				if(input.pressing[16] && regionY < PIXMAP_HEIGHT - HEIGHT) {
					regionY += 2;
				}
				if(Device.id == Device.OUYA) {
					regionX += (field.inputs.rightAxisX * 2);
					regionY += (field.inputs.rightAxisY * 2);
					if(regionY < 0) {
						regionY = 0;
					}
					if (regionX < 0) {
						regionX = 0;
					}
					if(regionY > PIXMAP_HEIGHT - HEIGHT) {
						regionY = PIXMAP_HEIGHT - HEIGHT;
					}
					if(regionX > PIXMAP_WIDTH - WIDTH) {
						regionX = PIXMAP_WIDTH - WIDTH;
					}
				}
				// Applied every visible frame, so panning and the position set by the last
				// recentre take effect; clearing snapped lets the next hide recentre again.
				mapRegion.setRegion(regionX, regionY, WIDTH, HEIGHT);
				snapped = false;
			} else if(!snapped) {
				if(areaXCoords.containsKey(player.currentMap)) {
					// 100 is half the 200-pixel window. For y, a room at y 150 with height 20 is
					// stored as 30, giving regionY 70, then clamped to the pixmap.
					regionX = areaXCoords.get(player.currentMap) - 100;
					if(regionX < 0) {
						regionX = 0;
					}
					if(regionX > PIXMAP_WIDTH - WIDTH) {
						regionX = PIXMAP_WIDTH - WIDTH;
					}
					regionY = 100 - areaYCoords.get(player.currentMap);
					if(regionY < 0) {
						regionY = 0;
					}
					if(regionY > PIXMAP_HEIGHT - HEIGHT) {
						regionY = PIXMAP_HEIGHT - HEIGHT;
					}
				}
				// Set even when the current map has no stored position, so each hide makes only
				// one attempt.
				snapped = true;
			}
			updateTime += Gdx.graphics.getDeltaTime();
		}
	}
	
	/**
	 * Saved at once, but the pixmap changes only when createPixmap runs again.
	 */
	public void visit(String mapfile, int slot, String name) {
		visitedMap.put(mapfile, true);
		SaveHandler.writeMapsVisited(visitedMap, slot, name);
	}
	
	/**
	 * Every map counts as visited while console commands or server console mode are enabled.
	 */
	public static boolean hasVisited(String map) {
		if(!visitedMap.containsKey(map) && !Config.consoleCommands && !Config.serverConsoleMode ) {
			return false;
		}
		return true;
	}
	
	public void createPixmap(int slot, Player player) {
		if(Config.debugMode) {
			debugTimer = System.currentTimeMillis();
		}
		
		// Must be empty before the tree is built, because WorldArea skips any name already
		// present.
		if(seenNode == null) {
			seenNode = new ObjectMap<String, Boolean>();
		} else {
			seenNode.clear();
		}
		
		// With a null player the previous visitedMap is kept.
		if(player != null) {
			visitedMap = SaveHandler.readMapsVisited(slot, player.name);
		}
		// The whole area tree is read from files on every device, though only desktop goes on to
		// draw it.
		origin = new WorldArea("beach");

		if(Device.id == Device.DESKTOP) {
			// A rebuild releases the previous map's pixmaps and texture
			if(fullPixmap != null) fullPixmap.dispose();
			if(pixmap != null) pixmap.dispose();
			if(mapTexture != null) mapTexture.dispose();
			// Both pixmaps start black, so the colour tests below see only pixels that placeRoom
			// drew.
			fullPixmap = new Pixmap(PIXMAP_WIDTH, PIXMAP_HEIGHT, Pixmap.Format.RGB888);
			fullPixmap.setColor(CustomColors.BLACK);
			fullPixmap.fill();
			pixmap = new Pixmap(PIXMAP_WIDTH, PIXMAP_HEIGHT, Pixmap.Format.RGB888);
			pixmap.setColor(CustomColors.BLACK);
			pixmap.fill();
		
			// Root position in pixmap pixels: with SCALE 3 it is (400, 100); with SCALE 5 it is
			// (240, 60).
			origin.placeRoom(WIDTH * 6 / SCALE, (int)(1.5f * HEIGHT / SCALE), origin.getWidth(), origin.getHeight(), player);
		
			// Apply inside pixmap pixels.
			pixmap.setColor(CustomColors.MED_BLUE);
			// Recolours border pixels that lie between two room interiors, joining neighbouring
			// visited rooms. This test takes a dark-blue pixel whose left and right neighbours and
			// all four diagonals are red in fullPixmap. Requiring the diagonals too leaves outer
			// corners unchanged. A 3-pixel margin keeps every neighbour inside the pixmap.
			for(int i = 3; i < PIXMAP_WIDTH - 3; i++) {
				for(int j = 3; j < PIXMAP_HEIGHT - 3; j++) {
					if(pixmap.getPixel(i, j) == Color.rgba8888(CustomColors.DARK_BLUE) &&
							fullPixmap.getPixel(i - 1, j) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i + 1, j) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i - 1, j - 1) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i + 1, j - 1) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i - 1, j + 1) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i + 1, j + 1) == Color.rgba8888(Color.RED)
							) {
						// A joined pixel beside the player's white room turns white, so that room
						// stays one solid colour.
						if(pixmap.getPixel(i - 1, j) == Color.rgba8888(CustomColors.WHITE) ||
							pixmap.getPixel(i + 1, j) == Color.rgba8888(CustomColors.WHITE)) {
							pixmap.setColor(CustomColors.WHITE);
						} else {
							pixmap.setColor(CustomColors.MED_BLUE);
						}
						pixmap.drawPixel(i, j);
					}
					// Same test for horizontal borders, using the pixels above and below instead
					// of left and right.
					if(pixmap.getPixel(i, j) == Color.rgba8888(CustomColors.DARK_BLUE) &&
							fullPixmap.getPixel(i, j - 1) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i, j + 1) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i - 1, j - 1) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i + 1, j - 1) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i - 1, j + 1) == Color.rgba8888(Color.RED) &&
							fullPixmap.getPixel(i + 1, j + 1) == Color.rgba8888(Color.RED)
							) {
						if(pixmap.getPixel(i, j - 1) == Color.rgba8888(CustomColors.WHITE) ||
							pixmap.getPixel(i, j + 1) == Color.rgba8888(CustomColors.WHITE)) {
							pixmap.setColor(CustomColors.WHITE);
						} else {
							pixmap.setColor(CustomColors.MED_BLUE);
						}
						pixmap.drawPixel(i, j);
					}
				}
			}
		
			// The region covers the whole pixmap here; update narrows it to the visible window.
			mapTexture = new Texture(pixmap);
			mapRegion = new TextureRegion(mapTexture, 0, 0, PIXMAP_WIDTH, PIXMAP_HEIGHT);

			if(Config.debugMode) {
				NotificationList.add("DEBUG: Took " + (System.currentTimeMillis() - debugTimer) + "ms to generate pixmap.");	
				debugTimer = System.currentTimeMillis();
			}
		
			// A rebuild while hidden makes the next update recentre on the player.
			if(opacity == 0f) {
				snapped = false;
			}
		}
		
	}
}
