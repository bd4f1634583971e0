/*
 * Plays one of six bundled sounds and can set the chosen sound as the device's default ringtone,
 * notification or alarm sound. Six radio buttons pick a sound, with at most one checked at a time,
 * and a checkbox picks looped or single play. Play releases any old players, creates six new
 * MediaPlayers and starts only the chosen one; Stop or the end of a single play calls
 * resetPlaybackState to return the screen to idle. The ringtone button is enabled only while a
 * sound plays and leads to applyRingtone. That method checks free space, then copies the raw file
 * out through extractSoundFile and copyRawResource, then adds the file to MediaStore in
 * registerRingtone. The player fields, repeatEnabled and the dialog fields are shared between
 * these handlers.
 */
package com.ixtavio.junglefowl;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

	private Button playButton, stopButton;
	/**
	 * Player N plays rawSoundIds[N-1]; each field is null whenever no prepared player exists, and
	 * every release path checks for null.
	 */
	private MediaPlayer player1,player2,player3,player4,player5,player6;
	/**
	 * Stays null until setupVolumeControl finds it, so resetPlaybackState and the play handler
	 * need onCreate to have run first.
	 */
	private SeekBar volumeSeekBar = null;
	private AudioManager audioManager = null;
	//****** Ring tone
	private Button ringtoneButton;
	/**
	 * Both are rebuilt on each ringtone button click; the list and close listeners dismiss
	 * whichever dialog the field holds at that moment.
	 */
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private ListView listView;
	/**
	 * Held so the ringtone click listener can get a LayoutInflater without referring to the outer
	 * activity.
	 */
	private Context appContext;
	
	//****** image
	private ImageView volumeImage;
	
	//***** radiobox
	private RadioButton nok1Radio,nok2Radio,nok3Radio,nok4Radio,nok5Radio,nok6Radio;
	/**
	 * The checkbox is disabled while a sound plays, so repeatEnabled can only change while the
	 * screen is idle.
	 */
	private CheckBox repeatCheckBox;
	
	//**** การทำซ้ำ
	private Boolean repeatEnabled = false;
	
	/**
	 * Parallel to soundFileNames: index 0 to 5 matches radio nok1 to nok6, as used by
	 * applyRingtone, extractSoundFile and registerRingtone.
	 */
	int[] rawSoundIds = {
        R.raw.kaipa_1,R.raw.kaipa_2,R.raw.kaipa_3,R.raw.kaipa_4,R.raw.kaipa_5,R.raw.kaipa_6
    };
    
	String[] soundFileNames = {
        "kaipa_1.mp3","kaipa_2.mp3","kaipa_3.mp3","kaipa_4.mp3","kaipa_5.mp3","kaipa_6.mp3"
    };
	@Override
	public void onBackPressed() {
	    // One listener serves both buttons; the switch handles only BUTTON_POSITIVE, so "no" just
	    // closes the dialog and leaves playback running.
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:
	            	//*** เมื่อยืนยันให้ปิดทำงาน
	            	MainActivity.this.finish();
	            	// finish() does not return early, so these releases still run in this
	            	// callback; onDestroy later finds the fields null and skips them.
	            	if (player1 != null) {
						player1.stop();
						player1.release();
						player1 = null;
					}
					if (player2 != null) {
						player2.stop();
						player2.release();
						player2 = null;
					}
					if (player3 != null) {
						player3.stop();
						player3.release();
						player3 = null;
					}
					if (player4 != null) {
						player4.stop();
						player4.release();
						player4 = null;
					}
					if (player5 != null) {
						player5.stop();
						player5.release();
						player5 = null;
					}
					if (player6 != null) {
						player6.stop();
						player6.release();
						player6 = null;
					}
	                break;
	            }
	        }
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(R.string.confirm_exit_message).setPositiveButton(R.string.confirm_exit_yes, dialogClickListener)
	        .setNegativeButton(R.string.confirm_exit_no, dialogClickListener).show();
	}
	
	/**
	 * Covers ways of leaving other than the back dialog, such as a rotation, so no MediaPlayer is
	 * left playing once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		//**** ปิดหน้าจอด้วยทางอื่น (เช่น หมุนจอ) ก็เคลียร์เพลเออร์
		releaseAllPlayers();
		super.onDestroy();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Makes the hardware volume keys change the music stream, the same stream the seekbar
		// controls and MediaPlayer plays on by default.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_main);
		
		// ***** Source Show Locaition for AdMob ****//
		Location myLocation = new Location("AdMobProvider");
		// A fixed location, not the device's own, is attached to every ad request.
		myLocation.setLatitude(13.543296);
		myLocation.setLongitude(100.924562);
		AdRequest.Builder adBuilder = new AdRequest.Builder();
		adBuilder.setLocation(myLocation);
		AdRequest adRequest = adBuilder.build();
		
		AdView adView = (AdView) findViewById(R.id.DreamAdView);
		adView.loadAd(adRequest);
		// The view lookups below must finish before setupVolumeControl and the listeners run,
		// because they read these fields.
		appContext = getApplicationContext();
		playButton = (Button) findViewById(R.id.button1);
		stopButton = (Button) findViewById(R.id.button2);
		ringtoneButton = (Button) findViewById(R.id.btnRingtone);
		nok1Radio = (RadioButton) findViewById(R.id.nok1);
		nok2Radio = (RadioButton) findViewById(R.id.nok2);
		nok3Radio = (RadioButton) findViewById(R.id.nok3);
		nok4Radio = (RadioButton) findViewById(R.id.nok4);
		nok5Radio = (RadioButton) findViewById(R.id.nok5);
		nok6Radio = (RadioButton) findViewById(R.id.nok6);
		repeatCheckBox = (CheckBox) findViewById(R.id.chkRepeat);
		
		//** Set Font
		TextView txtHead = (TextView) findViewById(R.id.txtHeader);
		TextView txtNok1 = (TextView) findViewById(R.id.txtNok1);
		TextView txtNok2 = (TextView) findViewById(R.id.txtNok2);
		TextView txtNok3 = (TextView) findViewById(R.id.txtNok3);
		TextView txtNok4 = (TextView) findViewById(R.id.txtNok4);
		TextView txtNok5 = (TextView) findViewById(R.id.txtNok5);
		TextView txtNok6 = (TextView) findViewById(R.id.txtNok6);
		
		// Both fonts load from the app's assets; a missing asset file makes createFromAsset throw
		// and onCreate fail.
		Typeface cpFont = Typeface.createFromAsset(getAssets(), "TH Chakra Petch Bold.ttf");
		Typeface headFont = Typeface.createFromAsset(getAssets(), "FONTNONGNAM.TTF");
		
		txtHead.setTypeface(headFont);
		txtNok1.setTypeface(cpFont);
		txtNok2.setTypeface(cpFont);
		txtNok3.setTypeface(cpFont);
		txtNok4.setTypeface(cpFont);
		txtNok5.setTypeface(cpFont);
		txtNok6.setTypeface(cpFont);
		
		// Sizes are given in points (COMPLEX_UNIT_PT), so they scale with physical screen size and
		// ignore the user's font scale.
		txtHead.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12.5f);
		txtNok1.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.5f);
		txtNok2.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.5f);
		txtNok3.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.5f);
		txtNok4.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.5f);
		txtNok5.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.5f);
		txtNok6.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.5f);
		
		// Sets the idle button states and hides the volume controls; this is what leaves the
		// ringtone button disabled until Play is pressed.
		setupVolumeControl();
		
		//**** แสดงตั้งค่าเสียงเรียกเข้า
		ringtoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				  // Runs only while a sound is playing, because the ringtone button is enabled
				  // only then.
				  LayoutInflater layoutInflaterAndroid = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		          View settingDialogView = layoutInflaterAndroid.inflate(R.layout.setting_dialog, null);
		          dialogBuilder = new AlertDialog.Builder(MainActivity.this);
		          dialogBuilder.setView(settingDialogView);
		          
		          // With cancelable false, Back and outside touches do not close the dialog; only
		          // a list pick or the close button does.
		          dialogBuilder.setCancelable(false);
		          
		          dialog = dialogBuilder.create();
		          dialog.show();
		          
		          // The dialog is shown before these lookups, but the view was inflated
		          // beforehand, so findViewById already finds its children.
		          listView = (ListView ) settingDialogView.findViewById(R.id.listView);
		          
		          TextView txtVw = (TextView) settingDialogView.findViewById(R.id.txtHead);
		          
		          Typeface tFont = Typeface.createFromAsset(getAssets(), "TH Chakra Petch Bold.ttf");
		          
		          txtVw.setTypeface(tFont);
		          
		          txtVw.setTextSize(TypedValue.COMPLEX_UNIT_PT, 11.5f);
		          
		          //****** List Item
		          String[] mListArr = new String[]{"เสียงริงโทน",
		        		  "เสียงแจ้งเตือน","เสียงปลุก"};
		          
		          ArrayList<String> mList = new ArrayList<String>();
		          
		          mList.addAll(Arrays.asList(mListArr));
		          
		          // List positions 0, 1 and 2 become positionIndex in registerRingtone, which
		          // treats them as ringtone, notification and alarm.
		          ArrayAdapter myAdapt = new ArrayAdapter(MainActivity.this,R.layout.listview_custom_adapter,mList);
		          
		          listView.setAdapter(myAdapt);
		          
		          listView.setOnItemClickListener(new AdapterView.OnItemClickListener () {
		        	    @Override
		        	    public void onItemClick(AdapterView<?> parent, final View view,
		        	        int position, long id) {
		        	      // During playback only the playing sound's radio is enabled and checked,
		        	      // so this normally finds the playing sound; if none is checked the
		        	      // default 0 picks the first sound.
		        	      int nokRadio = 0;
		        	      if(nok1Radio.isChecked()){
		        	    	  nokRadio = 0;
		        	      }else if(nok2Radio.isChecked()){
		        	    	  nokRadio = 1;
		        	      }else if(nok3Radio.isChecked()){
		        	    	  nokRadio = 2;
		        	      }else if(nok4Radio.isChecked()){
		        	    	  nokRadio = 3;
		        	      }else if(nok5Radio.isChecked()){
		        	    	  nokRadio = 4;
		        	      }else if(nok6Radio.isChecked()){
		        	    	  nokRadio = 5;
		        	      }
		        	        // Dismissal follows applyRingtone, so its toasts appear whether the
		        	        // copy succeeds or fails.
		        	        applyRingtone(nokRadio,position);
		        	        dialog.dismiss();
		        	    }
		        	});
		          
		          Button ringtoneClose = (Button) settingDialogView.findViewById(R.id.btnClose);
		          
		          ringtoneClose.setOnClickListener(new View.OnClickListener() {
		        	  
		        	  
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
		          });
			} //end onclick
		});	
		
		
		//**** ตั้งค่าให้กดเลือกการทำซ้ำ
		repeatCheckBox.setOnClickListener(new View.OnClickListener() {
			
			// setChecked with the value it already holds changes nothing; the real effect is
			// copying the state into repeatEnabled, which the play handler reads.
			@Override
			public void onClick(View arg0) {
				
				if(repeatCheckBox.isChecked()){
					repeatCheckBox.setChecked(true);
					repeatEnabled = true;
				}else{
					repeatCheckBox.setChecked(false);
					repeatEnabled = false;
				}
				
			}
		});
		
		//**** ตั้งค่ารับการเลือกบอดนก ให้คลิกได้เลือกบอดนกเพียงอันเดียว คลิก คนอื่นๆตกไป
		nok1Radio.setOnClickListener(new View.OnClickListener() {
			
			// Each of the six radio listeners unchecks the other five, keeping the selection to a
			// single sound by hand.
			@Override
			public void onClick(View v) {
				nok2Radio.setChecked(false);
				nok3Radio.setChecked(false);
				nok4Radio.setChecked(false);
				nok5Radio.setChecked(false);
				nok6Radio.setChecked(false);
			}
		});
		nok2Radio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nok1Radio.setChecked(false);
				nok3Radio.setChecked(false);
				nok4Radio.setChecked(false);
				nok5Radio.setChecked(false);
				nok6Radio.setChecked(false);
			}
		});
		nok3Radio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nok2Radio.setChecked(false);
				nok1Radio.setChecked(false);
				nok4Radio.setChecked(false);
				nok5Radio.setChecked(false);
				nok6Radio.setChecked(false);
			}
		});
		nok4Radio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nok2Radio.setChecked(false);
				nok1Radio.setChecked(false);
				nok3Radio.setChecked(false);
				nok5Radio.setChecked(false);
				nok6Radio.setChecked(false);
			}
		});
		nok5Radio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nok1Radio.setChecked(false);
				nok2Radio.setChecked(false);
				nok3Radio.setChecked(false);
				nok4Radio.setChecked(false);
				nok6Radio.setChecked(false);
			}
		});
		nok6Radio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nok1Radio.setChecked(false);
				nok2Radio.setChecked(false);
				nok3Radio.setChecked(false);
				nok4Radio.setChecked(false);
				nok5Radio.setChecked(false);
			}
		});
		
		//***** โช้ว สถานะการเล่นรึยังไง
		playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				// Set only when no radio is checked, and then used to skip switching the screen
				// into its playing state.
				Boolean isNoSelected = false;
				
				// Frees the players of any earlier press before new ones replace the fields, so no
				// old instance keeps running unreferenced.
				releaseAllPlayers();
				
				// All six players are created and prepared, but only the one matching the checked
				// radio is started; the rest wait until the next release.
				player1 = MediaPlayer.create(v.getContext(), R.raw.kaipa_1);
				player2 = MediaPlayer.create(v.getContext(), R.raw.kaipa_2);
				player3 = MediaPlayer.create(v.getContext(), R.raw.kaipa_3);
				player4 = MediaPlayer.create(v.getContext(), R.raw.kaipa_4);
				player5 = MediaPlayer.create(v.getContext(), R.raw.kaipa_5);
				player6 = MediaPlayer.create(v.getContext(), R.raw.kaipa_6);
				
				// Attached only in single-play mode; a looping player never completes, so the
				// screen stays in its playing state until Stop.
				MediaPlayer.OnCompletionListener listener = new 
						//**** เมื่อจบแล้วให้สถานะกลับไปที่เดิม
						MediaPlayer.OnCompletionListener(){

					@Override
					public void onCompletion(MediaPlayer mp) {
						resetPlaybackState();
					}
				
				};
				if (nok1Radio.isChecked()) {
					if(repeatEnabled)	//**** ถ้าการทำซ้ำ true 
						player1.setLooping(true);	//**** เล่น player warn เป็น play ตลอดไป
					else 	//**** การทำซ้ำเป็น false คือเล่นครั้งเดียว
						player1.setOnCompletionListener(listener);	//**** จบแล้วเอาไปที่ reset
					// Enables only the playing sound's radio, so the selection cannot change
					// mid-play and the ringtone dialog sees the playing index.
					player1.start();
					nok1Radio.setEnabled(true);
					nok2Radio.setEnabled(false);
					nok3Radio.setEnabled(false);
					nok4Radio.setEnabled(false);
					nok5Radio.setEnabled(false);
					nok6Radio.setEnabled(false);
				} else if (nok2Radio.isChecked()) {
					if(repeatEnabled)
						player2.setLooping(true);
					else
						player2.setOnCompletionListener(listener);
					player2.start();
					nok1Radio.setEnabled(false);
					nok2Radio.setEnabled(true);
					nok3Radio.setEnabled(false);
					nok4Radio.setEnabled(false);
					nok5Radio.setEnabled(false);
					nok6Radio.setEnabled(false);
				} else if (nok3Radio.isChecked()) {
					if(repeatEnabled)
						player3.setLooping(true);
					else
						player3.setOnCompletionListener(listener);
					player3.start();
					nok1Radio.setEnabled(false);
					nok2Radio.setEnabled(false);
					nok3Radio.setEnabled(true);
					nok4Radio.setEnabled(false);
					nok5Radio.setEnabled(false);
					nok6Radio.setEnabled(false);
				} else if (nok4Radio.isChecked()) {
					if(repeatEnabled)
						player4.setLooping(true);
					else
						player4.setOnCompletionListener(listener);
					player4.start();
					nok1Radio.setEnabled(false);
					nok2Radio.setEnabled(false);
					nok3Radio.setEnabled(false);
					nok4Radio.setEnabled(true);
					nok5Radio.setEnabled(false);
					nok6Radio.setEnabled(false);
				} else if (nok5Radio.isChecked()) {
					if(repeatEnabled)
						player5.setLooping(true);
					else
						player5.setOnCompletionListener(listener);
					player5.start();
					nok1Radio.setEnabled(false);
					nok2Radio.setEnabled(false);
					nok3Radio.setEnabled(false);
					nok4Radio.setEnabled(false);
					nok5Radio.setEnabled(true);
					nok6Radio.setEnabled(false);
				} else if (nok6Radio.isChecked()) {
					if(repeatEnabled)
						player6.setLooping(true);
					else
						player6.setOnCompletionListener(listener);
					player6.start();
					nok1Radio.setEnabled(false);
					nok2Radio.setEnabled(false);
					nok3Radio.setEnabled(false);
					nok4Radio.setEnabled(false);
					nok5Radio.setEnabled(false);
					nok6Radio.setEnabled(true);
				}else{
					// No sound is started here and a toast asks the user to pick one.
					isNoSelected = true;
					nok1Radio.setEnabled(true);
					nok2Radio.setEnabled(true);
					nok3Radio.setEnabled(true);
					nok4Radio.setEnabled(true);
					Toast.makeText(getApplicationContext(),"กรุณาเลือกแบบเสียงด้วยค่ะ!", Toast.LENGTH_SHORT).show();
				}
				// The playing state shows the volume controls, enables Stop and the ringtone
				// button, and disables Play and the repeat checkbox.
				if(!isNoSelected){
					volumeSeekBar.setVisibility(View.VISIBLE);
					volumeImage.setVisibility(View.VISIBLE);
					stopButton.setEnabled(true);
					playButton.setEnabled(false);
					ringtoneButton.setEnabled(true);
					repeatCheckBox.setEnabled(false);
				}				
			}
		});
		// Stop shares resetPlaybackState with the completion listener, so both return to the same
		// idle screen.
		stopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetPlaybackState();
			}
		});

	}

	
	/**
	 * idx is the sound index 0 to 5 and typePos the dialog list position 0 to 2.
	 */
	private void applyRingtone(int idx,int typePos){
		//**** เช็ค storage ว่าเหลือพอฝังไฟลืรึเปล่า?
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
	    // Both factors are cast to long before multiplying so large volumes cannot overflow int;
	    // for example 4096-byte blocks times 2000 free blocks gives 8,192,000 bytes.
	    long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
	    long megAvailable = bytesAvailable / 1048576;

	    // Integer division drops the fraction: 8,192,000 bytes is 7 MiB here, below 9, so the
	    // toast shows and nothing is written.
	    if(megAvailable < 9){
	    	Toast.makeText(getApplicationContext(),"พื้นที่ไม่เพียงพอสำหรับเก็บไฟล์ริงโทนค่ะ", Toast.LENGTH_SHORT).show();
	    	return;
	    }
	    //************** end check
	    String fPath = Environment.getExternalStorageDirectory()+"/MyRingtone/"+soundFileNames[idx];
 		// Built from the same directory and file name as extractSoundFile and registerRingtone, so
 		// all three point at one file.
 		File sdCheckFile = new File(fPath);
		// The copy happens only when the file is absent. An existing file at this path is reused
		// as it is. A failed copy shows a toast and registers nothing.
		if(!sdCheckFile.exists()){
			if(!extractSoundFile(idx)){
				Toast.makeText(getApplicationContext(),"บันทึกไฟล์ริงโทนไม่สำเร็จค่ะ", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Reached with the file already present or just copied; registration reads the file's
		// length for the SIZE column.
		registerRingtone(idx,typePos);
	}
	
	
    /**
     * Streams a raw resource into a file in 1024-byte chunks; the caller must make sure the target
     * directory exists.
     */
    private void copyRawResource(int resourceId, String targetPath) throws IOException {
        InputStream inputStream = getResources().openRawResource(resourceId);
        FileOutputStream outputStream = null;
         
        byte[] buffer = new byte[1024];
        int length;
        try {
      	  outputStream = new FileOutputStream(targetPath);
      	  // read returns -1 at end of stream, which ends the loop; a 0 cannot occur with a
      	  // non-empty buffer.
      	  while((length = inputStream.read(buffer)) > 0) {
      		  outputStream.write(buffer, 0, length);
      	  }
        } finally {
      	  // Both streams close whether or not the copy threw, and output closes only if it was
      	  // opened.
      	  inputStream.close();
      	  if (outputStream != null) outputStream.close();
          
        }
    }
    
	/**
	 * Copies raw sound index (0 to 5) to the MyRingtone folder under external storage.
	 * Returns false when nothing or only part was copied; IOExceptions are printed and a partial
	 * file is deleted, so the next pick copies again.
	 */
	private boolean extractSoundFile(int index){
        int resourceId = 0;
         
        try{
      	  String soundsDir = Environment.getExternalStorageDirectory()+"/MyRingtone";
      	  File soundsDirFile = new File(soundsDir);
      	  
      	  // mkdirs returns false when the folder already exists, so isDirectory lets an existing
      	  // folder through; if the path is neither, the method returns false without copying.
      	  if(soundsDirFile.mkdirs() || soundsDirFile.isDirectory()){
  	        resourceId = rawSoundIds[index];
  	        copyRawResource(resourceId, soundsDir + File.separator + soundFileNames[index]);
  	        return true;
      	  }
        }catch(IOException e){
         e.printStackTrace();
         new File(Environment.getExternalStorageDirectory()+"/MyRingtone/"+soundFileNames[index]).delete();
        }
        return false;
	}
	
	
    /**
     * Writes a MediaStore row for the copied file and makes it the default sound of the kind given
     * by positionIndex.
     */
    private void registerRingtone(int index, int positionIndex) {
        // A fixed value written into the DURATION column, not measured from the file.
        int duration = 230;
        
        //**** fPath = ไฟล์ สำหรับ ตั้งค่าริงโทน
         String fPath = Environment.getExternalStorageDirectory()+"/MyRingtone/"+soundFileNames[index];
         File destFile = new File(fPath); // destination, mp3 file in external storage
         
         // Columns shared by all three kinds; only the IS_* flags below differ between branches.
         ContentValues values = new ContentValues();
         values.put(MediaStore.MediaColumns.DATA, destFile.getAbsolutePath());
         values.put(MediaStore.MediaColumns.TITLE, destFile.getName());
         values.put(MediaStore.MediaColumns.SIZE, destFile.length());
         values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
         values.put(MediaStore.Audio.Media.ARTIST, "Bird Sound");
         values.put(MediaStore.Audio.Media.DURATION, duration);
        

        // positionIndex comes from the three-item dialog list, so only 0, 1 and 2 occur.
        if(positionIndex==0){
	         values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	         values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	         values.put(MediaStore.Audio.Media.IS_ALARM, false);
	         values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	
	         // getContentUriForPath picks the internal or external audio table from where the path
	         // lies.
	         Uri uri = MediaStore.Audio.Media.getContentUriForPath(destFile.getAbsolutePath());
	         // Deleting any row with the same DATA path first keeps repeated picks of one sound
	         // from piling up duplicate MediaStore rows.
	         this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + destFile.getAbsolutePath() + "\"", null);
	
	         Uri newUri = this.getContentResolver().insert(uri, values);
	         // The URI returned by insert becomes the system default; each branch sets exactly one
	         // of the ringtone, notification and alarm flags to match the type it sets.
	         RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,newUri);
        }else if(positionIndex==1){
  
	         values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	         values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	         values.put(MediaStore.Audio.Media.IS_ALARM, false);
	         values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	
	         Uri uri = MediaStore.Audio.Media.getContentUriForPath(destFile.getAbsolutePath());
	         this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + destFile.getAbsolutePath() + "\"", null);
	         
	         Uri newUri = this.getContentResolver().insert(uri, values);
	         RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION,newUri);
        }else if(positionIndex == 2){
 
	         values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	         values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	         values.put(MediaStore.Audio.Media.IS_ALARM, true);
	         values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	
	         Uri uri = MediaStore.Audio.Media.getContentUriForPath(destFile.getAbsolutePath());
	         this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + destFile.getAbsolutePath() + "\"", null);
	         
	         Uri newUri = this.getContentResolver().insert(uri, values);
	         RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM,newUri);
        }
         
         Toast.makeText(getApplicationContext(),"ตั้งค่าเสียงเรียบร้อยแล้วค่ะ!", Toast.LENGTH_SHORT).show();		
    }
	
	
	/**
	 * Stops, releases and nulls each player in turn; the null checks let it run any number of
	 * times, as onDestroy and the play handler rely on.
	 */
	private void releaseAllPlayers(){
		//**** เคลียร์เพลเออร์ทั้งหมด
		if (player1 != null) {
			player1.stop();
			player1.release();
			player1 = null;
		}
		if (player2 != null) {
			player2.stop();
			player2.release();
			player2 = null;
		}
		if (player3 != null) {
			player3.stop();
			player3.release();
			player3 = null;
		}
		if (player4 != null) {
			player4.stop();
			player4.release();
			player4 = null;
		}
		if (player5 != null) {
			player5.stop();
			player5.release();
			player5 = null;
		}
		if (player6 != null) {
			player6.stop();
			player6.release();
			player6 = null;
		}		
	}
	/**
	 * Returns the screen to idle: volume controls hidden, all six radios and the repeat checkbox
	 * enabled, Play enabled, Stop and the ringtone button disabled.
	 */
	private void resetPlaybackState() {
		
		volumeSeekBar.setVisibility(View.GONE);
		volumeImage.setVisibility(View.GONE);
		
		nok1Radio.setEnabled(true);
		nok2Radio.setEnabled(true);
		nok3Radio.setEnabled(true);
		nok4Radio.setEnabled(true);
		nok5Radio.setEnabled(true);
		nok6Radio.setEnabled(true);
		ringtoneButton.setEnabled(false);
		repeatCheckBox.setEnabled(true);
		stopButton.setEnabled(false);
		playButton.setEnabled(true);

		// The same teardown as releaseAllPlayers; it runs from a player's completion callback too,
		// releasing the player that just finished.
		if (player1 != null) {
			player1.stop();
			player1.release();
			player1 = null;
		}
		if (player2 != null) {
			player2.stop();
			player2.release();
			player2 = null;
		}
		if (player3 != null) {
			player3.stop();
			player3.release();
			player3 = null;
		}
		if (player4 != null) {
			player4.stop();
			player4.release();
			player4 = null;
		}
		if (player5 != null) {
			player5.stop();
			player5.release();
			player5 = null;
		}
		if (player6 != null) {
			player6.stop();
			player6.release();
			player6 = null;
		}
	}
	/**
	 * Sets the idle button states, then wires the seekbar to the music stream volume.
	 */
	private void setupVolumeControl() {
		
		
		// Must run after onCreate has looked up these views, or these calls meet null fields.
		stopButton.setEnabled(false);
		playButton.setEnabled(true);
		repeatCheckBox.setEnabled(true);
		ringtoneButton.setEnabled(false);
		
		try {
			
			
			//**** created image from imageview
			volumeImage = (ImageView) findViewById(R.id.imageVolume);
			volumeImage.setVisibility(View.GONE);
			
			// If a lookup fails or an exception occurs, it is printed and the rest of the setup is
			// skipped, leaving the fields after the failure point unset.
			volumeSeekBar = (SeekBar) findViewById(R.id.seekbarVolume);
			volumeSeekBar.setVisibility(View.GONE);
			// SeerkBar change volume listener
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// maximum volume
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// set max volume for seekbar
			volumeSeekBar.setMax(maxVolume);
			// current volume
			volumeSeekBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));

			// The listener is added after setProgress, so loading the current volume does not call
			// setStreamVolume.
			volumeSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar arg0) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar arg0) {

						}

						@Override
						public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
							// Flag 0 changes the volume with no system volume UI or sound;
							// progress is already in stream steps, because the seekbar maximum
							// equals the stream maximum.
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress, 0);
						}

					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// ใส่เมนูไปยังแถบ Action Bar รายการนี่ ...
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed with no action; any other item goes to the superclass.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
