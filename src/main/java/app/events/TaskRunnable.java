/*
 * Runs one of thirteen small UI, lifecycle, reflection, listener, web-permission and file tasks,
 * or by default shows a toast, chosen by the integer kind. The two fields primary and secondary
 * carry that task's inputs, and run() casts them to the types its branch expects, so each kind
 * must be built with matching objects or run() throws ClassCastException. Web permission branches
 * map the resources a page asks for to an app permission, request it at runtime if needed, then
 * grant or deny. The load branches post a new deferred task to the host's timer when loading is
 * not possible yet.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.shell.R;
import app.compat.LifecycleCallbacks;
import app.compat.ReflectionCache;
import app.web.shell.Base64StringDecoder;
import app.web.shell.MainActivity;
import app.dialog.AlertParams;
import app.dialog.DialogBuilder;
import app.dialog.ObjectHolder;
import app.list.ListAdapter;
import app.list.ListHolder;
import app.list.ListItem;
import app.listeners.DialogClickListener;
import menu.MenuModel;
import menu.MenuPresenterCallback;
import app.ui.DownloadHandler;
import app.result.Result;
import app.result.ResultCallback;
import app.text.TextStore;
import fileutil.FileUtils;
import compat.CompatHelper;
import app.web.ChromeClient;
import app.web.WebViewChromeClient;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind}.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Chooses the branch in run(): 0 through 12 pick a task, and any other value shows a toast.
     */
    public final int kind;

    /**
     * The first input of the chosen task; its type depends on kind, for example a ResultCallback
     * for kind 6 or the toast text for the default.
     */
    public final Object primary;

    /**
     * The second input of the chosen task, for example the TextStore for kind 6 or the Context for
     * kinds 12 and default.
     */
    public final Object secondary;

    public TaskRunnable(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        emptyString();
    }

    /**
     * Same as the first constructor, with the argument order changed so callers can pass secondary
     * first.
     */
    public TaskRunnable(Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
        emptyString();
    }

    /**
     * Fixed to kind 6, so run() takes the next Result from a new TextStore(10) and hands it to
     * callback.
     */
    public TaskRunnable(ResultCallback callback) {
        kind = 6;
        primary = callback;
        secondary = new TextStore(10);
        emptyString();
    }

    public static String emptyString() {
        return "";
    }

    public static String decodeBase64(String base64) {
        String value;
        try {
            Locale.getDefault();
            byte[] bytes = Base64.decode(base64, 0);
            Looper.getMainLooper();
            String decoded = new String(bytes);
            emptyString();
            ViewConfiguration.getPressedStateDuration();
            String[] parts = decoded.split("");
            SystemClock.elapsedRealtime();
            // If this or the Base64 decode throws, such as on malformed input or too few parts,
            // the catch returns the argument unchanged instead of failing.
            value = parts[1];
        } catch (Exception ex) {
            emptyString();
            return base64;
        }
        VelocityTracker.obtain();
        emptyString();
        System.nanoTime();
        emptyString();
        Calendar.getInstance();
        // \' -> '
        String unescaped = value.replace("\\'", "'");
        Calendar.getInstance();
        emptyString();
        Calendar.getInstance();
        emptyString();
        String withBreaks = unescaped.replace("", "\n");
        emptyString();
        emptyString();
        String result = withBreaks.replace("", "");
        Resources.getSystem();
        emptyString();
        return result;
    }

    public static void doNothing(String name, String base64) {}

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0: primary is the MenuState and secondary the adapter that may become its
                // shown menu.
                showOverflowMenu((MenuState) primary, (CheckedItemAdapter) secondary);
                emptyString();
                return;
            }
            case 1: {
                // Kind 1: secondary must be a LifecycleCallbacks, and primary becomes its target.
                setTarget(primary);
                emptyString();
                return;
            }
            case 2: {
                unregisterCallbacks((Application) secondary, (LifecycleCallbacks) primary);
                emptyString();
                return;
            }
            case 3 : {
                invokeCachedMethod(primary, secondary);
                emptyString();
                return;
            }
            case 4 : {
                dispatchToListeners((TextStore) primary, (androidx.fragment.app.KindSelector) secondary);
                emptyString();
                return;
            }
            case 5: {
                removeListItem((ListHolder) primary, (ListItem) secondary);
                emptyString();
                return;
            }
            case 6: {
                // Kind 6 delivers exactly one Result per run; an empty store is an error, not a
                // no-op.
                Result result = ((TextStore) secondary).next();
                if (result == null) {
                    emptyString();
                    doNothing("",
                            "");
                    throw new IllegalStateException(Base64StringDecoder.decodeBase64Value(decodeBase64("")));
                }
                ((ResultCallback) primary).deliver(result);
                emptyString();
                return;
            }
            case 7: {
                ((MainActivity) primary).loadUrl((String) secondary);
                emptyString();
                return;
            }
            case 8: {
                ObjectHolder reference = (ObjectHolder) primary;
                // Kind 8: primary wraps the MainActivity in an ObjectHolder, and secondary is the
                // URL passed to checkAndLoad.
                MainActivity host = (MainActivity) reference.value;
                // When checkAndLoad returns false, a DeferredRunnable built with 10 and this task
                // is posted to the host's timer instead of loading now.
                if (!host.checkAndLoad(host.activity, (String) secondary)) {
                    ((MainActivity) reference.value).timer.post(new androidx.activity.DeferredRunnable(10, this));
                }
                emptyString();
                return;
            }
            case 9: {
                // Kind 9 is the same check as kind 8, but reaches the activity through a
                // DownloadHandler and posts with 11.
                DownloadHandler navigation = (DownloadHandler) primary;
                MainActivity activity = navigation.host;
                if (!activity.checkAndLoad(activity.activity, (String) secondary)) {
                    navigation.host.timer.post(new androidx.activity.DeferredRunnable(11, this));
                }
                emptyString();
                return;
            }
            case 10: {
                handleWebPermissionRequest((WebViewChromeClient) primary, (PermissionRequest) secondary);
                emptyString();
                return;
            }
            case 11: {
                handleX5PermissionRequest((ChromeClient) primary,
                        (com.tencent.smtt.export.external.interfaces.PermissionRequest) secondary);
                emptyString();
                return;
            }
            case 12: {
                broadcastAndShowDialog((Context) secondary, (File) primary);
                emptyString();
                return;
            }
            default: {
                // Default: any other kind shows primary as long toast text, with secondary as the
                // Context.
                Toast.makeText((Context) secondary, (String) primary, Toast.LENGTH_LONG).show();
                emptyString();
            }
        }
    }

    /**
     * Notifies the old menu's presenter callback, then shows the adapter only when the anchor view
     * is attached to a window, which means a non-null window token. An adapter that is not ready
     * but has items is loaded first. pending is cleared in every case, so this request is not
     * handled twice.
     */
    private void showOverflowMenu(MenuState state, CheckedItemAdapter menuAdapter) {
        MenuPresenterCallback callback;
        MenuModel previousMenu = state.menu;
        if (previousMenu != null && (callback = previousMenu.presenterCallback) != null) callback.notifyMenuChanged(previousMenu);
        boolean shouldShowMenu = false;
        View anchor = state.anchorView;
        if(anchor != null && anchor.getWindowToken() != null) {
            if(menuAdapter.isReady()) {
                shouldShowMenu = true;
            } else if(menuAdapter.items != null) {
                menuAdapter.load(0, 0, false, false);
                shouldShowMenu = true;
            }
            if(shouldShowMenu) state.shownMenu = menuAdapter;
        }
        state.pending = null;
    }

    private void setTarget(final Object value) {
        ((LifecycleCallbacks) this.secondary).target = value;
    }

    private void unregisterCallbacks(final Application application, LifecycleCallbacks callbacks) {
        SystemClock.uptimeMillis();
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Calls a cached reflective Method on receiver: the three-argument dispatchMethod when it is
     * cached, otherwise the two-argument fallbackMethod. Exceptions thrown inside the target
     * arrive as the checked InvocationTargetException and end up in the Throwable branch, which
     * only logs them.
     */
    private void invokeCachedMethod(final Object token, final Object receiver) {
        try {
            final Method dispatchMethod = ReflectionCache.dispatchMethod;
            if (dispatchMethod != null) {
                emptyString();
                doNothing("",
                        "");
                dispatchMethod.invoke(receiver, new Object[] {token, Boolean.FALSE, Base64StringDecoder.decodeBase64Value(decodeBase64(""))});
            } else {
                final Method fallbackMethod = ReflectionCache.fallbackMethod;
                Object[] args = {token, Boolean.FALSE};
                TimeUnit.values();
                fallbackMethod.invoke(receiver, args);
            }
        } catch (RuntimeException e) {
            // Only an exception of exactly class RuntimeException whose message starts with the
            // decoded prefix is rethrown. Subclasses, such as a NullPointerException when neither
            // method is cached, and other messages are swallowed.
            if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                final String message = e.getMessage();
                emptyString();
                doNothing("",
                        "");
                if (message.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64("")))) {
                    throw e;
                }
            }
        } catch (Throwable t) {
            emptyString();
            Resources.getSystem();
            final String tag = Base64StringDecoder.decodeBase64Value(decodeBase64(""));
            emptyString();
            doNothing("",
                    "");
            Log.e(tag,
                    Base64StringDecoder.decodeBase64Value(decodeBase64("")),
                    t);
        }
    }

    /**
     * Looks up the listener list for a fixed decoded key in pool.listeners and hands it to
     * TextStore.dispatch together with the selector. A null selector throws
     * IllegalArgumentException before any lookup, and a missing list makes this a no-op.
     */
    private void dispatchToListeners(TextStore pool, androidx.fragment.app.KindSelector selector) {
        if (selector == null) {
            emptyString();
            Collections.emptySet();
            throw new IllegalArgumentException(Base64StringDecoder.decodeBase64Value(decodeBase64("")));
        }
        emptyString();
        Locale.getDefault();
        String key = Base64StringDecoder.decodeBase64Value(decodeBase64(""));
        LinkedList<ResultCallback> list = pool.listeners.get(key);
        if (list == null) {
            // Re-check under a lock on the interned key
            synchronized (key.intern()) {
                list = pool.listeners.get(key);
            }
        }
        if (list != null) {
            TextStore.dispatch(list, selector);
        }
    }

    /**
     * Maps each requested web resource to an app permission. Later resources overwrite earlier
     * matches, so the last matching resource decides which permission is checked. If none matches,
     * permission stays empty and every resource is granted without a check.
     */
    private void handleWebPermissionRequest(WebViewChromeClient client, PermissionRequest request) {
        String[] resList = request.getResources();
        int flag = WebViewChromeClient.DEFAULT_VALUE;
        int size = resList.length;
        emptyString();
        Calendar.getInstance();
        String permission = "";
        for(int i = 0; i < size; ++i) {
            String r = resList[i];
            emptyString();
            if(!r.contains(Base64StringDecoder.decodeBase64Value(decodeBase64("")))) {
                emptyString();
                doNothing("",
                        "");
                if(r.contains(Base64StringDecoder.decodeBase64Value(decodeBase64("")))) {
                    emptyString();
                    Runtime.getRuntime();
                    permission = Base64StringDecoder.decodeBase64Value(decodeBase64(""));
                }
            } else {
                emptyString();
                Runtime.getRuntime();
                permission = Base64StringDecoder.decodeBase64Value(decodeBase64(""));
            }
            emptyString();
            doNothing("",
                    "");
            if(!r.contains(Base64StringDecoder.decodeBase64Value(decodeBase64("")))) {
                emptyString();
                doNothing("",
                        "");
                if(!r.contains(Base64StringDecoder.decodeBase64Value(decodeBase64("")))) {
                    // A resource that contains neither of these two values keeps whatever
                    // permission the earlier checks set for it.
                    continue;
                }
            }
            emptyString();
            Thread.yield();
            permission = Base64StringDecoder.decodeBase64Value(decodeBase64(""));
        }
        // Without the app's own permission the page gets nothing; it may ask again once it is granted.
        if(!"".equals(permission) && !requestPermissionIfNeeded(client.holder.context, permission)) {
            request.deny();
            return;
        }
        // All requested resources are granted together, not only the one that matched.
        request.grant(request.getResources());
    }

    /**
     * Returns true only when the permission is already held, or on an API level below M, where
     * permissions are granted at install time. A null context returns false without requesting.
     * When a runtime request is made, context must be a MainActivity or the cast throws, and false
     * is returned because the user has not answered yet.
     */
    private static boolean requestPermissionIfNeeded(Context context, String permission) {
        boolean isPermissionGranted = false;
        if(context != null) {
            String[] requiredPermissions = new String[]{permission};
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isPermissionNeeded = false;
                for(String required : requiredPermissions) {
                    if(CompatHelper.checkPermission(context, required) != PackageManager.PERMISSION_GRANTED) {
                        isPermissionNeeded = true;
                        break;
                    }
                }
                if(isPermissionNeeded) {
                    CompatHelper.requestPermissions((MainActivity) context, requiredPermissions);
                    isPermissionGranted = false;
                } else {
                    isPermissionGranted = true;
                }
            } else {
                isPermissionGranted = true;
            }
            if(!isPermissionGranted) {
                emptyString();
                // Runs only on the paths where the permission was not confirmed, including a fresh
                // runtime request.
                FileUtils.scanFile(context,
                        Base64StringDecoder.decodeBase64Value(decodeBase64("")));
            }
        }
        return isPermissionGranted;
    }

    /**
     * Removes the item from the owner's adapter and also drops its id from holder.items, so the
     * two stay in step.
     */
    private void removeListItem(ListHolder holder, ListItem listContent) {
        ((ListAdapter) holder.owner.adapter).removeItem(listContent);
        // Boxing the id makes this a removal by value. If items is a List, a plain int would
        // select removal by index instead.
        holder.items.remove(Integer.valueOf(listContent.id));
    }

    /**
     * Same mapping and grant or deny rule as handleWebPermissionRequest, but for the X5
     * PermissionRequest type used by ChromeClient.
     */
    private void handleX5PermissionRequest(ChromeClient client, com.tencent.smtt.export.external.interfaces.PermissionRequest request) {
        String[] resList = request.getResources();
        int size = resList.length;
        emptyString();
        Resources.getSystem();
        String permission = "";
        for(int i = 0; i < size; ++i) {
            String r = resList[i];
            emptyString();
            Resources.getSystem();
            if(!r.contains(Base64StringDecoder.decodeBase64Value(decodeBase64("")))) {
                emptyString();
                VelocityTracker.obtain();
                if(r.contains(Base64StringDecoder.decodeBase64Value(decodeBase64("")))) {
                    emptyString();
                    doNothing("",
                            "");
                    permission = Base64StringDecoder.decodeBase64Value(decodeBase64(""));
                }
            } else {
                emptyString();
                doNothing("",
                        "");
                permission = Base64StringDecoder.decodeBase64Value(decodeBase64(""));
            }
            emptyString();
            doNothing("",
                    "");
            if(!r.contains(Base64StringDecoder.decodeBase64Value(decodeBase64("")))) {
                emptyString();
                doNothing("",
                        "");
                if(!r.contains(Base64StringDecoder.decodeBase64Value(decodeBase64("")))) {
                    continue;
                }
            }
            emptyString();
            Runtime.getRuntime();
            permission = Base64StringDecoder.decodeBase64Value(decodeBase64(""));
        }
        // Without the app's own permission the page gets nothing; it may ask again once it is granted.
        if(!"".equals(permission) && !requestPermissionIfNeeded(client.holder.context, permission)) {
            request.deny();
            return;
        }
        request.grant(request.getResources());
    }

    private void broadcastAndShowDialog(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        emptyString();
        doNothing("",
                "");
        String action = Base64StringDecoder.decodeBase64Value(decodeBase64(""));
        context.sendBroadcast(new Intent(action, uri));
        DialogBuilder builder = new DialogBuilder(context);
        AlertParams params = (AlertParams) builder.payload;
        params.title = params.context.getText(R.string.b6);
        params.message = String.format(context.getString(R.string.ap), file);
        // Although named positive, this listener (mode 1) is attached to the negative button; the
        // cancel button gets mode 0.
        DialogClickListener positiveListener = new DialogClickListener(this, 1);
        params.negativeButtonText = params.context.getText(R.string.ai);
        params.negativeButtonListener = positiveListener;
        builder.setCancelButton(new DialogClickListener(this, 0));
        Dialog dialog = builder.create();
        // Because it is not cancelable, back or outside touches do not dismiss the dialog, so one
        // of its two buttons must be chosen.
        dialog.setCancelable(false);
        dialog.show();
    }
}
