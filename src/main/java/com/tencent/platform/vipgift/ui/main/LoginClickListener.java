/*
 * Moves the user from the login prompt to the login screen: the click dismisses loginDialog first
 * and then starts LoginActivity with an "info" extra of 1.
 */
package com.tencent.platform.vipgift.ui.main;

import android.content.Intent;
import android.view.View;

import com.tencent.platform.vipgift.ui.my.LoginActivity;

/*
 * 登录提示点击监听
 */
class LoginClickListener implements View.OnClickListener {
    final MainActivity activity;
    LoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginDialog.dismiss();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("info", 1);
        activity.startActivity(intent);
    }
}
