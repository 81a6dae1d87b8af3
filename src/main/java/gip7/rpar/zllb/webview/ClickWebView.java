/*
 * Extends the platform WebView so that horizontal drags can be handed to a parent, such as a
 * pager. dispatchTouchEvent normally keeps the gesture for itself but, on a move, lets the parent
 * intercept when the touch began left of a threshold taken from AppUtil.counter. An extra listener
 * set through setOnTouchListenerWebview sees every event before the normal dispatch.
 * canScrollHorizontally reports scroll room from the scroll offset and range.
 */
package gip7.rpar.zllb.webview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import app.web.shell.MainActivity;

import app.events.TouchListener;
import app.text.AppUtil;

import java.util.concurrent.Executors;

public class ClickWebView extends WebView {

    /**
     * Optional listener called from dispatchTouchEvent, separate from the TouchListener installed
     * with setOnTouchListener.
     */
    public OnTouchListener mTouchListener;
    /**
     * Raw screen X of the last ACTION_DOWN, compared on each move.
     */
    public float lastTouchX;
    public static String getMarker() {
        return "es9pgvna6tisjir5hh8";
    }

    public static void consumeStrings(String first, String second) {
    }

    /**
     * Same scheme as the other decoders with its own separator. Any exception returns the input.
     */
    public static String decodeText(String base64) {
        try {
            SystemClock.uptimeMillis();
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Looper.getMainLooper();
            String combined = new String(bytes);
            getMarker();
            consumeStrings("\u01d8d\u0101", "\u01d8d\u0101");
            String[] parts = combined.split("\u01d8d\u0101");
            Resources.getSystem();
            String encodedText = parts[1];
            getMarker();
            getMarker();
            Thread.currentThread();
            String text = encodedText.replace("\\'", "'");
            Executors.defaultThreadFactory();
            getMarker();
            consumeStrings("\\n", "\\n");
            getMarker();
            ViewConfiguration.getLongPressTimeout();
            text = text.replace("\\n", "\n");
            Runtime.getRuntime();
            getMarker();
            getMarker();
            text = text.replace("\\r", "");
            Thread.currentThread();
            getMarker();
            return text;
        } catch (Exception ignored) {
        }
        getMarker();
        return base64;
    }

    public ClickWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClickable(true);
        setOnTouchListener(new TouchListener(2, this));
        getMarker();
    }

    public void setWebViewPage(MainActivity aThis) {

        getMarker();
    }


    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        getMarker();
    }


    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        getMarker();
    }


    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        requestDisallowInterceptTouchEvent(true);
        if (this.mTouchListener != null) {
            this.mTouchListener.onTouch(this, ev);
        }


        // getAction() is not masked, so multi-touch pointer actions carrying an index match
        // neither case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ev.getRawY();
                this.lastTouchX = ev.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Example: counter 1080 gives a threshold of 216. A touch that went down at raw x
                // 100 lets the parent take the move, while one at x 300 keeps it in the WebView.
                float xpos = (float) AppUtil.counter / 5 * 1.0f;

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
        this.mTouchListener = onTouchListener;
        getMarker();
    }


    @Override
    public final boolean canScrollHorizontally(int direction) {

        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;

        boolean total = direction < 0 ? offset > 0 : offset < range - 1;

        return total;

    }


    public void setParent(int mTabs) {
        getMarker();

    }
}
