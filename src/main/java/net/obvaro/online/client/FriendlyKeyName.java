/*
 * Turns a key code into a label of at most three characters: modifiers, space and enter get fixed
 * abbreviations, other keys their library name cut to three characters, and unnamed codes "?".
 */
package net.obvaro.online.client;

import com.badlogic.gdx.Input.Keys;

/**
 * Short key labels that fit a hotkey slot.
 */
public class FriendlyKeyName {
	
	public static String get(int keycode) {
		switch (keycode) {
			case Keys.SHIFT_LEFT:
			case Keys.SHIFT_RIGHT:
				return "Sft";
			case Keys.CONTROL_LEFT:
			case Keys.CONTROL_RIGHT:
				return "Ctl";
			case Keys.ALT_LEFT:
			case Keys.ALT_RIGHT:
				return "Alt";
			case Keys.SPACE:
				return "Spc";
			case Keys.ENTER:
				return "Ent";
		}
		String name = Keys.toString(keycode);
		if (name == null) return "?";
		return name.length() > 3 ? name.substring(0, 3) : name;
	}
}
