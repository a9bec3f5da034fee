package os.android.moauth;

/**
 * Callback interface; the activity that started a partner login or share receives its outcome,
 * with the request code that tells which call it answers.
 */
public interface IonResult {
    /**
     * response and spare are untyped, so the receiver casts them as the requestCode implies.
     */
    void callbackActivity(Object response, Object spare, int requestCode);
}
