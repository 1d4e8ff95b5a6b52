package base.databaseoperations;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The address database that ships in the app's assets.
 */
public class AddressesDatabase {

    private static final String DB_NAME = "addresses.db";

    private final Context context;

    public AddressesDatabase(Context context) {
        this.context = context;
    }

    /** Copies the shipped database into the app's database folder unless it is there already. */
    public void createDataBase() throws IOException {
        File target = context.getDatabasePath(DB_NAME);
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
