/*
 * Drives the agenda tab end to end against served event content: each test serves a content
 * folder, launches the app, opens the agenda from the tab bar, then taps month-grid cells and
 * reads what the event list shows. A tap is turned into one string, either the no-events text or
 * every row title followed by '|', so a single assertEquals checks a whole day. Event dates are
 * computed from today in Paramaribo time, so the expected days move with the clock while the
 * assertions stay fixed. gridShowsWholeWeeksAroundTheMonth builds a CalendarView on its own,
 * without the activity.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.intosuriname.fragments.AgendaDetailFragment;
import com.telnetro.intosuriname.fragments.AgendaFragment;
import com.telnetro.intosuriname.fragments.MapFragment;
import com.telnetro.intosuriname.models.CalendarCellModel;
import com.telnetro.intosuriname.widgets.agenda.AgendaListViewRow;
import com.telnetro.intosuriname.widgets.agenda.CalendarDayViewCell;
import com.telnetro.intosuriname.widgets.agenda.CalendarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The agenda and event details, with the month grid's rules.
 */
public class AgendaTest extends AppTestBase {

    /**
     * The month grid of the fragment on top; valid only while the agenda is on top.
     */
    private CalendarView grid() {
        return (CalendarView) view(R.id.agenda_calendar);
    }

    /**
     * The cell of a day of the shown month.
     */
    private CalendarDayViewCell cell(int day) {
        CalendarView grid = grid();
        // Walks only the grid's current children, so the day's cell must be laid out; otherwise an
        // AssertionError names the missing day.
        for (int i = 0; i < grid.getChildCount(); i++) {
            CalendarCellModel model = ((CalendarDayViewCell) grid.getChildAt(i)).getCalendarModel();
            // Only TYPE_DAY cells match, so a TYPE_PREVIOUS_MONTH cell with the same number, such
            // as a 30 shown before the 1st, is skipped.
            if (model.type == CalendarCellModel.TYPE_DAY && model.value.equals("" + day)) {
                return (CalendarDayViewCell) grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    private String tapDay(int day) {
        return tapCell(cell(day));
    }

    private String tapCell(CalendarDayViewCell cell) {
        // performItemClick expects an adapter position, but cells are indexed among the children,
        // which start at getFirstVisiblePosition; adding the two converts one to the other.
        grid().performItemClick(cell, grid().indexOfChild(cell) + grid().getFirstVisiblePosition(), 0);
        // Half a second of looper time for the list to refill before it is read.
        idle(java.time.Duration.ofMillis(500));
        // A day without events shows the no-events view, and its text is returned in place of
        // titles.
        if (view(R.id.agenda_noevents).getVisibility() == View.VISIBLE) {
            return ((TextView) view(R.id.agenda_noevents)).getText().toString();
        }
        StringBuilder titles = new StringBuilder();
        ListView list = (ListView) view(R.id.agenda_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter, so rows outside the visible area are read
            // too; three events give "A|B|C|".
            titles.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.listviewagenda_title)).getText()).append('|');
        }
        return titles.toString();
    }

    private static String month(int months) {
        // Uses the default time zone, which AppTestBase.setTimeZone sets to Paramaribo before each
        // test.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        // Dutch month names are lower case, so the next line turns "maart 2026" into "Maart 2026"
        // to match the header.
        String name = new SimpleDateFormat("MMMM yyyy", new Locale("nl")).format(calendar.getTime());
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    @Test
    public void monthGridSelectsTodayAndListsTheEventsOfATappedDay() throws Exception {
        // Today holds Market today and Talk, Long exhibition spans today, Old fair ended three
        // days ago, and Night concert falls on the 10th of next month.
        serve(eventsAroundToday());
        launch();
        // Tab button 1 opens the agenda.
        tap(activity.getTabbar().getButtons().get(1));
        assertTrue(top() instanceof AgendaFragment);
        assertEquals(month(0), text(R.id.agenda_monthname));
        // Item 1 is the first weekday heading, so weeks start on Monday, with headings written in
        // Dutch.
        assertEquals("ma", ((CalendarCellModel) grid().getAdapter().getItem(1)).value);

        // today is selected, with one square per event
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        AgendaFragment agenda = (AgendaFragment) top();
        assertEquals(cell(today), agenda.selectedCell);
        // The 3 counts Market today, Talk and the running Long exhibition; Old fair, three days
        // back, is not included.
        assertEquals(3, agenda.getTotalEventsForDay(cell(today).getCalendarModel()));
        // The expected order matches both begin time (five days ago, 10:00, 14:00) and
        // alphabetical order, so this check cannot tell the two sortings apart.
        assertEquals("Long exhibition|Market today|Talk|", tapDay(today));

        // next month; an event across midnight belongs to both its days
        click(view(R.id.agenda_forwardbutton));
        assertEquals(month(1), text(R.id.agenda_monthname));
        // Night concert runs from 20:00 on the 10th to 02:00 on the 11th, so both days list it and
        // the 12th does not.
        assertEquals("Night concert|", tapDay(10));
        assertEquals("Night concert|", tapDay(11));
        assertEquals("No events on this day", tapDay(12));
        // a cell bound again keeps one set of borders and squares
        int children = cell(11).getChildCount();
        tapDay(11);
        assertEquals(children, cell(11).getChildCount());
        // Two steps back from next month must land on last month, passing through the current one.
        click(view(R.id.agenda_backbutton));
        click(view(R.id.agenda_backbutton));
        assertEquals(month(-1), text(R.id.agenda_monthname));

        // an event opens its detail
        click(view(R.id.agenda_forwardbutton));
        // Forward once returns to the current month; today's list is rebuilt before row 1 is read.
        tapDay(today);
        ListView list = (ListView) view(R.id.agenda_listview);
        // Row 1 is Market today, second in the list checked above.
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 0);
        idle(java.time.Duration.ofSeconds(1));
        assertTrue(top() instanceof AgendaDetailFragment);
        assertEquals("Market today", text(R.id.searchdetail_title));
        assertEquals("Events", text(R.id.search_backbutton));
    }

    @Test
    public void daysOfTheMonthsAroundAndWholeDaysListTheirEvents() throws Exception {
        // the grid starts on the Monday on or before the 1st
        Calendar first = Calendar.getInstance(PARAMARIBO);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Number of days back to the Monday on or before the 1st. With SUNDAY = 1 and MONDAY = 2,
        // a Monday gives (2 + 5) % 7 = 0, a Sunday (1 + 5) % 7 = 6, and a Saturday (7 + 5) % 7 =
        // 5.
        int back = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Early market falls on that Monday, which is the first day cell. Whole day fair runs from
        // midnight on the 15th of next month to midnight on the 16th.
        serve(content("api.php_events", "{results:["
                + event(6, "Early market", "Waterkant", date(0, 1, -back, 10), date(0, 1, -back, 12), "5.86") + ","
                + event(7, "Whole day fair", "Palmentuin", date(1, 15, 0, 0), date(1, 15, 1, 0), "5.87") + "]}"));
        launch();
        tap(activity.getTabbar().getButtons().get(1));

        // its first cell, a day of the month before unless the 1st is a Monday
        assertEquals("Early market|", tapCell((CalendarDayViewCell) grid().getChildAt(9 - grid().getFirstVisiblePosition())));

        // from midnight to midnight: its own day only
        click(view(R.id.agenda_forwardbutton));
        assertEquals("Whole day fair|", tapDay(15));
        assertEquals("No events on this day", tapDay(16));
    }

    @Test
    public void todayIsSurinamesDayWhereverTheDeviceIs() throws Exception {
        // Read while the default zone is still Paramaribo. The next line moves the device to
        // UTC+14 or UTC-12 (Etc/GMT signs are reversed). With Paramaribo at UTC-3, 07:00 there is
        // already the next day at UTC+14, and any earlier hour is still the day before at UTC-12.
        Calendar suriname = Calendar.getInstance(PARAMARIBO);
        // a device zone whose date differs from Suriname's now
        TimeZone.setDefault(TimeZone.getTimeZone(suriname.get(Calendar.HOUR_OF_DAY) >= 7 ? "Etc/GMT-14" : "Etc/GMT+12"));
        serve(SNAPSHOT);
        launch();
        tap(activity.getTabbar().getButtons().get(1));
        // Only the day of month is compared; both device zones are chosen so that it differs from
        // Suriname's.
        assertEquals(suriname.get(Calendar.DAY_OF_MONTH), ((AgendaFragment) top()).getSelectedDay().get(Calendar.DAY_OF_MONTH));
    }

    private void openEvent(int id) {
        // The same keys AgendaDetailFragment receives elsewhere; PARENT_CATEGORY_NAME carries the
        // "Events" that the back button showed in the first test.
        Bundle args = new Bundle();
        args.putBoolean("HIDE_SEARCH_BAR", true);
        args.putString("PARENT_CATEGORY_NAME", "Events");
        args.putInt("EVENT_ID", id);
        activity.loadView(AgendaDetailFragment.class, args, 1);
        idle(java.time.Duration.ofSeconds(1));
    }

    private int visibility(int id) {
        return view(id).getVisibility();
    }

    @Test
    public void eventDetailShowsDatesPlaceAndMapOnlyWhileItCanBeVisited() throws Exception {
        serve(eventsAroundToday());
        launch();

        // Event 4 runs from five days ago to five days ahead, so it spans several dates and can
        // still be visited.
        openEvent(4);
        assertEquals("Long exhibition", activity.getHeaderLayout().getTitle());
        // The venue layout's views are reused: searchdetail_location holds the start,
        // searchdetail_email the end and searchdetail_phone the place.
        assertTrue(text(R.id.searchdetail_location).startsWith("From: "));
        assertTrue(text(R.id.searchdetail_email).startsWith("Until: "));
        assertEquals("Museum", text(R.id.searchdetail_phone));
        assertEquals("About Long exhibition", text(R.id.searchdetail_descriptions));
        assertEquals(View.VISIBLE, visibility(R.id.searchdetail_location2_container));
        click(view(R.id.search_detail_social_twitter));
        // The shared message begins with the event name followed by " - ".
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("twitter://post?message=Long exhibition - "));

        // its location icon and "show on map" both open the map on the event
        click(view(R.id.searchdeatil_button_phone));
        assertTrue(top() instanceof MapFragment);
        assertEquals("Long exhibition", text(R.id.map_callout_title));
        back();
        click(view(R.id.searchdetail_button_full_location2));
        assertEquals("Long exhibition", text(R.id.map_callout_title));
        // The first back leaves the map and the second leaves the detail, so the next openEvent
        // starts from the same stack.
        back();
        back();

        openEvent(1);
        // Event 1 begins and ends on the same day, so the end view shows a time range instead of
        // an "Until: " date.
        assertEquals("10:00 - 12:00", text(R.id.searchdetail_email));
        back();

        // ended, or without a place on the map: no way to the map
        for (int id : new int[] {3, 5}) {
            // Event 3 ended three days ago; event 5 has an empty latitude.
            openEvent(id);
            assertEquals(View.GONE, visibility(R.id.searchdetail_location2_container));
            // INVISIBLE, not GONE, so the button keeps its space in the layout.
            assertEquals(View.INVISIBLE, visibility(R.id.searchdeatil_button_phone));
            back();
        }

        // No event has id 99: the fragment shows an alert titled Agenda and goes away, leaving the
        // back stack with its single entry.
        openEvent(99);
        assertEquals("Agenda", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void gridShowsWholeWeeksAroundTheMonth() {
        // Built on the application context with no activity, so changeCalendar alone must produce
        // the month's cells.
        CalendarView grid = new CalendarView(RuntimeEnvironment.getApplication());
        Calendar march = Calendar.getInstance(new Locale("nl"));
        march.set(2026, Calendar.MARCH, 15);
        grid.changeCalendar(march);
        // March 2026 starts on a Sunday: six weeks, from Monday 23 February to Sunday 5 April
        assertEquals(6, grid.getNumberOfWeeks());
        // 1 + 7 + 6 * 8 = 56 items for six weeks; the first day cell is item 9, the Monday of the
        // first week.
        assertEquals(1 + 7 + 6 * 8, grid.getAdapter().getCount());
        // back is 6 for a Sunday, so the grid begins six days before 1 March; 23 February to 5
        // April is 42 days.
        assertEquals("23", ((CalendarCellModel) grid.getAdapter().getItem(9)).value);
        assertEquals(CalendarCellModel.TYPE_PREVIOUS_MONTH, ((CalendarCellModel) grid.getAdapter().getItem(9)).type);
        assertEquals(Calendar.FEBRUARY, grid.getBeginCalendar().get(Calendar.MONTH));
        assertEquals(23, grid.getBeginCalendar().get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.APRIL, grid.getEndCalendar().get(Calendar.MONTH));
        assertEquals(5, grid.getEndCalendar().get(Calendar.DAY_OF_MONTH));

        // June 2026 starts on a Monday: no days of May
        Calendar june = Calendar.getInstance(new Locale("nl"));
        // Day 30 shows that only the month matters, not the day within it.
        june.set(2026, Calendar.JUNE, 30);
        grid.changeCalendar(june);
        assertEquals("1", ((CalendarCellModel) grid.getAdapter().getItem(9)).value);
        assertEquals(Calendar.JUNE, grid.getBeginCalendar().get(Calendar.MONTH));
        assertEquals(1, grid.getBeginCalendar().get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.JULY, grid.getEndCalendar().get(Calendar.MONTH));
        // Thirty days from Monday 1 June fill four weeks and two days, so the fifth week closes on
        // Sunday 5 July, 35 days in all.
        assertEquals(5, grid.getEndCalendar().get(Calendar.DAY_OF_MONTH));

        // March 2025 starts on a Saturday: six weeks too where the first week needs four days
        Calendar saturday = Calendar.getInstance(new Locale("nl", "NL"));
        // back is 5 for a Saturday: 42 days from Monday 24 February end on Sunday 6 April.
        saturday.set(2025, Calendar.MARCH, 15);
        grid.changeCalendar(saturday);
        assertEquals(6, grid.getNumberOfWeeks());
        assertEquals(Calendar.APRIL, grid.getEndCalendar().get(Calendar.MONTH));
        assertEquals(6, grid.getEndCalendar().get(Calendar.DAY_OF_MONTH));
    }
}
