/*
 * Holds a fixed pool of 30 Damage objects made up front and reuses them in rotation: each start
 * fills the slot at index and advances it, wrapping 29 back to 0, so the 31st call overwrites the
 * first. update and render pass through to every slot.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DamageList {
	public static String ref;
	
	public Damage[] damages;
	public int index = 0;
	
	public final int MAX_ELEMS = 30;
	
	public DamageList(AssetManager assets, Player p) {
		damages = new Damage[MAX_ELEMS];
		for (int i = 0; i < damages.length; i++) {
			damages[i] = new Damage(assets, p);
		}
	}
	
	public void clear() {
		for (int i = 0; i < damages.length; i++) {
			damages[i].visible = false;
		}
	}
	
	public void render(SpriteBatch batcher) {
		for (int i = 0; i < damages.length; i++) {
			damages[i].render(batcher);
		}
	}
	
	public void start(int damage, float x, float y, boolean facingLeft, int type) {
		damages[index].start(damage, x, y + 10.0F, facingLeft, type);
		index = (index + 1) % MAX_ELEMS;
	}
	
	/**
	 * The typeDamage argument is overwritten: crits get 4 if physical or 6 if not, and non-crits
	 * get 0 or 5.
	 */
	public void start(int damage, float x, float y, boolean facingLeft, int typeDamage, boolean isCrit, boolean isPhysical) {
		
		if (isCrit) {
			typeDamage = isPhysical ? 4 : 6;
		}
		else {
			if (isPhysical) {
				typeDamage = 0;
			}
			else {
				typeDamage = 5;
			}
		}
		
		damages[index].start(damage, x, y + 10.0F, facingLeft, typeDamage);
		index = (index + 1) % MAX_ELEMS;
	}
	
	public void update() {
		for (int i = 0; i < damages.length; i++) {
			damages[i].update();
		}
	}
}
