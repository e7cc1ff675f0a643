/*
 * Runs the title screen's vertical option list and records the confirmed choice in public flags.
 * The Stats option and its taller window appear only while data/stats.dat exists. The option count
 * is therefore three or four, and the file is checked again on each wrap and confirm.
 */
package net.obvaro.online.client.ui.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

import net.obvaro.online.client.Config;
import net.obvaro.online.client.InputHandler;

public class TitleMenu extends Menu {

	public boolean choseStart = false;
	public boolean choseOptions = false;
	public boolean choseStats = false;
	
	public TitleMenu(Texture background, Texture border, AssetManager assets) {
		super(background, border, assets, null, null, null);

		// With stats data the window holds four lines; otherwise it holds three in a shorter
		// window.
		if(Gdx.files.local("data/stats.dat").exists()) {
			addWindow(185,19,60,46);
			windows[curWindow-1].addText(193,65,70,70,"Play\nOptions\nStats\nQuit");
		} else {
			addWindow(185,30,60,35);
			windows[curWindow-1].addText(193,65,70,70,"Play\nOptions\nQuit");
		}
		
		

		cursorFacingRight[0] = true;
		selection[0] = 0;
		// Option rows are 11 units apart, so index 0 puts the cursor at y 55 and index 3 puts it
		// at y 22.
		cursorY[0] = 55 - 11*selection[0];
		cursorX[0] = 180;
	}
	
	public void update(InputHandler input, int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		
		for(int i=0;i<curWindow;i++) {
			windows[i].update(offsetX,offsetY);
		}
		
		if(active) {
			if(input.typed[6]) {
				input.typed[6] = false;
				move.play(Config.sfxVol);
				changeScreen = true;
				
				selection[depth]--;
				// Wrapping up from the first option lands on the last one: Quit at 2, or Quit at 3
				// when stats data exists.
				if(selection[depth]<0) {
					selection[depth] = 2;
					if(Gdx.files.local("data/stats.dat").exists()) selection[depth]=3;
				}
			}
			if(input.typed[7]) {
				input.typed[7] = false;
				move.play(Config.sfxVol);
				changeScreen = true;
				
				selection[depth]++;
				if(Gdx.files.local("data/stats.dat").exists() && selection[depth]>=4) {
					selection[depth] = 0;
				} else if(!Gdx.files.local("data/stats.dat").exists() && selection[depth]>=3) {
					selection[depth] = 0;
				}
			}
			
			if(input.typed[2]) {
				input.typed[2] = false;
				select.play(Config.sfxVol);
				switch(selection[0]) {
				case 0:
					choseStart = true;
					break;
				case 1:
					choseOptions = true;
					break;
				// Index 2 is Quit without stats data and Stats with it.
				case 2:
					if(!Gdx.files.local("data/stats.dat").exists())
						Gdx.app.exit();
					else choseStats = true;
					break;
				case 3: 
					Gdx.app.exit(); 
					break;
				}
			}
			
			cursorY[0] = 55 - 11*selection[0];
			cursorX[0] = 180;
		}
	}
}
