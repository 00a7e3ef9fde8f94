/*
 * Stand-in for the phone's contacts provider (ContactsContract; Robolectric has none): an in-memory SQLite
 * database of raw contacts and their data rows (display name, phone numbers), with the contacts and phones
 * views the app queries. install() registers it for the run; add(...) puts a contact in, as the phone's own
 * contacts app would.
 */
package sena.foi5.enterprise.com.sena.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

public class ContactsStandIn extends ContentProvider {
    SQLiteDatabase db;

    public static ContactsStandIn install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        return Robolectric.buildContentProvider(ContactsStandIn.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, aggregation_mode INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
        db.execSQL("CREATE VIEW phones AS SELECT d.*, r.contact_id FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
                + " WHERE d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        db.execSQL("CREATE VIEW contacts AS SELECT r.contact_id AS _id,"
                + " MAX(CASE WHEN d.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "' THEN d.data1 END) AS display_name,"
                + " MAX(d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number"
                + " FROM raw_contacts r LEFT JOIN data d ON r._id = d.raw_contact_id GROUP BY r.contact_id");
        return true;
    }

    /** Adds a contact (its own contact id) with a display name and phone numbers. */
    public void add(String name, String... numbers) {
        ContentValues values = new ContentValues();
        long raw = db.insert("raw_contacts", "contact_id", values);
        values.put("contact_id", raw);
        db.update("raw_contacts", values, "_id = ?", new String[]{Long.toString(raw)});
        insertData(raw, StructuredName.CONTENT_ITEM_TYPE, name);
        for (String number : numbers) insertData(raw, Phone.CONTENT_ITEM_TYPE, number);
    }

    void insertData(long raw, String mimetype, String value) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", raw);
        values.put("mimetype", mimetype);
        values.put("data1", value);
        db.insert("data", null, values);
    }

    /** The display names of the contacts, by name. */
    public java.util.List<String> names() {
        java.util.List<String> names = new java.util.ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT display_name FROM contacts ORDER BY display_name", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    // contacts, data/phones, raw_contacts, data
    static String table(Uri uri) {
        String path = uri.getPath();
        return path.startsWith("/contacts") ? "contacts" : path.startsWith("/data/phones") ? "phones"
                : path.startsWith("/raw_contacts") ? "raw_contacts" : "data";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
