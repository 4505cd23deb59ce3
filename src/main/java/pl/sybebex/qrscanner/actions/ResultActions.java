/*
 * Turns the text of a scanned code into Android actions. getResultType hands the text to ZXing's
 * ResultParser, and each action method branches on the returned type name, reads fields through
 * the ResultDisplay held in parser and launches an intent from the owning activity. Product codes
 * take a second path: setProductType stores the search term, showSearchDialog builds a list of
 * search engines, and a tap routes back to searchWith, which opens a search URL. The row order
 * built in createSearchListView and the case numbers in searchWith must stay in step, and both
 * pick the Polish or default set by the same locale test.
 */
package pl.sybebex.qrscanner.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pl.sybebex.qrscanner.R;

public class ResultActions {

    /**
     * Launches every intent and supplies string resources and system services.
     */
    public final Activity activity;
    /**
     * The raw scanned text, parsed again on each getResultType call and passed to every parser
     * getter.
     */
    private String content;
    ResultDisplay parser;
    /**
     * Search term shown in the dialog title and handed to searchWith on a tap; empty until
     * setProductType is called.
     */
    public String productType = "";
    SearchListAdapter adapter;
    /**
     * Raw list of HashMap rows for the search adapter, rebuilt by createSearchListView;
     * addSearchItem needs it non-null.
     */
    ArrayList searchItems;

    /**
     * Creates one ResultDisplay per instance; content never changes afterwards, so every action
     * reads the same text.
     */
    public ResultActions(Activity activity, String content) {
        this.activity = activity;
        this.content = content;
        this.parser = new ResultDisplay();
    }

    /**
     * Wraps content in a ZXing Result with no raw bytes, result points or format, so parsing
     * depends only on the text. It returns the ParsedResultType name, such as URI, SMS, TEL or
     * ADDRESSBOOK, and each call parses the text again.
     */
    public String getResultType() {
        return ResultParser.parseResult(new Result(content, null, null, null)).getType().toString();
    }

    public void sendEmail() {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // The message/rfc822 type targets apps that handle mail. Only EMAIL_ADDRESS and
        // ADDRESSBOOK results prefill fields; other types open an empty draft.
        emailIntent.setType("message/rfc822");
        if (getResultType().equals("EMAIL_ADDRESS")) {
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{parser.getEmailAddress(content)});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    parser.getEmailSubject(content));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    parser.getEmailBody(content));
        }
        // For a contact, only the first address becomes the recipient, with no subject or body.
        if (getResultType().equals("ADDRESSBOOK")) {
            if (parser.getEmails(content) != null
                    && parser.getEmails(content).length >= 1) {
                emailIntent
                        .putExtra(android.content.Intent.EXTRA_EMAIL,
                                new String[]{parser.getEmails(content)[0]});
            }
        }

        // If starting the chooser throws ActivityNotFoundException, a short toast is shown instead
        // of a crash.
        try {
            activity.startActivity(Intent.createChooser(emailIntent, activity
                    .getString(R.string.send_mail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity.getBaseContext(),
                    activity.getString(R.string.send_mail_no_clients), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    public void sendSms() {
        // VIEW with the mms-sms directory type opens a messaging screen; the address and sms_body
        // extras carry the recipient and the text.
        Intent smsIntent = new Intent("android.intent.action.VIEW");
        smsIntent.setType("vnd.android-dir/mms-sms");
        // For SMS results the first number is read without a length check, so at least one number
        // is expected.
        if (getResultType().equals("SMS")) {
            smsIntent.putExtra("address",
                    parser.getSmsNumbers(content)[0]);
            smsIntent.putExtra("sms_body", parser.getSmsBody(content));
        }
        // Contacts supply their first phone number when they have one.
        if (getResultType().equals("ADDRESSBOOK")) {
            if (parser.getPhoneNumbers(content) != null
                    && parser.getPhoneNumbers(content).length >= 1) {
                smsIntent.putExtra("address",
                        parser.getPhoneNumbers(content)[0]);
            }
        }

        activity.startActivity(smsIntent);
    }

    public void dialNumber() {
        String dialTarget = null;

        // ACTION_DIAL only fills in the dialer, and the user still has to press call. Types other
        // than SMS, TEL and ADDRESSBOOK, or a contact without numbers, leave the intent without
        // data, which opens an empty dialer.
        Intent dialIntent = new Intent("android.intent.action.DIAL");
        if (getResultType().equals("SMS")) {
            dialTarget = parser.getSmsNumbers(content)[0];
            dialIntent.setData(Uri.parse("tel:" + dialTarget));

        }
        if (getResultType().equals("TEL")) {

            dialTarget = parser.getTelephoneNumber(content);
            dialIntent.setData(Uri.parse("tel:" + dialTarget));

        }
        if (getResultType().equals("ADDRESSBOOK")) {
            if (parser.hasPhoneNumbers(content)
                    && parser.getPhoneNumbers(content).length >= 1) {
                if (parser.getPhoneNumbers(content) != null) {
                    dialTarget = parser.getPhoneNumbers(content)[0];

                    dialIntent.setData(Uri.parse("tel:" + dialTarget));
                }
            }
        }
        activity.startActivity(dialIntent);
    }

    public void addContact() {

        // Opens the system insert-contact screen prefilled from the result; each list field
        // contributes only its first entry.
        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        if (getResultType().equals("ADDRESSBOOK")) {
            if (parser.getNames(content) != null
                    && parser.getNames(content).length >= 1) {

                contactIntent.putExtra(ContactsContract.Intents.Insert.NAME,
                        parser.getNames(content)[0]);
            }
            if (parser.getPhoneNumbers(content) != null
                    && parser.getPhoneNumbers(content).length >= 1) {
                contactIntent
                        .putExtra(ContactsContract.Intents.Insert.PHONE,
                                parser.getPhoneNumbers(content)[0]);
            }
            if (parser.getEmails(content) != null
                    && parser.getEmails(content).length >= 1) {

                contactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL,
                        parser.getEmails(content)[0]);
            }
            if (parser.getAddresses(content) != null
                    && parser.getAddresses(content).length >= 1) {

                contactIntent.putExtra(
                        ContactsContract.Intents.Insert.POSTAL, parser.getAddresses(content)[0]);
            }
            // Company and job title are set even when their getters return null.
            contactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY,
                    parser.getOrganization(content));
            contactIntent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE,
                    parser.getPersonTitle(content));

        }
        // SMS, TEL and EMAIL_ADDRESS results fill just one field each; any other type opens an
        // empty form.
        if (getResultType().equals("SMS")) {
            contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE,
                    parser.getSmsNumbers(content)[0]);
        }
        if (getResultType().equals("TEL")) {
            contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE,
                    parser.getTelephoneNumber(content));
        }
        if (getResultType().equals("EMAIL_ADDRESS")) {
            contactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL,
                    parser.getEmailAddress(content));
        }

        activity.startActivity(contactIntent);
    }

    public void openLink() {

        // A result has only one type, so at most one branch starts an activity; other types do
        // nothing.
        try {
            if (getResultType().equals("URI")) {
                // For URI results, the value of getUriTitle is used as the address to open.
                Intent uriIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(parser.getUriTitle(content)));
                activity.startActivity(uriIntent);
            }
            if (getResultType().equals("ADDRESSBOOK")
                    && parser.getUrls(content) != null
                    && parser.hasUrls(content)) {

                // Only the contact's first URL is opened, after it passes through
                // QrGenerator.withHttpScheme.
                String contactUrl = QrGenerator.withHttpScheme(parser.getUrls(content)[0]);

                Intent adrIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(contactUrl));
                activity.startActivity(adrIntent);

            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity,
                    activity.getString(R.string.noFoundActivityExceptionToast),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a WifiConfiguration from the result and registers it, turns Wi-Fi on if needed, then
     * looks the network up again by SSID to connect to it.
     */
    public void connectWifi() {
        String ssid = parser.getSsid(content);
        String networkPass = parser.getWifiPassword(content);
        String networkType = parser.getNetworkEncryption(content);
        WifiConfiguration conf = new WifiConfiguration();
        Logger.info("kkams", ssid + "\n" + networkPass + "\n" + networkType);
        // WifiConfiguration expects the SSID and passwords wrapped in double quotes, e.g. MyNet
        // becomes "MyNet"; the loop below matches on the same quoted form.
        conf.SSID = "\"" + ssid + "\"";
        // The encryption names WEP, WPA and nopass choose the setup; any other value leaves only
        // the SSID set.
        if (networkType.equals("WEP")) {
            // WEP uses key slot 0 as the transmit key, with no key management and the WEP40 group
            // cipher.
            conf.wepKeys[0] = "\"" + networkPass + "\"";
            conf.wepTxKeyIndex = 0;
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        } else if (networkType.equals("WPA")) {
            conf.preSharedKey = "\"" + networkPass + "\"";
        } else if (networkType.equals("nopass")) {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        WifiManager wifiManager = (WifiManager) activity
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.addNetwork(conf);

        WifiManager wifi = (WifiManager) activity
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifi.isWifiEnabled()) {
            wifi.setWifiEnabled(true);
        }
        List<WifiConfiguration> list = wifi.getConfiguredNetworks();

        if (list != null) {
            for (WifiConfiguration i : list) {
                // The network is found by its quoted SSID. enableNetwork with true disables the
                // other networks, so disconnect followed by reconnect moves the phone onto this
                // one.
                if (i.SSID != null && i.SSID.equals("\"" + ssid + "\"")) {
                    wifi.disconnect();
                    wifi.enableNetwork(i.networkId, true);
                    wifi.reconnect();
                    break;
                }
            }
        }


    }

    /**
     * Opens the calendar's event editor prefilled from the result instead of inserting the event
     * directly. A start date is required, because getEventStart's value is dereferenced.
     */
    public void addCalendarEvent() {
        String eventSummary = parser.getEventSummary(content);
        String eventDescription = parser.getEventDescription(content);
        Date startDate = parser.getEventStart(content);
        Date endDate = parser.getEventEnd(content);
        String eventLocation = parser.getEventLocation(content);
        long dtstart = startDate.getTime();
        // an event without an end ends when it starts
        long dtend = endDate != null ? endDate.getTime() : dtstart;
        // an event lasting whole days is treated as an all-day event
        boolean isAllDayEvent = (dtend - dtstart) % (24 * 60 * 60 * 1000) == 0;

        // With no end date the difference is 0, which also divides evenly, so such events are
        // flagged all-day. A 25-hour event leaves a remainder of 3,600,000 ms and stays timed.
        Intent intent = new Intent(Intent.ACTION_EDIT)
                .setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dtstart)
                .putExtra(CalendarContract.Events.ALL_DAY, isAllDayEvent)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dtend)
                .putExtra(CalendarContract.Events.TITLE, eventSummary)
                .putExtra(CalendarContract.Events.DESCRIPTION, eventDescription)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation);
        activity.startActivity(intent);
    }

    /**
     * The coordinates are repeated as the q parameter so map apps place a marker there, e.g. 52.5
     * and 13.4 give geo:52.5,13.4?q=52.5,13.4.
     */
    public void showMap() {
        double lat = parser.getLatitude(content);
        double lng = parser.getLongitude(content);

        Uri mapurl = Uri.parse("geo:" + Double.toString(lat) + ","
                + Double.toString(lng) + "?q=" + Double.toString(lat) + ","
                + Double.toString(lng));

        Intent mapView = new Intent(Intent.ACTION_VIEW, mapurl);

        activity.startActivity(mapView);
    }

    /**
     * A null argument keeps the previous term; the BARCODE_PRODUCT_TYPE marker is then stripped,
     * e.g. BARCODE_PRODUCT_TYPE123 becomes 123.
     */
    public void setProductType(String productType) {
        if (productType != null)
            this.productType = productType;

        this.productType = this.productType.replace(
                "BARCODE_PRODUCT_TYPE", "");
    }

    /**
     * url2 is percent-encoded and goes straight after the query prefix.
     */
    public void openUrl(String url1, String url2) {
        Intent urlIntent = new Intent("android.intent.action.VIEW",
                Uri.parse(url1 + Uri.encode(url2)));
        activity.startActivity(urlIntent);
    }

    public ListView createSearchListView() {
        ListView listView = new ListView(activity);
        searchItems = new ArrayList();

        // The choice depends on the English name of the default locale's language, so only Polish
        // devices get the seven-engine list.
        if (Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)
                .equalsIgnoreCase("polish")) {
            String[] items = activity.getResources().getStringArray(
                    R.array.search_list_polish);
            // Ids start at 1, but searchWith gets the 0-based row position, so the row order here
            // must match its case numbers.
            addSearchItem(items[0], 1, R.drawable.google, 0);
            addSearchItem(items[1], 2, R.drawable.ceneo, 0);
            addSearchItem(items[2], 3, R.drawable.skapiec, 0);
            addSearchItem(items[3], 4, R.drawable.okazje, 0);
            addSearchItem(items[4], 5, R.drawable.nokaut, 0);
            addSearchItem(items[5], 6, R.drawable.amazon, 0);
            addSearchItem(items[6], 7, R.drawable.ebay, 0);

        } else {
            String[] items = activity.getResources().getStringArray(
                    R.array.search_list);
            addSearchItem(items[0], 1, R.drawable.google, 0);
            addSearchItem(items[1], 2, R.drawable.amazon, 0);
            addSearchItem(items[2], 3, R.drawable.ebay, 0);

        }

        // The adapter receives the searchItems list just filled; taps go to
        // SearchItemClickListener, which calls back into searchWith.
        adapter = new SearchListAdapter(activity, searchItems, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchItemClickListener(this));
        return listView;
    }

    /**
     * Values are stored as strings because SearchListAdapter parses ico_url and bg with
     * Integer.parseInt; a bg of 0 leaves the row background unchanged.
     */
    public void addSearchItem(String searchEngineName, int id, int ico, int bg) {
        HashMap temp = new HashMap();
        temp.put("id", Integer.toString(id));
        temp.put("option", searchEngineName);
        temp.put("ico_url", Integer.toString(ico));
        temp.put("bg", Integer.toString(bg));
        searchItems.add(temp);
    }

    /**
     * The list is rebuilt on each call. The title includes productType, so setProductType should
     * run first for the term to appear.
     */
    public void showSearchDialog() {
        ListView listView = createSearchListView();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.search) + " " + productType + " "
                + activity.getString(R.string.using));
        builder.setCancelable(true).setView(listView);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Repeats the locale test of createSearchListView so the tapped position picks the engine that
     * row showed. A null term, or a position with no case, does nothing.
     */
    public void searchWith(int searchEngine, String productType) {

        if (Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)
                .equalsIgnoreCase("polish")) {
            switch (searchEngine) {
                case 0:
                    if (productType != null) {
                        openUrl("https://google.com/search?q=", productType);
                    }
                    break;
                case 1:
                    if (productType != null) {
                        openUrl("http://m.ceneo.pl/szukaj,d5.htm?search_string=", productType);
                    }
                    break;
                case 2:
                    if (productType != null) {
                        openUrl("http://www.skapiec.pl/site/szukaj/?sz=&szukaj=", productType);
                    }
                    break;
                case 3:
                    if (productType != null) {
                        openUrl("http://okazje.info.pl/szukaj/", productType);

                    }
                    break;
                case 4:
                    if (productType != null) {
                        openUrl("http://www.nokaut.pl/szukaj.html?slowo=", productType);
                    }
                    break;
                case 5:
                    if (productType != null) {
                        openUrl("http://www.amazon.com/s/ref=nb_sb_noss/189-0969537-6649357?url=search-alias%3Daps&field-keywords="
                                ,
                                productType);

                    }
                    break;
                case 6:
                    if (productType != null) {
                        openUrl("http://www.ebay.pl/sch/i.html?_trksid=p2050601.m570.l1313&_nkw="
                                ,
                                productType);
                    }
                    break;
            }
        } else {
            switch (searchEngine) {
                case 0:
                    if (productType != null) {
                        openUrl("https://google.com/search?q=", productType);
                    }
                    break;
                case 1:
                    if (productType != null) {
                        openUrl("http://www.amazon.com/s/ref=nb_sb_noss/189-0969537-6649357?url=search-alias%3Daps&field-keywords="
                                ,
                                productType);

                    }
                    break;
                case 2:
                    if (productType != null) {
                        openUrl("http://www.ebay.com/sch/i.html?_trksid=p2050601.m570.l1313.TR0.TRC0.Xderp&_nkw="
                                ,
                                productType);

                    }
                    break;

            }
        }
    }


}
