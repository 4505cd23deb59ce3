/*
 * Builds QR-code payload strings, reads picked contacts and starts the ZXing EncodeActivity
 * through the hosting MainActivity. Each pick method opens the system contact picker with its own
 * request code and first stores pickMode or targetField, because encodeContact later reads those
 * fields once the activity has the chosen contact. encodeContact queries the contacts provider for
 * that contact's details. Depending on its flags and pickMode, it then forwards them as a Bundle,
 * formats a vCard, BIZCARD or MECARD string, or writes a phone number or email into targetField.
 * The remaining methods share text or PNG images through a chooser and save bitmaps to app storage
 * or the public Pictures folder.
 */
package pl.sybebex.qrscanner.actions;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.Contents;
import com.google.zxing.client.android.encode.EncodeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;

public class QrGenerator {
    public MainActivity activity;
    /**
     * Chosen by pickContactForMode and read by encodeContact: 0 sends a contact Bundle, 1 a vCard,
     * 2 a BIZCARD and 3 a MECARD. The default 0 selects the Bundle path.
     */
    public int pickMode = 0;
    /**
     * Receives the phone number or email when encodeContact runs without all include flags. It
     * must be set first, for example by pickContactIntoField.
     */
    public EditText targetField;

    public QrGenerator(MainActivity act) {
        activity = act;
    }

    public void startEncodeIntent(String encodeType, String encode) {
        Logger.info("herp", "generate qr image");
        // An explicit component plus the ZXing ENCODE action and extras tells EncodeActivity to
        // render the data as a QR code. The activity is started with request code 1.
        Intent intent = new Intent(activity.getApplicationContext(), EncodeActivity.class);
        intent.setAction("com.google.zxing.client.android.ENCODE");
        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        intent.putExtra("ENCODE_TYPE", encodeType);
        intent.putExtra("ENCODE_DATA", encode);
        activity.startActivityForResult(intent, 1);
    }

    public void pickContactForMode(int mode) {
        Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Stored before the picker opens so that the later encodeContact call can choose the
        // output format. The result comes back with request code 3.
        pickMode = mode;
        activity.startActivityForResult(intent, 3);
    }

    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Request code 4 separates this plain pick from the mode-based and field-based picks.
        activity.startActivityForResult(intent, 4);
    }

    public void pickContactIntoField(EditText field) {
        Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // The field is remembered so the picked contact's phone number or email can be written
        // into it later. Request code 5.
        targetField = field;
        activity.startActivityForResult(intent, 5);
    }

    public void pickContactIntoEditor(EditText field) {
        Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Same as pickContactIntoField, but with request code 6 so the activity can handle the
        // result differently.
        targetField = field;
        activity.startActivityForResult(intent, 6);
    }

    /**
     * Replaces line breaks with spaces.
     *
     * @param string the text to clean
     */
    private static String stripLineBreaks(String string) {
        // Each break becomes its own space, so "a\r\nb" yields "a  b" with two spaces. The
        // argument must not be null.
        if (string.indexOf('\n') >= 0) {
            string = string.replace("\n", " ");
        }
        if (string.indexOf('\r') >= 0) {
            string = string.replace("\r", " ");
        }
        return string;
    }

    public String getCompany(String contactId) {
        ContentResolver cr = activity.getContentResolver();
        // Selects rows of the Organization kind for this contact id. Only the first row is used,
        // and the result is "" when there is none.
        Cursor orgCursor = cr.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null);
        String company = "";
        if (orgCursor.moveToFirst()) {
            company = orgCursor.getString(orgCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
        }
        orgCursor.close();

        return company;
    }

    public String getTitle(String contactId) {
        ContentResolver cr = activity.getContentResolver();
        // Same query as getCompany, but it reads the TITLE column of the first organization row.
        Cursor orgCursor = cr.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null);
        String title = "";
        if (orgCursor.moveToFirst()) {
            title = orgCursor.getString(orgCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
        }
        orgCursor.close();

        return title;
    }

    public String getWebsite(String contactId) {
        ContentResolver cr = activity.getContentResolver();
        // Takes the URL of the first Website row, or "" when the contact has none.
        Cursor webCursor = cr.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contactId, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE}, null);
        String website = "";
        if (webCursor.moveToFirst()) {
            website = webCursor.getString(webCursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
        }
        webCursor.close();

        return website;
    }

    public String getFamilyName(String contactId) {
        ContentResolver cr = activity.getContentResolver();
        String familySelection = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
        String[] familySelectionArgs = new String[]{StructuredName.CONTENT_ITEM_TYPE, contactId};
        String order = StructuredName.GIVEN_NAME;
        Cursor familyNameCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, familySelection, familySelectionArgs, order);
        String familyName = "";
        // Walks every structured-name row, so the family name of the last row in GIVEN_NAME order
        // is returned. The result is "" when no row exists.
        while (familyNameCursor.moveToNext()) {
            familyName = familyNameCursor.getString(familyNameCursor.getColumnIndex(StructuredName.FAMILY_NAME));
        }
        familyNameCursor.close();

        return familyName;
    }

    public String getGivenName(String contactId) {
        ContentResolver cr = activity.getContentResolver();
        String nameSelection = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
        String[] nameSelectionArgs = new String[]{StructuredName.CONTENT_ITEM_TYPE, contactId};
        String order = StructuredName.GIVEN_NAME;
        Cursor nameCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, nameSelection, nameSelectionArgs, order);
        String firstName = "";
        // Like getFamilyName, the value from the last row in GIVEN_NAME order wins.
        while (nameCursor.moveToNext()) {
            firstName = nameCursor.getString(nameCursor.getColumnIndex(StructuredName.GIVEN_NAME));
        }
        nameCursor.close();

        return firstName;
    }

    public void encodeContact(Uri contactUri, boolean includeName, boolean includeAddress, boolean includePhone, boolean includeEmail, String type) {
        Logger.info("herp", "show contact as barcode");

        // A null Uri, a query rejected with IllegalArgumentException, a null cursor or an empty
        // cursor each end the method silently, with no intent started and no field set.
        if (contactUri == null) {
            return;
        }

        ContentResolver cr = activity.getContentResolver();
        Cursor cursor;
        try {
            cursor = cr.query(contactUri, null, null, null, null);
            if (cursor == null) {
                return;
            }
        } catch (IllegalArgumentException iae) {
            return;
        }

        String id;
        String name;
        String company;
        String title;
        String website;
        String familyName;
        String firstName;
        boolean hasPhone;
        try {
            // The finally block closes the cursor even on this early return.
            if (!cursor.moveToFirst()) {
                return;
            }
            id = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.Contacts._ID));
            name = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts.DISPLAY_NAME));
            // These lookups run while the main cursor is still open, each with its own cursor, all
            // keyed by the contact id read above.
            company = getCompany(id);
            title = getTitle(id);
            website = getWebsite(id);
            familyName = getFamilyName(id);
            firstName = getGivenName(id);
            hasPhone = cursor.getInt(cursor.getColumnIndex(
                    ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0;
        } finally {
            cursor.close();
        }

        Bundle bundle = new Bundle();

        // The display name goes into the Bundle only when names are requested and it is non-empty.
        if (name != null && name.length() > 0 && includeName) {
            bundle.putString(ContactsContract.Intents.Insert.NAME, stripLineBreaks(name));
        }

        String phone = "";
        if (hasPhone) {
            // The last non-empty number is kept in phone
            Cursor phoneCursor =
                    cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + '=' + id,
                            null, null);
            if (phoneCursor != null) {
                try {
                    int phoneIndex = phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int type_count = 0;
                    // Stops after as many rows as PHONE_KEYS has entries. An empty number still
                    // uses up a key slot, so for two rows where the first is blank, only
                    // PHONE_KEYS[1] gets a value.
                    while (phoneCursor.moveToNext() && type_count < Contents.PHONE_KEYS.length) {
                        String s = phoneCursor.getString(phoneIndex);
                        if (s != null && s.length() > 0) {
                            if (includePhone) {
                                // Each number is stored under its own key only when phones are
                                // included, but phone is updated regardless, for the other
                                // branches below.
                                bundle.putString(Contents.PHONE_KEYS[type_count], stripLineBreaks(s));
                            }
                            phone = stripLineBreaks(s);
                        }
                        type_count++;
                    }
                } finally {
                    phoneCursor.close();
                }
            }
        }

        String postalAddress = "";
        Cursor addressCursor =
                cr.query(
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + '=' + id,
                        null, null);
        if (addressCursor != null) {
            try {
                // Only the first postal address row is read; later addresses are ignored.
                if (addressCursor.moveToNext()) {
                    String s = addressCursor.getString(
                            addressCursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
                    if (s != null && s.length() > 0) {
                        postalAddress = stripLineBreaks(s);
                        if (includeAddress) {
                            // The address is stored under the contact-insert POSTAL key, which
                            // EncodeActivity reads from the Bundle in pickMode 0.
                            bundle.putString(ContactsContract.Intents.Insert.POSTAL, stripLineBreaks(s));
                        }
                    }
                }
            } finally {
                addressCursor.close();
            }
        }

        String email = "";
        Cursor emailCursor =
                cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + '=' + id,
                        null, null);
        if (emailCursor != null) {
            try {
                int emailIndex = emailCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Email.DATA);
                int type_count = 0;
                // Same scheme as the phone loop: at most EMAIL_KEYS.length rows, one key slot per
                // row, and the last non-empty address kept in email.
                while (emailCursor.moveToNext() && type_count < Contents.EMAIL_KEYS.length) {
                    String s = emailCursor.getString(emailIndex);
                    if (s != null && s.length() > 0) {
                        if (includeEmail) {
                            bundle.putString(Contents.EMAIL_KEYS[type_count], stripLineBreaks(s));
                        }
                        email = stripLineBreaks(s);
                    }
                    type_count++;
                }
            } finally {
                emailCursor.close();
            }
        }

        // All four flags true means a full contact card is wanted; any false flag means a single
        // value was requested.
        if (includeName && includeAddress && includePhone && includeEmail) {
            if (pickMode == 0) {
                Intent intent = new Intent(activity.getApplicationContext(), EncodeActivity.class);
                intent.setAction("com.google.zxing.client.android.ENCODE");
                intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
                intent.putExtra("ENCODE_TYPE", "CONTACT_TYPE");
                // In mode 0 the Bundle itself, not a string, is sent with CONTACT_TYPE, so
                // EncodeActivity does the formatting.
                intent.putExtra("ENCODE_DATA", bundle);
                activity.startActivityForResult(intent, 1);
            } else if (pickMode == 1) {
                // Modes 1 to 3 use the name parts, company, title and website read earlier plus
                // the last phone and email found. A pickMode outside 0 to 3 starts nothing.
                String encodeData = buildVCard(firstName, familyName, company, title, phone, website, email, postalAddress);
                encodeText(encodeData);
            } else if (pickMode == 2) {
                String encodeData = buildBizCard(firstName, familyName, company, title, phone, postalAddress, email);
                encodeText(encodeData);
            } else if (pickMode == 3) {
                String encodeData = buildMeCard(firstName, familyName, company, phone, website, email, postalAddress);
                encodeText(encodeData);
            }
        } else {
            // With includePhone set, type picks the action: "SMS_TYPE" fills targetField and
            // "PHONE_TYPE" encodes the number as a QR code. type must be non-null here.
            if (includePhone) {
                if (type.equals("SMS_TYPE")) {
                    targetField.setText(phone);
                }

                if (type.equals("PHONE_TYPE")) {
                    encodePhone(phone);
                }
            } else if (includeEmail) {
                // Reached only when phones are not included, so the last email found is written
                // into the field.
                targetField.setText(email);
            }
        }
    }

    public void encodeEmail(String address, String subject, String body) {
        // Example: ("x", "Hi", "Yo") gives "MATMSG:TO:x;SUB:Hi;BODY:Yo;;". Values are inserted as
        // given.
        String encodeData = "MATMSG:TO:" + address + ";SUB:" + subject + ";BODY:" + body + ";;";
        startEncodeIntent("TEXT_TYPE", encodeData);
    }

    public void encodeSms(String address, String body) {
        // Example: ("123", "hi") gives "smsto:123:hi", sent as plain text.
        String encodeData = "smsto:" + address + ":" + body;
        startEncodeIntent("TEXT_TYPE", encodeData);
    }

    public void encodePhone(String phone) {
        startEncodeIntent("PHONE_TYPE", phone);
    }

    public void encodeText(String text) {
        startEncodeIntent("TEXT_TYPE", text);
    }

    public void encodeLocation(String location) {
        // The caller's text follows "geo:" unchanged, and the payload is sent with LOCATION_TYPE.
        String encodeData = "geo:" + location;
        startEncodeIntent("LOCATION_TYPE", encodeData);
    }


    /**
     * Prepend "http://" if the URL has no protocol.
     *
     * @param url the raw URL, with no protocol
     * @return the URL with a protocol
     */
    public static String withHttpScheme(String url) {
        if (url != null && (!url.startsWith("http://")) && !url.startsWith("https://")) {
            return "http://" + url;
        }
        return url;
    }

    /**
     * Builds a line-per-field vCard joined with "\n". Null and empty values are skipped. For
     * example, given name "Ann" and family name "Lee" give the line "N:Ann Lee", and only "Lee"
     * gives "N:Lee".
     */
    public String buildVCard(String firstName, String familyName, String company, String title, String phone, String website, String email, String postalAddress) {
        String vCard = "BEGIN:VCARD";
        vCard += "\n" + "VERSION:4.0";
        if (firstName != null && !firstName.equals("")) {
            vCard += "\n" + "N:" + firstName;
        }
        if (familyName != null && !familyName.equals("")) {
            // When a given name was written, the family name is appended to that same N line after
            // a space instead of starting a new line.
            if (firstName != null && !firstName.equals("")) {
                vCard += " " + familyName;
            } else {
                vCard += "\n" + "N:" + familyName;
            }
        }
        if (company != null && !company.equals("")) {
            vCard += "\n" + "ORG:" + company;
        }
        if (title != null && !title.equals("")) {
            vCard += "\n" + "TITLE:" + title;
        }
        if (phone != null && !phone.equals("")) {
            vCard += "\n" + "TEL:" + phone;
        }
        if (website != null && !website.equals("")) {
            vCard += "\n" + "URL:" + website;
        }
        if (email != null && !email.equals("")) {
            vCard += "\n" + "EMAIL:" + email;
        }
        // TextUtils.isEmpty treats null and "" alike, matching the explicit checks used for the
        // other fields.
        if (!TextUtils.isEmpty(postalAddress)) {
            vCard += "\n" + "ADR:" + postalAddress;
        }
        vCard += "\n" + "END:VCARD";

        return vCard;
    }

    /**
     * The name becomes one N field in family,given order: "Ann" and "Lee" give "N:Lee,Ann;". With
     * no name at all the card starts with just "MECARD:". Every field ends with ";" and the card
     * ends with an extra ";" line.
     */
    public String buildMeCard(String firstName, String familyName, String company, String phone, String website, String email, String postalAddress) {
        String meCard = "MECARD:";
        if (firstName != null && !firstName.equals("")) {
            if (familyName != null && !familyName.equals("")) {
                meCard = "MECARD:" + "\n" + "N:" + familyName + "," + firstName + ";";
            } else {
                meCard = "MECARD:" + "\n" + "N:" + firstName + ";";
            }
        } else if (familyName != null && !familyName.equals("")) {
            meCard = "MECARD:" + "\n" + "N:" + familyName + ";";
        }

        if (!TextUtils.isEmpty(company)) {
            meCard += "\n" + "ORG:" + company + ";";
        }
        if (phone != null && !phone.equals("")) {
            meCard += "\n" + "TEL:" + phone + ";";
        }
        if (website != null && !website.equals("")) {
            meCard += "\n" + "URL:" + website + ";";
        }
        if (email != null && !email.equals("")) {
            meCard += "\n" + "EMAIL:" + email + ";";
        }
        if (!TextUtils.isEmpty(postalAddress)) {
            meCard += "\n" + "ADR:" + postalAddress + ";";
        }
        meCard += "\n;";

        return meCard;
    }

    /**
     * Given name and family name go into separate N and X fields, followed by title, company,
     * phone, address and email, each ending in ";". Empty values are left out, and a final ";"
     * line closes the card.
     */
    public String buildBizCard(String firstName, String familyName, String company, String title, String phone, String address, String email) {
        String bizcard = "BIZCARD:";

        if (firstName != null && !firstName.equals("")) {
            // The string is reassigned rather than appended so the header and the newline come
            // before N. Without a given name, later fields append directly to "BIZCARD:".
            bizcard = "BIZCARD:" + "\n" + "N:" + firstName + ";";
        }
        if (familyName != null && !familyName.equals("")) {
            bizcard += "\n" + "X:" + familyName + ";";
        }
        if (title != null && !title.equals("")) {
            bizcard += "\n" + "T:" + title + ";";
        }
        if (company != null && !company.equals("")) {
            bizcard += "\n" + "C:" + company + ";";
        }
        if (phone != null && !phone.equals("")) {
            bizcard += "\n" + "B:" + phone + ";";
        }
        if (address != null && !address.equals("")) {
            bizcard += "\n" + "A:" + address + ";";
        }
        if (email != null && !email.equals("")) {
            bizcard += "\n" + "E:" + email + ";";
        }
        bizcard += "\n;";

        return bizcard;
    }

    /**
     * Example: ("WPA", "home", "pw", false) gives "WIFI:T:WPA;S:home;P:pw;;". Without an
     * encryption value the result begins "WIFI:S:home;". The closing extra ";" is always appended.
     */
    public String buildWifi(String encryption, String ssid, String password, boolean hidden) {
        String wifi = "WIFI:";
        if (encryption != null && !encryption.equals("")) {
            wifi = "WIFI:T:" + encryption + ";";
        }
        if (ssid != null && !ssid.equals("")) {
            wifi += "S:" + ssid + ";";
        }
        if (password != null && !password.equals("")) {
            wifi += "P:" + password + ";";
        }
        if (hidden) {
            wifi += "H:true;";
        }
        wifi += ";";

        return wifi;
    }

    public void shareText(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick the target app and uses the share_via string as its
        // title.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    public void shareImage(String title, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The read grant lets the chosen app open the content Uri from saveBitmapToCache. setFlags
        // replaces any flags set before.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);

        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    /**
     * Writes the bitmap as a PNG in the app's files/temp_images folder and returns a FileProvider
     * content Uri for sharing. It returns null when activity or bitmap is null, the file can't be
     * written, or compression fails.
     */
    public Uri saveBitmapToCache(Bitmap bitmap) {
        Uri returnUri = null;

        if (activity != null && bitmap != null) {
            File imageFolder = new File(activity.getFilesDir(), "temp_images");
            if (!imageFolder.exists()) {
                imageFolder.mkdir();
            }

            // Every existing file is deleted first, so the folder holds only the newest image.
            File[] filesToDelete = imageFolder.listFiles();
            if (filesToDelete != null) {
                //delete previous files
                for (File file : filesToDelete) {
                    file.delete();
                }
            }

            File tempImageFile = new File(imageFolder, AppUtils.createImageFileName());
            try {
                // A failure here is only logged. The isFile and canWrite check below then skips
                // writing.
                tempImageFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (tempImageFile.isFile() && tempImageFile.canWrite()) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tempImageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fos != null) {
                    // PNG is lossless, so the quality value 80 is ignored by compress.
                    boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (success) {
                        // The authority must match a FileProvider declared for the app, or
                        // getUriForFile throws.
                        returnUri = FileProvider.getUriForFile(activity, "pl.sybebex.fileprovider", tempImageFile);
                    }
                }
            }
        }

        return returnUri;
    }

    /**
     * Writes the bitmap as a PNG into a named folder under the public Pictures directory, creating
     * the folder when needed. An existing file with the same name is overwritten.
     */
    public static Uri saveBitmapToPictures(String folderName, String filename, Bitmap bitmap) {
        Uri result = null;

        if (folderName != null && filename != null && bitmap != null) {
            // Get the directory for the user's public pictures directory.
            final File imageFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), folderName);

            // mkdirs is tried only when the folder is missing. If it fails, nothing is written and
            // null is returned.
            if (imageFolder.exists() || imageFolder.mkdirs()) {
                File image = new File(imageFolder, filename);
                try {
                    OutputStream fos = new FileOutputStream(image);
                    boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    fos.close();
                    if (success) {
                        // The Uri is parsed from the file path, so it is a plain path, not a
                        // content Uri. Any IOException below leaves result null.
                        result = Uri.parse(image.toString());
                    }
                } catch (IOException e) {
                }
            }
        }

        return result;
    }
}
