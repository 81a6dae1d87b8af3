/*
 * Static helpers for the web shell. At class load it fills two string tables by passing each entry
 * through decodeText and then Base64StringDecoder. At run time it shows messages on the UI thread
 * and wires MainActivity's three toolbar buttons. It also records key/value parameters in the
 * shared params map and copies Set-Cookie headers into the WebView cookie store.
 */
package app.text;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.widget.Toast;

import app.events.MultiActionClickListener;
import app.events.TaskRunnable;
import app.ui.NavActionListener;
import app.web.shell.Base64StringDecoder;
import app.web.shell.MainActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class AppUtil {

	/**
	 * Created lazily by putParam on first use. The first value stored for a key wins, and later
	 * puts for that key are ignored, even when the stored value is null.
	 */
	public static HashMap params;
	public static int counter = 0;

	/**
	 * Five entries. Slots 3 and 4 hold the values decoded first in the static block (fourth and
	 * fifth), so decode order differs from index order.
	 */
	public static final String[] shortStrings;

	/**
	 * Eighteen entries, decoded and stored in index order 0 to 17.
	 */
	public static final String[] longStrings;

	static{
		// Each entry is unwrapped by decodeText, which returns its input unchanged on failure, and
		// then decoded again by Base64StringDecoder. An exception escaping either call here fails
		// class initialisation, so no static member of AppUtil can be used afterwards.
		blank();
		String[] shorts = new String[5];
		String fourth = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		ignore("",
				"");
		String fifth = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		ignore("",
				"");
		shorts[0] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		Runtime.getRuntime();
		shorts[1] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		ViewConfiguration.getPressedStateDuration();
		shorts[2] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		// The two values decoded before the array slots are placed last.
		shorts[3] = fourth;
		shorts[4] = fifth;
		shortStrings = shorts;
		blank();
		ignore("",
				"");
		String[] longs = new String[18];
		longs[0] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		Runtime.getRuntime();
		longs[1] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		Calendar.getInstance();
		longs[2] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		ignore("",
				"");
		longs[3] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		ignore("",
				"");
		longs[4] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		ignore("",
				"");
		longs[5] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		TimeUnit.values();
		longs[6] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		System.currentTimeMillis();
		longs[7] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		longs[8] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		ignore("",
				"");
		longs[9] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		SystemClock.uptimeMillis();
		longs[10] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		longs[11] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		longs[12] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		Executors.defaultThreadFactory();
		longs[13] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		Locale.getDefault();
		longs[14] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		Thread.yield();
		longs[15] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		TimeUnit.values();
		longs[16] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		blank();
		TimeUnit.values();
		longs[17] = Base64StringDecoder.decodeBase64Value(decodeText(""));
		longStrings = longs;
		blank();
 	}
 
	/**
	 * An Activity gets the work posted through runOnUiThread as a TaskRunnable built with 13, so
	 * background threads may call this. Any other Context gets a long Toast shown directly on the
	 * calling thread.
	 */
	public static void showMessage(final Context activity, final String message) {
	    if (activity instanceof Activity) {
	        ((Activity)activity).runOnUiThread(new TaskRunnable(activity, message, 13));
	    }else{
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	    }
		blank();
	}

	/**
	 * The context must be a MainActivity, or the cast throws ClassCastException.
	 */
	public static void setupToolbar(final Context activity, final String mainUrl) {
		final MainActivity c = ((MainActivity)activity);
		c.dividerView.setVisibility(View.VISIBLE);

		c.leftButton.setOnClickListener(new MultiActionClickListener(c, mainUrl, 2));
		// Clicking right after attaching the listener runs the left button's mainUrl action once
		// during setup.
		c.leftButton.performClick();

		// The centre and right buttons share NavActionListener and differ only by the 1 or 2
		// passed in.
		c.centerButton.setOnClickListener(new NavActionListener(c, 1));

		c.rightButton.setOnClickListener(new NavActionListener(c, 2));

		blank();
	}
	
    /**
     * Values containing "=" are reduced to the text between the first and second "=", with quotes
     * and "]" removed. For example, k="v"] splits into [k, "v"]], and "v"] becomes v.
     */
    public static void putParam(final String key, String val){
    	if(params == null) params = new HashMap();
    	if(params.containsKey(key)) {
    		blank();
    		return;
    	}
    	if(val != null){
    		blank();
    		Looper.getMainLooper();
    		if(val.contains("=")){
    			String patt = "=";
    			String[] ar = val.split(patt);
    			// A value ending in its only "=", such as a=, splits to one piece because trailing
    			// empties are dropped, so nothing is stored.
    			if(ar != null && ar.length >= 2){
    				String gt = ar[1];
    				blank();
    				ignore("\"", "\"");
    				blank();
    				Thread.yield();
    				gt = gt.replace("\"", "");
    				blank();
    				ignore("]", "]");
    				val = gt.replace("]", "");
    				params.put(key, val);
    			}
    		}else{
    			params.put(key, val);
    		}
    	}else{
			// A null value is still stored, and containsKey then blocks any later value for that
			// key.
			params.put(key, val);
		}
    	
    	blank();
    }

    // Keeps a response's Set-Cookie header (a list printed as "[a=1; path=/, b=2]") for its site.
    public static void saveCookie(final String url, String header){
    	CookieManager cookies = CookieManager.getInstance();
    	// The first and last characters, the list brackets, are cut off and the rest is split on
    	// ", ". "[a=1; path=/, b=2]" becomes "a=1; path=/" and "b=2". A header shorter than two
    	// characters makes substring throw.
    	for(String cookie : header.substring(1, header.length() - 1).split(", ")){
    		cookies.setCookie(url, cookie);
    	}
    	// Writes the updated cookies to persistent storage now instead of waiting for the WebView
    	// to do it.
    	cookies.flush();
    }

    // Always returns an empty string.
    public static String blank(){
        return "";
    }

    // Does nothing with its arguments.
    public static void ignore(String first, String second){
    }

    /**
     * Base64-decodes the input and keeps piece 1 of the split. Invalid Base64, or a split with
     * fewer than two pieces, lands in the catch and returns the input unchanged.
     */
    public static String decodeText(String text){
        String res;
        try{
            Resources.getSystem();
            byte[] data = Base64.decode(text, Base64.DEFAULT);
        	Runtime.getRuntime();
            String s = new String(data);
            blank();
        	Runtime.getRuntime();
            String[] arr = s.split("");
            ViewConfiguration.getLongPressTimeout();
            res = arr[1];
        }catch(Exception e){
        	blank();
        	return text;
        }
    	System.nanoTime();
    	blank();
    	ignore("\\'", "\\'");
    	blank();
    	ignore("'", "'");
    	// Turns each escaped \' in the kept piece back into a plain quote.
    	String re3 = res.replace("\\'", "'");
    	Locale.getDefault();
    	blank();
    	ignore("", "");
    	blank();
    	ignore("\n", "\n");
    	String re4 = re3.replace("", "\n");
    	Collections.emptyList();
    	blank();
    	ViewConfiguration.getLongPressTimeout();
    	blank();
    	Looper.getMainLooper();
    	String re5 = re4.replace("", "");
    	System.nanoTime();
    	blank();
    	return re5;
    }
}
