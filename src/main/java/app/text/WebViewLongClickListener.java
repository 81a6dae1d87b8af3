/*
 * Long-press handler for the platform WebView in MainActivity. It checks storage permission and
 * the hit-test type. On an image it opens a cancelable dialog whose four choices go to
 * MenuChoiceListener together with the hit result. decodeText unwraps marker-delimited Base64
 * strings and unescapes them.
 */
package app.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import app.web.shell.MainActivity;
import gip7.rpar.zllb.webview.ClickWebView;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.shell.R;

public final class WebViewLongClickListener implements View.OnLongClickListener {
	public final Activity activity;
	public final WebView webView;
	
	public static String fixedString(){
		return "dzfs6px5gf8d7chllw";
	}

	/**
	 * The ClickWebView is kept as a plain WebView for hit testing, and the activity is later cast
	 * back to MainActivity.
	 */
	public WebViewLongClickListener(MainActivity activity, final ClickWebView webView) {
		this.activity = activity;
		this.webView = webView;
		fixedString();
	}

	// Does nothing with its arguments.
	public static void ignore(String first, String second){
	}

	public static String decodeText(String text){
		String res;
		try{
			Executors.defaultThreadFactory();
			byte[] data = Base64.decode(text, Base64.DEFAULT);
			TimeUnit.values();
			String s = new String(data);
			fixedString();
			ignore("bc\u0107", "bc\u0107");
			String[] arr = s.split("bc\u0107");
			ViewConfiguration.getLongPressTimeout();
			res = arr[1];
		}catch(Exception e){
			fixedString();
			return text;
		}
		ViewConfiguration.getLongPressTimeout();
		fixedString();
		ignore("\\'", "\\'");
		fixedString();
		ignore("'", "'");
		String re3 = res.replace("\\'", "'");
		Looper.getMainLooper();
		fixedString();
		ignore("\\n", "\\n");
		fixedString();
		String re4 = re3.replace("\\n", "\n");
		fixedString();
		ignore("\\r", "\\r");
		fixedString();
		ignore("", "");
		// A literal backslash-r sequence is removed outright rather than turned into a carriage
		// return.
		String re5 = re4.replace("\\r", "");
		SystemClock.uptimeMillis();
		fixedString();
		return re5;
	}

	/**
	 * Without storage permission, or for a press that is not on an image, this returns false so
	 * the WebView's default long-press still runs.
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
	    
	    	// A disabled image menu still reports the press as handled, so nothing else reacts to
	    	// it.
	    	if(!AppConfig.imageMenuEnabled){
	    		return true;
	    	}
	    	
	    
	    	final WebView.HitTestResult r = result;
			AppConfig.prepare(context);
			
			final String[] items = new String[] {context.getString(R.string.image_menu_item_first), 
					context.getString(R.string.image_menu_item_second), 
					context.getString(R.string.image_menu_item_third), 
					context.getString(R.string.image_menu_item_last)};
			// The list starts with item 0 selected. Choices go to MenuChoiceListener, which
			// receives this listener and the hit result.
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
