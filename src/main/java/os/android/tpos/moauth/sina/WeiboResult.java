/*
 * Single-method callback interface that hands a string result back to its implementer.
 */
package os.android.tpos.moauth.sina;

public interface WeiboResult {
    void shareResult(String result);
}
