package os.android.moauth;

/**
 * The credentials a partner login returns: its access token, the user's open id, and when the
 * token expires.
 */
public class PartnerInfo {
    /**
     * All fields stay null until set.
     */
    private String token;
    private String openid;
    /**
     * Kept as a string as received. It is never parsed here.
     */
    private String expires_in;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
