package base.miscutilities;

/**
 * The user's settings: the name the account is held under and the account's id on the web
 * service.
 */
public class SettingsModel {

    private String name;
    private int accountWebID;

    public String getName() {
        return name;
    }

    public int getAccountWebID() {
        return accountWebID;
    }
}
