package net.obvaro.online.client;

/**
 * Story and state flags of the current save slot. serverFlags are the host's own flags.
 */
public class GlobalFlags {
	public static final int NUM_FLAGS = 200;
	
	public static boolean[] flags = new boolean[NUM_FLAGS];
	public static boolean[] serverFlags = new boolean[Config.NUM_SERVER_FLAGS];
	/** Set once the flags of a slot have been loaded */
	public static boolean initialized = false;
}
