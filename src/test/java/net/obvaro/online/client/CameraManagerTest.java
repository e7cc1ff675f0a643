/*
 * Checks that CameraManager.update keeps the view inside the map while following a target, and
 * starts a map smaller than the view at its corner.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.obvaro.online.GdxTest;

public class CameraManagerTest extends GdxTest {
	
	@Test
	public void followsTheTargetInsideTheMap() {
		CameraManager cam = new CameraManager();
		cam.update(10, 10, 960, 320, 0);
		assertEquals("held at the lower left corner", 0, cam.offsetX);
		assertEquals(0, cam.offsetY);
		cam.update(480, 160, 960, 320, 0);
		// The expected numbers imply a 400 by 225 view: 480 - 200 = 280, 960 - 400 = 560, 320 -
		// 225 = 95, and 160 - 112.5 gives 47.
		assertEquals("centred", 280, cam.offsetX);
		assertEquals(47, cam.offsetY);
		assertEquals(480, cam.camera.position.x, 0);
		cam.update(950, 310, 960, 320, 0);
		assertEquals("held at the upper right corner", 560, cam.offsetX);
		assertEquals(95, cam.offsetY);
		cam.update(250, 100, 300, 100, 0);
		assertEquals("a map smaller than the view starts at its corner", 0, cam.offsetX);
		assertEquals(0, cam.offsetY);
	}
}
