// Stand-in for the wtlogin SDK (not served): the login results; subclasses override the ones they want.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {

    public void OnGetStWithPasswd(String uin, long dwSrcAppId, int dwDstAppId, long dwMainSigMap,
            String userEmail, WUserSigInfo userSigInfo, int dwRetCode, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String uin, long dwSrcAppId, long dwDstAppId, int dwMainSigMap,
            long dwSubDstAppId, WUserSigInfo userSigInfo, int dwRetCode, ErrMsg errMsg) {
    }
}
