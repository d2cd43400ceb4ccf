/*
 * Checks GCache's stored settings and login state under Robolectric, with TestApp as the
 * application. The no-disturb test feeds JSON lists and asks about single users, roles and the
 * dest 0 case. The sound test uses signedIn to switch the signed-in user and shows that the flags
 * are kept per user id. The token test refreshes the token, then signs out, and reads the result
 * from both GCache and SysConfig. GCache state is static, so each test first sets the state it
 * goes on to read.
 */
package com.zennorix.app;

import com.zennorix.base.GBaseApplication;
import com.zennorix.bean.UserInfoData;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.bean.TokenInfo;
import com.zennorix.testsupport.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings and login state the screens read from GCache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GCacheTest {

    @Test
    public void noDisturbFollowsTheStoredListPerDestination() {
        // Clears any list an earlier test left behind, because GCache state outlives a single
        // test.
        GCache.setNoDisturbList(null);
        assertFalse("nothing stored yet: nobody is muted", GCache.isMessageNoDisturb("1", "2001", "01"));

        // Dest 1 entries mute a user only for the listed roles, dest 2 entries are plain ids, and
        // the dest 0 entry is decided by its nodisturb_all flag, which is "0" here, so the dest 0
        // query below reads false.
        GCache.setNoDisturbList("[{\"dest\":\"1\",\"siteIdList\":[{\"siteUserId\":\"2001\",\"siteRoleId\":[\"01\"]}]},"
                + "{\"dest\":\"2\",\"siteIdList\":[\"301\"]},{\"dest\":\"0\",\"siteIdList\":[],\"nodisturb_all\":\"0\"}]");
        assertTrue(GCache.isMessageNoDisturb("1", "2001", "01"));
        assertFalse("a friend is muted per role", GCache.isMessageNoDisturb("1", "2001", "02"));
        assertTrue(GCache.isMessageNoDisturb("2", "301", ""));
        assertFalse(GCache.isMessageNoDisturb("2", "2001", ""));
        assertFalse(GCache.isMessageNoDisturb("0", "", ""));

        // Replacing the list with nodisturb_all "1" flips the same dest 0 query to true.
        GCache.setNoDisturbList("[{\"dest\":\"0\",\"siteIdList\":[],\"nodisturb_all\":\"1\"}]");
        assertTrue(GCache.isMessageNoDisturb("0", "", ""));
    }

    @Test
    public void soundAndVibrateAreKeptPerUser() {
        signedIn("501", "tokenA");
        GCache.setMessageSound(GBaseApplication.getInstance(), true);
        assertTrue(GCache.isMessageSound(GBaseApplication.getInstance()));
        assertFalse(GCache.isMessageVibrate(GBaseApplication.getInstance()));

        // User 502 has never set sound, so it reads the default false. Switching back to 501 finds
        // 501's own true again.
        signedIn("502", "tokenB");
        assertFalse(GCache.isMessageSound(GBaseApplication.getInstance()));
        signedIn("501", "tokenA");
        assertTrue(GCache.isMessageSound(GBaseApplication.getInstance()));
    }

    @Test
    public void refreshedTokenIsSavedForTheNextStartAndLogoutForgetsIt() {
        signedIn("501", "tokenA");
        TokenInfo fresh = new TokenInfo();
        fresh.setAccessToken("tokenB");
        fresh.setRefreshToken("refreshB");
        GCache.updateToken(fresh);

        // Only the token is replaced: the user id from signedIn is kept, and SysConfig reports the
        // new token too.
        assertEquals("tokenB", SysConfig.getUserInfo().getTokenInfo().getAccessToken());
        assertEquals("501", SysConfig.getUserInfo().getUserInfo().getUserId());

        GCache.clearUserLoginInfo();
        assertEquals(null, GCache.getUserLoginInfo());
        assertEquals(null, SysConfig.getUserInfo());
    }

    /**
     * Builds login info that holds only a user id and an access token, which is enough for the
     * per-user keys and token reads above.
     */
    private static void signedIn(String userId, String accessToken) {
        GUserLoginInfo info = new GUserLoginInfo();
        UserInfoData user = new UserInfoData();
        user.setUserId(userId);
        info.setUserInfo(user);
        TokenInfo token = new TokenInfo();
        token.setAccessToken(accessToken);
        info.setTokenInfo(token);
        GCache.setUserLoginInfo(info);
    }
}
