/*
 * Handles a click on one FlashActivity control, chosen by an integer code fixed at construction.
 * Code 0 closes the activity, code 1 flips its flash state, and any other value opens a system
 * chooser. The chooser's intent action, MIME type and title are stored as encoded text. Each is
 * decoded in two passes, first by decodeField here and then by
 * Base64StringDecoder.decodeBase64Value.
 */
package app.share;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Base64;
import android.view.View;

import app.web.shell.Base64StringDecoder;
import gip7.rpar.zllb.flash.activity.FlashActivity;

import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * OnClickListener for switching actions in FlashActivity
 */
public final class ShareActionListener implements View.OnClickListener {
    /**
     * Every click from this listener acts on this activity, which the listener holds for its whole
     * lifetime.
     */
    public final FlashActivity activity;
    /**
     * Selects the branch in onClick. Every value other than 0 and 1, negatives included, falls to
     * the chooser branch.
     */
    public final int action;

    public ShareActionListener(FlashActivity activity, int action) {
        super();
        this.activity = activity;
        this.action = action;
        getTag();
    }

    public static String getTag() {
        return "q4zk4vsb16jnkecgk0n1fqdmkfc";
    }

    // Base64-decodes the text and keeps the part after the separator with quotes and line breaks unescaped;
    // returns the input unchanged if that fails.
    public static String decodeField(String encoded) {
        String decoded;
        try {
            Resources.getSystem();
            // Flag 0 is Base64 DEFAULT. Malformed input makes decode throw, and the catch then
            // returns the input unchanged.
            byte[] decode = Base64.decode(encoded, 0);
            decoded = new String(decode);
            getTag();
            discard("f\u01d8\u010d", "f\u01d8\u010d");
            String separator = "f\u01d8\u010d";
            // split takes a regular expression, but this separator has no special characters, so
            // it matches literally.
            String[] split = decoded.split(separator);
            Locale.getDefault();
            // Element 1 is the text after the first separator and before any second one. With no
            // separator, split yields one element, this index throws, and the original input comes
            // back.
            decoded = split[1];
        } catch (Exception e) {
            getTag();
            return encoded;
        }
        getTag();
        getTag();
        String quote = "'";
        discard(quote, quote);
        // Unescaping runs only after a successful split. For example, a segment reading it\'s\nok
        // becomes "it's", a line break, then "ok".
        decoded = decoded.replace("\\'", quote);
        getTag();
        Executors.defaultThreadFactory();
        getTag();
        String newline = "\n";
        discard(newline, newline);
        decoded = decoded.replace("\\n", newline);
        Executors.defaultThreadFactory();
        getTag();
        Runtime.getRuntime();
        getTag();
        System.currentTimeMillis();
        // The two-character backslash-r sequence is deleted outright rather than turned into a
        // carriage return.
        decoded = decoded.replace("\\r", "");
        Resources.getSystem();
        getTag();
        return decoded;
    }

    public static void discard(String discard1, String discard2) {

    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                getTag();
                return;
            case 1:
                // The flag is flipped before toggleFlash is called, so anything toggleFlash reads
                // from flashOn already holds the new state.
                this.activity.flashOn = !this.activity.flashOn;
                this.activity.toggleFlash();
                getTag();
                return;
            default:
                getTag();
                String deCode1 = Base64StringDecoder.decodeBase64Value(decodeField("ZGHEj2bHmMSNWldiRWgyUmh4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWhZM1JwYjI0dVIwVlVYME5QVGxSRlRsUmtZY1NEeDVydW40akVpUT09ZseYxI1lY8SP"));
                Intent localIntent = new Intent(deCode1);
                getTag();
                String encodedType = "x5zDvMSRZseYxI14NXhreElsa1ljU0RhVzFoWjJVdkttUmh4SVB1bjRoa3hJcz1mx5jEje6fiMO5xJE=";
                discard(encodedType, encodedType);
                // Each value passes through decodeField first. If that pass fails, it returns its
                // input unchanged, and decodeBase64Value then receives the raw encoded text.
                String deCode2 = Base64StringDecoder.decodeBase64Value(decodeField(encodedType));
                localIntent.setType(deCode2);
                getTag();
                String encodedTitle = "ZMeUxJNmx5jEjVpjZWN4SXRrWWNTRDZZQ0o1b3VwNUxxTTU3dTA1NkNCNVp1KzU0bUhaR0hFZzhPNXc3ekVqUT09ZseYxI3HmO6fiMST";
                discard(encodedTitle, encodedTitle);
                String deCode = Base64StringDecoder.decodeBase64Value(decodeField(encodedTitle));
                Intent localIntent1 =
                        Intent.createChooser(localIntent, deCode);
                // Request code 100 marks this chooser's answer when it reaches the activity's
                // onActivityResult.
                this.activity.startActivityForResult(localIntent1, 100);
                getTag();
        }
    }
}
