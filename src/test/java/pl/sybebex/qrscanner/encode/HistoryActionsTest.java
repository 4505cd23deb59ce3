/*
 * Robolectric tests for the actions offered when a history row is tapped. Each test first calls
 * history(), which builds the activity through HistoryTest.historyWith and sets whether the device
 * can make calls. menuOf taps a row and reads the action titles from the newest AlertDialog. run
 * then clicks one title and returns the intent it started, which lets tests check the extras each
 * scan type produces. The last test skips the UI and calls ResultDisplay.parse directly, checking
 * the title, details and displayable flag it derives.
 */
package pl.sybebex.qrscanner.encode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract.Intents.Insert;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.history.HistoryManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.sybebex.qrscanner.App;
import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.ResultDisplay;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryActionsTest {

    /**
     * A MECARD with a name, a phone number and an e-mail address, so its menu offers every
     * messaging action and its row title is "Ann Lee".
     */
    private static final String CARD = "MECARD:N:Ann Lee;TEL:600100200;EMAIL:ann@example.com;;";
    /**
     * Lines are separated by CRLF, and the event runs from 18:00 to 20:00 UTC, which
     * placeActionsRun checks as an end minus begin of 7200000 ms.
     */
    private static final String EVENT = "BEGIN:VEVENT\r\nSUMMARY:Party\r\nLOCATION:Hall\r\n"
            + "DTSTART:20261224T180000Z\r\nDTEND:20261224T200000Z\r\nEND:VEVENT";

    /**
     * Set only by history(), so every test must call it before menuOf or run.
     */
    private MainActivity activity;

    /** History holding the scans, the last one on the top row; the device can make calls or not. */
    private void history(boolean telephony, String... scans) {
        activity = HistoryTest.historyWith(scans);
        // The feature is set on the freshly launched activity; with it off, the tel: row in
        // eachTypeOffersItsActions loses its Call action.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, telephony);
    }

    /** Taps the row; returns the titles of the actions its menu offers. */
    private List<String> menuOf(int row) {
        // Clicks position row with id row and no view; after App.idle the latest AlertDialog is
        // taken as this row's menu.
        App.contentList(activity).performItemClick(null, row, row);
        App.idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            // Each menu item view is built by the dialog's own adapter and read as a TextView, so
            // the returned list keeps the menu order that the tests compare as a whole string.
            titles.add(((TextView) items.getView(i, null, menu.getListView())).getText().toString());
        }
        return titles;
    }

    /** Taps the row, then the action; returns the intent it started, taken out of a chooser. */
    private Intent run(int row, String action) {
        // menuOf opens the menu again, so each run call starts from a fresh dialog; the position
        // of the title is the item clicked.
        int index = menuOf(row).indexOf(action);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        App.idle();
        // Takes the started intent off Robolectric's queue, so a later call sees only newer ones;
        // it gives null when the action started nothing, as Search does.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // When the action wraps its intent in a chooser (Share does), the inner intent is
        // returned, so callers can read its extras directly.
        return started != null && Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void eachTypeOffersItsActions() {
        // Each case is a scan text and the menu it must offer, written as the list's toString
        // without brackets.
        String[][] cases = {
                {"hello", "Share, Delete, Search"},
                {"http://example.com", "Share, Delete, Open link"},
                {"mailto:ann@example.com", "Share, Delete, Send e-mail, Add contact"},
                {"tel:600100200", "Share, Delete, Call, Add contact"},
                {"smsto:600100200:hi", "Share, Delete, Send SMS, Call, Add contact"},
                {"geo:52.2,21.0", "Share, Delete, Show on map"},
                {"WIFI:T:WPA;S:home;P:pw;;", "Share, Delete, Connect"},
                {EVENT, "Share, Delete, Add event"},
                {CARD, "Share, Delete, Send e-mail, Send SMS, Call, Add contact"},
                {"BARCODE_PRODUCT_TYPE5901234123457", "Share, Delete, Search"}};
        // The scans are added in reverse because the last one added becomes row 0; with 10 cases,
        // case 0 ("hello") goes to scans[9], is added last and lands on row 0, so case i is row i.
        String[] scans = new String[cases.length];
        for (int i = 0; i < cases.length; i++) {
            scans[cases.length - 1 - i] = cases[i][0];
        }
        history(true, scans);
        for (int i = 0; i < cases.length; i++) {
            // The scan text is the failure message, so a failing assertion names the type that
            // broke.
            assertEquals(cases[i][0], "[" + cases[i][1] + "]", menuOf(i).toString());
        }
        // A new activity without telephony: for the same tel: scan, Call is no longer offered.
        history(false, "tel:600100200");
        assertEquals("[Share, Delete, Add contact]", menuOf(0).toString());
    }

    @Test
    public void messagingActionsRun() {
        // Rows run against the argument order: row 0 is CARD, row 1 the smsto scan and row 2 the
        // MATMSG.
        history(true, "MATMSG:TO:ann@example.com;SUB:Hi;BODY:Yo;;", "smsto:600100200:hi", CARD);
        // Share passes the raw scanned text, not a parsed form.
        assertEquals(CARD, run(0, "Share").getStringExtra(Intent.EXTRA_TEXT));
        Intent contact = run(0, "Add contact");
        assertEquals(Insert.ACTION, contact.getAction());
        assertEquals("Ann Lee", contact.getStringExtra(Insert.NAME));
        assertEquals("600100200", contact.getStringExtra(Insert.PHONE));
        // Call on an smsto scan dials its number and drops the message.
        assertEquals("tel:600100200", run(1, "Call").getDataString());
        Intent sms = run(1, "Send SMS");
        // The number and text go in the "address" and "sms_body" extras.
        assertEquals("600100200", sms.getStringExtra("address"));
        assertEquals("hi", sms.getStringExtra("sms_body"));
        Intent email = run(2, "Send e-mail");
        // The MATMSG TO field becomes a one-element EXTRA_EMAIL array, and BODY becomes
        // EXTRA_TEXT; the SUB value is not checked here.
        assertArrayEquals(new String[]{"ann@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Yo", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactCardActionsUseTheirOwnFields() {
        // The ADR value has empty first, second and fifth components between its semicolons.
        history(true, "BEGIN:VCARD\nN:Anna Nowak\nORG:Acme\nTITLE:Chief\nNOTE:Met in May\n"
                + "ADR:;;Prosta 5;Warszawa;;00-838;PL\nURL:https://example.org/anna\nEND:VCARD");
        Intent contact = run(0, "Add contact");
        // The non-empty ADR components are joined with newlines and the empty ones are dropped:
        // ";;Prosta 5;Warszawa;;00-838;PL" gives four lines.
        assertEquals("Prosta 5\nWarszawa\n00-838\nPL", contact.getStringExtra(Insert.POSTAL));
        assertEquals("Acme", contact.getStringExtra(Insert.COMPANY));
        assertEquals("Chief", contact.getStringExtra(Insert.JOB_TITLE));
        // The vCard URL adds an Open link action to a contact row.
        assertEquals("https://example.org/anna", run(0, "Open link").getDataString());
    }

    @Test
    public void eventWithoutEndIsListedWithItsStart() {
        // A VEVENT with a DTSTART and no DTEND or LOCATION.
        history(true, "BEGIN:VEVENT\nSUMMARY:Review\nDTSTART:20270110T090000Z\nEND:VEVENT");
        ListView list = App.contentList(activity);
        assertEquals(1, list.getCount());
        // The detail is an empty line, then Date.toString of the start in the JVM's default zone;
        // with EVENT the first detail line holds the location.
        assertEquals("\n" + Date.from(Instant.parse("2027-01-10T09:00:00Z")), ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.history_detail)).getText().toString());
        Intent event = run(0, "Add event");
        // Without DTEND the end time equals the begin time, so the event has no length.
        assertEquals(event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0),
                event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void placeActionsRun() {
        // Row 0 is the Wi-Fi scan, 1 the event, 2 geo and 3 the link.
        history(true, "http://example.com/x", "geo:52.2,21.0", EVENT, "WIFI:T:WPA;S:home;P:pw;;");
        // Connect starts no activity; its effect is checked on the shadow WifiManager.
        run(0, "Connect");
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = wifi.getConfiguredNetworks().get(0);
        // SSID and key are stored in double quotes, the form WifiConfiguration uses for text
        // values.
        assertEquals("\"home\"", network.SSID);
        assertEquals("\"pw\"", network.preSharedKey);
        // The network that was added is also the one enabled.
        assertEquals(network.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        Intent event = run(1, "Add event");
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Party", event.getStringExtra(CalendarContract.Events.TITLE));
        // 18:00 to 20:00 is two hours, or 7200000 ms.
        assertEquals(7200000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
                - event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The map URI repeats the coordinates as its q query.
        assertEquals("geo:52.2,21.0?q=52.2,21.0", run(2, "Show on map").getDataString());
        assertEquals("http://example.com/x", run(3, "Open link").getDataString());
    }

    @Test
    public void searchAndDeleteRun() {
        // Row 0 is the product code and row 1 is "first".
        history(true, "first", "BARCODE_PRODUCT_TYPE5901234123457");
        // Search starts no activity; it opens a dialog of search sites instead.
        assertEquals(null, run(0, "Search"));
        AlertDialog sites = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(sites).getView();
        // The default locale lists three sites; item 1 searches Amazon for the code, without its
        // BARCODE_PRODUCT_TYPE marker.
        assertEquals(3, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("http://www.amazon.com/s/ref=nb_sb_noss/189-0969537-6649357?url=search-alias%3Daps"
                + "&field-keywords=5901234123457", shadowOf(activity).getNextStartedActivity().getDataString());

        // Deleting row 0 removes the product scan from the store, which leaves "first" on top.
        run(0, "Delete");
        assertEquals(1, new HistoryManager(activity).countHistoryItems());
        assertEquals("first", new HistoryManager(activity).buildHistoryItems().get(0).getResult().getText());
        // The remaining row's menu is rebuilt from its own text.
        assertEquals("[Share, Delete, Search]", menuOf(0).toString());
    }

    @Test
    @Config(qualifiers = "pl")
    public void polishDeviceOffersPolishSearchSites() {
        history(true, "BARCODE_PRODUCT_TYPE5901234123457");
        run(0, "Search");
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(7, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("http://m.ceneo.pl/szukaj,d5.htm?search_string=5901234123457",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void parseGivesTitleAndDetailsPerType() {
        // The columns are the scan, the expected title, the expected details, and whether the
        // result is displayable.
        String[][] cases = {
                {"MATMSG:TO:ann@example.com;SUB:Hi;BODY:Yo;;", "ann@example.com", "Hi\nYo", "true"},
                {"mailto:ann@example.com", "", "", "false"},
                {"smsto:600100200:hi", "600100200", "hi", "true"},
                {"smsto:600100200", "600100200", "", "false"},
                {"WIFI:T:WPA;S:home;P:pw;;", "home", "pw", "true"},
                {"WIFI:T:nopass;S:open;;", "open", "", "false"},
                {CARD, "Ann Lee", "600100200\nann@example.com", "true"},
                {"BEGIN:VCARD\nTEL:600100200\nURL:acme.example\nNOTE:Boss\nEND:VCARD", "600100200", "acme.example\nBoss", "true"},
                {"hello", "", "", "false"}};
        // One ResultDisplay is reused for every case, so each parse must replace the previous
        // title, details and flag; for example, mailto following MATMSG must come out empty and
        // not displayable.
        ResultDisplay display = new ResultDisplay();
        for (String[] c : cases) {
            display.parse(c[0]);
            assertEquals(c[0], c[1], display.getTitle());
            assertEquals(c[0], c[2], display.getDetails());
            assertEquals(c[0], Boolean.parseBoolean(c[3]), display.displayable);
        }
        ResultDisplay event = new ResultDisplay();
        event.parse(EVENT);
        assertEquals("Party", event.getTitle());
        // EVENT gives three detail lines, the first being its LOCATION.
        assertEquals(3, event.getDetails().split("\n").length);
        assertEquals("Hall", event.getDetails().split("\n")[0]);
    }
}
