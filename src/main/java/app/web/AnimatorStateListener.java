/*
 * When a progress bar's animation ends, hides the bar if it has reached 100; kind picks which
 * owner holds the bar.
 */
package app.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

/** Hides the progress bar once its animation has reached the end (kind 0 WebViewHelper, 1 WebViewController). */
public final class AnimatorStateListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public AnimatorStateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Kind 0 needs a WebViewHelper owner and any other kind a WebViewController, or the cast
        // throws.
        ProgressBar bar = kind == 0 ? ((WebViewHelper) owner).progressBar : ((WebViewController) owner).progressBar;
        // A bar that stopped below 100 stays visible, so a page still loading keeps its bar.
        if (bar.getProgress() >= 100) bar.setVisibility(View.GONE);
    }
}
