package net.obvaro.online.common;

import com.esotericsoftware.kryo.Kryo;

/**
 * Everything the game's server and clients send each other. Both sides register the classes in
 * the same order.
 */
public class Packet {
	
	/** Client to server: join the game */
	public static class Packet0Login {
		public String name;
		public String currentMap;
	}
	
	/** Server to client: the answer to a login */
	public static class Packet1LoginAnswer {
		public boolean accepted;
		public byte uid;
		public int playerCount;
		public String message;
	}
	
	/** A player's position and looks, from its client, relayed to the others */
	public static class Packet3PlayerState {
		public byte uid;
		public String name;
		public String currentMap;
		public float x, y;
		public boolean facingLeft;
		public int hp, maxHP;
		public int worldMapX, worldMapY;
		/** Effect timers and helmet, which the server's monster AI reads */
		public float[] effects;
		public short helmet;
	}
	
	/** Server to clients: a player left */
	public static class Packet4PlayerLeft {
		public byte uid;
	}
	
	/** Server to clients: the number of players changed */
	public static class Packet6PlayerCount {
		public int playerCount;
	}
	
	/** Server to the players that hit a monster: it died of their hits together */
	public static class Packet7MonsterKilled {
		public String currentMap;
		public byte uid;
	}
	
	/** Server to the clients on a map: its monsters, by monster id */
	public static class Packet5MonsterStates {
		public String currentMap;
		public float[] x, y, timeSinceSpawn;
		public int[] hp, maxHP;
		public boolean[] visible, facingLeft, left, right;
	}
	
	public static class Packet15SendAction {
		public byte actionId;
		public String currentMap;
		public boolean isMonster;
		public byte uid;
		public short metadata;
	}
	
	/**
	 * Client to server: damage dealt to a monster, or to a player (negative heals), which the server
	 * passes to that player's client.
	 */
	public static class Packet16Damage {
		public String currentMap;
		public byte sourceUid, targetUid;
		public int damage;
		public boolean isMonster;
		public byte effectType;
		public boolean isCrit, isPhysical;
	}
	
	/** A chat line, relayed by the server to the other players */
	public static class Packet17Chat {
		public String message;
		public byte uid;
		public byte type;
	}
	
	/**
	 * Client to server: a request for a thrown item; the server grants it with the same packet to
	 * the first that asks
	 */
	public static class Packet18RequestItem {
		public short id;
		public String attributes;
		public byte index;
	}
	
	/**
	 * A status effect put on another player, passed by the server to that player's client, or on a
	 * monster, which the server's monster takes
	 */
	public static class Packet19Effect {
		public String currentMap;
		public boolean isMonster;
		public byte targetUid;
		public byte id;
		public int severity;
		public float duration;
	}
	
	/** An item thrown by a player, which the server passes to the others on its map */
	public static class Packet20ThrowItem {
		public String currentMap;
		public short id;
		public String attributes;
		public float x, y;
	}
	
	public static class Packet22DropHazard {
		public String currentMap;
		public byte index;
	}
	
	public static void register(Kryo kryo) {
		kryo.register(float[].class);
		kryo.register(int[].class);
		kryo.register(boolean[].class);
		kryo.register(Packet0Login.class);
		kryo.register(Packet1LoginAnswer.class);
		kryo.register(Packet3PlayerState.class);
		kryo.register(Packet4PlayerLeft.class);
		kryo.register(Packet5MonsterStates.class);
		kryo.register(Packet6PlayerCount.class);
		kryo.register(Packet7MonsterKilled.class);
		kryo.register(Packet15SendAction.class);
		kryo.register(Packet16Damage.class);
		kryo.register(Packet17Chat.class);
		kryo.register(Packet18RequestItem.class);
		kryo.register(Packet19Effect.class);
		kryo.register(Packet20ThrowItem.class);
		kryo.register(Packet22DropHazard.class);
	}
}
