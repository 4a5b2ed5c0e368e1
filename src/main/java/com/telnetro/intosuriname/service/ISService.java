package com.telnetro.intosuriname.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.telnetro.events.CacheEvent;
import com.telnetro.events.SemaphoreEvent;
import com.telnetro.events.UITimerEvent;
import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.helpers.SLog;
import com.telnetro.intosuriname.models.ISEvent;
import com.telnetro.intosuriname.models.ISSearchCategory;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.models.ISSearchPage;
import com.telnetro.intosuriname.models.ISSearchVenue;
import com.telnetro.io.Cache;
import com.telnetro.io.DatabaseHelper;
import com.telnetro.utils.DisplayUtils;
import com.telnetro.utils.FileUtils;
import com.telnetro.utils.Semaphore;
import com.telnetro.utils.UITimer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISService {

    public static final String SERVICE_HOST = "www.travelguide.example";

    // Segment/Category/Page/Event IDs
    public static final int GENERAL_INFORMATION_CATEGORY_ID = 1;
    public static final int LODGING_CATEGORY_ID = 2;
    public static final int TRANSPORTATION_CATEGORY_ID = 3;
    public static final int ENTERTAINMENT_CATEGORY_ID = 4;
    public static final int EATDRINK_CATEGORY_ID = 6;
    public static final int DEALS_DISCOUNTS_CATEGORY_ID = 9;
    public static final int BUSINESS_CATEGORY_ID = 10;
    public static final int TERMS_OF_USE_PAGE_ID = 4;

    // Sidepanel only (from API)
    public static final int SIDEPANEL_PAGES_PARENT_ID = 33;

    // Sync time related
    private static final int SYNC_INTERVAL = 10 * 60; // sync every ten minutes
    /**
     * Bound to the main looper, so everything posted through it runs on the UI thread.
     */
    private final static Handler HANDLER = new Handler(Looper.getMainLooper());

    // (cat)Item related
    private static final int DEFAULT_CATEGORIES_PRESET = 100; // database IDs lower than this number are reserved for the main categories

    // Variables
    private Context _context;
    private ArrayList<ISSearchModel> _mainCategories = null; // holds the main categories
    private UITimer _timer;
    private Semaphore _semaphore; // when syncing, we use a semaphore to signal the UI (via an event) that we are synced everything (to get the list of categories, events, etc...)
    private boolean _localSyncing = false; // are we syncing with the local snapshot or not (when we receive an http response instead)?
    private DatabaseHelper _dbHelper = null;

    public interface OnISServiceBitmapLoadListener {
        public void onISServiceBitmapLoaded(Bitmap bitmap);
    }

    public static interface OnISServiceBitmapLoadListener2 extends OnISServiceBitmapLoadListener {
        public void onComplete();

        public void onNotPresentInCache();

        public void onDownloadComplete(File file);

        public void onDownloadError(Exception e);

        public void setTriedLoadFromAsset(String triedPath);

        public void setAssetFileNotFound(FileNotFoundException exception);

        public void setOtherExceptionCaught(Exception e);
    }

    /*
     * Constructor
     */

    public ISService(Context context) {
        // The application context outlives any activity that creates the service.
        _context = context.getApplicationContext();
        try {
            _dbHelper = new DatabaseHelper(context);
            _dbHelper.openDataBase();

            // Every acquire() must be matched by exactly one release(), or the semaphore never
            // unlocks and no later sync starts. A normal sync takes two locks, one in
            // requestCategories and one in requestEvents. Each is released on error, on a "no
            // changes" response, or at the end of the parse thread.
            _semaphore = new Semaphore(new SemaphoreEvent() {
                public void onSemaphoreUnlocked(Semaphore semaphore) {
                    // we unlocked the semaphore, which means all API requests (events and categories) finished, we can signal the controller now and start the next sync
                    HANDLER.post(new Runnable() {
                        public void run() {
                            // Runs on the main thread through HANDLER, after both categories and
                            // events are done.
                            MainActivity.self.syncFinished();

                            // mark the snapshot as copied
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
                            pref.edit().putBoolean("snapshotcopied", true).commit();

                            SLog.w("intosuriname", "[SERVICE] ++++++ Sync complete" + (_localSyncing ? " (snapshot)" : ""));
                            // _restartSync reads _localSyncing before it is cleared. After a
                            // snapshot sync the next sync starts after 100 ms instead of the full
                            // interval, so the network data follows the snapshot right away.
                            _restartSync(_localSyncing);
                            _localSyncing = false;
                        }
                    });
                }
            });
        } catch (Exception e) {
            SLog.e("intosuriname", "constructor error: " + e.toString());
        }
    }

    /*
     * State related
     */

    public boolean isSyncing() {
        return _semaphore.isLocked();
    }

    /*
     * Master sync related
     */

    // force a re-request of the data
    public void refreshSync() {
        if (!_semaphore.isLocked()) {
            // drop checksums so we begin a fresh sync
            PreferenceManager.getDefaultSharedPreferences(_context).edit().remove("checksum-events").commit();
            PreferenceManager.getDefaultSharedPreferences(_context).edit().remove("checksum-cats").commit();

            // restart sync
            startSync();
        }
    }

    public void startSync() {
        // check if we are already syncing
        if (_semaphore.isLocked()) {
            SLog.w("intosuriname", "[SERVICE] Already syncing...");
            return;
        }

        SLog.i("intosuriname", "[SERVICE] ++++++ Perform sync");

        // stop timer to prevent duplicate syncs
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }

        // start syncing...
        requestCategories();
        requestEvents();
    }

    private void _restartSync(boolean quick) {
        _timer = new UITimer(new UITimerEvent() {
            public void onFinished(UITimer timer) {
                // quick gives 100 ms. Otherwise SYNC_INTERVAL * 1000 = 600,000 ms, which is ten
                // minutes.
                startSync();
            }
        }, (!quick ? SYNC_INTERVAL * 1000 : 100));
    }

    public boolean copySnapshotOfContent() {
        boolean doCopy = true;
        int parses = 0; // snapshot parses started, each of which releases its own lock
        // check if our cache has already been filled
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
        // Either both API responses are already cached or a sync has marked the snapshot as
        // copied; in that case the bundled snapshot is skipped. && binds tighter than ||, so
        // snapshotcopied alone is enough. Returns true only when a snapshot load was started.
        if ((new Cache(getAPIRequest("events"), _context)).isCached() && ((new Cache(getAPIRequest("cats"), _context)).isCached()) || pref.getBoolean("snapshotcopied", false))
            doCopy = false;
        else {
            // not cached, let's check if there is a snapshot
            try {
                // set to true that we are syncing from the local snapshot
                _localSyncing = true;

                // begin sync
                SLog.i("intosuriname", "[SERVICE] ++++++ Perform snapshot sync");

                // lock semaphore once for the events and once for the categories
                _semaphore.acquire();
                _semaphore.acquire();
                // let's load our events from the snapshot directly
                _parseEvents(FileUtils.convertStreamToString(_context.getAssets().open("snapshot/" + SERVICE_HOST + "/api.php_events")));
                parses++;
                _parseCategoriesContent(FileUtils.convertStreamToString(_context.getAssets().open("snapshot/" + SERVICE_HOST + "/api.php_cats")));
                parses++;
            } catch (Exception e) {
                SLog.e("intosuriname", "[SERVICE] copySnapShotOfContent error: " + e.toString());
                e.printStackTrace();
                // the locks of the parses that never started are released, so the syncs go on
                for (; parses < 2; parses++)
                    _semaphore.release();
            }
        }

        return doCopy;
    }

	/*
     * Request events
	 */

    public void requestEvents() {
        SLog.d("intosuriname", "[SERVICE] requestEvents()");

        // lock semaphore (1 request)
        _semaphore.acquire();

        // Fetch request
        String apiRequest = getAPIRequest("events");
        // Without a stored checksum the parameter is sent empty. refreshSync removes the stored
        // value to force this.
        String checksum = PreferenceManager.getDefaultSharedPreferences(_context).getString("checksum-events", "");
        String request = apiRequest + "&checksum=" + checksum;

        // Create cache
        Cache cache = new Cache(request, _context, new CacheEvent() {
            public void onCacheReady(Cache cache, File file) {
                SLog.d("intosuriname", "requestEvents onCacheReady()");
                if (file == null) // no update, nothing for us to do, release the semaphore
                    _semaphore.release();
                else {
                    try {
                        _parseEvents(FileUtils.getStringFromFile(file));
                    } catch (Exception e) {
                        _semaphore.release(); // unlock semaphore when exception occurs to prevent standstill
                        SLog.e("intosuriname", e.toString());
                        e.printStackTrace();
                    }
                }
            }

            public void onCacheError(Cache cache, Exception e) {
                _semaphore.release(); // unlock semaphore at error time
                SLog.e("intosuriname", e.toString());
                e.printStackTrace();
            }
        }, false, apiRequest);
        cache.useCacheBuster = true;

        // Fetch
        cache.overwrite();
    }

    public ArrayList<ISEvent> getEvents() {
        return getEvents(null, null);
    }

    public ArrayList<ISEvent> getEvents(Calendar from) {
        return getEvents(from, null);
    }

    /**
     * Never returns null. On a database error the list is empty or holds the rows read before the
     * error.
     */
    public ArrayList<ISEvent> getEvents(Calendar from, Calendar to) {
        ArrayList<ISEvent> array = new ArrayList<ISEvent>();
        try {
            if (!_dbHelper.isOpen())
                _dbHelper.openDataBase();

            // "1>0" is always true, so each optional filter can start with " AND".
            String query = "SELECT * FROM events WHERE 1>0";
            if (from != null) {
                // Stored timestamps are in seconds, so milliseconds are divided by 1000, e.g.
                // 90,000 ms becomes 90. An event matches if it begins or ends at or after "from".
                // "to" is only applied when "from" is given.
                query += " AND (eventBeginTimestamp>=" + from.getTime().getTime() / 1000 + " OR eventEndTimestamp>=" + from.getTime().getTime() / 1000 + ")";
                if (to != null) {
                    query += " AND (eventBeginTimestamp<" + to.getTime().getTime() / 1000 + " OR eventEndTimestamp<" + to.getTime().getTime() / 1000 + ")";
                }
            }
            query += " ORDER BY eventBeginTimestamp ASC";

            Cursor cursor = _dbHelper.getResults(query);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ISEvent event = ISEvent.eventFromCursor(cursor);
                array.add(event);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            SLog.e("intosuriname", "[SERVICE] getEvents error: " + e);
            e.printStackTrace();
        }

        return array;
    }

    /**
     * Returns the last matching row, or null when there is no match or the query fails.
     */
    public ISEvent getEvent(int eventID) {
        ISEvent event = null;
        try {
            String query = "SELECT * FROM events WHERE eventID=" + eventID;
            Cursor cursor = _dbHelper.getResults(query);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                event = ISEvent.eventFromCursor(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
        }
        return event;
    }

    private void _parseEvents(final String jsonContents) {
        SLog.d("intosuriname", "[SERVICE] _parseEvents() - start");
        Thread thread = new Thread() {
            public void run() {
                // Runs off the main thread and releases the semaphore exactly once, after the try,
                // whether parsing succeeded or failed.
                try {
                    // new json object from contact
                    JSONObject obj = new JSONObject(jsonContents);

                    // obtain new checksum value
                    if (obj.has("checksum"))
                        PreferenceManager.getDefaultSharedPreferences(_context).edit().putString("checksum-events", obj.getString("checksum")).commit();

                    // clean up events to prevent keeping events in our main pool
                    _dbHelper.query("DELETE FROM events");

                    // loop through results and store items in the internal SQL database
                    JSONArray events = obj.getJSONArray("results");
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject eventObject = events.getJSONObject(i);
                        ISEvent event = ISEvent.createFromJSONObject(eventObject);

                        // insert into our new db
                        _dbHelper.insert("events", event.getContentValues());
                    }
                    SLog.d("intosuriname", "[SERVICE] _parseEvents() - finished");
                } catch (Exception e) {
                    SLog.e("intosuriname", "[SERVICE] parse Events error: " + e);
                    e.printStackTrace();
                }
                _semaphore.release();
            }
        };
        thread.start();
    }

	/*
	 * Request / cache categories
	 */

    public void requestCategories() {
        SLog.d("intosuriname", "[SERVICE] requestCategories()");

        // lock semaphore (1 request)
        _semaphore.acquire();

        // Fetch request
        final String apiRequest = getAPIRequest("cats");
        final String checksum = PreferenceManager.getDefaultSharedPreferences(_context).getString("checksum-cats", "");
        String request = apiRequest + "&checksum=" + checksum;

        // Create cache
        Cache cache = new Cache(request, _context, new CacheEvent() {
            public void onCacheReady(Cache cache, final File file) {
                SLog.d("intosuriname", "onCacheready request cats");
                // The parse below starts another thread and releases the semaphore itself, so this
                // branch releases only when there is nothing to parse.
                Thread thread = new Thread() {
                    public void run() {
                        try {
                            if (file == null) // when we do not get an update request the file as null (no changes, let's keep our local cache)
                                _semaphore.release();
                            else
                                _parseCategoriesContent(FileUtils.getStringFromFile(file));
                        } catch (Exception e) {
                            _semaphore.release(); // unlock semaphore at error time to prevent standstill
                            SLog.e("intosuriname", e.toString());
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            }

            public void onCacheError(Cache cache, Exception e) {
                _semaphore.release(); // unlock semaphore at error time
                SLog.e("intosuriname", e.toString());
                e.printStackTrace();
            }
        }, false, apiRequest);
        cache.useCacheBuster = true;

        // Fetch
        cache.overwrite();

        SLog.d("intosuriname", "load: " + request);
    }

    private void _parseCategoriesContent(final String jsonContents) {
        Thread thread = new Thread() {
            public void run() {
                SLog.i("intosuriname", "jsonContents: " + jsonContents);
                try {
                    SLog.d("intosuriname", "[SERVICE] _parseCategoriesContent() - start");

                    // new json object from contact
                    JSONObject obj = new JSONObject(jsonContents);

                    // obtain new checksum value
                    if (obj.has("checksum"))
                        PreferenceManager.getDefaultSharedPreferences(_context).edit().putString("checksum-cats", obj.getString("checksum")).commit();

                    // clean up ALL items
                    _dbHelper.query("DELETE FROM categories");

                    // loop through results and store items in the internal SQL database
                    JSONArray categories = obj.getJSONArray("results");
                    for (int i = 0; i < categories.length(); i++) {
                        // insert the top level category
                        JSONObject categoryObject = categories.getJSONObject(i);
                        _insert(_dbHelper, categoryObject, 0);

                        // insert any additional subcategories
                        if (categoryObject.has("subs")) {
                            JSONArray subcats = categoryObject.getJSONArray("subs");
                            // Direct subs of a top-level entry get the server's categorieID as
                            // parent (for example 4), not the local _id. Deeper levels get the
                            // local, shifted _id (100 and up). getCategory depends on this split.
                            int categoryID = Integer.parseInt(categoryObject.getString("categorieID"));
                            _iterate(_dbHelper, subcats, categoryID);
                        }
                    }

                    // insert side panel items (settings)
                    if (obj.has("settings")) {
                        JSONArray settingsPages = obj.getJSONArray("settings");
                        for (int i = 0; i < settingsPages.length(); i++) {
                            JSONObject pageObject = settingsPages.getJSONObject(i);
                            // Settings pages are stored as children of SIDEPANEL_PAGES_PARENT_ID,
                            // the same table as the categories.
                            _insert(_dbHelper, pageObject, SIDEPANEL_PAGES_PARENT_ID);
                        }

                        // refresh side panel
                        HANDLER.post(new Runnable() {
                            public void run() {
                                if (MainActivity.self != null && MainActivity.self.getSidePanel() != null)
                                    MainActivity.self.getSidePanel().reloadSidePanel();
                            }
                        });
                    }

                    SLog.d("intosuriname", "[SERVICE] _parseCategoriesContent() - finished");
                } catch (Exception e) {
                    SLog.e("intosuriname", "[SERVICE] parseVenues: " + e);
                    e.printStackTrace();
                }
                _semaphore.release();
            }
        };
        thread.start();
    }

    private void _iterate(DatabaseHelper db, JSONArray array, int parentID) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            final JSONObject obj = array.getJSONObject(i);
            int subParentID = _insert(db, obj, parentID);
            if (obj.has("subs")) {
                final JSONArray subArray = obj.getJSONArray("subs");
                _iterate(db, subArray, subParentID);
            }
        }
    }

    private int _insert(DatabaseHelper db, JSONObject obj, int parentID) throws JSONException {
        int itemID = 0;
        ISSearchModel item = ISSearchModel.createFromJSONObject(parentID, obj);
        if (item != null) {
            int primaryKey = (int) db.insert("categories", item.getContentValues());

            // adjust the ID if it's too low, so it does not clash with the main categories
            ContentValues cv = new ContentValues();
            if (primaryKey < DEFAULT_CATEGORIES_PRESET) {
                itemID = primaryKey + DEFAULT_CATEGORIES_PRESET;

                cv.put("_id", itemID);
                db.update("categories", cv, "_id=" + primaryKey);
            } else
                itemID = primaryKey;

            item.setID(itemID);
        }
        return itemID;
    }

    public ISSearchModel getModel(int categoryID, String typeRestriction) {
        return getModel(categoryID, -1, typeRestriction);
    }

    /**
     * -1 for categoryID or itemID skips that filter. Returns the last matching row, or null when
     * nothing matches or the query fails.
     */
    public ISSearchModel getModel(int categoryID, int itemID, String typeRestriction) {
        ISSearchModel model = null;
        try {
            String query = "SELECT * FROM categories WHERE type=\"" + typeRestriction + "\"";
            if (categoryID > -1)
                query += " AND _id=" + categoryID;
            if (itemID > -1)
                query += " AND itemID=" + itemID;

            Cursor cursor = _dbHelper.getResults(query);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                model = ISSearchModel.createFromCursor(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    public ISSearchVenue getVenue(int venueID) {
        // getModel may return null, which passes through the cast.
        return (ISSearchVenue) getModel(-1, venueID, "venue");
    }

    public ISSearchPage getPage(int pageID) {
        return (ISSearchPage) getModel(-1, pageID, "pagina");
    }

    public ArrayList<ISSearchModel> getCategories() {
        ArrayList<ISSearchModel> array;

        // when we have the main categories ready to use, let's return those instead of running through the majority of the code again & again
        if (_mainCategories != null)
            array = _mainCategories;
        else {
            array = new ArrayList<ISSearchModel>();

            // appearances of the main list
            int[] iconsGeneral = new int[]{R.drawable.img_icon_main_generalinfo, R.drawable.img_icon_sidepanel_generalinfo};
            int[] iconsLodging = new int[]{R.drawable.img_icon_main_lodging, R.drawable.img_icon_sidepanel_lodging};
            int[] iconsTransport = new int[]{R.drawable.img_icon_main_transportation, R.drawable.img_icon_sidepanel_transportation};
            int[] iconsEatDrink = new int[]{R.drawable.img_icon_main_eatdrink, R.drawable.img_icon_sidepanel_eatdrink};
            int[] iconsEntertainment = new int[]{R.drawable.img_icon_main_entertainment, R.drawable.img_icon_sidepanel_entertainment};
            int[] iconsTourism = new int[]{R.drawable.img_icon_main_tourism, R.drawable.img_icon_sidepanel_tourism};
            int[] iconsShopping = new int[]{R.drawable.img_icon_main_shopping, R.drawable.img_icon_sidepanel_shopping};
            int[] iconsBusiness = new int[]{R.drawable.img_icon_main_business, R.drawable.img_icon_business};
            int[] iconsDiscounts = new int[]{0, R.drawable.img_icon_discounts};

            // build the main categories manually from the top level content
            ArrayList<ISSearchModel> content = getCategoryContent(0, true);
            if (content != null) {
                for (ISSearchModel model : content) {
                    // when we have found a category, create a "local" category with its own description and icons (based on its ID)
                    if (model instanceof ISSearchCategory) {
                        switch (model.getItemID()) {
                            case GENERAL_INFORMATION_CATEGORY_ID:
                                array.add(ISSearchCategory.create(GENERAL_INFORMATION_CATEGORY_ID, model.getTitle(), _context.getString(R.string.general_info_description), iconsGeneral).setItemKey(_context.getString(R.string.key_sidepanel_generalinformation)));
                                break;
                            case LODGING_CATEGORY_ID:
                                array.add(ISSearchCategory.create(LODGING_CATEGORY_ID, model.getTitle(), _context.getString(R.string.lodging_description), iconsLodging).setItemKey(_context.getString(R.string.key_sidepanel_lodging)));
                                break;
                            case TRANSPORTATION_CATEGORY_ID:
                                array.add(ISSearchCategory.create(TRANSPORTATION_CATEGORY_ID, model.getTitle(), _context.getString(R.string.transportation_description), iconsTransport).setItemKey(_context.getString(R.string.key_sidepanel_transportation)));
                                break;
                            case EATDRINK_CATEGORY_ID:
                                array.add(ISSearchCategory.create(EATDRINK_CATEGORY_ID, model.getTitle(), _context.getString(R.string.eatdrink_description), iconsEatDrink).setItemKey(_context.getString(R.string.key_sidepanel_eatdrink)));
                                break;
                            case ENTERTAINMENT_CATEGORY_ID:
                                array.add(ISSearchCategory.create(ENTERTAINMENT_CATEGORY_ID, model.getTitle(), _context.getString(R.string.entertainment_description), iconsEntertainment).setItemKey(_context.getString(R.string.key_sidepanel_entertainment)));
                                break;
                            case 7: // CategoryID of the "tours" category
                                array.add(ISSearchCategory.create(7, model.getTitle(), _context.getString(R.string.tourism_description), iconsTourism).setItemKey(_context.getString(R.string.key_sidepanel_tourism)));
                                break;
                            case 8: // CategoryID of the "shopping" category
                                array.add(ISSearchCategory.create(8, model.getTitle(), _context.getString(R.string.shopping_description), iconsShopping).setItemKey(_context.getString(R.string.key_sidepanel_shopping)));
                                break;

                            case DEALS_DISCOUNTS_CATEGORY_ID:
                                array.add(ISSearchCategory.create(DEALS_DISCOUNTS_CATEGORY_ID, model.getTitle(), null, iconsDiscounts));
                                break;

                            case BUSINESS_CATEGORY_ID:
                                array.add(ISSearchCategory.create(BUSINESS_CATEGORY_ID, model.getTitle(), _context.getString(R.string.business_description), iconsBusiness).setItemKey(_context.getString(R.string.key_sidepanel_business)));
                                break;

                            default:
                                break;
                        }
                    } // when not a category, add it to the main list
                    else
                        array.add(model);
                }

                // if we have found and created the information we need, let's save the list in a cache
                if (array.size() > 0)
                    _mainCategories = array;
            }
        }
        return array;
    }

    public ISSearchCategory getCategory(int categoryID) {
        // IDs below DEFAULT_CATEGORIES_PRESET are main categories and come from the built list.
        // Higher IDs are local rows of type "subcategorie". Returns null when a main ID is not in
        // the list.
        if (categoryID < DEFAULT_CATEGORIES_PRESET) {
            for (ISSearchModel model : getCategories()) {
                if (model.getID() == categoryID)
                    return (ISSearchCategory) model;
            }
            return null;
        } else
            return (ISSearchCategory) getModel(categoryID, "subcategorie");
    }

    public ArrayList<ISSearchModel> getCategoryContent() {
        return getCategoryContent(-1);
    }

    public ArrayList<ISSearchModel> getCategoryContent(int categoryID) {
        return getCategoryContent(categoryID, false);
    }

    public ArrayList<ISSearchModel> getCategoryContent(int categoryID, boolean override) {
        ArrayList<ISSearchModel> array;
        // Category 0 without override returns the main list built in getCategories, not the raw
        // rows.
        if (categoryID == 0 && !override)
            array = getCategories();
        else {
            Cursor cursor = null;
            try {
                if (!_dbHelper.isOpen())
                    _dbHelper.openDataBase();

                array = new ArrayList<ISSearchModel>();
                String where = "";
                // -1 drops the parent filter and returns every category row. The result is null on
                // a database error.
                if (categoryID > -1)
                    where = " WHERE parentID=" + categoryID;
                cursor = _dbHelper.getResults("SELECT * FROM categories" + where + " ORDER BY _id ASC");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ISSearchModel res = ISSearchModel.createFromCursor(cursor);
                    if (res != null) {
                        if (res instanceof ISSearchVenue) {
                            // get the "main category" for venue's (iterate to the sub category until our parent ID is below 100 (crawl back to the main category "Business, Tours, Eat etc...")
                            int catID = res.getParentID();
                            // Parent IDs of 100 and up belong to subcategories. Climb parents
                            // until the ID is below 100, which is the main category ID used in
                            // getCategories. For example, a venue under 107, whose parent is 4,
                            // ends up with category 4. With override the climb goes on to the top
                            // level, 0.
                            while (catID >= DEFAULT_CATEGORIES_PRESET || (override && catID > 0))
                                catID = getCategory(catID).getParentID();

                            ((ISSearchVenue) res).setCategoryID(catID);
                        }

                        array.add(res);
                    }

                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                SLog.e("intosuriname", "[SERVICE] getCategoryContent error: " + e);
                e.printStackTrace();
                array = null;
                if (cursor != null)
                    cursor.close();
            }
        }
        return array;
    }

	/*
     * Image loading
	 */

    public void getImage(String imageURL, final OnISServiceBitmapLoadListener listener) {
        getImage(_context, imageURL, listener);
    }

    /**
     * Does nothing without a listener. The bitmap always reaches the listener on the main thread.
     * The extra OnISServiceBitmapLoadListener2 callbacks run only when the listener implements it.
     */
    public static void getImage(final Context context, final String url, final OnISServiceBitmapLoadListener listener) {
        if (listener != null) {
            // step #1, check if our image can be obtained via the binary snapshot
            final OnISServiceBitmapLoadListener2 listener2 = (listener instanceof OnISServiceBitmapLoadListener2 ? (OnISServiceBitmapLoadListener2) listener : null);
            Thread thread = new Thread() {
                public void run() {
                    try {
                        // Bundled assets are tried first, keyed by the URL's host and path.
                        String path = snapShotPathFromUrl(url);

                        if (listener2 != null)
                            listener2.setTriedLoadFromAsset(path);

                        InputStream stream = context.getAssets().open(path);
                        _performMainThreadListener(DisplayUtils.getBitmapFromStream(stream), listener);

                        if (listener2 != null)
                            listener2.onComplete();
                    } catch (FileNotFoundException e) {
                        // step #2, image not found in our snapshot, FALLBACK: let's try download the image when it's not in our assets so we can show the image to the user
                        if (listener2 != null)
                            listener2.setAssetFileNotFound(e);

                        SLog.v("intosuriname", "image not in snapshot, try cache for: " + url + " (" + e.toString() + ")");

                        // perform fallback image first, while we are still retrieving the file for the cache
                        _performMainThreadListener(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_icon_error), listener);

                        // trigger download to cache (callback will trigger completion)
                        downloadToCache(listener, context, url);
                    } catch (Exception e) {
                        // apply fast fallback, give the user something to see
                        if (listener2 != null)
                            listener2.setOtherExceptionCaught(e);

                        SLog.v("intosuriname", "image not in snapshot, try cache for: " + url + " (" + e.toString() + ")");
                        SLog.e("intosuriname", "Error loading file: " + e.toString());
                        _performMainThreadListener(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_icon_error), listener);
                        e.printStackTrace();

                        if (listener2 != null)
                            listener2.onComplete();
                    }
                }
            };
            thread.start();
        }
    }

    public static String snapShotPathFromUrl(final String url) throws MalformedURLException {
        Uri uri = Uri.parse(url);
        String path = "snapshot/" + uri.getHost() + uri.getPath();
        path = path.replace("/_/", "/dash/").replace("?", "_").replace("&", "_").replace("=", "_");
        SLog.v("intosuriname", "get: " + path);
        return path;
    }

    static void downloadToCache(final OnISServiceBitmapLoadListener listener, final Context context, final String url) {
        final OnISServiceBitmapLoadListener2 listener2 = (listener instanceof OnISServiceBitmapLoadListener2 ? (OnISServiceBitmapLoadListener2) listener : null);

        CacheEvent cacheEvent = new CacheEvent() {
            public void onCacheReady(Cache cache, File file) {
                if (listener2 != null)
                    listener2.onDownloadComplete(file);

                SLog.i("intosuriname", "image cache used");
                _performMainThreadListener(DisplayUtils.getBitmapFromFile(file), listener);

                if (listener2 != null)
                    listener2.onComplete();
            }

            public void onCacheError(Cache cache, Exception e) {
                if (listener2 != null)
                    listener2.onDownloadError(e);

                SLog.e("intosuriname", "Error caching file: " + e.toString());
                // Removes the cache entry before the error icon is shown.
                cache.remove();
                _performMainThreadListener(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_icon_error), listener);

                if (listener2 != null)
                    listener2.onComplete();
            }
        };

        Cache cache = new Cache(url, context, cacheEvent);
        cache.useCacheBuster = true;
        // Only a missing entry is downloaded. A cached copy goes through write() instead of a new
        // request.
        if (!cache.isCached()) {
            if (listener2 != null)
                listener2.onNotPresentInCache();

            SLog.i("intosuriname", "image not cached > download");

            cache.overwrite();
        } else
            cache.write();
    }

    /**
     * Listener callbacks may be called from worker threads, so the bitmap is handed over on the
     * main thread.
     */
    private static void _performMainThreadListener(final Bitmap bmp, final OnISServiceBitmapLoadListener listener) {
        HANDLER.post(new Runnable() {
            public void run() {
                listener.onISServiceBitmapLoaded(bmp);
            }
        });
    }

	/* 
	 * Other helpers
	 */

    public ArrayList<ISSearchPage> getSidePanelPages() {
        return new ArrayList<ISSearchPage>();
    }

    /**
     * The API base URL is the setting "apiBaseURL", which defaults to the real host.
     */
    public String getAPIRequest(String endPoint) {
        return PreferenceManager.getDefaultSharedPreferences(_context).getString("apiBaseURL", "https://" + SERVICE_HOST) + "/api.php?" + endPoint;
    }
}
