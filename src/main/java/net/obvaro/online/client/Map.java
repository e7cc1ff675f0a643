package net.obvaro.online.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.screens.Field;
import net.obvaro.online.client.ui.InspectArrow;

/**
 * A map read from maps/NAME.cmf: line 0 the title, line 1 the music (or -), lines 2 and 3 width
 * and height in tiles, then the rows from the top down ('.' empty, anything else solid), then
 * entity lines in tiles: "P x y" spawn, "M type x y" monster, "N kind x y" NPC, "H x y" hazard.
 * Its teleports are in maps/tele/NAME.tele, a "DIR destMap x y" line each.
 */
public class Map {
	public static final int TILE = Config.TILE_WIDTH;
	
	public String mapName, title, music;
	public int width, height;
	/** [column][row], row 0 at the bottom */
	private boolean[][] solid;
	public NPC[] npcs;
	public boolean touchingTeleport = false;
	public boolean containsEnemies = false;
	public boolean containsHazards = false;
	public InspectArrow arrow;
	public MonsterSpawner spawner;
	public HazardManager hazards;
	public Foreground fg = new Foreground();
	public Teleports teleports = new Teleports();
	/** Spawn point in pixels */
	public float spawnX, spawnY;
	private TextureRegion tile;
	private Field f;
	
	/** Weather drawn over the map; the yeti boss turns the snow */
	public static class Foreground {
		public float snowDirection = 0f;
	}
	
	/**
	 * Teleports of the map by direction, and a teleport that happens after a delay.
	 */
	public class Teleports {
		public Array<TeleportNode> nodes = new Array<TeleportNode>();
		private TeleportNode delayNode;
		private float delay;
		
		public void setDelayNode(TeleportNode node, float delay) {
			delayNode = node;
			this.delay = delay;
		}
		
		public TeleportNode get(int direction) {
			for (TeleportNode n : nodes) {
				if (n.direction == direction) return n;
			}
			return null;
		}
		
		/**
		 * The teleport the player takes in this step, or null: a delayed one whose time is up, or
		 * the one on the edge the player has crossed.
		 */
		public TeleportNode check(Rectangle b) {
			if (delayNode != null) {
				delay -= MonsterSpawner.timestep();
				if (delay <= 0) {
					TeleportNode n = delayNode;
					delayNode = null;
					return n;
				}
			}
			int edge = -1;
			if (b.x + b.width < 0) edge = TeleportNode.WEST;
			else if (b.x > width * TILE) edge = TeleportNode.EAST;
			else if (b.y > height * TILE) edge = TeleportNode.NORTH;
			else if (b.y + b.height < 0) edge = TeleportNode.SOUTH;
			touchingTeleport = (b.x < TILE && get(TeleportNode.WEST) != null)
					|| (b.x + b.width > width * TILE - TILE && get(TeleportNode.EAST) != null);
			return edge >= 0 ? get(edge) : null;
		}
	}
	
	/**
	 * A villager the player can inspect: "storage" opens the vault, "blacksmith" the gem upgrade of
	 * the player's weapon.
	 */
	public class NPC {
		public Rectangle bounds;
		public boolean startCommands = false;
		public boolean disabled = false;
		public boolean touch = false;
		public int arrowHeightOffset = 2;
		public String kind;
		private TextureRegion sprite;
		
		public NPC(String kind, int x, int y) {
			this.kind = kind;
			bounds = new Rectangle(x * TILE, y * TILE, 24, 32);
			if (f != null) sprite = new TextureRegion(f.assets.get("sprites/npcs/" + kind + ".png", Texture.class), 0, 0, 24, 32);
		}
		
		public void start() {
			if (kind.equals("storage")) {
				f.storage.active = true;
				f.storage.depth = 0;
				f.storage.selection[0] = 0;
				f.storage.drawNewScreen(0);
				Config.npcCommand = true;
			} else if (kind.equals("blacksmith")) {
				f.upgrade.noGemsToPlace = false;
				f.upgrade.depth = 0;
				f.upgrade.dispose();
				f.upgrade.show(f.player.weapon);
				f.upgrade.checkGemAvailability();
				if (f.upgrade.active) Config.npcCommand = true;
				else NotificationList.add("You have no gems that fit your " + f.player.weapon.name + ".", (byte) 1);
			}
		}
		
		public void render(SpriteBatch batch) {
			if (sprite != null && !disabled) batch.draw(sprite, bounds.x, bounds.y);
		}
	}
	
	public Map(String name, Field f, boolean serverSide) {
		this.mapName = name;
		this.f = f;
		String[] lines = Gdx.files.internal("maps/" + name + ".cmf").readString().split("\\r?\\n");
		title = lines[0];
		music = lines[1];
		width = Integer.parseInt(lines[2].trim());
		height = Integer.parseInt(lines[3].trim());
		solid = new boolean[width][height];
		for (int r = 0; r < height; r++) {
			String row = lines[4 + r];
			for (int c = 0; c < width && c < row.length(); c++) {
				solid[c][height - 1 - r] = row.charAt(c) != '.';
			}
		}
		Array<int[]> monsters = new Array<int[]>();
		Array<NPC> npcList = new Array<NPC>();
		hazards = new HazardManager(serverSide, name, f);
		for (int i = 4 + height; i < lines.length; i++) {
			String[] t = lines[i].trim().split("\\s+");
			if (t[0].equals("P")) {
				spawnX = Integer.parseInt(t[1]) * TILE;
				spawnY = Integer.parseInt(t[2]) * TILE;
			} else if (t[0].equals("M")) {
				monsters.add(new int[] {Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3])});
			} else if (t[0].equals("N")) {
				npcList.add(new NPC(t[1], Integer.parseInt(t[2]), Integer.parseInt(t[3])));
			} else if (t[0].equals("H")) {
				hazards.add(Integer.parseInt(t[1]), Integer.parseInt(t[2]));
			}
		}
		containsEnemies = monsters.size > 0;
		containsHazards = hazards.getSize() > 0;
		spawner = new MonsterSpawner(this, monsters, f, serverSide);
		npcs = npcList.toArray(NPC.class);
		if (Gdx.files.internal("maps/tele/" + name + ".tele").exists()) {
			for (String line : Gdx.files.internal("maps/tele/" + name + ".tele").readString().split("\\r?\\n")) {
				String[] t = line.trim().split("\\s+");
				if (t.length != 4) continue;
				teleports.nodes.add(new TeleportNode("NSEW".indexOf(t[0].charAt(0)), t[1], Integer.parseInt(t[2]), Integer.parseInt(t[3])));
			}
		}
		if (f != null) {
			tile = new TextureRegion(f.assets.get("tiles/tiles.png", Texture.class));
			arrow = new InspectArrow(f.assets);
		}
	}
	
	/** 1 for a solid tile under the point, 0 for empty space or outside the map */
	public int getTileAtPoint(float x, float y) {
		if (x < 0 || y < 0) return 0;
		int c = (int) (x / TILE), r = (int) (y / TILE);
		if (c >= width || r >= height) return 0;
		return solid[c][r] ? 1 : 0;
	}
	
	/** Runs the map's monsters and hazards on the server for one step */
	public void serverUpdate(Array<Player> players) {
		spawner.serverUpdate(this);
		hazards.serverUpdate(players, this, mapName);
	}
	
	public void render(SpriteBatch batch, CameraManager cam) {
		int c0 = Math.max(0, cam.offsetX / TILE), r0 = Math.max(0, cam.offsetY / TILE);
		int c1 = Math.min(width - 1, (cam.offsetX + Config.WIDTH) / TILE), r1 = Math.min(height - 1, (cam.offsetY + Config.HEIGHT) / TILE);
		for (int c = c0; c <= c1; c++) {
			for (int r = r0; r <= r1; r++) {
				if (solid[c][r]) batch.draw(tile, c * TILE, r * TILE);
			}
		}
		for (NPC n : npcs) n.render(batch);
		hazards.render(batch);
	}
}
