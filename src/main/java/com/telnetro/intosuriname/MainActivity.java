/*
 * Hosts the app's single screen: a header, side panel, tab bar and search view around one fragment
 * container whose content is swapped through loadView. onCreate copies a content snapshot through
 * ISService. If that reports a first sync, a splash covers the screen and the tab buttons stay
 * hidden until syncFinished; otherwise the search page loads at once. Each successful loadView
 * commit adds a back stack entry tagged "tag_" plus its stack position, and _back relies on those
 * tags to tell the fragment now on top that it appeared. Sync starts on every onResume, and the
 * static self serves as the analytics context.
 */
package com.telnetro.intosuriname;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telnetro.intosuriname.fragments.AgendaFragment;
import com.telnetro.intosuriname.fragments.DefaultFragment;
import com.telnetro.intosuriname.fragments.MapFragment;
import com.telnetro.intosuriname.fragments.SearchDetailFragment;
import com.telnetro.intosuriname.fragments.SearchFragment;
import com.telnetro.intosuriname.helpers.AppHelper;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.layout.HeaderLayout;
import com.telnetro.intosuriname.layout.sidepanel.SidePanel;
import com.telnetro.intosuriname.layout.tabbar.TabBar;
import com.telnetro.intosuriname.models.ISSearchCategory;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.service.ISService;
import com.telnetro.intosuriname.widgets.SearchView;
import com.telnetro.intosuriname.widgets.SplashView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.testflightapp.lib.TestFlight;

import java.lang.reflect.Constructor;
import java.util.List;

public class MainActivity extends FragmentActivity
{
    /**
     * Set in onCreate and again on each loadView; trackEvent uses it as the tracker context, so
     * tracking relies on an activity having been created first.
     */
    public static MainActivity self;

    private ISService _service;
    /**
     * When non-null, onBackPressed hands the back press to this fragment's viewPagerEnlargeToggle
     * instead of touching the fragment stack.
     */
    public SearchDetailFragment enlargeViewPagerFragment;
    private SidePanel _sidePanel = null;
    private LinearLayout _mainView = null;
    private SearchView _searchFrameContainer = null;
    /**
     * Holds the result of copySnapshotOfContent; it picks splash versus direct load in onCreate
     * and forces a stack reset in the first syncFinished, which then clears it.
     */
    private boolean _firstSync = true;
    private TabBar _tabbar = null;
    private HeaderLayout _headerLayout = null;
    /**
     * Non-null only from onCreate's first-sync branch until syncFinished hides it.
     */
    private SplashView _splashView = null;

    /**
     * Values for loadView's animationType; SLIDE_IN and GO_TO_ROOT share the slide animations, and
     * GO_TO_ROOT also trims the stack down to its bottom entry.
     */
    public static final int FRAGMENT_ANIMATION_NONE = 0;
    public static final int FRAGMENT_ANIMATION_SLIDE_IN = 1;
    public static final int FRAGMENT_ANIMATION_GO_TO_ROOT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Called before setContentView, so any locale change is already in place when the layout
        // is inflated.
        Localization.setLocale("nl", this);

        super.onCreate(savedInstanceState);

        MainActivity.self = this;

        // Window features must be requested before content is added, so this has to precede
        // setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);

        AppHelper.init(this);

        // Setup service
        _service = new ISService(this);

        // Setup main view
        _mainView = (LinearLayout) findViewById(R.id.mainLayout);

        // Copy database
        _firstSync = _service.copySnapshotOfContent();

        // Setup SidePanel
        _sidePanel = (SidePanel) findViewById(R.id.sidepanel);
        // The back reference is set before reloadSidePanel runs.
        _sidePanel.mainActivity = this;
        _sidePanel.reloadSidePanel();

        // Setup tabbar
        _tabbar = (TabBar) findViewById(R.id.tabbar);

        // Setup header
        _headerLayout = (HeaderLayout) findViewById(R.id.header_layout);

        // Setup search
        _searchFrameContainer = (SearchView) findViewById(R.id.search_container);

        // Side panel event
        _headerLayout.setOnSidePanelListener(new HeaderLayout.OnSidePanelListener() {
            @Override
            public void onSidePanelStateToggle() {
                // Close search field
                MainActivity.this.getSearchView().hide();

                // Gebruik visible state als shortcut
                if(MainActivity.this._sidePanel.getVisible())
                {
                    MainActivity.this._sidePanel.hide();
                }
                else
                {
                    MainActivity.this._sidePanel.show();
                }
            }
        });

        // Listen to fragment changes, that way we can forward messages
        super.getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    // Runs after each commit or pop of the back stack; the container's current
                    // fragment is cast to DefaultFragment, so every fragment shown there must
                    // extend it.
                    public void onBackStackChanged() {
                        FragmentManager manager = MainActivity.this.getSupportFragmentManager();
                        if (manager != null)
                        {
                            DefaultFragment currFrag = (DefaultFragment)manager.findFragmentById(R.id.main_fragment_container);
                            if (currFrag != null)
                            {
                                 currFrag.onFragmentResume();
                            }
                        }
                    }
                });

        // Listen to tabbar
        _tabbar.setOnTabBarListener(new TabBar.OnTabBarListener()
        {
            // Indexes 0 to 3 load search, agenda, map and the first deals model, each resetting
            // the stack so the tab's fragment becomes the only entry; any other index loads
            // nothing but still clears the side panel selection.
            public void onTabBarItemSelected(int index) {
                // Verberg evt geopend zoek veld
                getSearchView().hide();

                switch(index)
                {
                    case 0:
                        loadView(SearchFragment.class, null, FRAGMENT_ANIMATION_NONE, true);
                        break;

                    case 1:
                        loadView(AgendaFragment.class, null, FRAGMENT_ANIMATION_NONE, true);
                        break;

                    case 2:
                        loadView(MapFragment.class, null, FRAGMENT_ANIMATION_NONE, true);
                        break;

                    case 3:
                        // Only the first deals and discounts model is loaded; an empty list loads
                        // nothing.
                        List<ISSearchModel> array = MainActivity.this._service.getCategoryContent(ISService.DEALS_DISCOUNTS_CATEGORY_ID);
                        for(ISSearchModel mdl : array) {
                            // Selecteer de eerste
                            Bundle args = new Bundle();
                            args.putInt(DefaultFragment.CATEGORY_ID, mdl.getID());
                            loadView(SearchFragment.class, args, FRAGMENT_ANIMATION_NONE, true);
                            break;
                        }
                        break;
                }

                // Uitschakelen geselecteerde sidePanel items, want tabbar verwijst naar een frag
                MainActivity.this.getSidePanel().setSelectedItem("");
            }
        });

        // Is Snapshot al gekopieerd?
        if(!_firstSync)
        {
            // Snapshot already copied, we can continue
            Log.i("intosuriname", "Snapshot already copied, go!");
            // The search page is loaded at once here; syncing still starts later in onResume.
            loadView(SearchFragment.class);
        }
        else
        {
            // Verberg tabbar
            this.getTabbar().setButtonsVisible(false);

            // The splash covers the screen until the first sync ends
            getLayoutInflater().inflate(R.layout.activity_splash, getFrameLayout());
            // Kept so syncFinished can hide the splash and hand over to the tab bar.
            _splashView = (SplashView) findViewById(R.id.splashview);
        }
    }

    /**
     * Looked up on every call rather than cached.
     */
    public FrameLayout getFrameLayout() {
        return (FrameLayout) findViewById(R.id.main_frame);
    }

    /**
     * Makes sure the search tab is active, then finds the first category whose key equals the
     * given key (case-sensitive) and opens it on top of the root entry. If no key matches, args
     * carry only the parent name and no CATEGORY_ID.
     */
    public void loadViewByKey(String key) {

        // Zorg dat tabbar op zoeken staat
        if(getTabbar().getSelectedButtonIndex() != 0) {
            getTabbar().selectButton(0);

            // Direct naar de zoek fragment, zodat we evt dingen kunnen prepareren
            loadView(SearchFragment.class);
        }

        // Zoek id van de key bijbehorende categorie
        Bundle args = new Bundle();
        // The parent name is the localized search label.
        args.putString(DefaultFragment.PARENT_NAME, getString(R.string.search));
        for(ISSearchModel model : _service.getCategories()) {
            // Only search categories
            if(!(model instanceof ISSearchCategory)) {
                continue;
            }

            // Get key
            ISSearchCategory cat = (ISSearchCategory)model;

            // Doe nix met category's zonder key
            if(cat.getKey() == null) {
                continue;
            }

            // Check key
            if(cat.getKey().equals(key))
            {
                args.putInt(DefaultFragment.CATEGORY_ID, cat.getID());
                break;
            }
        }

        // Go
        loadView(SearchFragment.class, args, FRAGMENT_ANIMATION_GO_TO_ROOT);
    }

    /**
     * The shorter overloads default to no arguments, no animation and no stack reset.
     */
    public void loadView(Class<?> cls)
    {
        this.loadView(cls, null);
    }

    public void loadView(Class<?> cls, Bundle bundle)
    {
        this.loadView(cls, bundle, FRAGMENT_ANIMATION_NONE);
    }

    public void loadView(Class<?> cls, Bundle bundle, int animationType)
    {
        this.loadView(cls, bundle, animationType, false);
    }

    /**
     * Builds the fragment through its no-argument constructor, so a class without one, or one that
     * is not a DefaultFragment, throws and is only logged. Without a reset, the fragment is added
     * on top of the current one and tagged by the stack size before the commit.
     */
    public void loadView(Class<?> cls, Bundle bundle, int animationType, boolean resetStack)
    {
        try
        {
            // Verberg eventuele keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any view's window token works for hiding the keyboard; the tab bar's is used.
            imm.hideSoftInputFromWindow(getTabbar().getWindowToken(), 0);

            MainActivity.self = this;
            Constructor<?> ctor = cls.getDeclaredConstructor();

            FragmentManager fragmentManager = super.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // FRAGMENT_ANIMATION_NONE and unknown values fall through with no custom animation.
            switch(animationType)
            {
                case FRAGMENT_ANIMATION_SLIDE_IN:
                case FRAGMENT_ANIMATION_GO_TO_ROOT:
                    // The app's slide animations play on enter and exit, and the platform's on pop
                    // enter and pop exit.
                    fragmentTransaction.setCustomAnimations(
                            R.anim.slide_in_left, R.anim.slide_out_right,
                            android.R.anim.slide_in_left, android.R.anim.slide_out_right
                    );
                    break;
            }

            DefaultFragment fragment = (DefaultFragment)ctor.newInstance();
            fragment.setArguments(bundle);

            // Read before the commit, so with 2 entries the new fragment becomes entry 2 and is
            // tagged tag_2.
            int count = fragmentManager.getBackStackEntryCount();
            String tag = "tag_" + count;

            if(resetStack || animationType == FRAGMENT_ANIMATION_GO_TO_ROOT) {
                // Stacked pressed x times

                if (animationType == FRAGMENT_ANIMATION_GO_TO_ROOT) {
                    // GO_TO_ROOT keeps the bottom entry. With 3 entries it pops 2 and tags the new
                    // fragment tag_1; a reset pops all 3 and tags it tag_0.
                    count--;
                }

                // Clear stack
                for (int i = 0; i < count; i++) {
                    // popBackStack only queues the pop, so the entry count read after this loop
                    // still includes the popped entries; the tag below subtracts them itself.
                    fragmentManager.popBackStack();
                }

                // Build new tag based on the count left after the pops
                tag = "tag_" + (fragmentManager.getBackStackEntryCount() - count);

                if (animationType != FRAGMENT_ANIMATION_GO_TO_ROOT) {
                    // A reset replaces whatever the container holds.
                    fragmentTransaction.replace(R.id.main_fragment_container, fragment, tag);
                } else {
                    // GO_TO_ROOT adds the new fragment over the kept bottom fragment instead of
                    // replacing it.
                    fragmentTransaction.add(R.id.main_fragment_container, fragment, tag);
                }
            }
            else
            {
                // Add new view to stack
                fragmentTransaction.add(R.id.main_fragment_container, fragment, tag);
            }

            // Resets are also pushed, so afterwards the stack holds exactly one entry;
            // onBackPressed's finish check and syncFinished's root check depend on this.
            fragmentTransaction.addToBackStack(null);

            Log.d("intosuriname", "add (" + tag + "): " + fragment);
            // The commit runs later on the main thread, and only then does the back stack listener
            // notify the new fragment.
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            // Any failure is logged and leaves the current screen unchanged.
            Log.e("intosuriname", "loadView error: " + e);
        }
    }

    /**
     * The shorter overloads pass null for the missing category and label; the event value is
     * always null.
     */
    public static void trackEvent(String action)
    {
        MainActivity.trackEvent(action, null);
    }

    public static void trackEvent(String action, String category)
    {
        MainActivity.trackEvent(action, category, null);
    }

    public static void trackEvent(String action, String category, String label)
    {
        Log.d("intosuriname", "Track: " + action + " > " + category + " > " + label);
        EasyTracker easyTracker = EasyTracker.getInstance(self);
        easyTracker.send(MapBuilder
                .createEvent(action, category, label, null)
                .build()
        );
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Paired with onStop so each visible period is one TestFlight session and one analytics
        // activity span.
        TestFlight.startSession();
        EasyTracker.getInstance(this).activityStart(this);
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();

        TestFlight.endSession();

        EasyTracker.getInstance(this).activityStop(this);
    }

    public void goBack()
    {
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        // The pop is only queued, so the count checked next still includes the popped entry: 2
        // means only the root will remain.
        fragmentManager.popBackStack();

        // Wanneer fragmentmanager = 2 > verwijder hover van huidige fragment (2e item)
        if (fragmentManager.getBackStackEntryCount() == 2)
        {
            getSidePanel().unselectAll();
        }

        // Zorg dat laatste frag weer visible is
        _back(true);
    }

    @Override
    public void onBackPressed()
    {
        // Order of handling: close an open side panel, then shrink an enlarged view pager, and
        // only then move back through the fragment stack.
        if(getSidePanel().getVisible())
        {
            getSidePanel().hide();
        }
        else if(enlargeViewPagerFragment != null)
        {
            enlargeViewPagerFragment.viewPagerEnlargeToggle();
        }
        else
        {
            FragmentManager fragmentManager = super.getSupportFragmentManager();
            // With a single entry, popping would leave the container empty, so the activity
            // finishes instead.
            if (fragmentManager.getBackStackEntryCount() == 1)
            {
                finish();
            }
            else
            {
                goBack();
            }
        }
    }

    /**
     * Finds the fragment that is or will be on top from its position tag, so it only works while
     * the tags match stack positions as loadView assigns them. If no fragment carries that tag,
     * nothing is notified.
     */
    private void _back(boolean popPending)
    {
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        // With popPending, an extra 1 is subtracted for an entry whose pop is still pending. With 3
        // entries, goBack notifies tag_1 and onResume notifies tag_2.
        int index = fragmentManager.getBackStackEntryCount() - (popPending ? 2 : 1);
        String tag = "tag_" + index;

        Log.i("intosuriname", "last fragment: (" + tag + "): " + fragmentManager.findFragmentByTag(tag));

        // Notify previous fragment on top of current fragment
        DefaultFragment fragment = (DefaultFragment)fragmentManager.findFragmentByTag(tag);
        if (fragment != null)
        {
            fragment.viewDidAppear();
        }
    }

    @Override
    protected void onResume()
    {
        // A sync is started on every resume, not only the first.
        super.onResume();

        Log.v("intosuriname", "onResume()");

        // Sync
        _service.startSync();

        // Tells the fragment on top that it is visible again after the activity resumes.
        _back(false);
    }

    /**
     * Swaps the fragment content for the please-wait text and hides the tab buttons, but only when
     * no sync is running and the tab bar exists.
     */
    public void showSync()
    {
        if(!_service.isSyncing() && this.getTabbar() != null)
        {
            findViewById(R.id.main_fragment_container).setVisibility(View.GONE);

            // bring text to front
            findViewById(R.id.loading_pleaseWait).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_pleaseWait).bringToFront();
            getTabbar().setButtonsVisible(false);
        }
    }

    public void syncFinished()
    {
        // Undoes what showSync hid, whether or not showSync ran.
        findViewById(R.id.main_fragment_container).setVisibility(View.VISIBLE);

        // Maak tabs visible
        if(_splashView != null) {
            // The splash's icons fly onto the tab bar, which it then shows
            _splashView.hide();
            // Cleared so later syncs take the tab-bar branch instead.
            _splashView = null;
        } else if(!getTabbar().getButtonsVisible()) {
            // Restores the buttons hidden by showSync or by the first-sync setup in onCreate.
            getTabbar().setButtonsVisible(true);
        }

        findViewById(R.id.loading_pleaseWait).setVisibility(View.GONE);

        Log.i("intosuriname", "++++++ Sync complete in MainActivity");

        FragmentManager fragmentManager = super.getSupportFragmentManager();

        // On sync repaint from SearchFragment, unless we're on search page
        // Happens on first launch or when user clicks on search tab, force new search page
        if(_firstSync || fragmentManager.getBackStackEntryCount() == 1)
        {
            // A single stack entry means the user is on a tab's root page, so it is rebuilt with
            // the fresh content.
            Log.v("intosuriname", "reload()");

            // Laadt eerste scherm
            loadView(SearchFragment.class, null, FRAGMENT_ANIMATION_NONE, true);
        }

        // From now on only syncs finishing at a root page reload the screen.
        _firstSync = false;

        // The reset above is only queued, so this notifies the fragment currently in the top tag
        // slot.
        _back(false);
    }

    public SearchView getSearchView()
    {
        return _searchFrameContainer;
    }

    public void showSearchView(EditText txtField)
    {
        _searchFrameContainer.show(txtField);
    }

    public SidePanel getSidePanel()
    {
        return _sidePanel;
    }

    public ISService getService()
    {
        return _service;
    }

    public HeaderLayout getHeaderLayout()
    {
        return _headerLayout;
    }

    public LinearLayout getMainLayout()
    {
        return _mainView;
    }

    public TabBar getTabbar()
    {
        return _tabbar;
    }

}
