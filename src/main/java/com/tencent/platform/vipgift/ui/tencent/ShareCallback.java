/*
 * Share outcome callback with empty defaults; subclasses override onSuccess or onFailure.
 */
package com.tencent.platform.vipgift.ui.tencent;

public class ShareCallback
{
	public void onSuccess()
	{
	}

	public void onFailure(String response)
	{
	}
}
