/*
 * Lists the voice collection read from voicecollection.plist and plays a chosen sample with a seek
 * bar and elapsed and remaining time labels. onCreate fills the header texts from saved data,
 * loads the "voicelist" array and builds the list through makelistView and readListItem. Clicking
 * an item whose enabled value is 0 stops any playback and calls speak_voice. speak_voice slides in
 * the player panel, prepares the single MediaPlayer from app storage or a raw resource, and starts
 * a Runnable that updates the bar every second. voice_stop and a seek-bar touch cancel the shared
 * handler and runnable, and the activity finishes itself on pause.
 */
package net.telmero.moecall01;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class ChakusinActivity extends Activity implements MediaPlayer.OnCompletionListener, Animation.AnimationListener, SeekBar.OnSeekBarChangeListener{
	private Handler handler = new Handler();
	/**
	 * Current timer task: set_timer_handler replaces it, and voice_stop or a seek-bar touch
	 * removes it and sets it to null.
	 */
	private Runnable runnable;
	RelativeLayout bar = null;
	private ListView listView = null;
	/**
	 * Raw entries of the "voicelist" array, each read as a Map with title, path and addFlg keys.
	 */
	private ArrayList g_collection;
	/**
	 * One player is reused for every sample: it is reset before each new source and released in
	 * onDestroy.
	 */
	private MediaPlayer g_voice_player = new MediaPlayer();
	private int g_current_time = 0;
	/**
	 * Length of the prepared sample in milliseconds, also used as the seek bar's maximum.
	 */
	private int g_duration_time = 0;
	private SeekBar g_seekbar;
	private TextView g_seek_start;
	private TextView g_seek_end;
	private CollectionItemAdapter adapter;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.chakusin);
        
        TextView text_view = (TextView)findViewById(R.id.header_title);
        text_view.setVisibility(View.VISIBLE);
        text_view.setText(R.string.header_chakusin);
        
        View tool_view = findViewById(R.id.toolbar);
        tool_view.setVisibility(View.GONE);
        
        ImageButton rusu_button = (ImageButton) findViewById(R.id.rusu_button);
        boolean not_flg = A_Data.loadBooleanData(this, A_Moecall.DEF_CALL_NOTFLG);
        if(not_flg){
        	rusu_button.setVisibility(View.VISIBLE);
        }
        else{
        	rusu_button.setVisibility(View.INVISIBLE);
        }
        
        int callRevCount = A_Data.loadIntData(this, A_Moecall.DEF_CALLRECEIVECOUNT, 0);
        TextView kaisu_txt = (TextView) findViewById(R.id.voice_collection_count);
        // %03d zero-pads the count, so 7 shows as 007 followed by the suffix character.
        kaisu_txt.setText(getString(R.string.voice_collection_kaisu) + String.format("%03d回", callRevCount));
        
        TextView mode_txt = (TextView) findViewById(R.id.voice_collection_mode);
        String mode_str = "";
        // Levels outside 0 to 3 match no case and leave the mode text empty.
        switch(A_Data.loadIntData(this, A_Moecall.DEF_LV_COUNT)){
	        case 0:
	        	mode_str = A_Moecall.DEF_LV0_MESSAGE;
	        	break;
	        case 1:
	        	mode_str = A_Moecall.DEF_LV1_MESSAGE;
	        	break;
	        case 2:
	        	mode_str = A_Moecall.DEF_LV2_MESSAGE;
	        	break;
	        case 3:
	        	mode_str = A_Moecall.DEF_LV3_MESSAGE;
	        	break;
        }
        mode_txt.setText(getString(R.string.voice_collection_mode) + mode_str);
        
        g_seekbar = (SeekBar) findViewById(R.id.voice_seek);
        g_seekbar.setOnSeekBarChangeListener(this);
        g_seek_start = (TextView) findViewById(R.id.seek_start);
        g_seek_end = (TextView) findViewById(R.id.seek_end);
        
        // Needs voicecollection.plist in the files directory with a "voicelist" array;
        // readListItem walks its entries in order.
        g_collection = (ArrayList) A_Plist.read_plist(this, "voicecollection.plist").get("voicelist");
        makelistView();
    }
	private void makelistView(){
		listView = (ListView) findViewById(R.id.collection_view);
        listView.setScrollingCacheEnabled(false);
        listView.setCacheColorHint(0);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setClickable(true);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setSoundEffectsEnabled(false);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
		        CollectionItem item = (CollectionItem)listView.getItemAtPosition(position);
		        // Only enabled value 0, meaning the stored flag for this path was true, starts
		        // playback; 1 and 2 do nothing.
		        if(item.enabled == 0){
		        	voice_stop();
		        	speak_voice(item.path);
		        }
			}
        	
		});
        
        readListItem();
	}
	private void readListItem(){
		
		boolean purchase_flg = A_Data.loadBooleanData(this, A_Moecall.DEF_ADDON_FLG, false);
		List<CollectionItem> list = new ArrayList<CollectionItem>();
        for(int i=0;i<g_collection.size();i++){
        	CollectionItem item = new CollectionItem();
        	
        	Map map = (Map)g_collection.get(i);
        	String voice_title = null;
        	String voice_str   = null;
        	int    add_flg     = 0;

        	// A missing value leaves the locals at their defaults. The path is lower-cased because
        	// it serves as the data key and as a raw resource name, and resource names are
        	// lower-case.
        	try{
        		voice_title = (String) map.get("title");
        		voice_str = (String)map.get("path");
        		add_flg = A_Plist.getInteger(map, "addFlg", 0);
        		if(voice_str != null){
        			voice_str = voice_str.toLowerCase();
        		}
        	}catch(NullPointerException e){
        	}
        	
        	// The stored boolean keyed by the path sets the state: true gives 0 (playable) and
        	// false gives 1, which the adapter shows as a placeholder.
        	boolean flg = A_Data.loadBooleanData(this, voice_str, false);
        	int i_flg = flg ? 0:1;
        	// Add-on entries get 2 without a purchase, whatever the stored flag, and a fixed title
        	// replaces the real one.
        	if(add_flg == 1 && !purchase_flg){
        		i_flg = 2;
        		voice_title = "（完整版）";
        	}
        	
        	// count is the list position; the adapter uses it to alternate row colours.
        	item.count   = i;
        	item.title   = voice_title;
        	item.path    = voice_str;
        	item.enabled = i_flg;
        	
        	list.add(item);
        }
        adapter = new CollectionItemAdapter(this, 0, list);
        listView.setAdapter(adapter);		
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the timer while dragging so it does not overwrite the progress the user is
		// setting.
		handler.removeCallbacks(runnable);
		runnable = null;
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
		// Progress is in milliseconds because the maximum is the duration, so it passes straight
		// to seekTo.
		g_voice_player.pause();
		g_voice_player.seekTo(g_seekbar.getProgress());
		g_voice_player.start();
		set_timer_handler();
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The end of playback stops the timer, but the player panel stays visible until
		// on_click_stop.
		voice_stop();
	}
    public void on_close(View v){
    	finish();
    }
    public void on_click_rusu(View v){
        A_Data.saveBooleanData(this, "play_rusu", true);
        finish();
    }
	@Override
	public void onStop(){
		super.onStop();
		voice_stop();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		g_voice_player.release();
	}
	//サンプルボイス再生
	public void speak_voice(String path){
		View layout = findViewById(R.id.voice_player);
		Animation anime = AnimationUtils.loadAnimation(this, R.animator.trans_out);
		layout.startAnimation(anime);
		layout.setVisibility(View.VISIBLE);			

		// The timer starts before the source is prepared; its first update runs one second later.
		set_timer_handler();
		
		try {
			// Paths prefixed with STORAGE: name files in the files directory; other paths are raw
			// resource names resolved through getIdentifier.
			if(path.startsWith("STORAGE:")){
				path = path.replace("STORAGE:", "");
				FileInputStream fis = new FileInputStream(getFilesDir() + "/" + path);
				if (fis != null) {
					g_voice_player.reset();
					// The player takes the descriptor during setDataSource, so the stream can be
					// closed right afterwards.
					g_voice_player.setDataSource(fis.getFD());
					fis.close();
				}
			}
			else{
				int res = this.getResources().getIdentifier(path, "raw", this.getPackageName());
				Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + res);
				g_voice_player.reset();
				g_voice_player.setDataSource(getApplicationContext(), uri);
			}
			// prepare is synchronous, so getDuration is valid on the next line.
			g_voice_player.prepare();
			g_voice_player.seekTo(0);
			
			g_duration_time = g_voice_player.getDuration();
			
			g_seekbar.setProgress(0);
			g_seekbar.setMax(g_duration_time);
			
			g_voice_player.setVolume(1.0f, 1.0f);
			// The completion listener is set again on each play because voice_stop clears it.
			g_voice_player.setOnCompletionListener(this);
			g_voice_player.setLooping(false);
			g_voice_player.start();
		}catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		}catch (SecurityException e1) {
			e1.printStackTrace();
		}catch (IllegalStateException e1) {
			e1.printStackTrace();
		}catch(IOException e2){
			e2.printStackTrace();
		}
	}    
	public void on_click_stop(View v){
		voice_stop();
		
		View layout = findViewById(R.id.voice_player);
		Animation anime = AnimationUtils.loadAnimation(this, R.animator.trans_in);
		// onAnimationEnd hides the panel once the slide-out finishes.
		anime.setAnimationListener(this);
		layout.startAnimation(anime);
	}
	public void voice_stop(){
		// Only a playing player is stopped, but the timer is cancelled in every case.
		if(g_voice_player.isPlaying()){
			g_voice_player.stop();
			g_voice_player.setOnCompletionListener(null);
		}
		handler.removeCallbacks(runnable);
		runnable = null;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		findViewById(R.id.voice_player).setVisibility(View.GONE);
	}
	//再生時間読みとり
	private void set_timer_handler(){
		runnable = new Runnable() {
			public void run() {
				check_current_time();
				// Reschedules itself every second until removeCallbacks is called with this
				// runnable.
				handler.postDelayed(runnable, 1000);
			}
		};
		handler.postDelayed(runnable, 1000);
	}
	private void check_current_time(){
		if(g_voice_player != null && g_voice_player.isPlaying()){
			g_current_time = g_voice_player.getCurrentPosition();
			g_seekbar.setProgress(g_current_time);

			// Example: 75,500 ms gives time 75, mm 1 and ss 15, printed digit by digit as 01:15.
			int time = g_current_time / 1000;
			int mm = time / 60;
			int ss = time % 60;
			g_seek_start.setText("" + mm/10 + mm%10 + ":" + ss/10 + ss%10);
			
			// Remaining time is formatted the same way: with duration 90,000 and position 75,500
			// it shows 00:14.
			time = (g_duration_time - g_current_time) / 1000;
			mm = time / 60;
			ss = time % 60;
			g_seek_end.setText("" + mm/10 + mm%10 + ":" + ss/10 + ss%10);
		}
	}
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
    	if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(event.getKeyCode()){
                // Back and Home key-downs are consumed so these keys do not leave the screen; the
                // close buttons do.
                case KeyEvent.KEYCODE_BACK:
                	return true;
                case KeyEvent.KEYCODE_HOME:
                	return true;
            }
        }
    	return super.dispatchKeyEvent(event);
    }
    @Override
    public void onPause(){
    	super.onPause();
    	// Finishing on pause means leaving the screen always ends it; onStop then stops playback
    	// and onDestroy releases the player.
    	finish();
    	Log.v("Comment","Chakusin");
    }
}
