/*
 * Runs the MIDlet lifecycle around a single GameCanvas: the constructor builds it and fetches the
 * Display, startApp shows and starts it, and destroyApp tears down its timers, screens, menus,
 * sounds and state before notifying the platform. exitApp routes shutdown through destroyApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Powerinlinex extends MIDlet {
	private GameCanvas canvas;
	private Display display;
	private boolean firstStart=true;
	
	public Powerinlinex(){
		canvas=new GameCanvas(this);
		display=Display.getDisplay(this);
	}
	public void startApp(){
		// Only the first start makes the canvas current and starts it with true; later resumes
		// after a pause call start with false.
		if(firstStart){
			canvas.start(true);
			display.setCurrent(canvas);
			firstStart=false;
		}else{
			canvas.start(false);
		}
		canvas.repaint();
	}

	public void pauseApp(){
	}

	public void destroyApp(boolean unconditional){
		display=null;
		// The timer and repaint task are cancelled first, so scheduled work stops before the
		// objects it draws are released.
		if(canvas.timer!=null){
			canvas.timer.cancel();
			canvas.timer=null;
		}
		if(canvas.repaintTask!=null){
			canvas.repaintTask.cancel();
			canvas.repaintTask=null;
		}
		if(canvas.titleMenu!=null){
			canvas.titleMenu.releaseImages();
			canvas.titleMenu=null;
		}
		if(canvas.selectMenu!=null){
			canvas.selectMenu.release();
			canvas.selectMenu=null;
		}
		if(canvas.gameScreen!=null){
			canvas.gameScreen.dispose();
			canvas.gameScreen=null;
		}
		if(canvas.state!=null){
			// Kind 1 plays introSound and kind 2 plays mainSound. Only that one is stopped, and
			// only when musicOn is set. This must run before the sound fields are cleared below.
			switch(canvas.state.stage){
				case 1:
					if (canvas.state.musicOn == true && canvas.introSound != null) {
						canvas.introSound.stop();
					}
					break;
				case 2:
					if (canvas.state.musicOn == true && canvas.mainSound != null) {
						canvas.mainSound.stop();
					}
					break;
			}
		}
		if(canvas.introSound!=null)canvas.introSound= null;
		if(canvas.mainSound!=null)canvas.mainSound=null;
		if(canvas.stage1Sound!=null)canvas.stage1Sound=null;
		if(canvas.stage2Sound!=null)canvas.stage2Sound=null;
		if(canvas.stage3Sound!=null)canvas.stage3Sound=null;
		if(canvas.goSound!=null)canvas.goSound=null;
		if(canvas.finishSound!=null)canvas.finishSound=null;
	
		// Player tables are released only after the music step above, which still reads
		// state.stage.
		if(canvas.state!=null){
			canvas.state.player.releaseTables();
			canvas.state=null;
		}
		if(canvas.sceneLoader!=null){
			canvas.sceneLoader= null;
		}
		if(canvas.loadingScreen!=null){
			canvas.loadingScreen.release();
			canvas.loadingScreen=null;
		}
		if(canvas.texts!=null){
			canvas.texts.clearStrings();
			canvas.texts=null;
		}
		// Dropping the canvas before the gc request lets its released objects be reclaimed.
		canvas=null;
		System.gc();
		notifyDestroyed();
	}

	public void exitApp(){
		destroyApp(false);
		notifyDestroyed();
	}
}
