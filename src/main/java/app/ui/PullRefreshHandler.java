/*
 * Pull-to-refresh handler for the main page: it allows a pull only when the page is scrolled to
 * the top, reloads the chosen engine's web view, and closes the header at once.
 */
package app.ui;

import android.view.View;

import app.dialog.MessageHandler;
import app.web.shell.MainActivity;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** Pull to refresh on the main page (kind 0 X5, 1 system): a pull at the top reloads, then the header closes. */
public final class PullRefreshHandler implements PtrHandler {
    public final MessageHandler timer;
    public final PtrClassicFrameLayout layout;
    public final int kind;

    public PullRefreshHandler(MessageHandler timer, PtrClassicFrameLayout layout, int kind) {
        this.timer = timer;
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // For the X5 engine the content view passed in is not the one that scrolls, so the check
        // uses the X5 view's inner view; timer.target must be the MainActivity.
        View page = kind == 0 ? ((MainActivity) timer.target).x5WebView.getView() : content;
        // canChildScrollUp is false only at the top of the page, so a pull in the middle of the
        // page scrolls it instead of refreshing.
        return !PtrDefaultHandler.canChildScrollUp(page);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        MainActivity activity = (MainActivity) timer.target;
        if (kind == 0) activity.x5WebView.reload();
        else activity.systemWebView.reload();
        // Called straight after the reload starts, so the header closes without waiting for the
        // page to finish loading.
        frame.refreshComplete();
    }
}
