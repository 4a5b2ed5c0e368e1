/*
 * Shared base of the app tests: each test serves a content folder, launches MainActivity and
 * drives the fragment on top through helpers. Every action is followed by idling the main looper
 * for a stretch of its clock, so posted and delayed UI work runs before the next assertion, and
 * sync waits loop until their condition holds. Content is a copy of the snapshot folder with
 * chosen files replaced, usually by event JSON whose dates are computed from today in Paramaribo
 * time. serve must come before launch so that the API setting is stored when the activity starts.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.intosuriname.models.ISSearchModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import example.travelguide.ContentServer;

/**
 * Runs the app as its users do: MainActivity launched in Robolectric, syncing from the content
 * server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A relative path, so tests must run from the module folder where src/ resolves.
     */
    protected static final File SNAPSHOT = new File("src/main/assets/snapshot/www.travelguide.example");

    protected ContentServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected static final TimeZone PARAMARIBO = TimeZone.getTimeZone("America/Paramaribo");

    /**
     * The device is in Suriname, like the app's dates.
     */
    @Before
    public void setTimeZone() {
        // JUnit runs this before a subclass's own @Before methods, so BrowseTest.start launches
        // with this zone already set.
        TimeZone.setDefault(PARAMARIBO);
    }

    /**
     * The date months and days from today, at hour:00, as the server writes it.
     */
    protected static String date(int months, int day, int days, int hour) {
        // Now in Paramaribo; the hour is set later, while minutes and seconds stay as they are but
        // are written as 00 by the format.
        Calendar calendar = Calendar.getInstance(PARAMARIBO);
        calendar.add(Calendar.MONTH, months);
        // day 0 keeps today's date. For example, date(1, 10, 1, 2) is the 10th of next month plus
        // one day, at 02:00, which is the 11th.
        if (day > 0) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
        // Formatted in Paramaribo as well, so the text does not depend on any device zone a test
        // sets.
        format.setTimeZone(PARAMARIBO);
        return format.format(calendar.getTime());
    }

    protected static String event(int id, String name, String place, String begin, String end, String latitude) {
        // Keys are bare and values single-quoted. Name and place are inserted unescaped, so they
        // must not contain a single quote. Longitude is always -55.15, and an empty latitude gives
        // an event without a place on the map.
        return "{eventID:" + id + ", eventNaam:'" + name + "', eventPlaats:'" + place + "', eventBeginDatum:'" + begin
                + "', eventEindDatum:'" + end + "', eventLatitude:'" + latitude + "', eventLongitude:'-55.15', eventImage:'',"
                + " fotos:[], eventUrl:'https://www.travelguide.example/event/" + id + "', eventBeschrijvingNL:'About " + name + "'}";
    }

    /**
     * Content whose events lie around today: one today, one across midnight on the 10th of next
     * month, one that ended, one running from five days ago to in five days, one without a place
     * on the map.
     */
    protected File eventsAroundToday() throws Exception {
        // The list overwrites api.php_events in a fresh copy of the snapshot.
        return content("api.php_events", "{results:["
                + event(1, "Market today", "Waterkant", date(0, 0, 0, 10), date(0, 0, 0, 12), "5.82") + ","
                + event(2, "Night concert", "Fort", date(1, 10, 0, 20), date(1, 10, 1, 2), "5.83") + ","
                + event(3, "Old fair", "Palmentuin", date(0, 0, -3, 10), date(0, 0, -3, 12), "5.84") + ","
                + event(4, "Long exhibition", "Museum", date(0, 0, -5, 10), date(0, 0, 5, 17), "5.85") + ","
                + event(5, "Talk", "Library", date(0, 0, 0, 14), date(0, 0, 0, 15), "") + "]}");
    }

    /**
     * Starts the stand-in on a content folder and points the app's API setting at it.
     */
    protected void serve(File folder) throws Exception {
        server = new ContentServer(folder, 0);
        // Points the app at this server; stopServer shuts the server down after the test.
        setApiBaseURL(server.getBaseURL());
    }

    /**
     * A copy of the snapshot folder that a test may change, with the content of the given files
     * (name, content, name, content, ...) replaced.
     */
    protected File content(String... files) throws Exception {
        Path folder = Files.createTempDirectory("content");
        // Files.walk visits a directory before its contents, so each folder exists before files
        // are copied into it.
        for (Path path : (Iterable<Path>) Files.walk(SNAPSHOT.toPath())::iterator) {
            Path target = folder.resolve(SNAPSHOT.toPath().relativize(path).toString());
            if (Files.isDirectory(path)) {
                Files.createDirectories(target);
            } else {
                Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Arguments come in pairs of name and content; an odd count makes files[i + 1] throw.
        // Files.write creates or truncates, so a name can add a file or replace one from the
        // snapshot.
        for (int i = 0; i < files.length; i += 2) {
            Files.write(folder.resolve(files[i]), files[i + 1].getBytes("UTF-8"));
        }
        return folder.toFile();
    }

    protected static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    protected void setApiBaseURL(String url) {
        // commit() writes synchronously, so the address is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("apiBaseURL", url).commit();
    }

    /**
     * Launches MainActivity and waits until its syncs have ended and the splash is gone.
     */
    protected MainActivity launch() {
        // setup() takes the activity through creation and resume before the waiting starts.
        return launchWith(Robolectric.buildActivity(MainActivity.class).setup());
    }

    protected MainActivity launchWith(ActivityController<MainActivity> started) {
        controller = started;
        activity = controller.get();
        // Two api.php requests show that the first syncs have run. With no server, requests()
        // already returns 2, so only the tab bar is awaited.
        idleUntil(() -> activity.getTabbar().getButtonsVisible() && requests() >= 2);
        settle();
        // Three more seconds of looper time for delayed UI steps after the syncs.
        idle(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Waits until no sync runs and none starts within the next half second of the clock.
     */
    protected void settle() {
        int seen;
        do {
            seen = requests();
            idleUntil(() -> !activity.getService().isSyncing());
            // A sync can start right after another ends; a changed request count across the half
            // second, or a sync running again, repeats the loop.
            idle(Duration.ofMillis(500));
        } while (seen != requests() || activity.getService().isSyncing());
    }

    /**
     * api.php requests the server answered; without a server, as if two had been.
     */
    private int requests() {
        return server == null ? 2 : server.getApiRequests();
    }

    /**
     * Idles the main looper, moving its clock 10 ms a step, until the condition holds.
     */
    protected void idleUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock because the looper's clock is separate; after 20 s the
        // assertion fails with "timed out".
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each step moves the looper 10 ms and sleeps 2 ms of real time so the server and
            // background threads can progress; the condition is checked between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever is due at the current looper time once the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * A finger's tap: the tab bar buttons act on the touch itself.
     */
    protected void tap(View view) {
        // Both events share time 0 and position (1, 1), inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(Duration.ofMillis(600));
    }

    protected Fragment top() {
        // The fragment in the main container, whose view holds the screen being tested.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /**
     * A view of the fragment on top.
     */
    protected View view(int id) {
        // Precondition: the fragment on top has a view; a null getView() throws here.
        return top().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected ListView list() {
        return (ListView) view(R.id.search_listview);
    }

    /**
     * The titles of a list's rows, each followed by '|'.
     */
    protected static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is cast to ISSearchModel; an empty title still adds '|', as in "|Hotels|".
            titles.append(((ISSearchModel) list.getAdapter().getItem(i)).getTitle()).append('|');
        }
        return titles.toString();
    }

    /**
     * Taps row i of the list on top, then lets the screen settle.
     */
    protected void row(int i) {
        ListView list = list();
        // A freshly built row is passed as the clicked view, with i as its position.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        idle(Duration.ofSeconds(1));
    }

    protected void click(View view) {
        view.performClick();
        // One second of looper time lets fragment transactions finish before the next assertion;
        // back() waits the same way.
        idle(Duration.ofSeconds(1));
    }

    protected void back() {
        activity.onBackPressed();
        idle(Duration.ofSeconds(1));
    }

    @After
    public void stopServer() {
        // null when the test never called serve.
        if (server != null) {
            server.stop();
        }
    }
}
