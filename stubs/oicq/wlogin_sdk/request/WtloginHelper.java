// Stand-in for the wtlogin SDK (not served): a QQ sign-in service that signs in every account it is given.
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {

    /** The quick-login intent: it carries the QQ account (EXTRA_UIN) it signs in. */
    public static final String ACTION_QLOGIN = "oicq.wlogin_sdk.action.QUICK_LOGIN";
    public static final String EXTRA_UIN = "oicq.wlogin_sdk.extra.UIN";

    private static final AtomicLong nextUin = new AtomicLong(10000L + System.currentTimeMillis() % 1000000000L);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The signature made at each account's latest login. */
    private final Map<String, byte[]> signatures = new HashMap<String, byte[]>();
    private WtloginListener listener;

    public WtloginHelper(Context context) {
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    /** Returns the intent that starts QQ's quick login for an account made for this call. */
    public Intent PrepareQloginIntent(long appId, long appVersion, String subAppId) {
        // Unlike the real SDK, no QQ app is involved; the intent just carries a fresh account
        // number.
        Intent intent = new Intent(ACTION_QLOGIN);
        intent.putExtra(EXTRA_UIN, String.valueOf(nextUin.getAndIncrement()));
        return intent;
    }

    /** Reads the account the quick-login result carries; null when it carries none. */
    public WUserSigInfo ResolveQloginIntent(Intent intent) {
        String uin = intent == null ? null : intent.getStringExtra(EXTRA_UIN);
        if (uin == null || uin.length() == 0) {
            return null;
        }
        WUserSigInfo info = new WUserSigInfo();
        info.uin = uin;
        return info;
    }

    public int GetStWithPasswd(final String uin, final long appId, final int dstAppId, final int sigMap,
            String passwd, final WUserSigInfo userSigInfo) {
        // The password is never checked, unlike the real service: every call signs in and reports
        // return code 0.
        signIn(uin, userSigInfo);
        final WtloginListener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.OnGetStWithPasswd(uin, appId, dstAppId, sigMap, "", userSigInfo, 0, new ErrMsg(""));
                }
            }
        });
        return 0;
    }

    public int GetStWithoutPasswd(final String uin, final long srcAppId, final long dstAppId,
            final long subDstAppId, final int sigMap, final WUserSigInfo userSigInfo) {
        signIn(uin, userSigInfo);
        final WtloginListener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.OnGetStWithoutPasswd(uin, srcAppId, dstAppId, sigMap, subDstAppId, userSigInfo, 0,
                            new ErrMsg(""));
                }
            }
        });
        return 0;
    }

    /** The ticket of the account's latest login; its _sig is empty if the account never signed in. */
    public Ticket GetLocalTicket(String uin, long appId, int sigType) {
        synchronized (signatures) {
            byte[] sig = signatures.get(uin);
            return new Ticket(sig == null ? new byte[0] : sig.clone());
        }
    }

    public boolean GetBasicUserInfo(String uin, WloginSimpleInfo info) {
        try {
            info._uin = Long.parseLong(uin);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void signIn(String uin, WUserSigInfo userSigInfo) {
        byte[] sig = UUID.randomUUID().toString().replace("-", "").getBytes(Charset.forName("UTF-8"));
        synchronized (signatures) {
            signatures.put(uin, sig);
        }
        if (userSigInfo != null) {
            userSigInfo.uin = uin;
        }
    }
}
