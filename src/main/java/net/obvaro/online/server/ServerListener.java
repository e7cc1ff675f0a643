package net.obvaro.online.server;

import java.util.concurrent.ConcurrentLinkedQueue;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import net.obvaro.online.client.Config;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.Map;
import net.obvaro.online.client.Monster;
import net.obvaro.online.client.Player;
import net.obvaro.online.common.Packet;
import net.obvaro.online.utilities.SecureInt;

/**
 * The server's side of the connections. Packets are queued as they arrive and handled by the
 * game loop in process, so only the loop touches the players and monsters.
 */
public class ServerListener extends Listener {
	/** The server's record of each connected player */
	public static Array<Player> sPlayers = new Array<Player>();
	private static IntMap<Player> byConnection = new IntMap<Player>();
	private static Array<Packet.Packet15SendAction> actions = new Array<Packet.Packet15SendAction>();
	/** The players that hit each monster since it spawned */
	private static ObjectMap<Monster, Array<Player>> hitters = new ObjectMap<Monster, Array<Player>>();
	/** Thrown items that no player has picked up yet */
	private static Array<Packet.Packet20ThrowItem> thrown = new Array<Packet.Packet20ThrowItem>();
	private static ConcurrentLinkedQueue<Object[]> incoming = new ConcurrentLinkedQueue<Object[]>();
	
	/** Sends act, at the end of this step, to the clients on act.currentMap */
	public static void queueAction(Packet.Packet15SendAction act) {
		actions.add(act);
	}
	
	public static void reset() {
		sPlayers.clear();
		byConnection.clear();
		actions.clear();
		incoming.clear();
		hitters.clear();
		thrown.clear();
	}
	
	@Override
	public void received(Connection c, Object object) {
		if (object instanceof Packet.Packet0Login || object instanceof Packet.Packet3PlayerState || object instanceof Packet.Packet16Damage
				|| object instanceof Packet.Packet17Chat || object instanceof Packet.Packet18RequestItem || object instanceof Packet.Packet19Effect
				|| object instanceof Packet.Packet20ThrowItem) {
			incoming.add(new Object[] {c, object});
		}
	}
	
	@Override
	public void disconnected(Connection c) {
		incoming.add(new Object[] {c, null});
	}
	
	private static byte freeUid() {
		for (byte uid = 0; uid < Byte.MAX_VALUE; uid++) {
			boolean taken = false;
			for (Player p : sPlayers) taken |= p.uid == uid;
			if (!taken) return uid;
		}
		return -1;
	}
	
	private static Connection connectionOf(Player p) {
		for (IntMap.Entry<Player> e : byConnection.entries()) {
			if (e.value == p) return GameServer.getConnection(e.key);
		}
		return null;
	}
	
	/** Handles the packets that arrived since the last step */
	public static void process() {
		Object[] entry;
		while ((entry = incoming.poll()) != null) {
			Connection c = (Connection) entry[0];
			Object o = entry[1];
			Player sender = byConnection.get(c.getID());
			if (o == null) {
				if (sender != null) leave(c, sender);
			} else if (o instanceof Packet.Packet0Login) {
				login(c, (Packet.Packet0Login) o);
			} else if (sender == null) {
				continue;
			} else if (o instanceof Packet.Packet3PlayerState) {
				Packet.Packet3PlayerState s = (Packet.Packet3PlayerState) o;
				s.uid = sender.uid;
				sender.currentMap = s.currentMap;
				sender.bounds.x = s.x;
				sender.bounds.y = s.y;
				sender.facingLeft = s.facingLeft;
				sender.effects.timer = s.effects;
				if (sender.helmet.id != s.helmet) sender.helmet = new Item(s.helmet);
				GameServer.sendToAllExcept(c.getID(), s);
			} else if (o instanceof Packet.Packet16Damage) {
				damage(sender, (Packet.Packet16Damage) o);
			} else if (o instanceof Packet.Packet17Chat) {
				Packet.Packet17Chat chat = (Packet.Packet17Chat) o;
				chat.uid = sender.uid;
				GameServer.sendToAllExcept(c.getID(), chat);
			} else if (o instanceof Packet.Packet18RequestItem) {
				Packet.Packet18RequestItem r = (Packet.Packet18RequestItem) o;
				for (Packet.Packet20ThrowItem t : thrown) {
					if (t.currentMap.equals(sender.currentMap) && t.id == r.id && t.attributes.equals(r.attributes)) {
						thrown.removeValue(t, true);
						c.sendTCP(r);
						break;
					}
				}
			} else if (o instanceof Packet.Packet20ThrowItem) {
				thrown.add((Packet.Packet20ThrowItem) o);
				for (Player p : sPlayers) {
					if (p != sender && p.currentMap.equals(sender.currentMap)) send(p, o);
				}
			} else if (o instanceof Packet.Packet19Effect) {
				effect((Packet.Packet19Effect) o);
			}
		}
	}
	
	private static void login(Connection c, Packet.Packet0Login login) {
		Packet.Packet1LoginAnswer answer = new Packet.Packet1LoginAnswer();
		if (Config.maxPlayers > 0 && sPlayers.size >= Config.maxPlayers) {
			answer.accepted = false;
			answer.message = "The game is full.";
			c.sendTCP(answer);
			return;
		}
		Player p = new Player(login.name, null);
		p.serverSide = true;
		p.uid = freeUid();
		p.currentMap = login.currentMap;
		sPlayers.add(p);
		byConnection.put(c.getID(), p);
		answer.accepted = true;
		answer.uid = p.uid;
		answer.playerCount = sPlayers.size;
		answer.message = Config.serverMessage;
		c.sendTCP(answer);
		countPlayers(c.getID());
	}
	
	private static void leave(Connection c, Player p) {
		sPlayers.removeValue(p, true);
		byConnection.remove(c.getID());
		Packet.Packet4PlayerLeft left = new Packet.Packet4PlayerLeft();
		left.uid = p.uid;
		GameServer.sendToAllExcept(c.getID(), left);
		countPlayers(c.getID());
	}
	
	/** Scales new monsters for the players now in the game and tells the others how many there are */
	private static void countPlayers(int exceptId) {
		Config.playerCount = Math.max(1, sPlayers.size);
		Packet.Packet6PlayerCount count = new Packet.Packet6PlayerCount();
		count.playerCount = sPlayers.size;
		GameServer.sendToAllExcept(exceptId, count);
	}
	
	/**
	 * A monster on the sender's map loses the damage; when it dies, every player on the map that
	 * hit it is told, so that each gets the kill. Damage to a player goes on to that player's client.
	 */
	private static void damage(Player sender, Packet.Packet16Damage d) {
		d.sourceUid = sender.uid;
		if (d.isMonster) {
			Monster m = monster(sender.currentMap, d.targetUid);
			if (m == null) return;
			int hp = Math.min(m.maxHP.intValue(), m.HP.intValue() - d.damage);
			m.HP = new SecureInt(Math.max(0, hp));
			if (!hitters.containsKey(m)) hitters.put(m, new Array<Player>());
			if (!hitters.get(m).contains(sender, true)) hitters.get(m).add(sender);
			if (hp > 0) return;
			m.visible = false;
			Packet.Packet7MonsterKilled killed = new Packet.Packet7MonsterKilled();
			killed.currentMap = m.currentMap;
			killed.uid = m.id;
			for (Player p : hitters.remove(m)) {
				if (m.currentMap.equals(p.currentMap)) send(p, killed);
			}
		} else {
			sendTo(d.targetUid, d);
		}
	}
	
	/** The living monster uid on map mapName, or null */
	private static Monster monster(String mapName, byte uid) {
		Map map = GameServer.maps.get(mapName);
		if (map == null || uid < 0 || uid >= map.spawner.MAX_MONSTERS) return null;
		Monster m = map.spawner.monsterList[uid];
		return m == null || !m.visible || m.HP.intValue() <= 0 ? null : m;
	}
	
	/** An effect put on a monster, or on another player */
	private static void effect(Packet.Packet19Effect e) {
		Monster m = e.isMonster ? monster(e.currentMap, e.targetUid) : null;
		if (m != null) m.effects.add(e.id, e.severity, e.duration, false);
		else if (!e.isMonster) sendTo(e.targetUid, e);
	}
	
	private static void sendTo(byte uid, Object packet) {
		for (Player p : sPlayers) {
			if (p.uid == uid) send(p, packet);
		}
	}
	
	/** Sends the queued monster actions and hazard drops to the players they concern */
	public static void flush() {
		for (Packet.Packet15SendAction act : actions) {
			for (Player p : sPlayers) {
				if (p.currentMap.equals(act.currentMap)) send(p, act);
			}
		}
		actions.clear();
		for (Player p : sPlayers) {
			for (Packet.Packet22DropHazard drop : p.hazardQueue) {
				// Queued this step for the map the player is on
				drop.currentMap = p.currentMap;
				send(p, drop);
			}
			p.hazardQueue.clear();
		}
	}
	
	public static void send(Player p, Object packet) {
		Connection c = connectionOf(p);
		if (c != null) c.sendTCP(packet);
	}
}
