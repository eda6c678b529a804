/*
 * Sends analytics to a Matomo server. One Tracker is built lazily on first use and then shared by
 * the user-ID setter and the event call, both of which reach it through getTracker.
 */
package games.h365.sdk.dataanalyst;

import android.content.Context;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.TrackHelper;

public class DataAnalystManager {

    private Context context;
    private Tracker tracker;

    // getTracker() 会先检查tracker是否为null，如果不是则不会执行新建实例
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            // The endpoint and site ID 4 are fixed here, and synchronized stops two threads from
            // each building their own tracker.
            tracker = TrackerBuilder.createDefault("https://tracking.example/matomo.php", 4)
                    .build(Matomo.getInstance(context));
        }

        return tracker;
    }

    public DataAnalystManager(Context context){
        this.context = context;
    }

    /**
     * 分析对象增加userSn信息
     * @param userSn 用户 SN
     */
    public void setUserSn(String userSn) {
        getTracker().setUserId(userSn);
    }

    /**
     * 游戏行为数据埋点
     * @param action 行为标记
     * @param name 行为名称
     */
    public void gameTracking(String action, String name) {
        // Every event uses the category "ActivityTracking", with the caller's action and name.
        TrackHelper.track().event("ActivityTracking", action)
                .name(name)
                .with(getTracker());
    }
}
