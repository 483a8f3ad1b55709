package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host stand-in: Robolectric on SDK 35 cannot launch the child activities of a TabActivity/ActivityGroup (the platform's
 * ActivityThread.startActivityNow needs services it lacks), so this shadow starts each child as the phone would,
 * through Robolectric's activity controller, with the group's activity as its parent. The nested shadows put back
 * the platform's own TabActivity, ActivityGroup, TabHost and TabSpec in place of Robolectric's, which keep tabs
 * without their content. Registered in robolectric.properties.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @RealObject
    private LocalActivityManager realManager;
    private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();
    private String currentId;
    private boolean paused;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> child = children.get(id);
        if (child == null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            child = Robolectric.buildActivity(type, intent);
            shadowOf(child.get()).setParent(ReflectionHelpers.getField(realManager, "mParent"));
            child.create().start().postCreate(null).resume();
            children.put(id, child);
        } else {
            child.newIntent(intent);
        }
        currentId = id;
        return child.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> child = children.get(id);
        return child == null ? null : child.get();
    }

    /** The host's pause and resume reach the shown child, as on a phone (a child starts resumed). */
    @Implementation
    protected void dispatchPause(boolean finishing) {
        ActivityController<? extends Activity> child = children.get(currentId);
        if (child != null && !paused) {
            child.pause();
        }
        paused = true;
    }

    @Implementation
    protected void dispatchResume() {
        ActivityController<? extends Activity> child = children.get(currentId);
        if (child != null && paused) {
            child.resume();
        }
        paused = false;
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return getActivity(currentId);
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    /** The platform's TabHost, which starts the content of each tab it shows. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** The platform's TabSpec, which keeps the indicator and content that the TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The platform's TabActivity, whose TabHost is the one in its layout. */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    /** The platform's ActivityGroup, whose current activity is its manager's. */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }
}
