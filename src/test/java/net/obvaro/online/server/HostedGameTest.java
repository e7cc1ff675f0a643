/*
 * Hosts a game from a Field over loopback on a free port and, in several tests, joins it with a
 * second kryonet Client that keeps everything it receives in a queue. runUntil steps the field in
 * 1/60 s updates until a condition holds or three seconds pass, which is how each test waits for
 * packets to travel between the field, GameServer and the other client. Several reads and changes
 * of GameServer.maps and ServerListener.sPlayers are wrapped in synchronized (GameServer.class).
 * The tests cover monster sync and scaling, damage, effects, chat, thrown items, PvP, a full game
 * and shutdown.
 */
package net.obvaro.online.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import net.obvaro.online.GdxTest;
import net.obvaro.online.client.Config;
import net.obvaro.online.client.DropManager;
import net.obvaro.online.client.Item;
import net.obvaro.online.client.Map;
import net.obvaro.online.client.Monster;
import net.obvaro.online.client.MonsterSpawner;
import net.obvaro.online.client.NotificationList;
import net.obvaro.online.client.Player;
import net.obvaro.online.client.SaveThread;
import net.obvaro.online.client.Statistics;
import net.obvaro.online.client.StatusEffects;
import net.obvaro.online.client.connection.GameClient;
import net.obvaro.online.client.screens.Field;
import net.obvaro.online.common.Packet;
import net.obvaro.online.utilities.SecureInt;

/**
 * A game hosted by a Field over loopback, as Play, Start does, and a second game joining it
 * through its own kryonet client.
 */
public class HostedGameTest extends GdxTest {
	private Field field;
	private Client other;
	/**
	 * Filled on kryonet's client thread and read on the test thread, hence a concurrent queue.
	 */
	private ConcurrentLinkedQueue<Object> received = new ConcurrentLinkedQueue<Object>();
	
	interface Condition {
		boolean holds();
	}
	
	/** Runs the field's steps until the condition holds, for at most three seconds */
	private void runUntil(Condition c) throws InterruptedException {
		// A deadline instead of a step count, because the server and the other client run on their
		// own threads.
		long end = System.currentTimeMillis() + 3000;
		while (!c.holds() && System.currentTimeMillis() < end) {
			field.update(1 / 60f);
			Thread.sleep(5);
		}
		// Checked once more after the loop, so a timeout fails the test with this message.
		assertTrue("condition not reached in time", c.holds());
	}
	
	@Before
	public void host() throws IOException {
		// Port 0 asks the system for a free port; it is closed right away so the hosted server can
		// bind it.
		ServerSocket s = new ServerSocket(0);
		Config.port = s.getLocalPort();
		s.close();
		// Reset in every setup because Config is static and aFullGameRefusesTheJoin lowers it to
		// 1.
		Config.maxPlayers = -1;
		field = new Field(null, assets(), 1);
		assertNull(field.connect(null));
	}
	
	@After
	public void leave() {
		// other is set only by join, so it stays null in tests that never join.
		if (other != null) other.stop();
		field.close();
		SaveThread.disconnect = true;
	}
	
	private Packet.Packet1LoginAnswer join(String name) throws Exception {
		other = new Client(8192, 16384);
		Packet.register(other.getKryo());
		other.addListener(new Listener() {
			public void received(Connection c, Object o) {
				received.add(o);
			}
		});
		other.start();
		other.connect(2000, InetAddress.getLoopbackAddress(), Config.port);
		Packet.Packet0Login login = new Packet.Packet0Login();
		login.name = name;
		login.currentMap = "beach";
		other.sendTCP(login);
		// Polls the queue for up to three seconds and returns null on a timeout; the queue is
		// never cleared, so earlier packets stay visible to later checks.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			for (Object o : received) {
				if (o instanceof Packet.Packet1LoginAnswer) return (Packet.Packet1LoginAnswer) o;
			}
			Thread.sleep(10);
		}
		return null;
	}
	
	private Monster clientMonster() {
		// The field's own copy of the beach's first monster, apart from the copy in
		// GameServer.maps.
		return field.map.spawner.monsterList[0];
	}
	
	@Test
	public void monstersFollowTheServerAndItsActionsReachThem() throws InterruptedException {
		runUntil(new Condition() {
			public boolean holds() {
				// Waits until the field's monster shows at a desired x of 15 * 16 = 240.
				return clientMonster().visible && clientMonster().desiredBounds.x == 15 * 16;
			}
		});
		Packet.Packet15SendAction act = new Packet.Packet15SendAction();
		act.actionId = 2;
		act.currentMap = "beach";
		act.isMonster = true;
		act.uid = 0;
		// The action is queued under the same lock this test uses for the other server state.
		synchronized (GameServer.class) {
			ServerListener.queueAction(act);
		}
		runUntil(new Condition() {
			public boolean holds() {
				// Action 2 on monster uid 0 must show on the field's copy as a speedOffset of 50.
				return clientMonster().effects.speedOffset.intValue() == 50;
			}
		});
	}
	
	@Test
	public void damageDealtHereLowersTheServersMonster() throws InterruptedException {
		runUntil(new Condition() {
			public boolean holds() {
				return clientMonster().visible && clientMonster().timeSinceSpawn > 1;
			}
		});
		final Monster server = GameServer.maps.get("beach").spawner.monsterList[0];
		final int before = server.HP.intValue();
		Monster m = clientMonster();
		// The same preparation hittableMonster makes before a hit.
		m.hurtTimer = m.invincibilityPeriod;
		m.damage(field.player, 5, field.damageList, field.explosions, field.slices, field.drops, false, true, false, false, true);
		runUntil(new Condition() {
			public boolean holds() {
				// The server's monster loses exactly the 5 dealt on the field's copy.
				return server.HP.intValue() == before - 5;
			}
		});
	}
	
	@Test
	public void theJoiningGameSeesTheHostAndIsSeenAndHealsIt() throws Exception {
		Packet.Packet1LoginAnswer answer = join("Other");
		assertNotNull(answer);
		assertTrue(answer.accepted);
		// The host's own player counts, so one join gives 2.
		assertEquals(2, Config.playerCount);
		Packet.Packet3PlayerState state = new Packet.Packet3PlayerState();
		state.name = "Other";
		state.currentMap = "beach";
		state.x = 100;
		state.y = 48;
		state.hp = state.maxHP = 30;
		state.effects = new float[StatusEffects.NUM_EFFECTS];
		other.sendTCP(state);
		runUntil(new Condition() {
			public boolean holds() {
				// players holds only the remote players: one join gives a size of 1, with the
				// position sent above.
				return field.players.size == 1 && field.players.get(0).desiredBounds.x == 100;
			}
		});
		assertEquals("Other", field.players.get(0).name);
		// The other game must also get a state carrying the host player's uid, so the host is seen
		// there too.
		runUntil(new Condition() {
			public boolean holds() {
				for (Object o : received) {
					if (o instanceof Packet.Packet3PlayerState && ((Packet.Packet3PlayerState) o).uid == field.player.uid) return true;
				}
				return false;
			}
		});
		
		final Player me = field.player;
		me.HP = new SecureInt(10);
		Packet.Packet16Damage heal = new Packet.Packet16Damage();
		heal.targetUid = me.uid;
		// Negative damage heals: 10 - (-12) = 22.
		heal.damage = -12;
		other.sendTCP(heal);
		runUntil(new Condition() {
			public boolean holds() {
				return me.HP.intValue() == 22;
			}
		});
		Packet.Packet19Effect shield = new Packet.Packet19Effect();
		shield.targetUid = me.uid;
		shield.id = 10;
		shield.severity = 1;
		shield.duration = 5;
		other.sendTCP(shield);
		runUntil(new Condition() {
			public boolean holds() {
				return me.isAfflictedWith(10);
			}
		});
		
		// Stopping the other client must remove its player and bring the count back to 1.
		other.stop();
		runUntil(new Condition() {
			public boolean holds() {
				return field.players.size == 0 && Config.playerCount == 1;
			}
		});
	}
	
	@Test
	public void aMonsterComesBackScaledForThePlayersInTheGame() throws Exception {
		runUntil(new Condition() {
			public boolean holds() {
				return GameServer.maps.containsKey("beach");
			}
		});
		assertTrue(join("Other").accepted);
		synchronized (GameServer.class) {
			Map map = GameServer.maps.get("beach");
			Monster slime = map.spawner.monsterList[0];
			// 35 is the slime's max HP with one player; it is rescaled only when it respawns, so
			// it is hidden and the spawner is stepped past RESPAWN_TIME.
			assertEquals(35, slime.maxHP.intValue());
			slime.visible = false;
			// RESPAWN_TIME divided by the timestep, plus 2 so the respawn is still passed after
			// the int cast drops the fraction.
			int steps = (int) (MonsterSpawner.RESPAWN_TIME / MonsterSpawner.timestep()) + 2;
			for (int i = 0; i < steps; i++) map.spawner.serverUpdate(map);
			assertTrue(slime.visible);
			// With two players both values are multiplied by 1.3 and truncated: (int) (35 * 1.3f)
			// is 45.
			assertEquals((int) (35 * 1.3f), slime.maxHP.intValue());
			assertEquals((int) (slime.refExp.intValue() * 1.3f), slime.expVal.intValue());
		}
	}
	
	/** Waits until the host's first monster can be hit */
	private Monster hittableMonster() throws InterruptedException {
		runUntil(new Condition() {
			public boolean holds() {
				return clientMonster().visible && clientMonster().timeSinceSpawn > 1;
			}
		});
		clientMonster().hurtTimer = clientMonster().invincibilityPeriod;
		return clientMonster();
	}
	
	/**
	 * Scans everything the other client has received so far, since nothing is taken out of the
	 * queue.
	 */
	private boolean otherReceived(Class<?> type) {
		for (Object o : received) {
			if (type.isInstance(o)) return true;
		}
		return false;
	}
	
	@Test
	public void aMonsterKilledHereIsSeenAgainWhenTheServerRespawnsIt() throws Exception {
		final Monster m = hittableMonster();
		// 1000 is far above the slime's 35 HP, so the field's copy is hidden at once.
		m.damage(field.player, 1000, field.damageList, field.explosions, field.slices, field.drops, false, true, false, false, true);
		assertFalse(m.visible);
		final Map map = GameServer.maps.get("beach");
		runUntil(new Condition() {
			public boolean holds() {
				return !map.spawner.monsterList[0].visible;
			}
		});
		synchronized (GameServer.class) {
			// The same step count as in the scaling test, so the server's spawner brings the
			// monster back.
			for (int i = 0; i < MonsterSpawner.RESPAWN_TIME / MonsterSpawner.timestep() + 2; i++) map.spawner.serverUpdate(map);
		}
		runUntil(new Condition() {
			public boolean holds() {
				// The field's copy must show again at full HP once the server has respawned it.
				return m.visible && m.HP.intValue() == m.maxHP.intValue();
			}
		});
	}
	
	@Test
	public void aMonsterBothGamesHitGivesEachTheKill() throws Exception {
		assertTrue(join("Other").accepted);
		Monster m = hittableMonster();
		final long kills = Statistics.stat[0];
		// The server's current HP is read so the other game can send exactly what is left after
		// the field's 5.
		int hp = GameServer.maps.get("beach").spawner.monsterList[0].HP.intValue();
		m.damage(field.player, 5, field.damageList, field.explosions, field.slices, field.drops, false, true, false, false, true);
		Packet.Packet16Damage rest = new Packet.Packet16Damage();
		rest.isMonster = true;
		rest.targetUid = 0;
		rest.damage = hp - 5;
		other.sendTCP(rest);
		runUntil(new Condition() {
			public boolean holds() {
				// Both sides must learn of the kill: the field's counter and exp rise, and the
				// other game receives Packet7MonsterKilled.
				return Statistics.stat[0] == kills + 1 && field.player.exp > 0 && otherReceived(Packet.Packet7MonsterKilled.class);
			}
		});
	}
	
	@Test
	public void aPvPHitReachesTheOtherPlayersGame() throws Exception {
		assertTrue(join("Other").accepted);
		Packet.Packet3PlayerState state = new Packet.Packet3PlayerState();
		state.name = "Other";
		state.currentMap = "beach";
		// The other player is placed 16 to the right of the host player, at the same height.
		state.x = field.player.bounds.x + 16;
		state.y = field.player.bounds.y;
		state.hp = state.maxHP = 30;
		state.effects = new float[StatusEffects.NUM_EFFECTS];
		other.sendTCP(state);
		// PvpEnabled is static, so the finally turns it off again even if the wait fails.
		Config.PvpEnabled = true;
		try {
			runUntil(new Condition() {
				public boolean holds() {
					// Attacks on every step once the other player shows, until a Packet16Damage
					// reaches the other client.
					if (field.players.size == 1) field.player.attack();
					return otherReceived(Packet.Packet16Damage.class);
				}
			});
		} finally {
			Config.PvpEnabled = false;
		}
	}
	
	@Test
	public void theServersMonstersSeeThePlayersStealthAndHelmet() throws Exception {
		field.player.effects.add(24, 1, 5f, false);
		field.player.helmet = new Item(Item.ID_BANANA_HELM);
		runUntil(new Condition() {
			public boolean holds() {
				synchronized (GameServer.class) {
					// The server's copy of the host player must carry the same helmet and effect
					// 24 before the monster looks for a target.
					return ServerListener.sPlayers.size == 1 && ServerListener.sPlayers.get(0).helmet.id == Item.ID_BANANA_HELM
							&& ServerListener.sPlayers.get(0).isAfflictedWith(24);
				}
			}
		});
		synchronized (GameServer.class) {
			Monster m = GameServer.maps.get("beach").spawner.monsterList[0];
			m.serverFindClosestPlayer();
			// closestPlayer stays -1: the server's monster does not pick the host's player.
			assertEquals(-1, m.closestPlayer);
		}
	}
	
	@Test
	public void aFreezePutOnAMonsterHereFreezesTheServersMonster() throws Exception {
		hittableMonster().effects.add(5, 10, 5f, false);
		runUntil(new Condition() {
			public boolean holds() {
				// Effect 5 added on the field's copy must show on GameServer's copy.
				return GameServer.maps.get("beach").spawner.monsterList[0].isAfflictedWith(5);
			}
		});
	}
	
	@Test
	public void aHazardDropForTheMapJustLeftIsIgnored() throws Exception {
		runUntil(new Condition() {
			public boolean holds() {
				return GameServer.maps.containsKey("beach");
			}
		});
		// The field moves to fact1 before the drop is queued, so the hazard packet arrives after
		// the map it was meant for has been left.
		field.loadMap("fact1", -1, -1);
		synchronized (GameServer.class) {
			Packet.Packet22DropHazard drop = new Packet.Packet22DropHazard();
			ServerListener.sPlayers.get(0).hazardQueue.add(drop);
			ServerListener.flush();
		}
		// A fixed sleep instead of runUntil, because the expected result is that nothing happens;
		// it gives the flushed packet time to arrive before a single update handles it.
		Thread.sleep(300);
		field.update(1 / 60f);
		assertFalse(field.map.hazards.get(0).fallen);
	}
	
	@Test
	public void theMonstersHereAreScaledAgainWhenAPlayerJoins() throws Exception {
		// 11 is the atk with one player; after a join it must become (int) (11 * 1.1f) = 12.
		assertEquals(11, clientMonster().atk.intValue());
		assertTrue(join("Other").accepted);
		runUntil(new Condition() {
			public boolean holds() {
				return clientMonster().atk.intValue() == (int) (11 * 1.1f);
			}
		});
	}
	
	@Test
	public void aChatLineTypedHereShowsHereAndReachesTheOtherGame() throws Exception {
		assertTrue(join("Other").accepted);
		// Tab opens the chat line and Enter sends it, all as key events.
		field.keyDown(Keys.TAB);
		for (char c : "hi!".toCharArray()) field.keyTyped(c);
		field.keyDown(Keys.ENTER);
		assertNull("Enter closes the line", field.chat);
		// The line is prefixed with the sender's name, both in the local notifications and in the
		// packet the other game receives.
		final String line = field.player.name + ": hi!";
		assertEquals(line, NotificationList.messages.peek());
		runUntil(new Condition() {
			public boolean holds() {
				for (Object o : received) {
					if (o instanceof Packet.Packet17Chat && ((Packet.Packet17Chat) o).message.equals(line)) return true;
				}
				return false;
			}
		});
	}
	
	@Test
	public void anItemThrownFromTheMenuGoesOnceToTheOtherGameAndOneThrownThereIsPickedUpHere() throws Exception {
		assertTrue(join("Other").accepted);
		field.inventory.addItem(new Item(Item.ID_POTION));
		// The menu is opened and updated directly; inputs are cleared before each key so only one
		// key is typed per update.
		field.menu.open(field.inputs);
		// Items, the potion, down to Throw, confirm
		for (int key : new int[] {2, 2, 7, 2}) {
			field.inputs.clear();
			field.inputs.typed[key] = true;
			field.menu.update(field.inputs, 0, 0);
		}
		assertEquals(0, field.inventory.getSize());
		runUntil(new Condition() {
			public boolean holds() {
				return otherReceived(Packet.Packet20ThrowItem.class);
			}
		});
		Packet.Packet18RequestItem request = new Packet.Packet18RequestItem();
		request.id = Item.ID_POTION;
		request.attributes = "";
		// The same request is sent twice; the count at the end allows only one of them to be
		// answered.
		other.sendTCP(request);
		other.sendTCP(request);
		runUntil(new Condition() {
			public boolean holds() {
				return otherReceived(Packet.Packet18RequestItem.class);
			}
		});
		
		Packet.Packet20ThrowItem thrown = new Packet.Packet20ThrowItem();
		thrown.currentMap = "beach";
		thrown.id = Item.ID_SABRE;
		// A 2 by 1 sabre, whose width is read back after the pickup.
		thrown.attributes = "w=2;h=1;";
		thrown.x = field.player.bounds.x;
		thrown.y = field.player.bounds.y;
		other.sendTCP(thrown);
		runUntil(new Condition() {
			public boolean holds() {
				for (DropManager.Drop d : field.drops.dropList) {
					// Moves the host player onto each visible networked drop so the next update
					// picks it up.
					if (d.visible && d.isNetworked) field.player.bounds.setPosition(d.bounds.x, d.bounds.y);
				}
				return field.inventory.containsItem(Item.ID_SABRE);
			}
		});
		assertEquals(2, field.inventory.getItem(0).width);
		int granted = 0;
		for (Object o : received) {
			if (o instanceof Packet.Packet18RequestItem) granted++;
		}
		assertEquals("the potion went to one request only", 1, granted);
	}
	
	@Test
	public void aFullGameRefusesTheJoin() throws Exception {
		// One allowed player is already taken by the host, so the join is answered but refused and
		// no server player is added.
		Config.maxPlayers = 1;
		Packet.Packet1LoginAnswer answer = join("Late");
		assertNotNull(answer);
		assertFalse(answer.accepted);
		assertEquals(1, ServerListener.sPlayers.size);
	}
	
	@Test
	public void leavingStopsTheHostsServer() {
		assertTrue(GameServer.running);
		// close alone must stop the hosted server and drop the field's client connection.
		field.close();
		assertFalse(GameServer.running);
		assertFalse(GameClient.isConnected());
	}
}
