/*
 * Runs the game's server. start binds a kryonet server and launches a daemon thread that calls
 * step at the client's fixed timestep. Each step drains the packets ServerListener queued, creates
 * a Map for any map a player reports, and advances every map's monsters and hazards against the
 * player list. Every STATE_PERIOD steps it sends monster states to the players on each map, and it
 * ends the step with ServerListener.flush. maps, the player list and stepCount are shared statics,
 * so start resets them and stop must run before another start.
 */
package net.obvaro.online.server;

import java.io.IOException;

import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Server;

import net.obvaro.online.client.Map;
import net.obvaro.online.client.Monster;
import net.obvaro.online.client.MonsterSpawner;
import net.obvaro.online.client.Player;
import net.obvaro.online.common.Packet;

/**
 * The game's server: a kryonet server on Config.port and a loop that runs every map with players
 * at a fixed step, with the monsters' AI and the falling hazards, and sends the clients what
 * happened.
 */
public class GameServer {
	/** Monster positions go out every this many steps */
	public static final int STATE_PERIOD = 3;
	
	public static boolean running = false;
	/**
	 * Filled lazily by step, keyed by map name, and emptied only by start.
	 */
	public static ObjectMap<String, Map> maps = new ObjectMap<String, Map>();
	private static Server server;
	private static Thread loop;
	private static int stepCount = 0;
	
	public static void start(int port) throws IOException {
		// Clears players and queues from a previous run before any new connection can be accepted.
		ServerListener.reset();
		maps.clear();
		// Kryonet's write buffer and object buffer sizes; one serialized packet, including a full
		// monster-state packet, must fit in the object buffer.
		server = new Server(16384, 8192);
		// Registration order must match the clients', since Kryo assigns class ids in the order
		// classes are registered.
		Packet.register(server.getKryo());
		server.addListener(new ServerListener());
		server.bind(port);
		server.start();
		running = true;
		loop = new Thread(new Runnable() {
			public void run() {
				// The server steps at the same rate the client simulates; for instance, a timestep
				// of 1/60 s gives 16,666,666 ns.
				long stepNanos = (long) (MonsterSpawner.timestep() * 1e9);
				long next = System.nanoTime();
				while (running) {
					step();
					// The deadline advances by whole steps, so a short sleep in one step is made
					// up in the next.
					next += stepNanos;
					long wait = next - System.nanoTime();
					if (wait > 0) {
						try {
							// Splits the wait into milliseconds and leftover nanoseconds, so
							// 16,666,666 ns becomes 16 ms plus 666,666 ns.
							Thread.sleep(wait / 1000000, (int) (wait % 1000000));
						} catch (InterruptedException e) {
							return;
						}
					} else {
						// If a step overran, the schedule restarts from now instead of running a
						// burst of catch-up steps.
						next = System.nanoTime();
					}
				}
			}
		}, "GameServer");
		loop.setDaemon(true);
		loop.start();
	}
	
	public static void stop() {
		running = false;
		if (server != null) server.stop();
		// Skips the join when stop is called from the loop itself, which would otherwise wait on
		// its own thread; elsewhere it waits at most one second.
		if (loop != null && loop != Thread.currentThread()) {
			try {
				loop.join(1000);
			} catch (InterruptedException e) {
			}
		}
		server = null;
		loop = null;
	}
	
	static Connection getConnection(int id) {
		if (server == null) return null;
		for (Connection c : server.getConnections()) {
			if (c.getID() == id) return c;
		}
		return null;
	}
	
	static void sendToAllExcept(int id, Object packet) {
		if (server != null) server.sendToAllExceptTCP(id, packet);
	}
	
	/** One step: the packets received, every map with players, then what goes out */
	public static synchronized void step() {
		ServerListener.process();
		for (Player p : ServerListener.sPlayers) {
			if (p.currentMap != null && !maps.containsKey(p.currentMap)) maps.put(p.currentMap, new Map(p.currentMap, null, true));
		}
		stepCount++;
		for (Map map : maps.values()) {
			map.serverUpdate(ServerListener.sPlayers);
			// With STATE_PERIOD 3, states go out on steps 3, 6, 9 and so on.
			if (stepCount % STATE_PERIOD == 0) sendMonsterStates(map);
		}
		ServerListener.flush();
	}
	
	private static void sendMonsterStates(Map map) {
		Monster[] list = map.spawner.monsterList;
		Packet.Packet5MonsterStates s = new Packet.Packet5MonsterStates();
		int n = list.length;
		s.currentMap = map.mapName;
		s.x = new float[n];
		s.y = new float[n];
		s.timeSinceSpawn = new float[n];
		s.hp = new int[n];
		s.maxHP = new int[n];
		s.visible = new boolean[n];
		s.facingLeft = new boolean[n];
		s.left = new boolean[n];
		s.right = new boolean[n];
		for (int i = 0; i < n; i++) {
			Monster m = list[i];
			// Arrays are indexed by monster slot, so an empty slot keeps zeros and false, and
			// index i on the client still matches slot i.
			if (m == null) continue;
			s.x[i] = m.bounds.x;
			s.y[i] = m.bounds.y;
			s.timeSinceSpawn[i] = m.timeSinceSpawn;
			s.hp[i] = m.HP.intValue();
			s.maxHP[i] = m.maxHP.intValue();
			s.visible[i] = m.visible;
			s.facingLeft[i] = m.facingLeft;
			s.left[i] = m.networkCommand[1];
			s.right[i] = m.networkCommand[2];
		}
		for (Player p : ServerListener.sPlayers) {
			if (map.mapName.equals(p.currentMap)) ServerListener.send(p, s);
		}
	}
}
