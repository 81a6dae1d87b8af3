/*
 * A single Handler with three roles, chosen by the constructor and recorded in type. Type 0
 * delivers dialog button clicks and dismiss requests, type 1 ends a FlashActivity on codes 101 and
 * 102, and type 2 sets up MainActivity's web view and pull-to-refresh frame when it receives
 * message 1. Types 0 and 1 hold their target through a WeakReference; type 2 holds MainActivity
 * directly. handleMessage switches first on type, then on message.what. Texts such as the toast
 * text, directory names and log tag come from passing decodeLabel's result to
 * Base64StringDecoder.decodeBase64Value.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.utils.TbsLog;

import app.shell.R;
import app.web.shell.Base64StringDecoder;
import app.web.shell.MainActivity;
import gip7.rpar.zllb.base.BaseWebView;
import gip7.rpar.zllb.flash.activity.FlashActivity;
import gip7.rpar.zllb.webview.ClickWebView;
import gip7.rpar.zllb.webview.X5ClickWebView;
import app.web.WebViewController;
import app.web.WebViewHelper;
import app.config.AppConfig;
import app.text.ActivityHost;
import app.text.TencentWebLongClickListener;
import app.text.WebViewLongClickListener;
import app.ui.ClipboardClearTask;
import app.ui.DownloadHandler;
import app.ui.LongClickListener;
import app.ui.PageClient;
import app.ui.PageWebClient;
import app.ui.PullRefreshHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class MessageHandler extends Handler {
    /**
     * Fixed by the constructor used. Any value other than 0 or 1 takes the MainActivity branch of
     * handleMessage.
     */
    public final int type;

    /**
     * A WeakReference for types 0 and 1, so pending messages do not keep the dialog or host alive.
     * MainActivity is stored directly and cast without a get().
     */
    public final Object target;

    public MessageHandler(DialogInterface dialogInterface) {
        this.type = 0;
        this.target = new WeakReference<>(dialogInterface);
        empty();
    }

    public MessageHandler(ActivityHost eventHost) {
        this.type = 1;
        this.target = new WeakReference<>(eventHost);
        empty();
    }

    public MessageHandler(MainActivity mainActivity) {
        this.type = 2;
        this.target = mainActivity;
        empty();
    }

    public static String empty() {
        return "";
    }

    public static void noop(String first, String second) {
    }

    // Base64-decodes the value and keeps its second part; returns the input unchanged if that fails.
    public static String decodeLabel(String str) {
        String indexVal;
        try {
            SystemClock.uptimeMillis();
            // Invalid Base64 throws IllegalArgumentException, and a decoded string with no second
            // part throws ArrayIndexOutOfBoundsException. The catch returns the input for either
            // case.
            byte[] decode = Base64.decode(str, 0);
            String decoded = new String(decode);
            empty();
            noop("", "");
            String[] parts = decoded.split("");
            Thread.yield();
            indexVal = parts[1];
        } catch (Exception e) {
            empty();
            return str;
        }
        Calendar.getInstance();
        empty();
        ViewConfiguration.getPressedStateDuration();
        empty();
        Executors.defaultThreadFactory();
        // Turns each escaped single quote (\') into a plain one.
        String unquoted = indexVal.replace("\\'", "'");
        VelocityTracker.obtain();
        empty();
        noop("", "");
        empty();
        System.nanoTime();
        String replaced = unquoted.replace("", "\n");
        Runtime.getRuntime();
        empty();
        noop("", "");
        empty();
        String result = replaced.replace("", "");
        Locale.getDefault();
        empty();
        return result;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.type) {
            case 0:
                switch (message.what) {
                    // These are BUTTON_NEUTRAL, BUTTON_NEGATIVE and BUTTON_POSITIVE, the what
                    // values set by AlertController.setButton. The listener gets the dialog from
                    // the weak reference, which is null if the dialog has been collected.
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference<?>) this.target).get(), message.what);
                        break;
                    // For what 1, obj must be the dialog itself.
                    case 1:
                        ((DialogInterface) message.obj).dismiss();
                        break;
                    default:
                        break;
                }
                empty();
                return;
            case 1:
                // If the host has been collected, the message is dropped. The cast below requires
                // the host to be a FlashActivity.
                ActivityHost eventHost = (ActivityHost) ((WeakReference<?>) this.target).get();
                if (eventHost != null) {
                    if (message != null) {
                        FlashActivity flashActivity = (FlashActivity) eventHost;
                        int what = message.what;
                        empty();
                        noop("", "");
                        // The toast text is decoded once per message, before the code is checked.
                        String noCodeText = Base64StringDecoder.decodeBase64Value(decodeLabel(""));
                        switch (what) {
                            case 101:
                                // For code 101 the toast shows only when obj is a null or empty
                                // string. The activity finishes either way, and its progress
                                // dialog is dismissed if present.
                                if (TextUtils.isEmpty((String) message.obj)) {
                                    Toast.makeText(flashActivity, noCodeText, Toast.LENGTH_SHORT).show();
                                }
                                flashActivity.finish();
                                if (flashActivity.progressDialog != null) {
                                    flashActivity.progressDialog.dismiss();
                                }
                                break;
                            // Code 102 always shows the toast before finishing.
                            case 102:
                                Toast.makeText(flashActivity, noCodeText, Toast.LENGTH_SHORT).show();
                                flashActivity.finish();
                                if (flashActivity.progressDialog != null) {
                                    flashActivity.progressDialog.dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                empty();
                return;
            default:
                // what 0 does nothing at all. what 1 builds the web view, and every other nonzero
                // what only reaches super.handleMessage.
                if (message.what != 0) {
                    if (message.what == 1) {
                        // useX5 picks the Tencent X5 web view or the system WebView. Both branches
                        // find the view, wire listeners and clients, apply settings and then sync
                        // cookies.
                        boolean useX5 = AppConfig.useX5;
                        empty();
                        noop("", "");
                        String geolocationDir = Base64StringDecoder.decodeBase64Value(decodeLabel(""));
                        empty();
                        ViewConfiguration.getPressedStateDuration();
                        String databaseDir = Base64StringDecoder.decodeBase64Value(decodeLabel(""));
                        if (useX5) {
                            MainActivity mainActivity = (MainActivity) this.target;
                            // pullToRefresh chooses between two view ids. The found view is cast
                            // to X5ClickWebView, so that id must hold that type.
                            mainActivity.currentView = (ViewGroup) mainActivity.findViewById(AppConfig.pullToRefresh ? R.id.ee : R.id.ec);
                            mainActivity.x5WebView = (X5ClickWebView) mainActivity.currentView;
                            mainActivity.x5WebView.setDrawingCacheEnabled(true);
                            mainActivity.currentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            if (!AppConfig.disableLongPress) {
                                mainActivity.currentView.setOnLongClickListener(new LongClickListener(0));
                                // Only when long-press is allowed, a new Handler on the current
                                // thread's looper runs ClipboardClearTask after 2000 ms.
                                Handler handler = new Handler();
                                handler.postDelayed(new ClipboardClearTask(mainActivity, handler, 0), 2000L);
                            }
                            mainActivity.initProgressBar();
                            mainActivity.x5WebView.setWebViewPage(mainActivity);
                            mainActivity.x5WebView.setDownloadListener(new ObjectHolder(mainActivity));
                            // The WebViewController instance is not stored anywhere.
                            new WebViewController(mainActivity, mainActivity.x5WebView, mainActivity.progressBar, mainActivity.activity);
                            X5ClickWebView x5WebView = mainActivity.x5WebView;
                            // setOnLongClickListener replaces the LongClickListener set above on
                            // the same view, so this listener is the one that stays.
                            x5WebView.setOnLongClickListener(new TencentWebLongClickListener(mainActivity, x5WebView));
                            mainActivity.x5WebView.setWebViewClient(new PageClient(0, mainActivity));
                            WebSettings settings = mainActivity.x5WebView.getSettings();
                            settings.setAllowFileAccess(true);
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings.setSupportZoom(false);
                            settings.setBuiltInZoomControls(false);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setSupportMultipleWindows(false);
                            settings.setAppCacheEnabled(true);
                            settings.setDomStorageEnabled(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setGeolocationEnabled(true);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setLoadWithOverviewMode(true);
                            // Long.MAX_VALUE removes any practical limit on the app cache size.
                            settings.setAppCacheMaxSize(Long.MAX_VALUE);
                            empty();
                            System.currentTimeMillis();
                            // getDir with mode 0 (MODE_PRIVATE) creates each app-private directory
                            // if it is absent and returns its path.
                            settings.setAppCachePath(mainActivity.getDir(Base64StringDecoder.decodeBase64Value(decodeLabel("")), 0).getPath());
                            settings.setDatabasePath(mainActivity.getDir(databaseDir, 0).getPath());
                            settings.setGeolocationDatabasePath(mainActivity.getDir(geolocationDir, 0).getPath());
                            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                            // Unless deferStartUrl is set, the start URL is built now, before
                            // cookies are synced.
                            if (!AppConfig.deferStartUrl) {
                                mainActivity.buildStartUrl();
                            }
                            // The logged figure is the milliseconds elapsed between this call and
                            // the append below, labelled by a decoded prefix.
                            long currentTimeMillis = System.currentTimeMillis();
                            empty();
                            noop("", "");
                            String decodeBase64Value = Base64StringDecoder.decodeBase64Value(decodeLabel(""));
                            String stringBuilder = new StringBuilder(decodeBase64Value).append(System.currentTimeMillis() - currentTimeMillis).toString();
                            empty();
                            noop("", "");
                            TbsLog.d(Base64StringDecoder.decodeBase64Value(decodeLabel("")), stringBuilder);
                            // getInstance relies on createInstance having run first. The sync
                            // follows invokeX5Extension.
                            CookieSyncManager.createInstance(mainActivity);
                            mainActivity.invokeX5Extension();
                            CookieSyncManager.getInstance().sync();
                        } else {
                            // The system branch repeats the X5 steps with the other two view ids,
                            // DownloadHandler, WebViewHelper and PageWebClient, and without the
                            // app cache settings.
                            MainActivity mainActivity = (MainActivity) this.target;
                            mainActivity.currentView = (ViewGroup) mainActivity.findViewById(AppConfig.pullToRefresh ? R.id.ef : R.id.ed);
                            mainActivity.systemWebView = (ClickWebView) mainActivity.currentView;
                            mainActivity.systemWebView.setDrawingCacheEnabled(true);
                            mainActivity.systemWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            if (!AppConfig.disableLongPress) {
                                mainActivity.systemWebView.setOnLongClickListener(new LongClickListener(1));
                                Handler handler = new Handler();
                                handler.postDelayed(new ClipboardClearTask(mainActivity, handler, 1), 2000L);
                            }
                            mainActivity.initProgressBar();
                            mainActivity.systemWebView.setWebViewPage(mainActivity);
                            mainActivity.systemWebView.setDownloadListener(new DownloadHandler(mainActivity));
                            new WebViewHelper(mainActivity, mainActivity.systemWebView, mainActivity.progressBar, mainActivity.activity);
                            ClickWebView clickWebView = mainActivity.systemWebView;
                            // This replaces the LongClickListener(1) set above on the same view.
                            clickWebView.setOnLongClickListener(new WebViewLongClickListener(mainActivity, clickWebView));
                            mainActivity.systemWebView.setWebViewClient(new PageWebClient(0, mainActivity));
                            android.webkit.WebSettings settings = mainActivity.systemWebView.getSettings();
                            settings.setAllowFileAccess(true);
                            settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings.setSupportZoom(false);
                            settings.setBuiltInZoomControls(false);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setSupportMultipleWindows(false);
                            settings.setDomStorageEnabled(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setGeolocationEnabled(true);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setLoadWithOverviewMode(true);
                            settings.setDatabasePath(mainActivity.getDir(databaseDir, 0).getPath());
                            settings.setGeolocationDatabasePath(mainActivity.getDir(geolocationDir, 0).getPath());
                            settings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                            if (!AppConfig.deferStartUrl) {
                                mainActivity.buildStartUrl();
                            }
                            System.currentTimeMillis();
                            CookieSyncManager.createInstance(mainActivity);
                            mainActivity.invokeX5Extension();
                            CookieSyncManager.getInstance().sync();
                        }
                        // This runs after either branch. The type of currentView picks which
                        // pull-to-refresh frame and plain view are used.
                        MainActivity mainActivity = (MainActivity) this.target;
                        if (mainActivity.currentView instanceof BaseWebView) {
                            PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) mainActivity.findViewById(R.id.d_);
                            // When pullToRefresh is on, the plain view is hidden and the frame
                            // shown; when it is off, the reverse.
                            mainActivity.findViewById(R.id.ec).setVisibility(AppConfig.pullToRefresh ? View.GONE : View.VISIBLE);
                            ptrClassicFrameLayout.setVisibility(AppConfig.pullToRefresh ? View.VISIBLE : View.GONE);
                            // This handler is the key object for the frame's last-update time, and
                            // PullRefreshHandler receives it as well.
                            ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
                            ptrClassicFrameLayout.setPtrHandler(new PullRefreshHandler(this, ptrClassicFrameLayout, 0));
                        } else {
                            PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) mainActivity.findViewById(R.id.da);
                            mainActivity.findViewById(R.id.ed).setVisibility(AppConfig.pullToRefresh ? View.GONE : View.VISIBLE);
                            ptrClassicFrameLayout.setVisibility(!AppConfig.pullToRefresh ? View.GONE : View.VISIBLE);
                            ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
                            ptrClassicFrameLayout.setPtrHandler(new PullRefreshHandler(this, ptrClassicFrameLayout, 1));
                        }
                    }
                    // Runs for every nonzero what, including 1 after setup.
                    super.handleMessage(message);
                }
                empty();
                return;
        }
    }
}
