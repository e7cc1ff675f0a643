package net.obvaro.online.client.ui.worldmap;

import org.junit.Test;

import com.badlogic.gdx.utils.ObjectMap;

import net.obvaro.online.GdxTest;

public class WorldAreaTest extends GdxTest {
	
	/** test resources: maps/tele/odd.tele leads to the beach over a direction that is none of N S E W */
	@Test
	public void aTeleportLineWithAnotherDirectionStillBuildsTheTree() {
		WorldMap.seenNode = new ObjectMap<String, Boolean>();
		new WorldArea("odd");
	}
}
