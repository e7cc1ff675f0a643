/*
 * Writes and reads the game's text saves through FileManager handles. Item lists are a money line,
 * a shards line, then one "id|attributes" line per item; flags are strings of 0 and 1; the player
 * is key=value lines; visited maps are one name per line. Every writeString passes false, so each
 * save replaces the whole file instead of appending. Loading a player also fills the static
 * hotkeys and skill levels, then recomputes stats before setting HP.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;

import net.obvaro.online.utilities.FileManager;
import net.obvaro.online.utilities.SecureInt;

/**
 * Plain-text saves under data/: stats.dat, the shared vault storage.dat, and a folder per slot
 * with the player, the inventory, the flags and the visited maps.
 */
public class SaveHandler {
	public static final String DIR = "data/";
	public static final int VAULT_SIZE = 48;
	
	/**
	 * For example, slot 2 and "items.dat" give data/slot2/items.dat.
	 */
	private static FileHandle slotFile(int slot, String name) {
		return FileManager.local(DIR + "slot" + slot + "/" + name);
	}
	
	public static void saveStatistics() {
		FileManager.local(DIR + "stats.dat").writeString(Statistics.getString(), false);
	}
	
	/**
	 * Empty attributes give "12|", which itemFromString reads back as a bare id because nothing
	 * follows the bar.
	 */
	public static String itemToString(Item item) {
		return item.id + "|" + (item.attributes == null ? "" : item.attributes);
	}
	
	/**
	 * Accepts "id", "id|" or "id|attrs"; "12|abc" makes item 12 and applies "abc". A non-numeric
	 * id throws NumberFormatException.
	 */
	public static Item itemFromString(String s) {
		int bar = s.indexOf('|');
		Item item = new Item(Integer.parseInt(bar < 0 ? s.trim() : s.substring(0, bar)));
		if (bar >= 0 && bar + 1 < s.length()) {
			item.attributes = s.substring(bar + 1).trim();
			item.applyAttributes();
		}
		return item;
	}
	
	/**
	 * The order is money, shards, then items by index, which is the order itemsFromFile reads
	 * back.
	 */
	private static String itemsToString(ItemManager items) {
		StringBuilder s = new StringBuilder();
		s.append(items.money).append("\n").append(items.shards).append("\n");
		for (int i = 0; i < items.getSize(); i++) s.append(itemToString(items.getItem(i))).append("\n");
		return s.toString();
	}
	
	private static ItemManager itemsFromFile(FileHandle file, int maxItems) {
		ItemManager items = new ItemManager(maxItems);
		// A missing file gives the manager exactly as constructed.
		if (!file.exists()) return items;
		String[] lines = file.readString().split("\\r?\\n");
		// The first two lines must be numbers; a file with fewer than two lines throws.
		items.money = Integer.parseInt(lines[0].trim());
		items.shards = Integer.parseInt(lines[1].trim());
		for (int i = 2; i < lines.length; i++) {
			// Blank lines are skipped, so the trailing newline adds no item.
			if (lines[i].trim().length() > 0) items.addItem(itemFromString(lines[i]));
		}
		return items;
	}
	
	public static void saveItems(int slot, ItemManager inventory) {
		slotFile(slot, "items.dat").writeString(itemsToString(inventory), false);
	}
	
	public static ItemManager loadItems(int slot) {
		return itemsFromFile(slotFile(slot, "items.dat"), ItemManager.INVENTORY_SIZE);
	}
	
	/** The vault, shared by every slot */
	public static ItemManager getStorage() {
		return itemsFromFile(FileManager.local(DIR + "storage.dat"), VAULT_SIZE);
	}
	
	public static void saveStorage(ItemManager storage) {
		FileManager.local(DIR + "storage.dat").writeString(itemsToString(storage), false);
	}
	
	/** The slot's own flags, or with server set, the host's server flags */
	public static void saveFlags(int slot, boolean server) {
		// The array picked here has to match the file name, which loadFlags pairs the same way.
		boolean[] flags = server ? GlobalFlags.serverFlags : GlobalFlags.flags;
		StringBuilder s = new StringBuilder();
		for (boolean b : flags) s.append(b ? '1' : '0');
		slotFile(slot, server ? "serverflags.dat" : "flags.dat").writeString(s.toString(), false);
	}
	
	public static void loadFlags(int slot) {
		readFlags(slotFile(slot, "flags.dat"), GlobalFlags.flags);
		readFlags(slotFile(slot, "serverflags.dat"), GlobalFlags.serverFlags);
		GlobalFlags.initialized = true;
	}
	
	private static void readFlags(FileHandle file, boolean[] flags) {
		String s = file.exists() ? file.readString().trim() : "";
		// Only '1' reads as true. A missing file or a short string leaves the remaining flags
		// false: "101" into five flags gives true, false, true, false, false.
		for (int i = 0; i < flags.length; i++) flags[i] = i < s.length() && s.charAt(i) == '1';
	}
	
	public static void savePlayer(Player p, int slot) {
		StringBuilder s = new StringBuilder();
		s.append("name=").append(p.name).append("\n");
		s.append("level=").append(p.lvl.intValue()).append("\n");
		s.append("exp=").append(p.exp).append("\n");
		s.append("statPts=").append(p.statPts.intValue()).append("\n");
		s.append("skillPts=").append(p.skillPts.intValue()).append("\n");
		s.append("power=").append(p.power.intValue()).append("\n");
		s.append("stamina=").append(p.stamina.intValue()).append("\n");
		s.append("wisdom=").append(p.wisdom.intValue()).append("\n");
		s.append("hp=").append(p.HP.intValue()).append("\n");
		s.append("ep=").append(p.EP).append("\n");
		s.append("map=").append(p.currentMap).append("\n");
		// The position is truncated to whole pixels.
		s.append("x=").append((int) p.bounds.x).append("\n");
		s.append("y=").append((int) p.bounds.y).append("\n");
		s.append("weapon=").append(itemToString(p.weapon)).append("\n");
		s.append("armor=").append(itemToString(p.armor)).append("\n");
		s.append("helmet=").append(itemToString(p.helmet)).append("\n");
		s.append("accessory=").append(itemToString(p.accessory)).append("\n");
		s.append("hotkeys=").append(join(SkillManager.hotkeys)).append("\n");
		// The levels are copied into an int[] because join takes int[].
		int[] levels = new int[SkillReference.levels.length];
		for (int i = 0; i < levels.length; i++) levels[i] = SkillReference.levels[i];
		s.append("skills=").append(join(levels)).append("\n");
		slotFile(slot, "player.dat").writeString(s.toString(), false);
	}
	
	private static String join(int[] values) {
		StringBuilder s = new StringBuilder();
		// For example, {3, 0, 7} becomes "3,0,7".
		for (int i = 0; i < values.length; i++) s.append(i > 0 ? "," : "").append(values[i]);
		return s.toString();
	}
	
	/**
	 * Reads the slot's player into p, with the hotkeys and skill levels; false when the slot has
	 * no player yet.
	 */
	public static boolean loadPlayer(Player p, int slot) {
		FileHandle file = slotFile(slot, "player.dat");
		if (!file.exists()) return false;
		ObjectMap<String, String> v = new ObjectMap<String, String>();
		for (String line : file.readString().split("\\r?\\n")) {
			int eq = line.indexOf('=');
			// Splitting at the first '=' keeps any later '=' in the value. Lines with no '=' or
			// with '=' first are ignored.
			if (eq > 0) v.put(line.substring(0, eq), line.substring(eq + 1));
		}
		// A missing key gives null, and the parse calls below then throw.
		p.name = v.get("name");
		p.lvl = new SecureInt(Integer.parseInt(v.get("level")));
		p.exp = Integer.parseInt(v.get("exp"));
		p.statPts = new SecureInt(Integer.parseInt(v.get("statPts")));
		p.skillPts = new SecureInt(Integer.parseInt(v.get("skillPts")));
		p.power = new SecureInt(Integer.parseInt(v.get("power")));
		p.stamina = new SecureInt(Integer.parseInt(v.get("stamina")));
		p.wisdom = new SecureInt(Integer.parseInt(v.get("wisdom")));
		p.EP = Integer.parseInt(v.get("ep"));
		p.currentMap = v.get("map");
		p.bounds.x = Integer.parseInt(v.get("x"));
		p.bounds.y = Integer.parseInt(v.get("y"));
		p.weapon = itemFromString(v.get("weapon"));
		p.armor = itemFromString(v.get("armor"));
		p.helmet = itemFromString(v.get("helmet"));
		p.accessory = itemFromString(v.get("accessory"));
		String[] keys = v.get("hotkeys").split(",");
		// Extra saved entries are ignored. A shorter list leaves the remaining hotkeys unchanged.
		for (int i = 0; i < SkillManager.hotkeys.length && i < keys.length; i++) SkillManager.hotkeys[i] = Integer.parseInt(keys[i].trim());
		String[] levels = v.get("skills").split(",");
		for (int i = 0; i < SkillReference.levels.length && i < levels.length; i++) SkillReference.levels[i] = Byte.parseByte(levels[i].trim());
		SkillReference.tallyPointsPutIn();
		// This must come after level, stamina and the equips are set, because maxHP is built from
		// them.
		p.resetStats();
		// HP is clamped to 1..maxHP. With maxHP 120, a saved 0 loads as 1 and a saved 500 as 120.
		p.HP = new SecureInt(Math.max(1, Math.min(p.maxHP.intValue(), Integer.parseInt(v.get("hp")))));
		return true;
	}
	
	public static void writeMapsVisited(ObjectMap<String, Boolean> visited, int slot, String name) {
		StringBuilder s = new StringBuilder();
		// Only the keys are written; readMapsVisited maps each name back to true.
		for (String map : visited.keys()) s.append(map).append("\n");
		slotFile(slot, name + ".maps").writeString(s.toString(), false);
	}
	
	public static ObjectMap<String, Boolean> readMapsVisited(int slot, String name) {
		ObjectMap<String, Boolean> visited = new ObjectMap<String, Boolean>();
		FileHandle file = slotFile(slot, name + ".maps");
		if (file.exists()) {
			for (String map : file.readString().split("\\r?\\n")) {
				// Names are trimmed, and blank lines, including the trailing one, are skipped.
				if (map.trim().length() > 0) visited.put(map.trim(), true);
			}
		}
		return visited;
	}
}
