package com.gj.basemodule.db;

import static org.junit.Assert.assertEquals;

import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.model.UserInfoConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMUserInfoDaoTest {

    @After
    public void close() {
        AppDatabase.getInstance().closeDatabase();
    }

    @Test
    public void conversationUsersArePagedNewestFirstByOffsetAndPageSize() {
        UserInfoConfig.getInstance().id = "dao-test"; // its own database, whatever user an earlier test left logged in
        IMUserInfoDao dao = AppDatabase.getInstance().getVoiceDao();
        List<IMUserInfo> users = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            IMUserInfo user = new IMUserInfo();
            user.uid = "u" + i;
            user.setIntimacy(10);
            user.setLastMsgTimeMills(i * 1000L);
            users.add(user);
        }
        dao.insertAll(users);

        List<IMUserInfo> page = dao.getPage(1, 1, 2, 2);
        assertEquals(2, page.size());
        assertEquals("u3", page.get(0).uid);
        assertEquals("u2", page.get(1).uid);
        assertEquals(1, dao.getPage(1, 1, 4, 2).size());
    }
}
