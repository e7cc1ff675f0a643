/*
 * Manages a list of falling platform hazards placed on a tile grid, running their fall, landing,
 * hiding and respawn in either server or client mode. On the server, serverUpdate runs the shared
 * per-hazard step and periodically marks a hazard as fallen when a box around a player on the same
 * map overlaps it. It then queues a drop packet with that hazard's list index to every player on
 * that map. On the client, drop takes that index, clientUpdate moves fallen hazards, and render
 * draws the visible ones with one shared texture region.
 */
package net.obvaro.online.client;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import net.obvaro.online.client.screens.Field;
import net.obvaro.online.common.Packet;

public class HazardManager 
{
	private static float TIME_TO_UPDATE = 0.5f;
	private float updateCounter = 0;
	private Array<Hazard> hazards;
	private boolean removeOnTouch = false;
	private Texture texture;
	private TextureRegion region;
	private boolean serverMode;
	private Field field;
	private Packet.Packet22DropHazard pack;
	public boolean stubborn = false;
	
	public HazardManager(boolean serverMode, String name, Field field)
	{
		this.serverMode = serverMode;
		this.hazards = new Array<Hazard>();
		
		if(!serverMode && field != null)
		{
			this.texture = field.assets.get("sprites/platform.png", Texture.class);
			// The source x is 48 and the row is chosen by name: y 16 for "fact" names, else 0. The
			// 9x16 size matches the hazard bounds built in add.
			this.region = new TextureRegion(texture, 48, name.contains("fact") ? 16 : 0, 9, 16);
		}
		
		this.removeOnTouch = name.contains("fact");
		this.field = field;
	}
	
	public void add(int x, int y)
	{
		Hazard h;
		
		if(this.serverMode)
		{
			// Tile coordinates become pixels, shifted 4 pixels right.
			h = new Hazard(x*Config.TILE_WIDTH+4, y*Config.TILE_WIDTH, 9, 16);
		}
		else
		{
			h = new Hazard("sprites/platform.png", x*Config.TILE_WIDTH+4, y*Config.TILE_WIDTH, 9, 16, this.field);
		}
		
		if(removeOnTouch && field != null)
		{
			h.shoot = field.assets.get("sounds/shoot_flame.wav");
		}
		
		h.visible = true;
		this.hazards.add(h);
	}
	
	public void clientUpdate(Map map)
	{
		for(Hazard h : hazards)
		{
			updateChild(h, map);
		}
	}
	
	public void render(SpriteBatch batch)
	{
		for(Hazard h : hazards)
		{
			if(h.visible)
			{
				batch.draw(this.region, h.bounds.x, h.bounds.y);
			}		
		}
	}
	
	private void updateChild(Hazard h, Map map)
	{
		if(stubborn)
		{
			h.visible = false;
		}
		
		// Platform has fallen 
		if(h.fallen)
		{
			h.visible = true;
			
			// Landed on solid ground
			if(map.getTileAtPoint(h.bounds.x+h.bounds.width, h.bounds.y-1) != 0)
			{
				// A nonzero yVel means this is the first frame of contact, so the landing sound
				// and effect play only once.
				if(h.yVel != 0)
				{
					if(!serverMode)
					{
						if(!this.removeOnTouch)
						{
							GlobalSounds.play(this.serverMode, h.bounds, this.field.player.bounds, h.landSound);
						}
						this.field.lands.start(h.bounds.x-11, h.bounds.y-9, false);
					}
					h.yVel = 0;					
				}
				
				// Counts in 1/60 s steps. The hazard hides after 3 s, or at once for
				// removeOnTouch, and returns to its start after 6 s.
				h.timer += 0.0166666f;
				
				if(h.timer > 3 || removeOnTouch)
				{				
					h.visible = false;
					
					if(h.timer > 6)
					{											
						h.fallen = false;
						// A stubborn manager respawns hazards hidden.
						h.visible = !stubborn;
						h.bounds.x = h.initialX;
						h.bounds.y = h.initialY;
						h.timer = 0;
					}
				}
			}
			else
			{
				h.update(map);
			}
		}
	}
	
	public void serverUpdate(Array<Player> players, Map map, String mapName)
	{
		Rectangle b = new Rectangle();
		b.width = 70;
		b.height = 100;
		// The hazard's position in the list, a byte to match drop's parameter.
		byte index = 0;
		
		if(stubborn)
		{
			// Stubborn shrinks the trigger box to a point at the player's bottom-centre.
			b.width = b.height = 0;
		}
		
		for(Hazard h : this.hazards)
		{
			updateChild(h, map);
			
			// Advances once per hazard, not once per call, so the check runs for whichever hazard
			// is in the loop when the counter passes 0.5.
			updateCounter += 0.016666f;
			
			if(updateCounter > TIME_TO_UPDATE)
			{
				pack = null;
				
				for(Player p : players)
				{			
					// The box is centred on the player horizontally and rises 100 pixels from the
					// player's feet.
					b.x = p.bounds.x+p.bounds.width/2-b.width/2;
					b.y = p.bounds.y;
					
					if(p.currentMap.equals(mapName))
					{
						if(!h.fallen && h.visible)
						{
							if(h.bounds.overlaps(b))
							{
								pack = new Packet.Packet22DropHazard();
								pack.index = index;
								h.fallen = true;
							}
						}
					}
				}
				
				if(pack != null)
				{
					for(Player p : players)
					{
						if(p.currentMap.equals(mapName))
						{
							p.hazardQueue.add(pack);
						}
					}
				}
				
				updateCounter = 0;
			}
			
			index++;
		}
	}
	
	public void drop(byte i)
	{
		// Out-of-range indices from packets are ignored.
		if(i < 0 || i >= this.hazards.size)
		{
			return;
		}
		
		if(!this.hazards.get(i).fallen)
		{
			this.hazards.get(i).fallen = true;
			
			// Only "fact" hazards get a shoot sound in add.
			if(this.hazards.get(i).shoot != null)
			{
				this.hazards.get(i).shoot.play(Config.sfxVol);
			}
		}
	}
	
	public int getSize()
	{
		if(this.hazards != null)
		{
			return this.hazards.size;
		}
		
		return 0;
	}
	
	public Rectangle getBounds(int i)
	{
		if(i < 0 || i >= this.hazards.size)
		{
			return null;
		}
		
		return this.hazards.get(i).bounds;
	}
	
	public boolean isActive(int i)
	{
		if(i < 0 || i >= this.hazards.size)
		{
			return false;
		}
		
		// Active means currently moving downward.
		if(this.hazards.get(i).yVel < 0)
		{
			return true;
		}
		
		return false;
	}
	
	public Hazard get(int i)
	{
		if(i < 0 || i >= this.hazards.size)
		{
			return null;
		}
		
		return this.hazards.get(i);
	}
	
	public boolean visible(int i)
	{
		if(i < 0 || i >= this.hazards.size)
		{
			return false;
		}
		
		return this.hazards.get(i).visible;
	}
}
