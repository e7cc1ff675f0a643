/*
 * Gives each statistic a distinct value, one of them 5000000000 (beyond int range), saves them
 * with SaveHandler.saveStatistics and checks that loadFromString on data/stats.dat restores the
 * same array. loaded is cleared before the load.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

import net.obvaro.online.GdxTest;

public class StatisticsTest extends GdxTest {
	
	@Test
	public void statisticsComeBackFromTheSaveFile() {
		for (int i = 0; i < Statistics.NUM_STATS; i++) Statistics.set(i, 1000L * i + 1);
		Statistics.set(Statistics.damageDealt, 5000000000L);
		long[] saved = Statistics.stat.clone();
		SaveHandler.saveStatistics();
		
		Statistics.loaded = false;
		Statistics.loadFromString(Gdx.files.local("data/stats.dat").readString());
		assertArrayEquals(saved, Statistics.stat);
	}
}
