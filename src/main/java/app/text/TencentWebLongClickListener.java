/*
 * Long-press handler for the smtt SDK WebView shown in MainActivity. It needs storage permission
 * first. When the press lands on an image, it shows a single-choice dialog of four image actions
 * handled by MenuChoiceListener. A standalone decodeText helper unwraps strings that carry a
 * marker.
 */
package app.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import app.web.shell.MainActivity;
import gip7.rpar.zllb.webview.X5ClickWebView;

import java.util.Collections;

import app.config.AppConfig;
import app.shell.R;

public final class TencentWebLongClickListener implements View.OnLongClickListener {
	public final Activity activity;
	public final WebView webView;
	
	public static String fixedString(){
		return "im4qcnbgszqn14v7aq8mzhyhhulp6fiw90tpqh6pr72bower";
	}

	/**
	 * The activity is kept as a plain Activity, and onLongClick casts it back to MainActivity.
	 */
	public TencentWebLongClickListener(MainActivity activity, final X5ClickWebView webView) {
		this.activity = activity;
		this.webView = webView;
		fixedString();
	}

	// Does nothing with its arguments.
	public static void ignore(String first, String second){
	}

	/**
	 * Base64-decodes the input, splits on the three-character marker and keeps the text after the
	 * first marker. It then turns \' into a quote and literal \n into a newline, and drops literal
	 * \r. Decoding errors, or no marker, return the input unchanged.
	 */
	public static String decodeText(String text){
		String res;
		try{
			Collections.emptyList();
			byte[] data = Base64.decode(text, Base64.DEFAULT);
			String s = new String(data);
			fixedString();
			ignore("\u00fa\u01d8\u0105", "\u00fa\u01d8\u0105");
			res = s.split("\u00fa\u01d8\u0105")[1];
		}catch(Exception e){
			fixedString();
			return text;
		}
		Resources.getSystem();
		fixedString();
		Collections.emptyList();
		fixedString();
		ignore("'", "'");
		String re3 = res.replace("\\'", "'");
		fixedString();
		fixedString();
		Looper.getMainLooper();
		String re4 = re3.replace("\\n", "\n");
		fixedString();
		System.nanoTime();
		fixedString();
		String re5 = re4.replace("\\r", "");
		ViewConfiguration.getPressedStateDuration();
		fixedString();
		return re5;
	}

	/**
	 * Returning false leaves the press unconsumed, so default handling continues. Image hits
	 * return true even when the menu is disabled, which swallows the press.
	 */
	@Override
	public final boolean onLongClick(View view) {
		
		final android.app.Activity context = activity;
		boolean storagePermission = ((MainActivity) context).checkStoragePermission();
		if(storagePermission == false){
			return false;
		}
		WebView.HitTestResult result =  webView.getHitTestResult();
	    if (result.getType()  == WebView.HitTestResult.IMAGE_TYPE || 
	    		result.getType()  == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
	    
	    	if(!AppConfig.imageMenuEnabled){
	    		return true;
	    	}
	    	
	    	final WebView.HitTestResult r = result;
			// Config is prepared before the menu is built, ahead of any choice the listener
			// handles.
			AppConfig.prepare(context);
			
			final String[] items = new String[] {context.getString(R.string.image_menu_item_first), 
					context.getString(R.string.image_menu_item_second), 
					context.getString(R.string.image_menu_item_third), 
					context.getString(R.string.image_menu_item_last)};
			// Item 0 starts selected. MenuChoiceListener receives this listener and the hit
			// result, whose extra holds the pressed image's URL.
			android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
			.setSingleChoiceItems(items, 0, new MenuChoiceListener(this, r))
			.create();
			
			
			dialog.setCancelable(true);
			dialog.setTitle(context.getString(R.string.image_menu_title));
			dialog.show();
			return true;
		}
		return false;
	}
}
