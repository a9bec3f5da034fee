/*
 * Lists stored messages. An info extra of 0 gives the message center, backed by MessageDao, with
 * item clicks, long-press delete and a read/clear menu. An info extra of 1 gives feedback records,
 * backed by FeedbackMsgDao. Loading runs on MsgLoadThread, and marking as read runs on
 * MsgMarkThread. Results come back through handleMessage. Message 1 delivers the list with the
 * unread count in arg1. Message 3 redraws from the current list. Message 4 reports an opened item.
 * unreadCount and the messages list are shared by every handler and feed updateTitle's header
 * text.
 */
package com.tencent.platform.vipgift.ui.my;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.adapter.MessageAdapter;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.db.FeedbackMsgDao;
import com.tencent.platform.vipgift.db.MessageDao;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.ColorTextView;
import com.tencent.platform.vipgift.widget.CommDialog;
import com.tencent.platform.vipgift.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心页面
 */
public class MsgCenterActivity extends AlinBaseActivity {

	private View contentLayout;
	private ColorTextView countText;
	private EmptyView emptyView;
	private MessageAdapter messageAdapter;
	List messages;
	/**
	 * Only one of them is created, depending on msgType.
	 */
	MessageDao messageDao;
	FeedbackMsgDao feedbackDao;
	CommDialog dialog;
	int unreadCount;
	int msgType;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_msg_center);
	}

	@Override
	protected void initData() {
		msgType = getIntent().getIntExtra("info", 0);
		messages = new ArrayList();
		if (msgType == 1) {
			feedbackDao = new FeedbackMsgDao(GApplication.getInstance()
					.getSqliteInstance(getApplicationContext()));
		} else {
			this.messageDao = new MessageDao(GApplication.getInstance()
					.getSqliteInstance(getApplicationContext()));
		}
		messageAdapter = new MessageAdapter(this, messages);
	}

	@SuppressLint("InflateParams") 
	@Override
	protected void initListeners() {
		// Any msgType other than 0 gets the feedback title and no menu image, item click or
		// long-click listeners.
		titleView.setText(msgType == 0 ? R.string.my_msgcenter
				: R.string.feedback_recoder);
		titleRightView.setVisibility(View.GONE);
		titleRightImage.setVisibility(msgType==0?View.VISIBLE:View.GONE);
		titleRightImage.setOnClickListener(this);
		titleRightImage.setImageResource(R.drawable.btn_point);
		contentLayout = findViewById(R.id.msg_ll);
		findViewById(R.id.msg_rl_read).setOnClickListener(this);
		findViewById(R.id.msg_rl_clear).setOnClickListener(this);
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		emptyView.showEmptyType(3, null);
		View countLayout = LayoutInflater.from(this).inflate(
				R.layout.concer_title, null);
		countText = (ColorTextView) countLayout.findViewById(R.id.color_tv);
		ListView lv = (ListView) findViewById(R.id.msg_listview);
		// The count header is added before the adapter is set.
		lv.addHeaderView(countLayout);
		lv.setAdapter(messageAdapter);
		if (msgType == 0) {
			lv.setOnItemClickListener(new MsgItemClickListener(this));
			lv.setOnItemLongClickListener(new MsgItemLongClickListener(this));
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		hideLoading();
		// The right title view becomes visible only once a load result arrives. An empty or
		// non-list result blanks the count and shows the empty view.
		if (msg.what == 1) {
			titleRightView.setVisibility(View.VISIBLE);
			Object data = msg.obj;
			if (data != null && (data instanceof List)) {
				List tempMsgList = (List) msg.obj;
				if (tempMsgList.size() == 0) {
					countText.setTexts("", "", "");
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					// Results are appended to the list the adapter already holds. loadMessages is
					// called only once, from afterInit.
					messages.addAll(tempMsgList);
					messageAdapter.notifyDataSetChanged();
					unreadCount = msg.arg1;
					updateTitle();
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
				countText.setTexts("", "", "");
			}
		} else if (msg.what == 3) {
			if (messages.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			updateTitle();
			messageAdapter.notifyDataSetChanged();
		} else if (msg.what == 4) {
			// Only an unread item, one with readstate below 1, lowers unreadCount, is marked read
			// locally and has its id handed to MsgMarkThread. Reopening a read item changes
			// nothing.
			if (msg.obj != null && (msg.obj instanceof MessageModel)) {
				MessageModel msgModel = (MessageModel) msg.obj;
				if (msgModel.getReadstate() < 1) {
					unreadCount--;
					updateTitle();
					msgModel.setReadstate(1);
					messageAdapter.notifyDataSetChanged();
					(new MsgMarkThread(this, msgModel.getId())).start();
				}
			}
		}
	}

	@Override
	protected void afterInit() {
		showLoading();
		loadMessages();
	}

	private void loadMessages() {
		new MsgLoadThread(this).start();
	}

	@Override
	public void onClick(View v) {
		if(!VipGiftUtils.isRapidRepeatClick()){
			switch (v.getId()) {
			case R.id.msg_rl_read:
				if(messages.size()>0&&unreadCount>0){
					(new MsgMarkThread(this, -1)).start();
					for (MessageModel msgModel : (List<MessageModel>) messages) {
						msgModel.setReadstate(1);
					}
					messageAdapter.notifyDataSetChanged();
					unreadCount = 0;
					updateTitle();
				}
				// The menu is closed after either action, whether or not anything was done.
				contentLayout.setVisibility(View.GONE);
				break;
			case R.id.msg_rl_clear:
				if(messages.size()>0){
					confirmClearAll();
				}else{
					showToast("暂无数据");
				}
				contentLayout.setVisibility(View.GONE);
				break;
			case R.id.title_right_img:
				// This toggles the menu. It only opens when there are messages to act on.
				if (contentLayout.getVisibility() == View.VISIBLE) {
					contentLayout.setVisibility(View.GONE);
				}else{
					if(messages.size()>0){
						contentLayout.setVisibility(View.VISIBLE);
					}else{
						showToast("暂无数据");
					}
				}
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * 供同包的列表监听器弹出删除确认框
	 */
	static void showDeleteConfirm(MsgCenterActivity activity, MessageModel model) {
		activity.confirmDelete(model);
	}

	/**
	 * 确认消息删除
	 */
	private void confirmDelete(final MessageModel msg) {
		// One CommDialog, created on first use, is shared by single delete and clear-all.
		if (dialog == null) {
			dialog = new CommDialog(this);
		}
		dialog.showDialog(new MsgDeleteConfirmListener(this,msg),
				"提示", "确定删除这条信息吗？",
				"确定", null, 2);
	}

	/**
	 * 清空所有消息
	 */
	private void confirmClearAll() {
		if (dialog == null) {
			dialog = new CommDialog(this);
		}
		dialog.showDialog(new MsgDeleteAllListener(this),
				"提示", "确定清空所有信息吗？",
				"确定", null, 2);
	}

	private void updateTitle() {
		// An empty list blanks the header. A negative unreadCount shows the total, for example 5
		// messages. Otherwise the unread count is shown, for example unreadCount 3 gives
		// "共有3条未读消息", and 0 shows a count of 0.
		if (messages.size() == 0)
			countText.setTexts("", "", "");
		else if (unreadCount < 0)
			countText.setTexts("共有",
					messages.size() + "条", "消息");
		else
			countText.setTexts("共有",
					unreadCount + "条", "未读消息");
	}
}
