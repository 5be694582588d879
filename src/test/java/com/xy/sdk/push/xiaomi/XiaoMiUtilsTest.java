/*
 * Checks that XiaoMiUtils.init registers with MiPushClient only in the app's main process, passing
 * the id and key through, and that setAlias forwards the alias; MiPushClient's static fields
 * record each call.
 */
package com.xy.sdk.push.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiUtilsTest {

    /**
     * Uses the current pid, so the process list that XiaoMiUtils reads describes this very process
     * under the given name.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = android.os.Process.myPid();
        return info;
    }

    @Test
    public void registersOnlyFromTheMainProcessAndHandsOnTheAlias() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // registerCount is static, so it is zeroed before counting.
        MiPushClient.registerCount = 0;

        // Under the name "<package>:push", init registers nothing; the same call under the bare
        // package name registers once.
        shadowOf(am).setProcesses(Collections.singletonList(process(app.getPackageName() + ":push")));
        XiaoMiUtils.init(app, "id-1", "key-1");
        assertEquals(0, MiPushClient.registerCount);

        shadowOf(am).setProcesses(Collections.singletonList(process(app.getPackageName())));
        XiaoMiUtils.init(app, "id-1", "key-1");
        assertEquals(1, MiPushClient.registerCount);
        assertEquals("id-1", MiPushClient.appId);
        assertEquals("key-1", MiPushClient.appKey);

        XiaoMiUtils.setAlias(app, "player-7");
        assertEquals("player-7", MiPushClient.alias);
    }
}
