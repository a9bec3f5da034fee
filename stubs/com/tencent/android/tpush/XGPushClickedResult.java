// Stand-in for the XG push SDK (not served): the click result; the app reads none of its members.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
