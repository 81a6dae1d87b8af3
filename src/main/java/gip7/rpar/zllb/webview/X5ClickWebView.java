/*
 * Applies the same touch routing as the platform-WebView variant to the X5-based BaseWebView. Each
 * event first goes to an optional listener and the parent is blocked from intercepting. On a move,
 * the parent may take over when the gesture started left of AppUtil.counter divided by 5.
 * Horizontal scroll ability comes from the scroll offset and range, and decodeText2 is the same
 * Base64-and-separator decoder with its own separator.
 */
package gip7.rpar.zllb.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.web.shell.MainActivity;
import gip7.rpar.zllb.base.BaseWebView;

import app.text.AppUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class X5ClickWebView extends BaseWebView {


    /**
     * Raw X of the most recent ACTION_DOWN. It stays at its last value until the next down.
     */
    public float lastTouchX;

    /**
     * Set by setOnTouchListenerWebview and called before normal dispatch. It is independent of the
     * TouchListener BaseWebView installs on the inner view.
     */
    public android.view.View.OnTouchListener touchListener;

    public void setWebViewPage(MainActivity aThis) {

        getMarker2();

    }

    public X5ClickWebView(Context context, AttributeSet attrs) {
        super(context, attrs);


        getMarker2();
    }


    public static String getMarker2() {
        return "r3wvkr495rvwoe42giv5fwgqvll3fd953tnfg6d7g5p";
    }

    public static void consumeStrings2(String first, String second) {
    }

    /**
     * Returns the text after the separator with escaped quotes and newlines restored and
     * backslash-r removed. Failures return the argument unchanged.
     */
    public static String decodeText2(String base64) {
        try {
            SystemClock.elapsedRealtime();
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            String combined = new String(bytes);
            getMarker2();
            Looper.getMainLooper();
            String[] parts = combined.split("\u01d8e\u0115");
            ViewConfiguration.getPressedStateDuration();
            String encodedText = parts[1];
            System.nanoTime();
            getMarker2();
            consumeStrings2("\\'", "\\'");
            getMarker2();
            ViewConfiguration.getPressedStateDuration();
            String text = encodedText.replace("\\'", "'");
            System.nanoTime();
            getMarker2();
            Collections.emptySet();
            getMarker2();
            consumeStrings2("\n", "\n");
            text = text.replace("\\n", "\n");
            System.currentTimeMillis();
            getMarker2();
            Locale.getDefault();
            getMarker2();
            Calendar.getInstance();
            text = text.replace("\\r", "");
            Collections.emptySet();
            getMarker2();
            return text;
        } catch (Exception ignored) {
        }
        getMarker2();
        return base64;
    }

    public void setParent(int mTabs) {
        getMarker2();

    }


    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        getMarker2();
    }


    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        getMarker2();
    }


    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        // Starts each event with interception blocked, so a parent only gets a gesture through the
        // move branch.
        requestDisallowInterceptTouchEvent(true);
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ev.getRawY();
                this.lastTouchX = ev.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // The threshold is counter / 5 as a float. For example, counter 720 gives 144 px
                // from the left screen edge.
                float xpos = (float) AppUtil.counter / 5 * 1.0f;

                // Only where the gesture started matters; later move positions are not read.
                if (this.lastTouchX < xpos) {
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }

                break;
            }
        }


        return super.dispatchTouchEvent(ev);
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }


    public void setOnTouchListenerWebview(android.view.View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
        getMarker2();
    }


    @Override
    public final boolean canScrollHorizontally(int direction) {

        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;

        boolean total = direction < 0 ? offset > 0 : offset < range - 1;

        return total;

    }


}
