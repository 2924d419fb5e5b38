/*
 * Checks that setUser stores the user in preferences without the token in plain text, that a
 * restart (onCreate with the static user cleared) loads the user back, and that after clearUser
 * there is nothing left to load.
 */
package com.welnevik.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The logged-in user is kept encrypted in preferences and comes back on the next start. */
public class SavedUserTest extends AppTestBase {

    @Test
    public void savedUserSurvivesRestartAndLogoutClearsIt() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId(3);
        user.setAccessToken("token-3");
        app.setUser(user);
        String stored = app.getSharedPreferences("jcstore", Context.MODE_PRIVATE).getString("userInfo", "");
        // The stored text does not contain the token string, so the token is not written in plain
        // text.
        assertFalse(stored.contains("token-3"));

        // Clearing the static user makes the next check depend on what onCreate loads from
        // storage.
        CustomApplication.user = null;
        app.onCreate();
        assertEquals(Integer.valueOf(3), app.getCurrentUserId());
        // Loading the user also restores the static accessToken.
        assertEquals("token-3", CustomApplication.accessToken);

        UserManager.clearUser();
        app.onCreate();
        assertNull(app.getCurrentUser());
    }
}
