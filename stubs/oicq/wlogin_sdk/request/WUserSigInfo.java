// Stand-in for the wtlogin SDK (not served): the signed-in account of a login.
package oicq.wlogin_sdk.request;

public class WUserSigInfo {

    public String uin;
}
