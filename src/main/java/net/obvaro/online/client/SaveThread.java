/*
 * A background autosave loop that runs while the shared disconnect flag is false and the slot is
 * positive. Each pass saves flags, items, the player and statistics, and also saves host flags
 * while the game server runs. It then sleeps in 150 ms steps so a disconnect or interrupt ends it
 * within one step.
 */
package net.obvaro.online.client;

import net.obvaro.online.client.screens.Field;
import net.obvaro.online.server.GameServer;

public class SaveThread implements Runnable {

	private Field f;
	private int slot;
	
	public static boolean disconnect = false;
	
	public SaveThread(Field f, int slot) {
		this.f = f;
		this.slot = slot;
	}
	
	public void run() {
		while (!disconnect) {
			if (slot > 0 && !disconnect) {
				SaveHandler.saveFlags(slot, false);
				SaveHandler.saveItems(slot, f.inventory);
				SaveHandler.savePlayer(f.player, slot);
				SaveHandler.saveStatistics();
				if (GameServer.running) SaveHandler.saveFlags(f.slot, true);
				try {
					// Wait 22.5 seconds
					for (int i = 0; i < 150; i++) {
						Thread.sleep(150);
						if (disconnect) return;
					}
				} catch (InterruptedException e) {
					return;
				}
			}
			else {
				return;
			}
		}
		
	}
	
}
