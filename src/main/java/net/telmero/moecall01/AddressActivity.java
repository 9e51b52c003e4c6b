/*
 * Shows a screen whose buttons open store pages for related apps in an external viewer. Each
 * button's tag picks an index into a fixed array of package suffixes. The activity blocks Back and
 * Home key-downs and returns to MainActivity through on_close. It finishes itself whenever it
 * stops, so leaving for a store page also ends it.
 */
package net.telmero.moecall01;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("SetJavaScriptEnabled")
public class AddressActivity extends Activity
{
	@SuppressWarnings("unused")
	private WebView webView = null;
	@SuppressWarnings("unused")
	private RelativeLayout bar = null;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result stays RESULT_CANCELED because nothing here sets it again.
        setResult(RESULT_CANCELED);
        // Window features have to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.address_layout);
        
        TextView text_view = (TextView)findViewById(R.id.header_title);
        text_view.setText(getString(R.string.address));
        
        View tool_view = findViewById(R.id.toolbar);
        tool_view.setVisibility(View.GONE);  
    }
    public void on_close(View v){
      Intent intent = new Intent(AddressActivity.this, MainActivity.class);
      startActivity(intent);

  	  finish();
    }
    public void on_address_click(View v){
    	Log.v("Comment",""+v.getTag());
    	// The tag must be an integer string from 0 to 5; any other value makes parseInt or the
    	// array lookup throw.
    	int tag = Integer.parseInt(v.getTag().toString());
    	String addhead = "https://play.google.com/store/apps/details?id=net.telmero.";
    	String[] address = {"moecall03", "moecall05", "moecall06",
    			"moecall02", "moecall01", "moecall04"};
    	
    	Uri uri = Uri.parse(addhead + address[tag]);
    	Intent i = new Intent(Intent.ACTION_VIEW, uri);
    	startActivityForResult(i, 100);
    }
    @Override
    public void onStop(){
    	super.onStop();
    	finish();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
    	if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(event.getKeyCode()){
                case KeyEvent.KEYCODE_BACK:
                	// Consuming the key-down keeps the Back key from closing this screen, so
                	// on_close is the way out.
                	return true;
                case KeyEvent.KEYCODE_HOME:
                	return true;
            }
        }
    	return super.dispatchKeyEvent(event);
    }
}
