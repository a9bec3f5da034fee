/*
 * Loads a shop's gift list, then each gift's remaining amount. A GET tagged 132 yields ShopGift
 * items, which are held in shopItems. Their ids are sent on through a GiftListRequest. A result
 * tagged 127 carrying ExtraInfo entries sets the matching gifts' amounts before the list reaches
 * the callback.
 */
package com.tencent.paltform.net.shop;

import android.content.Context;

import com.tencent.paltform.net.model.ExtraInfo;
import com.tencent.paltform.net.model.ShopGift;
import com.tencent.paltform.net.request.GiftListRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.paltform.net.util.TaskRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopDetailLoader extends TaskRequest {

	private List shopItems;

	public ShopDetailLoader(Context context, TaskCallback taskCallback) {
		init(context, taskCallback);
	}

	/**
	 * Starts a new loader with the same context and callback, so the detail request and the state
	 * that follows live on that instance; this one only gets errorCode 133.
	 */
	public void refresh(Map p, int page) {
		errorCode = 133;
		ShopDetailLoader shopLoader = new ShopDetailLoader(context, callback);
		shopLoader.requestShopDetail();
	}

	private void requestShopDetail() {
		errorCode = 132;
		this.url = "http://static.shop.example/gifts/shop_detail.js";
		this.sendGet();
	}

	private void submitItemIds(String itemids) {
		new GiftListRequest(context, callback).requestSurplus(itemids, 0);
	}

	@Override
	public void deliverResult(Object param, Object error, Object guid, int requestCode, int subCode, int requestType) {

		// A request type of -1 is the failure path. A failed detail request reports the fixed
		// error message, while a failed amount lookup still delivers the gifts with their amounts
		// unchanged.
		if (requestType == -1) {
			if (requestCode == 132) {
				taskCallback.handerror("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...", errorCode, errorSubCode, error instanceof String ? error.toString() : "", guid instanceof String ? guid.toString() : "");
			} else if (requestCode == 127) {
				taskCallback.despatch(shopItems, null, null, this.errorCode, this.errorSubCode, 0);
			}
			return;
		}

		if (requestCode == 132) {//获取详情成功
			if (param != null && (param instanceof List)) {
				this.shopItems = (List) param;
				if (this.shopItems != null) {
					String itemids = "";
					for (Iterator iterator = this.shopItems.iterator(); iterator.hasNext();) {
						ShopGift shopItem = (ShopGift) iterator.next();
						// Each gift adds modId:giftId| and the last bar is trimmed below, so gifts
						// (5, A) and (6, B) give 5:A|6:B. An empty list gives an empty string,
						// which is still submitted.
						itemids += shopItem.getAmsModId() + ":" + shopItem.getGiftId() + "|";
					}
					if (itemids.length() > 0) {
						itemids = itemids.substring(0, itemids.length() - 1);
					}
					
					submitItemIds(itemids);
				} else {
					taskCallback.handerror("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...", errorCode, errorSubCode, this.requestParams, "");
				}
			} else {
				taskCallback.handerror("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...", errorCode, errorSubCode, this.requestParams, "");
			}
		} else if (requestCode == 127) {
			if (param != null && (param instanceof List)) {
				List surplusList = (List) param;
				for (Iterator gifts = shopItems.iterator(); gifts.hasNext();) {
					ShopGift shopGift = (ShopGift) gifts.next();
					for (Iterator surs = surplusList.iterator(); surs.hasNext();) {
						ExtraInfo surplus = (ExtraInfo) surs.next();
						// Gifts are matched to amount entries by gift id against the entry name;
						// only the first match is used, and unmatched gifts keep their amount.
						if (shopGift.getGiftId().equals(surplus.getName())) {
							shopGift.setAmount(surplus.getCode());
							break;
						}
					}
				}
			}
			taskCallback.despatch(shopItems, null, null, this.errorCode, this.errorSubCode, 0);
		}
	}

	@Override
	protected void handleError(String json) {
		// Only when errorCode is still 132 from requestShopDetail is the raw text parsed as a gift
		// list and delivered directly, without the amount lookup.
		if (errorCode == 132) {
			parseShopItems(json);
		}
	}

	private void parseShopItems(String json) {
		ShopGift shopGoods = new ShopGift();
		List items = null;
		try {
			items = shopGoods.parseList(json);
			if (items == null) {
				taskCallback.handerror("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...", errorCode, errorSubCode, requestParams, json);
			} else {
				taskCallback.despatch(items, null, null, this.errorCode, this.errorSubCode, 0);
			}
		} catch (Exception e) {
			taskCallback.handerror("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...", errorCode, errorSubCode, requestParams, json);
		}
	}

}
