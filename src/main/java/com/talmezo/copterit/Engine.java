/*
 * libgdx application listener that loads assets and creates the Game in create. It then forwards
 * each render call to the Game until exit has been called. The other lifecycle callbacks do
 * nothing.
 */
package com.talmezo.copterit;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;

/* A wrapper around the Game class.
 */

public class Engine implements ApplicationListener {
	private Context mContext;
	private Game game;
	private CopterItAndroid master;
	private boolean exiting;
	
	public Engine(CopterItAndroid master) {
		this.master = master;
	}
	
	@Override
	public void create() {
		Assets.load(this);

		exiting = false;
		game = new Game(this);
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void render() {
		// exit disposes the game, so render must stop calling into it from then on.
		if(exiting == false) { //Avoid crashing
			game.render();
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void pause() {

	}

	@Override
	public void dispose() {
		
	}
	
	public CopterItAndroid getMaster() {
		return master;
	}

	public void exit() {
		exiting = true;
		game.dispose();
		if(master != null) { 
			master.exit();	
		} else {
			System.exit(0);
		}
	}
}
