package net.obvaro.online;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import net.obvaro.online.client.Config;
import net.obvaro.online.client.Device;
import net.obvaro.online.client.GlobalFlags;
import net.obvaro.online.client.Main;
import net.obvaro.online.client.SkillReference;
import net.obvaro.online.client.Statistics;

/**
 * Starts a headless libGDX application once per test JVM, with a GL that does nothing, and
 * empties the working folder's settings.ini and data/ before each test. assets() loads the
 * game's assets, which needs the desktop natives (none on Arm: such tests skip there).
 */
public abstract class GdxTest {
	private static AssetManager assets;
	
	public static boolean hasNatives() {
		String arch = System.getProperty("os.arch");
		return !(arch.startsWith("aarch") || arch.startsWith("arm"));
	}
	
	@BeforeClass
	public static void startGdx() {
		if (Gdx.app != null) return;
		GdxNativesLoader.disableNativesLoading = !hasNatives();
		new HeadlessApplication(new ApplicationAdapter() {});
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				// Shaders compile and link, so a screen can make its own SpriteBatch
				if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
				if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
					int pname = (Integer) args[1];
					((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				}
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == float.class) return 0f;
				return null;
			}
		});
		Device.id = Device.DESKTOP;
		Config.DESKTOP_WIDTH = Config.WIDTH * 2;
		Config.DESKTOP_HEIGHT = Config.HEIGHT * 2;
		SkillReference.init();
		Statistics.initialize();
	}
	
	@Before
	public void cleanWorkingFolder() {
		Gdx.files.local("settings.ini").delete();
		Gdx.files.local("data").deleteDirectory();
		for (int i = 0; i < GlobalFlags.flags.length; i++) GlobalFlags.flags[i] = false;
	}
	
	/** The game's assets, loaded once; skips the test where the natives are missing */
	public static AssetManager assets() {
		Assume.assumeTrue("libGDX 1.7.2 has no natives for this processor", hasNatives());
		if (assets == null) assets = Main.loadAssets();
		return assets;
	}
}
