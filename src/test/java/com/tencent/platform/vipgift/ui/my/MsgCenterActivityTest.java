/*
 * Checks the message centre over rows written through MessageDao and FeedbackMsgDao into the
 * database GApplication keeps. The first test covers newest-first listing with a count header, a
 * tap that marks a message read and opens a page, long-press delete, and clear-all from the menu.
 * The second test covers the feedback records page reached from settings. The MyTab helpers open
 * screens, tap rows, read the header and confirm dialogs. The LocalBackend await calls wait for
 * the screen's list to catch up with the database.
 */
package com.tencent.platform.vipgift.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import backend.LocalBackend;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.db.FeedbackMsgDao;
import com.tencent.platform.vipgift.db.MessageDao;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.ui.setting.SettingActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The app's database outlives a test class (GApplication keeps it), so start from empty tables. */
    @Before
    public void emptyTables() {
        // SQLiteDatabase.delete with a null where clause and null arguments removes every row of
        // the two tables.
        SQLiteDatabase db = GApplication.getInstance().getSqliteInstance(app);
        db.delete("messageinfo", null, null);
        db.delete("fbmsginfo", null, null);
    }

    /**
     * Each message gets the current time and the same url. The tap test expects this url, which
     * ends in taskcenter, to open TaskCenterActivity.
     */
    private static MessageModel message(String title) {
        MessageModel m = new MessageModel();
        m.setTitle(title);
        m.setUrl("http://app.backend.example/m.html?&@1~taskcenter");
        m.setTime(VipGiftUtils.getCurrentDateTime());
        return m;
    }

    @Test
    public void listsMessagesTapReadsAndFollowsLongPressDeletesMenuClears() throws Exception {
        MessageDao dao = new MessageDao(GApplication.getInstance().getSqliteInstance(app));
        // The rows are inserted as old, mid, new, and the screen must list new first.
        for (String title : new String[] {"old", "mid", "new"}) {
            dao.insert(message(title));
        }
        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class,
                MyTab.tap(R.id.my_ll_msgcenter)).setup().get();
        LocalBackend.await(() -> center.messages.size() == 3);
        assertEquals("new", ((MessageModel) center.messages.get(0)).getTitle());
        ListView list = (ListView) center.findViewById(R.id.msg_listview);
        // The header counts three messages.
        assertEquals("3条", MyTab.headerCount(list));

        // Tapping a row starts TaskCenterActivity and marks one message read, so the header drops
        // to 2 and countUnread to 2.
        MyTab.tapRow(list, 1);
        assertEquals(TaskCenterActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        LocalBackend.await(() -> "2条".equals(MyTab.headerCount(list)));
        assertEquals(2, dao.countUnread());

        Thread.sleep(410);
        // The long press on position 2 is confirmed, which deletes one row and leaves two in both
        // the table and the screen's list, with old as the second stored row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, list.getItemIdAtPosition(2));
        MyTab.confirmDialog();
        LocalBackend.await(() -> dao.queryAll().size() == 2 && center.messages.size() == 2);
        assertEquals("old", ((MessageModel) dao.queryAll().get(1)).getTitle());

        // The title image opens the menu. Its clear entry, once confirmed, empties the table and
        // shows the empty view.
        MyTab.click(center.findViewById(R.id.title_right_img));
        MyTab.click(center.findViewById(R.id.msg_rl_clear));
        MyTab.confirmDialog();
        LocalBackend.await(() -> center.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        assertTrue(dao.queryAll().isEmpty());
    }

    @Test
    public void feedbackPageRecordsListStoredFeedback() throws Exception {
        // One feedback row is stored first. Each following screen is built from the intent the
        // previous one started: settings from the my tab's title image, the web page from
        // settings' feedback entry, and the records page from the page's title_right.
        new FeedbackMsgDao(GApplication.getInstance().getSqliteInstance(app)).insert(message("reply"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                MyTab.tap(R.id.title_right_img)).setup().get();
        MyTab.click(settings.findViewById(R.id.set_tv_feedback));
        GeneralWebActivity page = Robolectric.buildActivity(GeneralWebActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        MyTab.click(page.findViewById(R.id.title_right));

        MsgCenterActivity records = Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        LocalBackend.await(() -> records.messages.size() == 1);
        assertEquals("reply", ((MessageModel) records.messages.get(0)).getTitle());
        // On the records page the title image, which the message list uses to open its menu, is
        // gone.
        assertEquals(View.GONE, records.findViewById(R.id.title_right_img).getVisibility());
    }
}
