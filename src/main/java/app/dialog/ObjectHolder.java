/*
 * Wraps one value whose meaning is picked by an integer type code, so a single class acts as a
 * SQLite store for download records and their segments, a URLConnection wrapper, a relay for menu
 * and popup callbacks, a font loader, a big-endian byte reader and a Reed–Solomon style error
 * corrector. Constructors set the final value once, and the interface methods cast it to the type
 * they need, so calling a method on a holder built for another purpose ends in ClassCastException.
 * Database writes funnel through updateById, remove, findById and readRecord. Font loading runs
 * createFontFromCache or loadFromUri into findClosest, then into createFromStream or
 * createFromResources.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.tencent.smtt.sdk.DownloadListener;

import app.web.shell.Base64StringDecoder;
import app.web.shell.MainActivity;

import connection.ConnectionWrapper;
import database.DatabaseHelper;
import database.DatabaseMaintainer;
import database.Maintainer;
import database.SessionCallback;
import factory.EmptyFactory;
import fileutil.FileUtils;
import font.FontEntry;
import font.FontFamily;
import fontfile.FontFileEntry;
import galois.DecodeException;
import galois.GaloisField;
import inputcontent.InputContentApi25;
import listeners.ListenerRef;
import logging.Logger;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuItemEntry;
import menu.MenuModel;
import menu.MenuPosition;
import menu.MenuPresenterCallback;
import menu.MenuRunnable;
import menu.SubMenuModel;
import model.DownloadRecord;
import model.SettingsEntry;
import pending.PendingRecord;
import polynomial.GfPolynomial;
import app.config.AppConfig;
import support.ContentDao;
import support.QueryBuilder;
import app.text.TaskRunner;
import textview.TextViewHelper;
import typeface.TypefaceCompatCore;
import viewcompat.ApiThirtyHelper;
import viewcompat.ApiTwentyNineHelper;
import viewcompat.LegacyHelper;
import viewcompat.RecordStore;
import app.events.DataSink;
import widget.ItemHoverListener;
import app.events.MenuState;
import app.events.MenuViewHolder;
import app.events.MenuViewHost;
import app.events.TaskRunnable;
import app.events.ViewHolderRef;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Multi-purpose holder; what {@link #value} holds depends on {@link #type}.
 */
public class ObjectHolder implements DataSink, MenuCallback, MenuPresenterCallback, ItemHoverListener, RecordStore, ContentDao, ConnectionWrapper, SessionCallback, DownloadListener {
   /**
    * Set once by whichever constructor runs; the type code must match what later casts expect.
    */
   public final Object value;
   /**
    * Apart from the construction switch, only toString reads this, and only code 10 changes its
    * output.
    */
   public int type;

   /**
    * Known codes get a specific container, and any other code falls to an ArrayDeque. For example,
    * 8 gives the ConcurrentHashMap that createFontFromCache fills, 24 the writable database the
    * record methods use, 26 the LinkedHashSet unregisterListener edits, and 3 an ArrayDeque.
    */
   public ObjectHolder(int type) {
      this.type = type;
      switch(type) {
      case 8:
         this.value = new ConcurrentHashMap<>();
         break;
      case 11:
         int sdkInt = Build.VERSION.SDK_INT;
         // Chosen by platform level: 31 or 30 gives ApiThirtyHelper, 29 gives ApiTwentyNineHelper,
         // and 28 or lower gives LegacyHelper.
         this.value = sdkInt >= 30 ? new ApiThirtyHelper() : sdkInt >= 29 ? new ApiTwentyNineHelper() : new LegacyHelper();
         break;
      case 18:
         this.value = new HashMap<>();
         break;
      case 21:
         this.value = EmptyFactory.DEFAULT;
         break;
      case 22:
      case 25:
         this.value = null;
         break;
      case 24:
         // The database is opened eagerly on the constructing thread, so creation or upgrade work
         // happens here and not on first query.
         this.value = (new DatabaseHelper(AppConfig.appContext)).getWritableDatabase();
         break;
      case 26:
         this.value = new LinkedHashSet<>();
         break;
      default:
         this.value = new ArrayDeque<>();
         break;
      }

      emptyString();
   }

   /**
    * Stores the value with no check, so the caller must pair the code with an object of the type
    * later methods cast to.
    */
   public ObjectHolder(int type, Object value) {
      this.type = type;
      this.value = value;
      emptyString();
   }

   public ObjectHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.type = 13;
      // Platform level 25 and up use InputContentApi25; older levels use LegacyInputContent.
      this.value = Build.VERSION.SDK_INT >= 25 ? new InputContentApi25(contentUri, description, linkUri)
            : new androidx.activity.result.LegacyInputContent(contentUri, description, linkUri);
      emptyString();
   }

   public ObjectHolder(ContentInfo info) {
      // Code 10 is what toString checks, and getClip, getFlags, getSource and getContentInfo all
      // cast value to ContentInfo.
      this.type = 10;
      this.value = info;
      emptyString();
   }

   public ObjectHolder(TextView view) {
      this.type = 17;
      // A null view throws before value is assigned, so no holder comes out of this path.
      if(view == null) {
         emptyString();
         logEvent("", "");
         String message = Base64StringDecoder.decodeBase64Value(decodeString(""));
         throw new NullPointerException(message);
      }
      this.value = new TextViewHelper(view);
      emptyString();
   }

   public ObjectHolder(MainActivity activity) {
      // Delegates to the generic constructor with code 27.
      this(27, activity);
      emptyString();
   }

   public ObjectHolder(ViewHolderRef ref) {
      this.type = 7;
      this.value = ref;
      emptyString();
   }

   public ObjectHolder(String url) throws IOException {
      // A malformed string fails in new URL with MalformedURLException, an IOException, before any
      // connection object exists.
      this(new URL(url));
      emptyString();
   }

   public ObjectHolder(URL url) throws IOException {
      this.type = 23;
      // openConnection only builds the connection object; the network link opens later in connect,
      // getInputStream, getHeaderField or getResponseCode.
      this.value = url.openConnection();
      emptyString();
   }

   public ObjectHolder(ByteBuffer buffer) {
      this.type = 16;
      this.value = buffer;
      // Sets the byte order on the caller's own buffer, so readUnsignedInt decodes big-endian.
      // Anyone else reading the same buffer sees this order too.
      buffer.order(ByteOrder.BIG_ENDIAN);
      emptyString();
   }

   public static PendingRecord createPlaceholder() {
      // Builds a record with code 18 and no payload.
      PendingRecord record = new PendingRecord(18, null);
      emptyString();
      return record;
   }

   public static PendingRecord createEmptyPlaceholder() {
      // Same as createPlaceholder, but with code 19.
      PendingRecord record = new PendingRecord(19, null);
      emptyString();
      return record;
   }

   public static DownloadRecord readRecord(Cursor cursor) {
      // Reads only the row the cursor is currently on, so the caller must position it first, as
      // findById does with moveToNext. The cursor is left open for the caller to close.
      DownloadRecord record = new DownloadRecord();
      emptyString();
      logEvent("", "");
      record.id = cursor.getInt(cursor.getColumnIndex(""));
      emptyString();
      Runtime.getRuntime();
      record.url = cursor.getString(cursor.getColumnIndex("url"));
      emptyString();
      logEvent("", "");
      String path = cursor.getString(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString(""))));
      emptyString();
      Parcel.obtain();
      // The flag is stored as a short, and only exactly 1 counts as true; 0 or 2 both give false.
      boolean pathAsDirectory = cursor.getShort(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString("")))) == 1;
      record.path = path;
      record.pathAsDirectory = pathAsDirectory;
      emptyString();
      logEvent("", "");
      // The stored status is narrowed to a byte, so it matches the byte codes the update methods
      // write, such as 2, 3, 5, -1 and -2.
      record.setStatus((byte)cursor.getShort(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString("")))));
      emptyString();
      Thread.yield();
      record.setSoFar(cursor.getLong(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString("")))));
      emptyString();
      Looper.getMainLooper();
      record.setTotal(cursor.getLong(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString("")))));
      emptyString();
      logEvent("", "");
      record.errorMessage = cursor.getString(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString(""))));
      emptyString();
      logEvent("", "");
      record.eTag = cursor.getString(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString(""))));
      emptyString();
      logEvent("", "");
      record.filename = cursor.getString(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString(""))));
      emptyString();
      logEvent("", "");
      record.connectionCount = cursor.getInt(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString(""))));
      emptyString();
      return record;
   }

   /**
    * Picks the entry whose weight and italic flag best match the requested style bits.
    */
   public static Object findClosest(Object[] entries, int style, androidx.fragment.app.KindSelector selector) {
      // Style bit 0 selects weight 700 over 400, and bit 1 asks for italic. Selector kind 0 reads
      // entries as FontFileEntry and any other kind as FontEntry. An empty array returns null.
      int targetWeight = (style & 1) == 0 ? 400 : 700;
      boolean targetItalic = (style & 2) != 0;
      Object best = null;
      int bestScore = Integer.MAX_VALUE;
      for(Object entry : entries) {
         int kind = selector.kind;
         int weight;
         switch(kind) {
         case 0:
            weight = ((FontFileEntry)entry).weight;
            break;
         default:
            weight = ((FontEntry)entry).weight;
            break;
         }
         // Doubling the weight gap means any gap of 1 or more scores at least 2, which outweighs
         // the italic mismatch penalty of 1. For style 3, an italic weight 600 entry scores 200,
         // while an upright weight 700 entry scores 1 and wins.
         int score = Math.abs(weight - targetWeight) * 2;
         boolean italic;
         switch(kind) {
         case 0:
            italic = ((FontFileEntry)entry).italic;
            break;
         default:
            italic = ((FontEntry)entry).italic;
            break;
         }
         score += italic == targetItalic ? 0 : 1;
         // The strict comparison keeps the earliest entry when two scores tie.
         if(best == null || bestScore > score) {
            best = entry;
            bestScore = score;
         }
      }

      emptyString();
      return best;
   }

   /**
    * Both arguments are discarded, so calls to this have no effect.
    */
   public static void logEvent(String first, String second) {
   }

   public static String emptyString() {
      return "";
   }

   /**
    * Decodes the input with Base64 DEFAULT flags into a platform-charset string, keeps element 1
    * of a split, then applies three replace passes. Any exception on the way, such as bad Base64
    * or a split with fewer than two elements, returns the input unchanged.
    */
   public static String decodeString(String encoded) {
      String payload;
      try {
         System.nanoTime();
         byte[] bytes = Base64.decode(encoded, 0);
         String decoded = new String(bytes);
         emptyString();
         SystemClock.elapsedRealtime();
         payload = decoded.split("")[1];
      } catch (Exception e) {
         emptyString();
         return encoded;
      }

      System.nanoTime();
      emptyString();
      logEvent("", "");
      emptyString();
      System.currentTimeMillis();
      String first = payload.replace("", "");
      Calendar.getInstance();
      emptyString();
      Calendar.getInstance();
      emptyString();
      logEvent("\n", "\n");
      String second = first.replace("", "\n");
      VelocityTracker.obtain();
      emptyString();
      Runtime.getRuntime();
      emptyString();
      System.currentTimeMillis();
      String result = second.replace("", "");
      System.nanoTime();
      emptyString();
      return result;
   }

   @Override
   public final void saveEntry(int id, long total, String first, String second) {
      ContentValues values = new ContentValues();
      // Boxed as Byte so ContentValues stores a byte, the same width readRecord narrows the status
      // to.
      Byte status = (byte)2;
      emptyString();
      logEvent("", "");
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), status);
      emptyString();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), Long.valueOf(total));
      emptyString();
      logEvent("", "");
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), first);
      emptyString();
      logEvent("", "");
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), second);
      this.updateById(id, values);
      emptyString();
   }

   @Override
   public final void cancelPending(MenuModel menu, MenuItem item) {
      ((CascadingPopup)this.value).handler.removeCallbacksAndMessages(menu);
      emptyString();
   }

   @Override
   public final void addRequestHeader(String name, String headerValue) {
      ((URLConnection)this.value).addRequestProperty(name, headerValue);
      emptyString();
   }

   @Override
   public final ArrayList loadEntries(int id) {
      ArrayList list = new ArrayList<>();
      Cursor cursor = null;
      try {
         SQLiteDatabase database = (SQLiteDatabase)this.value;
         emptyString();
         System.currentTimeMillis();
         String query = Base64StringDecoder.decodeBase64Value(decodeString(""));
         Object[] args = new Object[2];
         emptyString();
         logEvent("", "");
         args[0] = Base64StringDecoder.decodeBase64Value(decodeString(""));
         emptyString();
         args[1] = "";
         cursor = database.rawQuery(QueryBuilder.format(query, args), new String[]{Integer.toString(id)});
         while(cursor.moveToNext()) {
            SettingsEntry entry = new SettingsEntry();
            entry.id = id;
            emptyString();
            System.currentTimeMillis();
            entry.index = cursor.getInt(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString(""))));
            emptyString();
            logEvent("", "");
            entry.startOffset = cursor.getLong(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString(""))));
            emptyString();
            Runtime.getRuntime();
            entry.currentOffset = cursor.getLong(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString(""))));
            emptyString();
            Runtime.getRuntime();
            entry.endOffset = cursor.getLong(cursor.getColumnIndex(Base64StringDecoder.decodeBase64Value(decodeString(""))));
            list.add(entry);
         }
      } catch (Throwable t) {
         if(cursor != null) {
            cursor.close();
         }

         throw t;
      }

      cursor.close();
      emptyString();
      return list;
   }

   @Override
   public final boolean dispatchItem(MenuModel menu, MenuItem item) {
      // Returns false when the view has no holder or the holder's provider list is empty.
      MenuViewHolder holder = ((ActionMenuView)this.value).E;
      if(holder != null) {
         Iterator iterator = ((CopyOnWriteArrayList)((MenuViewHost)holder).host.menuHostHelper.providers).iterator();
         if(iterator.hasNext()) {
            Objects.requireNonNull(iterator.next());
            throw null;
         }
      }

      return false;
   }

   @Override
   public final void insertRecord(SettingsEntry entry) {
      // Converts the entry through its own toContentValues and inserts it with no null-column
      // hack.
      SQLiteDatabase database = (SQLiteDatabase)this.value;
      ContentValues values = entry.toContentValues();
      emptyString();
      logEvent("", "");
      database.insert(Base64StringDecoder.decodeBase64Value(decodeString("")), null, values);
      emptyString();
   }

   @Override
   public final void connect() throws IOException {
      ((URLConnection)this.value).connect();
      emptyString();
   }

   @Override
   public final boolean setRequestMethod() throws ProtocolException {
      // Only HTTP connections take a method, and they must do so before connecting. Other
      // connection kinds, such as file URLs, return false and are left untouched.
      URLConnection connection = (URLConnection)this.value;
      if(connection instanceof HttpURLConnection) {
         HttpURLConnection httpConnection = (HttpURLConnection)connection;
         emptyString();
         logEvent("", "");
         httpConnection.setRequestMethod(Base64StringDecoder.decodeBase64Value(decodeString("")));
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final DownloadRecord findById(int id) {
      Cursor cursor = null;
      DownloadRecord record;
      try {
         SQLiteDatabase database = (SQLiteDatabase)this.value;
         emptyString();
         System.currentTimeMillis();
         String query = Base64StringDecoder.decodeBase64Value(decodeString(""));
         Object[] args = new Object[2];
         emptyString();
         logEvent("", "");
         args[0] = Base64StringDecoder.decodeBase64Value(decodeString(""));
         emptyString();
         logEvent("", "");
         args[1] = "";
         cursor = database.rawQuery(QueryBuilder.format(query, args), new String[]{Integer.toString(id)});
         record = cursor.moveToNext() ? readRecord(cursor) : null;
      } catch (Throwable t) {
         if(cursor != null) {
            cursor.close();
         }

         throw t;
      }

      cursor.close();
      emptyString();
      return record;
   }

   @Override
   public final String getHeader(String name) {
      // getHeaderField opens the link if needed and returns null for a header the response lacks.
      String header = ((URLConnection)this.value).getHeaderField(name);
      emptyString();
      return header;
   }

   @Override
   public final ConnectionWrapper openConnection(String url) throws IOException {
      // This holder's own value is only null-checked. The result is a new code 23 holder that
      // opens a fresh connection for the given URL.
      Objects.requireNonNull(this.value);
      ObjectHolder connection = new ObjectHolder(url);
      emptyString();
      return connection;
   }

   @Override
   public final void updateValue(int id, int newValue) {
      ContentValues values = new ContentValues();
      emptyString();
      logEvent("", "");
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), Integer.valueOf(newValue));
      SQLiteDatabase database = (SQLiteDatabase)this.value;
      String[] whereArgs = new String[]{Integer.toString(id)};
      emptyString();
      ViewConfiguration.getPressedStateDuration();
      String table = Base64StringDecoder.decodeBase64Value(decodeString(""));
      emptyString();
      Calendar.getInstance();
      database.update(table, values, Base64StringDecoder.decodeBase64Value(decodeString("")), whereArgs);
      emptyString();
   }

   @Override
   public final void updateTimestamp(int id, long time) {
      ContentValues values = new ContentValues();
      Byte status = (byte)-2;
      emptyString();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), status);
      emptyString();
      System.currentTimeMillis();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), Long.valueOf(time));
      this.updateById(id, values);
      emptyString();
   }

   @Override
   public final void recordError(int id, long time, Exception error) {
      ContentValues values = new ContentValues();
      emptyString();
      ViewConfiguration.getLongPressTimeout();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), error.toString());
      Byte status = (byte)-1;
      emptyString();
      SystemClock.uptimeMillis();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), status);
      emptyString();
      logEvent("", "");
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), Long.valueOf(time));
      this.updateById(id, values);
      emptyString();
   }

   public final void unregisterListener(ListenerRef listener) {
      // Locks on this holder, so any code that adds to the same set must hold this monitor too, or
      // the LinkedHashSet can be modified concurrently.
      synchronized(this) {
         ((Set)this.value).remove(listener);
      }

      emptyString();
   }

   public Typeface createFontFromCache(Context context, FontFamily family, Resources resources, int style) {
      // Kind 1 makes findClosest read the family's entries as FontEntry. An empty family returns
      // null before any file work is done.
      androidx.fragment.app.KindSelector selector = new androidx.fragment.app.KindSelector(1);
      FontEntry entry = (FontEntry)findClosest(family.entries, style, selector);
      if(entry == null) {
         emptyString();
         return null;
      }

      int resourceId = entry.resourceId;
      String fileName = entry.fileName;
      Typeface typeface = TypefaceCompatCore.impl.createFromResources(context, resources, resourceId, fileName, style);
      if(typeface != null) {
         // Caches under a key built with 0 in the fourth slot and the requested style, so a later
         // lookup must build the key the same way to hit.
         String key = TypefaceCompatCore.cacheKey(resources, resourceId, fileName, 0, style);
         TypefaceCompatCore.cache.put(key, typeface);
      }

      emptyString();
      System.currentTimeMillis();
      String message = Base64StringDecoder.decodeBase64Value(decodeString(""));
      emptyString();
      logEvent("", "");
      String tag = Base64StringDecoder.decodeBase64Value(decodeString(""));
      long fieldValue;
      if(typeface != null) {
         try {
            emptyString();
            System.nanoTime();
            // Reads a long from a private Typeface field by reflection. A missing or inaccessible
            // field is logged and treated as 0, and the typeface is still returned.
            Field declaredField = Typeface.class.getDeclaredField(Base64StringDecoder.decodeBase64Value(decodeString("")));
            declaredField.setAccessible(true);
            fieldValue = ((Number)declaredField.get(typeface)).longValue();
         } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(tag, message, e);
            fieldValue = 0L;
         }
      } else {
         fieldValue = 0L;
      }

      // Only a nonzero value is recorded. It maps to the family in the code 8 ConcurrentHashMap,
      // so a null typeface or a failed reflection adds nothing.
      if(fieldValue != 0L) {
         ((ConcurrentHashMap)this.value).put(fieldValue, family);
      }

      emptyString();
      return typeface;
   }

   public Typeface loadFromUri(Context context, FontFileEntry[] entries, int style) {
      // An empty array returns null. Otherwise selectBest picks one file, and only that file's URI
      // is opened.
      int length = entries.length;
      InputStream stream = null;
      if(length < 1) {
         emptyString();
         return null;
      }

      FontFileEntry entry = this.selectBest(style, entries);
      Typeface typeface;
      try {
         stream = context.getContentResolver().openInputStream(entry.uri);
         typeface = this.createFromStream(context, stream);
      } catch (IOException e) {
         FileUtils.closeQuietly(stream);
         emptyString();
         return null;
      } catch (Throwable t) {
         FileUtils.closeQuietly(stream);
         throw t;
      }

      FileUtils.closeQuietly(stream);
      emptyString();
      return typeface;
   }

   public Typeface createFromStream(Context context, InputStream stream) {
      // Copies the stream into a temp file, because Typeface is built from a file path here. A
      // null temp file returns null before the stream is read.
      File file = FileUtils.createTempFile(context);
      if(file == null) {
         emptyString();
         return null;
      } else {
         Typeface typeface;
         try {
            boolean copied = FileUtils.copyToFile(file, stream);
            if(!copied) {
               emptyString();
               return null;
            }

            typeface = Typeface.createFromFile(file.getPath());
         } catch (RuntimeException e) {
            emptyString();
            return null;
         } finally {
            // Runs on each exit once the file exists, including the early return after a failed
            // copy, so no temp file is left behind.
            file.delete();
         }

         emptyString();
         return typeface;
      }
   }

   public Typeface createFromResources(Context context, Resources resources, int resourceId, String fileName, int style) {
      // Same temp-file flow as createFromStream, but the bytes come from the raw resource with the
      // given id.
      File file = FileUtils.createTempFile(context);
      if(file == null) {
         emptyString();
         return null;
      } else {
         Typeface typeface;
         try {
            boolean copied = FileUtils.copyResourceToFile(file, resources, resourceId);
            if(!copied) {
               emptyString();
               return null;
            }

            typeface = Typeface.createFromFile(file.getPath());
         } catch (RuntimeException e) {
            emptyString();
            return null;
         } finally {
            file.delete();
         }

         emptyString();
         return typeface;
      }
   }

   /**
    * Corrects the received words in place using the Galois field held in value.
    */
   public final void decodeErrors(int[] received, int twoS) throws DecodeException {
      // Leading zeros are stripped to form the polynomial, highest degree first; for example
      // [0,0,5,3] becomes [5,3], and all zeros become [0]. received itself is changed only in the
      // final correction loop.
      int[] coefficients = received;
      GaloisField field = (GaloisField)this.value;
      if(received.length == 0) {
         throw new IllegalArgumentException();
      }

      int length = received.length;
      if(length > 1 && received[0] == 0) {
         int firstNonZero;
         for(firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; ++firstNonZero) {
         }

         if(firstNonZero == length) {
            coefficients = new int[]{0};
         } else {
            int remaining = length - firstNonZero;
            coefficients = new int[remaining];
            System.arraycopy(received, firstNonZero, coefficients, 0, remaining);
         }
      }

      int[] syndromes = new int[twoS];
      boolean noError = true;
      // Evaluates the polynomial at alpha to the power generatorBase plus i, using Horner's rule.
      // At 0 only the constant term survives. At 1 each power is 1, so the value is the XOR of all
      // coefficients, since field addition is XOR.
      for(int i = 0; i < twoS; ++i) {
         int exponent = field.generatorBase + i;
         int point = field.expTable[exponent];
         int evaluation;
         if(point == 0) {
            evaluation = coefficients[coefficients.length - 1];
         } else if(point == 1) {
            int count = coefficients.length;
            evaluation = 0;
            for(int k = 0; k < count; ++k) {
               int coefficient = coefficients[k];
               GaloisField sharedField = GaloisField.DEFAULT;
               evaluation ^= coefficient;
            }
         } else {
            evaluation = coefficients[0];
            int count = coefficients.length;
            for(int k = 1; k < count; ++k) {
               evaluation = field.multiply(point, evaluation) ^ coefficients[k];
            }
         }

         // Filled back to front, so the highest syndrome index lands in slot 0 and becomes the
         // leading coefficient of the syndrome polynomial.
         syndromes[twoS - 1 - i] = evaluation;
         if(evaluation != 0) {
            noError = false;
         }
      }

      // All syndromes being zero means the word is already a codeword, and received is left as is.
      if(noError) {
         emptyString();
         return;
      }

      GfPolynomial divisor = new GfPolynomial(field, syndromes);
      if(twoS < 0) {
         throw new IllegalArgumentException();
      }

      // A single 1 followed by twoS zeros is x^twoS, the first operand of the Euclidean algorithm
      // run against the syndrome polynomial.
      int[] monomial = new int[twoS + 1];
      monomial[0] = 1;
      GfPolynomial dividend = new GfPolynomial(field, monomial);
      if(dividend.getDegree() < divisor.getDegree()) {
         GfPolynomial swap = dividend;
         dividend = divisor;
         divisor = swap;
      }

      GfPolynomial previousT = field.zero;
      GfPolynomial currentT = field.one;
      // The loop stops once the remainder's degree falls below twoS/2. At that point currentT is
      // the error locator and divisor the evaluator, both up to a common factor.
      while(divisor.getDegree() * 2 >= twoS) {
         if(divisor.isZero()) {
            emptyString();
            SystemClock.elapsedRealtime();
            String message = Base64StringDecoder.decodeBase64Value(decodeString(""));
            throw new DecodeException(message);
         }

         GfPolynomial zero = field.zero;
         int inverseLeading = field.inverse(divisor.getCoefficient(divisor.getDegree()));
         GfPolynomial quotient = zero;
         // Long division over the field: each pass cancels the dividend's leading term by
         // subtracting scale times x^degreeDiff times the divisor, and adds that monomial to the
         // quotient.
         while(dividend.getDegree() >= divisor.getDegree() && !dividend.isZero()) {
            int degreeDiff = dividend.getDegree() - divisor.getDegree();
            int scale = field.multiply(dividend.getCoefficient(dividend.getDegree()), inverseLeading);
            if(degreeDiff < 0) {
               throw new IllegalArgumentException();
            }

            GfPolynomial term;
            if(scale == 0) {
               term = zero;
            } else {
               int[] termCoefficients = new int[degreeDiff + 1];
               termCoefficients[0] = scale;
               term = new GfPolynomial(field, termCoefficients);
            }

            quotient = quotient.addOrSubtract(term);
            if(degreeDiff < 0) {
               throw new IllegalArgumentException();
            }

            GfPolynomial scaled;
            if(scale == 0) {
               scaled = divisor.field.zero;
            } else {
               int divisorLength = divisor.coefficients.length;
               // Placing the divisor's coefficients first and padding with degreeDiff zeros
               // multiplies by x^degreeDiff in highest-first form. For example, [a,b] with
               // degreeDiff 2 becomes [a·s, b·s, 0, 0].
               int[] product = new int[degreeDiff + divisorLength];
               for(int k = 0; k < divisorLength; ++k) {
                  product[k] = divisor.field.multiply(divisor.coefficients[k], scale);
               }

               GaloisField divisorField = divisor.field;
               scaled = new GfPolynomial(divisorField, product);
            }

            dividend = dividend.addOrSubtract(scaled);
         }

         if(!quotient.field.equals(currentT.field)) {
            emptyString();
            logEvent("", "");
            String message = Base64StringDecoder.decodeBase64Value(decodeString(""));
            throw new IllegalArgumentException(message);
         }

         GfPolynomial product;
         // Schoolbook product: coefficient k+m accumulates by XOR, so lengths n and m give n+m-1
         // terms.
         if(!quotient.isZero() && !currentT.isZero()) {
            int[] quotientCoefficients = quotient.coefficients;
            int quotientLength = quotientCoefficients.length;
            int[] currentCoefficients = currentT.coefficients;
            int currentLength = currentCoefficients.length;
            int[] productCoefficients = new int[quotientLength + currentLength - 1];
            for(int k = 0; k < quotientLength; ++k) {
               int coefficient = quotientCoefficients[k];
               for(int m = 0; m < currentLength; ++m) {
                  productCoefficients[k + m] ^= quotient.field.multiply(coefficient, currentCoefficients[m]);
               }
            }

            GaloisField quotientField = quotient.field;
            product = new GfPolynomial(quotientField, productCoefficients);
         } else {
            product = quotient.field.zero;
         }

         // nextT is quotient times currentT plus previousT. The swap makes the remainder the next
         // divisor; a remainder that did not drop below the divisor's degree ends in
         // IllegalStateException.
         GfPolynomial nextT = product.addOrSubtract(previousT);
         if(dividend.getDegree() < divisor.getDegree()) {
            previousT = currentT;
            currentT = nextT;
            GfPolynomial swap = dividend;
            dividend = divisor;
            divisor = swap;
            continue;
         }

         emptyString();
         logEvent("", "");
         String prefix = Base64StringDecoder.decodeBase64Value(decodeString(""));
         StringBuilder builder = new StringBuilder(prefix).append(dividend);
         emptyString();
         String message = builder.append(Base64StringDecoder.decodeBase64Value(decodeString(""))).append(divisor).toString();
         throw new IllegalStateException(message);
      }

      int sigmaAtZero = currentT.getCoefficient(0);
      // A zero constant term cannot be scaled to 1, so the locator is unusable and decoding fails.
      if(sigmaAtZero == 0) {
         emptyString();
         SystemClock.elapsedRealtime();
         String message = Base64StringDecoder.decodeBase64Value(decodeString(""));
         throw new DecodeException(message);
      }

      int inverse = field.inverse(sigmaAtZero);
      // Scaling both polynomials by the same inverse makes sigma(0) equal 1 and keeps omega
      // consistent with it.
      GfPolynomial sigma = currentT.multiply(inverse);
      GfPolynomial omega = divisor.multiply(inverse);
      int errorCount = sigma.getDegree();
      int[] locations;
      if(errorCount == 1) {
         // With one error, sigma is c·x + 1, its root is 1/c, and the error location is the
         // inverse of that root, which is just c.
         locations = new int[]{sigma.getCoefficient(1)};
      } else {
         locations = new int[errorCount];
         int found = 0;
         // Tries each nonzero field element as a root and records its inverse as a location.
         // Finding fewer roots than sigma's degree means more errors than the code can correct.
         for(int k = 1; k < field.size && found < errorCount; ++k) {
            if(sigma.evaluateAt(k) == 0) {
               locations[found] = field.inverse(k);
               ++found;
            }
         }

         if(found != errorCount) {
            emptyString();
            Thread.yield();
            String message = Base64StringDecoder.decodeBase64Value(decodeString(""));
            throw new DecodeException(message);
         }
      }

      int locationCount = locations.length;
      int[] magnitudes = new int[locationCount];
      for(int k = 0; k < locationCount; ++k) {
         int xiInverse = field.inverse(locations[k]);
         int denominator = 1;
         for(int m = 0; m < locationCount; ++m) {
            if(k != m) {
               int term = field.multiply(locations[m], xiInverse);
               // Each product factor is 1 minus X_m/X_k; in this field subtracting 1 means
               // flipping the low bit, which the ternary does.
               denominator = field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
            }
         }

         // Forney's formula: omega at X_k⁻¹ divided by that product, multiplied by X_k⁻¹ once more
         // when the generator base is nonzero.
         int magnitude = magnitudes[k] = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator));
         if(field.generatorBase != 0) {
            magnitudes[k] = field.multiply(magnitude, xiInverse);
         }
      }

      for(int k = 0; k < locations.length; ++k) {
         int lastIndex = received.length - 1;
         int location = locations[k];
         if(location == 0) {
            throw new IllegalArgumentException();
         }

         // A location's log is its distance from the end of the word. With 10 received values and
         // log 3 the error sits at index 6, so stripped leading zeros do not shift positions.
         int position = lastIndex - field.logTable[location];
         if(position < 0) {
            emptyString();
            logEvent("", "");
            String message = Base64StringDecoder.decodeBase64Value(decodeString(""));
            throw new DecodeException(message);
         }

         // XOR adds the magnitude in the field, which cancels the error in place.
         received[position] ^= magnitudes[k];
      }

      emptyString();
   }

   public FontFileEntry selectBest(int style, FontFileEntry[] entries) {
      // Kind 0 makes findClosest read the entries as FontFileEntry.
      FontFileEntry entry = (FontFileEntry)findClosest(entries, style, new androidx.fragment.app.KindSelector(0));
      emptyString();
      return entry;
   }

   public final long readUnsignedInt() {
      // getInt reads four bytes in the order set by the constructor and advances by four. Masking
      // widens without sign, so bytes FF FF FF FF give 4294967295, not -1. Fewer than four
      // remaining bytes throws BufferUnderflowException.
      long result = ((ByteBuffer)this.value).getInt() & 0xffffffffL;
      emptyString();
      return result;
   }

   @Override
   public final void onMenuVisibilityChanged(MenuModel menu, boolean allMenusAreClosing) {
      // A submenu closing also closes its root menu before the event is forwarded to the stored
      // callback.
      if(menu instanceof SubMenuModel) {
         menu.getRootMenu().close(false);
      }

      MenuCallback callback = ((MenuState)this.value).callback;
      if(callback != null) {
         callback.onMenuVisibilityChanged(menu, allMenusAreClosing);
      }

      emptyString();
   }

   public final void skipBytes(int count) {
      ByteBuffer buffer = (ByteBuffer)this.value;
      ((Buffer)buffer).position(buffer.position() + count);
      emptyString();
   }

   @Override
   public final void onPositionChanged(int position) {
      emptyString();
   }

   public final void updateById(int id, ContentValues values) {
      // Shared by the status writers: saveEntry writes 2, saveDuration 3, saveFailure 5,
      // recordError -1 and updateTimestamp -2. The id goes in as a bound argument, so a missing
      // row updates nothing.
      SQLiteDatabase database = (SQLiteDatabase)this.value;
      String[] whereArgs = new String[]{String.valueOf(id)};
      emptyString();
      logEvent("", "");
      String table = Base64StringDecoder.decodeBase64Value(decodeString(""));
      emptyString();
      logEvent("", "");
      database.update(table, values, Base64StringDecoder.decodeBase64Value(decodeString("")), whereArgs);
      emptyString();
   }

   @Override
   public final void notifyMenuChanged(MenuModel menu) {
      MenuPresenterCallback callback = ((ActionMenuView)this.value).v;
      // Forwards only when the view has a presenter callback set; otherwise the change is dropped.
      if(callback != null) {
         callback.notifyMenuChanged(menu);
      }

      emptyString();
   }

   @Override
   public final void clear() {
      // A null where clause deletes every row, so both tables are emptied.
      SQLiteDatabase database = (SQLiteDatabase)this.value;
      emptyString();
      database.delete(Base64StringDecoder.decodeBase64Value(decodeString("")), null, null);
      emptyString();
      logEvent("", "");
      database.delete(Base64StringDecoder.decodeBase64Value(decodeString("")), null, null);
      emptyString();
   }

   @Override
   public final InputStream openStream() throws IOException {
      // getInputStream opens the link if it is not open yet.
      InputStream stream = ((URLConnection)this.value).getInputStream();
      emptyString();
      return stream;
   }

   @Override
   public final void closeStream() {
      // Fetches the input stream again in order to close it. An IOException here is swallowed, so
      // closing never throws to the caller.
      try {
         ((URLConnection)this.value).getInputStream().close();
      } catch (IOException e) {
      }

      emptyString();
   }

   @Override
   public final ClipData getClip() {
      // ContentInfo belongs to platform level 31 and up, so this works only on holders built from
      // one.
      ClipData clip = ((ContentInfo)this.value).getClip();
      emptyString();
      return clip;
   }

   @Override
   public final void executeForId(int id) {
      SQLiteDatabase database = (SQLiteDatabase)this.value;
      emptyString();
      logEvent("", "");
      String statement = Base64StringDecoder.decodeBase64Value(decodeString(""));
      // The id is appended to the statement text as an int, so only digits and an optional minus
      // sign enter the SQL.
      database.execSQL(new StringBuilder(statement).append(id).toString());
      emptyString();
   }

   @Override
   public final void scheduleShow(MenuModel menu, MenuPosition position) {
      CascadingPopup popup = (CascadingPopup)this.value;
      Handler handler = popup.handler;
      MenuItemEntry none = null;
      // A null token clears every pending callback on the popup's handler, not only those for this
      // menu.
      handler.removeCallbacksAndMessages(null);
      int size = popup.showingMenus.size();
      int index = 0;
      while(true) {
         if(index >= size) {
            index = -1;
            break;
         }

         // Compares by reference. If the menu is not showing, the method returns with nothing
         // newly scheduled.
         if(menu == popup.showingMenus.get(index).menu) {
            break;
         }

         ++index;
      }

      if(index == -1) {
         emptyString();
         return;
      }

      ++index;
      // Passes the entry after the hovered one, or null when it is the last. With menus [A,B,C],
      // hovering B passes C and hovering C passes null.
      MenuItemEntry next = index < popup.showingMenus.size() ? popup.showingMenus.get(index) : none;
      MenuRunnable runnable = new MenuRunnable(this, next, position, menu);
      long time = SystemClock.uptimeMillis() + 200L;
      // Posting with the menu as token lets cancelPending remove exactly this runnable before its
      // 200 ms delay ends.
      popup.handler.postAtTime(runnable, menu, time);
      emptyString();
   }

   @Override
   public final void saveLog(int id, String text, long first, long second, int count) {
      ContentValues values = new ContentValues();
      emptyString();
      logEvent("", "");
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), Long.valueOf(first));
      emptyString();
      SystemClock.elapsedRealtime();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), Long.valueOf(second));
      emptyString();
      Locale.getDefault();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), text);
      emptyString();
      ViewConfiguration.getPressedStateDuration();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), Integer.valueOf(count));
      this.updateById(id, values);
      emptyString();
   }

   @Override
   public final void saveRecord(DownloadRecord record) {
      // A null record is only logged through Logger; nothing is written.
      if(record == null) {
         Object[] args = new Object[0];
         emptyString();
         Collections.emptyList();
         Logger.log(this, Base64StringDecoder.decodeBase64Value(decodeString("")), args);
         emptyString();
         return;
      }

      // An existing row with the same id is updated and a missing one inserted, both from the
      // record's own toContentValues.
      DownloadRecord existing = this.findById(record.id);
      emptyString();
      String table = Base64StringDecoder.decodeBase64Value(decodeString(""));
      Object database = this.value;
      if(existing != null) {
         ContentValues values = record.toContentValues();
         SQLiteDatabase writable = (SQLiteDatabase)database;
         String[] whereArgs = new String[]{String.valueOf(record.id)};
         emptyString();
         Resources.getSystem();
         writable.update(table, values, Base64StringDecoder.decodeBase64Value(decodeString("")), whereArgs);
      } else {
         ((SQLiteDatabase)database).insert(table, null, record.toContentValues());
      }

      emptyString();
   }

   @Override
   public final Map getHeaders() {
      // getHeaderFields opens the link if needed and returns the response headers.
      Map<String, List<String>> headers = ((URLConnection)this.value).getHeaderFields();
      emptyString();
      return headers;
   }

   @Override
   public final boolean canCloseMenu(MenuModel menu) {
      Object holder = this.value;
      MenuModel current = ((MenuState)holder).menu;
      boolean handled = false;
      if(menu == current) {
         return false;
      } else {
         ((SubMenuModel)menu).item.getClass();
         MenuCallback callback = ((MenuState)holder).callback;
         return callback != null ? callback.canCloseMenu(menu) : handled;
      }
   }

   @Override
   public final void onStart() {
      emptyString();
   }

   @Override
   public final void removeById(int id) {
      this.remove(id);
      emptyString();
   }

   @Override
   public final int getFlags() {
      return ((ContentInfo)this.value).getFlags();
   }

   @Override
   public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
      // Only the URL is passed on, wrapped as task kind 8 for TaskRunner. The user agent,
      // disposition, MIME type and length are not forwarded.
      TaskRunner.getInstance().execute(new TaskRunnable(this, 8, url));
      emptyString();
   }

   @Override
   public final Maintainer createMaintainer() {
      // Passes this holder as the maintainer's store, with the other two arguments null.
      DatabaseMaintainer maintainer = new DatabaseMaintainer(this, null, null);
      emptyString();
      return maintainer;
   }

   @Override
   public final void saveFailure(int id, Exception error) {
      ContentValues values = new ContentValues();
      emptyString();
      Thread.currentThread();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), error.toString());
      Byte status = (byte)5;
      emptyString();
      Executors.defaultThreadFactory();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), status);
      this.updateById(id, values);
      emptyString();
   }

   @Override
   public final void onCancel(int id) {
      emptyString();
   }

   @Override
   public final boolean remove(int id) {
      SQLiteDatabase database = (SQLiteDatabase)this.value;
      String[] whereArgs = new String[]{String.valueOf(id)};
      emptyString();
      logEvent("", "");
      String table = Base64StringDecoder.decodeBase64Value(decodeString(""));
      emptyString();
      logEvent("", "");
      return database.delete(table, Base64StringDecoder.decodeBase64Value(decodeString("")), whereArgs) != 0;
   }

   @Override
   public final ContentInfo getContentInfo() {
      // Returns the wrapped object itself, not a copy.
      ContentInfo info = (ContentInfo)this.value;
      emptyString();
      return info;
   }

   @Override
   public final int getResponseCode() throws IOException {
      // Non-HTTP connections report 0. For HTTP, getResponseCode opens the link if needed and
      // gives -1 when no valid status line is read.
      Object connection = this.value;
      if(connection instanceof HttpURLConnection) {
         return ((HttpURLConnection)connection).getResponseCode();
      }

      return 0;
   }

   @Override
   public final String toString() {
      // Only code 10 gets the ContentInfo text after a prefix; other codes use Object.toString.
      switch(this.type) {
      case 10:
         emptyString();
         VelocityTracker.obtain();
         String prefix = Base64StringDecoder.decodeBase64Value(decodeString(""));
         StringBuilder builder = new StringBuilder(prefix).append((ContentInfo)this.value);
         emptyString();
         String text = builder.append("").toString();
         emptyString();
         return text;
      default:
         String fallback = super.toString();
         emptyString();
         return fallback;
      }
   }

   @Override
   public void onTick(int id) {
      emptyString();
   }

   @Override
   public final void updateTimestamps(int id, int index, long time) {
      ContentValues values = new ContentValues();
      emptyString();
      ViewConfiguration.getPressedStateDuration();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), Long.valueOf(time));
      SQLiteDatabase database = (SQLiteDatabase)this.value;
      String[] whereArgs = new String[]{Integer.toString(id), Integer.toString(index)};
      emptyString();
      logEvent("", "");
      String table = Base64StringDecoder.decodeBase64Value(decodeString(""));
      emptyString();
      Calendar.getInstance();
      database.update(table, values, Base64StringDecoder.decodeBase64Value(decodeString("")), whereArgs);
      emptyString();
   }

   @Override
   public void onProgress(int id) {
      emptyString();
   }

   @Override
   public final void saveDuration(int id, long duration) {
      ContentValues values = new ContentValues();
      Byte status = (byte)3;
      emptyString();
      Executors.defaultThreadFactory();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), status);
      emptyString();
      Collections.emptyList();
      values.put(Base64StringDecoder.decodeBase64Value(decodeString("")), Long.valueOf(duration));
      this.updateById(id, values);
      emptyString();
   }

   @Override
   public final int getSource() {
      return ((ContentInfo)this.value).getSource();
   }

   @Override
   public final Map getRequestHeaders() {
      // URLConnection throws IllegalStateException here once the connection is open, so request
      // headers can only be read before connecting.
      Map<String, List<String>> headers = ((URLConnection)this.value).getRequestProperties();
      emptyString();
      return headers;
   }
}
