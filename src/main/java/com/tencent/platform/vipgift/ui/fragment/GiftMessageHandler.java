/*
 * Applies the results of background requests to the fragment. Every message first dismisses the
 * loading dialog, clears the requesting flag and ends the pull refresh. A what of 1 then
 * dispatches on the op code in arg1, with extras in the bundle, while a what of 2 shows a failure
 * toast. Each branch writes fragment state such as the banner, followed games, hot badges, the
 * wish and collection lists and their adapters.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.util.LoadingDialog;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.CommDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class GiftMessageHandler extends Handler {
	final DynamicFragment fragment;

    GiftMessageHandler(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LoadingDialog.dismiss();
		fragment.requesting = false;
		fragment.refreshView.onRefreshComplete();
		if (msg.what == 1) {
			int opCode = msg.arg1;
			Bundle bundle = msg.getData();
			switch (opCode) {
			case 112: { // 动态礼包
				if (msg.obj != null && msg.obj instanceof SparseArray) {
					SparseArray<List> homeData = (SparseArray<List>) msg.obj;
					// The raw JSON in OtherStr2 is saved after the home data is applied.
					fragment.handleHomeData(homeData);
					if (bundle != null) {
						String json2 = bundle.getString("OtherStr2");
                        fragment.saveDynamicData(json2);
					}
				}
				break;
			}
			case 116: { // banner广告
				if (msg.obj != null && msg.obj instanceof List) {
					List data = (List) msg.obj;
					if (data != null && data.size() > 0) {
                        fragment.banner.setVisibility(View.VISIBLE);
                        // Auto scroll starts only when items are set for the first time; later
                        // updates only replace the items, so the running scroll is not started
                        // again.
                        if (fragment.banner.getItems() == null) {
                            fragment.banner.setItems(data);
                            fragment.banner.startAutoScroll(1500);
						} else {
                            fragment.banner.setItems(data);
						}
					} else {
                        fragment.banner.setVisibility(View.GONE);
					}
				} else {
                    fragment.banner.setVisibility(View.GONE);
				}
				break;
			}
			case 107: {
				if (msg.obj == null || !(msg.obj instanceof List)) {
                    fragment.concerLayout.setVisibility(View.GONE);
					return;
				}
				List datas = (List) msg.obj;
                // Network results use source 2; case 106 passes cached rows with source 1, and an
                // empty list when the cache gave none.
                fragment.updateConcerGames(datas, 2);
				break;
			}
			case 106: { // 本地缓存的关注游戏
				if (msg.obj == null || !(msg.obj instanceof List)) {
					ArrayList datas = new ArrayList();
                    fragment.updateConcerGames(datas, 1);
					return;
				}
				List cachedGames = (List) msg.obj;
                fragment.updateConcerGames(cachedGames, 1);
				break;
			}
			case 126: { // 用户活动提醒
				if (msg.obj == null || !(msg.obj instanceof String)) {
					return;
				}
				// Only one to nine digits pass, so parseInt never sees a negative, empty or
				// overflowing value.
				String regex = "^[0-9]{1,9}$";
				String data = (String) msg.obj;
				if (data.matches(regex)) {
					int num = Integer.parseInt(data);
					// The badge shows only when the count exceeds the stored one, compared by
					// absolute value, and the new count is then saved.
					if (num > Math.abs(fragment.activityHotCount)) {
                        fragment.activityHotView.setVisibility(View.VISIBLE);
                        fragment.activityHotCount = num;
                        SharedPrefs.putInt(fragment.getActivity(), "activityHot", num);
					}

				}
				break;
			}
			case 127: {
				if (bundle != null) {
					// The request code travels as an int under OtherStr3.
					int requestCode = bundle.getInt("OtherStr3");
					fragment.applyGiftTotals(msg.obj, requestCode);
				}
				break;
			}

			case 128: {
				if (bundle != null) {
					Serializable obj1 = bundle.getSerializable("OtherStr1");
					if (obj1 != null && msg.obj != null
							&& obj1 instanceof List && msg.obj instanceof List) {
						List<GameGiftInfo> speakData = (List<GameGiftInfo>) obj1;
						List<GameGiftInfo> userSpeak = (List<GameGiftInfo>) msg.obj;
                        // 匹配 想要个数 和 是否已许愿
						for (GameGiftInfo wish : (List<GameGiftInfo>) fragment.wishGifts) {
							String giftConfigId = wish.getId();
							for (GameGiftInfo wantCount : userSpeak) {
								if (giftConfigId.equals(wantCount.getGiftId())) {
									wish.setWantNum(wantCount.getWantNum());
									break;
								}
							}
							for (GameGiftInfo wanted : speakData) {
								if (giftConfigId.equals(wanted.getGiftId())) {
									wish.setWantState(true);
									break;
								}
							}
						}
                        fragment.wishAdapter.notifyDataSetChanged();
					}
					// 只更新是否已许愿
					Serializable obj2 = bundle.getSerializable("OtherStr2");
					if (obj2 != null && obj2 instanceof String) {
						String speakId = (String) obj2; // 返回的是想要对应的礼包id
						if (VipGiftUtils.isValidString(speakId)) {
							for (GameGiftInfo wish : (List<GameGiftInfo>) fragment.wishGifts) {
								String giftConfigId = wish.getId();
								if (speakId.equals(giftConfigId)) {
									wish.setWantState(true);
									break;
								}
							}
                            fragment.wishAdapter.notifyDataSetChanged();
						}
					}

				}
				break;
			}
			case 129: {
				if (msg.obj != null && msg.obj instanceof List) {
					List notifys = (List) msg.obj;
                    fragment.updateNotify(notifys);
				}
				break;
			}
			case 130: {
				// The dialog is made on first use and kept on the fragment.
				if (fragment.dialog == null) {
                    fragment.dialog = new CommDialog(fragment.getActivity());
				}
				// msg.obj holds the gift id; the first collection gift with that id is marked
				// notified before the list refreshes and the reused dialog confirms.
				String giftId = (String) msg.obj;
				for (GameGiftInfo info : (List<GameGiftInfo>) fragment.collectionGifts) {
					if (giftId.equals(info.getId())) {
						info.setNotify(true);
						break;
					}
				}
                fragment.collectionAdapter.notifyDataSetChanged();
                fragment.dialog.showSimpleDialog("已为您设置提醒，礼包上线后会及时通知您~~", "确定", null, null, 0, true);
				break;
			}
			case 137: {
				if (msg.obj != null && bundle != null) {
					int count = (Integer) msg.obj;
					// -1 stands for no stored count.
					int localNum = SharedPrefs.getInt(
							fragment.getActivity(), "taskHot",
							-1);
					int status = bundle.getInt("OtherStr1");
                    // The badge is hidden first and shown again only by one of the branches below.
                    fragment.taskHotView.setVisibility(View.GONE);
                    fragment.taskHotCount = count;
					// A positive status shows the badge without saving. Otherwise, with nothing
					// stored (-1), a count of 3 passes 3 > 1 and is saved, and any positive stored
					// count shows the badge again.
					if (status > 0) {
                        fragment.taskHotView.setVisibility(View.VISIBLE);
					} else if (count > Math.abs(localNum) || localNum > 0) {
                        fragment.taskHotView.setVisibility(View.VISIBLE);
                        SharedPrefs.putInt(fragment.getActivity(),
								"taskHot", count);
					}
				}
				break;
			}
			default:
				break;
			}
		} else if (msg.what == 2) {
			VipGiftUtils.showToast(fragment.getActivity(),
					"请求失败，请稍后再试...");
		}

	}
}
