/*
 * Animator update listener that copies each animated int into the owner's progress field and its
 * progress bar.
 */
package app.web;

import android.animation.ValueAnimator;

/** Moves the progress bar with its animator: kind 0 for WebViewHelper, 1 for WebViewController. */
public final class ItemClickListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;

    public ItemClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
        // makes this cast throw.
        int value = (Integer) animation.getAnimatedValue();
        // Kind 0 needs a WebViewHelper owner, with the value kept in zoomLevel; any other kind
        // needs a WebViewController, with it kept in progress.
        if (kind == 0) {
            ((WebViewHelper) owner).zoomLevel = value;
            ((WebViewHelper) owner).progressBar.setProgress(value);
        } else {
            ((WebViewController) owner).progress = value;
            ((WebViewController) owner).progressBar.setProgress(value);
        }
    }
}
