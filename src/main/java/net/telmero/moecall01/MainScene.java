/*
 * Runs the main screen of a phone-call game on AndEngine. A one-second timer moves it through a
 * cycle: idle, an incoming ring, a connected call with a running clock, hang-up, and back to idle.
 * Outgoing calls, missed-call messages and level changes are layered onto that cycle. call_mode()
 * is the toggle between the idle screen and the call screen, and each normal hang-up path reaches
 * it with call_mode and recive_mode both true, so its idle branch runs. Shared fields (call_mode,
 * recive_mode, call_waiting, call_interval, clock_time) are read by the timer and changed by
 * button handlers, while love count, level and the missed-call flag persist through A_Data. Layout
 * scales a 640x960 design by g_per, and header, footer, status panel and bottom menu slide in and
 * out with move modifiers.
 */
package net.telmero.moecall01;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class MainScene extends KeyListenScene implements MediaPlayer.OnCompletionListener,IOnSceneTouchListener{

	/**
	 * Root sprite sized to the scaled 640x960 design and centred on the camera; most other sprites
	 * are attached to it, so their coordinates are relative to its possibly negative offset.
	 */
	private Sprite base; // all base 
	private AnimatedSprite back_image;

	private AnimatedSprite head_title; //head title animation
	private Sprite head_base;

	private Sprite foot_base;
	private ButtonSprite modeblock_button;
	private ButtonSprite moderes_button;
	private ButtonSprite modefin_button;

	/**
	 * Slots 0 to 3 are filled by init_machiuke, and each button's tag is its slot index;
	 * heart_base holds the matching icon under each button.
	 */
	private ButtonSprite[] heart_button = new ButtonSprite[5];
	private AnimatedSprite[] heart_base = new AnimatedSprite[5];
	
	private Sprite status_base;
	private ButtonSprite mode_button;
	/**
	 * Five digit sprites laid out as m0 m1 : s0 s1; slot 2 always shows tile 10 while the others
	 * show digits 0 to 9.
	 */
	private AnimatedSprite[] clock;
	private Sprite logo;
	private Sprite rusu_button;

	//menu
	private Sprite menu_base;
	private ButtonSprite show_menu;
	/**
	 * Added to the menu index k (0..7) to form each menu button's tag; click_menu subtracts it
	 * again to get back 0..7.
	 */
	private int MENU_TAG=9000;
	/**
	 * True when the bottom menu is collapsed to its half position, false when fully open; saved to
	 * DEF_MENU_HALF before leaving through the menu.
	 */
	public boolean menu_half=true;
	/**
	 * Seconds elapsed in the connected call; set to -1 on connect so the first timer tick shows
	 * 00:00.
	 */
	private int clock_time=0;
	/**
	 * Tick counter shared by the idle ring interval and the 12-second unanswered timeout; several
	 * paths reset it to 0 so counting restarts.
	 */
	private int call_interval=0;
	/**
	 * True while the call screen is up (ringing or connected); call_mode() flips it on every call,
	 * and recieve_rusu sets it directly.
	 */
	private boolean call_mode=false;
	/**
	 * False only while an outgoing call is ringing; the one-second timer skips recive_type
	 * entirely while it is false.
	 */
	private boolean recive_mode=true;
	/**
	 * Whether the bottom menu is on screen; swipe gestures in onSceneTouchEvent only act while it
	 * is true.
	 */
	private boolean menu_mode=true;
	/**
	 * Plays the character's voice lines; replaced by a fresh player in mode_change.
	 */
	private MediaPlayer g_voice_player =  new MediaPlayer();
	/**
	 * Plays the looping ring tone for incoming and outgoing calls; its duration also sets the
	 * vibration rhythm.
	 */
	private MediaPlayer g_bell_player = new MediaPlayer();
	/**
	 * Seconds between incoming calls while idle, loaded from DEF_CALLTIME; recive_type reloads it
	 * every tick.
	 */
	private float calling_time=4.0f;
	/**
	 * True while a call rings and has not been answered, blocked or timed out.
	 */
	private boolean call_waiting=false;
	
	/**
	 * Menu Y positions in base coordinates before the ad_height offset that every move subtracts;
	 * set once in init_menu.
	 */
	private float menu_half_position=0.0f;
	private float menu_full_position=0.0f;
	
	private float g_width=0.0f;
	private float g_height=0.0f;
	
	/**
	 * Voice entries from voicecollection.plist; each is a Map with at least "path" and, for
	 * answered calls, "love".
	 */
	private ArrayList g_array = null;
	
	//twitter
	private Sprite tweet_base;
	private ButtonSprite tweet_message;
	private ButtonSprite tweet_follow;
	public MainActivity g_activity;
	
	//app-purchase
	private Sprite purchase_base;
	private ButtonSprite purchase_message;
	private ButtonSprite sample_voice;
	
	private Sprite frontend;
	
	/**
	 * Uniform scale from the 640x960 design to the camera, the larger of the two axis ratios.
	 */
	private float g_per;
	/**
	 * Y where the current touch went down, compared on release to detect a vertical swipe.
	 */
	private float g_position=0.0f;
	
	/**
	 * The build order matters: init creates base, and the later steps read its size or attach to
	 * it. init_calling, init_finish and init_recieve need head_base and foot_base from
	 * init_head_foot. init_purchase_board reads tweet_base, and start_up reads rusu_button from
	 * init_menu.
	 */
	public MainScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		
		// Loaded once; catch_phone, recieve_phone and recieve_rusu index into this list with
		// numbers chosen by A_Moecall.
		g_array = (ArrayList)A_Plist.read_plist(getBaseActivity(), "voicecollection.plist").get("voicelist");
		
		int level = A_Data.loadIntData(getBaseActivity(), A_Moecall.DEF_LV_COUNT,0);
		
		// The loaded value is written straight back, so the middle default is stored on the first
		// run even if the setting was never touched.
		calling_time = A_Data.loadFloatData(getBaseActivity(), A_Moecall.DEF_CALLTIME,A_Moecall.DEF_CALL_TIME_MIDDLE);
		A_Data.saveFloatData(getBaseActivity(), A_Moecall.DEF_CALLTIME,calling_time);
		
		/*
		 * size
		 */
		g_width = MainActivity.camera_width;
		g_height = MainActivity.camera_height;
		
		// The scene is its own touch listener so onSceneTouchEvent can handle menu swipes in
		// addition to the registered button touch areas.
		setOnSceneTouchListener(this);
		
		init();
		init_back(level);
		init_machiuke();
		init_head_foot();
		init_menu();
		init_calling();
		init_finish();
		init_recieve();
		init_tweet_board();

		init_purchase_board();

		
		// Attached after every other child, so the white cover is drawn on top until the
		// two-second fade below uncovers the scene.
		init_frontend();
		frontend.registerEntityModifier(new FadeOutModifier(2.0f));
		
		// Runs last because it touches rusu_button and the heart icons, which only exist once the
		// init steps are done.
		start_up();
	}
	
	
	/**
	 * Applies the stored love count to the level, shows the missed-call badge if one is pending,
	 * and starts the one-second game tick.
	 */
	private void start_up(){
		/*
		 * level setting!
		 */
		boolean flg = A_Moecall.set_level(getBaseActivity(), A_Data.loadIntData(getBaseActivity(), A_Moecall.DEF_LOVE_COUNT));
		// A true result from set_level triggers the level-up dialog, which also refreshes the
		// images; otherwise only the images are refreshed.
		if(flg){
			lvupEvent();
		}else{
			changeImage();
		}
		
		if(A_Data.loadBooleanData(getBaseActivity(), A_Moecall.DEF_CALL_NOTFLG)){
			rusu_button.setVisible(true);
		}else{
			rusu_button.setVisible(false);
		}
		
		// Repeats every second for the life of the scene; stop_all unregisters it and restart_all
		// puts it back with a cleared counter.
		timerHandler = new TimerHandler(1.0f, true, new ITimerCallback() 
		{
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
            	// During an outgoing ring recive_mode is false, so neither the idle counter nor
            	// the call clock advances until callHandler connects the call.
            	if(recive_mode){
            		recive_type();
            	}
            }
		});
		registerUpdateHandler(timerHandler);
	}

	//===========================================================
	// METHODS
	//===========================================================
	
	@Override
	public void init() {
		base = getBaseActivity().getResourceUtil().getSprite("white.png");
		
		// Example: a 720x1280 camera gives x_per 1.125 and y_per 1.333, so g_per is 1.333 and the
		// base becomes 853.3x1280, wider than the screen.
		float x_per = g_width/640;
		float y_per = g_height/960;
		
		// Taking the larger ratio makes the design cover the whole camera; the overflowing axis is
		// cropped equally on both sides.
		if(x_per>y_per){
			g_per = x_per;
		}else{
			g_per = y_per;
		}
		
		base.setWidth(640.0f*g_per);
		base.setHeight(960.0f*g_per);
		// With the example above the left margin is (720-853.3)/2 = -66.7 and the top margin is 0,
		// which centres the base.
		float base_left_margin = (g_width-base.getWidth())/2.0f;
		float base_top_margin = (g_height-base.getHeight())/2.0f;

		base.setX(base_left_margin);
		base.setY(base_top_margin);
		this.attachChild(base);
	}
	
	/*
	 * back image
	 */
	private void init_back(int level){
		// A 2x2 sheet, so tile indexes 0 to 3 cover the four levels; changeImage switches the tile
		// later without rebuilding the sprite.
		back_image = getBaseActivity().getResourceUtil().getAnimatedSprite("level_imagex.png", 2, 2);
		back_image.setWidth(base.getWidth());
		back_image.setHeight(base.getHeight());
		back_image.setX(0.0f);
		back_image.setY(0.0f);
		back_image.setCurrentTileIndex(level);
		base.attachChild(back_image);
	}
	
	/*
	 * header and footer
	 */
	private void init_head_foot(){
		
		head_base = getBaseActivity().getResourceUtil().getSprite("bgheader.png");
		head_base.setX(0.0f);
		// Starts 192 of its 193 scaled units above the base, so only a sliver shows until
		// appear_animation slides it down to 0.
		head_base.setY(-192.0f*g_per);
		head_base.setWidth(640.0f*g_per);
		head_base.setHeight(193.0f*g_per);
		base.attachChild(head_base);
		
		// Tile use in this class: 0 idle, 1 incoming ring, 4 outgoing ring, and 2 then 3 for the
		// hang-up animation.
		head_title = getBaseActivity().getResourceUtil().getAnimatedSprite("header.png",1,5);
		head_title.setX(192.0f*g_per);
		head_title.setY(132.0f*g_per);
		head_title.setWidth(256.0f*g_per);
		head_title.setHeight(32.0f*g_per);
		head_title.setCurrentTileIndex(0);
		head_base.attachChild(head_title);
		
		foot_base = getBaseActivity().getResourceUtil().getSprite("bgfooter.png");
		foot_base.setX(0.0f);
		// Placed at the camera height, below the visible area, until appear_animation moves it up
		// for a call.
		foot_base.setY(g_height);
		foot_base.setWidth(640.0f*g_per);
		foot_base.setHeight(193.0f*g_per);
		base.attachChild(foot_base);
	}
	
	/**
	 * Builds the speaker/earpiece toggle in the header plus the block and answer buttons in the
	 * footer; none of them is touchable until call_mode registers them.
	 */
	private void init_calling(){

		//calling mode switch 
		mode_button = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("modesw.png","modesw2.png");
		// Scaled from the image's own size rather than a fixed design size, as with the other
		// header and board buttons.
		mode_button.setWidth(mode_button.getWidth()*g_per);
		mode_button.setHeight(mode_button.getHeight()*g_per);
		mode_button.setX(490.0f*g_per);

		mode_button.setY((head_base.getHeight()-mode_button.getHeight())/2);
		head_base.attachChild(mode_button);
		
		// Tile 1 stands for a true receiver flag, which speak_voice turns into the music stream;
		// mode_change flips the flag and the tile together.
		boolean mode_flg = A_Data.loadBooleanData(getBaseActivity(), A_Moecall.DEF_RECEIVER_FLG, true);
		if(mode_flg){
			mode_button.setCurrentTileIndex(1);
		}else{
			mode_button.setCurrentTileIndex(0);
		}
		// Hidden and unregistered until a call connects, so the stream can only be switched while
		// a voice is playing.
		mode_button.setVisible(false);
		mode_button.setOnClickListener(new ButtonSprite.OnClickListener()
		{
			@Override
			public void onClick(ButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				mode_change();
			}
		});
		
		//
		// 1.block
		//
		modeblock_button = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("modeblock.png","modeblock_r.png");
		// The block and answer buttons are both 264 units wide, at x 48 and at 592 minus the
		// width, which mirrors them 48 units in from each edge of the 640 design.
		modeblock_button.setWidth(264.0f*g_per);
		modeblock_button.setHeight(107.0f*g_per); 
		modeblock_button.setX(48.0f*g_per);
		modeblock_button.setY((foot_base.getHeight()-modeblock_button.getHeight())/2);
		foot_base.attachChild(modeblock_button);
		modeblock_button.setVisible(true);
		modeblock_button.setOnClickListener(new ButtonSprite.OnClickListener()
		{
			@Override
			public void onClick(ButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// Both handlers unregister and hide both buttons first, so one ring can be
				// answered or blocked only once.
				unregisterTouchArea(moderes_button);
				unregisterTouchArea(modeblock_button);
				
				moderes_button.setVisible(false);
				modeblock_button.setVisible(false);
				
				block_phone();
				return;
			}
		});
		
		//
		// 2. reciecve 
		//
		moderes_button = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("moderes.png","moderes_r.png");
		moderes_button.setWidth(264.0f*g_per);
		moderes_button.setHeight(107.0f*g_per); 
		moderes_button.setX(592.0f*g_per-moderes_button.getWidth());
		moderes_button.setY((foot_base.getHeight()-moderes_button.getHeight())/2);
		foot_base.attachChild(moderes_button);
		moderes_button.setVisible(true);
		moderes_button.setOnClickListener(new ButtonSprite.OnClickListener()
		{
			@Override
			public void onClick(ButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				unregisterTouchArea(moderes_button);
				unregisterTouchArea(modeblock_button);
				
				moderes_button.setVisible(false);
				modeblock_button.setVisible(false);
				recieve_phone();
				
				return;
			}
		});
	}
		
	private void init_finish(){
		modefin_button = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("modefin.png","modefin_r.png");
		modefin_button.setWidth(564.0f*g_per);
		modefin_button.setHeight(107.0f*g_per); 
		modefin_button.setX((640.0f*g_per-modefin_button.getWidth())/2);
		modefin_button.setY((foot_base.getHeight()-modefin_button.getHeight())/2);
		foot_base.attachChild(modefin_button);
		modefin_button.setVisible(false);
		modefin_button.setOnClickListener(new ButtonSprite.OnClickListener()
		{
			@Override
			public void onClick(ButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// mode_button is unregistered here, yet stays visible until call_fin hides it.
				unregisterTouchArea(modefin_button);
				unregisterTouchArea(mode_button);
				
				// hung up before the call ended by itself
				boolean flg = A_Data.loadBooleanData(getBaseActivity(), "play_rusu");
				// call_waiting is still true when an outgoing call is hung up before it connects.
				// The flag is true when a voice named play_rusu was played, because speak_voice
				// stores a flag under each file name it plays. In either case the halfway flag is
				// left alone.
				if(!(call_waiting||flg)){
					A_Data.saveBooleanData(getBaseActivity(), A_Moecall.DEF_CALL_HALFWAYFLG,true);
				}
				
				// Only an outgoing call in its ringing phase has recive_mode false; call_cancel
				// stops its connect timer and sets recive_mode back to true, so call_mode() later
				// takes its idle branch.
				if(!recive_mode){
					call_cancel();
				}
				finish_process_1();
				return;
			}
		});
	}
	private void init_recieve(){
		// Creates the five digit sprites in the header, hidden until clock_attach; x starts at 250
		// design units and steps 28 per digit.
		clock = new AnimatedSprite[5];
		for(int i=0;i<5;i++){
			
			clock[i]=ResourceUtil.getInstance(getBaseActivity()).getAnimatedSprite("origin.png",4,4);
			clock[i].setWidth(28.0f*g_per);
			clock[i].setHeight(32.0f*g_per);
			clock[i].setY(132.0f*g_per);
			clock[i].setX(500.0f*g_per/2+i*28*g_per);
			head_base.attachChild(clock[i]);
			clock[i].setVisible(false);
		}
		clock[0].setCurrentTileIndex(0);
		clock[1].setCurrentTileIndex(0);
		// Tile 10 of the 4x4 sheet is used as the separator between minutes and seconds.
		clock[2].setCurrentTileIndex(10);
		clock[3].setCurrentTileIndex(0);
		clock[4].setCurrentTileIndex(0);
	}
	
	/**
	 * Handle for the pending outgoing-call connect timer, kept so call_cancel can remove it before
	 * it fires.
	 */
	TimerHandler callHandler; 
	/**
	 * recive_mode is already false when this runs, so call_mode() takes its outgoing branch: it
	 * rings "calling", shows the hang-up button, and sets call_waiting and call_mode to true.
	 */
	private void call_type(){
		call_mode();
		// Declared repeating, but the callback unregisters itself, so it fires once, six seconds
		// after dialing, and connects the call through catch_phone.
		callHandler = new TimerHandler(6.0f, true, new ITimerCallback() 
		{
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
            	recive_mode=true;
            	catch_phone();
            	call_waiting=false;
            	unregisterUpdateHandler(pTimerHandler);
            }
		});
		registerUpdateHandler(callHandler);
	}
	
	/**
	 * Sets recive_mode back to true so the call_mode() reached through finish_process_1 and
	 * call_fin runs its idle branch instead of ringing again.
	 */
	private void call_cancel(){
		unregisterUpdateHandler(callHandler);
		callHandler=null;
		call_waiting=false;
		recive_mode=true;
		g_bell_player.stop();

	}

	/**
	 * The one-second game tick created in start_up; reset() and unregister/register are used
	 * throughout to restart its timing.
	 */
	TimerHandler timerHandler;
	/**
	 * Called once a second while recive_mode is true. It has three cases: while idle it counts
	 * toward the next incoming ring, while ringing it counts toward the timeout, and once
	 * connected it advances the call clock.
	 */
	private void recive_type(){
		if(!call_mode){
			// The interval is recomputed every tick, so a change to the halfway flag or the stored
			// call time takes effect without resetting the counter.
			if(calling_time>0.1f){
				// A pending halfway flag forces a 2-second interval; otherwise the stored call
				// time is truncated, so 4.0 becomes 4.
				calling_time = (A_Data.loadBooleanData(getBaseActivity(), A_Moecall.DEF_CALL_HALFWAYFLG)?2:(int)A_Data.loadFloatData(getBaseActivity(), A_Moecall.DEF_CALLTIME));
				// Example with an interval of 4: the counter goes 1, 2, 3, 0, and the ring starts
				// on the fourth idle tick.
				call_interval = (call_interval+1)%((int)calling_time);
				if(call_interval==0){
					call_mode();
				}
			}
		}else{
			// call_interval is 0 when a ring starts, because the idle count just wrapped to 0, so
			// an unanswered call times out after 12 ticks.
			if(call_waiting){

				// timeout_phone switches back to the idle screen, and call_waiting is cleared
				// after it returns.
				call_interval = (call_interval+1)%12;
				if(call_interval==0){
					timeout_phone();
					call_waiting=false;
				}
			}else{
				//calling!
				clock_time = clock_time+1;
				
				int mm,ss,m0,m1,s0,s1;
				// Example: clock_time 75 gives mm 1 and ss 15, so the digit tiles read 0, 1,
				// separator, 1, 5.
				mm = clock_time/60;
				ss = clock_time%60;
				m0=mm/10;
				m1=mm%10;
				s0=ss/10;
				s1=ss%10;
				
				clock[0].setCurrentTileIndex(m0);
				clock[1].setCurrentTileIndex(m1);
				clock[3].setCurrentTileIndex(s0);
				clock[4].setCurrentTileIndex(s1);
			}
		}
	}

	/*
	 * status view!
	 */
	private void init_machiuke(){
		// Builds the status panel with the four heart icons and buttons, plus the logo, in the top
		// corners of the visible area.
		status_base = getBaseActivity().getResourceUtil().getSprite("lovebg_yandere.png");
		status_base.setWidth(status_base.getWidth()*g_per*1.5f);
		status_base.setHeight(status_base.getHeight()*g_per*1.5f);
		// The visible right edge in base coordinates is g_width plus half the cropped width, so
		// this puts the panel's right edge 8*g_per inside the screen.
		status_base.setX(g_width+(base.getWidth()-g_width)/2-status_base.getWidth()-g_per*8);
		status_base.setY(g_per*16.0f);
		base.attachChild(status_base);
		
		// Each heart button takes its own width plus the running offset, so the four sit side by
		// side with no gap.
		for(int i=0;i<4;i++){
			heart_base[i] = ResourceUtil.getInstance(getBaseActivity()).getAnimatedSprite("loveico.png",1,3);

			// level up button!
			heart_button[i] = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("loveIco_2.png","loveIco_2.png");
			heart_button[i].setWidth(heart_button[i].getWidth()*g_per*1.5f);
			heart_button[i].setHeight(heart_button[i].getHeight()*g_per*1.5f);
			heart_button[i].setX(14.0f*g_per*1.5f+i*heart_button[i].getWidth());
			heart_button[i].setY(40.0f*g_per*1.5f);
			
			// The tag carries the index into the shared click listener, which passes it to
			// do_love_icon.
			heart_button[i].setTag(i);
			
			heart_base[i].setWidth(heart_button[i].getWidth());
			heart_base[i].setHeight(heart_button[i].getHeight());
			
			heart_base[i].setX(heart_button[i].getX());
			heart_base[i].setY(heart_button[i].getY());
						
			registerTouchArea(heart_button[i]);

			// OnClick!
			heart_button[i].setOnClickListener(new ButtonSprite.OnClickListener() 
        	{
				@Override
                public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) 
                {
					int num = pButtonSprite.getTag();
					do_love_icon(num);
                }
        	});
			
			// The icon is attached before the button so the button is drawn on top at the same
			// rectangle.
			status_base.attachChild(heart_base[i]);
			status_base.attachChild(heart_button[i]);
		}
		
		logo = getBaseActivity().getResourceUtil().getSprite("logo.png");

		// temp is both the logo's top margin and extra width counted when checking whether the
		// logo fits.
		float temp = 16.0f*g_per; 
		float logo_w = 560.0f*g_per*0.55f+temp; 
		float camera_w = g_width/2;
		
		// shrink the logo so it fits in half the screen width
		float logo_scale;
		// Example with g_per 1 and g_width 480: logo_w is 308+16 = 324, which exceeds 240, so the
		// scale is 240/324 ≈ 0.741 and the logo is drawn about 228 wide.
		if(logo_w>camera_w){
			logo_scale = camera_w/logo_w;
		}else{
			logo_scale = 1.0f;
		}
		logo.setWidth(560.0f*g_per*0.55f*logo_scale);
		logo.setHeight(156.0f*g_per*0.55f*logo_scale);
		
		logo.setX((base.getWidth()-g_width)/2+g_per*8.0f);
		logo.setY(temp);

		base.attachChild(logo);
	}
	
	//---------------------------------------------------------------------
	//
	// MENU
	//
	//---------------------------------------------------------------------
	
	private void init_menu(){
	    
		// Builds the bottom menu panel, its open/close toggle and eight buttons, then places the
		// panel at the saved half or full position.
		menu_base = getBaseActivity().getResourceUtil().getSprite("dark_gray.png");
		menu_base.setWidth(640.0f*g_per);
		menu_base.setHeight(360.0f*g_per);
		// Full position puts the panel's bottom at the camera height. Half position lowers it by
		// half its height less 10*g_per, so 190*g_per of it stays above the bottom edge.
		menu_base.setY(g_height-menu_base.getHeight());
		menu_full_position = menu_base.getY();
		menu_half_position = menu_base.getY()+menu_base.getHeight()/2-10.0f*g_per;
		base.attachChild(menu_base);
		
		show_menu = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("showbutton.png","showbutton_r.png");
		show_menu.setWidth(show_menu.getWidth()*g_per);
		show_menu.setHeight(show_menu.getHeight()*g_per);
		// Negative Y puts the toggle just above the panel's top edge, so it stays reachable when
		// the panel is collapsed.
		show_menu.setY(-show_menu.getHeight()-10.0f*g_per);
		show_menu.setX(g_width-show_menu.getWidth()-4.0f*g_per);
		// Unregistered in its own click handler and registered again at the end of menu_show.
		registerTouchArea(show_menu);
		
		show_menu.setOnClickListener(new ButtonSprite.OnClickListener() 
        {
            @Override
            public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	// menu_show registers it again once the move has started.
            	unregisterTouchArea(pButtonSprite);
            	menu_show();
            }
        });
		menu_base.attachChild(show_menu);
		
		String[] menu_names = {"call","history","message","setting","adress","column","profile","info"};
		
		// Two rows of four: k runs 0..7 in row-major order and picks the image name and the tag
		// 9000+k.
		for(int j=0;j<2;j++){
			for(int i=0;i<4;i++){
				int k = i+j*4;
				ButtonSprite menu_button = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite(menu_names[k]+".png",menu_names[k]+"_r.png");
				menu_button.setWidth(120.0f*g_per);
				menu_button.setHeight(120.0f*g_per);
				menu_button.setX(50.0f*g_per+i*140*g_per);
				menu_button.setY(20.0f*g_per+j*170*g_per);
				
	            // The tag, not the position, decides the action in click_menu, so reordering
	            // menu_names changes what each slot does.
	            menu_button.setTag(MENU_TAG+k);
				registerTouchArea(menu_button);

				menu_button.setOnClickListener(new ButtonSprite.OnClickListener() 
        		{
					@Override
                    public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY)
					{
						int id = pButtonSprite.getTag();
						click_menu(id);
						return;
					}
        		});
				
				menu_base.attachChild(menu_button);
				
				Sprite menu_str = ResourceUtil.getInstance(getBaseActivity()).getSprite(menu_names[k]+"_str.png");
				menu_str.setWidth(120.0f*g_per);
				menu_str.setHeight(48.0f*g_per);
				menu_str.setX(48.0f*g_per+i*140*g_per);
				menu_str.setY(140.0f*g_per+j*170*g_per);
				menu_base.attachChild(menu_str);
				
				/*
				 * rusu button!
				 */
				if(k ==1){
					// The badge sits on button k 1, which click_menu opens as ChakusinActivity;
					// its visibility follows the DEF_CALL_NOTFLG missed-call flag.
					rusu_button = ResourceUtil.getInstance(getBaseActivity()).getSprite("rusubt.png");
					rusu_button.setWidth(54.0f*g_per);
					rusu_button.setHeight(54.0f*g_per);
					rusu_button.setX(menu_button.getWidth()-36.0f*g_per);
					rusu_button.setY(-10.0f*g_per);
					menu_button.attachChild(rusu_button);
				}			
			} 
		}

		// Defaults to the half position. In the full state the toggle is also turned 180 degrees
		// so its orientation matches the one menu_show produces.
		if(A_Data.loadBooleanData(getBaseActivity(), A_Moecall.DEF_MENU_HALF, true)){
			menu_base.setY(menu_half_position-MainActivity.ad_height);
			menu_half = true;
		}else{
			menu_half = false;
			
			show_menu.setRotationCenter(show_menu.getWidth()/2, show_menu.getHeight()/2);
			RotationByModifier rotation_mod = new RotationByModifier(0.1f,180.0f);
			show_menu.registerEntityModifier(rotation_mod);
			menu_base.setY(menu_full_position-MainActivity.ad_height);
		}
	}
	
	//---------------------------------------------------------------------------
	//
	// twitter
	//
	//---------------------------------------------------------------------------
	
	private void init_tweet_board(){
		// Builds the hidden message board; its buttons get touch areas only when click_menu case 2
		// shows it.
		tweet_base = getBaseActivity().getResourceUtil().getSprite("tweet_board.png");
		tweet_base.setWidth(tweet_base.getWidth()*g_per);
		tweet_base.setHeight(tweet_base.getHeight()*g_per);
		tweet_base.setX((g_width-tweet_base.getWidth())/2);
		
		tweet_message = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("tweet_message.png","tweet_message_r.png");
		tweet_message.setWidth(tweet_message.getWidth()*g_per);
		tweet_message.setHeight(tweet_message.getHeight()*g_per);
		tweet_message.setX((tweet_base.getWidth()-tweet_message.getWidth())/2);
		tweet_message.setY(160.0f*g_per);
		tweet_message.setOnClickListener(new ButtonSprite.OnClickListener() 
    	{
			@Override
            public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
				tweet_start(0);
				return;
            }
    	});

		tweet_follow = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("tweet_follow.png","tweet_follow_r.png");
		tweet_follow.setWidth(tweet_follow.getWidth()*g_per);
		tweet_follow.setHeight(tweet_follow.getHeight()*g_per);
		tweet_follow.setX((tweet_base.getWidth()-tweet_follow.getWidth())/2);
		tweet_follow.setY(280.0f*g_per);
		tweet_follow.setOnClickListener(new ButtonSprite.OnClickListener() 
    	{
			@Override
            public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
				tweet_follow();
				return;
            }
    	});
		
		
		tweet_base.attachChild(tweet_message);
		tweet_base.attachChild(tweet_follow);
		this.attachChild(tweet_base);
		// Placed from the bottom of the camera, 40*g_per above the lower edge.
		placeToCenterX(tweet_base,g_height-tweet_base.getHeight()-40.0f*g_per);
		
		// Stays hidden and untouchable until click_menu case 2; twitter_close hides it again.
		tweet_base.setVisible(false);
		
	}    	

	//---------------------------------------------------------------------------
	//
	// app-purchase
	//
	//---------------------------------------------------------------------------
	
	private void init_purchase_board(){
		// Builds the hidden add-on board; click_menu case 0 shows it when DEF_ADDON_FLG is false.
		purchase_base = getBaseActivity().getResourceUtil().getSprite("purchase_board.png");
		purchase_base.setWidth(purchase_base.getWidth()*g_per);
		purchase_base.setHeight(purchase_base.getHeight()*g_per);
		purchase_base.setX((g_width-tweet_base.getWidth())/2);
		
		purchase_message = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("addon.png","addon_r.png");
		purchase_message.setWidth(purchase_message.getWidth()*g_per);
		purchase_message.setHeight(purchase_message.getHeight()*g_per);
		purchase_message.setX((purchase_base.getWidth()-purchase_message.getWidth())/2);
		purchase_message.setY(220.0f*g_per);
		purchase_message.setOnClickListener(new ButtonSprite.OnClickListener() 
		{
			@Override
            public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	// Unregistered before starting the purchase so a second tap cannot start another
            	// one; purchase_close then unregisters it again without harm.
            	unregisterTouchArea(pButtonSprite);
				purchase_start();
            }
    	});

		sample_voice = ResourceUtil.getInstance(getBaseActivity()).getButtonSprite("samplevoice.png","samplevoice_r.png");
		sample_voice.setWidth(sample_voice.getWidth()*g_per);
		sample_voice.setHeight(sample_voice.getHeight()*g_per);
		sample_voice.setX((tweet_base.getWidth()-sample_voice.getWidth())/2);
		sample_voice.setY(398.0f*g_per);
		sample_voice.setOnClickListener(new ButtonSprite.OnClickListener() 
    	{
			@Override
            public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
				speak_sample_voice();
            }
    	});
		
		purchase_base.attachChild(purchase_message);
		purchase_base.attachChild(sample_voice);
		this.attachChild(purchase_base);
		placeToCenterX(purchase_base,g_height-purchase_base.getHeight()-40.0f*g_per);
		
		// Both buttons stay untouchable until click_menu registers them alongside making the board
		// visible.
		purchase_base.setVisible(false);
		
	}    	
	
	/*
	 * frontend
	 */
	
	private void init_frontend(){
		// front end!
		frontend = getBaseActivity().getResourceUtil().getSprite("white.png");
		// Covers exactly the base rectangle, so the whole scaled layout starts hidden under white.
		frontend.setWidth(base.getWidth());
		frontend.setHeight(base.getHeight());
		frontend.setX(base.getX());
		frontend.setY(base.getY());
		
		this.attachChild(frontend);
	}

	//---------------------------------------------------------------------------

	/*
	 * ******************** SCENE UTILITY
	 */
	private void click_menu(int id){
		
		// i is the menu slot 0..7. The collapsed/open state is saved first because several cases
		// finish the activity and the next scene restores the menu from it.
		int i = id - MENU_TAG;
		A_Data.saveBooleanData(getBaseActivity(), A_Moecall.DEF_MENU_HALF, menu_half);
		
		boolean flg;
    	Intent intent;
    	
		switch(i){
			case 0:
				// With the add-on flag set, slot 0 places an outgoing call; otherwise it opens the
				// add-on board instead.
				flg= A_Data.loadBooleanData(getBaseActivity(),A_Moecall.DEF_ADDON_FLG);
				if(flg){
					
					// Must be false before call_type so call_mode() chooses the outgoing branch
					// and the one-second tick stops counting idle time.
					recive_mode=false;
					call_type();
					
				}else{
					//
					// アプリ内課金ができる
					//
					getBaseActivity().runOnUiThread(new Runnable() {
						@Override
                    	public void run() {
							// Android views can only be changed on the UI thread, and the engine
							// callbacks run elsewhere. The header_close tags used here (0) and in
							// case 2 (2) match the values on_close handles: 0 falls through to
							// purchase_close and 2 calls twitter_close.
							getBaseActivity().findViewById(R.id.header).setVisibility(View.VISIBLE);
							getBaseActivity().findViewById(R.id.header_close).setTag(0);
							g_activity.ad_on_off(false);

							TextView tv = (TextView)getBaseActivity().findViewById(R.id.header_title);
							tv.setText("打电话");
							
						}
					});
					
					registerTouchArea(purchase_message);
					registerTouchArea(sample_voice);
					
					purchase_base.setVisible(true);
					// Fades the board and both buttons in from transparent over one second.
					purchase_base.registerEntityModifier(new AlphaModifier(1.0f,0.0f,1.0f));
		
					purchase_message.registerEntityModifier(new AlphaModifier(1.0f,0.0f,1.0f));
					sample_voice.registerEntityModifier(new AlphaModifier(1.0f,0.0f,1.0f));
					
					// Pauses incoming calls and sound, then slides the status panel, logo and menu
					// away while the board is open.
					stop_all();
					menu_control(false); 

				}
				break;
				
			case 1:
				stop_all();
				
				// call activity!
				intent = new Intent(getBaseActivity(),ChakusinActivity.class);
				// Unlike the other slots, this one keeps the activity alive and waits for a result
				// with request code 1111, and sets MainActivity.not_finish.
				getBaseActivity().startActivityForResult(intent,1111);

				//this wait
				MainActivity.not_finish=true;
				
				break;

			case 2:
				//
				// twitterに飛ぶ
				//
				getBaseActivity().runOnUiThread(new Runnable() {
					@Override
                	public void run() {
						getBaseActivity().findViewById(R.id.header).setVisibility(View.VISIBLE);
						getBaseActivity().findViewById(R.id.header_close).setTag(2);
						g_activity.ad_on_off(false);
						TextView tv = (TextView)getBaseActivity().findViewById(R.id.header_title);
						tv.setText("发送信息");
					}
				});
				
				// Marks the message board as open; twitter_close clears the same key.
				A_Data.saveBooleanData(getBaseActivity(), A_Moecall.DEF_TWITTER_ON, true);
				
				registerTouchArea(tweet_message);
				registerTouchArea(tweet_follow);
				
				tweet_base.setVisible(true);
				// Pops the board in by scaling from 0 to 1 over 0.1 seconds.
				tweet_base.registerEntityModifier(new ScaleModifier(0.1f,0.0f,1.0f,EaseQuadOut.getInstance()));
				
				stop_all();
				menu_control(false); 
				break;
				
			case 3:
				stop_all();
				
				// Slots 3 to 7 each open another activity and finish this one, returning so
				// nothing after the switch runs.
				intent = new Intent(getBaseActivity(),ConfigActivity.class);
				getBaseActivity().startActivity(intent);
				getBaseActivity().finish();
				return;
				
			case 4:
				stop_all();
				
				intent = new Intent(getBaseActivity(),AddressActivity.class);
				getBaseActivity().startActivity(intent);
				getBaseActivity().finish();
				return;
				
			case 5:
				stop_all();
				
				intent = new Intent(getBaseActivity(),WebActivity.class);
				intent.putExtra("URL", getBaseActivity().getString(R.string.contribute));
				getBaseActivity().startActivity(intent);
				getBaseActivity().finish();
				return;
				
			case 6:
				stop_all();
				
				intent = new Intent(getBaseActivity(),ProfileActivity.class);
				getBaseActivity().startActivity(intent);
				
				getBaseActivity().finish();
				return;
				
			case 7:
				stop_all();
				
				intent = new Intent(getBaseActivity(),InfoActivity.class);
				getBaseActivity().startActivity(intent);
				getBaseActivity().finish();
				return;
		}
		 
		
	}
	
	private void tweet_start(int no){
		// 0 comes from the message button on the board and 1 from the level-up dialog; the value
		// is stored for the next activity to read.
		A_Data.saveIntData(getBaseActivity(), "twitter_mode",no); // 0 or 1
		Intent intent = new Intent(getBaseActivity(),TwitterActivity.class);
		getBaseActivity().startActivity(intent);
		getBaseActivity().finish();
		return;
	}
	
	private void tweet_follow(){
		Intent intent = new Intent(getBaseActivity(),WebActivity.class);
		intent.putExtra("URL",getBaseActivity().getString(R.string.tweet_follow));
		getBaseActivity().startActivity(intent);
		getBaseActivity().finish();
		return;
	}
	
	/**
	 * Undoes click_menu case 2: hides the native header, clears the open flag, disables the
	 * buttons, hides the board, brings the menu and status panel back and restarts the tick.
	 */
	public void twitter_close(){
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
        	public void run() {
				getBaseActivity().findViewById(R.id.header).setVisibility(View.GONE);
			}
		});
		A_Data.saveBooleanData(getBaseActivity(), A_Moecall.DEF_TWITTER_ON, false);
		
		unregisterTouchArea(tweet_message);
		unregisterTouchArea(tweet_follow);
		
		tweet_base.unregisterEntityModifier(new ScaleModifier(1.0f,0.0f,1.0f,EaseElasticOut.getInstance()));
		tweet_base.setVisible(false);
		
		menu_control(true);
		restart_all();
		return;
	}
	
	/**
	 * 2 closes the message board; 3 closes the add-on board and resets heart 3 to tile 1; 4 only
	 * resets heart 3; any other value closes the add-on board.
	 */
	public void on_close(int no){
		if(no ==2){
			twitter_close();
		}else if(no==3){
			purchase_close();
			heart_base[3].setCurrentTileIndex(1);
		}else if(no==4){
			heart_base[3].setCurrentTileIndex(1);
		}else{
			purchase_close();
		}
		
	}
	
	private void purchase_start(){
		g_activity.on_app_purchase();
		return;
	}

	/**
	 * Plays a fixed voice without entering call mode.
	 */
	private void speak_sample_voice(){
		speak_voice("lv0_tel_00",false);
		// Cleared after speak_voice has set it, so the end of the sample never reaches
		// onCompletion.
		g_voice_player.setOnCompletionListener(null);
	}

	/**
	 * Undoes the add-on board opened by click_menu case 0 and stops a sample voice that may still
	 * be playing.
	 */
	public void purchase_close(){
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
        	public void run() {
				getBaseActivity().findViewById(R.id.header).setVisibility(View.GONE);
			}
		});
		if(g_voice_player.isPlaying()){
			g_voice_player.stop();
		}
		
		unregisterTouchArea(purchase_message);
		unregisterTouchArea(sample_voice);
		
		purchase_base.unregisterEntityModifier(new ScaleModifier(1.0f,0.0f,1.0f,EaseElasticOut.getInstance()));
		purchase_base.setVisible(false);
		
		menu_control(true);
		restart_all();
		return;
	}
	
	public void restart_all(){
		call_interval=0; 
		timerHandler.reset();
		unregisterUpdateHandler(timerHandler); // registered once only (a level-up at start-up comes before it)
		registerUpdateHandler(timerHandler);
	}
	/**
	 * Pauses the idle/call tick and silences both players and the vibrator; restart_all undoes
	 * only the tick part.
	 */
	public void stop_all(){
		unregisterUpdateHandler(timerHandler);
		call_interval=0; 
		stop_vibration();
		g_bell_player.stop();
		g_voice_player.stop();
	}
	
	/**
	 * Toggles the menu between half and full with a 0.1 second slide and a 180 degree turn of the
	 * toggle. It also restarts the idle count, so interacting with the menu delays the next
	 * incoming call.
	 */
	public void menu_show(){
		timerHandler.reset();
		call_interval=0; 
		show_menu.setRotationCenter(show_menu.getWidth()/2, show_menu.getHeight()/2);
		RotationByModifier rotation_mod = new RotationByModifier(0.1f,180.0f);
		show_menu.registerEntityModifier(rotation_mod);
		
		// Flipped before choosing the move, so a true value here means the panel is collapsing
		// from full to half.
		menu_half=!menu_half;
		
		if(menu_half){
			//half 
			MoveModifier move_mod = new MoveModifier(0.1f,0,0,menu_full_position-MainActivity.ad_height,menu_half_position-MainActivity.ad_height,EaseQuadIn.getInstance());
			menu_base.registerEntityModifier(move_mod);
		}else{
			// full 
			MoveModifier move_mod = new MoveModifier(0.1f,0,0,menu_half_position-MainActivity.ad_height,menu_full_position-MainActivity.ad_height,EaseQuadIn.getInstance());
			menu_base.registerEntityModifier(move_mod);
		}
		// Completes the handshake started in the toggle's click handler, which unregistered it.
		registerTouchArea(show_menu);
	}
	
	/**
	 * Slides the whole menu in from the camera bottom to its current half or full position, or out
	 * below the screen, and records the state in menu_mode.
	 */
	public void menu_on_off(boolean flg){
		menu_mode=flg;
		
		if(flg){
			//on 

			if(menu_half){
				MoveModifier move_mod = new MoveModifier(0.1f,0,0,g_height,menu_half_position-MainActivity.ad_height,EaseQuadIn.getInstance());
				menu_base.registerEntityModifier(move_mod);
			}else{
				MoveModifier move_mod = new MoveModifier(0.1f,0,0,g_height,menu_full_position-MainActivity.ad_height,EaseQuadIn.getInstance());
				menu_base.registerEntityModifier(move_mod);
			}
			
		}else{
			//off ! 
			if(menu_half){
				// Moving to g_height plus twice the toggle's height also carries the toggle, which
				// sits above the panel, off the screen.
				MoveModifier move_mod = new MoveModifier(0.1f,0,0,menu_half_position-MainActivity.ad_height,g_height+show_menu.getHeight()*2,EaseQuadIn.getInstance());
				menu_base.registerEntityModifier(move_mod);
			}else{
				MoveModifier move_mod = new MoveModifier(0.1f,0,0,menu_full_position-MainActivity.ad_height,g_height+show_menu.getHeight()*2,EaseQuadIn.getInstance());
				menu_base.registerEntityModifier(move_mod);
			}
		}
	}
	 
	/**
	 * Shows or hides the status panel and logo by sliding them from or to just above the top edge,
	 * then does the same for the menu through menu_on_off.
	 */
	private void menu_control(boolean appear){
		
		if(appear){
			// The hidden Y is minus the panel height minus 16*g_per, so both sprites end fully
			// above the visible area; the logo uses the panel's height too.
			MoveModifier move_mod = new MoveModifier(0.1f,
					status_base.getX(),status_base.getX(),-(status_base.getHeight()+g_per*16.0f),0.0f,
					EaseQuadIn.getInstance());
			status_base.registerEntityModifier(move_mod);
			
			MoveModifier move_mod_2= new MoveModifier(0.1f,
					logo.getX(),logo.getX(),-(status_base.getHeight()+g_per*16.0f),0.0f,
					EaseQuadIn.getInstance());
			logo.registerEntityModifier(move_mod_2);
			
			menu_on_off(true);

		}else{
			// remove menu
			
			MoveModifier move_mod = new MoveModifier(0.1f,
					status_base.getX(),status_base.getX(),0.0f,-(status_base.getHeight()+g_per*16.0f),
					EaseQuadIn.getInstance());
			status_base.registerEntityModifier(move_mod);
			
			MoveModifier move_mod_2 = new MoveModifier(0.1f,
					logo.getX(),logo.getX(),0.0f,-(status_base.getHeight()+g_per*16.0f),
					EaseQuadIn.getInstance());
			logo.registerEntityModifier(move_mod_2);
			
			menu_on_off(false);
		}
	}
	

	/**
	 * Resets the display to 00:00 and makes all five digits visible at the start of a connected
	 * call.
	 */
	private void clock_attach(){
		clock[0].setCurrentTileIndex(0);
		clock[1].setCurrentTileIndex(0);
		clock[2].setCurrentTileIndex(10);
		clock[3].setCurrentTileIndex(0);
		clock[4].setCurrentTileIndex(0);
		
		clock[0].setVisible(true);
		clock[1].setVisible(true);
		clock[2].setVisible(true);
		clock[3].setVisible(true);
		clock[4].setVisible(true);
	}
		
	/**
	 * true switches to the call layout: the header drops in, the status panel and logo leave
	 * upward, and the footer rises above the ad_height strip while the menu slides out. false
	 * reverses it with shorter durations.
	 */
	private void appear_animation(boolean flg){

		if(flg){
			MoveModifier move_mod_1 = new MoveModifier(0.4f,0.0f,0.0f,-192.0f*g_per,0.0f,EaseQuadIn.getInstance());
			head_base.registerEntityModifier(move_mod_1);
			
			MoveModifier move_mod_2 = new MoveModifier(0.4f,status_base.getX(),status_base.getX(),0.0f,-(status_base.getHeight()+g_per*16.0f),EaseQuadIn.getInstance());
			status_base.registerEntityModifier(move_mod_2);
			
			MoveModifier move_mod_3 = new MoveModifier(0.4f,logo.getX(),logo.getX(),0.0f,-(status_base.getHeight()+g_per*16.0f),EaseQuadIn.getInstance());
			logo.registerEntityModifier(move_mod_3);
			// Ends 192*g_per above the camera bottom minus ad_height, which leaves the footer
			// buttons on screen above that strip.
			MoveModifier move_mod_4 = new MoveModifier(0.4f,0.0f,0.0f,
					g_height,g_height-192.0f*g_per-MainActivity.ad_height,EaseQuadIn.getInstance());
			foot_base.registerEntityModifier(move_mod_4);
			
			menu_on_off(false);

		}else{
			
			MoveModifier move_mod = new MoveModifier(0.2f,0.0f,0.0f,0.0f,-192.0f*g_per,EaseQuadIn.getInstance());
			head_base.registerEntityModifier(move_mod);

			MoveModifier move_mod_2 = new MoveModifier(0.1f,status_base.getX(),status_base.getX(),-(status_base.getHeight()+g_per*16.0f),0,EaseQuadIn.getInstance());
			status_base.registerEntityModifier(move_mod_2);
			
			MoveModifier move_mod_3 = new MoveModifier(0.1f,logo.getX(),logo.getX(),-(status_base.getHeight()+g_per*16.0f),0,EaseQuadIn.getInstance());
			logo.registerEntityModifier(move_mod_3);

			MoveModifier move_mod_4 = new MoveModifier(0.2f,0.0f,0.0f,
					g_height-192.0f*g_per-MainActivity.ad_height,g_height,EaseQuadIn.getInstance());
			foot_base.registerEntityModifier(move_mod_4);
			
			menu_on_off(true);
		}
	}
	
	/**
	 * Toggle between the idle screen and the call screen; the branch depends on both flags, and
	 * call_mode is flipped at the end in every case.
	 */
	private void call_mode(){
		// Incoming ring: only from the idle screen with receiving enabled.
		if(!call_mode&&recive_mode){
			// call_ring prepares the bell player before start_vibration, which needs its duration,
			// so these two lines must stay in this order.
			call_ring("phone",true);
			
			start_vibration();
			
			registerTouchArea(moderes_button);
			registerTouchArea(modeblock_button);
			moderes_button.setVisible(true);
			modeblock_button.setVisible(true);
			head_title.setCurrentTileIndex(1);
			appear_animation(true);
			
			call_waiting=true;
			
		}else if(!recive_mode){
			// Outgoing ring: chosen whenever recive_mode is false, whatever call_mode was; the
			// answer and block buttons are swapped for the hang-up button.
			call_ring("calling",true);
			Log.v("Comment","calling");
			
			unregisterTouchArea(moderes_button);
			unregisterTouchArea(modeblock_button);
			registerTouchArea(modefin_button);
			modeblock_button.setVisible(false);
			moderes_button.setVisible(false);
			modefin_button.setVisible(true);
			head_title.setCurrentTileIndex(4);
			appear_animation(true);
			
			call_waiting=true;
		}else {
			// Back to idle, reached with call_mode true and receiving enabled: hang-up, timeout
			// and block all end here. A call may have raised the love count, so the level is
			// checked again.
			head_title.setCurrentTileIndex(0);
			appear_animation(false);
			boolean flg = A_Moecall.set_level(getBaseActivity(), A_Data.loadIntData(getBaseActivity(), A_Moecall.DEF_LOVE_COUNT));
			if(flg){ 
				lvupEvent();
			}
		}
		call_mode = !call_mode;
	}
	
	/**
	 * Connects an outgoing call when callHandler fires, then plays a voice chosen by setCatchVoice
	 * and adds its love value to the stored count.
	 */
	private void catch_phone(){
		// The sensor is switched on for the connected call; call_fin switches it off again.
		g_activity.enable_sensor(true);
		
		call_waiting=false;
		mode_button.setVisible(true);
		registerTouchArea(mode_button);
		
		clock_attach();
		stop_vibration();
		g_bell_player.stop();
		head_title.setCurrentTileIndex(0);
		
		modefin_button.setVisible(true);
		registerTouchArea(modefin_button);
		
		// The next tick adds 1 before drawing, so the clock first shows 00:00.
		clock_time=-1;
		
		int voice_no = A_Moecall.setCatchVoice(getBaseActivity());
		
		Map list = (Map)g_array.get(voice_no);
		int lovecount = A_Plist.getInteger(list, "love");
		String voice_str = A_Plist.getString(list, "path");
		
		int love = A_Data.loadIntData(getBaseActivity(),A_Moecall.DEF_LOVE_COUNT);
		// Example: a stored count of 30 and an entry "love" of 5 saves 35, unless the clamp below
		// applies.
		love += lovecount;
		
		// Without the add-on, reaching level DEF_LV_2 pins the count to DEF_LV2_COUNT, so it
		// cannot grow toward the next level.
		if( !A_Data.loadBooleanData(getBaseActivity(),A_Moecall.DEF_ADDON_FLG)&&A_Data.loadIntData(getBaseActivity(),A_Moecall.DEF_LV_COUNT)==A_Moecall.DEF_LV_2){
			love = A_Moecall.DEF_LV2_COUNT;
		}
		
		A_Data.saveIntData(getBaseActivity(),A_Moecall.DEF_LOVE_COUNT,love);
		speak_voice(voice_str,false);
	}

	/**
	 * Unanswered ring after 12 ticks: records a missed call, shows the badge and returns to idle
	 * through call_mode().
	 */
	private void timeout_phone(){
		A_Data.saveBooleanData(getBaseActivity(), A_Moecall.DEF_CALL_NOTFLG, true);
		rusu_button.setVisible(true);

		stop_vibration();
		g_bell_player.stop();
		
		timerHandler.reset();
		call_interval=0; 
		// call_mode is true and recive_mode is true here, so this takes the idle branch and leaves
		// call_mode false.
		call_mode();
	}
	
	/**
	 * Rejects a ring. It counts as a missed call, clears the halfway flag so the normal interval
	 * returns, and goes back to idle.
	 */
	private void block_phone(){
		// calling_time is reloaded from storage here, and recive_type also reloads it on every
		// tick.
		calling_time = (int)A_Data.loadFloatData(getBaseActivity(), A_Moecall.DEF_CALLTIME);
		A_Data.saveBooleanData(getBaseActivity(), A_Moecall.DEF_CALL_HALFWAYFLG,false);
		A_Data.saveBooleanData(getBaseActivity(), A_Moecall.DEF_CALL_NOTFLG, true);
		rusu_button.setVisible(true);

		stop_vibration();
		g_bell_player.stop();
		
		timerHandler.reset();
		call_interval=0; 
		call_mode();
	}
	
	/**
	 * Plays the pending missed-call message as if a call had connected, then clears the missed
	 * flag and hides the badge.
	 */
	public void recieve_rusu(){
		// Restarts the tick so recive_type runs the call clock, since call_mode is set true
		// directly here and call_waiting is false.
		restart_all();
		A_Data.saveBooleanData(getBaseActivity(), A_Moecall.DEF_CALL_NOTFLG, false);
		
		g_activity.enable_sensor(true);
		
		rusu_button.setVisible(false);
		
		call_waiting=false;
		
		// Set directly rather than through call_mode(), so no ring plays; when the voice ends,
		// onCompletion sees call_mode true and hangs up.
		call_mode = true;
		
		modeblock_button.setVisible(false);
		moderes_button.setVisible(false);
		
		head_title.setCurrentTileIndex(1);
		
		appear_animation(true);
		
		mode_button.setVisible(true);
		registerTouchArea(mode_button);
		
		clock_attach();
		stop_vibration();
		g_bell_player.stop();
		head_title.setCurrentTileIndex(0);
		
		modefin_button.setVisible(true);
		registerTouchArea(modefin_button);
		
		clock_time=-1;
		
		// play the message after a short delay
		TimerHandler localHandler = new TimerHandler(2.0f, true, new ITimerCallback() 
		{
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
            	// One-shot despite the repeat flag: it removes itself on its first firing, two
            	// seconds after the screen switches.
            	unregisterUpdateHandler(pTimerHandler);
            	
    			int voice_no = A_Moecall.setRusuVoice(getBaseActivity());
    			
    			Map list = (Map)g_array.get(voice_no);
    			String voice_str = A_Plist.getString(list, "path");
    			// Reset again so the clock restarts from 00:00 when the voice actually begins, not
    			// when the screen appeared.
    			clock_time=-1;
    			speak_voice(voice_str,false);
            }
		});
		registerUpdateHandler(localHandler);
	} 
	
	/**
	 * Answers an incoming ring. It counts the answer only when no missed call is pending, then
	 * plays a setReceiveVoice line and adds its love value with the same clamp as catch_phone.
	 */
	private void recieve_phone(){

		/*
		 *  General Mission!
		 */
		if(!A_Data.loadBooleanData(getBaseActivity(), A_Moecall.DEF_CALL_NOTFLG)){
			
			// Answers to an outgoing call never reach this count, because recive_mode is false
			// while that call rings.
			if(recive_mode){
				int callRevCount = A_Data.loadIntData(getBaseActivity(), A_Moecall.DEF_CALLRECEIVECOUNT, 0);
				callRevCount++;
				A_Data.saveIntData(getBaseActivity(), A_Moecall.DEF_CALLRECEIVECOUNT,callRevCount);
			}
		}
		
		g_activity.enable_sensor(true);
		
		call_waiting=false;
		
		mode_button.setVisible(true);
		registerTouchArea(mode_button);
		
		clock_attach();
		stop_vibration();
		g_bell_player.stop();
		head_title.setCurrentTileIndex(0);
		
		modefin_button.setVisible(true);
		registerTouchArea(modefin_button);
		
		clock_time=-1;

		// A_Moecall chooses the index; g_array.get throws if it falls outside the plist list.
		int voice_no = A_Moecall.setReceiveVoice(getBaseActivity());
		
		Map list = (Map)g_array.get(voice_no);
		int lovecount = A_Plist.getInteger(list, "love");
		String voice_str = A_Plist.getString(list, "path");
		
		int love = A_Data.loadIntData(getBaseActivity(),A_Moecall.DEF_LOVE_COUNT);
		love += lovecount;
		
		if( !A_Data.loadBooleanData(getBaseActivity(),A_Moecall.DEF_ADDON_FLG)&&A_Data.loadIntData(getBaseActivity(),A_Moecall.DEF_LV_COUNT)==A_Moecall.DEF_LV_2){
			love = A_Moecall.DEF_LV2_COUNT;
		}
		
		A_Data.saveIntData(getBaseActivity(),A_Moecall.DEF_LOVE_COUNT,love);
		speak_voice(voice_str,false);	
	}

	/**
	 * First half of hang-up: it hides the clock, stops the voice and the tick's count, and plays
	 * the hang-up frames; call_fin runs when they finish.
	 */
	private void finish_process_1(){
		
		head_title.setCurrentTileIndex(2);
		clock[0].setVisible(false);
		clock[1].setVisible(false);
		clock[2].setVisible(false);
		clock[3].setVisible(false);
		clock[4].setVisible(false);

		stop_vibration();
		g_voice_player.stop();
		timerHandler.reset();
		
		call_interval=0;
		
		// The button is dimmed and unregistered for the duration of the two 500 ms frames so it
		// cannot be pressed again mid-animation.
		modefin_button.setAlpha(0.5f);
		unregisterTouchArea(modefin_button);
		
		// 電話を切るアニメ
		head_title.animate(new long[]{500,500}, new int[]{2,3},false ,new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) {
			}
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex) {
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
			}
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// Runs once the non-looping two-frame animation ends, about one second after the
				// hang-up started.
				call_fin();
			}
		});
	}
	
	//電話を切ったあとの処理
	private void call_fin(){
		//電話をきったよ
		
		A_Data.saveBooleanData(getBaseActivity(), "play_rusu",false);
		
		// Restores the hang-up button's alpha for the next call and removes the stream toggle,
		// which only works while a call is connected.
		modefin_button.setVisible(false);
		modefin_button.setAlpha(1.0f);
		mode_button.setVisible(false);
		unregisterTouchArea(mode_button);
		
		// call_mode and recive_mode are both true at this point, so this takes the idle branch and
		// may start the level-up dialog.
		call_mode();
		
		// enable_sensor(false) runs on the UI thread here, while the calls that turn it on run
		// directly on the calling thread.
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
        	public void run() {
				g_activity.enable_sensor(false);
			}
		});
	}
	
	
	/*
	 * vibration :
	 * 
	 */
	
	private void start_vibration(){
		Vibrator obj = (Vibrator) getBaseActivity().getSystemService(Service.VIBRATOR_SERVICE);
		// Buzz 200 ms, then stay still for the rest of one ring. Example: a 3000 ms ring gives {0,
		// 200, 2800}, and repeat index 0 loops it until stop_vibration.
		long[] pattern = {0,200,g_bell_player.getDuration()-200};
		obj.vibrate(pattern,0);
	}
	
	private void stop_vibration(){
		// cancel() stops any pattern started by start_vibration and is used on every path that
		// stops ringing.
		Vibrator obj = (Vibrator) getBaseActivity().getSystemService(Service.VIBRATOR_SERVICE);
		obj.cancel();
	}
	
	@Override
	public void prepareSoundAndMusic() {
	}

	/*
	 * Voice!
	 */
	
	private String bak_voice_name;   //モード切替のための音声ファイル名の保持
	
	/**
	 * Plays from the start; mode_change uses the three-argument form to resume at a position.
	 */
	private void speak_voice(String filename,boolean loop){
		speak_voice(filename,loop,0);
	}
	
	private void speak_voice(String filename,boolean loop,int seek_time){ 
		// Kept so mode_change can replay the same file on the other audio stream.
		bak_voice_name = filename;
		
		// A flag is stored under each played file name; the "play_rusu" key read in init_finish
		// and cleared in call_fin is one such flag.
		A_Data.saveBooleanData(getBaseActivity(), filename, true);
		
		try {
			// Resolves the file name against res/raw at run time, so a voice path from the plist
			// must match a raw resource name exactly.
			int res_id = getBaseActivity().getResources().getIdentifier(filename,"raw",getBaseActivity().getPackageName());
			Uri uri = Uri.parse("android.resource://" + getBaseActivity().getPackageName() + "/"+ res_id);
			g_voice_player.reset();
			
			// The stream type is read now, before prepare, because it only applies to a player
			// that has not been prepared yet.
			boolean radio_flg = A_Data.loadBooleanData(getBaseActivity(),A_Moecall.DEF_RECEIVER_FLG,true);
			
			
			// True routes the voice through the music stream and false through the voice-call
			// stream.
			if(radio_flg){
				g_voice_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}else{
				g_voice_player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}
			g_voice_player.setDataSource(getBaseActivity().getApplicationContext(), uri);
			// Synchronous prepare: it blocks until the resource is ready, so the seek and start
			// below act on a prepared player.
			g_voice_player.prepare();
			g_voice_player.seekTo(seek_time);
			g_voice_player.setVolume(1.0f, 1.0f);
			g_voice_player.setLooping(loop);
			g_voice_player.setOnCompletionListener(this);
			// The scene is the completion listener, so the end of a non-looping voice during a
			// call leads to finish_process_1.
			g_voice_player.start();
		} catch (FileNotFoundException e) {
			// Each caught exception is only printed. Then nothing plays and no completion arrives,
			// so a connected call stays open until the hang-up button is pressed.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same loading steps as speak_voice for the ring tone, always on the music stream and without
	 * recording a played flag.
	 */
	private void call_ring(String filename,boolean loop){

		try {
			int res_id = getBaseActivity().getResources().getIdentifier(filename,"raw",getBaseActivity().getPackageName());
			Uri uri = Uri.parse("android.resource://" + getBaseActivity().getPackageName() + "/"+ res_id);
			
			g_bell_player.reset();
			g_bell_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			g_bell_player.setDataSource(getBaseActivity().getApplicationContext(), uri);
			g_bell_player.prepare();
			g_bell_player.seekTo(0);
			g_bell_player.setVolume(1.0f, 1.0f);
			// Every caller passes true, so the ring repeats until g_bell_player.stop() and never
			// reaches onCompletion.
			g_bell_player.setLooping(loop);
			g_bell_player.setOnCompletionListener(this);
			g_bell_player.start();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Ends the call when a voice finishes; outside call mode, a completion is ignored.
		if(call_mode){
			finish_process_1();
		}
	}
	
		
	/*
	 * level up!
	 * 
	 */
	public void lvupEvent(){
		// Shows the level-change dialog with the new background and hearts already applied; the
		// tick stays paused until the user chooses.
		stop_all();

		changeImage();
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
        	public void run() {

				new AlertDialog.Builder(getBaseActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(A_Moecall.DEF_FST_LV_MSG_0)
				.setMessage(A_Moecall.DEF_FST_LV_MSG_1)
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int whichButton) {
						dialog.dismiss();
						// OK leaves this activity for the message screen in mode 1, so the tick is
						// not restarted on that path.
						tweet_start(1);
					}
				})
				.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// Cancel stays on this screen and resumes the tick that stop_all paused.
						restart_all();
					}
				})
				.show();
			}
		});
	}
	
	// swallow the back key
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Only the key-down of the back key is consumed; every other key and action returns false.
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			switch (e.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			default:
				break;
			}
		}
		
		return false;
	}
	
	private void changeImage(){
		// Matches background and heart icons to the stored level: tile 0 for reached hearts, 1 for
		// those not reached, and 2 on heart 3 when the add-on is missing. Levels other than 0 to 3
		// only change the background tile.
		int level = A_Data.loadIntData(getBaseActivity(),A_Moecall.DEF_LV_COUNT);
		back_image.setCurrentTileIndex(level);
		
		switch(level){
		
		// Heart 0 is never changed here, so it keeps tile 0 at every level.
		case 0:
			heart_base[1].setCurrentTileIndex(1);
			heart_base[2].setCurrentTileIndex(1);
			
			if(!A_Data.loadBooleanData(getBaseActivity(),A_Moecall.DEF_ADDON_FLG)){
				heart_base[3].setCurrentTileIndex(2);
			}else{
				heart_base[3].setCurrentTileIndex(1);
			}
			
			break;
		case 1:
			heart_base[1].setCurrentTileIndex(0);
			heart_base[2].setCurrentTileIndex(1);
			
			if(!A_Data.loadBooleanData(getBaseActivity(),A_Moecall.DEF_ADDON_FLG)){
				heart_base[3].setCurrentTileIndex(2);
			}else{
				heart_base[3].setCurrentTileIndex(1);
			}
			
			break;
			
		case 2:
			heart_base[1].setCurrentTileIndex(0);
			heart_base[2].setCurrentTileIndex(0);
			
			if(!A_Data.loadBooleanData(getBaseActivity(),A_Moecall.DEF_ADDON_FLG)){
				heart_base[3].setCurrentTileIndex(2);
			}else{
				heart_base[3].setCurrentTileIndex(1);
			}
			
			break;
		// At the top level all three upper hearts show tile 0, whatever the add-on flag says.
		case 3:
			heart_base[1].setCurrentTileIndex(0);
			heart_base[2].setCurrentTileIndex(0);
			heart_base[3].setCurrentTileIndex(0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles a heart tap. 0 resets love and level to zero, while 1 to 3 jump to that level's
	 * threshold count, but only if the needed level has been reached (and, for 3, the add-on
	 * bought).
	 */
	private void do_love_icon(int num){
		switch(num){
			// Slot 0 needs no check, so it always lowers the character back to level 0.
			case 0:
				//level 0
				A_Data.saveIntData(getBaseActivity(), A_Moecall.DEF_LOVE_COUNT,0);
	            A_Moecall.set_level(getBaseActivity(), 0);
	            changeImage();
				break;
				
			case 1:
				//heart 1
				if( A_Data.loadIntData(getBaseActivity(), A_Moecall.DEF_LVCHK)<A_Moecall.DEF_LV_1){
					// The early return means only the refusal alert shows; the tile is set back to
					// 1 for a heart that is not yet reached.
					show_alert(A_Moecall.DEF_NOT_LV_MSG_0,A_Moecall.DEF_NOT_LV_MSG_1);
					heart_base[1].setCurrentTileIndex(1);
					return;
				}
				// Stores the threshold count itself, so the new level takes effect immediately and
				// the next call adds to that base.
				A_Data.saveIntData(getBaseActivity(), A_Moecall.DEF_LOVE_COUNT,A_Moecall.DEF_LV1_COUNT);
				
	            A_Moecall.set_level(getBaseActivity(), A_Moecall.DEF_LV1_COUNT);
	            changeImage();
				
				break;
				
			case 2:
				//heart 2
				if( A_Data.loadIntData(getBaseActivity(), A_Moecall.DEF_LVCHK)<A_Moecall.DEF_LV_2){
					show_alert(A_Moecall.DEF_NOT_LV_MSG_0,A_Moecall.DEF_NOT_LV_MSG_1);
					heart_base[2].setCurrentTileIndex(1);
					return;
				}
				
				A_Data.saveIntData(getBaseActivity(), A_Moecall.DEF_LOVE_COUNT,A_Moecall.DEF_LV2_COUNT);
				A_Moecall.set_level(getBaseActivity(), A_Moecall.DEF_LV2_COUNT);
	            changeImage();
	            
				break;

			case 3:
				//heart 3
				if( !A_Data.loadBooleanData(getBaseActivity(),A_Moecall.DEF_ADDON_FLG)){
					// The add-on check comes first: without it heart 3 shows tile 2 and the level
					// is never checked.
					show_alert(A_Moecall.DEF_NOT_ADDON_MSG_0,A_Moecall.DEF_NOT_ADDON_MSG_1);
					heart_base[3].setCurrentTileIndex(2);
					return;
				}
				// DEF_LVCHK is compared here rather than the current level, so hearts can be
				// chosen up to the highest level stored under that key.
				if( A_Data.loadIntData(getBaseActivity(), A_Moecall.DEF_LVCHK)<A_Moecall.DEF_LV_3){
					show_alert(A_Moecall.DEF_NOT_LV_MSG_0,A_Moecall.DEF_NOT_LV_MSG_1);
					heart_base[3].setCurrentTileIndex(1);
					return;
				}
				
				A_Data.saveIntData(getBaseActivity(), A_Moecall.DEF_LOVE_COUNT,A_Moecall.DEF_LV3_COUNT);
				A_Moecall.set_level(getBaseActivity(), A_Moecall.DEF_LV3_COUNT);
	            changeImage();
	            
				break;
		}
		// Reached after any successful case, including case 0; a num outside 0..3 also falls
		// through to this alert without changing anything.
		show_alert(A_Moecall.DEF_CHG_LV_MSG_0,A_Moecall.DEF_CHG_LV_MSG_1);
	}
	
	/**
	 * Shows a non-cancelable dialog with one OK button; the tick is paused before it appears and
	 * resumes only when OK is pressed.
	 */
	private void show_alert(String title,String msg){
		stop_all(); 
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
        	public void run() {

				new AlertDialog.Builder(getBaseActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int whichButton) {
						dialog.dismiss();
						restart_all();
					}
				}).show();
		}});
	}
	
	/**
	 * Mode change
	 */
	private void mode_change(){
		// Defaults to true, as in init_calling, so a fresh install starts on the music stream.
		boolean mode_flg = A_Data.loadBooleanData(getBaseActivity(), A_Moecall.DEF_RECEIVER_FLG, true);
		mode_flg = !mode_flg;
		A_Data.saveBooleanData(getBaseActivity(), A_Moecall.DEF_RECEIVER_FLG,mode_flg);
		if(mode_flg){
			mode_button.setCurrentTileIndex(1);
		}else{
			mode_button.setCurrentTileIndex(0);
		}
		// restart the current voice on the new stream from the same position
		int pos =g_voice_player.getCurrentPosition();
		// Cleared before stop and release so the old player cannot report a completion into
		// onCompletion, which would hang up the call.
		g_voice_player.setOnCompletionListener(null);
		g_voice_player.stop();
		// A new player is needed because speak_voice must set the stream type before prepare.
		g_voice_player.release();
		g_voice_player = new MediaPlayer();
		speak_voice(bak_voice_name,false,pos);
	}

	//============================================
	// on_Scene
	//============================================
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		// The ACTION_MASK mask drops the pointer index bits, so multi-touch variants of down and
		// up match these cases too.
		switch(pSceneTouchEvent.getAction()&MotionEvent.ACTION_MASK){ 
		case MotionEvent.ACTION_DOWN:
			// Only the Y is kept; the swipe test below uses vertical movement alone.
			g_position=pSceneTouchEvent.getY();
			break;
		case MotionEvent.ACTION_UP:
			float x = pSceneTouchEvent.getX();
			float y = pSceneTouchEvent.getY();
			
			for(int i=0;i<4;i++){
				if( heart_button[i].getX()>x && 
						heart_button[i].getX()+heart_button[i].getWidth()<x && 
						heart_button[i].getY()>y && 
						heart_button[i].getY()+heart_button[i].getHeight()<x){
					do_love_icon(i);
					return true;
				}
			}
			
			
			// vy is start minus end, so a positive value means the finger moved up the screen.
			// Example: down at 500 and up at 420 gives 80, which opens a collapsed menu.
			float vy = g_position - pSceneTouchEvent.getY();
			
			// A drag of more than 60 units downward collapses a fully open menu; smaller movements
			// leave it unchanged.
			if ( vy < -60.0f ) {
				if(!menu_half&&menu_mode){
					// remove menu
					menu_show();
				}

			} else if( vy > 60.0f ) {
				if(menu_half&&menu_mode){
					//menu open
					menu_show();
				}
			}
			break;
		}
		// Always reports the event as handled, for down, up and every other action.
		return true;
	}
	
}//END
