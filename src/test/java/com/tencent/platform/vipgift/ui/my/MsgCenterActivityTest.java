package com.tencent.platform.vipgift.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.db.FeedbackMsgDao;
import com.tencent.platform.vipgift.db.MessageDao;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.ui.setting.SettingActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    @Test
    public void listsMessagesTapReadsAndFollowsLongPressDeletesMenuClears() {
        Context app = RuntimeEnvironment.getApplication();
        final MessageDao dao = new MessageDao(GApplication.getInstance().getSqliteInstance(app));
        for (String title : new String[] {"old", "mid", "new"}) {
            MessageModel m = new MessageModel();
            m.setTitle(title);
            m.setTime(VipGiftUtils.getCurrentDateTime());
            m.setUrl("http://app.backend.example/m.html?&@1~taskcenter");
            dao.insert(m);
        }
        final MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class,
                MyTab.tap(R.id.my_ll_msgcenter)).setup().get();
        MyTab.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.messages.size() == 3;
            }
        });
        assertEquals("new", ((MessageModel) activity.messages.get(0)).getTitle());
        ListView list = (ListView) activity.findViewById(R.id.msg_listview);
        assertEquals("3条", MyTab.headerCount(list));

        MyTab.tapRow(list, 1);
        assertEquals(TaskCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MyTab.await(new Callable<Boolean>() {
            public Boolean call() {
                return dao.countUnread() == 2;
            }
        });
        assertEquals("2条", MyTab.headerCount(list));

        MyTab.sleep(410);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, list.getItemIdAtPosition(2));
        MyTab.confirmDialog();
        MyTab.await(new Callable<Boolean>() {
            public Boolean call() {
                return dao.queryAll().size() == 2 && activity.messages.size() == 2;
            }
        });
        assertEquals("old", ((MessageModel) dao.queryAll().get(1)).getTitle());

        MyTab.click(activity.findViewById(R.id.title_right_img));
        MyTab.click(activity.findViewById(R.id.msg_rl_clear));
        MyTab.confirmDialog();
        MyTab.await(new Callable<Boolean>() {
            public Boolean call() {
                return dao.queryAll().isEmpty();
            }
        });
        assertTrue(activity.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void feedbackPageRecordsListStoredFeedback() {
        Context app = RuntimeEnvironment.getApplication();
        MessageModel m = new MessageModel();
        m.setTitle("reply");
        m.setTime(VipGiftUtils.getCurrentDateTime());
        new FeedbackMsgDao(GApplication.getInstance().getSqliteInstance(app)).insert(m);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                MyTab.tap(R.id.title_right_img)).setup().get();
        MyTab.click(settings.findViewById(R.id.set_tv_feedback));
        GeneralWebActivity page = Robolectric.buildActivity(GeneralWebActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        MyTab.click(page.findViewById(R.id.title_right));

        final MsgCenterActivity records = Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        MyTab.await(new Callable<Boolean>() {
            public Boolean call() {
                return records.messages.size() == 1;
            }
        });
        assertEquals("reply", ((MessageModel) records.messages.get(0)).getTitle());
        assertEquals(View.GONE, records.findViewById(R.id.title_right_img).getVisibility());
    }
}
