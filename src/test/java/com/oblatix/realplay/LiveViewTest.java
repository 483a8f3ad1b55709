/*
 * Checks live view opened for one camera, with its stream, its overlays and the controls on and
 * around it. open() builds MultiRealPlayActivity for a serial on channel 1, takes the first
 * RealPlayerControl and hands it the screen holder by hand. playing() waits for status 3 and then
 * for the played time to grow. Each test seeds the cloud object or the Devices registry before
 * opening, and reloads the camera list with CameraMgtCtrl.loadCamerasByGroup after editing cloud
 * data. It then taps controls and checks views, device switches or settings, files on disk or the
 * next started activity. tearDown destroys the activity before stopping the cloud; a test that
 * leaves the screen early sets it to null.
 */
package com.oblatix.realplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.discovery.CommonWebActivity;
import com.oblatix.jna.EZStreamSDKStandIn;
import com.oblatix.localmgt.flow.FlowActivity;
import com.oblatix.localmgt.landevice.LanDeviceListActivity;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.login.AccountTestSupport;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.devicemgt.DeviceJobTest;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceManager;
import com.videogo.util.LocalInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CloudStandIn;
import standin.Device;
import standin.Devices;

/** Live view from a camera card's Play: the stream, its overlays and the controls on and around it. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    private CloudStandIn cloud;
    private ActivityController<MultiRealPlayActivity> screen;

    private RealPlayerControl open() throws Exception {
        return open(MediaTestSupport.SERIAL);
    }

    /**
     * Returns without waiting; callers wait through playing() or a check of their own.
     */
    private RealPlayerControl open(String serial) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiRealPlayActivity.class)
                .putExtra("deviceSerial", serial).putExtra("channelNo", 1);
        screen = Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup();
        RealPlayerControl control = screen.get().getmRealPlayControlList().get(0);
        // Robolectric creates no surface, so the pane gets one here by hand.
        control.surfaceCreated(MediaTestSupport.screenHolder());
        return control;
    }

    private static boolean playing(final RealPlayerControl control) throws Exception {
        // False when status 3 is not reached within 15.
        if (!MediaTestSupport.waitFor(15, () -> control.getmStatus() == 3)) {
            return false;
        }
        final long played = control.getmRealPlayMgr().getPlayedTime();
        // Must rise above the value read once above, so a stalled stream fails.
        return MediaTestSupport.waitFor(5, () -> control.getmRealPlayMgr().getPlayedTime() > played);
    }

    private View openPtzPanel() throws Exception {
        screen.get().findViewById(R.id.realplay_ptz_btn).performClick();
        // The condition is never true, so this simply waits out the full limit, letting the
        // panel's fragment settle; the result is ignored.
        MediaTestSupport.waitFor(1, () -> false);
        // The PTZ panel is the fragment in the expand area; the caller uses its view directly.
        return screen.get().getFragmentManager().findFragmentById(R.id.multirealplay_expand_ly).getView();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void liveViewPlaysTheCamera() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        View loading = control.getmScreenFrameLayout().findViewById(R.id.realplay_loading_pb_ly);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void dataUsagePageCountsTheLiveStream() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // counts kept from an earlier month
        LocalInfo.getInstance().savedDate = "20000000";
        // 3L << 30 is 3,221,225,472, a count that the page shows in GB.
        LocalInfo.getInstance().setTodayFlow(3L << 30);
        LocalInfo.getInstance().setCurrentMonthFlow(3L << 30);
        LocalInfo.getInstance().setTotalFlow(3L << 30);
        assertTrue(playing(open()));
        // The live view is closed and screen is nulled, so tearDown does not destroy it a second
        // time.
        screen.pause().stop().destroy();
        screen = null;
        // Waits the full limit so that the stream's last counts are stored before the page reads
        // them.
        MediaTestSupport.waitFor(1, () -> false);
        Activity flow = Robolectric.buildActivity(FlowActivity.class).setup().get();
        // The current, today and month counts must be non-zero and below GB, so the earlier
        // month's 3 GB were dropped and only the stream's bytes are shown.
        for (int id : new int[] {R.id.current_flow_value_tv, R.id.today_flow_value_tv, R.id.current_month_flow_value_tv}) {
            String shown = ((TextView) flow.findViewById(id)).getText().toString().trim();
            assertTrue(shown, !shown.equals("0.00KB") && !shown.endsWith("GB"));
        }
        // The total is kept across months, so it still reads in GB.
        assertTrue(((TextView) flow.findViewById(R.id.total_flow_value_tv)).getText().toString().trim().endsWith("GB"));
        flow.findViewById(R.id.clear_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the clear reaches the total's text view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.00KB", ((TextView) flow.findViewById(R.id.total_flow_value_tv)).getText().toString());
        // the live view left, no stream adds to them
        MediaTestSupport.waitFor(1, () -> false);
        flow = Robolectric.buildActivity(FlowActivity.class).setup().get();
        assertEquals("0.00KB", ((TextView) flow.findViewById(R.id.total_flow_value_tv)).getText().toString().trim());
    }

    @Test
    public void snapshotAndClipAreSaved() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        final RealPlayerControl control = open();
        assertTrue(playing(control));
        final File pictures = new File(LocalInfo.getPicturePath());
        final File records = new File(LocalInfo.getInstance().getRecordPath());
        // This button takes the snapshot.
        screen.get().findViewById(R.id.realplay_previously_btn).performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> MediaTestSupport.largestFile(pictures, ".jpg") > 0));
        screen.get().findViewById(R.id.realplay_video_btn).performClick();
        // The same button starts and stops the clip; each tap waits for the record state to flip.
        assertTrue(MediaTestSupport.waitFor(10, control::isRecordStatus));
        Thread.sleep(1000);
        screen.get().findViewById(R.id.realplay_video_btn).performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> !control.isRecordStatus()));
        // The empty suffix matches any file, so any non-empty file in the record folder passes.
        assertTrue(MediaTestSupport.largestFile(records, "") > 0);
    }

    @Test
    public void talkOpensTheTalkChannelToTheCamera() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        screen.get().findViewById(R.id.realplay_talk_btn).performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> EZStreamSDKStandIn.isTalking(MediaTestSupport.SERIAL)));
    }

    @Test
    public void encryptedVideoAsksForTheCodeAndPlaysWithIt() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // The camera is encrypted, so opening it shows the code dialog instead of a picture.
        Devices.get(MediaTestSupport.SERIAL).encrypted = true;
        RealPlayerControl control = open();
        assertTrue(MediaTestSupport.waitFor(15, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText code = dialog.findViewById(R.id.new_password);
        assertNotNull(code);
        // Typed with the device's own verify code.
        code.setText(Devices.get(MediaTestSupport.SERIAL).verifyCode);
        // The code is confirmed through the dialog's negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(playing(control));
    }

    /** An owner who forgot the camera's code taps the dialog's link and gets a code by SMS. */
    @Test
    public void theForgotCodeLinkSendsAnSmsCode() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // The support string comes from DeviceJobTest.support(28, 1) and is set before the reload.
        cloud.devices.get(0).put("supportExtShort", DeviceJobTest.support(28, 1));
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        Devices.get(MediaTestSupport.SERIAL).encrypted = true;
        open();
        assertTrue(MediaTestSupport.waitFor(15, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        TextView forgot = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.forget_pwd);
        // The link must be both shown and non-empty before it is tapped.
        assertTrue(forgot.isShown() && forgot.getText().length() > 0);
        forgot.performClick();
        Intent next = AccountTestSupport.nextStartedActivity(screen.get());
        assertEquals(DeviceVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void qualitySwitchPlaysAgainAtTheChosenLevel() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        TextView level = screen.get().findViewById(R.id.video_level_btn);
        level.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picks HD in the quality popup.
        popup.getContentView().findViewById(R.id.quality_hd_btn).performClick();
        String hd = screen.get().getString(R.string.high_definition);
        // The button's text changes to the HD label, and the stream must play again afterwards.
        assertTrue(MediaTestSupport.waitFor(10, () -> hd.equals(level.getText().toString())));
        assertTrue(playing(control));
    }

    @Test
    public void soundTurnsOffAndOnAgain() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        View sound = screen.get().findViewById(R.id.sound_btn);
        // Two rounds flip the sound twice, so it ends where it began.
        for (int i = 0; i < 2; i++) {
            boolean wasOn = LocalInfo.getInstance().soundOpen;
            // the bound click listener takes one click a frame
            shadowOf(Looper.getMainLooper()).idle();
            sound.performClick();
            assertEquals(!wasOn, LocalInfo.getInstance().soundOpen);
            // The background follows the earlier state: the unsound selector after turning sound
            // off, the sound selector after turning it on.
            assertEquals(wasOn ? R.drawable.vertical_preview_unsound_selector : R.drawable.vertical_preview_sound_selector,
                    shadowOf(sound.getBackground()).getCreatedFromResId());
        }
        assertTrue(playing(control));
    }

    @Test
    public void fourPanesPlayASecondCameraPickedForAnEmptyPane() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // A second camera on the signed-in account, loaded before live view opens so that the
        // picker can list it.
        cloud.addDevice("demo", "C10000002", "Garden", "CS-C6N", 1);
        CameraMgtCtrl.loadCamerasByGroup("C10000002");
        RealPlayerControl first = open();
        assertTrue(playing(first));
        screen.get().findViewById(R.id.multi_btn).performClick();
        OblatixFrameLayout frame = screen.get().findViewById(R.id.frame_layout);
        // The multi button switches the frame to default mode 2, which gives the layout a second
        // pane.
        assertEquals(2, frame.getDefaultMode());
        RealPlayerControl second = screen.get().getmRealPlayControlList().get(1);
        // The second pane gets its own surface before it is used.
        second.surfaceCreated(MediaTestSupport.screenHolder());
        second.getmScreenFrameLayout().findViewById(R.id.add_device_btn).performClick();
        // The empty pane's add button starts the picker for a result.
        Intent pick = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        SelectDeviceInfoActivity select = Robolectric.buildActivity(SelectDeviceInfoActivity.class, pick).setup().get();
        ListView list = select.findViewById(R.id.device_list);
        // Picks the picker's first row, which is expected to be the second camera.
        list.performItemClick(null, 0, 0);
        // The picker's result is fed back to live view as if the picker had finished.
        shadowOf(screen.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("C10000002", second.getmCameraInfoEx().getDeviceSerial());
        assertTrue(playing(second));
    }

    @Test
    public void privacyModeHidesThePicture() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        screen.get().findViewById(R.id.realplay_privacy_btn).performClick();
        View privacy = control.getmScreenFrameLayout().findViewById(R.id.realplay_privacy_ly);
        assertTrue(MediaTestSupport.waitFor(10, () -> privacy.getVisibility() == View.VISIBLE));
        // The privacy tap must also reach the device, as switch 7 turning on.
        assertEquals(Boolean.TRUE, Devices.get(MediaTestSupport.SERIAL).switches.get(7));
    }

    @Test
    public void sirenAndLightSwitchFromLiveView() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        screen.get().findViewById(R.id.realplay_alarm_btn).performClick();
        // The siren is checked through the control, and the light through the button's selection
        // and switch 303 on the device.
        assertTrue(MediaTestSupport.waitFor(10, control::isAlarm));
        View light = screen.get().findViewById(R.id.realplay_light_btn);
        light.performClick();
        assertTrue(MediaTestSupport.waitFor(10, light::isSelected));
        assertEquals(Boolean.TRUE, Devices.get(MediaTestSupport.SERIAL).switches.get(303));
    }

    @Test
    public void shareOpensTheShareSettingsOfThisCamera() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        screen.get().findViewById(R.id.device_share).performClick();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, next).setup().get();
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        // The URL carries the subSerial of this camera.
        assertTrue(loaded, loaded.startsWith(cloud.url() + "/front_static/mobile_share/h5/views/share-manage.html"));
        assertTrue(loaded, loaded.contains("\"subSerial\":\"" + MediaTestSupport.SERIAL + "\""));
    }

    @Test
    public void ptzTurnsTheCameraAndKeepsAPreset() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        View ptz = openPtzPanel();
        View circle = ptz.findViewById(R.id.ptz_control_circle);
        // A point 8 pixels left of the circle's center, so the press is read as a left turn.
        float x = circle.getMeasuredWidth() / 2f - 8;
        float y = circle.getMeasuredHeight() / 2f;
        Map<String, Object> device = Devices.get(MediaTestSupport.SERIAL).settings;
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The device records the turn start, then the stop once the finger lifts.
        assertTrue(MediaTestSupport.waitFor(10, () -> "LEFT START".equals(device.get("ptz"))));
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(MediaTestSupport.waitFor(10, () -> "LEFT STOP".equals(device.get("ptz"))));

        ptz.findViewById(R.id.quickly_locate_tab).performClick();
        ptz.findViewById(R.id.add_locate_iv).performClick();
        View add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) add.findViewById(R.id.name_et)).setText("Gate");
        // Adds a preset named "Gate"; the cloud's device settings are then polled for exactly one
        // preset.
        add.findViewById(R.id.add_btn).performClick();
        Map<?, ?> settings = (Map<?, ?>) cloud.device(MediaTestSupport.SERIAL).get("settings");
        assertTrue(MediaTestSupport.waitFor(10, () -> settings.get("presets") != null
                && ((List<?>) settings.get("presets")).size() == 1));
        ListView presets = ptz.findViewById(R.id.quickly_locate_list);
        // The first row is built from the adapter and must show the new preset's name.
        TextView first = presets.getAdapter().getView(0, null, presets).findViewById(R.id.quickly_location_tv);
        assertEquals("Gate", first.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSleepingCameraIsWokenFromLiveView() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        ((List<Object>) cloud.device(MediaTestSupport.SERIAL).get("switches"))
                .add(CloudStandIn.obj("type", 21, "enable", true, "channelNo", 0));
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        RealPlayerControl control = open();
        View asleep = control.getmScreenFrameLayout().findViewById(R.id.device_sleep_lly);
        assertTrue(MediaTestSupport.waitFor(10, () -> asleep.getVisibility() == View.VISIBLE));
        screen.get().findViewById(R.id.close_sleep_mode).performClick();
        assertTrue(playing(control));
        // Waking the camera turns switch 21 off on the device.
        assertEquals(Boolean.FALSE, Devices.get(MediaTestSupport.SERIAL).switches.get(21));
    }

    @Test
    public void fisheyeCameraSplitsIntoFourPtzViews() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // Capability 91 (fisheye) is set.
        cloud.device(MediaTestSupport.SERIAL).put("supportExtShort", new String(new char[90]).replace("\0", "0|") + "1");
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        RealPlayerControl control = open();
        assertTrue(playing(control));
        screen.get().findViewById(R.id.realplay_fec_btn).performClick();
        View views = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        views.findViewById(R.id.ptz_4_btn).performClick();
        OblatixFrameLayout frame = screen.get().findViewById(R.id.frame_layout);
        // The four-view PTZ choice sets correct mode 0 and frame mode 2.
        assertEquals(0, control.getFecCorrectMode());
        assertEquals(2, frame.getDefaultMode());
        assertTrue(playing(control));
    }

    @Test
    public void fullScreenShowsTheLandscapeControls() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        screen.get().findViewById(R.id.amplify_btn).performClick();
        // The full-screen tap only asks for landscape; the turn itself is applied below.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().getRequestedOrientation());
        // The phone turns as asked.
        RuntimeEnvironment.setQualifiers("+land");
        // Applies the new configuration to the activity, so the views read afterwards come from
        // its landscape layout.
        screen.configurationChange();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.horizantal_operate_layout).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.multi_play_control_layout).getVisibility());
        assertTrue(playing(control));
    }

    @Test
    public void soundTrackingIsSwitchedOnFromThePtzPanel() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        View ptz = openPtzPanel();
        ptz.findViewById(R.id.source_detection_tab).performClick();
        View tracking = ptz.findViewById(R.id.source_detection_btn);
        tracking.performClick();
        assertTrue(MediaTestSupport.waitFor(10,
                () -> shadowOf(tracking.getBackground()).getCreatedFromResId() == R.drawable.open_sound_btn));
        assertEquals(Boolean.TRUE, Devices.get(MediaTestSupport.SERIAL).switches.get(8));
    }

    @Test
    public void anOfflineCameraShowsItIsOffline() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // Marked offline before the reload, so the app loads the camera as offline.
        Devices.get(MediaTestSupport.SERIAL).online = false;
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        RealPlayerControl control = open();
        TextView failure = control.getmScreenFrameLayout().findViewById(R.id.play_failure_tv);
        String offline = screen.get().getString(R.string.realplay_fail_device_not_exist);
        // The pane's failure text must be both shown and equal to this string.
        assertTrue(MediaTestSupport.waitFor(10, () -> failure.getVisibility() == View.VISIBLE
                && offline.equals(failure.getText().toString())));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBatteryCameraGoesBackToSleepAndIsWokenAgain() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        Map<String, Object> device = cloud.device(MediaTestSupport.SERIAL);
        // Capability 119 (battery) is set; the camera stays awake 3 s after it is woken.
        device.put("supportExtShort", new String(new char[118]).replace("\0", "0|") + "1");
        ((Map<String, Object>) device.get("settings")).put("ext.Battery_WorkStatus", "{\"KeepAlive\":\"3\"}");
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        RealPlayerControl control = open();
        View pane = control.getmScreenFrameLayout();
        // The battery camera's picture is started with the pane's play button.
        pane.findViewById(R.id.realplay_play_btn).performClick();
        assertTrue(playing(control));
        View restart = pane.findViewById(R.id.restart_btn);
        // After the keep-alive runs out, the restart button shows and the status leaves 3.
        assertTrue(MediaTestSupport.waitFor(10, () -> restart.getVisibility() == View.VISIBLE && control.getmStatus() != 3));
        restart.performClick();
        assertTrue(playing(control));
    }

    @Test
    public void leavingASharedCameraTakesItOffTheAccount() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        cloud.addAccount("friend", "friend1234", "15500000001", "friend@example.com");
        cloud.addDevice("friend", "C10000003", "Shop", "CS-C6N", 1);
        // Another account owns this camera and shares it with the signed-in account; the list is
        // reloaded so that it shows.
        cloud.addShare("C10000003", "friend", "demo", 1);
        CameraMgtCtrl.loadCamerasByGroup("C10000003");
        open("C10000003");
        // On a shared camera, the settings button asks whether to leave the share; the positive
        // button confirms.
        screen.get().findViewById(R.id.device_settings).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> screen.get().isFinishing()));
        // Leaving removes the share in the cloud and closes live view.
        assertTrue(cloud.shares.isEmpty());
    }

    @Test
    public void ptzPanoramaOverviewIsTakenAndShown() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // Capability 81 (full-screen PTZ) is set.
        cloud.device(MediaTestSupport.SERIAL).put("supportExtShort", new String(new char[80]).replace("\0", "0|") + "1");
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        RealPlayerControl control = open();
        assertTrue(playing(control));
        View ptz = openPtzPanel();
        ptz.findViewById(R.id.quickly_locate_tab).performClick();
        View generate = ptz.findViewById(R.id.process_image);
        // Only a down event at (1, 1) is sent to start making the overview.
        generate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View reset = ptz.findViewById(R.id.reset_tv);
        // Up to 20, since the overview is put together from several shots before reset shows.
        assertTrue(MediaTestSupport.waitFor(20, () -> reset.getVisibility() == View.VISIBLE));
        ImageView overview = ptz.findViewById(R.id.vdhl_image);
        assertNotNull(((BitmapDrawable) overview.getDrawable()).getBitmap());
        // the joined overview is uploaded and becomes the camera's level picture
        assertTrue(MediaTestSupport.waitFor(10, () -> String.valueOf(DeviceManager.getInstance()
                .getDeviceInfoExById(MediaTestSupport.SERIAL).getLevelPicUrl()).startsWith(cloud.url() + "/pic/")));
    }

    @Test
    public void lanCameraPlaysFromTheLanDeviceList() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // A LAN camera with an address and password, added to the registry only.
        Device camera = Devices.add("D12345678", 1);
        camera.lan = true;
        camera.ip = "192.168.1.64";
        camera.password = "abc12345";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported connected before the LAN list opens.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LanDeviceListActivity list = Robolectric.buildActivity(LanDeviceListActivity.class).setup().get();
        ListView devices = (ListView) ((PullToRefreshListView) list.findViewById(R.id.mDeviceView)).refreshableView;
        assertTrue(MediaTestSupport.waitFor(10, () -> devices.getAdapter().getCount() > devices.getHeaderViewsCount()));
        // The first row after the headers is built and tapped, which opens the login dialog.
        devices.getAdapter().getView(devices.getHeaderViewsCount(), null, devices).performClick();
        AlertDialog login = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(R.id.login_name)).setText("admin");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("abc12345");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The intent the list starts on login is opened as live view.
        Intent play = AccountTestSupport.nextStartedActivity(list);
        screen = Robolectric.buildActivity(MultiRealPlayActivity.class, play).setup();
        RealPlayerControl control = screen.get().getmRealPlayControlList().get(0);
        control.surfaceCreated(MediaTestSupport.screenHolder());
        assertTrue(playing(control));
    }
}
