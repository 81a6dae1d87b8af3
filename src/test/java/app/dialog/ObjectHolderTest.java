/*
 * Checks ObjectHolder in several roles, each picked by the constructor used: a Reed–Solomon error
 * decoder compared with ZXing's decoder, and a URL connection driven against a loopback HTTP
 * server and a file URL. It also covers the typeface loader reached through
 * TypefaceCompatCore.impl, a holder whose SQLiteDatabase sits in value, and menu helpers built
 * over a CascadingPopup or a MenuState. Tests run under Robolectric, so Android classes, the main
 * looper and the app's resources come from its simulated environment. The only shared state is the
 * server field, which one test sets and tearDown stops.
 */
package app.dialog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import androidx.fragment.app.KindSelector;
import app.events.MenuState;
import app.shell.R;
import connection.ConnectionWrapper;
import font.FontEntry;
import font.FontFamily;
import fontfile.FontFileEntry;
import galois.DecodeException;
import galois.GaloisField;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuItemEntry;
import menu.MenuModel;
import menu.MenuPosition;
import menu.SubMenuModel;
import model.DownloadRecord;
import model.SettingsEntry;
import typeface.TypefaceCompatCore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObjectHolderTest {
    /**
     * Kept in a field rather than a local so tearDown can stop it even when an assertion in the
     * HTTP test fails first; it stays null for every other test.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so its port is released before the next test
        // runs.
        if (server != null) server.stop(0);
    }

    @Test
    public void decodeErrorsCorrectsWordsAsTheReferenceDecoderDoes() throws Exception {
        // A fixed seed gives every trial the same data and error pattern on each run, so a
        // mismatch can be replayed.
        Random random = new Random(1);
        // Each field here is checked against the ZXing field at the same index in references; the
        // 16-element field gets shorter words below.
        GaloisField[] fields = {GaloisField.DEFAULT, new GaloisField(0x012D, 256, 1), new GaloisField(0x13, 16, 1)};
        GenericGF[] references = {GenericGF.QR_CODE_FIELD_256, GenericGF.DATA_MATRIX_FIELD_256, GenericGF.AZTEC_PARAM};
        for (int f = 0; f < fields.length; f++) {
            int size = fields[f].size;
            // A GF(16) word holds at most 15 symbols, so that field uses 15 symbols with 6 check
            // symbols; the 256-element fields use 40 symbols with 10 check symbols.
            int ecCount = size == 16 ? 6 : 10;
            int length = size == 16 ? 15 : 40;
            for (int trial = 0; trial < 60; trial++) {
                int[] codeword = new int[length];
                // Only the data part is random; encode fills the last ecCount slots with check
                // symbols in place.
                for (int i = 0; i < length - ecCount; i++) codeword[i] = random.nextInt(size);
                new ReedSolomonEncoder(references[f]).encode(codeword, ecCount);
                int[] received = codeword.clone();
                // Error counts run past the correctable limit: with ecCount 10 this is trial % 8,
                // giving 0 to 7 errors where at most 5 can be fixed; with ecCount 6 it is trial %
                // 6, giving 0 to 5 against a limit of 3.
                int errors = trial % (ecCount / 2 + 3);
                // XOR with a value from 1 to size-1 always changes the symbol, but positions can
                // repeat, so fewer than errors symbols may end up damaged.
                for (int i = 0; i < errors; i++) received[random.nextInt(length)] ^= 1 + random.nextInt(size - 1);

                int[] ours = received.clone();
                try {
                    // A DecodeException is recorded as null so that a failure on both sides
                    // compares equal below.
                    new ObjectHolder(0, fields[f]).decodeErrors(ours, ecCount);
                } catch (DecodeException e) {
                    ours = null;
                }
                int[] theirs = received.clone();
                try {
                    new ReedSolomonDecoder(references[f]).decode(theirs, ecCount);
                } catch (Exception e) {
                    theirs = null;
                }
                // Past the limit the two decoders must still agree: both fail, or both return the
                // same wrong word.
                assertArrayEquals(theirs, ours);
                // Within the limit the result must also equal the original codeword, not merely
                // match the reference.
                if (errors <= ecCount / 2) assertArrayEquals(codeword, ours);
            }
        }
    }

    @Test
    public void connectionSendsHeadersAndReadsResponseFromLocalServer() throws Exception {
        List<String> asked = new ArrayList<>();
        // Port 0 lets the system choose a free port, and the loopback address keeps all traffic on
        // this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler records method, path and the X-Ask header, then answers 201 with the request
        // path as the body, so each response shows which request it belongs to.
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("X-Ask"));
            byte[] body = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Reply", "yes");
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), server.getAddress().getPort(), "/").toString();

        ObjectHolder connection = new ObjectHolder(base + "file");
        connection.addRequestHeader("X-Ask", "1");
        assertEquals(List.of("1"), connection.getRequestHeaders().get("X-Ask"));
        // On an HTTP connection the no-argument setRequestMethod is expected to throw
        // ProtocolException, while on the file URL below it returns false.
        assertThrows(ProtocolException.class, connection::setRequestMethod);
        connection.connect();
        assertEquals(201, connection.getResponseCode());
        assertEquals("yes", connection.getHeader("Reply"));
        // The header map keeps each name's values as a list, so Reply maps to a one-element list.
        assertEquals(List.of("yes"), ((Map<?, ?>) connection.getHeaders()).get("Reply"));
        try (InputStream body = connection.openStream()) {
            assertEquals("/file", new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
        connection.closeStream();

        // A connection opened from an existing one does not carry its request headers over: the
        // server records null for X-Ask on /other.
        ConnectionWrapper other = connection.openConnection(base + "other");
        try (InputStream body = other.openStream()) {
            assertEquals("/other", new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(List.of("GET /file 1", "GET /other null"), asked);

        File local = File.createTempFile("conn", ".txt");
        local.deleteOnExit();
        // A file URL yields no HTTP status, so the response code stays 0.
        ObjectHolder file = new ObjectHolder(local.toURI().toURL());
        assertFalse(file.setRequestMethod());
        assertEquals(0, file.getResponseCode());
    }

    @Test
    public void typefacesComeFromTheClosestEntryAndTempFilesAreRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FontFileEntry regular = fileEntry(400, false);
        FontFileEntry boldItalic = fileEntry(700, true);
        FontFileEntry bold = fileEntry(700, false);
        FontFileEntry[] files = {regular, boldItalic, bold};
        // findClosest matches the requested style against weight and italic; BOLD picks the 700
        // upright entry even though a 700 italic entry comes first in the array.
        assertSame(regular, ObjectHolder.findClosest(files, Typeface.NORMAL, new KindSelector(0)));
        assertSame(bold, ObjectHolder.findClosest(files, Typeface.BOLD, new KindSelector(0)));
        assertSame(boldItalic, ObjectHolder.findClosest(files, Typeface.BOLD_ITALIC, new KindSelector(0)));
        // With two equal regular entries the first one in the array is returned.
        assertSame(regular, ObjectHolder.findClosest(new FontFileEntry[]{regular, fileEntry(400, false)}, Typeface.NORMAL, new KindSelector(0)));

        File font = new File(context.getFilesDir(), "font.ttf");
        try (FileOutputStream out = new FileOutputStream(font)) {
            out.write(new byte[]{0, 1, 0, 0});
        }
        // Only the bold-italic entry points at an existing file; regular and bold share a path
        // that was never written.
        boldItalic.uri = Uri.fromFile(font);
        regular.uri = Uri.fromFile(new File(context.getFilesDir(), "missing.ttf"));
        bold.uri = regular.uri;
        ObjectHolder loader = TypefaceCompatCore.impl;
        assertNotNull(loader.loadFromUri(context, files, Typeface.BOLD_ITALIC));
        // NORMAL selects the regular entry, whose file is missing, and the result is null even
        // though the bold-italic file exists.
        assertNull(loader.loadFromUri(context, files, Typeface.NORMAL));
        assertNull(loader.loadFromUri(context, new FontFileEntry[0], Typeface.NORMAL));
        InputStream failing = new InputStream() {
            public int read() throws IOException {
                throw new IOException();
            }
        };
        // A stream that throws on its first read gives null instead of passing the IOException on.
        assertNull(loader.createFromStream(context, failing));
        assertNotNull(loader.createFromStream(context, new ByteArrayInputStream(new byte[]{0, 1, 0, 0})));

        FontEntry resource = new FontEntry();
        resource.weight = 400;
        resource.resourceId = R.drawable.cm;
        resource.fileName = "cm";
        FontFamily family = new FontFamily();
        family.entries = new FontEntry[]{resource};
        Typeface fromResource = loader.createFontFromCache(context, family, context.getResources(), Typeface.NORMAL);
        assertNotNull(fromResource);
        // The typeface built from a resource must be the very object cached under cacheKey for
        // those resources, id, file name, index 0 and style.
        assertSame(fromResource, TypefaceCompatCore.cache.get(TypefaceCompatCore.cacheKey(context.getResources(), R.drawable.cm, "cm", 0, Typeface.NORMAL)));
        // Afterwards the loader's value map and the cache directory must both be empty, so any
        // temporary font files written while loading have been deleted.
        assertTrue(((Map<?, ?>) loader.value).isEmpty());
        assertEquals(0, context.getCacheDir().listFiles().length);
    }

    /**
     * Sets only weight and italic; uri stays null until a test assigns it.
     */
    private static FontFileEntry fileEntry(int weight, boolean italic) {
        FontFileEntry entry = new FontFileEntry();
        entry.weight = weight;
        entry.italic = italic;
        return entry;
    }

    @Test
    public void downloadDatabaseHasItsTablesButBlankNamesLeaveRecordCallsWithoutEffect() {
        // The int constructor opens a database that the holder exposes as value; it must be open
        // and writable.
        ObjectHolder database = new ObjectHolder(24);
        SQLiteDatabase db = (SQLiteDatabase) database.value;
        assertTrue(db.isOpen() && !db.isReadOnly());
        SettingsEntry entry = new SettingsEntry();
        entry.id = 1;
        // Neither this insert nor saving null may add a row, which the counts over both tables
        // below confirm.
        database.insertRecord(entry);
        database.saveRecord(null);
        for (String table : new String[]{"downloads", "connections"}) {
            try (Cursor rows = db.rawQuery("SELECT count(*) FROM " + table, null)) {
                assertTrue(rows.moveToNext());
                assertEquals(0, rows.getInt(0));
            }
        }
        // Looking up by id and saving a real DownloadRecord are rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> database.findById(1));
        assertThrows(IllegalArgumentException.class, () -> database.saveRecord(new DownloadRecord()));
        // remove and updateValue get as far as SQLite and fail there with SQLiteException.
        assertThrows(SQLiteException.class, () -> database.remove(1));
        assertThrows(SQLiteException.class, () -> database.updateValue(1, 2));
        db.close();
    }

    @Test
    public void menuCallbacksScheduleCloseAndForward() {
        CascadingPopup popup = new CascadingPopup();
        List<MenuModel> closed = new ArrayList<>();
        MenuCallback recorder = new MenuCallback() {
            public void onMenuVisibilityChanged(MenuModel menu, boolean all) {
                closed.add(menu);
            }

            public boolean canCloseMenu(MenuModel menu) {
                return true;
            }
        };
        MenuItemEntry root = new MenuItemEntry();
        root.menu = new MenuModel();
        MenuItemEntry beside = new MenuItemEntry();
        beside.menu = new MenuModel();
        beside.menu.closeCallback = recorder;
        // root and beside are both showing; a show scheduled for root must later close beside, the
        // other showing menu.
        popup.showingMenus.addAll(List.of(root, beside));
        ObjectHolder hover = new ObjectHolder(0, popup);

        hover.scheduleShow(root.menu, new MenuPosition());
        // Nothing is closed after 100 ms, but beside is closed after 250 ms in total, so the
        // scheduled delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(closed.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(List.of(beside.menu), closed);
        hover.scheduleShow(root.menu, new MenuPosition());
        // A cancelled request for root, then a request for a menu not in showingMenus, must close
        // nothing more, even after 300 ms.
        hover.cancelPending(root.menu, null);
        hover.scheduleShow(new MenuModel(), new MenuPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, closed.size());

        MenuState state = new MenuState();
        state.menu = new MenuModel();
        state.menu.closeCallback = recorder;
        state.callback = recorder;
        ObjectHolder callbacks = new ObjectHolder(0, state);
        SubMenuModel sub = new SubMenuModel();
        sub.parent = state.menu;
        sub.item = new MenuPosition();
        // A change on a submenu goes first to the parent's closeCallback with the parent, then to
        // state.callback with the submenu, which gives this order in closed.
        callbacks.onMenuVisibilityChanged(sub, true);
        assertEquals(Arrays.asList(beside.menu, state.menu, sub), closed);
        // The root menu is refused even though recorder always answers true, while a submenu is
        // allowed to close.
        assertFalse(callbacks.canCloseMenu(state.menu));
        assertTrue(callbacks.canCloseMenu(sub));
    }
}
