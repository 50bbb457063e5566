/*
 * Loads the app list from the stub server twice, once through LoadAndroidAppTask and once through
 * LoadAppInfoTask, and checks that both report the same three app ids. Received is the callback
 * each task reports to. Await.until runs the main looper until that callback records either a load
 * or a failure. ImageLoader is initialised before either task runs.
 */
package com.nordetix.apps;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nordetix.Await;
import com.nordetix.apps.bean.AppInfo;
import com.nordetix.apps.db.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoadAppsTest {

    static class Received implements MoreAppsLoadingCallbacks {
        final List<Integer> ids = new ArrayList<>();
        /**
         * Set on either outcome, so a failed load ends the wait early and then fails on the id
         * list instead of timing out.
         */
        boolean done;

        @Override
        public void onLoaded(List<? extends AppInfo> apps, boolean hasNew, String data) {
            for (AppInfo app : apps) {
                ids.add(app.getAppId());
            }
            done = true;
        }

        @Override
        public void onFailed() {
            done = true;
        }
    }

    @Test
    public void eachListCallReturnsTheServedApps() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        final Received json = new Received();
        LoadAndroidAppTask androidApps = LoadAndroidAppTask.getInstance(context);
        androidApps.addMoreAppsLoadingCallback(json);
        androidApps.execute();
        Await.until(() -> json.done);
        // The ids arrive in the served order: 11, 12, 13.
        assertEquals(java.util.Arrays.asList(11, 12, 13), json.ids);
        // The first load also stores the apps in DatabaseHelper's database, one row per served
        // app.
        assertEquals(3, DatabaseHelper.getDatabase(context).getApps().size());

        final Received protobuf = new Received();
        LoadAppInfoTask appInfos = LoadAppInfoTask.getInstance(context);
        appInfos.addLoadingCallback(protobuf);
        appInfos.startExcute();
        Await.until(() -> protobuf.done);
        assertEquals(java.util.Arrays.asList(11, 12, 13), protobuf.ids);
        // After the second load, the stored max id equals the highest served id, 13.
        assertEquals(13, RCAppsKeeper.getLocalMaxId(context));
    }
}
