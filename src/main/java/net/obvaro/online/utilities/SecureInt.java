package net.obvaro.online.utilities;

import java.util.Random;

/**
 * An int kept masked in memory, so a memory scanner cannot find the plain value. Each instance
 * draws its own mask, from a generator of its own so the game's random rolls stay as they are.
 */
public class SecureInt {
	private static final Random MASKS = new Random();
	private final int mask = MASKS.nextInt();
	private final int masked;
	
	public SecureInt() {
		this(0);
	}
	
	public SecureInt(int value) {
		masked = value ^ mask;
	}
	
	public int intValue() {
		return masked ^ mask;
	}
	
	public float floatValue() {
		return intValue();
	}
}
