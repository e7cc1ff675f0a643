/*
 * Names three platform codes; id stays -1, so isDesktop returns false, until something assigns it.
 */
package net.obvaro.online.client;

public class Device {
	
	public static final int OUYA = 0;
	public static final int DESKTOP = 1;
	public static final int ANDROID = 2;
	
	public static int id = -1;
	
	public static boolean isDesktop() {
		if (Device.id == DESKTOP) return true;
		return false;
	}
}
