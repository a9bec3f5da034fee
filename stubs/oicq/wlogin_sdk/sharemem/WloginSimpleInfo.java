// Stand-in for the wtlogin SDK (not served): the basic data of an account.
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {

    public long _uin;
}
