/*
 * Tests browsing from the main list of the unchanged snapshot content: each test starts with the
 * app launched, opens rows by index, and checks headers, back labels, list contents, detail views
 * and the intents that get started. Row numbers follow the snapshot's order, so any change to the
 * snapshot content means changing the indexes here. Intents are read back from the shadow activity
 * rather than resolved, so links, calls and shares are checked by their action and data alone.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.telnetro.intosuriname.fragments.MapFragment;
import com.telnetro.intosuriname.fragments.PageFragment;
import com.telnetro.intosuriname.fragments.SearchDetailFragment;
import com.telnetro.intosuriname.fragments.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Browsing, venue details, pages and banners, driven from the main list.
 */
public class BrowseTest extends AppTestBase {

    @Before
    public void start() throws Exception {
        // Runs after AppTestBase.setTimeZone, so the app starts in Paramaribo time.
        serve(SNAPSHOT);
        launch();
    }

    private String dialog() {
        // null when the latest dialog is no longer showing; its title otherwise.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
    }

    @Test
    public void categoriesOpenTheirContentLevelByLevel() {
        row(1);
        // The back label shows the previous level's title, here the root list's.
        assertEquals("Lodging", activity.getHeaderLayout().getTitle());
        assertEquals("Search", text(R.id.search_backbutton));
        // The first row has an empty title, then comes Hotels.
        assertEquals("|Hotels|", titles(list()));
        // Opening a category also selects its key in the side panel.
        assertTrue(activity.getSidePanel().getSelectedItem().getKey().equals("lodging"));

        row(1);
        assertEquals("Hotels", activity.getHeaderLayout().getTitle());
        assertEquals("Lodging", text(R.id.search_backbutton));
        // One level can mix venues and subcategories: Hotel Waterkant opens a venue detail, while
        // Eco resorts is the level opened next.
        assertEquals("Hotel Waterkant|Eco resorts|", titles(list()));

        row(1);
        assertEquals("Eco resorts", activity.getHeaderLayout().getTitle());
        assertEquals("Hotels", text(R.id.search_backbutton));
        assertEquals("Riverside Lodge|", titles(list()));
        // The launch screen's entry plus the three levels opened: 1 + 3 = 4.
        assertEquals(4, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void unknownCategoryOrVenueShowsTheDialogAndGoesBack() {
        // The same Bundle is reused, so the second load also carries CATEGORY_ID 99.
        Bundle args = new Bundle();
        args.putInt("CATEGORY_ID", 99);
        activity.loadView(SearchFragment.class, args, 1);
        idle(java.time.Duration.ofSeconds(1));
        // Each fragment titles its alert differently; afterwards the failed screen is gone and one
        // entry remains.
        assertEquals("Foutmelding", dialog());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        args.putInt("VENUE_ID", 99);
        activity.loadView(SearchDetailFragment.class, args, 1);
        idle(java.time.Duration.ofSeconds(1));
        assertEquals("Zoeken", dialog());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void venueDetailShowsItsDataPhotosAndActions() {
        // Lodging, then Hotels, then its first row, Hotel Waterkant.
        row(1);
        row(1);
        row(0);
        assertEquals("Hotel Waterkant", activity.getHeaderLayout().getTitle());
        assertEquals("Hotel Waterkant", text(R.id.searchdetail_title));
        assertEquals("Waterkant 10, Paramaribo", text(R.id.searchdetail_location));
        assertEquals("stay@waterkant.example", text(R.id.searchdetail_email));
        assertEquals("+597 420000", text(R.id.searchdetail_phone));
        assertTrue(text(R.id.searchdetail_descriptions).startsWith("A colonial hotel"));

        // two photos, two dots; a tap enlarges the pager over the screen, the next shrinks it
        ViewPager pager = (ViewPager) view(R.id.searchdetail_photospager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) view(R.id.searchdetail_indicator)).getChildCount());
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        // The photo is the page's last child.
        View photo = page.getChildAt(page.getChildCount() - 1);
        // Waits until the photo's drawable is a decoded bitmap before tapping it.
        idleUntil(() -> ((ImageView) photo).getDrawable() instanceof BitmapDrawable);
        click(photo);
        // Enlarged, the pager moves under the activity's frame layout; shrunk, it goes back into
        // its own frame.
        assertSame(activity.getFrameLayout(), pager.getParent());
        click(photo);
        assertSame(view(R.id.searchdetail_photospagerframe), pager.getParent());

        click(view(R.id.searchdeatil_button_email));
        assertEquals("mailto:stay@waterkant.example", shadowOf(activity).getNextStartedActivity().getDataString());
        click(view(R.id.searchdeatil_button_phone));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is dialled exactly as shown, space included.
        assertEquals("tel:+597 420000", call.getDataString());
        click(view(R.id.search_detail_social_twitter));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("twitter://post?message=Hotel Waterkant"));

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "ShareActivity";
        // Registers one app answering ACTION_SEND with text/plain under that package; the share
        // button must start that package's activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        click(view(R.id.search_detail_social_facebook));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", share.getComponent().getPackageName());
        // Expected text: the venue link with its site prefix replaced by the server's base URL.
        assertEquals("https://www.travelguide.example/venue/1002".replace("https://www.travelguide.example", server.getBaseURL()),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // show on map: the map opens with this venue's callout
        click(view(R.id.searchdetail_button_full_location2));
        assertTrue(top() instanceof MapFragment);
        idle(java.time.Duration.ofSeconds(1));
        // The map is reached through the SupportMapFragment in mapContainer; a non-null info
        // window marker means a callout is open.
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapContainer)).getMap();
        assertNotNull(map.getInfoWindowMarker());
        assertEquals("Hotel Waterkant", text(R.id.map_callout_title));
    }

    @Test
    public void pageOpensInWebViewWithTitleAndContent() {
        // Row 8 of the root list opens a page rather than a category.
        row(8);
        assertTrue(top() instanceof PageFragment);
        assertEquals("About Suriname", activity.getHeaderLayout().getTitle());
        // The page is loaded as data with a base URL rather than by address, so its HTML is read
        // back from the shadow.
        String html = shadowOf((WebView) view(R.id.page_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>Suriname lies on the north coast of South America.</p>"));
    }

    @Test
    public void bannersShowOneBannerAndOpenTheirLink() {
        // Row 9 is built straight from the adapter to read the banner's title, description and
        // image.
        View banner = list().getAdapter().getView(9, null, list());
        assertEquals("Tourism board", ((android.widget.TextView) banner.findViewById(R.id.listviewsearch_info_title)).getText());
        assertEquals("Plan your trip", ((android.widget.TextView) banner.findViewById(R.id.listviewsearch_info_description)).getText());
        idleUntil(() -> ((ImageView) banner.findViewById(R.id.searchrow_information_image)).getDrawable() instanceof BitmapDrawable);

        // external: the browser, with http:// added to the link
        row(9);
        assertEquals("http://www.example.org/suriname", shadowOf(activity).getNextStartedActivity().getDataString());

        // internal to an event: its detail
        row(1);
        // The browser intent above leaves the root list on top; row 0 under Lodging is the row
        // whose title came out empty in the category test.
        row(0);
        assertEquals("Fort Zeelandia exhibition", text(R.id.searchdetail_title));
        // Two backs return to the root list: first from the detail, then from Lodging.
        back();
        back();

        // internal to another item: that item
        row(4);
        // Row 0 of row 4's level is a banner that leads to another item's detail.
        row(0);
        assertEquals("Warung Sari", text(R.id.searchdetail_title));
    }
}
