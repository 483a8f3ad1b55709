/*
 * Checks playback that starts from live view's history panel. openHistory() opens
 * MultiRealPlayActivity, hands the first pane its surface, waits for status 3 and then taps the
 * playback entry. Tests then drag the timebar, open the day calendar with the cloud's record-day
 * search failing, or play a cloud day's covers in turn. The ScreenSurfaceView shadow is installed
 * by @Config for every test in the class. dayRow() and selectedCover() read the list's first day
 * row by building it from the adapter, because the list itself is given no height.
 */
package com.oblatix.realplay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.CloudStandIn;
import standin.Device;
import standin.Devices;

/** Playback from live view's history panel: the SD card's day timeline, and a cloud day's time album. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HistoryStripTest.ScreenSurfaceView.class)
public class HistoryStripTest {
    /** The live view's SurfaceView with the surface the phone's screen gives it. */
    @Implements(SurfaceView.class)
    public static class ScreenSurfaceView extends ShadowSurfaceView {
        /**
         * Each shadowed SurfaceView gets its own holder, made once when the shadow is created.
         */
        private final SurfaceHolder holder = MediaTestSupport.screenHolder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /**
     * Set by every test; tearDown stops it after the activity is destroyed.
     */
    private CloudStandIn cloud;
    private ActivityController<MultiRealPlayActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (cloud != null) {
            cloud.stop();
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up are sent at the same instant at point (10, 10), with no meta keys pressed.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch; the event is not used again.
        event.recycle();
    }

    /** Opens live view of the camera, waits for its picture and opens the history panel. */
    private void openHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiRealPlayActivity.class)
                .putExtra("deviceSerial", MediaTestSupport.SERIAL).putExtra("channelNo", 1);
        screen = Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup();
        RealPlayerControl control = screen.get().getmRealPlayControlList().get(0);
        // The surface is handed over by hand, because Robolectric does not create one.
        control.surfaceCreated(MediaTestSupport.screenHolder());
        // Waits for the pane to reach status 3 before the history panel is opened.
        assertTrue(MediaTestSupport.waitFor(15, () -> control.getmStatus() == 3));
        screen.get().findViewById(R.id.realplay_playback_ly).performClick();
    }

    /** The history list's first day row, laid out as the list does it (the placeholder page gives the list no height). */
    private View dayRow() {
        ListView list = (ListView) ((PullToRefreshListView) screen.get().findViewById(R.id.history_list)).refreshableView;
        // Null while the adapter holds only header rows; a caller that polls must check for null
        // first, as the time-album test does.
        if (list.getAdapter().getCount() <= list.getHeaderViewsCount()) {
            return null;
        }
        // Each call builds a fresh row from the adapter, so what a caller reads reflects the
        // adapter's current data, not a view kept from before.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The width is fixed at 320 and the height is left unspecified, so the row takes the
        // height of its content.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    /** The place of the selected cover in the day's strip, -1 when none is selected. */
    private int selectedCover() {
        // Precondition: the list already has a day row, since dayRow() is not checked for null
        // here.
        ViewGroup strip = dayRow().findViewById(R.id.history_recycler_view);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).findViewById(R.id.cover_image).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void timelineDraggedToARecordingPlaysIt() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // A ten-minute SD record that starts an hour ago, so it lies earlier on today's timeline.
        long start = System.currentTimeMillis() - 3600000;
        Devices.get(MediaTestSupport.SERIAL).records.add(new Device.Record(1, start, start + 600000));
        openHistory();
        final TextView time = screen.get().findViewById(R.id.remoteplayback_time_tv);
        View timeline = screen.get().findViewById(R.id.remoteplayback_timebar);
        // A tap at (10, 10) on the timebar, a down and an up at the same spot.
        touch(timeline, MotionEvent.ACTION_DOWN);
        touch(timeline, MotionEvent.ACTION_UP);
        // First waits for the clock to leave its zero time, then for it to change again, which
        // shows that playback is advancing.
        assertTrue(MediaTestSupport.waitFor(15, () -> !"00:00:00".equals(time.getText().toString())));
        final String first = time.getText().toString();
        assertTrue(MediaTestSupport.waitFor(5, () -> !first.equals(time.getText().toString())));
    }

    /** The day calendar offers a retry when the cloud's record days cannot be fetched. */
    @Test
    public void calendarShowsTheFailureWhenTheCloudDaysCannotBeFetched() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // Every POST to the record-days search is answered with error 49999.
        cloud.on("POST", "/api/cloud/hasDateTime/search", true, r -> CloudStandIn.err(49999));
        openHistory();
        screen.get().findViewById(R.id.tab_time_title).performClick();
        // The calendar shows as a popup; its failure view is looked up once and then polled.
        final View failure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.loading_failing_tv);
        assertTrue(MediaTestSupport.waitFor(15, () -> failure.getVisibility() == View.VISIBLE));
    }

    @Test
    public void timeAlbumShowsTheDaysCoversInTurn() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // User info is fetched before the camera data is changed.
        AccountMgtCtrl.fetchUserInfoWithRetry();
        // Capabilities 11 and 12 (cloud storage, its version 1) are set; the camera's cloud service is open.
        cloud.device(MediaTestSupport.SERIAL).put("supportExtShort", new String(new char[10]).replace("\0", "0|") + "1|1");
        cloud.device(MediaTestSupport.SERIAL).put("cloudServiceStatus", 1);
        // The camera's capability 1 (playback) is set.
        cloud.camerasOf(MediaTestSupport.SERIAL).get(0).put("supportExt", "1");
        // Reloaded after the cloud edits so that the app sees the new capabilities and service
        // status.
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        long start = System.currentTimeMillis() - 3600000;
        cloud.addCloudFile(MediaTestSupport.SERIAL, 1, start, start + 60000);
        // Two one-minute files, two minutes apart, so the day has at least two covers and the
        // selection has somewhere to move.
        cloud.addCloudFile(MediaTestSupport.SERIAL, 1, start + 120000, start + 180000);
        openHistory();
        // The play icon shows only once the day row has loaded its covers.
        assertTrue(MediaTestSupport.waitFor(15, () -> dayRow() != null
                && dayRow().findViewById(R.id.history_time_play_iv).getVisibility() == View.VISIBLE));
        dayRow().findViewById(R.id.history_time_play_iv).performClick();
        assertTrue(MediaTestSupport.waitFor(15, () -> selectedCover() >= 0));
        final int first = selectedCover();
        // Passes when the selection moves to a different cover than the first one selected.
        assertTrue(MediaTestSupport.waitFor(15, () -> selectedCover() >= 0 && selectedCover() != first));
    }
}
