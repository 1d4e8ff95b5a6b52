package base.miscutilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Keeps the saved card and the settings as JSON in the default SharedPreferences.
 */
public class SharedPrefrenceHelper {

    private static final String KEY_CARD = "cardDetails";
    private static final String KEY_SETTINGS = "settings";

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    public SharedPrefrenceHelper(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The saved card, or null when none is saved. */
    public CardDetailsModel getCardModel() {
        return gson.fromJson(sp.getString(KEY_CARD, null), CardDetailsModel.class);
    }

    public void putCardModel(CardDetailsModel model) {
        sp.edit().putString(KEY_CARD, gson.toJson(model)).commit();
    }

    public void removeCardModel() {
        sp.edit().remove(KEY_CARD).commit();
    }

    /** The stored settings, or empty ones when none are stored. */
    public SettingsModel getSettingModel() {
        return gson.fromJson(sp.getString(KEY_SETTINGS, "{}"), SettingsModel.class);
    }
}
