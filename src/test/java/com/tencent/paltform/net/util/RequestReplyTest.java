/*
 * Feeds reply bodies to requests through onFailure and errors through onError, then checks what
 * reached a RecordingCallback. Each test first sets the request's errorCode or base type. The same
 * MissionRequest reports an error at 124 and despatches at 120, so that value decides how a reply
 * is handled. Other tests call GameGiftInfo.matchThisPerson directly and count Volley threads.
 */
package com.tencent.paltform.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import org.robolectric.RuntimeEnvironment;

import com.tencent.paltform.net.model.ExtraInfo;
import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.request.AccountRequest;
import com.tencent.paltform.net.request.CoinRequest;
import com.tencent.paltform.net.request.GiftListRequest;
import com.tencent.paltform.net.request.MissionRequest;
import com.tencent.paltform.net.request.WechatTokenRequest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replies as the transport hands them to each request (BaseRequest.onFailure / onError). */
@RunWith(RobolectricTestRunner.class)
public class RequestReplyTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so each test starts with an empty callback.
	 */
	private final RecordingCallback callback = new RecordingCallback();

	/**
	 * Builds one gift as JSON; gift("h1", "1", past, future) gives ID h1, isPub 1, that window and
	 * gameName gh1.
	 */
	private static String gift(String id, String isPub, String start, String end) {
		return "{\"ID\":\"" + id + "\",\"isPub\":\"" + isPub + "\",\"starttime\":\"" + start
				+ "\",\"endtime\":\"" + end + "\",\"Type\":\"SY\",\"gameName\":\"g" + id + "\"}";
	}

	@Test
	@SuppressWarnings("unchecked")
	public void homeGiftListKeepsPublishedGiftsInTheirWindow() {
		// past precedes any run date and future follows it, so a past-to-future gift is current
		// and a future-to-later one has not yet begun.
		String past = "2000-01-01 00:00:00", future = "2099-01-01 00:00:00", later = "2099-12-31 00:00:00";
		GiftListRequest request = new GiftListRequest(context, callback);
		request.setBaseType(0);
		// The body comes wrapped in newlyindexListCallBack(...); of the hot gifts only h1 is
		// published and current, since h4 ended in 2001.
		request.onFailure("newlyindexListCallBack({\"classicsgift\":[" + gift("c1", "1", future, later) + "],"
				+ "\"hotgift\":[" + gift("h1", "1", past, future) + "," + gift("h2", "0", past, future) + ","
				+ gift("h3", "1", future, later) + "," + gift("h4", "1", past, "2001-01-01 00:00:00") + "]})");

		assertEquals(1, callback.despatched.size());
		Object[] call = callback.despatched.get(0);
		// Index 3 is the errorCode handed to despatch, 112 for base type 0.
		assertEquals(112, call[3]);
		SparseArray<List<GameGiftInfo>> lists = (SparseArray<List<GameGiftInfo>>) call[0];
		// a coming classic gift is kept (its start shown), a coming hot gift is not
		assertEquals(1, lists.get(0).size());
		assertEquals("01", lists.get(0).get(0).getT1());
		assertEquals(1, lists.get(1).size());
		assertEquals("h1", lists.get(1).get(0).getId());
		assertEquals(0, lists.get(2).size());
	}

	@Test
	public void giftListNetworkErrorKeepsItsRequestCode() {
		GiftListRequest request = new GiftListRequest(context, callback);
		request.setBaseType(2);
		// A transport error goes to handerror; index 1 is the request code, 114 for base type 2,
		// and index 2 is the sub code.
		request.onError("timeout");
		Object[] call = callback.errors.get(0);
		assertEquals(114, call[1]);
		assertEquals(0, call[2]);
	}

	@Test
	public void missionErrorReplyCarriesItsText() {
		MissionRequest request = new MissionRequest(context, callback);
		request.errorCode = 124;
		// A result of 205 ends in handerror with a fixed message text as param and code 124, and
		// nothing is despatched.
		request.onFailure("{\"result\":205}");
		assertEquals(0, callback.despatched.size());
		assertEquals("获取蓝钻信息错误", callback.errors.get(0)[0]);
		assertEquals(124, callback.errors.get(0)[1]);
	}

	@Test
	public void wechatErrorReplyIsNoToken() {
		WechatTokenRequest request = new WechatTokenRequest(context, callback);
		request.errorCode = 105;
		request.onFailure("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
		assertEquals(0, callback.despatched.size());
		assertEquals(1, callback.errors.size());
	}

	@Test
	public void vipInfoWithoutDataCallsBackOnce() {
		CoinRequest request = new CoinRequest(context, callback);
		request.errorCode = 108;
		// Exactly one callback in total, and it is an error, so the request does not also
		// despatch.
		request.onFailure("{\"ret\":-1}");
		assertEquals(1, callback.calls());
		assertTrue(callback.errors.size() == 1);
	}

	@Test
	public void gameNameMatchesByNameOrPinyin() {
		GameGiftInfo game = new GameGiftInfo();
		game.setGameName("王者荣耀");
		// Matches a part of the name, its pinyin in either case, and the pinyin initials; an
		// unrelated string gives 0.
		assertEquals(1, game.matchThisPerson("王者"));
		assertEquals(1, game.matchThisPerson("WangZhe"));
		assertEquals(1, game.matchThisPerson("wzry"));
		assertEquals(0, game.matchThisPerson("lol"));
	}

	@Test
	public void loginReplyGivesLevelAndPoints() {
		AccountRequest request = new AccountRequest(context, callback);
		request.errorCode = 101;
		// level and gpoint come back as the UserInfo's dwLevel and dwPoints.
		request.onFailure("{\"ret\":0,\"innerUin\":\"10001\",\"level\":3,\"gpoint\":250}");
		UserInfo user = (UserInfo) callback.despatched.get(0)[0];
		assertEquals(3, user.getDwLevel());
		assertEquals(250, user.getDwPoints());
	}

	@Test
	public void missionListReplyWithoutListIsEmpty() {
		MissionRequest request = new MissionRequest(context, callback);
		request.errorCode = 120;
		// result 0 without a list is despatched with a null param, not reported as an error.
		request.onFailure("{\"result\":0}");
		assertEquals(0, callback.errors.size());
		assertEquals(null, callback.despatched.get(0)[0]);
	}

	@Test
	public void giftStockWithAnEmptyFieldCountsNone() {
		GiftListRequest request = new GiftListRequest(context, callback);
		request.errorCode = 127;
		// An entry with empty fields still parses to an ExtraInfo with code 0, and parseSurplus
		// alone returns 0 for a like string.
		request.onFailure("{\"giftSurplus\":{\"jData\":{\"json\":{\"m1:g1\":\"T30=#T31=#T10=0\"}}}}");
		assertEquals(0, ((ExtraInfo) ((List) callback.despatched.get(0)[0]).get(0)).getCode());
		assertEquals(0, TextUtils.parseSurplus("T30=#T31=1#T10=0"));
	}

	@Test
	public void gameNameWithCapitalsMatchesItsPinyin() {
		GameGiftInfo game = new GameGiftInfo();
		game.setGameName("QQ飞车");
		assertEquals(1, game.matchThisPerson("qqfeiche"));
	}

	@Test
	public void requestsShareOneVolleyQueue() {
		// Built before counting, so any threads of a shared queue already exist and the later
		// requests must add none.
		new CoinRequest(context, callback);
		long before = volleyThreads();
		new CoinRequest(context, callback);
		new GiftListRequest(context, callback);
		assertEquals(before, volleyThreads());
	}

	/**
	 * Counts live threads whose class lies in a com.android.volley package.
	 */
	private static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.android.volley.")).count();
	}
}
