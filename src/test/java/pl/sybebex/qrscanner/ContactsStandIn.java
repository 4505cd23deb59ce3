/*
 * Answers contact queries in tests from two in-memory SQLite tables: one row per contact, and one
 * row per data item keyed by contact_id and mimetype. install registers a fresh instance for the
 * contacts authority, and tests fill it through addContact and addData. The app's queries then
 * reach query, which maps a single-contact Uri to the contacts table, and the phone, email and
 * postal Uris to the data table filtered by kind. Writes through the provider interface are
 * refused, and shutdown closes the database, so each test installs its own.
 */
package pl.sybebex.qrscanner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the device's contacts provider: the test's own rows in an in-memory SQLite
 * database, queried with the columns and selections of the contacts contract.
 */
public class ContactsStandIn extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers a new, empty provider for the contacts authority. */
    public static ContactsStandIn install() {
        return Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so no rows survive between installs.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER)");
        // The generic data1 to data4 columns are the ones the Phone, Email and other kinds'
        // constants refer to.
        db.execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT)");
        return true;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    /** Adds a contact; returns the Uri the contact picker hands back for it. */
    public Uri addContact(String displayName, boolean hasPhone) {
        ContentValues values = new ContentValues();
        values.put("display_name", displayName);
        values.put("has_phone_number", hasPhone ? 1 : 0);
        // The path id is the new row id; in a fresh install the first contact gets 1. A failed
        // insert would give -1.
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Long.toString(db.insert("contacts", null, values)));
    }

    /** Adds a data row (data1 to data4) of the given mime type to the contact. */
    public void addData(Uri contact, String mimeType, String... columns) {
        ContentValues values = new ContentValues();
        // The contact id is taken from the Uri's last segment, so only Uris shaped like those
        // addContact returns link correctly.
        values.put("contact_id", contact.getLastPathSegment());
        values.put("mimetype", mimeType);
        // Values fill data1, data2 and so on in order, and nulls stay null. A fifth value names a
        // column the table lacks, so the insert fails.
        for (int i = 0; i < columns.length; i++) {
            values.put("data" + (i + 1), columns[i]);
        }
        db.insert("data", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        // Any contacts path counts as one contact: the last segment is matched against _id and the
        // caller's selection is ignored, so an unknown id gives an empty cursor.
        if (path.startsWith("/contacts/")) {
            return db.query("contacts", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
        }
        // Uris are compared exactly; any other data Uri queries the data table with the caller's
        // selection and arguments unchanged.
        String kind = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE
                : uri.equals(Email.CONTENT_URI) ? Email.CONTENT_ITEM_TYPE
                : uri.equals(StructuredPostal.CONTENT_URI) ? StructuredPostal.CONTENT_ITEM_TYPE : null;
        if (kind != null) {
            // The caller's selection is kept in parentheses, but its arguments are replaced by the
            // single mime type, so that selection must carry its values inline rather than as ?
            // placeholders.
            selection = "mimetype = ? AND (" + selection + ")";
            selectionArgs = new String[]{kind};
        }
        return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Tests add rows through addContact and addData; writes through the provider fail.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
