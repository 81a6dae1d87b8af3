/*
 * Routes WebView browser-level callbacks into the app's UI and keeps shared state on the
 * WebViewHelper passed in. That helper holds the web view, progress bar, video progress view and
 * the current full-screen custom view with its callback. onShowCustomView stores the custom view
 * and callback that onHideCustomView later removes and releases, so the two work as a pair.
 * JavaScript alerts and confirms become NoticeDialogs whose listeners complete the JsResult,
 * permission requests are posted to the UI thread, and file choosers and page titles go to
 * MainActivity. Several methods cast the helper's context to Activity or MainActivity.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ui.NoticeDialog;

import app.web.shell.MainActivity;
import app.web.shell.CoreApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.events.TaskRunnable;
import app.text.MessageEvent;
import org.greenrobot.eventbus.EventBus;

import app.config.AppConfig;

import app.shell.R;

public final class WebViewChromeClient extends WebChromeClient {

    public static final int DEFAULT_VALUE = 0;

    /**
     * This client reads and writes the helper's customView, customViewCallback and
     * videoProgressView fields directly.
     */
    public final WebViewHelper holder;

    public WebViewChromeClient(WebViewHelper helper) {
        this.holder = helper;
        new ArrayList();
        marker();
    }

    /**
     * Inflates the loading view once and caches it on the helper, so later calls return the same
     * View.
     */
    @Override
    public View getVideoLoadingProgressView() {
        WebViewHelper helper = holder;

        if (helper.videoProgressView == null) {
            helper.videoProgressView = LayoutInflater.from(helper.context).inflate(R.layout.ag, null);
        }

        View view = helper.videoProgressView;
        marker();
        return view;
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Delegates to the framework default, which does not open a new window.
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onHideCustomView() {
        // When custom views are disabled, onShowCustomView never stores one, so there is nothing
        // to undo here.
        if (!AppConfig.customViewDisabled) {
            WebViewHelper helper = holder;

            // A null customView means no full-screen view is showing; returning early avoids
            // notifying a callback that was never stored.
            if (helper.customView == null) {
                marker();
                return;
            }

            Context context = helper.context;
            Activity activity = (Activity) context;
            String lockOrientation = AppConfig.orientation;
            marker();
            noOp("YWbEj8eYx5rEjWZhbHNlx5jHmsSNYmHEjw==", "YWbEj8eYx5rEjWZhbHNlx5jHmsSNYmHEjw==");
            // Sets portrait orientation unless AppConfig.orientation equals the decoded setting,
            // in which case landscape is used.
            activity.setRequestedOrientation(!lockOrientation.equals(decodeText("YWbEj8eYx5rEjWZhbHNlx5jHmsSNYmHEjw==")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Hide and remove custom web view
            helper.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(helper.customView);
            // Clearing the field lets the next onShowCustomView accept a new view. The stored
            // callback is then told the view is hidden, and the page becomes visible again.
            helper.customView = null;
            helper.customViewCallback.onCustomViewHidden();
            helper.webView.setVisibility(View.VISIBLE);

            // Set the screen to be displayed full screen according to the MainActivity settings
            if (context instanceof MainActivity) {
                ((MainActivity) context).applyFullscreen(AppConfig.fullscreen);
            }
        }

        marker();
    }

    /*
     * Deal with JS prompts
     */

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true tells WebView the app handles the alert, so the JsResult must be
        // completed by a dialog listener. If the dialog cannot be built or shown, the catch
        // completes it with result.cancel() instead. The integer given to JsResultListener
        // separates the confirm path from the cancel path.
        WebViewHelper helper = holder;

        try {
            Context context = helper.context;
            NoticeDialog dialog = new NoticeDialog(context);
            dialog.message = context.getString(R.string.au);
            dialog.messageHtml = message;
            dialog.confirmText = context.getString(R.string.ak);
            dialog.confirmListener = new JsResultListener(result, 1);
            dialog.cancelText = context.getString(R.string.ai);
            dialog.cancelListener = new JsResultListener(result, 0);
            dialog.show();
        } catch (Exception ignored) {
            result.cancel();
        }

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
        WebViewHelper helper = holder;
        // Builds the same dialog as onJsAlert with its own title string, but passes listener codes
        // 3 and 2 instead of 1 and 0.
        NoticeDialog dialog = new NoticeDialog(helper.context);
        Context context = helper.context;
        dialog.message = context.getString(R.string.av);
        dialog.messageHtml = message;
        dialog.confirmText = context.getString(R.string.ak);
        dialog.confirmListener = new JsResultListener(result, 3);
        dialog.cancelText = context.getString(R.string.ai);
        dialog.cancelListener = new JsResultListener(result, 2);
        dialog.show();
        return true;
    }

    /**
     * Handling is posted to the activity's UI thread through a TaskRunnable that carries this
     * client, code 10 and the request.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        ((Activity) this.holder.context).runOnUiThread(new TaskRunnable(this, 10, request));
        marker();
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        WebViewHelper helper = holder;

        // Finish the progress animation and show the page once 40% is loaded
        int animationBarProgress = helper.zoomLevel;
        // The bar is finished only when the value stored in helper.zoomLevel has reached 95; below
        // that, the progress bar is hidden at 40 without the final animation.
        if (animationBarProgress >= 95 && newProgress >= 40) {
            helper.animateProgress(animationBarProgress, 100, 100);
        }

        if (newProgress >= 40 && helper.progressBar.getVisibility() == View.VISIBLE) {
            helper.progressBar.setVisibility(View.GONE);
        }

        // The page itself appears only at 60, so at newProgress 50 the progress bar is already
        // gone while the web view is still hidden.
        if (newProgress >= 60 && helper.webView.getVisibility() != View.VISIBLE) {
            helper.webView.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(webView, newProgress);
        marker();
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap icon) {
        super.onReceivedIcon(webView, icon);
        marker();
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);

        WebViewHelper helper = holder;
        // The title is forwarded to processInput only when a host activity is set.
        MainActivity act = helper.host;

        if (act != null) {
            act.processInput(title);
        }

        marker();
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
        marker();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // Posts an event with a fixed code on the default EventBus and sets two CoreApplication
        // flags before any view handling, so these run even when custom views are disabled.
        EventBus.getDefault().post(new MessageEvent(332341));
        CoreApplication.enabled = true;
        CoreApplication.loaded = true;

        WebViewHelper helper = this.holder;
        Context context = helper.context;
        if (context instanceof MainActivity) {
            ((MainActivity) context).applyFullscreen(true);
        }

        // With custom views disabled, the callback is told at once that the view is hidden and
        // nothing is added to the window.
        if (AppConfig.customViewDisabled) {
            customViewCallback.onCustomViewHidden();
        } else {
            helper.webView.setVisibility(View.GONE);

            // Only one custom view is kept: a second one is refused through its own callback and
            // the method returns before the popup logic, while the web view stays hidden from the
            // line above.
            if (helper.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                marker();
                return;
            }

            // A View can have only one parent, so it is detached before it is added to the
            // window's decor view.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            helper.customView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(helper.customView, layoutParams);
            // Saved so onHideCustomView can notify the same callback.
            helper.customViewCallback = customViewCallback;
        }

        // Shows the activity's popup under the view with id dm and starts a PopupThread for it;
        // this also runs when custom views are disabled.
        if (AppConfig.popupEnabled) {
            MainActivity mainActivity = (MainActivity) context;
            PopupWindow window = mainActivity.popupWindow;
            window.showAsDropDown(mainActivity.findViewById(R.id.dm));
            new PopupThread(window).start();
        }

        super.onShowCustomView(view, customViewCallback);
        marker();
    }

    /*
     * Hands the file chooser callback to the activity and opens its picker
     */

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells WebView the app takes ownership of filePathCallback and will
        // deliver the chosen URIs through it later.
        WebViewHelper helper = holder;
        ((MainActivity) helper.context).platformUploadCallback = filePathCallback;
        ((MainActivity) helper.context).showMenuDialog();

        return true;
    }

    public static String marker() {
        return "dv5ea13e0yjt4a5w3fkhr3mqbsdagc6qkdvb2h4gsexkjmku7";
    }

    public static void noOp(String first, String second) {
    }

    /**
     * Recovers text stored in encoded form. It Base64-decodes the input, splits it on a fixed
     * three-character separator and keeps the second part. It then turns each escaped quote into a
     * quote and each literal backslash-n into a newline, and drops each literal backslash-r.
     * Invalid Base64 or text without the separator makes it return the input unchanged.
     */
    public static String decodeText(String text) {
        String segment;
        try {
            Looper.getMainLooper();
            byte[] decoded = Base64.decode(text, 0);
            TimeUnit.values();
            String baseString = new String(decoded);
            marker();
            TimeUnit.values();
            String[] segments = baseString.split("\u01d8\u01da\u010d");
            Calendar.getInstance();
            segment = segments[1];
        } catch (Exception e) {
            marker();
            return text;
        }

        Thread.yield();
        marker();
        noOp("\\'", "\\'");
        marker();
        String resultStr = segment.replace("\\'", "'");
        Resources.getSystem();
        marker();
        Calendar.getInstance();
        marker();
        noOp("\n", "\n");
        resultStr = resultStr.replace("\\n", "\n");
        Resources.getSystem();
        marker();
        noOp("\\r", "\\r");
        marker();
        Looper.getMainLooper();
        String returnValue = resultStr.replace("\\r", "");
        Parcel.obtain();
        marker();
        return returnValue;
    }
}
