package com.tencent.paltform.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.LocalBackend;

import com.tencent.paltform.net.model.AuthToken;
import com.tencent.paltform.net.model.DialyData;
import com.tencent.paltform.net.model.ExtraInfo;
import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.util.RecordingCallback;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each request class against the backend stand-in, the reply reaching its TaskCallback. */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalBackend backend;
    private String inner;

    @Before
    public void login() throws Exception {
        backend = new LocalBackend();
        final RecordingCallback cb = new RecordingCallback();
        // The first argument is empty at login; credentialsGoOverHttps logs in again with inner in
        // that place.
        new AccountRequest(context, cb).login("", "123456", "", "tok", 0, 1, "dev", 1);
        // Each despatched entry is an argument array; element 0 of the first one is the UserInfo.
        inner = ((UserInfo) answer(cb, 1).despatched.get(0)[0]).getInnerUin();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * The count is cumulative across every request that shares the callback, so a second request
     * waits for 2. Polling stops after ten seconds at most, and the same callback is returned for
     * chaining.
     */
    private static RecordingCallback answer(final RecordingCallback cb, final int calls) throws Exception {
        LocalBackend.await(() -> cb.calls() >= calls);
        return cb;
    }

    @Test
    public void loginThenCoins() throws Exception {
        RecordingCallback cb = new RecordingCallback();
        new CoinRequest(context, cb).fetchCoin(inner, "123456", "tok", "0", "dev");
        assertEquals(131, answer(cb, 1).despatched.get(0)[3]);
        // The cast needs element 0 to be an Integer; any other type ends the test with
        // ClassCastException rather than a failed assertion.
        assertTrue((Integer) cb.despatched.get(0)[0] > 0);
    }

    @Test
    public void signTwiceOnOneDay() throws Exception {
        RecordingCallback cb = new RecordingCallback();
        new SignRequest(context, cb).requestSign(inner, "0", "tok", "dev", "123456");
        // Both requests are sent before either answer arrives, and the checks treat the two
        // answers alike, so they hold whichever reply is recorded first.
        new SignRequest(context, cb).requestSign(inner, "0", "tok", "dev", "123456");
        answer(cb, 2);
        DialyData first = (DialyData) ((List) cb.despatched.get(0)[0]).get(0);
        DialyData second = (DialyData) ((List) cb.despatched.get(1)[0]).get(0);
        assertEquals(1, first.getContinuesDays());
        assertEquals(1, second.getContinuesDays());
        assertEquals(first.getfCoin(), second.getfCoin());
    }

    @Test
    public void missionAcceptedThenClaimedAndUnknownMissionFails() throws Exception {
        RecordingCallback cb = new RecordingCallback();
        new MissionRequest(context, cb).operateMission(inner, 0, "tok", "dev", "123456", 2, 4);
        // Waiting between calls makes the first operation finish before the second one on the same
        // mission is sent.
        answer(cb, 1);
        new MissionRequest(context, cb).operateMission(inner, 0, "tok", "dev", "123456", 4, 4);
        answer(cb, 2);
        assertEquals(124, cb.despatched.get(1)[3]);
        // errors.get(0) is right only because the two earlier calls answered without error.
        new MissionRequest(context, cb).operateMission(inner, 0, "tok", "dev", "123456", 1, 999);
        answer(cb, 3);
        assertEquals("读取配置文件失败", cb.errors.get(0)[0]);
        assertEquals(121, cb.errors.get(0)[1]);
    }

    @Test
    public void followedGameListedInFavourites() throws Exception {
        RecordingCallback cb = new RecordingCallback();
        new GiftActionRequest(context, cb).requestAttention(inner, "tok", "123456", "1001", "dev");
        // Waiting for the follow first lets the favourites query see it.
        answer(cb, 1);
        new GiftActionRequest(context, cb).requestFavorite(inner, "tok", "123456", "0");
        List games = (List) answer(cb, 2).despatched.get(1)[0];
        assertEquals("1001", ((GameGiftInfo) games.get(0)).getGameId());
    }

    @Test
    public void wishCountedAndReminderListed() throws Exception {
        RecordingCallback cb = new RecordingCallback();
        GiftListRequest gifts = new GiftListRequest(context, cb);
        gifts.requestWant(inner, "0", "tok", "dev", "123456", "1", "g1", "0");
        List all = (List) answer(cb, 1).despatched.get(0)[0];
        // One wish on a new gift gives a want count of "1".
        assertEquals("1", ((GameGiftInfo) all.get(0)).getWantNum());
        new GiftListRequest(context, cb).requestSendMsgWithUrl(inner, "0", "tok", "dev", "123456", "g1", "1", "msg", "t", "http://x");
        // Each send waits for its answer, so the reminder list in the third answer, at index 2,
        // follows both sends.
        answer(cb, 2);
        new GiftListRequest(context, cb).requestSendMsg(inner, "0", "tok", "dev", "123456", "g1", "1", "msg", "t");
        ExtraInfo reminder = (ExtraInfo) ((List) answer(cb, 3).despatched.get(2)[0]).get(0);
        assertEquals("g1", reminder.getName());
        assertEquals(1, reminder.getCode());
    }

    @Test
    public void wechatCodeExchangedForToken() throws Exception {
        RecordingCallback cb = new RecordingCallback();
        // The last argument is null here.
        new WechatTokenRequest(context, cb).requestAccessToken("code1", "appid", "secret", null);
        AuthToken token = (AuthToken) answer(cb, 1).despatched.get(0)[0];
        assertTrue(token.getAccessToken().length() > 0);
    }

    @Test
    public void credentialsGoOverHttps() throws Exception {
        // plain http now leads to a closed port: only the https (CONNECT) path reaches the backend
        ServerSocket closed = new ServerSocket(0);
        // Closing the socket frees a port with nothing listening on it.
        closed.close();
        // Only the http proxy port changes; the https proxy stays pointed at the backend, and
        // @After clears both.
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        RecordingCallback cb = new RecordingCallback();
        new AccountRequest(context, cb).login(inner, "123456", "", "tok", 0, 1, "dev", 1);
        new GiftListRequest(context, cb).requestWant(inner, "0", "tok", "dev", "123456", "1", "g1", "0");
        new GiftListRequest(context, cb).requestSendMsgWithUrl(inner, "0", "tok", "dev", "123456", "g1", "1", "msg", "t", "http://x");
        // All three requests share one callback, so three answers with no errors means each of
        // them went over the https path.
        assertEquals(0, answer(cb, 3).errors.size());
    }

    @Test
    public void staticFileFetchedWithGet() throws Exception {
        RecordingCallback cb = new RecordingCallback();
        // Takes no user arguments, so it works without the login values.
        new GiftListRequest(context, cb).requestMaxActivityId();
        assertEquals(126, answer(cb, 1).despatched.get(0)[3]);
    }
}
