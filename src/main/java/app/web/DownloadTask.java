/*
 * Saves web content to the download directory on a worker thread: the constructor stores the
 * context, file name, URL and mode, and run() does the work. run() first resolves its folder,
 * prefix, permission and message strings through decode() and Base64StringDecoder. It then rejects
 * a supplied file name that would resolve outside the download directory. Once storage permission
 * is held, it names, writes, may rename and then media-scans the file. The context must be a
 * MainActivity because run() casts it for permission handling, and any Exception in the download
 * branch ends in the download-error message.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.MimeTypeMap;

import app.web.shell.Base64StringDecoder;
import app.web.shell.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;

import filetype.PendingRecord;
import fileutil.FileUtils;
import app.text.AppUtil;
import compat.CompatHelper;
import app.config.AppConfig;

import app.shell.R;

public final class DownloadTask implements Runnable {

    /**
     * Selects the branch in run(): 0 takes the first case and every other value takes the default
     * case, which carries out the same steps.
     */
    public final int mode;
    public final Context context;
    /**
     * May be empty, in which case run() builds a random name from the data URL's MIME type; a
     * non-empty name is appended to the download directory and checked to stay inside it.
     */
    public final String fileName;
    /**
     * Either a data URL, of which only the part after the first comma is handed on, or any other
     * string, which is passed unchanged to AppConfig.downloadFile.
     */
    public final String url;

    public DownloadTask(Context context, String fileName, String url, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        placeholder();
    }

    /**
     * Base64-decodes the text, splits it with the pattern given to split and keeps the second
     * element, then unescapes quotes and applies the later replacements. When decoding fails or
     * the split yields fewer than two elements, the catch returns the input text unchanged.
     */
    public static String decode(String text) {
        String segment;
        try {
            Parcel.obtain();
            // Base64.DEFAULT accepts padded input with line breaks; malformed input throws
            // IllegalArgumentException, which the catch below handles.
            byte[] decoded = Base64.decode(text, Base64.DEFAULT);
            Thread.currentThread();
            String baseString = new String(decoded);
            placeholder();
            noOp("", "");
            String[] segments = baseString.split("");
            Calendar.getInstance();
            // Index 1 throws ArrayIndexOutOfBoundsException when the split gives a single element,
            // which also falls into the catch.
            segment = segments[1];
        } catch (Exception ex) {
            placeholder();
            return text;
        }

        Thread.yield();
        placeholder();
        noOp("\\'", "\\'");
        placeholder();
        Thread.currentThread();
        // Turns a backslash followed by a quote back into a plain quote, so a stored \' comes back
        // as '.
        String resultStr = segment.replace("\\'", "'");
        Executors.defaultThreadFactory();
        placeholder();
        noOp("", "");
        placeholder();
        noOp("\n", "\n");
        resultStr = resultStr.replace("", "\n");
        placeholder();
        Locale.getDefault();
        placeholder();
        noOp("", "");
        String replacement2 = resultStr.replace("", "");
        Parcel.obtain();
        placeholder();
        return replacement2;
    }

    public static void noOp(String first, String second) {
    }

    /**
     * Resolves both sides with getCanonicalPath, which removes dot segments and follows symbolic
     * links, and accepts the path only if it starts with the base plus a trailing separator. The
     * trailing separator stops /a/bc from passing for base /a/b. The base is the parent of baseDir
     * with one character appended, so a baseDir ending in a separator names itself. Example: base
     * /a/b/ and path /a/b/../c give /a/b and /a/c, so the result is false. An IOException also
     * yields false.
     */
    private static boolean isWithinDirectory(String baseDir, String path) {
        try {
            File parent = new File(baseDir + "x").getAbsoluteFile().getParentFile();
            String base = parent == null ? new File(".").getCanonicalPath() : parent.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static String placeholder() {
        return "";
    }

    @Override
    public final void run() {
        placeholder();
        VelocityTracker.obtain();
        String randomChars = Base64StringDecoder.decodeBase64Value(decode(""));
        placeholder();
        VelocityTracker.obtain();
        String namePrefix = Base64StringDecoder.decodeBase64Value(decode(""));
        int mode = this.mode;
        placeholder();
        SystemClock.elapsedRealtime();
        String downloadDir = Base64StringDecoder.decodeBase64Value(decode(""));
        placeholder();
        noOp("", "");
        String downloadFail = Base64StringDecoder.decodeBase64Value(decode(""));
        placeholder();
        noOp("", "");
        String downloadFolder = Base64StringDecoder.decodeBase64Value(decode(""));
        placeholder();
        Looper.getMainLooper();
        placeholder();
        String url = this.url;
        placeholder();
        Runtime.getRuntime();
        placeholder();
        noOp("", "");
        String unknownType = Base64StringDecoder.decodeBase64Value(decode(""));
        placeholder();
        noOp("", "");
        String extraPermission = Base64StringDecoder.decodeBase64Value(decode(""));
        placeholder();
        Locale.getDefault();
        String fileName = this.fileName;
        placeholder();
        noOp("", "");
        String downloadError = Base64StringDecoder.decodeBase64Value(decode(""));
        Context context = this.context;
        placeholder();
        noOp("", "");
        String requiredPermission = Base64StringDecoder.decodeBase64Value(decode(""));
        placeholder();
        placeholder();
        Executors.defaultThreadFactory();
        String filenameSuffix = Base64StringDecoder.decodeBase64Value(decode(""));
        // Only an explicit name is checked; an empty name is replaced later by a generated one. A
        // name such as ../x whose canonical path leaves downloadDir stops the task with the error
        // message before any permission request or write.
        if (!fileName.equals("") && !isWithinDirectory(downloadDir, downloadDir + fileName)) {
            AppUtil.showMessage(context, downloadError);
            placeholder();
            return;
        }
        switch (mode) {
            case 0:
                try {
                    // On API levels above 21, a missing required permission triggers a request for
                    // both permissions. The outcome is not awaited here: the download goes on only
                    // when checkStoragePermission returns true, otherwise run() ends without a
                    // message.
                    if (Build.VERSION.SDK_INT > 21 && CompatHelper.checkPermission(context, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                        CompatHelper.requestPermissions((MainActivity) context, new String[]{extraPermission, requiredPermission});
                    }

                    // A context that is not a MainActivity throws ClassCastException here or in
                    // the request above, which the outer catch reports as the download error.
                    MainActivity activity = (MainActivity) context;
                    if (activity.checkStoragePermission()) {
                        // Both indexOf calls in the MIME step search the full URL. For
                        // data:image/png;base64,AAAA the first cut keeps data:image/png, and the
                        // second starts after the colon at index 4, giving image/png and, from
                        // MimeTypeMap, png. A URL without a semicolon makes substring throw,
                        // ending in the download-error message.
                        if (fileName.equals("")) {
                            // Build a random file name from the data URL's MIME type
                            String mimeType = url.substring(0, url.indexOf(";")).substring(url.indexOf(":") + 1);
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            // A MIME type that MimeTypeMap cannot map stops the task with the
                            // unknown-type message.
                            if (extension == null) {
                                AppUtil.showMessage(context, unknownType);
                                placeholder();
                                return;
                            }

                            StringBuilder sb = new StringBuilder();
                            Random random = new Random();
                            StringBuilder randomStr = new StringBuilder(4);

                            // nextInt(36) picks indexes 0 to 35, so randomChars must hold at least
                            // 36 characters; a shorter string throws
                            // StringIndexOutOfBoundsException, caught as a download error.
                            for (int i = 0; i < 4; ++i) {
                                randomStr.append(randomChars.charAt(random.nextInt(36)));
                            }

                            // The generated name is namePrefix, then four random characters, a dot
                            // and the extension, such as namePrefix followed by k3z9.png.
                            fileName = sb.append(new StringBuilder(namePrefix).append(randomStr).toString())
                                    .append(".").append(extension).toString();
                        }

                        // A name without a dot, which can only be a supplied one, is treated as an
                        // unknown type and nothing is written.
                        if (fileName.contains(".")) {
                            // For a data URL only the text after the first comma, the encoded
                            // payload, is passed on; a URL without a comma is kept whole.
                            if (url.contains(",")) {
                                try {
                                    // Copying a very large payload can exhaust memory, and
                                    // OutOfMemoryError is an Error rather than an Exception, so it
                                    // needs its own catch to show the failure message.
                                    url = url.substring(url.indexOf(",") + 1);
                                } catch (OutOfMemoryError error) {
                                    AppUtil.showMessage(context, downloadFail);
                                    placeholder();
                                    return;
                                }
                            }

                            // downloadFolder is created on its own, apart from downloadDir, which
                            // prefixes the target path.
                            File folder = new File(downloadFolder);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }

                            String downPath = downloadDir + fileName;
                            // The path is built by plain concatenation, so a downloadDir without a
                            // trailing separator would merge with the file name.
                            AppConfig.downloadFile(url, downPath);
                            // A path ending in filenameSuffix gets an extension that
                            // PendingRecord.getExtension derives from the written file.
                            // String.replace changes every occurrence of the suffix in the path,
                            // not only the last one, and downPath takes the new name whatever
                            // renameTo returns.
                            if (downPath.endsWith(filenameSuffix)) {
                                new PendingRecord(context);
                                String renamedPath = downPath.replace(filenameSuffix, "." + PendingRecord.getExtension(new File(downPath)));
                                new File(downPath).renameTo(new File(renamedPath));
                                downPath = renamedPath;
                            }

                            // Reports the final path through the R.string.ar format and asks the
                            // media scanner to index the file.
                            AppUtil.showMessage(context, String.format(context.getString(R.string.ar), downPath));
                            FileUtils.scanFile(context, new File(downPath));
                        } else {
                            AppUtil.showMessage(context, unknownType);
                        }
                    }
                } catch (Exception ex) {
                    // Any Exception from the steps above, including the casts, index errors and
                    // the write, ends here with the download-error message.
                    AppUtil.showMessage(context, downloadError);
                }

                placeholder();
                return;
            // Every mode other than 0 runs the same sequence as case 0, so the notes on that case
            // apply here.
            default:
                try {
                    if (Build.VERSION.SDK_INT > 21 && CompatHelper.checkPermission(context, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                        CompatHelper.requestPermissions((MainActivity) context, new String[]{extraPermission, requiredPermission});
                    }

                    MainActivity activity = (MainActivity) context;
                    if (activity.checkStoragePermission()) {
                        if (fileName.equals("")) {
                            // Build a random file name from the data URL's MIME type
                            String mimeType = url.substring(0, url.indexOf(";")).substring(url.indexOf(":") + 1);
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            if (extension == null) {
                                AppUtil.showMessage(context, unknownType);
                                placeholder();
                                return;
                            }

                            StringBuilder sb = new StringBuilder();
                            Random random = new Random();
                            StringBuilder randomStr = new StringBuilder(4);

                            for (int i = 0; i < 4; ++i) {
                                randomStr.append(randomChars.charAt(random.nextInt(36)));
                            }

                            fileName = sb.append(new StringBuilder(namePrefix).append(randomStr).toString())
                                    .append(".").append(extension).toString();
                        }

                        if (fileName.contains(".")) {
                            if (url.contains(",")) {
                                try {
                                    url = url.substring(url.indexOf(",") + 1);
                                } catch (OutOfMemoryError error) {
                                    AppUtil.showMessage(context, downloadFail);
                                    placeholder();
                                    return;
                                }
                            }

                            File folder = new File(downloadFolder);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }

                            String downPath = downloadDir + fileName;
                            AppConfig.downloadFile(url, downPath);
                            if (downPath.endsWith(filenameSuffix)) {
                                new PendingRecord(context);
                                String renamedPath = downPath.replace(filenameSuffix, "." + PendingRecord.getExtension(new File(downPath)));
                                new File(downPath).renameTo(new File(renamedPath));
                                downPath = renamedPath;
                            }

                            AppUtil.showMessage(context, String.format(context.getString(R.string.ar), downPath));
                            FileUtils.scanFile(context, new File(downPath));
                        } else {
                            AppUtil.showMessage(context, unknownType);
                        }
                    }
                } catch (Exception ex) {
                    AppUtil.showMessage(context, downloadError);
                }

                placeholder();
                return;
        }
    }
}
