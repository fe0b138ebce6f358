package quaravan.FeelingGoodLW.village;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.widget.Toast;
import java.util.Date;

public class FeelingGoodLW1 extends WallpaperService {

    private final Handler mHandler = new Handler(); //**** Handler para los 'Postponed'
    private AudioManager audioManager;
    
	MediaPlayer mpSonidoCuarto = new MediaPlayer();
	MediaPlayer mpSonidoHora = new MediaPlayer();
	MediaPlayer mpSonidoGlobo = new MediaPlayer();
	
    private int soundEfectSETTINGS = 0;  
    private int RingModeReceiver = 0;
    private Date dt = new Date(); 
    
    /** gestion de las campanadas **/
    private int campanadasHoras = 0;
    private int campanadasCuartos = 0;
    private boolean campanadasProgramadas = false;

    /***********************
	 * ====== ENGINE ======
	 ***********************/
	class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		private boolean mVisible;

		private void pantallaSettings(){
			try{
					Intent settingsbd = new Intent(getBaseContext(),ShowSettings.class);
					// Required when starting an activity from a non-activity context.
					settingsbd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					getBaseContext().startActivity(settingsbd);
			}catch(Exception e){
					Toast.makeText(FeelingGoodLW1.this, "It was not possible to show settings",Toast.LENGTH_SHORT).show();   
			}
		}  
		private void pantallaDialog(){
			try{
					Intent settingsdl = new Intent(getBaseContext(),ShowDialog.class);
					settingsdl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					getBaseContext().startActivity(settingsdl);
			}catch(Exception e){
			}
		}  
		
		private final Runnable mtestRingertoneMode = new Runnable() {
			public void run() {
				testRingertoneMode();
			}
		};
		private final Runnable mAvisoCampanadas = new Runnable() {
			public void run() {
				campanadas();
			}
		};
		private final Runnable mMartilloCampana = new Runnable() {
			public void run() {
				martilloCampana();
			}
		};
		
		//---------------------------------------------------------------------
		//Gestiona el repique de campanadas de manera no intrusiva con el sleep
		//---------------------------------------------------------------------
		public void martilloCampana(){
			  // Dropping any queued stroke keeps only one chain running.
			  mHandler.removeCallbacks(mMartilloCampana); 
				    
				    // While visible, the ringer mode comes from the last value stored, not a fresh
				    // read.
				    if(!mVisible){
			    		//------------------------
			    		//TEST DE MODO DE SONIDO
				        //------------------------
			    		RingModeReceiver = audioManager.getRingerMode();
			    	}
			  
		    // Any other ringer mode, or a setting of 10 or more, clears the pending strokes so the
		    // chain stops.
		    if(RingModeReceiver == AudioManager.RINGER_MODE_NORMAL && soundEfectSETTINGS < 10){	
				if(!(campanadasCuartos ==0 && campanadasHoras ==0)){
					  // Quarters ring first, 2.5 s apart, then hours, 3 s apart: 15:00 gives 4
					  // quarter strokes, then 3 hour strokes.
					  if(campanadasCuartos > 0){	
						  try{
							  mpSonidoCuarto.start();
						  }catch(Exception e){
							  // A failed start, including on a null player after sonidoOff,
							  // recreates the players; this stroke is still counted.
							  sonidoOn();
						  }
						  campanadasCuartos -= 1;
						  //Timer  
						  mHandler.postDelayed(mMartilloCampana, 2500);  
					  }else{
						  try{
							  mpSonidoHora.start();
						  }catch(Exception e){
							  sonidoOn();
						  }
						  campanadasHoras -= 1;
						  //Timer  
						  mHandler.postDelayed(mMartilloCampana, 3000);  
					  }
				}
		    }else{
  	    		campanadasHoras = 0;
  	    		campanadasCuartos = 0;		    	
		    }
		}
		//----------------------------------------------------
		//Gestiona lanzar una avisada de campanadas 'Postponed'
		//----------------------------------------------------
		public void campanadas(){
			  dt = new Date();
			  // The first call only schedules, so nothing rings at startup.
			  if(campanadasProgramadas){
				  // Chimes start only when this runs exactly at second 0 of a quarter; any other
				  // second just reschedules.
				  if(dt.getSeconds()==0){
					  // A sequence still ringing is never restarted or overlapped.
					  if(campanadasCuartos ==0 && campanadasHoras ==0){
						  campanadasHoras = 0;
						  switch(dt.getMinutes()){
							  case 0:
							  	  campanadasCuartos = 4;
							  	  // 12-hour strokes: 13h gives 1, 12h stays 12, and 0h becomes 12
							  	  // below.
							  	  if(dt.getHours()>12){
							  		  campanadasHoras = dt.getHours()-12;
							  	  }else{
							  		  campanadasHoras = dt.getHours();
							  	  }
							  	  if(campanadasHoras==0)campanadasHoras = 12;
								  martilloCampana();
								  break;
							  case 15:
							  	  campanadasCuartos = 1;
								  martilloCampana();
								  break;
							  case 30:
							  	  campanadasCuartos = 2;
								  martilloCampana();
								  break;
							  case 45:
							  	  campanadasCuartos = 3;
								  martilloCampana();
								  break;
						  }
 
					  }
				  } 
			  } 
			  
			  // Removing first keeps a single pending check. The delay lands on the next quarter
			  // hour: at 10:07:20 it is ((15 - 7) * 60 - 20) s = 460 s, firing at 10:15:00.
			  mHandler.removeCallbacks(mAvisoCampanadas);
			  campanadasProgramadas = true;
			  //Timer
			  mHandler.postDelayed(mAvisoCampanadas,1000*((15-dt.getMinutes()%15)*60-dt.getSeconds()));
		} 
		
		//-----------------------------------------
  		//Gestion de Recepcion de cambio en RINGER
		//-----------------------------------------
		public void testRingertoneMode() {
			// Remove before post so only one one-second poll is pending.
			mHandler.removeCallbacks(mtestRingertoneMode);
		    // Reprogramación del siguiente tick
		    mHandler.postDelayed(mtestRingertoneMode, 1000);   
		    
    		RingModeReceiver = audioManager.getRingerMode();
		}
		
		//Arranca los sonidos
		public void sonidoOn(){
			try{
		    	 mpSonidoCuarto = MediaPlayer.create(FeelingGoodLW1.this, R.raw.cuarto);
		    	 mpSonidoHora = MediaPlayer.create(FeelingGoodLW1.this, R.raw.hora);
		    	 mpSonidoGlobo = MediaPlayer.create(FeelingGoodLW1.this, R.raw.ballon);
		    	 
		    	 mpSonidoCuarto.setLooping(false); // No colocar nunca a true si va a usar Timer: el sonidoOFF no para el repetitivo!!!!
		    	 mpSonidoHora.setLooping(false); // No colocar nunca a true si va a usar Timer: el sonidoOFF no para el repetitivo!!!!
		    	 mpSonidoGlobo.setLooping(false); // No colocar nunca a true si va a usar Timer: el sonidoOFF no para el repetitivo!!!!
		    }catch(Exception e2){
		    			    
		    }
		}
		//Para los sonidos
		public void sonidoOff(){
			try{		
				mpSonidoCuarto.stop();
				mpSonidoHora.stop();
				mpSonidoGlobo.stop();
			}catch(Exception ex){
			}
				try{		
					mpSonidoCuarto.release();
					mpSonidoHora.release();
					mpSonidoGlobo.release();
				}catch(Exception ex){
				}

			mpSonidoCuarto = null;
			mpSonidoHora = null;
			mpSonidoGlobo = null;
			
			// Zeroed counters end any running chain at its next stroke.
			campanadasCuartos = 0;
			campanadasHoras = 0;		
		}

		
	}	

}
