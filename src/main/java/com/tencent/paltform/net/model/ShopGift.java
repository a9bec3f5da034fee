/*
 * Turns a shop detail response, either a plain JSON array or one wrapped in a
 * flbShopDetailCallback(...) call, into ShopGift objects, each with a detail-page URL chosen by
 * its type. Stock is not part of that response: setAmount must be called afterwards to derive
 * state, which stays 0 until then.
 */
package com.tencent.paltform.net.model;

import com.tencent.paltform.net.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopGift {
    private String title;
    private String icon;
    private int type;
    private int price;
    private String amsModId;
    private String giftId;
    private int amount;
    private int state;
    private String url;
    
    public String getTitle() {
        return title;
    }
    public int getType() {
        return type;
    }
    public int getPrice() {
        return price;
    }
    public String getAmsModId() {
        return amsModId;
    }
    public String getIcon() {
        return icon;
    }
    public String getGiftId() {
        return giftId;
    }
    public void setAmount(int amount) {
        // The threshold is 100 for type 1 and 50 otherwise, and -1 is tested in the first branch
        // so it never reaches the sold-out case. For type 2: 51 gives state 0, 50 gives 1, 0 gives
        // 2.
        if (amount > (type == 1 ? 100 : 50) || amount == -1) {//库存多
                state = 0;
        } else if (amount <= 0) {//卖完
                state = 2;
        } else {//库存少
                state = 1;
        }
        this.amount = amount;
    }
    public int getState() {
        return state;
    }
    public String getUrl() {
      return url;
    }
    public List parseList(String info) {
        if (!TextUtils.isValid(info)) {
            return null;
        }
        List<ShopGift> gifts = new ArrayList<ShopGift>();
        //strip the JSONP callback wrapper
        if (info.startsWith("flbShopDetailCallback")) {
            // Drops the prefix with its opening parenthesis and removes the last character
            // whatever it is, expecting it to be the closing parenthesis.
            info = info.substring("flbShopDetailCallback(".length(), info.length()-1);
        }
        try {
            JSONArray array = new JSONArray(info);
            
            if (array != null) {
            
                for (int i = 0; i < array.length(); i++) {
                    JSONObject js = array.optJSONObject(i);
                    ShopGift gift = new ShopGift();
                    gift.title = js.optString("title");
                    gift.icon = js.optString("icon");
                    gift.type = js.optInt("type");
                    gift.price = js.optInt("price");
                    gift.amsModId = js.optString("amsModId");
                    gift.giftId = js.optString("giftId");
                    // Type 1 gifts link to one detail page and every other type to a second one,
                    // each keyed by giftId.
                    gift.url = (gift.type == 1 ? "http://shop.example/gamevipapp/portal/html/shop/dj-detail.shtml?giftId=" : "http://shop.example/gamevipapp/portal/html/shop/sw-detail.shtml?giftId=") 
                    + gift.giftId; 
                    gifts.add(gift);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON comes back as null just like empty input or an empty array, so null
            // covers all three failure cases.
            return null;
        }
        if (gifts.size() == 0) {
            return null;
        }
        return gifts;
    }
}
