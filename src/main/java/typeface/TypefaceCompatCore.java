/*
 * Shares one ObjectHolder and a ConcurrentHashMap cache among all callers. cacheKey joins package,
 * path, cookie, id and style with dashes; for example, package app, path f.ttf, cookie 1, id 7 and
 * style 0 give "app-f.ttf-1-7-0".
 */
package typeface;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.dialog.ObjectHolder;

/** Makes typefaces from font resources, and caches them by resource. */
public final class TypefaceCompatCore {
    public static final ObjectHolder impl = new ObjectHolder(8);
    public static final Map<String, Typeface> cache = new ConcurrentHashMap<>();

    public static String cacheKey(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }
}
