/*
 * Wraps one MMAPI Player for a bundled audio resource: load builds and realizes it, play starts
 * it, and stop halts it and rewinds it to the start. Errors in play and stop are swallowed.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer{
	private Player player;
	private boolean looping = false;

	public void play(){
		try{
			player.start();
		}catch(Exception e){
		}
	}

	public void stop(){
		try{
			player.stop();
			player.setMediaTime(0);
		}catch(Exception e){
		}
	}

	public void load(String file,boolean loop){
		// The previous player is closed and dropped before gc, so its resources are freed before
		// the new one is created.
		if(player!=null){
			player.close();
		}
		player = null;
		Runtime.getRuntime().gc();
		InputStream is = null;
		try{
			String type=null;
			is = getClass().getResourceAsStream(file);
			// The MIME type follows the file extension; any other name leaves it null.
			if(file.endsWith("wav")){
				type="audio/x-wav";
			}else if(file.endsWith("mid")){
				type="audio/midi";
			}else if(file.endsWith("mmf")){
				type="audio/x-mmf";
			}

			player = Manager.createPlayer(is,type);
			looping=loop;
			if(looping){
				player.setLoopCount(-1);
			}else{
				player.setLoopCount(1);
			}
 			if(player!=null){
				player.realize();
				 VolumeControl volume
			            = (VolumeControl) player.getControl("VolumeControl");
				 if (volume != null) {
			            volume.setLevel(100);
			        }
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
