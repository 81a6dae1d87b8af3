/*
 * Handles browser callbacks for an X5 WebView on behalf of a WebViewController, and all of its
 * state lives in that controller's fields. Page alerts, confirms and geolocation prompts become
 * NoticeDialogs whose listeners settle the pending result, and permission requests are posted to
 * the UI thread. A page-supplied fullscreen view is added to the activity's decor view in
 * onShowCustomView and removed in onHideCustomView, with customView and customViewCallback
 * carrying it between the two. Load progress hides the progress bar and reveals the WebView. File
 * chooser callbacks are parked on MainActivity before its menu dialog opens.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.greenrobot.eventbus.EventBus;
import app.config.AppConfig;
import app.web.shell.Base64StringDecoder;
import app.web.shell.CoreApplication;
import app.web.shell.MainActivity;
import app.events.TaskRunnable;
import app.shell.R;
import app.text.MessageEvent;
import app.ui.NoticeDialog;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Every callback reads its context and views through holder, so the controller must be fully set
 * up before the WebView starts firing events.
 */
public final class ChromeClient extends WebChromeClient {

    public final WebViewController holder;

    public ChromeClient(WebViewController host) {
        this.holder = host;
        new ArrayList<>();
        sentinel();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        WebViewController h = this.holder;
        // Inflated on the first request and cached on the controller, so every later video load
        // gets the same view instance.
        if (h.videoProgressView == null) {
            h.videoProgressView = LayoutInflater.from(h.context).inflate(R.layout.ag, null);
        }
        View view = h.videoProgressView;
        sentinel();
        return view;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // No new window is opened here; the request goes straight to the SDK's default handling.
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        WebViewController h = this.holder;
        sentinel();
        placeholder("",
                "");
        // The dialog body is built as decoded prefix, then the host of the current page URL, then
        // a decoded suffix.
        String arg = Base64StringDecoder.decodeBase64Value(decodeText(""));
        try {
            NoticeDialog noticeDialog = new NoticeDialog(h.context);
            noticeDialog.message = h.context.getString(R.string.au);
            // new URL throws MalformedURLException when the page URL is null or malformed, which
            // drops into the catch and denies the request.
            StringBuilder builder = new StringBuilder(arg).append(new URL(h.webView.getUrl()).getHost());
            sentinel();
            placeholder("",
                    "");
            noticeDialog.messageHtml = builder.append(Base64StringDecoder.decodeBase64Value(decodeText(""))).toString();
            sentinel();
            placeholder("",
                    "");
            noticeDialog.confirmText = Base64StringDecoder.decodeBase64Value(decodeText(""));
            // The confirm listener receives the callback and origin so it can answer the prompt,
            // while the cancel listener receives only this client.
            noticeDialog.confirmListener = new AlertDialog2(this, callback, origin);
            sentinel();
            placeholder("",
                    "");
            noticeDialog.cancelText = Base64StringDecoder.decodeBase64Value(decodeText(""));
            noticeDialog.cancelListener = new ChromeDialogListener(0, this);
            noticeDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog denies geolocation for this origin,
            // and the retain flag of false means the denial is not remembered.
            callback.invoke(origin, false, false);
        }
        // The superclass handler runs on both paths, after the dialog is shown or after the
        // denial.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        sentinel();
    }

    @Override
    public final void onHideCustomView() {
        // When custom views are disabled, onShowCustomView never stores a view, so there is
        // nothing to restore.
        if (!AppConfig.customViewDisabled) {
            WebViewController h = this.holder;
            // With no view attached the method returns at once, so a hide call with nothing
            // showing changes nothing.
            if (h.customView == null) {
                sentinel();
                return;
            }
            Context context = h.context;
            Activity activity = (Activity) context;
            String orientation = AppConfig.orientation;
            sentinel();
            placeholder("", "");
            // Landscape is requested only when AppConfig.orientation equals the decoded value; any
            // other setting gives portrait.
            activity.setRequestedOrientation(!orientation.equals(decodeText("")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            h.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) h.context).getWindow().getDecorView()).removeView(h.customView);
            h.customView = null;
            // This is the callback stored at show time; it is always set whenever customView is
            // non-null, because both are assigned together.
            h.customViewCallback.onCustomViewHidden();
            h.webView.setVisibility(View.VISIBLE);
            Context activityContext = h.context;
            // Undoes the forced fullscreen from onShowCustomView by reapplying the configured
            // AppConfig.fullscreen value.
            if (activityContext instanceof MainActivity) {
                ((MainActivity) activityContext).applyFullscreen(AppConfig.fullscreen);
            }
        }
        sentinel();
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        Context context;
        WebViewController h = this.holder;
        try {
            context = h.context;
        } catch (Exception exception) {
            return true;
        }
        Context appContext = h.context;
        try {
            // Both buttons settle the JsResult, through JsResultListener codes 1 and 0, and the
            // page script waits until one of them fires.
            NoticeDialog noticeDialog = new NoticeDialog(context);
            noticeDialog.message = appContext.getString(R.string.au);
            noticeDialog.messageHtml = message;
            noticeDialog.confirmText = appContext.getString(R.string.ak);
            noticeDialog.confirmListener = new JsResultListener(result, 1);
            noticeDialog.cancelText = appContext.getString(R.string.ai);
            noticeDialog.cancelListener = new JsResultListener(result, 0);
            noticeDialog.show();
        } catch (Exception e) {
            // If the dialog cannot be shown, the alert is cancelled so the waiting script is
            // released.
            result.cancel();
        }
        // Returning true tells the WebView the alert is handled here, which suppresses its own
        // dialog.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        WebViewController h = this.holder;
        NoticeDialog dialog = new NoticeDialog(h.context);
        dialog.message = h.context.getString(R.string.av);
        dialog.messageHtml = message;
        dialog.confirmText = h.context.getString(R.string.ak);
        // Confirm maps to listener code 3 and cancel to code 2, and the JsResult is completed only
        // through these two listeners.
        dialog.confirmListener = new JsResultListener(result, 3);
        dialog.cancelText = h.context.getString(R.string.ai);
        dialog.cancelListener = new JsResultListener(result, 2);
        dialog.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        ((Activity) this.holder.context).runOnUiThread(new TaskRunnable(this, 11, request));
        sentinel();
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        WebViewController h = this.holder;
        int i = h.progress;
        // Once the controller's bar value is at least 95 and the page reports 40 or more, the bar
        // runs to 100. For example, progress 97 with a report of 50 calls animateProgress(97, 100,
        // 100).
        if (i >= 95 && progress >= 40) {
            h.animateProgress(i, 100, 100);
        }
        // From 40 percent the bar is hidden, and from 60 percent the WebView is shown. A report of
        // 50 therefore hides the bar but leaves the WebView's visibility as it was.
        if (progress >= 40 && h.progressBar.getVisibility() == View.VISIBLE) {
            h.progressBar.setVisibility(View.GONE);
        }
        if (progress >= 60 && h.webView.getVisibility() != View.VISIBLE) {
            h.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, progress);
        sentinel();
    }

    @Override
    public final void onReceivedIcon(WebView webView, Bitmap icon) {
        super.onReceivedIcon(webView, icon);
        sentinel();
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        WebViewController h = this.holder;
        h.getClass();
        // The title is forwarded only when the controller has a host; otherwise it is dropped.
        if (h.host != null) {
            h.host.processInput(title);
        }
        sentinel();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
        sentinel();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        boolean enabled = CoreApplication.enabled;
        // The EventBus event and both CoreApplication flags are set before any other check, so
        // they change even when custom views are disabled.
        MessageEvent event = new MessageEvent(332341);
        EventBus.getDefault().post(event);
        CoreApplication.enabled = true;
        CoreApplication.loaded = true;
        WebViewController h = this.holder;
        Context activityContext = h.context;
        // Fullscreen is forced on here, and onHideCustomView later restores the configured value.
        if (activityContext instanceof MainActivity) {
            ((MainActivity) activityContext).applyFullscreen(true);
        }
        if (AppConfig.customViewDisabled) {
            // With custom views disabled, the request is refused at once by reporting the view as
            // hidden.
            callback.onCustomViewHidden();
        } else {
            h.webView.setVisibility(View.GONE);
            // Only one custom view is kept. A second request is answered with onCustomViewHidden
            // and returns after the superclass call, skipping the popup step, with the WebView
            // already hidden by the line above.
            if (h.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                sentinel();
                return;
            }
            // A view that still has a parent cannot be added to another ViewGroup, because addView
            // would throw IllegalStateException, so it is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            h.customView = view;
            ((ViewGroup) ((Activity) h.context).getWindow().getDecorView()).addView(h.customView, params);
            // Stored so that onHideCustomView can tell the page the view was dismissed.
            h.customViewCallback = callback;
        }
        if (AppConfig.popupEnabled) {
            // This cast has no instanceof guard like the one above, so the popup step requires the
            // controller's context to be a MainActivity.
            MainActivity mainActivity = (MainActivity) h.context;
            PopupWindow popupWindow = mainActivity.popupWindow;
            popupWindow.showAsDropDown(mainActivity.findViewById(R.id.dm));
            new PopupThread(popupWindow).start();
        }
        super.onShowCustomView(view, callback);
        sentinel();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Context c = this.holder.context;
        ((MainActivity) c).x5UploadCallback = filePathCallback;
        ((MainActivity) c).showMenuDialog();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback filePathCallback, String acceptType, String capture) {
        Context c = this.holder.context;
        ((MainActivity) c).uploadCallback = filePathCallback;
        ((MainActivity) c).showMenuDialog();
        sentinel();
    }

    public static void placeholder(String a, String b) {}

    // Base64-decodes the text, keeps the part after the delimiter and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeText(String encoded) {
        String result;
        try {
            Collections.emptySet();
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            result = new String(data);
            sentinel();
            placeholder("", "");
            String[] parts = result.split("");
            Collections.emptyList();
            result = parts[1];
        } catch (Exception e) {
            sentinel();
            // Decoding errors, or text without a second part, end up here and return the input as
            // given.
            return encoded;
        }
        sentinel();
        sentinel();
        placeholder("'", "'");
        // Escaped single quotes are turned into plain quotes before the remaining replacements
        // run.
        result = result.replace("\\'", "'");
        Looper.getMainLooper();
        sentinel();
        sentinel();
        placeholder("\n", "\n");
        result = result.replace("", "\n");
        System.currentTimeMillis();
        sentinel();
        placeholder("", "");
        sentinel();
        Runtime.getRuntime();
        result = result.replace("", "");
        Thread.currentThread();
        sentinel();
        return result;
    }

    public static String sentinel() {
        return "";
    }
}
