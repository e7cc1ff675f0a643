/*
 * Defines every item the client knows as a hard-coded catalogue keyed by numeric id. The
 * constructor fills an item's name, type, stats, skill ranks, sprite path and gem data from one
 * large switch, then snapshots the base stats and builds a display description. Per-item
 * customisation lives in a semicolon-separated "key=value" attribute string: createAttributeMap
 * parses it into a map, and applyAttributes layers it over the base stats, sprite and gem board.
 * setAttribute edits one key and reapplies everything. Static helpers answer single questions
 * about an id by building a throwaway item into the shared tmp field, while doEffect and
 * useResetPotion apply consumable effects to a Player and its inventory.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ObjectMap;

import net.obvaro.online.client.ui.Hotkeys;
import net.obvaro.online.utilities.SecureInt;

public class Item implements Comparable<Item> {
	/**
	 * Category codes stored in type. compareTo subtracts them, so any sort using it puts
	 * consumables (1) first, then weapons, armor, helms, other, gems, and rare items (10) last.
	 * isEquippable accepts only codes 2 through 5, and unknown ids get 0 from the constructor's
	 * default case.
	 */
	public static final int TYPE_CONSUMABLE = 1;
	public static final int TYPE_WEAPON = 2;
	public static final int TYPE_ARMOR = 3;
	public static final int TYPE_HELM = 4;
	public static final int TYPE_OTHER = 5;
	public static final int TYPE_GEM = 6;
	public static final int TYPE_RARE = 10;
	
	/**
	 * Weapon family used by subTypeToString. The constructor starts every item at NONE, and DAGGER
	 * is the only other value its cases assign: knives, daggers and the iron claw.
	 */
	public enum Subtype {
		AXE, DAGGER, MACE, NONE, SPEAR, STAFF, SWORD, WAND;
	}
	
	/**
	 * Item ids, each matched by a case in the constructor's switch; an id without a case becomes
	 * the default "null item". Ids are narrowed to short when stored, so new ids must stay within
	 * short range. The numeric bands group ids loosely, but an item's type comes only from its
	 * constructor case.
	 */
	public static final int ID_BLANK = 0;
	public static final int ID_POTION = 1;
	public static final int ID_POTION2 = 2;
	public static final int ID_POTION3 = 3;
	public static final int ID_TEA = 8;
	public static final int ID_GEM_BOX = 9;
	public static final int ID_GEM_BOX_2 = 16;
	public static final int ID_SPEED_PILL = 10;
	public static final int ID_RAGE_POTION = 11;
	public static final int ID_RESET_POTION = 12;
	public static final int ID_SCREW = 13;
	public static final int ID_PUMPKIN = 14;
	public static final int ID_HAT_PIECE = 15;
	public static final int ID_ENERGY_POTION = 17;
	public static final int ID_TELEPORT_CRYSTAL = 18;
	public static final int ID_ARENA_PASS = 19;
	/**
	 * The knife and dagger ids sit at 9999 to 10004, and the brooms and bone wand at 8001 to 8003,
	 * far from the 1200s weapon band; their constructor cases still make them TYPE_WEAPON.
	 */
	public static final int ID_KNIFE = 9999;
	public static final int ID_DAGGER = 10000;
	public static final int ID_GOBLIN_CURSED_DAGGER = 10001;
	public static final int ID_GOBLIN_UNLOCKED_DAGGER = 10002;
	public static final int ID_FROST_DAGGER = 10003;
	public static final int ID_PLASMA_KNIFE = 10004;
	public static final int ID_BROOMSTICK_CURSED = 8001;
	public static final int ID_BROOMSTICK_UNLOCKED = 8002;
	public static final int ID_BONE_WAND = 8003;
	public static final int ID_WOOD_SWORD = 20;
	public static final int ID_SABRE = 21;
	public static final int ID_KAPPA_BLADE = 22;
	public static final int ID_WAND = 25;
	public static final int ID_WAND2 = 26;
	public static final int ID_KAPPA_WAND = 27;
	public static final int ID_FROG_WAND = 28;
	public static final int ID_SPEAR = 29;
	public static final int ID_HAND_AXE = 30;
	public static final int ID_TROLL_CLUB = 37;
	public static final int ID_ZEREPH_SWORD = 38;
	public static final int ID_BONE_CLUB = 39;
	/** 40-60s = armor **/
	public static final int ID_LEATHER_VEST = 40;
	public static final int ID_SWIFT_COAT = 41;
	public static final int ID_MAGE_COAT = 42;
	public static final int ID_BIRTHDAY_SUIT = 43;
	public static final int ID_HOODIE_BOT = 44;
	public static final int ID_MAGE_CLOAK = 45;
	public static final int ID_BRONZE_ARMOR = 46;
	public static final int ID_BATTLECOAT = 47;
	public static final int ID_WOOL_COAT = 48;
	public static final int ID_IRON_ARMOR = 49;
	public static final int ID_SILK_ROBE = 50;
	public static final int ID_YETI_ARMOR = 51;
	public static final int ID_SWIFTER_COAT = 52;
	public static final int ID_WOLF_ARMOR = 53;
	public static final int ID_RED_ARMOR = 54;
	public static final int ID_BLUE_ARMOR = 55;
	public static final int ID_GREEN_ARMOR = 56;
	public static final int ID_PURGATORY_ARMOR = 57;
	/** 60s = helms **/
	public static final int ID_BUCKET_HELM = 60;
	public static final int ID_HOOD = 61;
	public static final int ID_WIZARD_HAT = 62;
	public static final int ID_NINJA_HOOD = 63;
	public static final int ID_BRONZE_HELM = 64;
	public static final int ID_SCOUTER = 70;
	public static final int ID_CUPCAKE = 71;
	public static final int ID_TOPHAT = 72;
	public static final int ID_AVIATOR = 73;
	public static final int ID_BACON = 74;
	public static final int ID_HOODIE = 75;
	public static final int ID_FISHBOWL = 76;
	public static final int ID_FEDORA = 77;
	public static final int ID_BATMASK = 78;
	public static final int ID_HORNS = 79;
	/**
	 * Ids 80 to 96 follow the 60s and 70s helm block but are all built as TYPE_OTHER accessories,
	 * so they are equippable but not helms for showHair handling.
	 */
	public static final int ID_LEATHER_BOOTS = 80;
	public static final int ID_CHARM = 81;
	public static final int ID_SPIKE_BOOTS = 82;
	public static final int ID_CRAB_CLAW = 83;
	public static final int ID_CHARM2 = 84;
	public static final int ID_DEVIL_WINGS = 85;
	public static final int ID_FROG_PET = 86;
	public static final int ID_CARROT = 87;
	public static final int ID_KAPPA_RING = 88;
	public static final int ID_GEM_BRACELET = 89;
	public static final int ID_QUICK_CAST = 90;
	public static final int ID_ICE_CHARM = 91;
	public static final int ID_METAL_BRACE = 92;
	public static final int ID_METAL_BRACE_2 = 93;
	public static final int ID_ZOMBIE_CHARM = 94;
	public static final int ID_LUCKY_ACCESSORY = 95;
	public static final int ID_MINI_YETI = 96;
	/** 100s = weapon gems **/
	public static final int ID_GEM_WEP_ATK_1 = 100;
	public static final int ID_GEM_WEP_ATK_2 = 101;
	public static final int ID_GEM_WEP_ATK_3 = 102;
	public static final int ID_GEM_WEP_MATK_1 = 103;
	public static final int ID_GEM_WEP_MATK_2 = 104;
	public static final int ID_GEM_WEP_MATK_3 = 105;
	/** 300s = helmet gems **/
	public static final int ID_GEM_HELM_DEF_1 = 300;
	public static final int ID_GEM_HELM_DEF_2 = 301;
	public static final int ID_GEM_HELM_DEF_3 = 302;
	public static final int ID_GEM_HELM_MDEF_1 = 303;
	public static final int ID_GEM_HELM_MDEF_2 = 304;
	public static final int ID_GEM_HELM_MDEF_3 = 305;
	/** 500s = armor gems **/
	public static final int ID_GEM_ARMOR_DEF_1 = 500;
	public static final int ID_GEM_ARMOR_DEF_2 = 501;
	public static final int ID_GEM_ARMOR_DEF_3 = 502;
	public static final int ID_GEM_ARMOR_MDEF_1 = 503;
	public static final int ID_GEM_ARMOR_MDEF_2 = 504;
	public static final int ID_GEM_ARMOR_MDEF_3 = 505;
	public static final int ID_GEM_ARMOR_REGEN_2 = 510;
	public static final int ID_GEM_ARMOR_REGEN_3 = 511;
	public static final int ID_OUYA = 540;
	/** 700s = acc gems **/
	public static final int ID_GEM_ACC_CRIT_1 = 700;
	public static final int ID_GEM_ACC_CRIT_2 = 701;
	public static final int ID_GEM_ACC_CRIT_3 = 702;
	public static final int ID_GEM_ACC_SPEED_1 = 703;
	public static final int ID_GEM_ACC_SPEED_2 = 704;
	public static final int ID_GEM_ACC_SPEED_3 = 705;
	/**
	 * Ids 710 to 717 are skill gems; each grants one rank in a single skill instead of a stat
	 * bonus.
	 */
	public static final int ID_GEM_ACC_WOUND = 710;
	public static final int ID_GEM_ACC_REGENERATE = 711;
	public static final int ID_GEM_ACC_THROW = 712;
	public static final int ID_GEM_ACC_WHIRLWIND = 713;
	public static final int ID_GEM_ACC_FIREBALL = 714;
	public static final int ID_GEM_ACC_HEAL = 715;
	public static final int ID_GEM_ACC_BOLT = 716;
	public static final int ID_GEM_ACC_BARRIER = 717;
	/** 1000s = helms **/
	public static final int ID_SLIME_HAT = 1000;
	public static final int ID_TROLL_MASK = 1001;
	public static final int ID_IRON_HELM = 1002;
	public static final int ID_YETI_HAT = 1003;
	public static final int ID_HOOD_RED = 1004;
	public static final int ID_HOOD_YELLOW = 1005;
	public static final int ID_HOOD_BLUE = 1006;
	public static final int ID_LION_MASK = 1007;
	public static final int ID_LUCKY_HAT = 1008;
	public static final int ID_GLASSES = 1009;
	public static final int ID_HEADPHONES = 1010;
	public static final int ID_CLOWN_WIG = 1011;
	public static final int ID_BUNNY_EARS = 1012;
	public static final int ID_BOWLER_HAT = 1013;
	public static final int ID_RICE_HAT = 1014;
	public static final int ID_BANANA_HELM = 1015;
	public static final int ID_PUMPKIN_HELM = 1016;
	public static final int ID_WITCH_HAT = 1017;
	public static final int ID_NOFACE_MASK = 1018;
	public static final int ID_NOFACE_MASK_UNLOCKED = 1019;
	public static final int ID_SLIME_HAT_2 = 1020;
	public static final int ID_VIKING = 1021;
	public static final int ID_ROBO_ANTENNA = 1022;
	public static final int ID_PURGATORY_HOOD = 1023;
	public static final int ID_ICE_CAP = 1024;
	public static final int ID_SANIC = 1025;
	/** 1200s = weapons **/
	public static final int ID_ICE_SPEAR = 1200;
	public static final int ID_STAFF = 1201;
	public static final int ID_ICE_BALL = 1202;
	public static final int ID_IRON_SWORD = 1203;
	public static final int ID_CANDY_CANE = 1204;
	public static final int ID_PICK_AXE = 1205;
	public static final int ID_BIG_AXE = 1206;
	public static final int ID_ANGEGAR = 1207;
	public static final int ID_ICE_AXE = 1208;
	public static final int ID_CHAINSAW = 1209;
	public static final int ID_SUN_STAFF = 1210;
	public static final int ID_MOON_STAFF = 1211;
	public static final int ID_CLAW = 1212;
	public static final int ID_FIRE_SPEAR = 1213;
	public static final int ID_CLEAVER = 1214;
	public static final int ID_BIONIC_ARM = 1215;
	public static final int ID_EVIL_EYE = 1216;
	/** 1300s = essences **/
	public static final int ID_BEHOLDER_ESSENCE = 1300;
	public static final int ID_YETI_ESSENCE = 1301;
	public static final int ID_SPIDER_BROBOT_ESSENCE = 1302;
	
	/**
	 * Scratch instance shared by the static lookups below. Each lookup overwrites it with a
	 * freshly built item and reads one field, so its contents only reflect the most recent call.
	 * applyAttributes also reaches it through getVisualFilename, showHair and getForcedBelow.
	 */
	static Item tmp;
	
	/**
	 * Uses the consumable with the given id on player p, drawing the copy from the given
	 * inventory. The switch picks the effect, and the shared steps after the switch run once for
	 * whichever case matched.
	 */
	public static void doEffect(int id, Player p, ItemManager inventory) {
		boolean removeItemOnUse = true;
		// Nothing happens unless the inventory holds the id and the player currently allows
		// consumables. Once past this check, the removal, item pose and statistic steps after the
		// switch run for any id, including one without a case.
		if (inventory.containsItem(id) && p.consumablesAllowed()) {
			switch(id) {
				// The three Usali tiers make the same call and differ only in the base amount: 50,
				// 250 or 800, which are the HP figures their descriptions state. Each amount
				// passes through Config.getAlchemyValue before it reaches the effect.
				case ID_POTION: {
					// Restarting hurtTimer at invincibilityPeriod repeats in every effect case
					// except the reset potion, gem boxes and energy potion.
					p.hurtTimer = p.invincibilityPeriod;
					p.effects.applyEffect(3, Config.getAlchemyValue(50), 1f);
				} break;
				case ID_POTION2: {
					p.hurtTimer = p.invincibilityPeriod;
					p.effects.applyEffect(3, Config.getAlchemyValue(250), 1f);
				} break;
				case ID_POTION3: {
					p.hurtTimer = p.invincibilityPeriod;
					p.effects.applyEffect(3, Config.getAlchemyValue(800), 1f);
				} break;
				case ID_SPEED_PILL: {
					p.hurtTimer = p.invincibilityPeriod;
					// Unlike the potions, this uses effects.add with two alchemy-scaled values and
					// a false flag. The rage potion below uses the same form with its own effect
					// code and values.
					p.effects.add(4, Config.getAlchemyValue(15), Config.getAlchemyValue(600), false);
				} break;
				case ID_TEA: {
					p.hurtTimer = p.invincibilityPeriod;
					// The base amount is a twentieth of max HP with integer division, before
					// alchemy scaling. For example, a player with 1000 max HP starts from 50, and
					// one with 19 max HP starts from 0.
					p.effects.applyEffect(2, Config.getAlchemyValue(p.maxHP.intValue() / 20), Config.getAlchemyValue(600));
				} break;
				case ID_RESET_POTION: {
					// There is no timed effect here. useResetPotion returns early for network and
					// server-side players, but the potion is still removed after the switch.
					useResetPotion(p);
				} break;
				case ID_GEM_BOX:
				case ID_GEM_BOX_2: {
					// libGDX MathUtils.random(int, int) includes both bounds. The big box
					// therefore yields 6 to 20 shards and the small box 2 to 10. The count goes
					// straight into the inventory's shard counter and is echoed in the
					// notification.
					int gems = (id == ID_GEM_BOX_2 ? MathUtils.random(6, 20) : MathUtils.random(2, 10));
					inventory.shards += gems;
					GlobalSounds.chat.play(Config.sfxVol);
					NotificationList.add("You found " + gems + " shards in the Gem Box!", (byte) 2);
				} break;
				case ID_ENERGY_POTION: {
					// Refill EP to its maximum
					p.EP = Player.MAX_EP;
					// castSound can be null, in which case EP is still refilled but no sound
					// plays.
					if (p.castSound != null) {
						p.castSound.play(Config.sfxVol);
					}
				} break;
				case ID_TELEPORT_CRYSTAL: {
					p.hurtTimer = p.invincibilityPeriod;
					// The teleport crystal and the arena pass make the same applyEffect call; the
					// two cases differ only in its second argument.
					p.effects.applyEffect(7, 51, 1f);
				} break;
				case ID_ARENA_PASS: {
					p.hurtTimer = p.invincibilityPeriod;
					p.effects.applyEffect(7, 50, 1f);
				} break;
				case ID_RAGE_POTION: {
					p.hurtTimer = p.invincibilityPeriod;
					p.effects.add(6, Config.getAlchemyValue(5), Config.getAlchemyValue(600), false);
				} break;
			}
			// Runs once after the switch: one copy of the id leaves the inventory, the player's
			// item pose flag is set, and the items-used statistic goes up by one.
			inventory.removeItemWithID(id);
			p.animation.itemPose = true;
			Statistics.increment(Statistics.itemsUsed);
		}
	}
	
	/**
	 * Builds a whole item for the id, so the returned text includes the stat line that
	 * updateDescription appended, not just the vanilla text.
	 */
	public static String getDescription(int itemID) {
		tmp = new Item(itemID);
		return tmp.description;
	}
	
	/**
	 * Returns whether the id's sprite is drawn below the wearer. Of all the cases, only the devil
	 * wings set this true.
	 */
	public static boolean getForcedBelow(int itemID) {
		tmp = new Item(itemID);
		return tmp.forceRenderBelow;
	}

	/**
	 * The argument is an item id. The result is the hotkey visual id, which is 1 unless that id's
	 * case assigns another value.
	 */
	public static int getHotkeyVisualID(int i) {
		tmp = new Item(i);
		return tmp.hotkey;
	}
	
	/**
	 * Returns the constructor's name. ID_BLANK gives an empty string, and an id without a case
	 * gives "null item".
	 */
	public static String getName(int itemID) {
		tmp = new Item(itemID);
		return tmp.name;
	}
	
	/**
	 * Chooses the article from the first character only, and only uppercase A, E, I, O and U
	 * count. "Iron Helm" becomes "An Iron Helm", "Usali" becomes "An Usali", and "Speed Pill"
	 * becomes "A Speed Pill". Both branches return a String despite the Object return type.
	 */
	public static Object getNameWithArticle(int id) {
		tmp = new Item(id);
		if (tmp.name.charAt(0) == 'A' || tmp.name.charAt(0) == 'E' || tmp.name.charAt(0) == 'I' || tmp.name.charAt(0) == 'O' || tmp.name.charAt(0) == 'U') {
			return "An " + tmp.name;
		} else {
			return "A " + tmp.name;
		}
	}
	
	/**
	 * Chooses the id sent for an item's appearance. A non-null item with a parsed attribute map
	 * reports its "alt" override if present, otherwise its own id. A null item, or one whose map
	 * was never built, reports 0.
	 */
	public static short getNetworkVisualId(Item item) {
		// attributeMap exists only after createAttributeMap has run, through applyAttributes with
		// a non-empty string or through setAttribute. A freshly constructed item without
		// attributes therefore sends 0 rather than its id.
		if (item != null && item.attributeMap != null) {
			if (item.attributeMap.containsKey("alt")) {
				return item.attributeMap.get("alt").shortValue();
			} else {
				return item.id;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * Gives the same answer as showHair(short) but takes an int id.
	 */
	public static boolean getShowHair(int id) {
		tmp = new Item(id);
		return tmp.showHair;
	}

	/**
	 * Returns the TYPE_ code for the id, or 0 for an id without a case.
	 */
	public static int getType(int itemID) {
		tmp = new Item(itemID);
		return tmp.type;
	}
	
	/**
	 * Returns the sprite path. Consumables, rare items, gems and most accessories set no
	 * visualName, so they return the default empty sprite path set at the top of the constructor.
	 */
	public static String getVisualFilename(int itemID) {
		tmp = new Item(itemID);
		return tmp.visualName;
	}
	
	/**
	 * applyAttributes calls this with an alt id to copy that item's hair setting onto a helm
	 * wearing its look.
	 */
	public static boolean showHair(short id) {
		tmp = new Item(id);
		return tmp.showHair;
	}

	/** Reset all skill and stat points */
	public static void useResetPotion(Player p) {
		// Only a locally controlled client player is reset. Network copies and server-side players
		// return before any state changes, so the shared SkillReference and SkillManager tables
		// stay untouched for them.
		if (p.networkActor || p.serverSide) {
			return;
		}
		
		// Every learned skill level is set to 0 before tallyPointsPutIn recounts, so the tally
		// reflects an empty skill tree.
		for (int i = 0; i < SkillReference.levels.length; i++) {
			SkillReference.levels[i] = 0;
		}
		SkillReference.tallyPointsPutIn();
		
		// Each core stat goes back to 5 in a new SecureInt instead of changing the existing
		// object.
		p.stamina             = new SecureInt(5);
		p.power            = new SecureInt(5);
		p.wisdom          = new SecureInt(5);
		// Refunded points depend on level alone: two stat points and one skill point per level
		// above 1. A level 10 player gets 18 stat points and 9 skill points, and a level 1 player
		// gets none.
		p.statPts           = new SecureInt((p.lvl.intValue() - 1) * 2);
		p.skillPts = new SecureInt(p.lvl.intValue() - 1);
		
		// Skill hotkeys are zeroed because every skill they pointed at is now unlearned.
		// updateRegions then redraws the hotkey bar from the cleared array.
		for (int i = 0; i < SkillManager.hotkeys.length; i++) {
			SkillManager.hotkeys[i] = 0;
		}
		Hotkeys.updateRegions(SkillManager.hotkeys);
		
		// Max HP is recomputed only after stamina is back at 5, because getMaxHP takes stamina as
		// an argument. HP is then set to that new maximum, which leaves the player at full health.
		p.maxHP = new SecureInt(Config.getMaxHP(p.lvl.intValue(), p.stamina.intValue(), p));
		p.HP = p.maxHP;
	}
	
	/**
	 * Display name set by the constructor. getNameWithArticle inspects its first character.
	 */
	public String name;
	/**
	 * The id narrowed to short. compareTo, removeGems and the copy constructor all work from it.
	 */
	public short id;
	/** The visual id shown for this item on the hotkey bar. */
	public byte hotkey;
	/**
	 * Price; it stays 1 when a case sets no cost, as for the leather boots and most charms.
	 */
	public int cost;
	/** The icon region in the item spritesheet. */
	public int icon;
	/**
	 * A TYPE_ code, or 0 for unknown ids. It drives sorting, isEquippable, typeToString, and which
	 * alt flags applyAttributes copies.
	 */
	public int type;
	/**
	 * Current stats shown and used by the item. applyAttributes raises seven of them from the base
	 * snapshots. aspd and cspd have no base copy and no attribute key, so they keep the
	 * constructor's values.
	 */
	public int atk, matk, def, mdef, speed, jump, kb, crit, aspd, cspd;
	/**
	 * The constructor sets 0, and no case changes it.
	 */
	public int levelRequirement;
	/**
	 * Whether hair is drawn under a helm. An "alt" attribute can replace it with another item's
	 * setting.
	 */
	public boolean showHair;
	/**
	 * Description text without the generated stat line. applyAttributes and removeGems restore
	 * description from it before appending a fresh line.
	 */
	public String vanillaDescription;
	/**
	 * Vanilla text followed by a newline and the stat, skill and curse line built by
	 * updateDescription.
	 */
	public String description;
	/**
	 * Bonus skill ranks indexed by SkillReference constants. Constructor cases and skill
	 * attributes each write single entries.
	 */
	public byte[] skillRanks;
	/**
	 * On-hit chances per status index, sized by StatusEffects.NUM_EFFECTS. The frog staff, frost
	 * orb and frostbite each set one entry to the percentage their descriptions state.
	 */
	public byte[] statusEffects;
	/**
	 * Sprite path for the equipped look. An "alt" attribute swaps it for the alt item's path while
	 * keeping this item's stats.
	 */
	public String visualName;
	public int miniGemRegion; // The gem region this item works with when compounding
	private String key; // Pretty much a temporary variable for parsing attributes
	private String value; // Temporary variable for parsing attributes
	/**
	 * Expected form is "key=value;" repeated, with integer values; createAttributeMap skips
	 * malformed parts.
	 */
	public String attributes; // The attribute list contained in a string.
	/**
	 * Only the devil wings case sets this true. For TYPE_OTHER items, an "alt" attribute copies
	 * the alt item's value.
	 */
	public boolean forceRenderBelow;
	/**
	 * Spears use +0.3. The hand-axe, cold axe, big axe and pickaxe use -0.3, matching their "No
	 * stab bonus" descriptions.
	 */
	public float stabBonus; // Bonus applied to stab damage
	public Subtype subtype;
	/**
	 * Only the cursed dagger and cursed broom set this, to 500. Zero means the item is not cursed,
	 * which incrementCursedKills and updateDescription both test.
	 */
	public int curseMaxKills; // The number of kills required in order for a curse to dissipate
	public int curseId; // The id the cursed item becomes once the curse is lifted
	/**
	 * Kill progress. It is restored from the "cur" attribute and written back there by
	 * incrementCursedKills when a map exists.
	 */
	public int curseKills;
	/**
	 * Grid coordinates chosen per gem: X follows the tier (0, 1, 2) and Y the stat family. Items
	 * that are not gems keep the defaults 10 and 0.
	 */
	public int gemRegionX, gemRegionY;
	public int success; // Percentage chance of a successful compound
	/**
	 * These also give the size of the board that applyAttributes allocates, and the "w" and "h"
	 * attributes override them.
	 */
	public int width, height; // The width and height of the gem
	public int compoundType; // The item type this can be applied to when compounding
	/**
	 * Null until createAttributeMap first runs.
	 */
	private ObjectMap<String, Integer> attributeMap; // Stores all attributes for any item here
	/**
	 * This class only initialises it to -1 and never assigns it.
	 */
	public int uid = -1;
	/**
	 * Captured once at the end of the constructor, so applying attributes repeatedly adds bonuses
	 * to the same base instead of compounding them.
	 */
	public int baseAtk, baseMatk, baseDef, baseMdef, baseSpd, baseJump, baseKb,
	baseCrit; // Stats before any attributes are applied
	/**
	 * Gem board of width by height cells, rebuilt by applyAttributes from numeric attribute keys.
	 * It stays null until attributes have been applied.
	 */
	public int[][] board;
	/**
	 * Labels in the same order as the stats array in updateDescription; the two arrays must stay
	 * aligned index for index.
	 */
	private final String[] strStats = new String[] {
		"atk", "matk", "def", "mdef", "spd", "jmp", "kb", "crit", "aspd", "cspd"};
	
	/**
	 * Rebuilds from the id only. The source's attributes, curse kills, gem board and adjusted
	 * stats are not carried over.
	 */
	public Item(Item item) {
		this(item.id);
	}
	
	/**
	 * Fills every field for the id in three steps: shared defaults first, then one switch case per
	 * known id, then the base stat snapshots and the description. Cases set only what differs from
	 * the defaults, so any stat a case leaves unset stays 0.
	 */
	public Item(int id) {
		this.id = (short) id;
		// Defaults that individual cases may override. An item whose case sets no visualName keeps
		// the empty-sprite path.
		this.hotkey = 1;
		this.visualName = "sprites/equips/empty.png";
		this.cost = 1;
		this.levelRequirement = 0;
		this.height = 0;
		this.miniGemRegion = 0;
		this.gemRegionX = 10;
		this.gemRegionY = 0;
		this.compoundType = 0;
		this.success = 0;
		// An empty attribute string makes applyAttributes return at once, so a fresh item has no
		// board.
		this.attributes = new String();
		this.showHair = false;
		this.subtype = Subtype.NONE;
		
		// The length is fixed at 37, so every SkillReference index written below must stay under
		// 37. The explicit zeroing repeats Java's default for new arrays.
		skillRanks = new byte[37];
		for (int i = 0; i < skillRanks.length; i++) {
			skillRanks[i] = 0;
		}
		// One slot per status effect. Cases write a percentage into individual slots.
		statusEffects = new byte[StatusEffects.NUM_EFFECTS];
		for (int i = 0; i < statusEffects.length; i++) {
			statusEffects[i] = 0;
		}
		
		// An id without a case falls to default, which yields a type 0 "null item" that
		// isEquippable rejects.
		switch(id) {
			// The blank id is a rare-typed item with an empty name and an empty description.
			case ID_BLANK: {
				icon = 0;
				type = TYPE_RARE;
				name = "";
				description = "";
			} break;
			// Consumables set a hotkey visual id other than the default. The teleport crystal and
			// arena pass do not, so they keep 1.
			case ID_POTION: {
				icon = 1;
				type = TYPE_CONSUMABLE;
				name = "Usali";
				description = "Recovers 50 HP.";
				this.hotkey = 12;
				cost = 15;
			} break;
			case ID_POTION2: {
				icon = 1;
				type = TYPE_CONSUMABLE;
				name = "Super Usali";
				description = "Recovers 250 HP.";
				this.hotkey = 12;
				cost = 120;
			} break;
			case ID_POTION3: {
				icon = 1;
				type = TYPE_CONSUMABLE;
				name = "Hyper Usali";
				description = "Recovers 800 HP.";
				this.hotkey = 12;
				cost = 400;
			} break;
			case ID_TEA: {
				icon = 1;
				type = TYPE_CONSUMABLE;
				name = "Hot Tea";
				description = "Gradually recovers HP for 10 minutes.";
				this.hotkey = 12;
				cost = 800;
			} break;
			case ID_GEM_BOX: {
				icon = 22;
				type = TYPE_CONSUMABLE;
				name = "Gem Box";
				description = "Contains a few gem shards. Open it!";
				cost = 50;
				hotkey = 22;
			} break;
			case ID_SPEED_PILL: {
				icon = 6;
				type = TYPE_CONSUMABLE;
				name = "Speed Pill";
				description = "Walk speed increased for 10 minutes.";
				cost = 50;
				this.hotkey = 11;
			} break;
			case ID_RAGE_POTION: {
				icon = 1;
				type = TYPE_CONSUMABLE;
				name = "Rage Potion";
				// This vanilla description already holds a newline, so getDescriptionBelow returns
				// "+10% damage dealt and received." instead of the stat line.
				description = "Raises atk/Lowers def for ten minutes.\n+10% damage dealt and received.";
				cost = 50;
				this.hotkey = 12;
			} break;
			case ID_RESET_POTION: {
				icon = 1;
				type = TYPE_CONSUMABLE;
				name = "Reset Potion";
				description = "Resets all stat and skill points.";
				cost = 2500;
				this.hotkey = 12;
			} break;
			case ID_SCREW: {
				icon = 23;
				type = TYPE_RARE;
				name = "Screw";
				description = "A fastener with a helical ridge thread.";
				cost = 100;
			} break;
			case ID_HAT_PIECE: {
				icon = 22;
				type = TYPE_RARE;
				name = "Cloth Piece";
				description = "A piece of a witch's hat. Happy Halloween!";
				cost = 100;
			} break;
			case ID_GEM_BOX_2: {
				icon = 22;
				type = TYPE_CONSUMABLE;
				name = "Big Gem Box";
				description = "Contains several gem shards. Open it!";
				cost = 50;
				hotkey = 22;
			} break;
			case ID_ENERGY_POTION: {
				icon = 1;
				type = TYPE_CONSUMABLE;
				name = "Hanatii";
				description = "Restores all EP.";
				hotkey = 12;
				cost = 900;
			} break;
			case ID_TELEPORT_CRYSTAL: {
				icon = 1;
				type = TYPE_CONSUMABLE;
				name = "Teleport Crystal";
				description = "Teleport to the nearest town.";
				cost = 30;
			} break;
			case ID_ARENA_PASS: {
				icon = 1;
				type = TYPE_CONSUMABLE;
				name = "Arena Pass";
				description = "Teleport to the PVP arena";
				cost = 30;
			} break;
			case ID_WOOD_SWORD: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Old Sword";
				description = "It's your first weapon.";
				atk = 10;
				matk = 5;
				visualName = "sprites/equips/weapons/1.png";
				cost = 100;
			} break;
			case ID_SABRE: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Sabre";
				description = "A narrow iron sabre for stabbing.";
				atk = 18;
				visualName = "sprites/equips/weapons/5.png";
				cost = 1000;
			} break;
			case ID_KAPPA_BLADE: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Kappa Blade";
				description = "A blade fashioned from cheap metal.";
				atk = 22;
				visualName = "sprites/equips/weapons/8.png";
				cost = 2000;
			} break;
			case ID_WAND: {
				icon = 7;
				type = TYPE_WEAPON;
				name = "Wand";
				description = "For entry-level casters.";
				matk = 10;
				atk = 5;
				visualName = "sprites/equips/weapons/3.png";
				cost = 100;
			} break;
			case ID_BONE_WAND: {
				icon = 10;
				type = TYPE_WEAPON;
				name = "Bone Wand";
				description = "Adored by cavemen and necromancers.";
				visualName = "sprites/equips/weapons/2.png";
				atk = 15;
				matk = 22;
				cspd = 20;
				cost = 2000;
			} break;
			case ID_WAND2: {
				icon = 7;
				type = TYPE_WEAPON;
				name = "Oak Wand";
				description = "A simple wand made from red oak.";
				matk = 18;
				atk = 10;
				visualName = "sprites/equips/weapons/3.png";
				cost = 800;
			} break;
			case ID_KAPPA_WAND: {
				icon = 7;
				type = TYPE_WEAPON;
				name = "Kappa Wand";
				description = "Kappas love this crude casting tool.";
				matk = 22;
				atk = 15;
				visualName = "sprites/equips/weapons/13.png";
				cost = 2000;
			} break;
			case ID_FROG_WAND: {
				icon = 7;
				type = TYPE_WEAPON;
				name = "Frog Staff";
				description = "30% chance to poison on hit.";
				matk = 28;
				atk = 18;
				visualName = "sprites/equips/weapons/10.png";
				cost = 2000;
				// Slot 1 gets 30, the same figure as the 30% chance named in the description.
				statusEffects[1] = 30;
			} break;
			case ID_DAGGER: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Dagger";
				description = "A quick dagger for dirty fighting.";
				atk = 16;
				aspd = 20;
				crit = 5;
				visualName = "sprites/equips/weapons/21.png";
				cost = 800;
				subtype = Subtype.DAGGER;
			} break;
			case ID_SPEAR: {
				icon = 8;
				type = TYPE_WEAPON;
				name = "Spear";
				description = "+30% Stab damage";
				visualName = "sprites/equips/weapons/7.png";
				stabBonus = 0.3f;
				atk = 19;
				def = 10;
				cost = 1900;
			} break;
			case ID_HAND_AXE: {
				icon = 9;
				type = TYPE_WEAPON;
				name = "Hand-Axe";
				description = "Give enemies the axe! No stab bonus.";
				visualName = "sprites/equips/weapons/4.png";
				atk = 13;
				aspd = -20;
				cost = 250;
				// A negative stabBonus pairs with the "No stab bonus" wording, and the negative
				// aspd shows as "aspd-20" in the stat line.
				stabBonus = -0.3f;
			} break;
			case ID_TROLL_CLUB: {
				icon = 7;
				type = TYPE_WEAPON; 
				name = "Troll Club";
				description = "A giant wooden club.";
				atk = 22;
				matk = 22;
				crit = 10;
				visualName = "sprites/equips/weapons/9.png";
				cost = 10;
			} break;
			case ID_BONE_CLUB: {
				icon = 10;
				type = TYPE_WEAPON;
				name = "Bone Club";
				description = "A large femur used as a weapon.";
				visualName = "sprites/equips/weapons/2.png";
				atk = 15;
				matk = 15;
				crit = 8;
				cost = 200;
			} break;
			case ID_KNIFE: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Knife";
				description = "An old kitchen knife.";
				atk = 10;
				crit = 5;
				aspd = 20;
				visualName = "sprites/equips/weapons/21.png";
				cost = 50;
				subtype = Subtype.DAGGER;
			} break;
			// A cursed item names the id it turns into (curseId) and the kills needed
			// (curseMaxKills). incrementCursedKills reports true once curseKills reaches 500.
			case ID_GOBLIN_CURSED_DAGGER: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Cursed Dagger";
				description = "Defeat enemies to break the curse.";
				atk = 17;
				crit = 6;
				aspd = 20;
				visualName = "sprites/equips/weapons/22.png";
				cost = 50;
				subtype = Subtype.DAGGER;
				curseId = ID_GOBLIN_UNLOCKED_DAGGER;
				curseMaxKills = 500;
			} break;
			case ID_GOBLIN_UNLOCKED_DAGGER: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Goblin Dagger";
				description = "A powerful dagger wielded by Trolls.";
				atk = 30;
				crit = 8;
				aspd = 24;
				visualName = "sprites/equips/weapons/22.png";
				cost = 5000;
				subtype = Subtype.DAGGER;
			} break;
			case ID_FROST_DAGGER: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Ice Blade";
				description = "A short knife forged with ice.";
				atk = 24;
				crit = 6;
				aspd = 20;
				visualName = "sprites/equips/weapons/23.png";
				cost = 5900;
				subtype = Subtype.DAGGER;
			} break;
			case ID_PLASMA_KNIFE: {
				icon = 2;
				subtype = Subtype.DAGGER;
				type = TYPE_WEAPON;
				name = "Magma Knife";
				description = "A dagger flowing with magma.";
				visualName = "sprites/equips/weapons/31.png";
				atk = 40;
				aspd = 28;
				crit = 10;
				cost = 9000;
			} break;
			case ID_BROOMSTICK_CURSED: {
				icon = 7;
				type = TYPE_WEAPON;
				name = "Cursed Broom";
				description = "Defeat enemies to break the curse.";
				matk = 20;
				atk = 15;
				visualName = "sprites/equips/weapons/24.png";
				cost = 50;
				curseId = ID_BROOMSTICK_UNLOCKED;
				curseMaxKills = 500;
			} break;
			// This is the curseId target of the cursed broom. It carries no curse of its own and a
			// much higher cost.
			case ID_BROOMSTICK_UNLOCKED: {
				icon = 7;
				type = TYPE_WEAPON;
				name = "Troll Broom";
				description = "A powerful broomstick used by Trolls.";
				matk = 33;
				atk = 25;
				visualName = "sprites/equips/weapons/24.png";
				cost = 10000;
			} break;
			case ID_CLEAVER: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Deathfalchion";
				description = "A dark sword with a mysterious power.";
				atk = 60;
				crit = 4;
				visualName = "sprites/equips/weapons/6.png";
				cost = 10000;
			} break;
			case ID_ZEREPH_SWORD: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Dreamcleaver";
				description = "ATK = LVL/2.";
				atk = 0;
				visualName = "sprites/equips/weapons/6.png";
				cost = 2;
			} break;
			case ID_SLIME_HAT: {
				showHair = false;
				icon = 12;
				atk = 3;
				matk = 3;
				def = 3;
				type = TYPE_HELM;
				name = "Slime Hat";
				description = "It's still alive. Wear it!";
				cost = 300;
				visualName = "sprites/equips/helmet/19.png";
			} break;
			case ID_SLIME_HAT_2: {
				showHair = false;
				icon = 12;
				atk = 13;
				matk = 13;
				def = 20;
				mdef = 20;
				type = TYPE_HELM;
				name = "Burnt Slime";
				description = "It's burning, but put it on your head.";
				cost = 3000;
				visualName = "sprites/equips/helmet/19.png";
			} break;
			case ID_TROLL_MASK: {
				showHair = false;
				icon = 14;
				atk = 10;
				matk = 10;
				def = 13;
				type = TYPE_HELM;
				name = "Troll Mask";
				description = "Want to look like an ugly troll?";
				cost = 4000;
				visualName = "sprites/equips/helmet/20.png";
			} break;
			case ID_IRON_HELM: {
				icon = 4;
				type = TYPE_HELM;
				name = "Iron Helm";
				description = "Live. Fight. Wear Iron.";
				def = 14;
				mdef = 6;
				cost = 6500;
				visualName = "sprites/equips/helmet/5.png";
			} break;
			case ID_YETI_HAT: {
				showHair = false;
				icon = 14;
				atk = 6;
				matk = 6;
				def = 9;
				mdef = 9;
				type = TYPE_HELM;
				name = "Yeti Hat";
				description = "A fashionable white yeti-shaped hat.";
				cost = 3000;
				visualName = "sprites/equips/helmet/21.png";
			} break;
			// Three ids share one case, and the id picks the colour word and sprite file.
			// ID_HOOD_BLUE gives "Blue Hood", "A blue cap that droops downward." and
			// helmet/23.png. Any id reaching the else branch is the yellow hood.
			case ID_HOOD_RED:
			case ID_HOOD_YELLOW:
			case ID_HOOD_BLUE: {
				String color = ""; 
				int file = 22;
				if (id == ID_HOOD_BLUE) {
					color = "Blue";
					file = 23;
				} else if (id == ID_HOOD_RED) {
					color = "Red";
					file = 22;
				} else {
					color = "Yellow";
					file = 24;
				}
				icon = 14;
				type = TYPE_HELM;
				name = color + " Hood";
				description = "A " + color.toLowerCase() + " cap that droops downward.";
				matk = 8;
				mdef = 8;
				def = 6;
				cost = 7100;
				visualName = "sprites/equips/helmet/" + file + ".png";
			} break;
			case ID_LION_MASK: {
				showHair = false;
				icon = 14;
				atk = 8;
				def = 12;
				mdef = 9;
				// Equipment can grant skill ranks. updateDescription lists them by SkillReference
				// name once the names are loaded.
				skillRanks[SkillReference.BERSERK] = 2;
				type = TYPE_HELM;
				name = "Lion Mask";
				description = "Look like a lion with this mask.";
				cost = 25000;
				visualName = "sprites/equips/helmet/25.png";
			} break;
			case ID_LUCKY_HAT: {
				showHair = false;
				icon = 14;
				def = 13;
				mdef = 13;
				type = TYPE_HELM;
				name = "Lucky Hat";
				description = "Doubles drop rate of items.";
				cost = 25000;
				visualName = "sprites/equips/helmet/26.png";
			} break;
			case ID_GLASSES: {
				showHair = true;
				icon = 14;
				atk = 6;
				matk = 6;
				def = 11;
				mdef = 9;
				type = TYPE_HELM;
				name = "Glasses";
				description = "Look fashionable and trendy.";
				cost = 25000;
				visualName = "sprites/equips/helmet/27.png";
			} break;
			case ID_HEADPHONES: {
				showHair = false;
				icon = 14;
				atk = 10;
				def = 12;
				type = TYPE_HELM;
				name = "Headphones";
				description = "Feats by Dr. Pell.";
				cost = 25000;
				visualName = "sprites/equips/helmet/28.png";
			} break;
			case ID_CLOWN_WIG: {
				showHair = false;
				icon = 14;
				matk = 10;
				mdef = 12;
				skillRanks[SkillReference.SLOW] = 2;
				type = TYPE_HELM;
				name = "Clown Wig";
				description = "A rainbow-colored afro wig.";
				cost = 25000;
				visualName = "sprites/equips/helmet/29.png";
			} break;
			case ID_BUNNY_EARS: {
				showHair = false;
				icon = 14;
				matk = 9;
				def = 10;
				mdef = 12;
				skillRanks[SkillReference.HASTE] = 2;
				type = TYPE_HELM;
				name = "Bunny Ears";
				description = "Look like a rabbit with this.";
				cost = 25000;
				visualName = "sprites/equips/helmet/30.png";
			} break;
			case ID_BOWLER_HAT: {
				skillRanks[SkillReference.FIREBALL] = 3;
				showHair = false;
				icon = 14;
				def = 18;
				mdef = 18;
				matk = 5;
				type = TYPE_HELM;
				name = "Bowler Cap";
				description = "A hat and monocle combo.";
				cost = 25000;
				visualName = "sprites/equips/helmet/31.png";
			} break;
			case ID_RICE_HAT: {
				showHair = false;
				icon = 14;
				def = 13;
				crit = 10;
				mdef = 12;
				type = TYPE_HELM;
				name = "Rice Field Hat";
				description = "Increases Flips acquired by 30%";
				cost = 1000;
				visualName = "sprites/equips/helmet/32.png";
			} break;
			case ID_BANANA_HELM: {
				showHair = false;
				icon = 14;
				atk = 4;
				def = 23;
				mdef = 23;
				skillRanks[SkillReference.THROW] = 2;
				type = TYPE_HELM;
				name = "Banana Helm";
				description = "A helmet that lures enemies.";
				cost = 25000;
				visualName = "sprites/equips/helmet/33.png";
			} break;
			case ID_PUMPKIN_HELM: {
				showHair = false;
				icon = 14;
				atk = 8;
				matk = 8;
				def = 10;
				aspd = 5;
				type = TYPE_HELM;
				name = "Pumpkin Mask";
				description = "Carved like a Jack-o-Lantern.";
				cost = 3000;
				visualName = "sprites/equips/helmet/34.png";
			} break;
			case ID_WITCH_HAT: {
				showHair = true;
				icon = 14;
				matk = 14;
				def = 10;
				mdef = 20;
				aspd = 5;
				type = TYPE_HELM;
				name = "Witch's Hat";
				description = "A tall, pointed cap worn by witches.";
				cost = 3000;
				visualName = "sprites/equips/helmet/36.png";
			} break;
			case ID_NOFACE_MASK: {
				showHair = true;
				icon = 14;
				atk = 14;
				matk = 14;
				def = 14;
				type = TYPE_HELM;
				name = "No Face Mask";
				description = "A spooky, expressionless mask.";
				cost = 3000;
				visualName = "sprites/equips/helmet/35.png";
			} break;
			case ID_NOFACE_MASK_UNLOCKED: {
				showHair = false;
				icon = 14;
				atk = 24;
				matk = 24;
				def = 24;
				type = TYPE_HELM;
				name = "No Face Mask";
				description = "A spooky, expressionless mask.";
				cost = 6000;
				visualName = "sprites/equips/helmet/35.png";
			} break;
			case ID_PURGATORY_HOOD: {
				showHair = false;
				icon = 12;
				matk = 18;
				def = 35;
				mdef = 35;
				atk = 27;
				matk = 27;
				type = TYPE_HELM;
				name = "Purgatory Hood";
				description = "A reward for reaching level 99. Yay!";
				cost = 2000;
				visualName = "sprites/equips/helmet/39.png";
			} break;
			case ID_ROBO_ANTENNA: {
				showHair = true;
				icon = 12;
				cspd = 4;
				matk = 18;
				def = 25;
				type = TYPE_HELM;
				name = "Robo Antenna";
				description = "A little pom antenna for your head.";
				cost = 2000;
				visualName = "sprites/equips/helmet/38.png";
			} break;
			case ID_ICE_CAP: {
				showHair = false;
				icon = 12;
				matk = 10;
				def = 25;
				mdef = 25;
				crit = 20;
				type = TYPE_HELM;
				name = "Ice Cap";
				description = "An icicle-shaped conic hat.";
				cost = 2000;
				visualName = "sprites/equips/helmet/40.png";
			} break;
			case ID_SANIC: {
				showHair = false;
				icon = 12;
				matk = 20;
				atk = 20;
				def = 25;
				mdef = 25;
				speed = 80;
				type = TYPE_HELM;
				name = "Sanic Mask";
				description = "COME ON STEP IT UP.";
				cost = 2000;
				visualName = "sprites/equips/helmet/41.png";
			} break;
			case ID_VIKING: {
				showHair = false;
				icon = 12;
				atk = 14;
				crit = 7;
				def = 25;
				type = TYPE_HELM;
				name = "Viking Helm";
				description = "Worn by ancient warriors of the North.";
				cost = 4000;
				visualName = "sprites/equips/helmet/37.png";
			} break;
			case ID_SCOUTER: {
				showHair = true;
				icon = 12;
				atk = 5;
				cost = 5000;
				type = TYPE_HELM;
				name = "Scouter";
				description = "Doesn't show power levels.";
				visualName = "sprites/equips/helmet/9.png";
				skillRanks[SkillReference.WOUND] = 4;
			} break;
			case ID_PUMPKIN: { 
				icon = 24;
				type = TYPE_RARE;
				name = "Pumpkin";
				description = "Used for baking or decorating. Happy Halloween!";
				cost = 100;
			} break;
			case ID_CUPCAKE: {
				showHair = false;
				icon = 12;
				def = 6;
				mdef = 6;
				skillRanks[SkillReference.HEAL] = 2;
				matk = 6;
				type = TYPE_HELM;
				name = "Cupcake";
				description = "How yummy! A real sparkling treat.";
				cost = 5000;
				visualName = "sprites/equips/helmet/10.png";
			} break;
			case ID_TOPHAT: {
				showHair = false;
				icon = 12;
				type = TYPE_HELM;
				name = "Top Hat";
				matk = 5;
				def = 5;
				description = "Very classy and fashionable!";
				skillRanks[SkillReference.FIREBALL] = 4;
				cost = 5000;
				visualName = "sprites/equips/helmet/11.png";
			} break;
			case ID_AVIATOR: {
				showHair = false;
				icon = 12;
				type = TYPE_HELM;
				name = "Aviator Hat";
				description = "A hat worn by pilots and steampunks.";
				jump = 10;
				atk = 5;
				matk = 5;
				cost = 5000;
				visualName = "sprites/equips/helmet/12.png";
			} break;
			case ID_BACON: {
				showHair = true;
				icon = 12;
				type = TYPE_HELM;
				name = "Bacon";
				description = "Increases enemy spawn.";
				cost = 5000;
				atk = 5;
				def = 5;
				visualName = "sprites/equips/helmet/13.png";
			} break;
			case ID_HOODIE: {
				showHair = false;
				icon = 14;
				type = TYPE_HELM;
				name = "Hoodie (Top)";
				description = "Tavish's navy blue hoodie.";
				cost = 1;
				atk = 3;
				matk = 3;
				mdef = 3;
				def = 3;
				visualName = "sprites/equips/helmet/14.png";
			} break;
			case ID_FISHBOWL: {
				showHair = true;
				icon = 12;
				type = TYPE_HELM;
				name = "Fish Bowl";
				description = "Balance it on your head.";
				cost = 5000;
				def = 10;
				mdef = 10;
				visualName = "sprites/equips/helmet/15.png";
			} break;
			case ID_FEDORA: {
				showHair = false;
				icon = 12;
				atk = 3;
				matk = 3;
				type = TYPE_HELM;
				name = "Fedora";
				description = "Fenwick's custom fedora.";
				skillRanks[SkillReference.FIREBALL] = 3;
				cost = 1;
				visualName = "sprites/equips/helmet/16.png";
			} break;
			case ID_BATMASK: {
				showHair = false;
				icon = 14;
				atk = 5;
				def = 12;
				type = TYPE_HELM;
				name = "Bat Mask";
				description = "A strange mask full of dark energy.";
				cost = 2000;
				visualName = "sprites/equips/helmet/18.png";
			} break;
			case ID_HORNS: {
				showHair = true;
				icon = 12;
				matk = 8;
				def = 12;
				type = TYPE_HELM;
				name = "Horns";
				description = "Evil demon horns.";
				cost = 2000;
				visualName = "sprites/equips/helmet/17.png";
			} break;
			case ID_BRONZE_HELM: {
				icon = 4;
				type = TYPE_HELM;
				name = "Bronze Helm";
				description = "All bronze and no brains.";
				def = 10;
				cost = 1500;
				visualName = "sprites/equips/helmet/4.png";
			} break;
			case ID_BUCKET_HELM: {
				icon = 4;
				type = TYPE_HELM;
				name = "Old Bucket";
				description = "Wearing this is on your bucket list.";
				def = 7;
				cost = 290;
				visualName = "sprites/equips/helmet/7.png";
			} break;
			case ID_HOOD: {
				icon = 14;
				type = TYPE_HELM;
				name = "Old Hood";
				description = "Dark and mysterious.";
				matk = 2;
				mdef = 5;
				crit = 4;
				cost = 75;
				visualName = "sprites/equips/helmet/1.png";
			} break;
			case ID_NINJA_HOOD: {
				icon = 14;
				type = TYPE_HELM;
				name = "Ninja Hood";
				description = "Weapon Throw Distance + 25%";
				atk = 3;
				def = 5;
				crit = 7;
				cost = 5000;
				visualName = "sprites/equips/helmet/8.png";
			} break;
			case ID_WIZARD_HAT: {
				icon = 14;
				type = TYPE_HELM;
				name = "Wizard Hat";
				description = "A tall, brown magician hat.";
				matk = 5;
				mdef = 3;
				def = 3;
				cost = 300;
				visualName = "sprites/equips/helmet/2.png";
			} break;
			// No cost is set, so the price stays at the default 1. The explicit speed of 0 is left
			// out of the stat line.
			case ID_LEATHER_BOOTS: {
				icon = 5;
				type = TYPE_OTHER;
				description = "Lightweight jumping boots.";
				name = "Leather Boots";
				jump = 5;
				crit = 3;
				speed = 0;
			} break;
			case ID_CHARM: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Magic Charm";
				description = "A charm representing wise courage.";
				matk = 5;
				mdef = 5;
			} break;
			case ID_ZOMBIE_CHARM: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Zombie Charm";
				description = "An old, accursed charm.";
				mdef = 20;
				atk = 16;
				crit = 7;
				cost = 1000;
			} break;
			case ID_SPIKE_BOOTS: {
				icon = 5;
				type = TYPE_OTHER;
				name = "Spiked Boots";
				description = "Heavy spiked boots. Ouch!";
				atk = 5;
				// A negative speed appears as "spd-3" in the generated line, because negatives
				// keep their own sign.
				speed = -3;
			} break;
			case ID_CHARM2: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Power Charm";
				description = "A charm symbolizing great strength.";
				atk = 5;
				def = 5;
			} break;
			case ID_CRAB_CLAW: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Crab Claw";
				description = "This claw may be used as an accessory.";
				atk = 3;
				def = 3;
			} break;
			case ID_DEVIL_WINGS: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Devil Wings";
				description = "A very rare set of dark wings.";
				atk = 7;
				matk = 7;
				jump = 3;
				visualName = "sprites/equips/other/1.png";
				// Only this case sets forceRenderBelow true. The frog pet and ice charm set it
				// false explicitly, which matches the default.
				forceRenderBelow = true;
			} break;
			case ID_FROG_PET: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Pet Frog";
				description = "A little pet frog. Leap Rank+3.";
				atk = 10;
				matk = 10;
				skillRanks[SkillReference.LEAP] = 3;
				visualName = "sprites/equips/other/2.png";
				forceRenderBelow = false;
			} break;
			case ID_CARROT: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Carrot";
				description = "A carrot accessory. Not for eating.";
				atk = 8;
				matk = 12;
				def = 6;
				mdef = 6;
			} break;
			case ID_KAPPA_RING: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Kappa Ring";
				description = "A treasured ring of the Kappas.";
				def = 5;
				mdef = 5;
				crit = 3;
				cost = 200;
			} break;
			case ID_GEM_BRACELET: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Gem Bracelet";
				description = "Enemies may drop Gem Shards";
				def = 10;
				atk = 3;
				matk = 3;
				cost = 2000;
			} break;
			case ID_QUICK_CAST: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Quick Charm";
				description = "An old charm worn by a great mage.";
				def = 10;
				matk = 5;
				cspd = 12;
				cost = 2800;
			} break;
			case ID_ICE_CHARM: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Ice Charm";
				description = "An accessory made of ice.";
				atk = 10;
				crit = 12;
				mdef = 16;
				forceRenderBelow = false;
			} break;
			case ID_METAL_BRACE: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Metal Brace";
				description = "A sturdy defensive accessory.";
				def = 25;
				atk = 5;
				matk = 5;
				cost = 4000;
			} break;
			case ID_METAL_BRACE_2: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Steel Brace";
				description = "A sturdy defensive accessory.";
				mdef = 25;
				atk = 5;
				matk = 15;
				crit = 5;
				cost = 4000;
			} break;
			case ID_LUCKY_ACCESSORY: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Lucky Bracer";
				description = "This accessory doubles item drop rate.";
				atk = 14;
				crit = 10;
				matk = 14;
				cost = 4000;
			} break;
			case ID_MINI_YETI: {
				icon = 13;
				type = TYPE_OTHER;
				name = "Robo Yeti Pet";
				description = "A cute robot yeti accessory.";
				atk = 19;
				def = 20;
				matk = 19;
				cost = 9000;
			} break;
			// Stat gems follow one pattern per tier. Tier 1 is 1x1, +1 stat, cost 5, 100% success,
			// gemRegionX 0. Tier 2 is 2x1, +3, cost 15, 70%, X 1. Tier 3 is 3x1, +7, cost 30, 30%,
			// X 2. gemRegionY and miniGemRegion pick the stat family, and compoundType names the
			// item type the gem fits.
			case ID_GEM_WEP_ATK_1: {
				icon = 18;
				type = TYPE_GEM;
				name = "Atk Gem (Wep)";
				description = "Compounds with weapons. 100% success rate.";
				atk = 1;
				cost = 5;
				width = 1;
				height = 1;
				gemRegionX = 0;
				gemRegionY = 0;
				miniGemRegion = 2;
				compoundType = TYPE_WEAPON;
				success = 100;
			} break;
			case ID_GEM_WEP_ATK_2: {
				icon = 18;
				type = TYPE_GEM;
				name = "Atk Gem (Wep)";
				description = "Compounds with weapons. 70% success rate.";
				atk = 3;
				cost = 15;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 0;
				miniGemRegion = 2;
				compoundType = TYPE_WEAPON;
				success = 70;
			} break;
			case ID_GEM_WEP_ATK_3: {
				icon = 18;
				type = TYPE_GEM;
				name = "Atk Gem (Wep)";
				description = "Compounds with weapons. 30% success rate.";
				atk = 7;
				cost = 30;
				width = 3;
				height = 1;
				gemRegionX = 2;
				gemRegionY = 0;
				miniGemRegion = 2;
				compoundType = TYPE_WEAPON;
				success = 30;
			} break;
			case ID_GEM_WEP_MATK_1: {
				icon = 16;
				type = TYPE_GEM;
				name = "Matk Gem (Wep)";
				description = "Compounds with weapons. 100% success rate.";
				matk = 1;
				cost = 5;
				width = 1;
				height = 1;
				gemRegionX = 0;
				gemRegionY = 1;
				miniGemRegion = 3;
				compoundType = TYPE_WEAPON;
				success = 100;
			} break;
			case ID_GEM_WEP_MATK_2: {
				icon = 16;
				type = TYPE_GEM;
				name = "Matk Gem (Wep)";
				description = "Compounds with weapons. 70% success rate.";
				matk = 3;
				cost = 15;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 1;
				miniGemRegion = 3;
				compoundType = TYPE_WEAPON;
				success = 70;
			} break;
			case ID_GEM_WEP_MATK_3: {
				icon = 16;
				type = TYPE_GEM;
				name = "Matk Gem (Wep)";
				description = "Compounds with weapons. 30% success rate.";
				matk = 7;
				cost = 30;
				width = 3;
				height = 1;
				gemRegionX = 2;
				gemRegionY = 1;
				miniGemRegion = 3;
				compoundType = TYPE_WEAPON;
				success = 30;
			} break;
			// Helm and armor gems of the same stat share their region values. They differ only in
			// compoundType, which limits them to helms or to armor.
			case ID_GEM_HELM_DEF_1: {
				icon = 17;
				type = TYPE_GEM;
				name = "Def Gem (Helm)";
				description = "Compounds with helms. 100% success rate.";
				def = 1;
				cost = 5;
				width = 1;
				height = 1;
				gemRegionX = 0;
				gemRegionY = 2;
				miniGemRegion = 4;
				compoundType = TYPE_HELM;
				success = 100;
			} break;
			case ID_GEM_HELM_DEF_2: {
				icon = 17;
				type = TYPE_GEM;
				name = "Def Gem (Helm)";
				description = "Compounds with helms. 70% success rate.";
				def = 3;
				cost = 15;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 2;
				miniGemRegion = 4;
				compoundType = TYPE_HELM;
				success = 70;
			} break;
			case ID_GEM_HELM_DEF_3: {
				icon = 17;
				type = TYPE_GEM;
				name = "Def Gem (Helm)";
				description = "Compounds with helms. 30% success rate.";
				def = 7;
				cost = 30;
				width = 3;
				height = 1;
				gemRegionX = 2;
				gemRegionY = 2;
				miniGemRegion = 4;
				compoundType = TYPE_HELM;
				success = 30;
			} break;
			case ID_GEM_HELM_MDEF_1: {
				icon = 15;
				type = TYPE_GEM;
				name = "Mdef Gem (Helm)";
				description = "Compounds with helms. 100% success rate.";
				mdef = 1;
				cost = 5;
				width = 1;
				height = 1;
				gemRegionX = 0;
				gemRegionY = 4;
				miniGemRegion = 6;
				compoundType = TYPE_HELM;
				success = 100;
			} break;
			case ID_GEM_HELM_MDEF_2: {
				icon = 15;
				type = TYPE_GEM;
				name = "Mdef Gem (Helm)";
				description = "Compounds with helms. 70% success rate.";
				mdef = 3;
				cost = 15;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 4;
				miniGemRegion = 6;
				compoundType = TYPE_HELM;
				success = 70;
			} break;
			case ID_GEM_HELM_MDEF_3: {
				icon = 15;
				type = TYPE_GEM;
				name = "Mdef Gem (Helm)";
				description = "Compounds with helms. 30% success rate.";
				mdef = 7;
				cost = 30;
				width = 3;
				height = 1;
				gemRegionX = 2;
				gemRegionY = 4;
				miniGemRegion = 6;
				compoundType = TYPE_HELM;
				success = 30;
			} break;
			case ID_GEM_ARMOR_DEF_1: {
				icon = 17;
				type = TYPE_GEM;
				name = "Def Gem (Arm)";
				description = "Compounds with armor. 100% success rate.";
				def = 1;
				cost = 5;
				width = 1;
				height = 1;
				gemRegionX = 0;
				gemRegionY = 2;
				miniGemRegion = 4;
				compoundType = TYPE_ARMOR;
				success = 100;
			} break;
			case ID_GEM_ARMOR_DEF_2: {
				icon = 17;
				type = TYPE_GEM;
				name = "Def Gem (Arm)";
				description = "Compounds with armor. 70% success rate.";
				def = 3;
				cost = 15;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 2;
				miniGemRegion = 4;
				compoundType = TYPE_ARMOR;
				success = 70;
			} break;
			case ID_GEM_ARMOR_DEF_3: {
				icon = 17;
				type = TYPE_GEM;
				name = "Def Gem (Arm)";
				description = "Compounds with armor. 30% success rate.";
				def = 7;
				cost = 30;
				width = 3;
				height = 1;
				gemRegionX = 2;
				gemRegionY = 2;
				miniGemRegion = 4;
				compoundType = TYPE_ARMOR;
				success = 30;
			} break;
			case ID_GEM_ARMOR_MDEF_1: {
				icon = 15;
				type = TYPE_GEM;
				name = "Mdef Gem (Arm)";
				description = "Compounds with armor. 100% success rate.";
				mdef = 1;
				cost = 5;
				width = 1;
				height = 1;
				gemRegionX = 0;
				gemRegionY = 4;
				miniGemRegion = 6;
				compoundType = TYPE_ARMOR;
				success = 100;
			} break;
			case ID_GEM_ARMOR_MDEF_2: {
				icon = 15;
				type = TYPE_GEM;
				name = "Mdef Gem (Arm)";
				description = "Compounds with armor. 70% success rate.";
				mdef = 3;
				cost = 15;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 4;
				miniGemRegion = 6;
				compoundType = TYPE_ARMOR;
				success = 70;
			} break;
			case ID_GEM_ARMOR_MDEF_3: {
				icon = 15;
				type = TYPE_GEM;
				name = "Mdef Gem (Arm)";
				description = "Compounds with armor. 30% success rate.";
				mdef = 7;
				cost = 30;
				width = 3;
				height = 1;
				gemRegionX = 2;
				gemRegionY = 4;
				miniGemRegion = 6;
				compoundType = TYPE_ARMOR;
				success = 30;
			} break;
			case ID_GEM_ACC_CRIT_1: {
				icon = 16;
				type = TYPE_GEM;
				name = "Crit Gem (Acc)";
				description = "Compounds with acc. 100% success rate.";
				crit = 1;
				cost = 5;
				width = 1;
				height = 1;
				gemRegionX = 0;
				gemRegionY = 3;
				miniGemRegion = 5;
				compoundType = TYPE_OTHER;
				success = 100;
			} break;
			case ID_GEM_ACC_CRIT_2: {
				icon = 16;
				type = TYPE_GEM;
				name = "Crit Gem (Acc)";
				description = "Compounds with acc. 70% success rate.";
				crit = 3;
				cost = 15;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 3;
				miniGemRegion = 5;
				compoundType = TYPE_OTHER;
				success = 70;
			} break;
			case ID_GEM_ACC_CRIT_3: {
				icon = 16;
				type = TYPE_GEM;
				name = "Crit Gem (Acc)";
				description = "Compounds with acc. 30% success rate.";
				crit = 7;
				cost = 30;
				width = 3;
				height = 1;
				gemRegionX = 2;
				gemRegionY = 3;
				miniGemRegion = 5;
				compoundType = TYPE_OTHER;
				success = 30;
			} break;
			case ID_GEM_ACC_SPEED_1: {
				icon = 16;
				type = TYPE_GEM;
				name = "Spd Gem (Acc)";
				description = "Compounds with acc. 100% success rate.";
				speed = 1;
				cost = 5;
				width = 1;
				height = 1;
				gemRegionX = 0;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 100;
			} break;
			case ID_GEM_ACC_SPEED_2: {
				icon = 16;
				type = TYPE_GEM;
				name = "Spd Gem (Acc)";
				description = "Compounds with acc. 70% success rate.";
				speed = 3;
				cost = 15;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 70;
			} break;
			case ID_GEM_ACC_SPEED_3: {
				icon = 16;
				type = TYPE_GEM;
				name = "Spd Gem (Acc)";
				description = "Compounds with acc. 30% success rate.";
				speed = 7;
				cost = 30;
				width = 3;
				height = 1;
				gemRegionX = 2;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 30;
			} break;
			// Skill gems grant one rank in a single skill instead of a stat. All eight share width
			// 2, region (1, 5), mini region 7, cost 50 and 60% success.
			case ID_GEM_ACC_REGENERATE: {
				icon = 16;
				type = TYPE_GEM;
				name = "Regen Gem (Acc)";
				description = "Compounds with acc. 60% success rate.";
				skillRanks[SkillReference.REGENERATE] = 1;
				cost = 50;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 60;
			} break;
			case ID_GEM_ACC_WOUND: {
				icon = 16;
				type = TYPE_GEM;
				name = "Strike Gem (Acc)";
				description = "Compounds with acc. 60% success rate.";
				skillRanks[SkillReference.WOUND] = 1;
				cost = 50;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 60;
			} break;
			case ID_GEM_ACC_THROW: {
				icon = 16;
				type = TYPE_GEM;
				name = "Throw Gem (Acc)";
				description = "Compounds with acc. 60% success rate.";
				skillRanks[SkillReference.THROW] = 1;
				cost = 50;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 60;
			} break; 
			case ID_GEM_ACC_WHIRLWIND: {
				icon = 16;
				type = TYPE_GEM;
				name = "Cyclone Gem (Acc)";
				description = "Compounds with acc. 60% success rate.";
				skillRanks[SkillReference.WHIRLWIND] = 1;
				cost = 50;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 60;
			} break;
			case ID_GEM_ACC_FIREBALL: {
				icon = 16;
				type = TYPE_GEM;
				name = "Fireball Gem (Acc)";
				description = "Compounds with acc. 60% success rate.";
				skillRanks[SkillReference.FIREBALL] = 1;
				cost = 50;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 60;
			} break;
			case ID_GEM_ACC_HEAL: {
				icon = 16;
				type = TYPE_GEM;
				name = "Heal Gem (Acc)";
				description = "Compounds with acc. 60% success rate.";
				skillRanks[SkillReference.HEAL] = 1;
				cost = 50;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 60;
			} break;
			case ID_GEM_ACC_BOLT: {
				icon = 16;
				type = TYPE_GEM;
				name = "Bolt Gem (Acc)";
				description = "Compounds with acc. 60% success rate.";
				skillRanks[SkillReference.BOLT] = 1;
				cost = 50;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 60;
			} break;
			case ID_GEM_ACC_BARRIER: {
				icon = 16;
				type = TYPE_GEM;
				name = "Barrier Gem (Acc)";
				description = "Compounds with acc. 60% success rate.";
				skillRanks[SkillReference.BARRIER] = 1;
				cost = 50;
				width = 2;
				height = 1;
				gemRegionX = 1;
				gemRegionY = 5;
				miniGemRegion = 7;
				compoundType = TYPE_OTHER;
				success = 60;
			} break;
			case ID_CHAINSAW: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Chainsaw Blade";
				description = "Half sword, half chainsaw.";
				visualName = "sprites/equips/weapons/25.png";
				atk = 47;
				cost = 10000;
			} break;
			case ID_IRON_SWORD: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Iron Sword";
				description = "A heavy, iron sword.";
				atk = 27;
				visualName = "sprites/equips/weapons/15.png";
				cost = 6000;
			} break;
			case ID_ICE_BALL: {
				icon = 7;
				type = TYPE_WEAPON;
				name = "Frost Orb";
				description = "30% chance to freeze on hit.";
				matk = 29;
				atk = 21;
				visualName = "sprites/equips/weapons/14.png";
				cost = 2000;
				statusEffects[5] = 30;
			} break;
			case ID_ICE_SPEAR: {
				icon = 8;
				type = TYPE_WEAPON;
				name = "Frostbite";
				description = "+30% Stab dmg / 10% Freeze chance.";
				visualName = "sprites/equips/weapons/11.png";
				atk = 29;
				matk = 20;
				stabBonus = 0.3f;
				statusEffects[5] = 10;
				def = 15;
				cost = 4000;
			} break;
			case ID_STAFF: {
				icon = 7;
				type = TYPE_WEAPON;
				name = "Silver Staff";
				description = "A solid silver casting staff.";
				matk = 25;
				cspd = 20;
				atk = 20;
				visualName = "sprites/equips/weapons/12.png";
				cost = 6000;
			} break;
			case ID_CANDY_CANE: {
				icon = 7;
				type = TYPE_WEAPON;
				name = "Candy Cane";
				description = "Deliciously deadly peppermint candy.";
				atk = 29;
				crit = 10;
				matk = 27;
				visualName = "sprites/equips/weapons/16.png";
				cost = 2000;
				skillRanks[SkillReference.WHIRLWIND] = 3;
			} break;
			case ID_ICE_AXE: {
				icon = 9;
				type = TYPE_WEAPON;
				name = "Cold Axe";
				description = "A large, cold axe. No stab bonus.";
				visualName = "sprites/equips/weapons/19.png";
				atk = 41;
				crit = 12;
				aspd = -7;
				cost = 1000;
				stabBonus = -0.3f;
			} break;
			case ID_BIG_AXE: {
				icon = 9;
				type = TYPE_WEAPON;
				name = "Bol";
				description = "This is a big axe.";
				visualName = "sprites/equips/weapons/18.png";
				atk = 50;
				skillRanks[SkillReference.EARTHQUAKE] = 2;
				// The negative speed makes the stat line read "atk+50 spd-7 " followed by the
				// earthquake rank when skill names are loaded.
				speed = -7;
				cost = 10;
				stabBonus = -0.3f;
			} break;
			case ID_PICK_AXE: {
				icon = 9;
				type = TYPE_WEAPON;
				name = "Pickaxe";
				description = "A trusty pickaxe. No stab bonus.";
				visualName = "sprites/equips/weapons/17.png";
				atk = 43;
				aspd = -10;
				cost = 2000;
				stabBonus = -0.3f;
			} break;
			case ID_ANGEGAR: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Angegar";
				description = "Mystical sword that can summon light.";
				visualName = "sprites/equips/weapons/20.png";
				atk = 45;
				matk = 30;
				mdef = 20;
				skillRanks[SkillReference.COUNTER] = 2;
				cost = 10;
			} break;
			case ID_HOODIE_BOT: {
				icon = 11;
				matk = 5;
				mdef = 5;
				atk = 5;
				def = 5;
				type = TYPE_ARMOR;
				name = "Hoodie";
				description = "Tavish's navy blue hoodie.";
				cost = 1;
				visualName = "sprites/equips/armor/5.png";
			} break;
			case ID_BLUE_ARMOR: {
				icon = 3;
				type = TYPE_ARMOR;
				name = "Sapphire Armor";
				description = "Armor forged for agile assassins.";
				def = 33;
				mdef = 28;
				aspd = 5;
				crit = 5;
				cost = 14400;
				visualName = "sprites/equips/armor/15.png";
			} break;
			case ID_GREEN_ARMOR: {
				icon = 3;
				type = TYPE_ARMOR;
				name = "Emerald Armor";
				description = "Armor forged for wise wizards.";
				def = 33;
				mdef = 39;
				cspd = 5;
				matk = 10;
				cost = 14400;
				visualName = "sprites/equips/armor/14.png";
			} break;
			case ID_WOLF_ARMOR: {
				icon = 3;
				type = TYPE_ARMOR;
				name = "Wolf Armor";
				description = "Light armor strewn with wolf pelt.";
				def = 16;
				mdef = 12;
				aspd = 5;
				cost = 1300;
				visualName = "sprites/equips/armor/13.png";
			} break;
			case ID_MAGE_CLOAK: {
				icon = 11;
				type = TYPE_ARMOR;
				name = "Spellcloak";
				description = "Powerful navy-colored casting armor.";
				matk = 4;
				mdef = 10;
				def = 8;
				cost = 1200;
				visualName = "sprites/equips/armor/8.png";
			} break;
			case ID_SILK_ROBE: {
				icon = 3;
				type = TYPE_ARMOR;
				name = "Silk Robe";
				description = "A ghostly white casting robe.";
				def = 18;
				mdef = 18;
				matk = 7;
				cost = 2000;
				visualName = "sprites/equips/armor/11.png";
			} break;
			case ID_LEATHER_VEST: {
				icon = 11;
				type = TYPE_ARMOR;
				name = "Scrap Leather";
				description = "Raggedy ocean-worn scrap armor.";
				def = 2;
				cost = 120;
				visualName = "sprites/equips/armor/1.png";
			} break;
			case ID_BATTLECOAT: {
				icon = 11;
				type = TYPE_ARMOR;
				name = "Battlecoat";
				description = "A dark cloak with a large collar.";
				def = 8;
				atk = 3;
				crit = 10;
				cost = 3500;
				visualName = "sprites/equips/armor/6.png";
			} break;
			case ID_IRON_ARMOR: {
				icon = 3;
				type = TYPE_ARMOR;
				name = "Iron Armor";
				description = "Heavy protective armor. Iron up!";
				def = 20;
				mdef = 20;
				atk = 2;
				cost = 8100;
				visualName = "sprites/equips/armor/10.png";
			} break;
			case ID_MAGE_COAT: {
				icon = 11;
				type = TYPE_ARMOR;
				name = "Mage Cape";
				description = "A large silk coat which aids in casting.";
				matk = 2;
				mdef = 5;
				def = 4;
				cost = 120;
				visualName = "sprites/equips/armor/3.png";
			} break;
			case ID_WOOL_COAT: {
				icon = 11;
				type = TYPE_ARMOR;
				name = "Wool Coat";
				description = "A heavy, warm cloak for casters.";
				matk = 6;
				mdef = 16;
				def = 16;
				cost = 7200;
				visualName = "sprites/equips/armor/9.png";
			} break;
			case ID_RED_ARMOR: {
				icon = 3;
				type = TYPE_ARMOR;
				name = "Ruby Armor";
				description = "Armor forged for mighty warriors.";
				def = 35;
				mdef = 28;
				cost = 14400;
				visualName = "sprites/equips/armor/16.png";
			} break;
			case ID_SWIFT_COAT: {
				icon = 11;
				type = TYPE_ARMOR;
				name = "Swift Coat";
				description = "Looks strangely familiar.";
				def = 4;
				atk = 2;
				crit = 5;
				cost = 150;
				visualName = "sprites/equips/armor/2.png";
			} break;
			case ID_PURGATORY_ARMOR: {
				icon = 3;
				type = TYPE_ARMOR;
				name = "Purgatory Armor";
				description = "A reward for reaching level 99. Enjoy!";
				def = 49;
				mdef = 49;
				aspd = 5;
				crit = 8;
				cost = 14400;
				visualName = "sprites/equips/armor/17.png";
			} break;
			case ID_SWIFTER_COAT: {
				icon = 11;
				type = TYPE_ARMOR;
				name = "Leather Vest";
				description = "Lightweight armor made of leather.";
				def = 7;
				mdef = 9;
				atk = 2;
				crit = 6;
				cost = 2050;
				visualName = "sprites/equips/armor/5.png";
			} break;
			case ID_BRONZE_ARMOR: {
				icon = 3;
				type = TYPE_ARMOR;
				name = "Bronze Armor";
				description = "Heavy armor from the Bronze Age.";
				def = 14;
				mdef = 10;
				cost = 2300;
				visualName = "sprites/equips/armor/7.png";
			} break;
			case ID_BIRTHDAY_SUIT: {
				icon = 11;
				type = TYPE_ARMOR;
				name = "Birthday Suit";
				description = "Go crazy and HIDE NOTHING BABY!";
				matk = 30;
				mdef = 30;
				atk = 30;
				def = 30;
				cost = 1;
				visualName = "sprites/equips/armor/4.png";
			} break;
			case ID_YETI_ARMOR: {
				icon = 3;
				type = TYPE_ARMOR;
				name = "Yeti Armor";
				description = "Armor crafted by mighty Yetis.";
				def = 25;
				mdef = 18;
				crit = 8;
				cost = 8400;
				visualName = "sprites/equips/armor/12.png";
			} break;
			case ID_MOON_STAFF: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Moon Staff";
				description = "Increased casting speed.";
				visualName = "sprites/equips/weapons/27.png";
				atk = 40;
				matk = 40;
				cspd = 20;
				cost = 10000;
			} break;
			case ID_SUN_STAFF: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Sun Staff";
				description = "Possesses radiant magical power.";
				visualName = "sprites/equips/weapons/26.png";
				atk = 40;
				matk = 43;
				cost = 10000;
			}  break;
			case ID_CLAW: {
				icon = 2;
				subtype = Subtype.DAGGER;
				type = TYPE_WEAPON;
				name = "Iron Claw";
				description = "A quick and dangerous killing tool.";
				visualName = "sprites/equips/weapons/28.png";
				atk = 35;
				aspd = 30;
				crit = 6;
				cost = 10000;
			} break;
			case ID_BIONIC_ARM: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Bionic Arm";
				description = "Feel the power!";
				matk = 53;
				atk = 40;
				visualName = "sprites/equips/weapons/30.png";
				cost = 7000;
			} break;
			case ID_EVIL_EYE: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Evil Eye";
				description = "A dark, powerful casting tool.";
				matk = 60;
				atk = 55;
				visualName = "sprites/equips/weapons/32.png";
				cost = 12000;
			} break;
			case ID_OUYA: {
				showHair = true;
				icon = 12;
				matk = 18;
				def = 20;
				atk = 12;
				aspd = 20;
				type = TYPE_HELM;
				name = "OUYA Hat";
				description = "Android-based console for your head.";
				cost = 2000;
				visualName = "sprites/equips/helmet/43.png";
			} break;
			case ID_FIRE_SPEAR: {
				icon = 2;
				type = TYPE_WEAPON;
				name = "Flametongue";
				description = "+30% stab damage.";
				visualName = "sprites/equips/weapons/29.png";
				atk = 40;
				stabBonus = 0.3f;
				def = 20;
				cost = 10000;
			} break;
			// Three ids share one case. A nested conditional picks the name, and all three share
			// the same description, icon and price.
			case ID_SPIDER_BROBOT_ESSENCE:
			case ID_YETI_ESSENCE:
			case ID_BEHOLDER_ESSENCE: {
				icon = 23;
				type = TYPE_RARE;
				name = (id == ID_SPIDER_BROBOT_ESSENCE ? "S. Brobot Essence" : (id == ID_YETI_ESSENCE ? "Yeti Essence" : "Beholder Essence"));
				description = "Looks like a piece of a robotic monster.";
				cost = 100;
			} break;
			// The explicit zeroing repeats the field defaults. Only the name, description and type
			// 0 mark the item as unknown.
			default: {
				atk = 0;
				matk = 0;
				def = 0;
				mdef = 0;
				speed = 0;
				jump = 0;
				kb = 0;
				crit = 0;
				icon = 0;
				type = 0;
				name = "null item";
				description = "null description";
			} break;
		}
		
		// Taken after the switch, so these hold the catalogue values. applyAttributes adds
		// attribute bonuses to them, and removeGems restores stats from them.
		this.baseAtk = atk;
		this.baseMatk = matk;
		this.baseDef = def;
		this.baseMdef = mdef;
		this.baseSpd = speed;
		this.baseJump = jump;
		this.baseKb = kb;
		this.baseCrit = crit;
		
		// Keeps the text without the stat line; updateDescription then appends the generated line.
		// For example, the Old Sword ends up as "It's your first weapon.\natk+10 matk+5 ".
		this.vanillaDescription = new String(description);
		updateDescription();
	}

	/* Parses the attribute string and applies its values to this item */
	public void applyAttributes() {
		// With no attributes nothing is parsed, the stats stay at their current values, and board
		// is not allocated.
		if (attributes == null || attributes.equals("")) {
			return;
		}
		// The map is rebuilt from the string on every call, so the string is the source of truth
		// and stale map entries cannot linger.
		createAttributeMap();
		if (attributeMap.containsKey("alt")) {
			// "alt" changes the look only: the sprite comes from the alt item, while the stats
			// stay this item's. An alt of 0 builds the blank item, whose sprite is the default
			// empty path.
			visualName = getVisualFilename(attributeMap.get("alt").intValue());
			if (type == TYPE_HELM) {
				// For helms, alt 0 forces the hair to show, because the blank look hides nothing.
				// Any other alt copies the alt item's showHair, so a hat borrows that item's hair
				// setting along with its sprite.
				if (attributeMap.get("alt").intValue() == 0) {
					showHair = true;
				} else {
					showHair = showHair(attributeMap.get("alt").shortValue());
				}
			} else if (type == TYPE_OTHER) {
				// Accessories take the alt item's draw-below flag instead, so borrowing the wings'
				// look also draws below the wearer.
				forceRenderBelow = getForcedBelow(attributeMap.get("alt").intValue());
			}
		}
		if (attributeMap.containsKey("cur")) {
			// Restores saved curse progress. Without this key, curseKills keeps whatever value it
			// already had.
			curseKills = attributeMap.get("cur").intValue();
		}
		if (attributeMap.containsKey("atk")) {
			// Stat keys add to the base, not to the current value. Reapplying "atk=3" to a sword
			// with base 27 gives 30 every time. The keys are atk, def, mdef, matk, jump, spd and
			// crit, and a stat whose key is absent keeps its current value.
			atk = baseAtk + attributeMap.get("atk").intValue();
		}
		if (attributeMap.containsKey("def")) {
			def = baseDef + attributeMap.get("def").intValue();
		}
		if (attributeMap.containsKey("mdef")) {
			mdef = baseMdef + attributeMap.get("mdef").intValue();
		}
		if (attributeMap.containsKey("matk")) {
			matk = baseMatk + attributeMap.get("matk").intValue();
		}
		if (attributeMap.containsKey("jump")) {
			jump = baseJump + attributeMap.get("jump").intValue();
		}
		if (attributeMap.containsKey("spd")) {
			speed = baseSpd + attributeMap.get("spd").intValue();
		}
		if (attributeMap.containsKey("crit")) {
			crit = baseCrit + attributeMap.get("crit").intValue();
		}
		if (attributeMap.containsKey("wnd")) {
			// Skill keys replace the rank outright instead of adding to the constructor's rank.
			// The int is cast to byte to fit skillRanks.
			skillRanks[SkillReference.WOUND] = (byte) attributeMap.get("wnd").intValue();
		}
		if (attributeMap.containsKey("reg")) {
			skillRanks[SkillReference.REGENERATE] = (byte) attributeMap.get("reg").intValue();
		}
		if (attributeMap.containsKey("thr")) {
			skillRanks[SkillReference.THROW] = (byte) attributeMap.get("thr").intValue();
		}
		if (attributeMap.containsKey("cyc")) {
			skillRanks[SkillReference.WHIRLWIND] = (byte) attributeMap.get("cyc").intValue();
		}
		if (attributeMap.containsKey("fir")) {
			skillRanks[SkillReference.FIREBALL] = (byte) attributeMap.get("fir").intValue();
		}
		if (attributeMap.containsKey("hea")) {
			skillRanks[SkillReference.HEAL] = (byte) attributeMap.get("hea").intValue();
		}
		if (attributeMap.containsKey("bol")) {
			skillRanks[SkillReference.BOLT] = (byte) attributeMap.get("bol").intValue();
		}
		if (attributeMap.containsKey("bar")) {
			skillRanks[SkillReference.BARRIER] = (byte) attributeMap.get("bar").intValue();
		}
		if (attributeMap.containsKey("w")) {
			// "w" and "h" override the gem size before the board is allocated, so the board
			// matches them.
			width = attributeMap.get("w").intValue();
		}
		if (attributeMap.containsKey("h")) {
			height = attributeMap.get("h").intValue();
		}
		// Board cells are stored row by row under numeric keys
		board = new int[width][height];
		// count numbers the cells row by row. With w=2 and h=2, keys "0" and "1" fill row j=0 at
		// i=0 and 1, and keys "2" and "3" fill row j=1; any absent key leaves its cell at 0.
		int count = 0;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				if (attributeMap.containsKey(Integer.toString(count))) {
					board[i][j] = attributeMap.get(Integer.toString(count)).intValue();
				} else {
					board[i][j] = 0;
				}
				count++;
			}
		}
		// After construction the description normally carries the stat line after a newline.
		// Restoring the vanilla text first keeps repeated calls from stacking stat lines.
		if (description.contains("\n")) {
			description = new String(vanillaDescription);
		}
		updateDescription();
	}

	/**
	 * Orders by type, then by id within a type; gems compare by compoundType instead, so two gems
	 * for the same item type compare equal regardless of id. A potion (type 1) sorts before any
	 * weapon (type 2), and a weapon gem before a helm gem.
	 */
	public int compareTo(Item i) {
		if (type == i.type) {
			if (type == TYPE_GEM) {
				return (this.compoundType - i.compoundType);
			}
			return (this.id - i.id);
		} else {
			return (this.type - i.type);
		}
	}

	/**
	 * Splits the attribute string on ';' and keeps each "key=value" part. The existing map object
	 * is cleared and reused rather than replaced.
	 */
	private void createAttributeMap() {
		String[] attributeList = attributes.split(";");
		if (attributeMap != null) {
			attributeMap.clear();
		} else {
			attributeMap = new ObjectMap<String, Integer>();
		}
		for (int i = 0; i < attributeList.length; i++) {
			// Parts without '=' are skipped. Parts with two '=' signs, or with nothing after the
			// sign, are skipped too, because split drops the trailing empty piece and leaves one
			// element. For example, "atk=3;cur;w=" yields only atk.
			if (attributeList[i].contains("=")) {
				String[] pair = attributeList[i].split("=");
				if (pair.length == 2) {
					key = pair[0];
					// Stray line breaks are stripped from the value before Integer.parseInt, which
					// throws NumberFormatException on any other non-integer text.
					value = pair[1].replace("\n", "").replace("\r", "");
					attributeMap.put(key, Integer.parseInt(value));
				}
			}
		}
	}
	
	/* Returns the second line of the description, or an empty string if there is none */
	public String getDescriptionBelow() {
		// Returns the second line of the description, usually the generated stat line. For an item
		// whose vanilla text has its own newline, like the rage potion, it returns the second
		// vanilla line. Lines after the second are ignored.
		if (description.contains("\n")) {
			String[] lines = description.split("\\n");
			if (lines.length > 1) {
				return lines[1];
			}
		}
		return "";
	}
	
	/* Increases the number of kills and returns true if the item's curse should be lifted */
	public boolean incrementCursedKills() {
		// Items with curseMaxKills 0 never count. A cursed item gains one kill per call: at 499 of
		// 500, the call raises the count to 500 and returns true, and later calls also return true
		// because the count keeps rising.
		if (curseMaxKills > 0) {
			curseKills++;
			// The count reaches the "cur" attribute only when a map already exists. That path also
			// reruns applyAttributes, which refreshes the kill counter in the description; without
			// a map, only the field changes.
			if (attributeMap != null) {
				this.setAttribute("cur", curseKills);
			}
			if (curseKills >= curseMaxKills) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True for weapons, armor, helms and other accessories. Consumables, gems, rare items and
	 * unknown items are not equippable.
	 */
	public boolean isEquippable() {
		if (type == Item.TYPE_ARMOR || type == Item.TYPE_WEAPON || type == Item.TYPE_HELM || type == Item.TYPE_OTHER) {
			return true;
		}
		return false;
	}
	
	/* Removes the gems from an item */
	public void removeGems() {
		// A fresh item of this id has the item's own skill ranks and looks, without attributes
		Item plain = new Item(id);
		// Copies skill ranks from a plain item of the same id, dropping ranks granted by skill
		// gems or skill attributes while keeping the item's own.
		if (skillRanks != null) {
			for (int i = 0; i < skillRanks.length; i++) {
				skillRanks[i] = plain.skillRanks[i];
			}
		}
		// Stats fall back to the base snapshot, discarding attribute bonuses. aspd and cspd are
		// untouched because attributes never change them.
		atk = baseAtk;
		matk = baseMatk;
		def = baseDef;
		mdef = baseMdef;
		speed = baseSpd;
		jump = baseJump;
		crit = baseCrit;
		// Look flags come from the plain item, undoing any alt override.
		visualName = plain.visualName;
		showHair = plain.showHair;
		forceRenderBelow = plain.forceRenderBelow;
		// Clearing the string drops every attribute, including alt, cur and the board cells.
		// Writing w and h back keeps the board size, so applyAttributes rebuilds an all-zero board
		// of the same dimensions.
		this.attributes = new String();
		this.setAttribute("w", width);
		this.setAttribute("h", height);
		applyAttributes();
		// applyAttributes has already rebuilt the description. Restoring and updating again still
		// leaves exactly one stat line.
		description = new String(vanillaDescription);
		updateDescription();
	}

	/**
	 * Sets one integer attribute and reapplies all of them. The map is rebuilt from the current
	 * string and the string is regenerated from the map, so malformed parts of the old string
	 * disappear and key order follows the map's iteration. For example, "w=2;h=1;" with
	 * setAttribute("cur", 3) gives the w and h entries followed by "cur=3;", and curseKills
	 * becomes 3.
	 */
	public void setAttribute(String key, int val) {
		createAttributeMap();
		boolean found = false;
		attributes = new String();
		// The loop runs over a copied key array, so removing and re-putting the matching key
		// inside it does not disturb the iteration.
		for (String k : attributeMap.keys().toArray()) {
			if (key.equals(k)) {
				attributeMap.remove(k);
				attributeMap.put(k, val);
				found = true;
			}
			attributes += (k + "=" + attributeMap.get(k) + ";");
		}
		// A new key is added to the map and appended after all existing entries.
		if (!found) {
			attributeMap.put(key, val);
			attributes += (key + "=" + attributeMap.get(key) + ";");
		}
		// Reapplying pushes the change into the stats, board, look and description right away.
		applyAttributes();
	}
	
	/**
	 * Returns a label for the subtype. The final branch is reached only when subtype is null.
	 */
	public String subTypeToString() {
		if (subtype == Subtype.AXE) {
			return "Axe";
		} else if (subtype == Subtype.DAGGER) {
			return "Dagger";
		} else if (subtype == Subtype.MACE) {
			return "Mace";
		} else if (subtype == Subtype.NONE) {
			return "None";
		} else if (subtype == Subtype.SPEAR) {
			return "Spear";
		} else if (subtype == Subtype.STAFF) {
			return "Staff";
		} else if (subtype == Subtype.SWORD) {
			return "Sword";
		} else if (subtype == Subtype.WAND) {
			return "Wand";
		} else {
			return "N/A";
		}
	}
	
	/**
	 * Returns a label for the type. Codes without a branch, including the unknown item's 0, give
	 * "N/A".
	 */
	public String typeToString() {
		if (type == TYPE_CONSUMABLE) {
			return "Consumable";
		} else if (type == TYPE_ARMOR) {
			return "Armor";
		} else if (type == TYPE_HELM) {
			return "Helm";
		} else if (type == TYPE_OTHER) {
			return "Other";
		} else if (type == TYPE_RARE) {
			return "Rare";
		} else if (type == TYPE_WEAPON) {
			return "Weapon";
		} else {
			return "N/A";
		}
	}
	
	/**
	 * Appends a generated line to description instead of rebuilding it. Callers reset description
	 * to vanillaDescription first, or the line would repeat.
	 */
	void updateDescription() {
		description += ("\n");
		// Values are taken in strStats order, and zero stats are omitted from the line.
		int[] stats = new int[] {atk, matk, def, mdef, speed, jump, kb, crit, aspd, cspd};
		for (int i = 0; i < stats.length; i++) {
			if (stats[i] > 0) {
				// Positive values get an explicit '+', while negatives carry their own sign, so
				// the hand-axe line reads "atk+13 aspd-20 ".
				description += (strStats[i] + "+" + stats[i] + " ");
			} else if (stats[i] < 0) {
				description += (strStats[i] + stats[i] + " ");
			}
		}
		// Skill ranks are listed only when SkillReference.names is loaded; until then the line
		// shows stats alone.
		if (skillRanks != null && SkillReference.names != null) {
			for (int i = 0; i < skillRanks.length; i++) {
				if (skillRanks[i] > 0) {
					description += (SkillReference.names[i] + "+" + skillRanks[i] + " ");
				}
			}
		}
		// Cursed items end with the kill counter. The cursed dagger as built reads "atk+17 crit+6
		// aspd+20  0/500", with two spaces before the counter.
		if (curseMaxKills > 0) {
			description += (" " + curseKills + "/" + curseMaxKills);
		}
	}
}
