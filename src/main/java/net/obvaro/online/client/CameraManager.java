package net.obvaro.online.client;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;

/**
 * Follows the player inside the map. offsetX and offsetY are the view's lower left corner, camX
 * and camY its centre.
 */
public class CameraManager {
	public OrthographicCamera camera;
	public int offsetX, offsetY;
	public float camX, camY;
	
	private float shakeTime = 0;
	private int shakeFrequency, shakeAmount;
	
	public CameraManager() {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Config.WIDTH, Config.HEIGHT);
	}
	
	/**
	 * Centres on the target, kept inside a map of the given size in pixels.
	 */
	public void update(float targetX, float targetY, int mapWidth, int mapHeight, float delta) {
		camX = MathUtils.clamp(targetX, Config.WIDTH / 2f, Math.max(Config.WIDTH / 2f, mapWidth - Config.WIDTH / 2f));
		camY = MathUtils.clamp(targetY, Config.HEIGHT / 2f, Math.max(Config.HEIGHT / 2f, mapHeight - Config.HEIGHT / 2f));
		offsetX = (int) (camX - Config.WIDTH / 2f);
		offsetY = (int) (camY - Config.HEIGHT / 2f);
		float shakeX = 0, shakeY = 0;
		if (shakeTime > 0) {
			shakeTime -= delta;
			shakeX = MathUtils.sin(shakeTime * shakeFrequency) * shakeAmount;
			shakeY = MathUtils.cos(shakeTime * shakeFrequency) * shakeAmount / 2f;
		}
		camera.position.set((int) camX + shakeX, (int) camY + shakeY, 0);
		camera.update();
	}
	
	/**
	 * Shakes the view for duration seconds, swinging frequency radians a second by up to amount
	 * pixels.
	 */
	public void shakeScreen(float duration, int frequency, int amount) {
		shakeTime = duration;
		shakeFrequency = frequency;
		shakeAmount = amount;
	}
}
