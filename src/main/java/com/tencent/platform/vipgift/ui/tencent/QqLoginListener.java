/*
 * Receives the wtlogin SDK's asynchronous ticket replies for QqLoginManager. On a zero return code
 * both callbacks read the local ticket, save its signature as the QQ skey and hand it to
 * completeQqLogin. An invalid signature or a non-zero code reports a failed QQ state to
 * stateListener instead.
 */
package com.tencent.platform.vipgift.ui.tencent;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

import com.tencent.platform.vipgift.util.VipGiftUtils;

class QqLoginListener extends WtloginListener {
    final QqLoginManager manager;

    QqLoginListener(QqLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void OnGetStWithPasswd(String uin, long dwSrcAppId,
            int dwDstAppId, long dwMainSigMap, String userEmail,
            WUserSigInfo userSigInfo, int dwRetCode, ErrMsg errMsg) {
        if (dwRetCode == 0) {
            // 4096 equals SIG_TICKET_TYPE in QqLoginManager, the ticket type requested in both
            // GetSt calls.
            Ticket st = manager.loginHelper.GetLocalTicket(uin, dwSrcAppId,
                    4096);
            // The signature bytes are turned into a String with the default charset; if
            // isValidString rejects the result, it counts as a failure even though dwRetCode is 0.
            if (!VipGiftUtils.isValidString(new String(st._sig))) {
                manager.stateListener.qqstate(true, true, "登录失败，请稍后再试", 0);
            } else {
                VipGiftUtils.saveQqSkey(manager.context, new String(st._sig));
                manager.completeQqLogin(uin, userSigInfo,
                        new String(st._sig));
            }
        } else {
            manager.stateListener
                    .qqstate(true, true, errMsg.getMessage(), 0);
        }
    }

    @Override
    public void OnGetStWithoutPasswd(String uin, long dwSrcAppId,
            long dwDstAppId, int dwMainSigMap, long dwSubDstAppId,
            WUserSigInfo userSigInfo, int dwRetCode, ErrMsg errMsg) {
        if (dwRetCode == 0) {
            Ticket st = manager.loginHelper.GetLocalTicket(uin, dwSrcAppId,
                    4096);
            if (!VipGiftUtils.isValidString(new String(st._sig))) {
                manager.stateListener.qqstate(true, true, "登录失败，请稍后再试", 0);
            } else {
                VipGiftUtils.saveQqSkey(manager.context, new String(st._sig));
                manager.completeQqLogin(uin, userSigInfo,
                        new String(st._sig));

            }
        } else if (dwRetCode == 15) {
            manager.stateListener.qqstate(true, true, "请重新登录", 0);
        } else {
            manager.stateListener
                    .qqstate(true, true, errMsg.getMessage(), 0);
        }
    }
}
