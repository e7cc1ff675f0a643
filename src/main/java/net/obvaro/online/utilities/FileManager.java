package net.obvaro.online.utilities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Local files (settings, saves) live in the working folder.
 */
public class FileManager {
	
	public static FileHandle local(String path) {
		return Gdx.files.local(path);
	}
}
