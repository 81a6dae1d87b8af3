/*
 * Handles clicks for several views, with the int kind picking one of four actions: run a Task,
 * send a home menu item to a window callback, show a dialog and switch two buttons, or copy an
 * edit field's text to the clipboard and show a toast. Each constructor fixes kind, target and
 * payload, and onClick casts target and payload by kind, so the types passed in must match the
 * branch that will read them. The static decodeText helper unwraps encoded constants, and
 * Base64StringDecoder turns the result into the service names, dialog token and messages used by
 * the branches.
 */
package app.events;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.web.shell.MainActivity;
import app.web.shell.Base64StringDecoder;
import dialogs.DialogRequest;
import dialogs.StateHolder;
import dialogs.StateRegistry;
import i.HomeMenuItem;
import app.ui.DownloadProgressListener;
import tasks.Task;

import java.util.concurrent.Executors;

/**
 * Click listener shared by several views; {@link #kind} selects the action.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Chosen once at construction: 0 runs a Task, 1 fires a home menu item, 2 shows a dialog, and
     * any other value (3 from the activity constructor) copies text.
     */
    public final int kind;
    /**
     * The object the branch acts on, whose expected type depends on kind: Task for 0, HomeMenuItem
     * for 1, a device name String for 2, and an Activity otherwise.
     */
    public final Object target;
    /**
     * The second object a branch needs: a NavigationBar for 1, a MainActivity for 2, an EditText
     * otherwise; branch 0 does not read it.
     */
    public final Object payload;

    /**
     * General constructor where the caller picks kind, so the callback and target must match that
     * branch's casts, or onClick throws ClassCastException.
     */
    public MultiActionClickListener(KeyEvent.Callback callback, Object target, int kind) {
        this.payload = callback;
        this.target = target;
        this.kind = kind;
        getVersionTag();
    }

    /**
     * Builds the HomeMenuItem once from the bar's view context and title, so every click sends the
     * same item instance.
     */
    public MultiActionClickListener(NavigationBar host) {
        this.kind = 1;
        this.payload = host;
        this.target = new HomeMenuItem(host.view.getContext(), host.title);
        getVersionTag();
    }

    /**
     * Kind 3 has no case of its own and goes to the default branch, which copies anchor's text to
     * the clipboard from activity.
     */
    public MultiActionClickListener(Activity activity, EditText anchor) {
        this.kind = 3;
        this.target = activity;
        this.payload = anchor;
        getVersionTag();
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // Branch 0 only delegates, so target must be a Task.
                Task task = (Task) target;
                task.perform();
                break;
            }
            case 1: {
                NavigationBar host = (NavigationBar) payload;
                Window.Callback callback = host.windowCallback;
                // Nothing is fired unless the host has a callback and its menu is prepared.
                if (callback != null && host.menuPrepared) {
                    // Passing the options-panel feature id makes the callback handle the item as
                    // if it came from the options menu.
                    callback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, (HomeMenuItem) target);
                }
                break;
            }
            case 2: {
                StateRegistry registry = StateHolder.current;
                String deviceName = (String) target;
                // Calling getClass throws NullPointerException when StateHolder.current is null,
                // so the click fails before any dialog is built.
                registry.getClass();
                DialogRequest params = new DialogRequest(deviceName);

                ignoreStrings("x5zDvMSDx5bDucSBWVdIRWpXUmh4SU12YzJSallYSmtMMUJwWTNSMWNtVnpaR0hFZzhPNXc3ckVqdz09x5bDucSBZcO5xIM=",
                        "x5zDvMSDx5bDucSBWVdIRWpXUmh4SU12YzJSallYSmtMMUJwWTNSMWNtVnpaR0hFZzhPNXc3ckVqdz09x5bDucSBZcO5xIM=");
                // The token needs two decoding stages: decodeText removes the outer wrapping, and
                // decodeBase64Value yields the final value.
                params.token = Base64StringDecoder.decodeBase64Value(decodeText("x5zDvMSDx5bDucSBWVdIRWpXUmh4SU12YzJSallYSmtMMUJwWTNSMWNtVnpaR0hFZzhPNXc3ckVqdz09x5bDucSBZcO5xIM="));
                params.allowTouchOutside = true;
                params.message = null;
                params.delay = 300;
                params.layout.frame.width = 400;

                // The dismiss listener gets this click listener, so it can reach target and
                // payload when the dialog closes.
                params.onDismiss = new DownloadProgressListener(this);

                // This check runs before show(), so a request already marked shown is rejected
                // with IllegalStateException and is not displayed twice.
                if (params.shown) {
                    ignoreStrings("x5hlxIXHlsO5xIF3N3JIbHNTUFpHSEVnMGxtSUhsdmRTQnpkR0Z5ZENCMGFHVWdkR0Z6YXlCdFlXNTFZV3hzZVN3Z2FYUWdiV1ZoYm5NZ2RHaHBjeUIwWVhOcklHUnZaWE51WENkMElHSmxiRzl1WnlCMGJ5QmhJSEYxWlhWbExDQnpieUI1YjNVZ2JYVnpkQ0J1YjNRZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqY21WaFpIa29LU0J2Y2lCSmJsRjFaWFZsVkdGemF5TmxibkYxWlhWbEtDa2dZbVZtYjNKbElIbHZkU0J6ZEdGeWRDZ3BJSFJvYVhNZ2JXVjBhRzlrTGlCR2IzSWdaR1YwWVdsc09pQkpaaUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhkb1lYUWdhWE1nYW5WemRDQmhiaUJwYzI5c1lYUmxaQ0IwWVhOckxDQjViM1VnYW5WemRDQnVaV1ZrSUhSdklHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tnZEc4Z2MzUmhjblFnZEdocGN5QjBZWE5yTENCMGFHRjBYQ2R6SUdGc2JDNGdTVzRnYjNSb1pYSWdkMjl5WkhNc0lFbG1JSFJvYVhNZ2RHRnpheUJrYjJWemJsd25kQ0JpWld4dmJtY2dkRzhnWVNCeGRXVjFaU3dnZVc5MUlHMTFjM1FnYm05MElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbFlXUjVLQ2tnYldWMGFHOWtJRzl5SUVsdVVYVmxkV1ZVWVhOckkyVnVjWFZsZFdVb0tTQnRaWFJvYjJRZ1ltVm1iM0psSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa3NJRWxtSUhsdmRTQmtieUIwYUdGMElHRnVaQ0JwWmlCMGFHVnlaU0JwY3lCMGFHVWdjMkZ0WlNCc2FYTjBaVzVsY2lCdlltcGxZM1FnZEc4Z2MzUmhjblFnWVNCeGRXVjFaU0JwYmlCaGJtOTBhR1Z5SUhSb2NtVmhaQ3dnZEdocGN5QjBZWE5ySUcxaGVTQmlaU0JoYzNObGJXSnNaV1FnWW5rZ2RHaGxJSEYxWlhWbExDQnBiaUIwYUdGMElHTmhjMlVzSUhkb1pXNGdlVzkxSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa2diV0Z1ZFdGc2JIa2dkRzhnYzNSaGNuUWdkR2hwY3lCMFlYTnJJRzl5SUhSb2FYTWdkR0Z6YXlCcGN5QnpkR0Z5ZEdWa0lHSjVJSFJvWlNCeGRXVjFaU3dnZEdobGNtVWdhWE1nWVc0Z1pYaGpaWEIwYVc5dUlHSjFjbWxsWkNCcGJpQjBhR1Z5WlN3Z1ltVmpZWFZ6WlNCMGFHbHpJSFJoYzJzZ2IySnFaV04wSUdseklITjBZWEowWldRZ2RIZHZJSFJwYldWeklIZHBkR2h2ZFhRZ1pHVmpiR0Z5WlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbGRYTmxLQ2tnT2lBeExpQjViM1VnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTQnRZVzUxWVd4c2VUc2dJREl1SUhSb1pTQnhkV1YxWlNCemRHRnlkQ0IwYUdseklIUmhjMnNnWVhWMGIyMWhkR2xqWVd4c2VTNWtZY1NEeDVUSGxNU1LHlsO5xIHFq+6fiMSF",
                            "x5hlxIXHlsO5xIF3N3JIbHNTUFpHSEVnMGxtSUhsdmRTQnpkR0Z5ZENCMGFHVWdkR0Z6YXlCdFlXNTFZV3hzZVN3Z2FYUWdiV1ZoYm5NZ2RHaHBjeUIwWVhOcklHUnZaWE51WENkMElHSmxiRzl1WnlCMGJ5QmhJSEYxWlhWbExDQnpieUI1YjNVZ2JYVnpkQ0J1YjNRZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqY21WaFpIa29LU0J2Y2lCSmJsRjFaWFZsVkdGemF5TmxibkYxWlhWbEtDa2dZbVZtYjNKbElIbHZkU0J6ZEdGeWRDZ3BJSFJvYVhNZ2JXVjBhRzlrTGlCR2IzSWdaR1YwWVdsc09pQkpaaUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhkb1lYUWdhWE1nYW5WemRDQmhiaUJwYzI5c1lYUmxaQ0IwWVhOckxDQjViM1VnYW5WemRDQnVaV1ZrSUhSdklHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tnZEc4Z2MzUmhjblFnZEdocGN5QjBZWE5yTENCMGFHRjBYQ2R6SUdGc2JDNGdTVzRnYjNSb1pYSWdkMjl5WkhNc0lFbG1JSFJvYVhNZ2RHRnpheUJrYjJWemJsd25kQ0JpWld4dmJtY2dkRzhnWVNCeGRXVjFaU3dnZVc5MUlHMTFjM1FnYm05MElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbFlXUjVLQ2tnYldWMGFHOWtJRzl5SUVsdVVYVmxkV1ZVWVhOckkyVnVjWFZsZFdVb0tTQnRaWFJvYjJRZ1ltVm1iM0psSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa3NJRWxtSUhsdmRTQmtieUIwYUdGMElHRnVaQ0JwWmlCMGFHVnlaU0JwY3lCMGFHVWdjMkZ0WlNCc2FYTjBaVzVsY2lCdlltcGxZM1FnZEc4Z2MzUmhjblFnWVNCeGRXVjFaU0JwYmlCaGJtOTBhR1Z5SUhSb2NtVmhaQ3dnZEdocGN5QjBZWE5ySUcxaGVTQmlaU0JoYzNObGJXSnNaV1FnWW5rZ2RHaGxJSEYxWlhWbExDQnBiaUIwYUdGMElHTmhjMlVzSUhkb1pXNGdlVzkxSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa2diV0Z1ZFdGc2JIa2dkRzhnYzNSaGNuUWdkR2hwY3lCMFlYTnJJRzl5SUhSb2FYTWdkR0Z6YXlCcGN5QnpkR0Z5ZEdWa0lHSjVJSFJvWlNCeGRXVjFaU3dnZEdobGNtVWdhWE1nWVc0Z1pYaGpaWEIwYVc5dUlHSjFjbWxsWkNCcGJpQjBhR1Z5WlN3Z1ltVmpZWFZ6WlNCMGFHbHpJSFJoYzJzZ2IySnFaV04wSUdseklITjBZWEowWldRZ2RIZHZJSFJwYldWeklIZHBkR2h2ZFhRZ1pHVmpiR0Z5WlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbGRYTmxLQ2tnT2lBeExpQjViM1VnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTQnRZVzUxWVd4c2VUc2dJREl1SUhSb1pTQnhkV1YxWlNCemRHRnlkQ0IwYUdseklIUmhjMnNnWVhWMGIyMWhkR2xqWVd4c2VTNWtZY1NEeDVUSGxNU1LHlsO5xIHFq+6fiMSF");
                    throw new IllegalStateException(Base64StringDecoder.decodeBase64Value(decodeText("x5hlxIXHlsO5xIF3N3JIbHNTUFpHSEVnMGxtSUhsdmRTQnpkR0Z5ZENCMGFHVWdkR0Z6YXlCdFlXNTFZV3hzZVN3Z2FYUWdiV1ZoYm5NZ2RHaHBjeUIwWVhOcklHUnZaWE51WENkMElHSmxiRzl1WnlCMGJ5QmhJSEYxWlhWbExDQnpieUI1YjNVZ2JYVnpkQ0J1YjNRZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqY21WaFpIa29LU0J2Y2lCSmJsRjFaWFZsVkdGemF5TmxibkYxWlhWbEtDa2dZbVZtYjNKbElIbHZkU0J6ZEdGeWRDZ3BJSFJvYVhNZ2JXVjBhRzlrTGlCR2IzSWdaR1YwWVdsc09pQkpaaUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhkb1lYUWdhWE1nYW5WemRDQmhiaUJwYzI5c1lYUmxaQ0IwWVhOckxDQjViM1VnYW5WemRDQnVaV1ZrSUhSdklHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tnZEc4Z2MzUmhjblFnZEdocGN5QjBZWE5yTENCMGFHRjBYQ2R6SUdGc2JDNGdTVzRnYjNSb1pYSWdkMjl5WkhNc0lFbG1JSFJvYVhNZ2RHRnpheUJrYjJWemJsd25kQ0JpWld4dmJtY2dkRzhnWVNCeGRXVjFaU3dnZVc5MUlHMTFjM1FnYm05MElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbFlXUjVLQ2tnYldWMGFHOWtJRzl5SUVsdVVYVmxkV1ZVWVhOckkyVnVjWFZsZFdVb0tTQnRaWFJvYjJRZ1ltVm1iM0psSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa3NJRWxtSUhsdmRTQmtieUIwYUdGMElHRnVaQ0JwWmlCMGFHVnlaU0JwY3lCMGFHVWdjMkZ0WlNCc2FYTjBaVzVsY2lCdlltcGxZM1FnZEc4Z2MzUmhjblFnWVNCeGRXVjFaU0JwYmlCaGJtOTBhR1Z5SUhSb2NtVmhaQ3dnZEdocGN5QjBZWE5ySUcxaGVTQmlaU0JoYzNObGJXSnNaV1FnWW5rZ2RHaGxJSEYxWlhWbExDQnBiaUIwYUdGMElHTmhjMlVzSUhkb1pXNGdlVzkxSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa2diV0Z1ZFdGc2JIa2dkRzhnYzNSaGNuUWdkR2hwY3lCMFlYTnJJRzl5SUhSb2FYTWdkR0Z6YXlCcGN5QnpkR0Z5ZEdWa0lHSjVJSFJvWlNCeGRXVjFaU3dnZEdobGNtVWdhWE1nWVc0Z1pYaGpaWEIwYVc5dUlHSjFjbWxsWkNCcGJpQjBhR1Z5WlN3Z1ltVmpZWFZ6WlNCMGFHbHpJSFJoYzJzZ2IySnFaV04wSUdseklITjBZWEowWldRZ2RIZHZJSFJwYldWeklIZHBkR2h2ZFhRZ1pHVmpiR0Z5WlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbGRYTmxLQ2tnT2lBeExpQjViM1VnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTQnRZVzUxWVd4c2VUc2dJREl1SUhSb1pTQnhkV1YxWlNCemRHRnlkQ0IwYUdseklIUmhjMnNnWVhWMGIyMWhkR2xqWVd4c2VTNWtZY1NEeDVUSGxNU1LHlsO5xIHFq+6fiMSF")));
                }

                params.show();

                // Payload must be a MainActivity; after the dialog opens the left button is
                // disabled and the right one enabled.
                MainActivity activity = (MainActivity) payload;
                activity.leftButton.setEnabled(false);
                activity.rightButton.setEnabled(true);
                break;
            }
            default: {
                Activity activity = (Activity) target;

                System.nanoTime();
                // Decoded in two stages like the dialog token, and the ClipboardManager cast below
                // works only if the lookup returns the clipboard service.
                String permission = decodeText("w7run4jEh8eWw7nEgXc3ekhsc1NSWkdIRWcyTnNhWEJpYjJGeVpHUmh4SVBEdk1lWXhKTT3HlsO5xIHun4jDusSH");
                ClipboardManager clipboard = (ClipboardManager) activity
                    .getSystemService(Base64StringDecoder.decodeBase64Value(permission));
                // The field's current text serves as both the clip label and the clip content, and
                // it replaces whatever primary clip was there.
                ClipData clip = ClipData.newPlainText(((EditText) payload).getText(), ((EditText) payload).getText());
                clipboard.setPrimaryClip(clip);

                ignoreStrings("w7lkxInHlsO5xIFac2VheEpOa1ljU0Q1cHk2NVptbzU2Q0I1YmV5NTd1UDVvdTM2TFNkNVlpdzVZbXE1WWlINXAyL1pHSEVnOGVheDVURWxRPT3HlsO5xIHDvMO5xIk=",
                        "w7lkxInHlsO5xIFac2VheEpOa1ljU0Q1cHk2NVptbzU2Q0I1YmV5NTd1UDVvdTM2TFNkNVlpdzVZbXE1WWlINXAyL1pHSEVnOGVheDVURWxRPT3HlsO5xIHDvMO5xIk=");
                int shit = Toast.LENGTH_SHORT;
                // The toast text goes through the same two decoding stages and is shown for
                // Toast.LENGTH_SHORT on the activity.
                String msg = Base64StringDecoder
                    .decodeBase64Value(decodeText("w7lkxInHlsO5xIFac2VheEpOa1ljU0Q1cHk2NVptbzU2Q0I1YmV5NTd1UDVvdTM2TFNkNVlpdzVZbXE1WWlINXAyL1pHSEVnOGVheDVURWxRPT3HlsO5xIHDvMO5xIk="));

                Toast.makeText(activity, msg, shit).show();
            }
        }
        getVersionTag();
    }

    /**
     * Base64-decodes the input and returns the part after the separator with escape
     * sequences unescaped; returns the input unchanged if it cannot be decoded.
     */
    public static String decodeText(String string) {
        String content = null;
        try {
            VelocityTracker.obtain();
            // Base64.decode throws IllegalArgumentException on malformed input, and the catch
            // below turns that into returning the input unchanged.
            byte[] decode = Base64.decode(string, Base64.DEFAULT);
            System.nanoTime();
            // Android's default charset is UTF-8, which the multi-byte separator relies on to
            // match after decoding.
            String result = new String(decode);
            getVersionTag();
            ignoreStrings("\u01d6\u00f9\u0101", "\u01d6\u00f9\u0101");
            // Only the segment between the first and second separators is kept, so decoded text of
            // the form A, separator, B, separator, C yields B.
            String[] split = result.split("\u01d6\u00f9\u0101");
            Resources.getSystem();
            // When the separator is missing, split returns a single element and index 1 throws
            // ArrayIndexOutOfBoundsException, which is also caught.
            content = split[1];
        } catch (Exception e) {
            getVersionTag();
            return string;
        }
        getVersionTag();
        Runtime.getRuntime();
        getVersionTag();
        ignoreStrings("'", "'");
        // Unescaping starts with escaped single quotes, so a backslash followed by a quote becomes
        // a plain quote.
        content = content.replace("\\'", "'");
        SystemClock.elapsedRealtime();
        getVersionTag();
        ignoreStrings("\\n", "\\n");
        getVersionTag();
        // A literal backslash-n pair becomes a real newline character.
        content = content.replace("\\n", "\n");
        Looper.getMainLooper();
        getVersionTag();
        VelocityTracker.obtain();
        getVersionTag();
        System.currentTimeMillis();
        // A literal backslash-r pair is deleted rather than turned into a carriage return, so only
        // newlines remain as line breaks.
        content = content.replace("\\r", "");
        Executors.defaultThreadFactory();
        getVersionTag();
        return content;
    }

    public static void ignoreStrings(String first, String second) { }

    public static String getVersionTag() {
        return "t15kle3" + "0m" + "8t7" + "5s"
            + "c2a" + "hqkgf" + "w64" + "h6j"
            + "nxu" + "wnub"
            + "02" + "t5i" + "3xk3pl3";
    }
}
