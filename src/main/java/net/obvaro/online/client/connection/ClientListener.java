package net.obvaro.online.client.connection;

import java.util.concurrent.ConcurrentLinkedQueue;

import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

/**
 * The client's side of the connection. Packets are queued as they arrive; the game handles them
 * in GameClient.processIncoming, on its own thread.
 */
public class ClientListener extends Listener {
	/** World-map position of each other player, by uid */
	public static ObjectMap<Byte, Integer> worldMapXCoords = new ObjectMap<Byte, Integer>();
	public static ObjectMap<Byte, Integer> worldMapYCoords = new ObjectMap<Byte, Integer>();
	static ConcurrentLinkedQueue<Object> incoming = new ConcurrentLinkedQueue<Object>();
	static volatile boolean disconnected = false;
	
	@Override
	public void received(Connection c, Object object) {
		if (!(object instanceof com.esotericsoftware.kryonet.FrameworkMessage)) incoming.add(object);
	}
	
	@Override
	public void disconnected(Connection c) {
		disconnected = true;
	}
}
