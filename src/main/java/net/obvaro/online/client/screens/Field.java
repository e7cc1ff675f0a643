/*
 * Runs one play session. The constructor loads a save slot, builds every subsystem and puts the
 * player on a map, and connect then hosts or joins the server. Each frame, render first calls
 * update, which takes input, applies server packets, moves the player, monsters, drops, bombs and
 * barriers, and sends the player's state; only then does it draw the scene and HUD. loadMap swaps
 * the map and the state tied to it, at start, at teleport edges and when a teleport effect ends.
 * leave and close save the slot and end the connection.
 */
package net.obvaro.online.client.screens;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.CameraManager;
import net.obvaro.online.client.CollisionManager;
import net.obvaro.online.client.Config;
import net.obvaro.online.client.DamageList;
import net.obvaro.online.client.DropManager;
import net.obvaro.online.client.GlobalSounds;
import net.obvaro.online.client.InputHandler;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.ItemManager;
import net.obvaro.online.client.Map;
import net.obvaro.online.client.MonsterSpawner;
import net.obvaro.online.client.NotificationList;
import net.obvaro.online.client.ParticleList;
import net.obvaro.online.client.Player;
import net.obvaro.online.client.SaveHandler;
import net.obvaro.online.client.SaveThread;
import net.obvaro.online.client.SkillManager;
import net.obvaro.online.client.SkillReference;
import net.obvaro.online.client.Statistics;
import net.obvaro.online.client.TeleportNode;
import net.obvaro.online.client.connection.GameClient;
import net.obvaro.online.client.statistics.HoUAchievements;
import net.obvaro.online.client.ui.EffectIcons;
import net.obvaro.online.client.ui.Hotkeys;
import net.obvaro.online.client.ui.Minimap;
import net.obvaro.online.client.ui.menus.GameMenu;
import net.obvaro.online.client.ui.menus.Menu;
import net.obvaro.online.client.ui.menus.StorageMenu;
import net.obvaro.online.client.ui.menus.UpgradeMenu;
import net.obvaro.online.client.ui.worldmap.WorldMap;
import net.obvaro.online.common.Packet;
import net.obvaro.online.server.GameServer;
import net.obvaro.statistics.Achievement;
import net.obvaro.statistics.AchievementsManager;

/**
 * The game screen: the player on a map with its monsters, NPCs, drops and hazards, the HUD, the
 * world map and the NPC menus, joined to the game's server.
 */
public class Field extends InputAdapter implements Screen {
	public static final String FIRST_MAP = "beach";
	/** Where the Teleport Crystal and the Arena Pass lead; PvP holds on the arena */
	public static final String TOWN_MAP = "village", ARENA_MAP = "arena";
	/** Gem slots of the weapon a new character starts with */
	public static final String STARTING_WEAPON_SLOTS = "w=3;h=1;";
	
	public Game game;
	public AssetManager assets;
	public Player player;
	/** The other players on this map */
	public Array<Player> players = new Array<Player>();
	public ItemManager inventory;
	public DropManager drops;
	public CameraManager cameraManager;
	public InputHandler inputs;
	public DamageList damageList;
	public DamageList xpNotifList;
	public ParticleList slices, steals, burns, freezes, combustions, heals, lands, explosions;
	public Array<Barrier> barriers = new Array<Barrier>();
	public Bombs bombs;
	public Map map;
	public GameMenu menu;
	public Menu shop;
	public StorageMenu storage;
	public UpgradeMenu upgrade;
	public int slot;
	public CollisionManager collisions;
	public Hotkeys hotkeys;
	public EffectIcons effectIcons;
	public WorldMap worldMap;
	public Minimap minimap;
	public boolean hosting = false;
	/** The chat line while it is open (Tab), otherwise null */
	public String chat;
	
	SpriteBatch batch;
	private BitmapFont font;
	private TextureRegion hud;
	/** The background layers, from the farthest */
	private Texture[] layers = new Texture[3];
	private Music bgm;
	private int stepCount = 0;
	private float secondTimer = 0;
	private AchievementsManager.AchievementObserver achievementObserver;
	
	/**
	 * An area where skills and hits cannot reach. It lasts hp steps, and once a second it is active:
	 * it heals those inside.
	 */
	public static class Barrier {
		public Rectangle protectedArea = new Rectangle();
		public boolean active = false;
		/**
		 * Drops by one each step in update; the barrier is removed when it reaches zero.
		 */
		public int hp;
		
		public Barrier(Rectangle caster, int hp) {
			// 80 by 60, centred on the caster's middle and starting 8 below its feet.
			protectedArea.set(caster.x + caster.width / 2 - 40, caster.y - 8, 80, 60);
			this.hp = hp;
		}
	}
	
	/**
	 * The fact boss's bombs: thrown in an arc, they burn where they land for BURN_TIME seconds.
	 */
	public static class Bombs {
		public static final int MAX_BOMBS = 8;
		public static final float BURN_TIME = 3f;
		public Sound bossjump;
		/**
		 * Slots are used in turn as a ring, with index pointing at the next one, so a ninth throw
		 * while eight are live takes over the oldest.
		 */
		private Rectangle[] bounds = new Rectangle[MAX_BOMBS];
		private float[] xVel = new float[MAX_BOMBS], yVel = new float[MAX_BOMBS], burn = new float[MAX_BOMBS];
		private boolean[] active = new boolean[MAX_BOMBS];
		private int index = 0;
		private TextureRegion sprite;
		
		public Bombs(AssetManager assets) {
			// Parked off screen at 8 by 8 until a throw places them.
			for (int i = 0; i < MAX_BOMBS; i++) bounds[i] = new Rectangle(-100, -100, 8, 8);
			if (assets != null) {
				bossjump = assets.get("sounds/bossjump.wav", Sound.class);
				sprite = new TextureRegion(assets.get("sprites/bomb.png", Texture.class));
			}
		}
		
		/** strength carries the direction in its sign and the throw's reach in its size */
		public void start(int x, int y, boolean facingLeft, short strength) {
			bounds[index].setPosition(x, y);
			// The sign of strength gives the side and its size gives the horizontal speed per
			// step: strength -30 moves the bomb 10 left each step. Every throw starts moving 3
			// upward.
			xVel[index] = strength / 3f;
			yVel[index] = 3f;
			burn[index] = 0;
			active[index] = true;
			index = (index + 1) % MAX_BOMBS;
		}
		
		public void update(Map map) {
			for (int i = 0; i < MAX_BOMBS; i++) {
				if (!active[i]) continue;
				// A burning bomb counts its seconds down and then frees its slot.
				if (burn[i] > 0) {
					burn[i] -= MonsterSpawner.timestep();
					if (burn[i] <= 0) active[i] = false;
				} else if (map.getTileAtPoint(bounds[i].x + 4, bounds[i].y - 1) != 0) {
					burn[i] = BURN_TIME;
				} else {
					// In flight, gravity takes 0.2 a step off the vertical speed, so from 3 the
					// bomb rises for 15 steps and then falls. One that drops below -50 is
					// discarded.
					yVel[i] -= 0.2f;
					bounds[i].x += xVel[i];
					bounds[i].y += yVel[i];
					if (bounds[i].y < -50) active[i] = false;
				}
			}
		}
		
		/** Whether a landed, burning bomb touches the player */
		public boolean overlapsPlayer(Player p) {
			for (int i = 0; i < MAX_BOMBS; i++) {
				// Bombs still in flight do not count.
				if (active[i] && burn[i] > 0 && bounds[i].overlaps(p.bounds)) return true;
			}
			return false;
		}
		
		public void render(SpriteBatch batch) {
			for (int i = 0; i < MAX_BOMBS; i++) {
				if (active[i] && sprite != null) batch.draw(sprite, bounds[i].x, bounds[i].y);
			}
		}
	}
	
	/**
	 * Loads save slot slot (a slot with no player starts a new character on the first map).
	 * connect then starts or joins the game.
	 */
	public Field(Game game, AssetManager assets, int slot) {
		this.game = game;
		this.assets = assets;
		this.slot = slot;
		// The skill tables are set up before the player is loaded.
		SkillReference.init();
		inputs = new InputHandler(assets, 0, 0);
		cameraManager = new CameraManager();
		damageList = new DamageList(assets, null);
		xpNotifList = new DamageList(assets, null);
		slices = new ParticleList("sprites/particles/slice.png", 32, 32, 4, (byte) 1, assets);
		steals = new ParticleList("sprites/particles/steal.png", 32, 32, 4, (byte) 26, assets);
		burns = new ParticleList("sprites/particles/burn.png", 32, 32, 4, (byte) 13, assets);
		freezes = new ParticleList("sprites/particles/freeze.png", 32, 32, 4, (byte) 19, assets);
		combustions = new ParticleList("sprites/particles/combustion.png", 32, 32, 4, (byte) 22, assets);
		heals = new ParticleList("sprites/particles/heal.png", 32, 32, 4, (byte) 14, assets);
		lands = new ParticleList("sprites/particles/land.png", 32, 32, 4, (byte) 0, assets);
		explosions = new ParticleList("sprites/particles/explosion.png", 32, 32, 4, (byte) 0, assets);
		drops = new DropManager(assets);
		bombs = new Bombs(assets);
		GlobalSounds.chat = assets.get("sounds/chat.wav", Sound.class);
		
		// Flags are read before the player, and a slot with no saved player gets a new character.
		SaveHandler.loadFlags(slot);
		player = new Player(Config.defaultPlayerName, this);
		if (!SaveHandler.loadPlayer(player, slot)) newCharacter();
		inventory = SaveHandler.loadItems(slot);
		
		menu = new GameMenu(this);
		storage = new StorageMenu(this);
		upgrade = new UpgradeMenu(this);
		storage.saveSlot = slot;
		upgrade.saveSlot = slot;
		
		hotkeys = new Hotkeys(assets);
		// The hotkey icons follow the slots that loadPlayer or newCharacter has just filled.
		Hotkeys.updateRegions(SkillManager.hotkeys);
		effectIcons = new EffectIcons(player.effects, assets);
		minimap = new Minimap(assets);
		worldMap = new WorldMap(assets, slot, player);
		font = assets.get("fonts/ui.fnt", BitmapFont.class);
		hud = new TextureRegion(assets.get("ui/hud.png", Texture.class));
		for (int i = 0; i < layers.length; i++) layers[i] = assets.get("backgrounds/layer" + i + ".png", Texture.class);
		
		// A saved map that is null or empty starts on FIRST_MAP at its spawn point; otherwise the
		// saved position is kept. A new character has FIRST_MAP and x -1, so it resumes there with
		// x -1, and loadMap puts it on the spawn point.
		String startMap = player.currentMap == null || player.currentMap.length() == 0 ? FIRST_MAP : player.currentMap;
		boolean resume = startMap.equals(player.currentMap);
		loadMap(startMap, resume ? player.bounds.x : -1, resume ? player.bounds.y : -1);
		// Built after the first loadMap because it needs the map's monster list; loadMap skips
		// updating collisions while this is still null.
		collisions = new CollisionManager(this, map.spawner.monsterList);
		
		// The observer is removed again in close.
		achievementObserver = new AchievementsManager.AchievementObserver() {
			public void onAchievementAttained(Achievement attained) {
				NotificationList.add(attained.getPayload(), (byte) 2);
			}
		};
		HoUAchievements.getInstance().addObserver(achievementObserver);
		
		// The flag is cleared before the save thread starts, because close raises it at the end of
		// a session.
		SaveThread.disconnect = false;
		new Thread(new SaveThread(this, slot), "SaveThread").start();
	}
	
	private void newCharacter() {
		player.name = Config.defaultPlayerName;
		player.weapon = new Item(Item.ID_WOOD_SWORD);
		player.weapon.attributes = STARTING_WEAPON_SLOTS;
		player.weapon.applyAttributes();
		player.currentMap = FIRST_MAP;
		// Skill levels are zeroed before tallyPointsPutIn counts them, and every hotkey slot is
		// emptied.
		for (int i = 0; i < SkillReference.levels.length; i++) SkillReference.levels[i] = 0;
		SkillReference.tallyPointsPutIn();
		for (int i = 0; i < SkillManager.hotkeys.length; i++) SkillManager.hotkeys[i] = 0;
		player.resetStats();
		// The character starts at full health, with HP holding the same object as maxHP. x -1
		// marks the position as unset, so the constructor's loadMap uses the spawn point.
		player.HP = player.maxHP;
		player.bounds.x = -1;
	}
	
	/**
	 * Starts the game's server here and joins it (host null), or joins the server at host. Returns
	 * null on success, otherwise why it failed.
	 */
	public String connect(String host) {
		// A null host means hosting here: the server starts on Config.port and this game joins it
		// over the loopback address.
		hosting = host == null;
		try {
			if (hosting) {
				GameServer.start(Config.port);
				Config.setLocalIPAddress();
			}
			String address = hosting ? InetAddress.getLoopbackAddress().getHostAddress() : host;
			Packet.Packet1LoginAnswer answer = GameClient.connect(address, Config.port, player.name, player.currentMap);
			// A missing answer is turned into an IOException, so the catch below stops the server
			// and the client and returns the failure text.
			if (answer == null) throw new IOException("No answer from " + host);
			// GameClient.connect has already stopped the client on a rejection, and a host also
			// stops its server. The server's message is returned as the reason.
			if (!answer.accepted) {
				if (hosting) GameServer.stop();
				return answer.message;
			}
			player.uid = GameClient.uid;
			// The spawner adapts to the player count that the login answer set.
			map.spawner.rescale();
			if (hosting) {
				Statistics.increment(Statistics.gamesStarted);
				NotificationList.add("Hosting a game at " + Config.localIP + ", port " + Config.port + ".", (byte) 2);
			} else {
				Statistics.increment(Statistics.gamesJoined);
				// Only a joined address is stored as the last IP and written to the settings.
				Config.lastIP = host;
				Config.saveSettings();
				NotificationList.add(answer.message, (byte) 2);
			}
			return null;
		} catch (IOException e) {
			if (hosting) GameServer.stop();
			GameClient.disconnect();
			return "Could not " + (hosting ? "start" : "join") + " a game on port " + Config.port + ".";
		}
	}
	
	/**
	 * Puts the player on map name at pixel (x, y), or at the map's spawn point when x is negative.
	 */
	public void loadMap(String name, float x, float y) {
		// Everything tied to the old map is reset. PvP holds only on ARENA_MAP; barriers, other
		// players and drops are cleared; and the player stops moving. Other players come back when
		// their next state reports this map.
		map = new Map(name, this, false);
		player.currentMap = name;
		Config.PvpEnabled = name.equals(ARENA_MAP);
		barriers.clear();
		player.spawnX = map.spawnX;
		player.spawnY = map.spawnY;
		// A negative x takes the spawn point for both coordinates, and y is then ignored.
		player.bounds.x = x < 0 ? map.spawnX : x;
		player.bounds.y = x < 0 ? map.spawnY : y;
		player.xVel = 0;
		player.yVel = 0;
		players.clear();
		for (DropManager.Drop d : drops.dropList) d.remove();
		// Null only during the constructor's first load.
		if (collisions != null) collisions.enemies = map.spawner.monsterList;
		minimap.setMap(map);
		worldMap.visit(name, slot, player.name);
		worldMap.createPixmap(slot, player);
		if (bgm != null) bgm.stop();
		// A music name of - means the map plays no music; any earlier track has already been
		// stopped above.
		bgm = map.music.equals("-") ? null : assets.get("music/" + map.music + ".ogg", Music.class);
		if (bgm != null) {
			bgm.setLooping(true);
			bgm.setVolume(Config.bgmVol);
			bgm.play();
		}
	}
	
	private void changeMap(TeleportNode node) {
		Statistics.increment(Statistics.mapChanges);
		// Teleport targets are given in tiles and turned into pixels here.
		loadMap(node.destMap, node.x * Map.TILE, node.y * Map.TILE);
	}
	
	/** One game step: input, the player, monsters, collisions, menus and the network */
	public void update(float delta) {
		inputs.update(cameraManager);
		if (chat != null) {
			// The open chat line takes the keys: none moves or acts, and Escape closes the line
			if (inputs.typed[20]) chat = null;
			// clear drops the keys typed this step, and the fill releases held keys 0 to 19.
			inputs.clear();
			Arrays.fill(inputs.pressing, 0, 20, false);
		}
		// Server packets are applied before the player moves, so this step works on the latest
		// states.
		GameClient.processIncoming(this);
		if (menu.active) menu.update(inputs, 0, 0);
		else if (inputs.typed[22] && !storage.active && !upgrade.active) menu.open(inputs);
		// Any open menu takes the controls: the player's commands are reset and the movement keys
		// are not read.
		boolean menuOpen = storage.active || upgrade.active || menu.active;
		if (menuOpen) {
			player.resetCommands();
		} else {
			player.moveCommand[1] = inputs.pressing[4];
			player.moveCommand[2] = inputs.pressing[5];
			if (inputs.typed[0]) player.jump();
			if (inputs.typed[1]) player.attack();
			// Hotkey slot i answers to typed key 8 + i.
			for (int i = 0; i < SkillManager.hotkeys.length; i++) {
				if (inputs.typed[8 + i]) player.useHotkey(i, inventory);
			}
		}
		if (Gdx.input.isKeyJustPressed(Keys.F2)) Config.readSettings();
		if (Config.changeVolume) {
			// Settings read again: the music takes its volume at once
			Config.changeVolume = false;
			if (bgm != null) bgm.setVolume(Config.bgmVol);
		}
		// Leaving returns at once, since the screen has been replaced and the rest of the step is
		// skipped.
		if (menu.leaving || GameClient.lostConnection()) {
			if (GameClient.lostConnection()) NotificationList.add("The connection to the game was lost.", (byte) 1);
			leave();
			return;
		}
		player.update(map);
		// A teleport edge sends the player to its destination, and an edge without one holds the
		// player inside the map. With a map 640 pixels wide and a player 16 wide, x stays between
		// 0 and 624.
		TeleportNode node = map.teleports.check(player.bounds);
		if (node != null) {
			changeMap(node);
		} else {
			if (map.teleports.get(TeleportNode.WEST) == null && player.bounds.x < 0) player.bounds.x = 0;
			if (map.teleports.get(TeleportNode.EAST) == null && player.bounds.x > map.width * Map.TILE - player.bounds.width) player.bounds.x = map.width * Map.TILE - player.bounds.width;
		}
		map.spawner.clientUpdate(map);
		collisions.update(map, damageList, explosions, inventory);
		// Runs backwards so removeIndex does not skip the next barrier. hp is lowered first, and
		// the barrier is active on steps where the result is a multiple of 60: from 125 it heals
		// at 120, 60 and 0, and is removed at 0.
		for (int i = barriers.size - 1; i >= 0; i--) {
			barriers.get(i).active = --barriers.get(i).hp % 60 == 0;
			if (barriers.get(i).hp <= 0) barriers.removeIndex(i);
		}
		map.hazards.clientUpdate(map);
		drops.update(map);
		bombs.update(map);
		// Other players are moved toward the position their last state reported.
		for (Player p : players) {
			p.interpolate(0.3f);
			// Hits on other players land once their invincibility period is over
			p.hurtTimer += MonsterSpawner.timestep();
		}
		map.arrow.update();
		storage.update(inputs, 0, 0);
		upgrade.update(inputs, 0, 0);
		if (!storage.active && !upgrade.active) Config.npcCommand = false;
		worldMap.update(inputs, player, this);
		hotkeys.update(cameraManager, minimap);
		effectIcons.update();
		damageList.update();
		xpNotifList.update();
		NotificationList.update(delta);
		// Seconds played are counted in real time from delta, not in game steps.
		secondTimer += delta;
		if (secondTimer >= 1) {
			secondTimer -= 1;
			Statistics.increment(Statistics.secondsPlayed);
		}
		cameraManager.update(player.bounds.x + player.bounds.width / 2, player.bounds.y + player.bounds.height / 2, map.width * Map.TILE, map.height * Map.TILE, delta);
		if (WorldMap.areaXCoords != null && WorldMap.areaXCoords.containsKey(player.currentMap)) {
			// The world-map position is the area's origin plus the tile column divided by
			// WorldMap.SCALE, less 2, all in whole numbers; the row is found the same way without
			// the offset.
			player.worldMapX = WorldMap.areaXCoords.get(player.currentMap) + (int) player.bounds.x / Map.TILE / WorldMap.SCALE - 2;
			player.worldMapY = WorldMap.areaYCoords.get(player.currentMap) + (int) player.bounds.y / Map.TILE / WorldMap.SCALE;
		}
		// The state goes out on every second step.
		if (++stepCount % 2 == 0) GameClient.sendState(player);
	}
	
	/** Saves and goes back to the title */
	public void leave() {
		close();
		if (game != null) game.setScreen(new Title(game, assets));
	}
	
	/** Saves and ends the game: the save thread, the connection, and the server for a host */
	public void close() {
		// Flags, items, player and statistics are written before anything is stopped; while a
		// server runs, the flags are saved a second time with true.
		SaveHandler.saveFlags(slot, false);
		SaveHandler.saveItems(slot, inventory);
		SaveHandler.savePlayer(player, slot);
		SaveHandler.saveStatistics();
		if (GameServer.running) SaveHandler.saveFlags(slot, true);
		// Raises the flag shared with the save thread that the constructor started; the client
		// and, for a host, the server are then stopped.
		SaveThread.disconnect = true;
		GameClient.disconnect();
		if (hosting) GameServer.stop();
		if (bgm != null) bgm.stop();
		HoUAchievements.getInstance().removeObserver(achievementObserver);
	}
	
	@Override
	public void render(float delta) {
		update(delta);
		// update may have left this screen. Switching screens calls hide, which disposes the
		// batch, so nothing is drawn.
		if (game != null && game.getScreen() != this) return;
		Gdx.gl.glClearColor(0.35f, 0.6f, 0.85f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Drawn back to front in world space: background, map, barriers, drops, monsters, players,
		// particles, bombs and numbers, then the HUD, world map, menus and chat line on top.
		batch.setProjectionMatrix(cameraManager.camera.combined);
		batch.begin();
		renderBackground();
		map.render(batch, cameraManager);
		// Barriers are the HUD region tinted a translucent blue, and the colour is reset before
		// any other sprite is drawn.
		batch.setColor(0.6f, 0.9f, 1, 0.35f);
		for (Barrier b : barriers) batch.draw(hud, b.protectedArea.x, b.protectedArea.y, b.protectedArea.width, b.protectedArea.height);
		batch.setColor(Color.WHITE);
		drops.render(batch);
		map.spawner.render(batch);
		for (Player p : players) p.render(batch);
		player.render(batch);
		slices.render(batch);
		steals.render(batch);
		burns.render(batch);
		freezes.render(batch);
		combustions.render(batch);
		heals.render(batch);
		lands.render(batch);
		explosions.render(batch);
		bombs.render(batch);
		damageList.render(batch);
		xpNotifList.render(batch);
		map.arrow.render(batch);
		renderHUD();
		worldMap.render(batch, cameraManager, player);
		storage.render(batch);
		upgrade.render(batch);
		menu.render(batch);
		if (chat != null) font.draw(batch, "Say: " + chat + "_", cameraManager.offsetX + 4, cameraManager.offsetY + 14 + 11 * NotificationList.MAX_SHOWN);
		batch.end();
	}
	
	/**
	 * Draws the background layers, each repeated with gaps as wide as itself, the nearer scrolling
	 * faster but all slower than the map. Deep draws every layer, Shallow (simpleParallaxMode) only
	 * the farthest.
	 */
	private void renderBackground() {
		// Layer i moves at (i + 1) quarters of the camera's speed, wrapped by twice its width.
		// With width 100 and offsetX 400, layer 0 has w 200 and starts at -(100 % 200) = -100, so
		// it is drawn at offsetX - 100, offsetX + 100 and onward until it passes Config.WIDTH.
		for (int i = 0; i < (Config.simpleParallaxMode ? 1 : layers.length); i++) {
			int w = layers[i].getWidth() * 2;
			for (int x = -(cameraManager.offsetX * (i + 1) / 4 % w); x < Config.WIDTH; x += w) batch.draw(layers[i], cameraManager.offsetX + x, cameraManager.offsetY);
		}
	}
	
	/** Tab opens and closes the chat line; Enter sends it to the other players and shows it here */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.TAB) {
			// Tab toggles the line between closed (null) and empty.
			chat = chat == null ? "" : null;
		} else if (keycode == Keys.ENTER && chat != null) {
			if (chat.length() > 0) {
				String line = player.name + ": " + chat;
				// Sent as type 3 with the player's name in front, and shown here too.
				GameClient.sendChatMessage(line, true, player.uid, (byte) 3);
				NotificationList.add(line, (byte) 3);
			}
			chat = null;
			// The Enter that sends the line does nothing else: it counts as held already
			Arrays.fill(inputs.pressing, true);
		}
		return false;
	}
	
	@Override
	public boolean keyTyped(char character) {
		if (chat == null) return false;
		// Backspace deletes the last character, and any other printable character except DEL is
		// added. While the line is open, every typed key is consumed.
		if (character == '\b' && chat.length() > 0) chat = chat.substring(0, chat.length() - 1);
		else if (character >= ' ' && character != 127) chat += character;
		return true;
	}
	
	private void renderHUD() {
		int x = cameraManager.offsetX + 4, y = cameraManager.offsetY + Config.HEIGHT - 6;
		// The HP fraction is kept at 0 or more and the divisor at 1 or more, so a zero maxHP does
		// not divide by zero. HP 30 of 120 fills 20 of the bar's 80 pixels.
		float hp = Math.max(0, player.HP.intValue()) / (float) Math.max(1, player.maxHP.intValue());
		batch.setColor(Color.DARK_GRAY);
		batch.draw(hud, x, y - 10, 80, 4);
		batch.draw(hud, x, y - 17, 80, 4);
		batch.setColor(Color.RED);
		batch.draw(hud, x, y - 10, 80 * hp, 4);
		batch.setColor(Color.YELLOW);
		// EP fills the second bar in proportion to Player.MAX_EP.
		batch.draw(hud, x, y - 17, 80f * player.EP / Player.MAX_EP, 4);
		batch.setColor(Color.WHITE);
		font.draw(batch, "HP " + player.HP.intValue() + "/" + player.maxHP.intValue() + "  EP " + player.EP + "  Lv " + player.lvl.intValue(), x, y - 20);
		hotkeys.render(batch);
		effectIcons.render(cameraManager, batch);
		minimap.render(batch, cameraManager, player);
		NotificationList.render(batch, font, cameraManager.offsetX, cameraManager.offsetY);
	}
	
	@Override
	public void show() {
		// The batch is made in show and disposed in hide, so each showing gets a fresh one.
		Gdx.input.setInputProcessor(this);
		batch = new SpriteBatch();
	}
	
	@Override
	public void resize(int width, int height) {
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void hide() {
		dispose();
	}
	
	@Override
	public void dispose() {
		if (batch != null) batch.dispose();
		batch = null;
	}
}
