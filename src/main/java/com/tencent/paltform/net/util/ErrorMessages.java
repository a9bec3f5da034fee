/*
 * Maps a numeric code to a Chinese message: negative codes give login messages or the default, 200
 * to 218 index the error table, 0 to 5 give a status name, and anything else gives the default.
 */
package com.tencent.paltform.net.util;

public class ErrorMessages {

	private static final String[] errorMessages = new String[] { "帐号类型错误", "非法帐号",
	"非法的设备号", "操作类型错误", "数据库操作错误", "获取蓝钻信息错误", "签到数据库异常", "保存签到到数据库错误",
	"福币数据库异常", "保存福币时出错", "读取配置文件失败", "接受任务异常", "从没有接口过此项任务", "修改任务进度异常",
	"不能任务领取奖励", "记录领取记录异常", "增加福币个数失败", "福币个数不足", "扣除福币个数失败" };

	private static final String[] statusNames = { "未开始", "进行中", "进行中",
			"已完成", "已领取", "已过期" };

	public static String getErrorMessage(int errCode) {
		if (errCode < 0) {
			return errCode == -101 ? "QQ登录失败"
					: errCode == -102 ? "微信登录失败" : "请求失败，请稍后再试...";
		}
		// Example: 203 gives errorMessages[3]; the table has 19 entries, so 200 to 218 stay in
		// range.
		if (199 < errCode && errCode < 219) {
			return errorMessages[errCode - 200];
		}
		// Only 0 to 5 reach here, because negative codes already returned above.
		if (errCode < 6) {
			return statusNames[errCode];
		}
		return "请求失败，请稍后再试...";
	}
}
