/*
 * Stores three messages, then checks that queryAll lists the newest first and that the unread
 * count follows markRead, delete and markAllRead.
 */
package com.tencent.platform.vipgift.db;

import static org.junit.Assert.assertEquals;

import com.tencent.platform.vipgift.data.model.MessageModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

    private static MessageModel message(String title) {
        MessageModel m = new MessageModel();
        m.setTitle(title);
        m.setInfo(title + " info");
        return m;
    }

    @Test
    public void storedMessagesListNewestFirstAndTrackReading() {
        MessageDao dao = new MessageDao(new DbHelper(RuntimeEnvironment.getApplication(), null).getWritableDatabase());
        dao.insert(message("first"));
        dao.insert(message("second"));
        dao.insert(message("third"));

        List list = dao.queryAll();
        assertEquals("third", ((MessageModel) list.get(0)).getTitle());
        assertEquals(3, dao.countUnread());

        MessageModel second = (MessageModel) list.get(1);
        // The id is read back from the stored row, so markRead works on what queryAll returned.
        dao.markRead(second.getId());
        assertEquals(2, dao.countUnread());
        assertEquals(1, ((MessageModel) dao.queryAll().get(1)).getReadstate());

        assertEquals(1, dao.delete(second));
        // delete returns the rows removed: 1 for a stored message and 0 for one never inserted.
        assertEquals(0, dao.delete(message("never stored")));
        dao.markAllRead();
        assertEquals(0, dao.countUnread());
        // markAllRead clears the unread count but keeps both remaining rows.
        assertEquals(2, dao.queryAll().size());
    }
}
