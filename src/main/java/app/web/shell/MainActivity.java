/*
 * Hosts a browser-style shell that shows either a system WebView or an X5 WebView, with navigation
 * buttons, a search bar, a bottom bar, and optional notice, agreement, storage and loading screens
 * driven by AppConfig flags. Every web operation branches on whether currentView is a BaseWebView:
 * that case uses x5WebView, otherwise systemWebView is used. The file-upload callbacks are
 * one-shot fields: the page sets them, and onActivityResult, handleFileChooserResult or
 * cancelFileChooser answers and clears them. onCreate wires the views and listeners in order and
 * schedules message 1 on the timer handler ten milliseconds later. Links, downloads and external
 * intents are routed through loadUrl, checkAndLoad, launchBrowser and startIntentUri, and EventBus
 * events posted to message also reach loadUrl.
 */
package app.web.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.CountdownTicker;
import app.ui.DialogCancelListener;
import app.ui.EnterKeyListener;
import app.ui.NavActionListener;
import app.ui.NoticeDialog;
import app.ui.ShareDialogListener;
import app.ui.ToggleClickListener;

import com.CustomAssetManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import app.dialog.MessageHandler;

import app.dialog.AlertDialog2;
import app.dialog.AlertParams;
import app.dialog.DialogBuilder;

import app.text.AppUtil;
import app.text.CacheStore;
import app.text.DismissListener;
import app.text.MessageEvent;
import app.text.SetupRunnable;
import app.text.UrlOpenListener;

import app.web.ConsentListener;

import gip7.rpar.zllb.webview.X5ClickWebView;
import gip7.rpar.zllb.webview.ClickWebView;
import gip7.rpar.zllb.base.BaseWebView;

import app.events.TextWatcherAdapter;
import app.events.TitleFocusListener;
import app.events.TaskRunnable;
import app.events.TouchListener;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import compat.CompatHelper;

import app.util.Logger;

import app.task.RunnableTask;

import app.config.AppConfig;

import app.compat.CutoutCompat;

import app.shell.R;

/**
 * Runs as the single screen of the shell and holds the views, the callbacks and the
 * configuration-derived state that the listener classes reach through its public fields.
 */
public class MainActivity extends Activity {
    /**
     * Holds the web view that is in use, or null before one is attached; each web call tests
     * whether it is a BaseWebView to choose x5WebView over systemWebView.
     */
    public ViewGroup currentView;
    public ClickWebView systemWebView;
    public X5ClickWebView x5WebView;
    public LinearLayout bottomBar;
    public ViewGroup adContainer;
    /**
     * Holds the start URL; buildStartUrl overwrites this field with a single chosen address plus
     * the query parameters.
     */
    public String homeUrl = "";
    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton refreshButton;
    public ImageButton homeButton;
    public EditText urlInput;
    public ImageButton searchButton;
    public ImageView logoView;
    /**
     * Holds the single-Uri upload callback for the X5 path; it is answered with one Uri (or null)
     * and then cleared so it fires at most once.
     */
    public ValueCallback uploadCallback;
    public boolean permissionGranted = false;
    /**
     * Is static, so it is set when the class loads and is shared by every instance; confirmExit
     * compares it against the current time to detect a second back press.
     */
    public static long startTime = System.currentTimeMillis();
    /**
     * Holds the multi-Uri upload callback used when the system WebView is active.
     */
    public android.webkit.ValueCallback platformUploadCallback;
    public static final String[] labels = {Base64StringDecoder.decodeBase64Value(decodeText("")), Base64StringDecoder.decodeBase64Value(decodeText(""))};
    public final Handler mainHandler = CoreApplication.mainHandler;
    /**
     * Holds the multi-Uri upload callback for the X5 path; when it is set, it takes priority over
     * uploadCallback.
     */
    public ValueCallback x5UploadCallback;
    /**
     * Set in onCreate from the launching intent's data; when it is non-null, buildStartUrl loads
     * it instead of homeUrl.
     */
    public URL intentUrl;
    /**
     * Is the capture target that is handed back to the waiting upload callback when request code
     * 11 returns RESULT_OK.
     */
    public Uri cameraUri;
    public ProgressBar progressBar = null;
    public PopupWindow popupWindow;
    public MainActivity activity;
    public Button leftButton, rightButton, centerButton;
    public TextView titleText;
    public View dividerView;
    public WebView webView;
    public TextView statusText;
    /**
     * Bound to this activity; onCreate queues message 1 on it, and onDestroy removes every pending
     * message so nothing runs against a destroyed activity.
     */
    public final MessageHandler timer = new MessageHandler(this);
    /**
     * Keeps at most one storage-permission dialog; checkStoragePermission dismisses the previous
     * one before building a new one.
     */
    public AlertDialog2 dialog;
    public FrameLayout webContainer;
    public FrameLayout loadingLayout;

    /**
     * Answers the pending upload callback. Request code 11 delivers cameraUri on success. Request
     * code 10000 delivers the picker result. A cancel clears every callback first, so the 10000
     * block then finds nothing pending and returns early.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Logs the request code, the result code and the intent, joined by decoded labels.
        Log.e("==", Base64StringDecoder.decodeBase64Value(decodeText("")) + requestCode + Base64StringDecoder.decodeBase64Value(decodeText("")) + resultCode + Base64StringDecoder.decodeBase64Value(decodeText("")) + intent);
        Uri result = null;
        if (resultCode == RESULT_OK) {
            if (currentView instanceof BaseWebView) { // 处理x5内核的上传回调
                // Request code 0 is accepted, but nothing is done with it on either path.
                if (requestCode == 0) ; // 不处理
                else if (requestCode == 11) {
                    // For a camera result, the array-style X5 callback is preferred; the legacy
                    // single-Uri callback is used only when no array callback is waiting.
                    if (x5UploadCallback != null) {
                        x5UploadCallback.onReceiveValue(new Uri[]{cameraUri});
                        x5UploadCallback = null;
                    } else if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(cameraUri);
                        uploadCallback = null;
                    }
                }
            } else {
                if (requestCode == 0) ; // 不处理
                else if (requestCode == 11 && platformUploadCallback != null) {
                    platformUploadCallback.onReceiveValue(new Uri[]{cameraUri});
                    platformUploadCallback = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // 取消选择时必须回调，否则WebView会一直等待
            cancelFileChooser();
        }

        // Runs after the result-code block, so a RESULT_OK for code 10000 reaches here with the
        // callbacks still pending.
        if (requestCode == 10000) {
            if (currentView instanceof BaseWebView) {
                // Returns when no X5 callback is waiting, for example after a cancel has already
                // cleared both.
                if (uploadCallback == null && x5UploadCallback == null) return;
                if (intent != null) {
                    if (resultCode == RESULT_OK) {
                        result = intent.getData();
                    }
                }
                // A legacy callback receives only intent.getData(), or null when the pick failed;
                // an array callback is sent to handleFileChooserResult, which also reads
                // multi-select ClipData.
                if (x5UploadCallback == null) {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(result);
                        uploadCallback = null;
                    }
                } else
                    handleFileChooserResult(requestCode, resultCode, intent);
            } else {
                // On the system path, the local result is computed but unused;
                // handleFileChooserResult rereads the intent itself.
                if (platformUploadCallback == null) return;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    Uri uri = intent.getData();
                    result = uri;
                }
                if (platformUploadCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    /**
     * 取消文件选择器
     */
    public final void cancelFileChooser() {
        // Answers any pending callback of the active engine with null so the page's chooser is
        // released, then clears it so it cannot be answered twice.
        if (currentView instanceof BaseWebView) {
            // 回调x5内核的取消
            if (x5UploadCallback != null) {
                x5UploadCallback.onReceiveValue(null);
                x5UploadCallback = null;
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        } else {
            // 回调原生WebView的取消
            if (platformUploadCallback != null) {
                platformUploadCallback.onReceiveValue(null);
                platformUploadCallback = null;
            }
        }
    }

    /**
     * Steps back in the active web view's history; when there is no history, it falls through to
     * confirmExit instead of closing the activity at once.
     */
    @Override
    public final void onBackPressed() {
        if (currentView instanceof BaseWebView) {
            if (currentView != null && x5WebView.canGoBack()) x5WebView.goBack();
            else confirmExit();
        } else {
            if (currentView != null && systemWebView.canGoBack()) systemWebView.goBack();
            else confirmExit();
        }
    }

    /**
     * Builds and loads the start page. With AppConfig.homeUrls "a,b,c", one of the three entries
     * is chosen at random. A '?' is appended, or a '&' if the address already has a query,
     * followed by a decoded parameter name and a ten-character device token.
     */
    public final void buildStartUrl() {
        homeUrl = AppConfig.homeUrls;
        if (homeUrl.contains(",")) {
            String[] urls = homeUrl.split(",");
            homeUrl = urls[new Random().nextInt(urls.length)];
        }
        homeUrl = homeUrl + (homeUrl.contains("?") ? "&" : "?") + Base64StringDecoder.decodeBase64Value(decodeText(""));
        ContentResolver contentResolver = getContentResolver();
        // Combines a secure-settings value, the package name and Build.SERIAL into one string
        // before hashing.
        String id = Settings.Secure.getString(contentResolver, Base64StringDecoder.decodeBase64Value(decodeText(""))) + getPackageName() + android.os.Build.SERIAL;
        try {
            // If the algorithm lookup throws NoSuchAlgorithmException, id keeps the unhashed
            // combined string, and that string is appended as it is.
            byte[] hash = MessageDigest.getInstance("").digest(id.getBytes());
            StringBuilder hex = new StringBuilder();
            // Turns each digest byte into two lowercase hex digits; the mask makes negative bytes
            // positive, so byte -1 becomes "ff".
            for (int i = 0; i < hash.length; i++) {
                String s = Integer.toHexString((hash[i]) & 0xFF);
                // Pads single-digit values: a byte of 10 gives "a", which becomes "0a", so every
                // byte contributes exactly two characters.
                if (s.length() < 2) hex.append(0);
                hex.append(s);
            }
            // Keeps the first ten hex characters, that is the first five digest bytes, which is
            // shorter than any digest the named algorithm would return.
            id = hex.toString().substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        homeUrl += id;

        bottomBar.setVisibility(View.VISIBLE);
        // A deep link received at launch wins over the computed home URL; the bottom bar is shown
        // before the load and the ad container is hidden after it.
        loadUrl(intentUrl == null ? homeUrl : intentUrl.toString());
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the window, preferences, listeners and optional dialogs in order. It returns early
     * when the activity is brought to front, and again before the web-view section when
     * AppConfig.useWebView is false.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // In fullscreen mode, lets the layout extend under the system bars, and on API 28 and
        // later applies the cutout settings before the attributes are written back.
        if (AppConfig.fullscreen) {
            int curApiVersion = Build.VERSION.SDK_INT;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (curApiVersion >= Build.VERSION_CODES.P) {
                CutoutCompat.apply(layoutParams);
            }
            getWindow().setAttributes(layoutParams);
        }

        if (!"".equals(AppConfig.statusBarColor))
            Logger.setStatusBarColor(this, Color.parseColor(AppConfig.statusBarColor));
        if (!"".equals(AppConfig.orientation))
            setRequestedOrientation(decodeText("").equals(AppConfig.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // When an existing task is only brought to the front, this duplicate instance finishes
        // before any view or listener is created.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Reads a cached flag from CacheStore.table, defaulting to a decoded constant when the key
        // is absent; b becomes true when the cached value equals another decoded constant.
        Hashtable table = CacheStore.table;
        String key = Base64StringDecoder.decodeBase64Value(decodeText(""));
        String cached;
        if (table.containsKey(key)) cached = (String) table.get(key);
        else cached = decodeText("");
        boolean b = cached.equals(decodeText(""));
        // Without the WebView mode, b is forced true, so requestPermissions always runs and the
        // loading gate below is skipped.
        if (!AppConfig.useWebView) b = true;

        if (b) this.requestPermissions();
        setContentView(R.layout.aa);

        // The popup content is inflated without a parent; its two buttons use NavActionListener
        // modes 3 and 6.
        View contentView = getLayoutInflater().inflate(R.layout.ae, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // 设置按钮点击事件
        View btnGroup = contentView.findViewById(R.id.e5);
        btnGroup.setOnClickListener(new NavActionListener(this, 3));
        View btnShare = contentView.findViewById(R.id.e6);
        btnShare.setOnClickListener(new NavActionListener(this, 6));

        // 未注册时才注册事件订阅
        EventBus bus = EventBus.getDefault();
        boolean registered;
        // Checks registration under the bus lock so that a recreated activity does not subscribe
        // twice; register throws if an object is registered again.
        synchronized (bus) {
            registered = bus.isRegistered(this);
        }
        if (!registered) EventBus.getDefault().register(this);

        Intent intent = this.getIntent();
        if (intent != null) {
            try {
                // A launch intent with no data makes getData() null, and the resulting exception
                // is swallowed by the generic catch, so intentUrl stays null.
                String s = intent.getData().toString();
                intentUrl = new URL(s);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception ignored) {

            }
        }
        try {
            // Parses the legacy Build.VERSION.SDK string; any parse failure is ignored and
            // hardware acceleration is left as declared.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception ignored) {

        }
        adContainer = findViewById(R.id.d9);
        bottomBar = findViewById(R.id.d8);

        // When screenshots are not allowed, FLAG_SECURE blocks screenshots and screen recording of
        // this window.
        if (!AppConfig.allowScreenshots) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // 初始化导航按钮
        backButton = findViewById(R.id.cv);
        forwardButton = findViewById(R.id.cy);
        refreshButton = findViewById(R.id.cx);
        homeButton = findViewById(R.id.cz);
        urlInput = findViewById(R.id.dy);
        searchButton = findViewById(R.id.d0);
        logoView = findViewById(R.id.cs);


        // 根据配置显示/隐藏元素
        findViewById(R.id.e2).setVisibility(AppConfig.showSearchBar ? View.VISIBLE : View.GONE);
        // Hides the search bar and the bottom container according to the configuration;
        // applyFullscreen later restores them only when these same flags are true.
        findViewById(R.id.cu).setVisibility(AppConfig.showBottomBar ? View.VISIBLE : View.GONE);


        // 设置导航按钮点击事件
        backButton.setOnClickListener(new NavActionListener(this, 4));
        // Each NavActionListener carries a numeric mode that selects its action; the numbers used
        // in this method are 0 and 3 to 14.
        forwardButton.setOnClickListener(new NavActionListener(this, 5));

        urlInput.setOnKeyListener(new EnterKeyListener(this));

        searchButton.setOnClickListener(new NavActionListener(this, 7));

        urlInput.setOnFocusChangeListener(new TitleFocusListener(this, 1));

        urlInput.addTextChangedListener(new TextWatcherAdapter(this, 1));


        homeButton.setOnClickListener(new NavActionListener(this, 8));

        refreshButton.setOnClickListener(new NavActionListener(this, 9));

        logoView.setOnClickListener(new NavActionListener(this, 10));


        // Message 1 is handled by MessageHandler ten milliseconds after setup, which is after the
        // rest of onCreate has run on the main thread.
        timer.sendEmptyMessageDelayed(1, 10);


        if (AppConfig.noticeEnabled) {
            String noticeMessage = AppConfig.noticeMessage, noticeUrl = AppConfig.noticeUrl;
            boolean noticeCancelable = AppConfig.noticeCancelable;
            // The notice dialog cannot be dismissed by Back; its negative button gets
            // noticeCancelable through DismissListener, and its positive button opens noticeUrl
            // through UrlOpenListener.
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.b6)).setMessage(noticeMessage).setCancelable(false).setNegativeButton(getString(R.string.ai), new DismissListener(noticeCancelable)).setPositiveButton(getString(R.string.ak), new UrlOpenListener(this, noticeUrl)).create();
            if (!noticeCancelable) alertDialog.setCancelable(false);
            alertDialog.show();
        }
        // Above API 21, asks for the decoded storage permission pair when the first one is
        // missing, then starts SetupRunnable on a new background thread whether or not it was
        // granted.
        if (AppConfig.requestStorage) {
            String url = AppConfig.storageUrl;
            boolean required = AppConfig.storageRequired;
            if (Build.VERSION.SDK_INT > 21) {
                String permission = Base64StringDecoder.decodeBase64Value(decodeText(""));
                if (CompatHelper.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    CompatHelper.requestPermissions(this, new String[]{Base64StringDecoder.decodeBase64Value(decodeText("")), permission});
            }
            SetupRunnable st = new SetupRunnable(this, url, required);
            new Thread(st).start();
        }
        // The label lets the expired-date branch leave the whole agreement check, which skips the
        // stored-key test below.
        agreementCheck:
        if (AppConfig.agreementRequired) {
            String URL = AppConfig.agreementUrl;
            String URL2 = AppConfig.privacyUrl;
            // getPreferences is private to this activity, so these values are not shared with
            // other activities.
            SharedPreferences constants = getPreferences(MODE_PRIVATE);
            String name = Base64StringDecoder.decodeBase64Value(decodeText(""));
            if (!constants.getString(name, "").equals("")) {
                String notice = getPreferences(MODE_PRIVATE).getString(name, "");
                // Parses the stored string with the Date(String) constructor; a value it cannot
                // parse throws IllegalArgumentException, and nothing here catches that.
                Date date = new Date(notice);
                Date currentDate = new Date(); // 获取当前时间
                // 比较时间
                if (date.compareTo(currentDate) <= 0) {
                    // When the stored date is now or earlier, shows a non-cancelable dialog whose
                    // only button is the ConsentListener with both agreement URLs.
                    AlertDialog agreement = new AlertDialog.Builder(this)
                            .create();//创建一个AlertDialog对象
                    agreement.setMessage(Base64StringDecoder.decodeBase64Value(decodeText("")));//设置对话框内容
                    agreement.setTitle(Base64StringDecoder.decodeBase64Value(decodeText("")));//设置对话框标题
                    agreement.setCancelable(false);
                    ConsentListener consentListener = new ConsentListener(this, URL, URL2);
                    agreement.setButton(DialogInterface.BUTTON_NEGATIVE, Base64StringDecoder.decodeBase64Value(decodeText("")), consentListener);
                    agreement.show();
                    break agreementCheck;
                }
                // When the stored date is still in the future, shows it as a long toast, formatted
                // with a decoded pattern, and goes on to the stored-key test.
                Toast.makeText(this, Base64StringDecoder.decodeBase64Value(decodeText("")) + new SimpleDateFormat(Base64StringDecoder.decodeBase64Value(decodeText(""))).format(new Date(getPreferences(MODE_PRIVATE).getString(name, ""))) + Base64StringDecoder.decodeBase64Value(decodeText("")), Toast.LENGTH_LONG).show();
            }

            // Opens the agreement unless the first stored value equals the decoded constant and
            // the second stored value equals AppConfig.getDeviceKey(this).
            if (getPreferences(MODE_PRIVATE).getString(Base64StringDecoder.decodeBase64Value(decodeText("")), "").equals(decodeText(""))) {
                if (!getPreferences(MODE_PRIVATE).getString(Base64StringDecoder.decodeBase64Value(decodeText("")), "").equals(AppConfig.getDeviceKey(this)))
                    AppConfig.openAgreement(this, URL, URL2);
            } else AppConfig.openAgreement(this, URL, URL2);
        }
        // The ad container is shown only in WebView mode; buildStartUrl hides it again once a page
        // is loaded.
        adContainer.setVisibility(AppConfig.useWebView ? View.VISIBLE : View.GONE);

        EditText dd = new EditText(this);
        dd.setOnTouchListener(new TouchListener(1, this));
        titleText = findViewById(R.id.dj);
        leftButton = findViewById(R.id.dh);
        rightButton = findViewById(R.id.dk);
        centerButton = findViewById(R.id.di);
        dividerView = findViewById(R.id.d7);

        if (!AppConfig.allowScreenshots) getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Everything below looks up views that exist only in the WebView-mode layout.
        if (!AppConfig.useWebView) return;
        RelativeLayout mainContainer = findViewById(R.id.ds);
        ImageView logoButton = findViewById(R.id.dd);
        webView = findViewById(R.id.eb);
        loadingLayout = findViewById(R.id.dc);
        TextView leftButton = findViewById(R.id.e4);
        TextView rightButton = findViewById(R.id.e3);
        webContainer = findViewById(R.id.db);
        TextView titleText = findViewById(R.id.d3);

        // statusText refers to the d3 text view; the local leftButton, rightButton and titleText
        // shadow the fields, and the fields keep the views looked up above.
        statusText = titleText;

        // A loading screen is shown when the cached flag is false and loading is enabled;
        // otherwise the loading layout is hidden.
        if (!b && AppConfig.loadingEnabled) {
            if (statusText != null) statusText.setVisibility(View.GONE);
            if (loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
        } else {
            if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
            if (AppConfig.loadingEnabled) {
                Hashtable loadingTable = CacheStore.table;
                String loadingKey = Base64StringDecoder.decodeBase64Value(decodeText(""));
                String loadingValue;
                if (loadingTable.containsKey(loadingKey)) loadingValue = (String) loadingTable.get(loadingKey);
                else loadingValue = decodeText("");
                // When loading is enabled but b is true and a second cached value differs from the
                // decoded default, the activity restarts itself and finishes this instance.
                if (!loadingValue.equals(decodeText(""))) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        }

        findViewById(R.id.e4).setOnClickListener(new NavActionListener(this, 11));
        findViewById(R.id.e3).setOnClickListener(new NavActionListener(this, 12));
        // Both toggle listeners receive the b flag at creation, so later changes to the cache do
        // not affect them.
        findViewById(R.id.dd).setOnClickListener(new ToggleClickListener(this, b, 0));
        findViewById(R.id.d3).setOnClickListener(new ToggleClickListener(this, b, 1));
        findViewById(R.id.df).setOnClickListener(new NavActionListener(this, 13));
        findViewById(R.id.dg).setOnClickListener(new NavActionListener(this, 14));
        findViewById(R.id.cw).setOnClickListener(new NavActionListener(this, 0));
        // 初始隐藏 statusText
        statusText.setVisibility(View.GONE);

        // Runs when no loading screen was shown: the status line is shown per showStatus, and a
        // 3000 ms countdown with 1000 ms ticks starts in mode 0.
        if (!AppConfig.loadingEnabled || b) {
            // 根据配置决定 statusText 的显示状态
            statusText.setVisibility(AppConfig.showStatus ? View.VISIBLE : View.GONE);
            new CountdownTicker(this, 3000, 1000, 0).start();
        }
    }


    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Clears pending timer messages first, then destroys whichever web view is active, before the
     * base class tears down.
     */
    @Override
    public final void onDestroy() {
        if (timer != null) timer.removeCallbacksAndMessages(null);
        // 释放 WebView 资源
        if (currentView != null) {
            if (currentView instanceof BaseWebView) {
                x5WebView.destroy();
            } else {
                systemWebView.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Handles Back only while CoreApplication.loaded is set, and clears that flag first, so the
     * next Back takes the normal route unless the flag is set again.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && CoreApplication.loaded) {
            CoreApplication.loaded = false;
            if (!"".equals(AppConfig.orientation))
                setRequestedOrientation(decodeText("").equals(AppConfig.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Reapplies the configured orientation and fullscreen state, which restores the bars
            // applyFullscreen may have hidden.
            applyFullscreen(AppConfig.fullscreen);
            // With backToPrevious, a history step consumes the key by returning true; with no
            // history, the key goes to the base Activity handling.
            if (AppConfig.backToPrevious) {
                if (currentView instanceof BaseWebView) {
                    if (currentView != null && x5WebView.canGoBack()) {
                        x5WebView.goBack();
                        // Refreshes the button alpha after stepping back, but only when the parsed
                        // legacy SDK level is 16 or above.
                        if (Integer.parseInt(Build.VERSION.SDK) >= 16) updateNavButtons();
                        return true;
                    } else return super.onKeyDown(keyCode, event);
                } else {
                    if (currentView != null && systemWebView.canGoBack()) {
                        systemWebView.goBack();
                        if (Integer.parseInt(Build.VERSION.SDK) >= 16) updateNavButtons();
                        return true;
                    } else return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the URL of a later deep link into the existing page; it is ignored until a web view is
     * attached, because loadUrl would do nothing then.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        if (intent != null && currentView != null && intent.getData() != null) {
            String url = intent.getData().toString();
            loadUrl(url);
        }

    }

    /**
     * Without the exit dialog, uses a two-press rule. If startTime is 0 and a press comes at 10000
     * ms, that press only shows a toast and sets startTime to 10000. A second press at 11500 ms is
     * 1500 ms later, which is within 2000, so the app finishes and the process exits.
     */
    public final void confirmExit() {
        if (!AppConfig.showExitDialog) {
            // The test is strictly greater than 2000, so a press exactly 2000 ms after the last
            // one exits.
            if (System.currentTimeMillis() - startTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.b3), Toast.LENGTH_SHORT).show();
                startTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return;
        }
        // Otherwise shows NoticeDialog; its cancel and confirm actions are ShareDialogListener
        // modes 5 and 4.
        NoticeDialog myDialog = new NoticeDialog(this);
        myDialog.message = activity.getString(R.string.b6);
        myDialog.messageHtml = getString(R.string.an);
        myDialog.cancelText = activity.getString(R.string.ak);
        myDialog.cancelListener = new ShareDialogListener(this, 5);
        myDialog.confirmText = getString(R.string.az);
        myDialog.confirmListener = new ShareDialogListener(this, 4);
        myDialog.show();
    }

    /**
     * 更新前进/后退按钮状态
     */
    public final void updateNavButtons() {
        // Uses alpha 255 for an available direction and 120 for an unavailable one, so the buttons
        // stay clickable but look dimmed.
        if (currentView instanceof BaseWebView) {
            if (x5WebView.canGoBack()) backButton.setAlpha(255);
            else backButton.setAlpha(120);
            if (x5WebView.canGoForward()) forwardButton.setAlpha(255);
            else forwardButton.setAlpha(120);
        } else {
            if (systemWebView.canGoBack()) backButton.setAlpha(255);
            else backButton.setAlpha(120);
            if (systemWebView.canGoForward()) forwardButton.setAlpha(255);
            else forwardButton.setAlpha(120);
        }
    }

    /**
     * Sends the URL through CustomAssetManager.open for the active view and loads the value that
     * call returns; with no view attached nothing happens, and any exception is swallowed.
     */
    public final void loadUrl(String url) {
        try {
            if (currentView == null) return;
            if (currentView instanceof BaseWebView)
                x5WebView.loadUrl(CustomAssetManager.open(x5WebView, url));
            else systemWebView.loadUrl(CustomAssetManager.open(systemWebView, url));
            // Moves focus back to the page so that key input goes to it rather than to the URL
            // field.
            currentView.requestFocus();
        } catch (Exception ignored) {

        }

    }

    /**
     * Initialises Umeng when a key is configured, then on API 22 and above requests the permission
     * groups selected by the four-part AppConfig.permissionFlags.
     */
    public final void requestPermissions() {
        String UMKey = AppConfig.umengKey;
        if (!UMKey.equals("")) {
            // 初始化友盟
            UMConfigure.init(this, 1, null);
        }
        if (AppConfig.requestRuntimePermissions && Build.VERSION.SDK_INT > 21) {
            String flags = AppConfig.permissionFlags;
            boolean needRequest = false;
            List<String> permissions = new ArrayList<>();
            // The flags must split into exactly four parts; "true,false,false,true" selects the
            // first and fourth groups, while a three-part string requests nothing.
            String[] pf = flags.split(",");
            if (pf.length == 4) {
                // Boolean.parseBoolean is true only for "true" in any letter case, so a part with
                // a leading space, such as " true", counts as false.
                boolean requestFirst = Boolean.parseBoolean(pf[0]), requestSecond = Boolean.parseBoolean(pf[1]), requestThird = Boolean.parseBoolean(pf[2]), requestFourth = Boolean.parseBoolean(pf[3]);
                if (requestFirst) {
                    String pR = Base64StringDecoder.decodeBase64Value(decodeText("")), pW = Base64StringDecoder.decodeBase64Value(decodeText(""));
                    // The first group assigns needRequest rather than OR-ing it, which is correct
                    // only because it is evaluated first.
                    needRequest = CompatHelper.checkPermission(this, pR) != PackageManager.PERMISSION_GRANTED || CompatHelper.checkPermission(this, pW) != PackageManager.PERMISSION_GRANTED;
                    permissions.add(pR);
                    permissions.add(pW);
                }
                if (requestSecond) {
                    String pP = Base64StringDecoder.decodeBase64Value(decodeText(""));
                    // Later groups OR into needRequest, so one missing permission in any selected
                    // group triggers the request.
                    needRequest = needRequest || CompatHelper.checkPermission(this, pP) != PackageManager.PERMISSION_GRANTED;
                    permissions.add(pP);
                }
                if (requestThird) {
                    String pP = Base64StringDecoder.decodeBase64Value(decodeText(""));
                    needRequest = needRequest || CompatHelper.checkPermission(this, pP) != PackageManager.PERMISSION_GRANTED;
                    permissions.add(pP);
                }
                if (requestFourth) {
                    String pA = Base64StringDecoder.decodeBase64Value(decodeText(""));
                    String pC = Base64StringDecoder.decodeBase64Value(decodeText(""));
                    needRequest = needRequest || CompatHelper.checkPermission(this, pC) != PackageManager.PERMISSION_GRANTED || CompatHelper.checkPermission(this, pA) != PackageManager.PERMISSION_GRANTED;
                    permissions.add(pC);
                    permissions.add(pA);
                }
            }
            // When anything is missing, requests every selected permission, including ones already
            // granted, in a single call.
            if (needRequest) {
                CompatHelper.requestPermissions(this, permissions.toArray(new String[0]));
            }
        }

    }

    /**
     * Handles only request code 1, and only its first result decides permissionGranted; an empty
     * result array, which a cancelled request produces, leaves it false.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Decides whether a URL may be handled as a download. It returns false when downloads are
     * disabled, when the HTTP check fails, or on any network exception. It returns true after
     * posting or running a RunnableTask.
     */
    public final boolean checkAndLoad(Activity activity, String url) {
        boolean show;
        show = AppConfig.downloadEnabled;
        if (!show) {
            AppUtil.showMessage(activity, activity.getString(R.string.ax));
            return false;

        }
        // URLs with the decoded prefix skip the network check: a message is shown and, for a
        // narrower prefix, a link built from three decoded pieces around the URL is posted to the
        // page as TaskRunnable mode 7.
        if (url.startsWith(Base64StringDecoder.decodeBase64Value(decodeText("")))) {
            AppUtil.showMessage(MainActivity.this, activity.getString(R.string.bb));
            if (url.startsWith(Base64StringDecoder.decodeBase64Value(decodeText("")))) {
                String link = Base64StringDecoder.decodeBase64Value(decodeText("")) + url + Base64StringDecoder.decodeBase64Value(decodeText("")) + url + Base64StringDecoder.decodeBase64Value(decodeText(""));
                currentView.post(new TaskRunnable(this, 7, Base64StringDecoder.decodeBase64Value(decodeText("")) + link));
            }
            return true;
        } else {
            // Opens a blocking GET on the calling thread; getHeaderFields performs the request,
            // and the finally block disconnects on every exit, including the early returns.
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                Map<String, List<String>> headers = conn.getHeaderFields();
                List<String> firstHeader = headers.get(Base64StringDecoder.decodeBase64Value(decodeText("")));
                // Rejects the URL when the first decoded header is missing, or when its joined
                // values contain the decoded marker.
                if (firstHeader == null) return false;
                String s = firstHeader.toString();
                if (s.contains(Base64StringDecoder.decodeBase64Value(decodeText("")))) return false;
                List<String> secondHeader = headers.get(Base64StringDecoder.decodeBase64Value(decodeText("")));
                // Saves the second header's values through AppUtil.saveCookie; List.toString joins
                // them in the bracketed form "[a, b]".
                if (secondHeader != null) AppUtil.saveCookie(url, secondHeader.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
        // Runs the task at once when already on the main thread, compared by thread id with
        // CoreApplication.mainThreadId; otherwise posts it to the main handler.
        RunnableTask task = new RunnableTask(this, activity, url, 3);
        // 已在主线程时直接执行，否则投递到主线程
        if (CoreApplication.mainThreadId == android.os.Process.myTid()) task.run();
        else CoreApplication.mainHandler.post(task);
        return true;
    }

    /**
     * Puts the text in the URL field and loads the target of the first matching decoded keyword;
     * when none of the four match, nothing is loaded.
     */
    public final void processInput(String url) {
        urlInput.setText(url);
        if (url.contains(Base64StringDecoder.decodeBase64Value(decodeText(""))))
            loadUrl(Base64StringDecoder.decodeBase64Value(decodeText("")));
        else if (url.contains(Base64StringDecoder.decodeBase64Value(decodeText(""))))
            loadUrl(Base64StringDecoder.decodeBase64Value(decodeText("")));
        else if (url.contains(Base64StringDecoder.decodeBase64Value(decodeText(""))))
            loadUrl(Base64StringDecoder.decodeBase64Value(decodeText("")));
        else if (url.contains(Base64StringDecoder.decodeBase64Value(decodeText(""))))
            loadUrl(Base64StringDecoder.decodeBase64Value(decodeText("")));
    }

    /**
     * 检查存储权限，未授予时显示请求对话框
     */
    public final boolean checkStoragePermission() {
        // Returns true when storage access is already available; otherwise it shows a dialog and
        // returns false, so the caller must retry after the user acts.
        permissionGranted = false;
        int sdk = Build.VERSION.SDK_INT;
        // On API 30 and above, tests all-files access with Environment.isExternalStorageManager;
        // API 23 and below is treated as granted without a check.
        if (sdk >= 30) {
            if (Environment.isExternalStorageManager()) {
                permissionGranted = true;
            } else {
                // 如果已有对话框在显示，先关闭它
                if (dialog != null) {
                    // Dismisses and drops any earlier dialog, so repeated calls do not stack
                    // dialogs.
                    dialog.dismiss();
                    dialog = null;
                }
                DialogBuilder builder = new DialogBuilder(this);
                AlertParams params = (AlertParams) builder.payload;
                params.title = params.context.getText(R.string.b6);
                params.message = params.context.getText(R.string.as);
                ShareDialogListener negativeListener = new ShareDialogListener(this, 1);
                params.negativeButtonText = params.context.getText(R.string.ai);
                params.negativeButtonListener = negativeListener;
                builder.setCancelButton(new ShareDialogListener(this, 0));
                dialog = builder.create();
                dialog.show();
            }
        } else if (sdk <= 23) {
            permissionGranted = true;
        } else {
            // Compares with 0, the value of PackageManager.PERMISSION_GRANTED, for the decoded
            // permission on API 24 to 29.
            if (CompatHelper.checkPermission(this, Base64StringDecoder.decodeBase64Value(decodeText(""))) == 0) {
                permissionGranted = true;
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                DialogBuilder builder = new DialogBuilder(this);
                AlertParams params = (AlertParams) builder.payload;
                params.title = params.context.getText(R.string.b6);
                params.message = params.context.getText(R.string.as);
                builder.setCancelButton(new ShareDialogListener(this, 2));
                dialog = builder.create();
                dialog.show();
            }
        }
        return permissionGranted;
    }

    /**
     * 初始化进度条
     */
    public final void initProgressBar() {
        // Sets the maximum to 100 so progress can be given in percent; if the drawable fails to
        // load, the default drawable stays.
        progressBar = findViewById(R.id.dn);
        progressBar.setMax(100);
        try {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cm));
        } catch (Exception ignored) {

        }
    }

    /**
     * 处理文件选择结果
     */
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Builds the Uri array for an array-style callback from a picker result, then answers and
        // clears the callback; it does nothing unless the code is 10000 and a callback is waiting.
        if (currentView instanceof BaseWebView) {
            if (requestCode != 10000 || x5UploadCallback == null) return;

            // 处理x5内核的回调
            Uri[] results = null;
            // A failed or empty result leaves results null, which still answers the callback and
            // lets the page open another chooser.
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multi-select results come in ClipData; three picked files give an array of three
                // Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces the ClipData array, so an intent that carries
                // both yields a single Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            x5UploadCallback.onReceiveValue(results);
            x5UploadCallback = null;
        } else {
            // Same steps as above for the system WebView callback.
            if (requestCode != 10000 || platformUploadCallback == null) return;

            // 处理原生WebView的回调
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            platformUploadCallback.onReceiveValue(results);
            platformUploadCallback = null;
        }
    }

    /**
     * Is delivered on the main thread by EventBus, so the handler may touch views; event 33221
     * loads the event's String payload, and event 332341 starts a 1500 ms countdown with 500 ms
     * ticks in mode 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(MessageEvent event) {
        if (event.what == 33221) {
            loadUrl((String) event.data);
        }
        if (event.what == 332341) {
            new CountdownTicker(this, 1500, 500, 1).start();
        }
    }

    /**
     * 显示菜单对话框
     */
    public final void showMenuDialog() {
        // Shows the privacy information first, then a three-item list whose taps go to
        // ShareDialogListener mode 3, with a DialogCancelListener for cancel.
        AppConfig.showPrivacyInfo(this);
        String[] menu = new String[]{getString(R.string.ag), getString(R.string.at), getString(R.string.ae)};
        DialogBuilder builder = new DialogBuilder(this);
        ShareDialogListener itemListener = new ShareDialogListener(this, 3);
        AlertParams params = (AlertParams) builder.payload;
        params.items = menu;
        params.onClickListener = itemListener;
        params.onCancelListener = new DialogCancelListener(this);
        builder.create().show();
    }

    /**
     * Base64-decodes the text, takes element 1 of a split, and then applies the replacements; any
     * failure, such as invalid Base64 or a split too short, returns the input unchanged.
     */
    public static String decodeText(String text) {
        String decry;
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            String str = new String(bytes);
            decry = str.split("")[1];
        } catch (Exception e) {
            return text;
        }
        // Turns escaped quotes back into plain quotes after decoding.
        decry = decry.replace("\\'", "'");
        decry = decry.replace("", "\n");
        decry = decry.replace("", "");
        return decry;
    }

    /**
     * 在外部应用中打开链接
     *
     * @param activity 当前Activity
     * @param url      要打开的URL
     */
    public static void launchBrowser(MainActivity activity, String url) {
        // Tries to open the URL in one matching installed app and falls back to the system
        // chooser.
        PackageManager pm = activity.getPackageManager();
        Intent browserIntent = new Intent(Base64StringDecoder.decodeBase64Value(decodeText("")), null);
        browserIntent.addCategory(Base64StringDecoder.decodeBase64Value(decodeText("")));
        // Lists activities for a decoded action and category, keeping only those that accept
        // default-category intents.
        List<ResolveInfo> list = pm.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String action = Base64StringDecoder.decodeBase64Value(decodeText(""));
        if (list != null && list.size() > 0) {
            for (ResolveInfo info : list) {
                // Lowercases each app label with Locale.ROOT, so the match does not depend on the
                // device language.
                String label = pm.getApplicationLabel(info.activityInfo.applicationInfo).toString().toLowerCase(Locale.ROOT);
                // The first app whose label contains any of three decoded words gets an explicit
                // intent, and the search stops there.
                if (label.contains(Base64StringDecoder.decodeBase64Value(decodeText(""))) || label.contains(Base64StringDecoder.decodeBase64Value(decodeText(""))) || label.contains(Base64StringDecoder.decodeBase64Value(decodeText("")))) {
                    Intent intent = new Intent();
                    intent.setAction(action);
                    intent.setData(Uri.parse(url));
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    activity.startActivity(intent);
                    return;
                }
            }
        }
        // 找不到调出系统选择的对话框
        Intent intent = new Intent();
        // The chooser opens only when at least one activity resolves, so with no handler installed
        // the call does nothing.
        intent.setAction(action);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.aj)));
        }
    }

    /**
     * Returns true when the URL starts with any of four decoded prefixes.
     */
    public static boolean startsWithKnownPrefix(MainActivity mainActivity, String url) {
        return url.startsWith(Base64StringDecoder.decodeBase64Value(decodeText(""))) || url.startsWith(Base64StringDecoder.decodeBase64Value(decodeText(""))) || url.startsWith(Base64StringDecoder.decodeBase64Value(decodeText(""))) || url.startsWith(Base64StringDecoder.decodeBase64Value(decodeText("")));
    }

    /**
     * Parses an intent-scheme URL and starts it; any parse or start failure is only logged.
     */
    public static void startIntentUri(MainActivity mainActivity, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // A page may open only what a browser link may: no named component or selector.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // When nothing resolves the parsed intent, replaces it with a new intent that has a
            // decoded action and the raw URL as data; the action is chosen by whether the URL
            // contains a decoded marker.
            if (mainActivity.getPackageManager().resolveActivity(intent, 0) == null) {
                if (url.contains(Base64StringDecoder.decodeBase64Value(decodeText("")))) {
                    String a = Base64StringDecoder.decodeBase64Value(decodeText(""));
                    intent = new Intent(a);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                } else {
                    String a = Base64StringDecoder.decodeBase64Value(decodeText(""));
                    Uri content_url = Uri.parse(url);
                    intent = new Intent(a, content_url);
                }
            }
            mainActivity.startActivity(intent);
        } catch (Exception e) {
            Log.e("==", e.getMessage());
        }
    }

    /**
     * Only acts when X5 is present and exposes its extension: passes a bundle of two booleans and
     * the integer 2 to invokeMiscMethod under a decoded method name.
     */
    public final void invokeX5Extension() {
        if ((x5WebView != null) && (x5WebView.getX5WebViewExtension() != null)) {
            Bundle data = new Bundle();
            data.putBoolean(Base64StringDecoder.decodeBase64Value(decodeText("")), true);
            data.putBoolean(Base64StringDecoder.decodeBase64Value(decodeText("")), false);
            data.putInt(Base64StringDecoder.decodeBase64Value(decodeText("")), 2);
            x5WebView.getX5WebViewExtension().invokeMiscMethod(Base64StringDecoder.decodeBase64Value(decodeText("")), data);
        }
    }

    /**
     * Hides or shows the progress bar and only those bars that the configuration shows; the
     * window's fullscreen bit is set, or cleared when fullscreen is false.
     */
    public final void applyFullscreen(boolean fullscreen) {
        if (AppConfig.showSearchBar) findViewById(R.id.e2).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        if (AppConfig.showBottomBar) findViewById(R.id.cu).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        // Passing ~FLAG_FULLSCREEN with FLAG_FULLSCREEN as the mask changes only that one bit,
        // which clears it and leaves the other window flags untouched.
        findViewById(R.id.dn).setVisibility(fullscreen ? View.GONE : View.VISIBLE);if (fullscreen)
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else activity.getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
