/*
 * Builds a tree of map areas from asset files, then lays the areas out on the world-map pixmaps.
 * Construction is recursive and depth-first. Each new area marks its name in WorldMap.seenNode and
 * creates a child for every four-field teleport line whose target is not yet seen, so no map is
 * built twice even when teleports form loops. placeRoom walks the same tree and fixes each child's
 * pixel position from its parent's position, the stored destination coordinates and a teleport
 * entry read again from the child's file. WorldMap must create seenNode, the pixmaps and the
 * coordinate maps before either step runs.
 */
package net.obvaro.online.client.ui.worldmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import net.obvaro.online.client.Player;
import net.obvaro.online.client.ui.CustomColors;

public class WorldArea {

	private final String areaName;
	/**
	 * Parallel arrays: index i of each describes the same child, so every branch below adds
	 * exactly one entry to each.
	 */
	private Array<WorldArea> adjacentAreas;
	private Array<Byte> adjacentDirections;
	private Array<Integer> adjacentXDest;
	private Array<Integer> adjacentYDest;
	/**
	 * Reassigned for every four-field teleport line; after construction it holds the target of the
	 * last one read.
	 */
	private String destMapName;
	/**
	 * Size in world-map pixels, the map file's size divided by SCALE; stays 0 when the map has no
	 * .cmf file.
	 */
	private int width;
	private int height;
	
	public static final byte NORTH = 0;
	public static final byte SOUTH = 1;
	public static final byte EAST = 2;
	public static final byte WEST = 3;
	/**
	 * Stored for any direction letter other than N, S, E or W; placeRoom then places that child at
	 * its parent's own x and y.
	 */
	public static final byte NONE = -1;
	
	public WorldArea(String name) {
		
		// Marked before the teleports are read, so a teleport back to this map met during the
		// recursion below is skipped instead of recursing without end.
		WorldMap.seenNode.put(name, true);
		destMapName = new String();
		areaName = name;
		
		if(Gdx.files.internal("maps/" + name + ".cmf").exists()) {
			FileHandle mapfile = Gdx.files.internal("maps/" + name + ".cmf");
			String[] lines = mapfile.readString().split("\\r?\\n");
			// The third and fourth lines hold the map's pixel width and height; for example 600
			// with SCALE 3 gives 200.
			width = Integer.parseInt(lines[2]) / WorldMap.SCALE;
			height = Integer.parseInt(lines[3]) / WorldMap.SCALE;
		}
		
		if(Gdx.files.internal("maps/tele/" + name + ".tele").exists()) {
			FileHandle mapfile = Gdx.files.internal("maps/tele/" + name + ".tele");
			String[] lines = mapfile.readString().split("\\r?\\n");
			for(int i = 0; i < lines.length; i++) {
				String[] chunks = lines[i].split("\\s");
				// A counted line has exactly four whitespace-separated fields: direction letter,
				// target map, x, y. For example "E town 300 90" with SCALE 3 stores EAST, town,
				// 100 and 30.
				if(chunks.length == 4) {
					destMapName = chunks[chunks.length - 3];
					if(!WorldMap.seenNode.containsKey(destMapName)) {
						// The arrays are created on the first unseen target, so areas without
						// children keep them null, which placeRoom checks.
						if(adjacentAreas == null || adjacentDirections == null) {
							adjacentAreas = new Array<WorldArea>();
							adjacentDirections = new Array<Byte>();
							adjacentXDest = new Array<Integer>();
							adjacentYDest = new Array<Integer>();
						}
						// Recurse
						WorldArea area = new WorldArea(destMapName);
						// The child and its whole subtree are built before it is added, so
						// children end up in depth-first order.
						adjacentAreas.add(area);
						if(chunks[0].equals("E")) {
							adjacentDirections.add(EAST);
							adjacentXDest.add(Integer.parseInt(chunks[2]) / WorldMap.SCALE);
							adjacentYDest.add(Integer.parseInt(chunks[3]) / WorldMap.SCALE);
						} else if(chunks[0].equals("W")) {
							adjacentDirections.add(WEST);
							adjacentXDest.add(Integer.parseInt(chunks[2]) / WorldMap.SCALE);
							adjacentYDest.add(Integer.parseInt(chunks[3]) / WorldMap.SCALE);
						} else if(chunks[0].equals("S")) {
							adjacentDirections.add(SOUTH);
							adjacentXDest.add(Integer.parseInt(chunks[2]) / WorldMap.SCALE);
							adjacentYDest.add(Integer.parseInt(chunks[3]) / WorldMap.SCALE);
						} else if(chunks[0].equals("N")) {
							adjacentDirections.add(NORTH);
							adjacentXDest.add(Integer.parseInt(chunks[2]) / WorldMap.SCALE);
							adjacentYDest.add(Integer.parseInt(chunks[3]) / WorldMap.SCALE);
						} else {
							adjacentDirections.add(NONE);
							adjacentXDest.add(Integer.parseInt(chunks[2]) / WorldMap.SCALE);
							adjacentYDest.add(Integer.parseInt(chunks[3]) / WorldMap.SCALE);
						}
					}
				}
			}
		}
		
	}
	
	public int getHeight() {
		return height;
	}
	
	/**
	 * Reads the given area's teleport file and returns the x of the north or south entry, divided
	 * by SCALE, on the first line where a matching entry has set a name whose .cmf file exists;
	 * returns 0 when there is no file or no such line.
	 */
	public int getSrcXfromAdjacent(WorldArea area, Byte direction) {
		String adjacentAreaName = "null";
		if(Gdx.files.internal("maps/tele/" + area.areaName + ".tele").exists()) {
			FileHandle mapfile = Gdx.files.internal("maps/tele/" + area.areaName + ".tele");
			String[] lines = mapfile.readString().split("\\r?\\n");
			for(int i = 0; i < lines.length; i++) {
				String[] chunks = lines[i].split("\\s");
				if(chunks[0].equals("N") && direction.byteValue() == NORTH) {
					adjacentAreaName = chunks[chunks.length - 3];
				} else if(chunks[0].equals("S") && direction.byteValue() == SOUTH) {
					adjacentAreaName = chunks[chunks.length - 3];
				}
				if(Gdx.files.internal("maps/" + adjacentAreaName + ".cmf").exists()) {
					return Integer.parseInt(chunks[2]) / WorldMap.SCALE;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Like the x version but for east or west entries. It returns the entry's y flipped against
	 * the height of the map that entry names: with height 600, y 150 and SCALE 3 it gives (600 -
	 * 150) / 3 = 150.
	 */
	public int getSrcYfromAdjacent(WorldArea area, Byte direction) {
		String adjacentAreaName = "null";
		if(Gdx.files.internal("maps/tele/" + area.areaName + ".tele").exists()) {
			FileHandle mapfile = Gdx.files.internal("maps/tele/" + area.areaName + ".tele");
			String[] lines = mapfile.readString().split("\\r?\\n");
			for(int i = 0; i < lines.length; i++) {
				String[] chunks = lines[i].split("\\s");
				if(chunks[0].equals("E") && direction.byteValue() == EAST) {
					adjacentAreaName = chunks[chunks.length - 3];
				} else if(chunks[0].equals("W") && direction.byteValue() == WEST) {
					adjacentAreaName = chunks[chunks.length - 3];
				}
				if(Gdx.files.internal("maps/" + adjacentAreaName + ".cmf").exists()) {
					FileHandle mapfilenested = Gdx.files.internal("maps/" + adjacentAreaName + ".cmf");
					String[] nestedlines = mapfilenested.readString().split("\\r?\\n");
					return (Integer.parseInt(nestedlines[3]) - Integer.parseInt(chunks[3])) / WorldMap.SCALE;
				}
			}
		}
		return 0;
	}
	
	public int getWidth() {
		return width;
	}
	
	/**
	 * Draws this area at (x, y) in pixmap pixels, then places each child so its edge overlaps this
	 * area's edge by one pixel, and recurses.
	 */
	public void placeRoom(int x, int y, int modWidth, int modHeight, Player player) {
		
		// Ignored rooms, and every room while ignoredRooms is null, get no stored position and no
		// drawing, but their children are still placed below.
		if(WorldMap.ignoredRooms != null && !WorldMap.ignoredRooms.containsKey(areaName)) {
			
			// Set map's full location 
			if(WorldMap.areaXCoords == null) {
				WorldMap.areaXCoords = new ObjectMap<String, Integer>();
				WorldMap.areaYCoords = new ObjectMap<String, Integer>();
			}
			WorldMap.areaXCoords.put(areaName, x);
			// Stored y is flipped to a bottom origin using WorldMap.HEIGHT; y 90 with height 20
			// gives 200 - 90 - 20 = 90.
			WorldMap.areaYCoords.put(areaName, (WorldMap.HEIGHT - y - modHeight));
			
			// Mark the room's interior on the full pixmap.
			WorldMap.fullPixmap.setColor(Color.RED);
			// Every placed room's interior goes into fullPixmap, visited or not, so WorldMap can
			// find borders shared by two rooms.
			WorldMap.fullPixmap.fillRectangle(x + 1, y + 1, modWidth - 2, modHeight - 2);
			
			// Only visited rooms appear on the shown pixmap; the player's current room is filled
			// white, the others medium blue.
			if(WorldMap.visitedMap.containsKey(areaName)) {
				// Draw map border.
				WorldMap.pixmap.setColor(CustomColors.DARK_BLUE);
				WorldMap.pixmap.drawRectangle(x, y, modWidth, modHeight);
				if(player != null && player.currentMap.equals(areaName)) {
					WorldMap.pixmap.setColor(CustomColors.WHITE);
				} else {
					WorldMap.pixmap.setColor(CustomColors.MED_BLUE);
				}
				// Fill realized pixmap regions with colors.
				WorldMap.pixmap.fillRectangle(x + 1, y + 1, modWidth - 2, modHeight - 2);
			}
		} 
		
		if(adjacentAreas != null) {
			for(int i = 0; i < adjacentAreas.size; i++) {
				int modifiedX = x;
				int modifiedY = y;
				WorldArea area = adjacentAreas.get(i);
				Byte direction = adjacentDirections.get(i);
				switch(direction) {
				case NORTH: // Above, currently source
					// Lines the child up with the teleport leading back from it; the y step of
					// height - 1 makes the child's bottom row this room's top row.
					modifiedX = x + getSrcXfromAdjacent(area, SOUTH) - (area.width - adjacentXDest.get(i));
					modifiedY = y - area.height + 1;
					  break;
				case SOUTH: // Below, currently source
					modifiedX = x + getSrcXfromAdjacent(area, NORTH) - adjacentXDest.get(i);
					modifiedY = y + modHeight - 1;
					break;
				case EAST: // To the right, currently source
					// The minus 1 shares one border column: x 100 with width 20 puts the child's
					// left edge at 119, this room's right edge.
					modifiedX = x + modWidth - 1;
					modifiedY = y + getSrcYfromAdjacent(area, WEST) - (area.height - adjacentYDest.get(i));
					break;
				case WEST: // To the left, currently source
					modifiedX = x - area.width + 1;
					modifiedY = y + getSrcYfromAdjacent(area, EAST) - (area.height - adjacentYDest.get(i));
					break;
				default:
					break;
				}
				// Each child is drawn with its own size, so modWidth and modHeight differ from
				// width and height only for the root call.
				area.placeRoom(modifiedX, modifiedY, area.width, area.height, player);
			}
		}
		
	}
	
}
