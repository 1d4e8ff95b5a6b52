package base.databaseoperations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the local database.
 */
public class DatabaseOperations {

    private final DatabaseHelper helper;

    public DatabaseOperations(DatabaseHelper helper) {
        this.helper = helper;
    }

    public int getvehiclesCount() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                DatabaseHelper.TABLE_VEHICLES);
    }

    /** Replaces the stored vehicles with these names. */
    public void saveVehicles(List<String> names) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(DatabaseHelper.TABLE_VEHICLES, null, null);
            for (String name : names) {
                ContentValues row = new ContentValues();
                row.put("name", name);
                db.insert(DatabaseHelper.TABLE_VEHICLES, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores a booking. SaveBooking passes 28 values in the order of
     * DatabaseHelper.BOOKING_COLUMNS, then either the account holder's name or the passengers,
     * luggages and hand luggages.
     */
    public long insertBooking(String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            int column = values.length == 29 && i == 28 ? DatabaseHelper.BOOKING_COLUMNS.length - 1 : i;
            row.put(DatabaseHelper.BOOKING_COLUMNS[column], values[i]);
        }
        return helper.getWritableDatabase().insert(DatabaseHelper.TABLE_BOOKINGS, null, row);
    }

    /** The stored bookings, newest first, one line each. */
    public List<String> getBookings() {
        List<String> bookings = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.TABLE_BOOKINGS,
                new String[]{"refNo", "fromAddress", "toAddress", "fare", "status"},
                null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                bookings.add(cursor.getString(0) + ": " + cursor.getString(1) + " to "
                        + cursor.getString(2) + ", \u00A3" + cursor.getString(3) + " ("
                        + cursor.getString(4) + ")");
            }
        } finally {
            cursor.close();
        }
        return bookings;
    }
}
