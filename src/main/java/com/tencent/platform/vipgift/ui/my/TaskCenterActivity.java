/*
 * Shows the signed-in user's tasks on a cyclic wheel and lets the user accept a task, continue it
 * through its link, or claim its reward. initData reads the login type and credentials from shared
 * preferences and asks to finish when no one is logged in. afterInit then loads the list with
 * MissionRequest.operateMission, which acceptTask and claimReward also call. handleMessage takes
 * what 1 with arg1 120 as a task list, and 122 or 124 as a task id. The activity owns taskList,
 * which TaskWheelAdapter shows directly, so each handled reply edits the list and then calls
 * notifyDataChanged.
 */
package com.tencent.platform.vipgift.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.model.Mission;
import com.tencent.paltform.net.request.MissionRequest;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.base.AlinBaseActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务中心
 */
@SuppressLint("InflateParams")
public class TaskCenterActivity extends AlinBaseActivity {

    private WheelView wheelView;

    /**
     * 0 means not logged in; 1 and 3 select the loginqq* credential keys, and any other value
     * selects the loginwx* keys.
     */
    private int loginType;

    private String userId;
    private String userToken;

    /**
     * Push token from XGPushConfig, sent with every mission request.
     */
    private String xgToken;

    /**
     * Shared with TaskWheelAdapter and TaskWheelListener. It is only cleared and refilled after
     * initData, never reassigned, so the adapter keeps seeing the same list.
     */
    List taskList;
    private TaskWheelAdapter taskAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_task);
    }

    @Override
    protected void initData() {
        loginType = SharedPrefs.getInt(this,
                "logintype",
                0);

        // With no login a toast is shown and finishRequested is set, returning before the
        // credentials, taskList and taskAdapter are set up.
        if (loginType == 0) {
            showToast(R.string.unloginmsg);
            finishRequested = true;
            return;
        }
        // Missing preference keys default to an empty string, so requests can go out with empty
        // credentials.
        if (loginType == 1 || loginType == 3) {
            userId = SharedPrefs.getString(this,
                    "loginqqid",
                    "");
            userToken = SharedPrefs.getString(this,
                    "loginqqskey",
                    "");
        } else {
            userId = SharedPrefs.getString(this,
                    "loginwxid",
                    "");
            userToken = SharedPrefs.getString(this,
                    "loginwxtoken",
                    "");
        }

        xgToken = XGPushConfig.getToken(this);

        taskList = new ArrayList();
        // The adapter gets this activity twice, as owner and as Context, plus the same taskList
        // instance.
        taskAdapter = new TaskWheelAdapter(this,
                this,
                taskList);
    }

    @Override
    protected void initListeners() {
        titleView.setText(R.string.task_center);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setText(R.string.my_task);
        titleRightView.setOnClickListener(this);

        wheelView = (WheelView) findViewById(R.id.wheelview);
        // Cyclic mode lets the wheel wrap from its last row back to the first, which the backward
        // scroll in onActivityResult depends on.
        wheelView.setCyclic(true);
        wheelView.setAdapter(taskAdapter);
        wheelView.addSelectListener(new TaskWheelListener(this));

        ImageView head = (ImageView) findViewById(R.id.task_iv_head);
        // Image sizes are derived from screen width minus the margin, keeping ratios of 600:223
        // for the header and 560:50 for the bars. With screenWidth 1080 and a 60 px margin, the
        // header is 1020 by 379 and each bar is 960 by 85.
        int marginSize = VipGiftUtils.dpToPx(this,
                20.0f);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(screenWidth - marginSize,
                (screenWidth - marginSize) * 223 / 600);
        head.setLayoutParams(headParams);

        ImageView start = (ImageView) findViewById(R.id.task_iv_start);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - marginSize * 2,
                (screenWidth - marginSize * 2) * 50 / 560);
        start.setLayoutParams(params);

        ImageView end = (ImageView) findViewById(R.id.task_iv_end);
        params = new RelativeLayout.LayoutParams(screenWidth - marginSize * 2,
                (screenWidth - marginSize * 2) * 50 / 560);
        // Only the end bar is pinned to the bottom of its parent.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        end.setLayoutParams(params);
    }

    @Override
    protected void afterInit() {
        loadTasks();
    }

    /**
     * 加载数据
     */
    private void loadTasks() {
        showLoading();

        MissionRequest action = new MissionRequest(this,
                this);
        // The second argument is 0 for login types 1 and 3 and 1 otherwise. This call differs from
        // acceptTask and claimReward only in the last two arguments: 0 and 0 here, against 2 or 4
        // plus the task id.
        action.operateMission(loginInnerId,
                (loginType == 1 || loginType == 3) ? 0 : 1,
                userToken,
                xgToken,
                userId,
                0,
                0);
    }

    /**
     * 接取任务
     * 
     * @param taskId
     */
    private void acceptTask(int taskId) {
        showLoading();

        MissionRequest action = new MissionRequest(this,
                this);
        action.operateMission(loginInnerId,
                (loginType == 1 || loginType == 3) ? 0 : 1,
                userToken,
                xgToken,
                userId,
                2,
                taskId);
    }

    /**
     * 领取奖励
     * 
     * @param taskId
     */
    private void claimReward(int taskId) {
        showLoading();

        MissionRequest action = new MissionRequest(this,
                this);
        action.operateMission(loginInnerId,
                (loginType == 1 || loginType == 3) ? 0 : 1,
                userToken,
                xgToken,
                userId,
                4,
                taskId);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Loading is hidden for every message, before what or arg1 is checked.
        hideLoading();

        if (msg.what == 1) {
            switch (msg.arg1) {
                case 120:
                    // An empty or non-list reply keeps the tasks already shown instead of clearing
                    // them.
                    if (msg.obj != null && msg.obj instanceof List) {
                        List tasks = (List) msg.obj;
                        if (tasks != null && tasks.size() > 0) {
                            taskList.clear();
                            taskList.addAll(tasks);
                            taskAdapter.notifyDataChanged();
                        }
                    }
                    break;
                case 122:
                    if (msg.obj != null && msg.obj instanceof Integer) {
                        // The reply carries a task id. The matching mission is set to status 2,
                        // the wheel is refreshed and its link is opened, while an id not in the
                        // list changes nothing.
                        int id = (Integer) msg.obj;
                        for (Iterator iterator = taskList.iterator(); iterator.hasNext();) {
                            Mission mission = (Mission) iterator.next();
                            if (mission.getId() == id) {
                                mission.setStatus(2);
                                taskAdapter.notifyDataChanged();

                                //跳转
                                VipGiftUtils.handleSchemeUrl(mission.getLink(),
                                        this);

                                // This break leaves only the iterator loop; the break after it
                                // ends the switch case.
                                break;
                            }
                        }
                    }
                    break;
                case 124:
                    if (msg.obj != null && msg.obj instanceof Integer) {
                        int id = (Integer) msg.obj;
                        for (Iterator iterator = taskList.iterator(); iterator.hasNext();) {
                            Mission mission = (Mission) iterator.next();
                            if (mission.getId() == id) {
                                showToast("领取成功");
                                // Status 4 is drawn by the adapter as the gray 已领取 button, and
                                // onTaskSelected does nothing for it.
                                mission.setStatus(4);
                                taskAdapter.notifyDataChanged();

                                break;
                            }
                        }
                    }
                    break;
            }
        } else if (msg.what == 2) {
            // what 2 shows a toast built from the message.
            showMessageToast(msg);
        }
    }

    @Override
    public void onClick(View view) {
        //防止重复点击
        if (VipGiftUtils.isRapidRepeatClick()) return;

        switch (view.getId()) {
            case R.id.title_right:
                Intent intent = new Intent(this,
                        MyTaskActivity.class);
                // Request code 1010 links this to onActivityResult, which checks only the request
                // code, so a cancelled result also reaches it.
                startActivityForResult(intent,
                        1010);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The task chosen in MyTaskActivity is scrolled into view. The wheel has one extra tail
        // row, or 3 rows when there is a single task, and this matches TaskWheelAdapter.getItemCount.
        if (requestCode == 1010) {
            // The scroll always moves forward. An earlier target wraps through the extra rows:
            // with 4 tasks (5 rows), cur 3 and target 1, delta is 5 - 3 + 1 = 3, passing rows 4
            // and 0 to land on 1.
            int cur = wheelView.getCurrentItem();
            int count = taskList.size();
            // With no tasks the wheel has no rows, so nothing is scrolled.
            if (count < 1) return;
            int rowCount = 3;
            if (count > 1) {
                rowCount = count + 1;
            }

            if (data != null) {
                // The chosen task id comes in the OtherStr1 extra, and a missing extra gives 0.
                int taskId = data.getIntExtra("OtherStr1",
                        0);

                // If no task has that id, to stays 0 and the wheel scrolls to the first task.
                int to = 0;
                for (int i = 0; i < taskList.size(); i++) {
                    if (((Mission) taskList.get(i)).getId() == taskId) {
                        to = i;
                        break;
                    }
                }

                if (to == cur) return;

                int delta = 0;
                if (to > cur) {
                    delta = to - cur;

                    wheelView.smoothScrollBy(delta,
                            1000);
                } else {
                    delta = rowCount - cur + to;

                    wheelView.smoothScrollBy(delta,
                            1000);
                }
            }
        }
    }

    /**
     * Picks the action from the mission's status: 0 accepts, 1 and 2 open the link, 3 claims the
     * reward, and 4, 5 or any other status does nothing. Selections arriving from the wheel pass
     * the same repeat-click guard.
     */
    public void onTaskSelected(Mission mission) {
        if (VipGiftUtils.isRapidRepeatClick()) return;

        switch (mission.getStatus()) {
            case 0:
                acceptTask(mission.getId());
                break;
            case 1:
            case 2:
                VipGiftUtils.handleSchemeUrl(mission.getLink(),
                        this);
                break;
            case 3:
                claimReward(mission.getId());
                break;
        }
    }
}
