package net.obvaro.online.client;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

/**
 * What killed monsters leave on the ground: money, gem shards or items, in a ring of 80 slots.
 * A drop falls to the ground and stays a minute.
 */
public class DropManager {
	public static final int MAX_DROPS = 80;
	public static final float LIFETIME = 60f;
	/** particleID of money and of shards; any other id is the icon of an item */
	public static final int MONEY = 0, SHARDS = 50;
	public static final int ICON_SIZE = 16;
	
	public Drop[] dropList = new Drop[MAX_DROPS];
	public Sound drop, pickup;
	private int index = 0;
	private TextureRegion moneyRegion, shardRegion;
	private Texture icons;
	
	public class Drop {
		public boolean visible = false;
		public float timeOnGround = 0;
		public Rectangle bounds = new Rectangle(-100, -100, 8, 8);
		public int particleID;
		/** An item another player threw, which the server grants to the first to pick it up */
		public boolean isNetworked = false;
		public Item droppedItem;
		public int amount;
		private float xVel, yVel;
		
		public void remove() {
			visible = false;
			bounds.x = -100;
			bounds.y = -100;
		}
	}
	
	public DropManager(AssetManager assets) {
		for (int i = 0; i < MAX_DROPS; i++) dropList[i] = new Drop();
		if (assets != null) {
			drop = assets.get("sounds/drop.wav", Sound.class);
			pickup = assets.get("sounds/pickup.wav", Sound.class);
			Texture sheet = assets.get("sprites/drops.png", Texture.class);
			moneyRegion = new TextureRegion(sheet, 0, 0, 8, 8);
			shardRegion = new TextureRegion(sheet, 8, 0, 8, 8);
			icons = assets.get("sprites/items.png", Texture.class);
		}
	}
	
	public void add(Monster m, Item item, Player p, boolean money) {
		add(m, item, p, money, 0f);
	}
	
	/**
	 * Drops money, shards (no item) or a copy of item at monster m; bonus raises the amount of
	 * money and shards by that share. Looted equips get 1 to 3 gem slots each way.
	 */
	public void add(Monster m, Item item, Player p, boolean money, float bonus) {
		Drop d = dropList[index];
		index = (index + 1) % MAX_DROPS;
		d.droppedItem = null;
		if (money) {
			d.particleID = MONEY;
			d.amount = Math.max(1, (int) (m.money * MathUtils.random(0.5f, 1.5f) * (1 + bonus)));
		} else if (item == null) {
			d.particleID = SHARDS;
			d.amount = Math.max(1, (int) (m.shards * (1 + bonus)));
		} else {
			d.droppedItem = new Item(item);
			if (d.droppedItem.isEquippable()) {
				d.droppedItem.setAttribute("w", MathUtils.random(1, 3));
				d.droppedItem.setAttribute("h", MathUtils.random(1, 3));
			}
			d.particleID = d.droppedItem.icon;
			d.amount = 1;
		}
		d.bounds.width = d.droppedItem != null ? ICON_SIZE : 8;
		launch(d, m.bounds.x + m.bounds.width / 2f - d.bounds.width / 2f, m.bounds.y + m.bounds.height / 2f);
	}
	
	/** Drops item, which another player threw, at (x, y) */
	public void addThrown(Item item, float x, float y) {
		Drop d = dropList[index];
		index = (index + 1) % MAX_DROPS;
		d.droppedItem = item;
		d.particleID = item.icon;
		d.amount = 1;
		d.bounds.width = ICON_SIZE;
		launch(d, x, y);
		d.isNetworked = true;
	}
	
	private void launch(Drop d, float x, float y) {
		d.bounds.height = d.bounds.width;
		d.bounds.x = x;
		d.bounds.y = y;
		d.xVel = MathUtils.random(-1.5f, 1.5f);
		d.yVel = MathUtils.random(2f, 4f);
		d.timeOnGround = 0;
		d.visible = true;
		d.isNetworked = false;
	}
	
	/** Puts drop i into the inventory */
	public void collect(int i, ItemManager inventory) {
		Drop d = dropList[i];
		if (!d.visible) return;
		if (d.droppedItem != null) {
			inventory.addItem(d.droppedItem);
			if (Config.notifItem) NotificationList.add("You picked up " + Item.getNameWithArticle(d.droppedItem.id) + ".", (byte) 2);
		} else if (d.particleID == MONEY) {
			inventory.money += d.amount;
			Statistics.add(Statistics.moneyLooted, d.amount);
			if (Config.notifMoney) NotificationList.add("+" + d.amount + " flips");
		} else {
			inventory.shards += d.amount;
			Statistics.add(Statistics.shardsAcquired, d.amount);
		}
		if (pickup != null) pickup.play(Config.sfxVol);
		d.remove();
	}
	
	public void update(Map map) {
		for (Drop d : dropList) {
			if (!d.visible) continue;
			d.timeOnGround += MonsterSpawner.timestep();
			if (d.timeOnGround > LIFETIME) {
				d.remove();
				continue;
			}
			if (map.getTileAtPoint(d.bounds.x + d.bounds.width / 2f, d.bounds.y - 1) != 0 && d.yVel <= 0) {
				d.yVel = 0;
				d.xVel = 0;
				continue;
			}
			d.yVel = Math.max(d.yVel - 0.2f, -6f);
			d.bounds.x += d.xVel;
			d.bounds.y += d.yVel;
			if (map.getTileAtPoint(d.bounds.x + d.bounds.width / 2f, d.bounds.y) != 0 && d.yVel < 0) {
				d.bounds.y = ((int) (d.bounds.y / Config.TILE_WIDTH) + 1) * Config.TILE_WIDTH;
			}
			if (d.bounds.y < -100) d.remove();
		}
	}
	
	public void render(SpriteBatch batch) {
		for (Drop d : dropList) {
			if (!d.visible) continue;
			if (d.droppedItem != null) {
				batch.draw(icons, d.bounds.x, d.bounds.y, ICON_SIZE, ICON_SIZE, d.particleID * ICON_SIZE, 0, ICON_SIZE, ICON_SIZE, false, false);
			} else {
				batch.draw(d.particleID == MONEY ? moneyRegion : shardRegion, d.bounds.x, d.bounds.y);
			}
		}
	}
}
