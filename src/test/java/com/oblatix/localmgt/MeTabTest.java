/*
 * Drives the logged-in app's Me tab in Robolectric and follows each page it opens, checking the
 * result in LocalInfo, in the test server's records for "alice", or in the screen started next.
 * Each test begins from the tab opened in openTheMeTab, after the inherited setup has started the
 * server with that account. Pages reached further on are built from the intent the previous page
 * started. Background work is awaited through the inherited waitFor and nextStartedActivity, which
 * idle the main looper and poll for up to 30 s, so later assertions see finished results.
 */
package com.oblatix.localmgt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.androidpn.PushRegisterTest;
import com.oblatix.cameralist.CameraListActivity;
import com.oblatix.discovery.CommonWebActivity;
import com.oblatix.localmgt.about.AboutActivity;
import com.oblatix.localmgt.about.SuggestionActivity;
import com.oblatix.localmgt.set.SetActivity;
import com.oblatix.localmgt.set.SetNoticeVoiceActivity;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.login.AccountTestSupport;
import com.oblatix.login.LoginActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.update.UpdateActivity;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.androidpn.EZPushManager;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.util.AddPramasManage;
import com.videogo.util.FileProvider7;
import com.videogo.util.LocalInfo;
import com.videogo.widget.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import standin.CloudStandIn;
import standin.Device;
import standin.Devices;

/** The "Me" tab of the main screen and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AccountTestSupport {

    /**
     * The main screen built for each test; aForcedUpdateExitsTheApp reaches the device list
     * through it.
     */
    private MainTabActivity main;
    /**
     * The Me tab's page, whose rows most tests click.
     */
    private LocalMgtActivity me;

    /**
     * The order matters: logIn runs before the main screen is built so the screen starts with a
     * session. The tab click must come before getCurrentActivity so the cast to LocalMgtActivity
     * holds.
     */
    @Before
    public void openTheMeTab() throws Exception {
        logIn();
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        me = (LocalMgtActivity) main.getCurrentActivity();
    }

    /**
     * Presses the positive button of the dialog shown last, so a dialog must be showing; with
     * none, getLatestAlertDialog gives null and the click throws.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logOutReturnsToTheLoginPage() throws Exception {
        // Log out asks first, and the login page follows only once the background logout has
        // answered, hence nextStartedActivity rather than a direct read.
        me.findViewById(R.id.logout_button).performClick();
        confirm();
        Intent next = nextStartedActivity(me);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The stored password is emptied, unlike quit, which keeps it.
        assertEquals("", LocalInfo.getInstance().getPassword());
    }

    /** Logging out ends the session at the service; logging in again lists the devices, whose covers are taken anew. */
    @Test
    public void logOutEndsTheSessionAndLoggingInAgainShowsTheCovers() throws Exception {
        // The tab's own list load ends first: one list at a time refreshes the shared device lists, as in the app.
        awaitBackgroundTasks();
        // Adds the camera "Porch" to alice's account, then sets its extended support value on the
        // device record before any list reads it.
        server.addDevice("alice", "C11111111", "Porch", "CS-C1", 1);
        Device camera = Devices.get("C11111111");
        camera.supportExtShort = DeviceJobTest.support(14, 1, 15, 1);
        // A second main screen opens on its device tab, whose list loads the account's devices.
        CameraListActivity before = (CameraListActivity) Robolectric.buildActivity(MainTabActivity.class).setup().get().getCurrentActivity();
        // The camera must both show by name and have had a cover taken, so the whole refresh has
        // ended before logout.
        assertTrue(waitFor(() -> HomeTestEnv.shows(before, "Porch") && !camera.snapshots.isEmpty()));

        // Kept so the check below can show that logout ended this very session on the server.
        String session = LocalInfo.getInstance().getSessionId();
        me.findViewById(R.id.logout_button).performClick();
        confirm();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity(me).getComponent().getClassName());
        assertFalse(server.findAccount("alice").sessions.contains(session));

        // Emptied so the wait below passes only on a cover taken after logging in again.
        camera.snapshots.clear();
        logIn();
        // The login's own work ends before the new list starts, keeping one list refresh at a
        // time.
        awaitBackgroundTasks();
        CameraListActivity list = (CameraListActivity) Robolectric.buildActivity(MainTabActivity.class).setup().get().getCurrentActivity();
        assertTrue(waitFor(() -> HomeTestEnv.shows(list, "Porch") && !camera.snapshots.isEmpty()));
    }

    /** Logging out takes the phone's push registration off the account; logging in again from the login page registers it once. */
    @Test
    public void logOutEndsThePushRegistrationAndLoggingInAgainMakesOne() throws Exception {
        // Starts the push server and WorkManager, and turns push back on after the inherited setup
        // turned it off, so registration jobs can run.
        server.startPushServer();
        HomeTestEnv.startWorkManager();
        LocalInfo.getInstance().pushEnabled = true;
        // Alice's server record, read live by the waits below to count her push registrations.
        CloudStandIn.Account alice = server.findAccount("alice");
        // logged in anew, now that the push server runs
        Intent mainTab = nextStartedActivity(logInOn(logOutOf(me)));
        // Each poll calls startServices first and counts registrations only when it returns true;
        // exactly one must exist, so a double registration fails too.
        assertTrue(waitFor(() -> PushRegisterTest.startServices(RuntimeEnvironment.getApplication()) && alice.pushRegistrations.size() == 1));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, mainTab).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        Intent loginPage = logOutOf((LocalMgtActivity) main.getCurrentActivity());
        // After the second logout the registration list must be empty again.
        assertTrue(waitFor(() -> PushRegisterTest.startServices(RuntimeEnvironment.getApplication()) && alice.pushRegistrations.isEmpty()));

        // A new login on the same login page must register exactly once more.
        logInOn(loginPage);
        assertTrue(waitFor(() -> PushRegisterTest.startServices(RuntimeEnvironment.getApplication()) && alice.pushRegistrations.size() == 1));
    }

    /** Taps Log out and confirms; the login page it opens. */
    private static Intent logOutOf(LocalMgtActivity page) throws Exception {
        page.findViewById(R.id.logout_button).performClick();
        confirm();
        return nextStartedActivity(page);
    }

    /** Opens the login page and logs "alice" in on it. */
    private static LoginActivity logInOn(Intent loginPage) {
        // Built from the intent logout started, then filled with alice's name and password; the
        // returned page lets callers await the screen it starts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginPage).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText("alice");
        ((EditText) login.findViewById(R.id.password_et)).setText("secret123");
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void quitKeepsTheSavedLogin() throws Exception {
        me.findViewById(R.id.quit_button).performClick();
        confirm();
        // Quit finishes the page instead of opening the login page, and the saved password stays.
        assertTrue(waitFor(me::isFinishing));
        assertEquals("secret123", LocalInfo.getInstance().getPassword());
    }

    @Test
    public void theLoudAlarmSoundIsChosenAndPushTurnedOff() throws Exception {
        me.findViewById(R.id.setting_layout).performClick();
        // Built at once from the started intent, since the click starts the settings page
        // directly.
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.message_push_follow).performClick();
        SetNoticeVoiceActivity voice = Robolectric.buildActivity(SetNoticeVoiceActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        // Choosing the loud sound sets isNoticeVoiceStrong and shows its check mark.
        voice.findViewById(R.id.lly_notice_strong).performClick();
        assertTrue(LocalInfo.getInstance().isNoticeVoiceStrong);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.notice_check_strong).getVisibility());

        // Turning message push off clears isMessagePush and hides the row that led to the sound
        // page.
        set.findViewById(R.id.set_message_push_btn).performClick();
        assertFalse(LocalInfo.getInstance().isMessagePush);
        assertEquals(View.GONE, set.findViewById(R.id.message_push_follow).getVisibility());
    }

    @Test
    public void theAppIsUpToDate() throws Exception {
        server.latestAppVersion = "1.0.0";
        me.findViewById(R.id.about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.version_check_layout).performClick();
        // The version check answers in the background, so the dialog is awaited before its message
        // is read.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(about.getString(R.string.about_page_version_no_update),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aNewerAppIsOffered() throws Exception {
        // A newer version that is not forced leads straight to the update page.
        server.latestAppVersion = "1.1.0";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.version_check_layout).performClick();
        Intent update = nextStartedActivity(about);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        // The offered version travels in the client_version_info extra as a RemoteVersion.
        assertEquals("1.1.0", ((RemoteVersion) update.getParcelableExtra("client_version_info")).getLatestVersionName());
        // With a default of true, a missing update_force extra would fail, so this proves the
        // extra is present and false.
        assertFalse(update.getBooleanExtra("update_force", true));
    }

    /** The offered update downloads into the app's own folder and goes from there to the installer. */
    @Test
    public void anOfferedUpdateIsDownloadedAndInstalled() throws Exception {
        server.latestAppVersion = "1.1.0";
        // Storage is reported as mounted, and the app's root path gets 100000 total, free and
        // available blocks, so StatFs queries on it report space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(LocalInfo.getRootPath(), 100000, 100000, 100000);
        // the user has let the app install packages
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.version_check_layout).performClick();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, nextStartedActivity(about)).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The installer intent comes only after the download, so this wait covers the whole
        // transfer.
        Intent install = nextStartedActivity(update);
        File apk = new File(update.getFilesDir(), "Oblatix.apk");
        // The package is handed to the installer as a FileProvider7 URI for Oblatix.apk in the
        // app's files folder.
        assertEquals(FileProvider7.getUriForFile(apk), install.getData());
        // The saved file must match the server's package byte for byte.
        assertArrayEquals(server.appPackage(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theTermsOfServiceOpen() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.service_terms_layout).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("com.mculaviewone.EXTRA_URL");
        // the page ships in the app's assets
        about.getAssets().open(url.substring(url.indexOf("service_terms"))).close();
    }

    @Test
    public void helpAndCustomerServiceOpen() throws Exception {
        me.findViewById(R.id.help_layout).performClick();
        Intent help = shadowOf(me).getNextStartedActivity();
        // Only the prefix is checked, so anything after the help page path is allowed.
        assertTrue(help.getStringExtra("com.mculaviewone.EXTRA_URL").startsWith(server.url() + "/ysMobile/view/help.html"));
        // Customer service opens its own page, and the online-service row there opens the web
        // page.
        me.findViewById(R.id.customer_service_layout).performClick();
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        service.findViewById(R.id.online_service_tv).performClick();
        assertEquals(CommonWebActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        me.findViewById(R.id.feedback_layout).performClick();
        SuggestionActivity feedback = Robolectric.buildActivity(SuggestionActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.content_et)).setText("the list is slow");
        ((TitleBar) feedback.findViewById(R.id.title_bar)).rightButton.performClick();
        // The dialog shows once the server has answered, and by then the first stored feedback
        // must be the typed text.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("the list is slow", server.feedback.get(0));
    }

    @Test
    public void cloudStoragePagesOpen() throws Exception {
        // as in a new process, no cloud list is cached from an earlier test
        CloudStateHelper.cloudDeviceInfos = null;
        // Alice's camera is given cloud service status 1 on the server.
        server.addDevice("alice", "C11111111", "door", "CS-C1", 1).put("cloudServiceStatus", 1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        final LocalMgtActivity page = (LocalMgtActivity) main.getCurrentActivity();
        // The cloud row shows only once the background load has answered, so the test waits for
        // it.
        assertTrue(waitFor(() -> page.findViewById(R.id.cloud_layout).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.cloud_layout).performClick();
        CloudServerActivity cloud = Robolectric.buildActivity(CloudServerActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        cloud.findViewById(R.id.search_service_layout).performClick();
        assertTrue(shadowOf(cloud).getNextStartedActivity().getStringExtra("com.mculaviewone.EXTRA_URL").contains("introduce.html"));
    }

    /** The device list meets a device this version can't show; the server then demands an update. */
    @Test
    public void aForcedUpdateExitsTheApp() throws Exception {
        server.latestAppVersion = "99.0.0";
        server.latestAppForced = true;
        // The device list is the tab page registered under "myvstone", and onUpdate is called on
        // it directly.
        CameraListActivity list = (CameraListActivity) main.getLocalActivityManager().getActivity("myvstone");
        list.onUpdate();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent next = nextStartedActivity(list);
        // With a default of false, a missing update_force extra would fail.
        assertTrue(next.getBooleanExtra("update_force", false));

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        // Confirming on the forced update page ends the app: both the update page and the main
        // screen finish.
        confirm();
        assertTrue(waitFor(update::isFinishing));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLinkedSignInIsUnlinked() throws Exception {
        // Links an external sign-in to alice's account so that the unlink row has something to
        // remove.
        server.findAccount("alice").oauth.put("provider", "ext-42");
        me.findViewById(R.id.unbind_layout).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // The choices come as a list dialog after a background query, and its first item unlinks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(waitFor(() -> server.findAccount("alice").oauth.isEmpty()));
    }

    /** Turning off the device-info cache asks first, then empties the account's cache. */
    @Test
    public void theDeviceInfoCacheIsTurnedOff() throws Exception {
        // Seeds alice's device-info preferences file, written at once by commit before the page
        // reads it.
        me.getSharedPreferences("alice_devinfo", 0).edit().putString("D1", "cached").commit();
        me.findViewById(R.id.setting_layout).performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.deviceInfo_setting_btn).performClick();
        confirm();
        // Runs the work posted after the confirm before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocalInfo.getInstance().isSaveDeviceInfo);
        // The whole file is emptied, not just the flag.
        assertTrue(me.getSharedPreferences("alice_devinfo", 0).getAll().isEmpty());
    }

    /** Settings opens the hotspot (AP) config tool: the scan screen in its tool mode. */
    @Test
    public void theApConfigToolOpensFromSettings() throws Exception {
        // Camera permission is granted up front, so no permission prompt holds back the scan
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        me.findViewById(R.id.setting_layout).performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.config_ap_mode).performClick();
        // A one-element array lets the lambda keep the intent it found.
        final Intent[] scan = new Intent[1];
        // Read from the application, which records starts made from any context.
        assertTrue(waitFor(() -> (scan[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(CaptureActivity.class.getName(), scan[0].getComponent().getClassName());
        // Only once the scan screen is set up with this intent does addMode hold the tool mode.
        Robolectric.buildActivity(CaptureActivity.class, scan[0]).setup();
        assertEquals(AddPramasManage.MODE_AP_CONFIG_TOOLS, AddPramasManage.getInstance().addMode);
    }
}
