/*
 * Parses events and venues from JSON written with unquoted keys and single-quoted values, which
 * org.json accepts, and checks their fields, coordinates and failures. One event also makes a
 * round trip through the database via getContentValues, insert and eventFromCursor, keeping its
 * title, place, dates and coordinates. Coordinates written with a decimal comma, such as '5,8270',
 * come out as 5.827.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.Cursor;

import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.models.ISEvent;
import com.telnetro.intosuriname.models.ISSearchVenue;
import com.telnetro.io.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The JSON parsing of events and venues that the sync stores.
 */
public class ModelTest extends AppTestBase {

    /**
     * Each replace in the test matches a substring that occurs once in this template, so it breaks
     * exactly one field.
     */
    private static final String EVENT = "{eventID:7, eventNaam:'Jazz', eventImage:'', eventUrl:'u', fotos:[], eventBeschrijvingNL:'d',"
            + " eventPlaats:'Plein', eventBeginDatum:'2026-10-09 19:00:00', eventEindDatum:'2026-10-10 01:00:00',"
            + " eventLatitude:'5,8270', eventLongitude:'-55,1530'}";

    @Test
    public void eventsParseCommaCoordinatesAndSurviveTheDatabase() throws Exception {
        Localization.setLocale("nl", null);
        ISEvent event = ISEvent.createFromJSONObject(new JSONObject(EVENT));
        assertEquals(5.827, event.getLatLong().latitude, 1e-9);

        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDataBase();
        db.insert("events", event.getContentValues());
        Cursor cursor = db.getResults("SELECT * FROM events");
        ISEvent stored = ISEvent.eventFromCursor(cursor);
        // The cursor is closed only after the event has been built from it.
        cursor.close();
        assertEquals("Jazz", stored.getTitle());
        assertEquals("Plein", stored.getLocation());
        assertEquals(event.getBeginDate(), stored.getBeginDate());
        assertEquals(event.getEndDate(), stored.getEndDate());
        assertEquals(-55.153, stored.getLatLong().longitude, 1e-9);

        // a zero on either axis is no position; a missing name is no event
        assertNull(ISEvent.createFromJSONObject(new JSONObject(EVENT.replace("5,8270", "0"))).getLatLong());
        try {
            // Renaming eventNaam removes the required name, and the parse throws JSONException
            // instead of returning an event.
            ISEvent.createFromJSONObject(new JSONObject(EVENT.replace("eventNaam", "name")));
            fail();
        } catch (org.json.JSONException e) {
        }
        // nor is one whose date can't be read
        try {
            // An unreadable date throws IllegalArgumentException, not JSONException, so catching
            // only JSONException would let this failure through.
            ISEvent.createFromJSONObject(new JSONObject(EVENT.replace("2026-10-09 19:00:00", "9 oktober")));
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void venueParsingStopsAtTheFirstMissingKey() throws Exception {
        JSONObject json = new JSONObject("{venueID:3, venueNaam:'Warung', venuePlaats:'Paramaribo', venueEmail:'e', venueTelefoon:'t',"
                + " venueUrl:'', venueOnderschrift:'s', venueBeschrijvingNL:'d', venueAdres:'Blauwgrond 12', venueImage:'',"
                + " venueLatitude:'unknown', venueLongitude:'-55.1', venueFeaturedType:1}");
        ISSearchVenue venue = ISSearchVenue.createFromJSONObject(4, json);
        // A latitude of 'unknown' gives a null position without failing the parse. The location
        // joins address and place with ", ".
        assertNull(venue.getLatLong());
        assertEquals(1, venue.getType());
        assertEquals("Blauwgrond 12, Paramaribo", venue.getLocation());

        // Without venueEmail, parsing still returns a venue instead of throwing. The title, read
        // before the missing key, is kept, while the phone stays null and the type stays 0.
        json.remove("venueEmail");
        venue = ISSearchVenue.createFromJSONObject(4, json);
        assertEquals("Warung", venue.getTitle());
        assertNull(venue.getPhone());
        assertEquals(0, venue.getType());
    }
}
