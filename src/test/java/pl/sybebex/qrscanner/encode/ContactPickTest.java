/*
 * Checks the contact-picker flows end to end. Before each test, one contact with name,
 * organization, website, phone, email and postal rows is put into ContactsStandIn. MainActivity is
 * driven up to the picker request, and pick then plays the picker's answer. The form-based types
 * check where the picked value lands or what gets encoded, and the card test decodes the QR code
 * for each of four card formats. The last tests call QrGenerator directly with empty and null
 * fields.
 */
package pl.sybebex.qrscanner.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Intents.Insert;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import pl.sybebex.qrscanner.App;
import pl.sybebex.qrscanner.ContactsStandIn;
import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.QrGenerator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactPickTest {

    private ContactsStandIn contacts;
    private Uri ann;

    @Before
    public void addAnn() {
        // A fresh provider for each test; closeContacts shuts it so no rows carry over.
        contacts = ContactsStandIn.install();
        ann = contacts.addContact("Ann Lee", true);
        contacts.addData(ann, StructuredName.CONTENT_ITEM_TYPE, "Ann Lee", "Ann", "Lee");
        // The two nulls fill data2 and data3, so the title lands in data4.
        contacts.addData(ann, Organization.CONTENT_ITEM_TYPE, "Acme", null, null, "CEO");
        contacts.addData(ann, Website.CONTENT_ITEM_TYPE, "acme.example");
        contacts.addData(ann, Phone.CONTENT_ITEM_TYPE, "600100200");
        contacts.addData(ann, Email.CONTENT_ITEM_TYPE, "ann@acme.example");
        contacts.addData(ann, StructuredPostal.CONTENT_ITEM_TYPE, "Main St 1");
    }

    @After
    public void closeContacts() {
        contacts.shutdown();
    }

    /** Plays the contact picker: hands the contact back for the request MainActivity started. */
    private static void pick(MainActivity activity, int requestCode, int resultCode, Uri contact) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Fails unless the last started activity is an ACTION_PICK for the expected request code.
        assertEquals(requestCode, request.requestCode);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // The contact Uri travels as the result's data, which onActivityResult reads with getData.
        shadowOf(activity).receiveResult(request.intent, resultCode, new Intent().setData(contact));
        App.idle();
    }

    private MainActivity pickIntoForm(int row, int requestCode, int resultCode, Uri contact) {
        MainActivity activity = App.launch();
        App.chooseEncodeType(activity, row);
        // The text typed first lets each test see whether the pick overwrote it.
        App.type(activity, R.id.textToCode, "typed");
        App.click(activity, R.id.pickFromContactButton);
        pick(activity, requestCode, resultCode, contact);
        return activity;
    }

    private static String field(MainActivity activity) {
        return ((EditText) activity.findViewById(R.id.textToCode)).getText().toString();
    }

    @Test
    public void smsPickFillsTheNumber() {
        // SMS, row 3, uses request 5 and puts the picked phone number into the field.
        assertEquals("600100200", field(pickIntoForm(3, 5, Activity.RESULT_OK, ann)));
    }

    @Test
    public void emailPickFillsTheAddress() {
        // Email, row 4, uses request 6 and puts the picked address into the field.
        assertEquals("ann@acme.example", field(pickIntoForm(4, 6, Activity.RESULT_OK, ann)));
    }

    @Test
    public void phonePickIsEncodedAtOnce() throws Exception {
        // Phone, row 5, uses request 4 and goes straight to encoding, so the QR code holds a tel:
        // Uri instead of the field being filled.
        assertEquals("tel:600100200", App.encodedPayload(pickIntoForm(5, 4, Activity.RESULT_OK, ann)));
    }

    @Test
    public void unknownOrCancelledPickChangesNothing() {
        // Id 99 is absent from the provider, so every query about it comes back empty.
        Uri nobody = Uri.parse("content://com.android.contacts/contacts/99");
        MainActivity[] picked = {pickIntoForm(3, 5, Activity.RESULT_OK, nobody),
                pickIntoForm(5, 4, Activity.RESULT_OK, nobody),
                pickIntoForm(4, 6, Activity.RESULT_CANCELED, ann)};
        for (MainActivity activity : picked) {
            assertEquals("typed", field(activity));
            // Also asserts that no encoder request was started after the pick.
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    private MainActivity pickCard(int radio) {
        MainActivity activity = App.launch();
        App.chooseEncodeType(activity, 1);
        ((RadioButton) activity.findViewById(radio)).setChecked(true);
        App.click(activity, R.id.contactEncodeButton);
        pick(activity, 3, Activity.RESULT_OK, ann);
        return activity;
    }

    @Test
    public void contactCardInEachFormat() throws Exception {
        // radioZxing gives a one-line MECARD with name, address, phone and email only. The other
        // formats put each field on its own line: vCard 4.0 adds organization, title and website,
        // BIZCARD splits the name into N and X, and radioMeCard writes it as last,first.
        assertEquals("MECARD:N:Ann Lee;ADR:Main St 1;TEL:600100200;EMAIL:ann@acme.example;;",
                App.encodedPayload(pickCard(R.id.radioZxing)));
        assertEquals("BEGIN:VCARD\nVERSION:4.0\nN:Ann Lee\nORG:Acme\nTITLE:CEO\nTEL:600100200\nURL:acme.example"
                + "\nEMAIL:ann@acme.example\nADR:Main St 1\nEND:VCARD", App.encodedPayload(pickCard(R.id.radioVCard)));
        assertEquals("BIZCARD:\nN:Ann;\nX:Lee;\nT:CEO;\nC:Acme;\nB:600100200;\nA:Main St 1;\nE:ann@acme.example;\n;",
                App.encodedPayload(pickCard(R.id.radioBizCard)));
        assertEquals("MECARD:\nN:Lee,Ann;\nORG:Acme;\nTEL:600100200;\nURL:acme.example;\nEMAIL:ann@acme.example;\nADR:Main St 1;\n;",
                App.encodedPayload(pickCard(R.id.radioMeCard)));
    }

    @Test
    public void emptyPhoneRowLeavesItsSlotUnused() {
        Uri bob = contacts.addContact("Bob", true);
        // The first phone row is empty. Per the asserts, it leaves PHONE unset rather than moving
        // 111 into it, and the fourth number has no slot among the three Insert phone keys.
        contacts.addData(bob, Phone.CONTENT_ITEM_TYPE, "");
        contacts.addData(bob, Phone.CONTENT_ITEM_TYPE, "111");
        contacts.addData(bob, Phone.CONTENT_ITEM_TYPE, "222");
        contacts.addData(bob, Phone.CONTENT_ITEM_TYPE, "333");
        MainActivity activity = App.launch();
        activity.encoder.pickMode = 0;
        activity.encoder.encodeContact(bob, true, true, true, true, "CONTACT_TYPE");
        // Reads the Bundle sent in the ENCODE_DATA extra instead of decoding a QR code.
        Bundle card = shadowOf(activity).getNextStartedActivityForResult().intent.getBundleExtra("ENCODE_DATA");
        assertEquals("Bob", card.getString(Insert.NAME));
        assertNull(card.getString(Insert.PHONE));
        assertEquals("111", card.getString(Insert.SECONDARY_PHONE));
        assertEquals("222", card.getString(Insert.TERTIARY_PHONE));
        // No email row was added for this contact, so EMAIL stays null.
        assertNull(card.getString(Insert.EMAIL));
    }

    @Test
    public void cardBuildersLeaveOutEmptyFields() {
        // Passes a null context; only the string builders are used.
        QrGenerator generator = new QrGenerator(null);
        // Empty and null fields are both left out of every format; for example, buildVCard with
        // only its second argument set gives just the N line.
        assertEquals("BEGIN:VCARD\nVERSION:4.0\nN:Lee\nEND:VCARD", generator.buildVCard("", "Lee", null, "", null, "", null, null));
        // With nothing set, MeCard and BizCard keep only their header and terminator.
        assertEquals("MECARD:\n;", generator.buildMeCard(null, "", "", null, "", null, ""));
        assertEquals("MECARD:\nN:Ann;\nTEL:1;\n;", generator.buildMeCard("Ann", null, null, "1", null, null, null));
        assertEquals("BIZCARD:\n;", generator.buildBizCard(null, null, null, null, null, null, null));
        assertEquals("BIZCARD:\nX:Lee;\nE:a@b;\n;", generator.buildBizCard("", "Lee", null, null, null, null, "a@b"));
        // Empty first and third arguments leave no T or P entry, while true adds H:true.
        assertEquals("WIFI:S:net;H:true;;", generator.buildWifi("", "net", "", true));
    }
}
