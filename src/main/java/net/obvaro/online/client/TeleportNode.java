package net.obvaro.online.client;

/**
 * One teleport: leaving the map over the edge in direction takes the player to tile (x, y) of
 * destMap, y counted from the bottom.
 */
public class TeleportNode {
	public static final int NORTH = 0, SOUTH = 1, EAST = 2, WEST = 3;
	
	public int direction;
	public String destMap;
	public int x, y;
	
	public TeleportNode(int direction, String destMap, int x, int y) {
		this.direction = direction;
		this.destMap = destMap;
		this.x = x;
		this.y = y;
	}
}
