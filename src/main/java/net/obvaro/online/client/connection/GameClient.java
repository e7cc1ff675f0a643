/*
 * Holds the single KryoNet client that links this game to the server, all in static state. connect
 * builds and starts it, sends the login and waits for the answer. The send methods then each build
 * one packet and drop it while no connection is open. The listener's thread only queues what
 * arrives. processIncoming, called from the game step, drains that queue and applies each packet
 * to the given Field: other players' states, monster states and actions, damage, effects, chat,
 * items and hazards.
 */
package net.obvaro.online.client.connection;

import java.io.IOException;

import com.esotericsoftware.kryonet.Client;

import net.obvaro.online.client.Actor;
import net.obvaro.online.client.Config;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.Monster;
import net.obvaro.online.client.NotificationList;
import net.obvaro.online.client.Player;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.common.Packet;
import net.obvaro.online.utilities.SecureInt;

/**
 * This game's connection to the game's server, on the host's own machine or another.
 */
public class GameClient {
	public static final int TIMEOUT_MS = 5000;
	
	/**
	 * Null before the first connect and after disconnect; isConnected and send both check for
	 * that.
	 */
	private static Client client;
	/** The uid the server gave this game's player */
	public static byte uid = 0;
	
	public static boolean isConnected() {
		return client != null && client.isConnected();
	}
	
	/**
	 * Connects and logs in; returns the server's answer, or null when no server answered.
	 */
	public static Packet.Packet1LoginAnswer connect(String host, int port, String name, String map) throws IOException {
		// Stops any earlier client and empties the shared queue and position maps, so nothing from
		// an old session is handled in this one; the lost-connection flag is cleared for the same
		// reason.
		disconnect();
		ClientListener.incoming.clear();
		ClientListener.worldMapXCoords.clear();
		ClientListener.worldMapYCoords.clear();
		ClientListener.disconnected = false;
		// KryoNet's write and object buffer sizes, in bytes. The packet classes are registered
		// before connecting so both ends serialize the same types.
		client = new Client(8192, 16384);
		Packet.register(client.getKryo());
		client.addListener(new ClientListener());
		// start runs the client's update thread, which calls the listener; connect then blocks for
		// up to TIMEOUT_MS and throws IOException when no connection forms.
		client.start();
		client.connect(TIMEOUT_MS, host, port);
		Packet.Packet0Login login = new Packet.Packet0Login();
		login.name = name;
		login.currentMap = map;
		client.sendTCP(login);
		// Polls the queue every 10 ms for up to TIMEOUT_MS, looking for the login answer. Only
		// that packet is taken out; anything that arrives before it stays queued for
		// processIncoming. The concurrent queue allows iterating and removing while the listener
		// adds to it.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (System.currentTimeMillis() < end) {
			for (Object o : ClientListener.incoming) {
				if (o instanceof Packet.Packet1LoginAnswer) {
					ClientListener.incoming.remove(o);
					Packet.Packet1LoginAnswer answer = (Packet.Packet1LoginAnswer) o;
					// A rejected login still returns the answer, so the caller can show its
					// message, but the client is stopped first.
					if (answer.accepted) {
						uid = answer.uid;
						Config.playerCount = answer.playerCount;
					} else {
						disconnect();
					}
					return answer;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait the same way as the timeout: disconnect, then null.
				break;
			}
		}
		disconnect();
		return null;
	}
	
	public static void disconnect() {
		if (client != null) {
			client.stop();
			client = null;
		}
	}
	
	/**
	 * Packets sent while not connected are dropped without notice.
	 */
	private static void send(Object packet) {
		if (isConnected()) client.sendTCP(packet);
	}
	
	public static void sendChatMessage(String message, boolean broadcast, byte uid, byte type) {
		Packet.Packet17Chat chat = new Packet.Packet17Chat();
		chat.message = message;
		chat.uid = uid;
		chat.type = type;
		send(chat);
	}
	
	/**
	 * Reports damage dealt on player's map: to monster targetUid when isMonster, otherwise to the
	 * player targetUid (negative damage heals).
	 */
	public static void sendDamage(Player player, byte sourceUid, byte targetUid, int damage, boolean isMonster, byte effectType, boolean isCrit, boolean isPhysical) {
		Packet.Packet16Damage d = new Packet.Packet16Damage();
		d.currentMap = player.currentMap;
		d.sourceUid = sourceUid;
		d.targetUid = targetUid;
		d.damage = damage;
		d.isMonster = isMonster;
		d.effectType = effectType;
		d.isCrit = isCrit;
		d.isPhysical = isPhysical;
		send(d);
	}
	
	/** Puts effect id on the other game's player target, or on the server's monster target */
	public static void sendEffect(Actor target, int id, int severity, float duration) {
		Packet.Packet19Effect e = new Packet.Packet19Effect();
		e.currentMap = target.currentMap;
		e.isMonster = target instanceof Monster;
		// Monsters are addressed by their id, players by their uid.
		e.targetUid = e.isMonster ? ((Monster) target).id : target.uid;
		e.id = (byte) id;
		e.severity = severity;
		e.duration = duration;
		send(e);
	}
	
	public static void requestItem(Item item, byte index) {
		Packet.Packet18RequestItem r = new Packet.Packet18RequestItem();
		r.id = item.id;
		r.attributes = item.attributes;
		r.index = index;
		send(r);
	}
	
	/** Throws item from p's hands to the other players on p's map */
	public static void throwItem(Item item, Player p) {
		Packet.Packet20ThrowItem t = new Packet.Packet20ThrowItem();
		t.currentMap = p.currentMap;
		t.id = item.id;
		t.attributes = item.attributes;
		t.x = p.bounds.x;
		t.y = p.bounds.y + p.bounds.height;
		send(t);
	}
	
	public static void sendState(Player p) {
		Packet.Packet3PlayerState s = new Packet.Packet3PlayerState();
		s.name = p.name;
		s.currentMap = p.currentMap;
		s.x = p.bounds.x;
		s.y = p.bounds.y;
		s.facingLeft = p.facingLeft;
		s.hp = p.HP.intValue();
		s.maxHP = p.maxHP.intValue();
		s.worldMapX = p.worldMapX;
		s.worldMapY = p.worldMapY;
		s.effects = p.effects.timer;
		s.helmet = p.helmet.id;
		send(s);
	}
	
	/** Whether the server closed the connection */
	public static boolean lostConnection() {
		return ClientListener.disconnected;
	}
	
	/** Applies everything the server sent since the last call to the field */
	public static void processIncoming(Field f) {
		// Runs on the game thread, so the Field is changed here and not from the listener's
		// thread, which only queues. poll returns null once the queue is empty, which ends the
		// loop; packets that arrive meanwhile are handled in this same call.
		Object o;
		while ((o = ClientListener.incoming.poll()) != null) {
			if (o instanceof Packet.Packet3PlayerState) {
				playerState(f, (Packet.Packet3PlayerState) o);
			} else if (o instanceof Packet.Packet4PlayerLeft) {
				byte left = ((Packet.Packet4PlayerLeft) o).uid;
				Player p = findPlayer(f, left);
				if (p != null) f.players.removeValue(p, true);
				ClientListener.worldMapXCoords.remove(left);
				ClientListener.worldMapYCoords.remove(left);
			} else if (o instanceof Packet.Packet6PlayerCount) {
				// Held at 1 or more, so a zero or negative count never reaches the spawner's
				// rescale.
				Config.playerCount = Math.max(1, ((Packet.Packet6PlayerCount) o).playerCount);
				f.map.spawner.rescale();
			} else if (o instanceof Packet.Packet7MonsterKilled) {
				Packet.Packet7MonsterKilled k = (Packet.Packet7MonsterKilled) o;
				if (k.currentMap.equals(f.map.mapName)) f.map.spawner.killedOnServer(k.uid);
			} else if (o instanceof Packet.Packet5MonsterStates) {
				monsterStates(f, (Packet.Packet5MonsterStates) o);
			} else if (o instanceof Packet.Packet15SendAction) {
				Packet.Packet15SendAction act = (Packet.Packet15SendAction) o;
				// The uid is an index into monsterList. An action for another map, a uid outside 0
				// to MAX_MONSTERS - 1, or an empty slot is ignored.
				if (act.isMonster && act.currentMap.equals(f.map.mapName) && act.uid >= 0 && act.uid < f.map.spawner.MAX_MONSTERS) {
					Monster m = f.map.spawner.monsterList[act.uid];
					if (m != null) m.doAction(act.actionId, act.metadata);
				}
			} else if (o instanceof Packet.Packet16Damage) {
				Packet.Packet16Damage d = (Packet.Packet16Damage) o;
				// Damage is applied to this game's own player with no map check. A negative amount
				// heals, and heal takes the negative value as it is. The source is looked up among
				// the players on this map and may be null.
				if (d.damage < 0) f.player.heal(d.damage, f.damageList, true);
				else f.player.damage(findPlayer(f, d.sourceUid), d.damage, f.damageList, d.effectType, true);
			} else if (o instanceof Packet.Packet17Chat) {
				Packet.Packet17Chat chat = (Packet.Packet17Chat) o;
				NotificationList.add(chat.message, chat.type);
			} else if (o instanceof Packet.Packet18RequestItem) {
				Packet.Packet18RequestItem r = (Packet.Packet18RequestItem) o;
				f.inventory.addItem(item(r.id, r.attributes));
			} else if (o instanceof Packet.Packet20ThrowItem) {
				Packet.Packet20ThrowItem t = (Packet.Packet20ThrowItem) o;
				if (t.currentMap.equals(f.map.mapName)) f.drops.addThrown(item(t.id, t.attributes), t.x, t.y);
			} else if (o instanceof Packet.Packet19Effect) {
				Packet.Packet19Effect e = (Packet.Packet19Effect) o;
				// Effects received are put on this game's own player, with no map check.
				f.player.effects.add(e.id, e.severity, e.duration, false);
			} else if (o instanceof Packet.Packet22DropHazard) {
				Packet.Packet22DropHazard drop = (Packet.Packet22DropHazard) o;
				if (drop.currentMap.equals(f.map.mapName)) f.map.hazards.drop(drop.index);
			}
		}
	}
	
	private static Item item(short id, String attributes) {
		Item item = new Item(id);
		item.attributes = attributes;
		item.applyAttributes();
		return item;
	}
	
	/**
	 * Linear search of the other players on this map; returns null when uid is not among them.
	 */
	private static Player findPlayer(Field f, byte uid) {
		for (Player p : f.players) {
			if (p.uid == uid) return p;
		}
		return null;
	}
	
	/**
	 * Every state updates the world-map position of its player, whatever map that player is on.
	 */
	private static void playerState(Field f, Packet.Packet3PlayerState s) {
		ClientListener.worldMapXCoords.put(s.uid, s.worldMapX);
		ClientListener.worldMapYCoords.put(s.uid, s.worldMapY);
		Player p = findPlayer(f, s.uid);
		// A player on another map is dropped from the field; a later state adds it again once both
		// are on the same map.
		if (!s.currentMap.equals(f.player.currentMap)) {
			if (p != null) f.players.removeValue(p, true);
			return;
		}
		// A new player is placed straight at the reported spot. Players already known only get
		// desiredBounds, which Field.update moves them toward.
		if (p == null) {
			p = new Player(s.name, f);
			p.networkActor = true;
			p.uid = s.uid;
			p.bounds.x = s.x;
			p.bounds.y = s.y;
			f.players.add(p);
		}
		p.currentMap = s.currentMap;
		p.desiredBounds.x = s.x;
		p.desiredBounds.y = s.y;
		p.facingLeft = s.facingLeft;
		p.maxHP = new SecureInt(s.maxHP);
		p.HP = new SecureInt(s.hp);
	}
	
	private static void monsterStates(Field f, Packet.Packet5MonsterStates s) {
		// States pair by index: entry i of the packet's arrays describes monsterList[i]. The loop
		// stops at the shorter of the two lengths, and empty slots are skipped.
		if (!s.currentMap.equals(f.map.mapName)) return;
		Monster[] list = f.map.spawner.monsterList;
		for (int i = 0; i < list.length && i < s.x.length; i++) {
			Monster m = list[i];
			if (m == null) continue;
			m.timeSinceUpdate = 0;
			m.desiredBounds.x = s.x[i];
			m.desiredBounds.y = s.y[i];
			m.timeSinceSpawn = s.timeSinceSpawn[i];
			// The left and right flags drive the monster's movement commands; the reported facing
			// is taken only while neither flag is set.
			m.networkCommand[1] = s.left[i];
			m.networkCommand[2] = s.right[i];
			if (!s.left[i] && !s.right[i]) m.facingLeft = s.facingLeft[i];
			// While ignoreHPupdateTimer is above zero, HP, maxHP and visibility keep their local
			// values.
			if (m.ignoreHPupdateTimer <= 0) {
				m.maxHP = new SecureInt(s.maxHP[i]);
				// At full health HP shares the maxHP object instead of holding a second object
				// with the same value.
				m.HP = s.hp[i] == s.maxHP[i] ? m.maxHP : new SecureInt(s.hp[i]);
				m.visible = s.visible[i];
			}
		}
	}
}
