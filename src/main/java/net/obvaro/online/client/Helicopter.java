/*
 * A helicopter sprite that follows its owning player at a fixed offset, with a two-frame
 * animation. Call update before render each frame, so that render uses the current position and
 * frame.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class Helicopter 
{
	public Rectangle bounds;
	public Player owner;
	private Texture heli;
	private TextureRegion heliRegion;
	/**
	 * Cycles 0 to 7, so timer / FRAME_DURATION picks frame 0 or 1. For example, timer 5 gives 5/4
	 * = 1, which is source x 90.
	 */
	private int timer = 0;
	
	public static final int FRAME_DURATION = 4;
	public static final int REGION_WIDTH = 90;
	public static final int REGION_HEIGHT = 66;
	public static final int BOUNDS_X_OFFSET = -25;
	public static final int BOUNDS_Y_OFFSET = -10;
	
	public Helicopter(AssetManager assets, Player parent)
	{
		this.bounds = new Rectangle();
		this.bounds.width = REGION_WIDTH;
		this.bounds.height = REGION_HEIGHT;
		this.bounds.x = parent.bounds.x + BOUNDS_X_OFFSET;
		this.bounds.y = parent.bounds.y + BOUNDS_Y_OFFSET;
		this.owner = parent;
		
		this.heli = assets.get("sprites/helicopter.png", Texture.class);
		this.heliRegion = new TextureRegion(heli, 0, 0, REGION_WIDTH, REGION_HEIGHT);
	}
	
	public void update()
	{
		// Repositioned from the owner each update, since bounds are copied, not linked.
		this.bounds.x = this.owner.bounds.x + BOUNDS_X_OFFSET;
		this.bounds.y = this.owner.bounds.y + BOUNDS_Y_OFFSET;
		
		timer++;
		if(timer > 7) timer = 0;
		
		// When moveCommand[1] is set, the second sprite row (y 66) is used; otherwise the first
		// row is used.
		if(this.owner.moveCommand[1])
		{
			this.heliRegion.setRegion(REGION_WIDTH * (timer / FRAME_DURATION), REGION_HEIGHT, REGION_WIDTH, REGION_HEIGHT);
		}
		else
		{
			this.heliRegion.setRegion(REGION_WIDTH * (timer / FRAME_DURATION), 0, REGION_WIDTH, REGION_HEIGHT);
		}
	}
	
	public void render(SpriteBatch batch)
	{
		batch.draw(heliRegion, bounds.x, bounds.y);
	}
}
