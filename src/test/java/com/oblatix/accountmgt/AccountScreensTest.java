/*
 * Drives the signed-in account's pages and the registration region page under Robolectric against
 * the test server. Each test builds a page, taps views by id, and follows every started intent by
 * building the next activity from it, so each step sees the extras a real tap would pass. Checks
 * cover the screen (toasts, text, dialogs, finishing) and the account record on the server. Tests
 * that need no cached account info clear GlobalVariable.USER_INFO_V3 before building the page.
 */
package com.oblatix.accountmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.localmgt.accountsecurity.AccountSecurityActivity;
import com.oblatix.localmgt.accountsecurity.PermanentlyDeleteAccountActivity;
import com.oblatix.localmgt.accountsecurity.PermanentlyDeleteSuccessActivity;
import com.oblatix.localmgt.accountsecurity.TerminalBindVerifyCodeActivity;
import com.oblatix.login.AccountTestSupport;
import com.oblatix.main.MainTabActivity;
import com.oblatix.register.RegisterSelectUserType;
import com.oblatix.register.onestep.RegisterPhoneStep;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.widget.dialog.EZDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.CloudStandIn;

/** The signed-in account's pages: profile and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AccountTestSupport {

    /**
     * Runs before each test. Every test below relies on an account "alice" that exists on the
     * server.
     */
    @Before
    public void signIn() throws Exception {
        logIn();
    }

    @Test
    public void myProfileShowsTheAccount() throws Exception {
        AccountMgtActivity activity = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        final TextView userName = (TextView) activity.findViewById(R.id.username_tv);
        // The name shows up only after the page's fetch returns. The result of waitFor is not
        // asserted here, so if the name never appears, the assertEquals that follows reports the
        // value actually shown.
        waitFor(() -> "alice".contentEquals(userName.getText()));
        assertEquals("alice", userName.getText().toString());
    }

    @Test
    public void changePassword() throws Exception {
        final PswSecurityActivity activity = Robolectric.buildActivity(PswSecurityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_password_et)).setText("secret123");
        ((EditText) activity.findViewById(R.id.new_password_et)).setText("better456");
        ((EditText) activity.findViewById(R.id.confirmpsw_et)).setText("better456");
        // The confirm field matches the new password, so the page goes on to the server.
        activity.findViewById(R.id.modify_password_btn).performClick();

        assertTrue(waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        // The server must hold the MD5 of the new password, not the old one.
        assertTrue(CloudStandIn.passwordMatches(server.findAccount("alice"), CloudStandIn.md5("better456")));
    }

    @Test
    public void theNicknameIsChanged() throws Exception {
        AccountMgtActivity profile = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        // Taps the nickname row only after the profile shows the account.
        waitFor(() -> "alice".contentEquals(((TextView) profile.findViewById(R.id.username_tv)).getText()));
        profile.findViewById(R.id.nickname_rlt).performClick();
        // Built from the intent the profile started, so the modify page gets the profile's extras.
        AccountModifyActivity modify = Robolectric.buildActivity(AccountModifyActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) modify.findViewById(R.id.inputEt)).setText("Al");
        modify.findViewById(R.id.save_btn).performClick();

        assertTrue(waitFor(modify::isFinishing));
        assertEquals(modify.getString(R.string.account_modify_update_success), ShadowToast.getTextOfLatestToast());
        // The nickname is read back from the server's record, not from the page.
        assertEquals("Al", server.findAccount("alice").nickName);
    }

    @Test
    public void anAddressIsAddedWhereNoneWasSet() throws Exception {
        // Cleared before the page loads, so the page reads an account with no address.
        server.findAccount("alice").address = null;
        AccountMgtActivity profile = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        waitFor(() -> "alice".contentEquals(((TextView) profile.findViewById(R.id.username_tv)).getText()));
        profile.findViewById(R.id.companyAddrRyt).performClick();
        AccountModifyActivity modify = Robolectric.buildActivity(AccountModifyActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) modify.findViewById(R.id.companyAddrEt)).setText("1 Main Street");
        modify.findViewById(R.id.save_btn).performClick();

        assertTrue(waitFor(modify::isFinishing));
        assertEquals("1 Main Street", server.findAccount("alice").address);
    }

    /** A location handed back while no account info is cached yet leaves the page up. */
    @Test
    public void aLocationArrivingBeforeTheAccountInfoLeavesThePageUp() throws Exception {
        GlobalVariable.USER_INFO_V3.set(null);
        // Only create() runs, not setup(), so the intent arrives before the page has started or
        // fetched anything.
        ActivityController<AccountMgtActivity> page = Robolectric.buildActivity(AccountMgtActivity.class).create();
        UserInfo picked = new UserInfo();
        picked.setLocation("Springfield");
        // The location arrives as a UserInfo under "userInfo" while no account info is cached.
        page.newIntent(new Intent(RuntimeEnvironment.getApplication(), AccountMgtActivity.class).putExtra("userInfo", picked));
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void theAvatarIsChangedFromTheGallery() throws Exception {
        File picture = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 8x8 PNG, so the picked and cropped file can be read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountMgtActivity profile = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        profile.findViewById(R.id.headshot_iv).performClick();
        // Item 1 of the photo dialog leads to a gallery pick. The gallery and then the crop are
        // each answered with the same file URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertTrue(waitFor(() -> profile.getString(R.string.account_head_upload_success).equals(ShadowToast.getTextOfLatestToast())));
        // The server must have stored a file path for the avatar.
        assertTrue(server.findAccount("alice").avatarPath.endsWith(".png"));
    }

    /** An avatar picked while no account info is known closes the wait and says the upload failed. */
    @Test
    public void anAvatarPickedWithoutAccountInfoFails() throws Exception {
        GlobalVariable.USER_INFO_V3.set(null);
        // Makes every account-info fetch fail with 500, so the page never gets the info.
        server.on("GET", "/v3/users/info", true, r -> CloudStandIn.v3err(500, "busy"));
        AccountMgtActivity profile = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        assertTrue(pickAvatarAndWaitForItsFailure(profile));
    }

    /** An avatar whose account info cannot be read back afterwards closes the wait and says the upload failed. */
    @Test
    public void anAvatarWhoseAccountInfoCannotBeReadBackFails() throws Exception {
        GlobalVariable.USER_INFO_V3.set(null); // the name shows only once the page's own fetch is back
        AccountMgtActivity profile = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        // Unlike the test above, the wait itself is asserted here, so the page has loaded the
        // account before the cache is cleared again.
        assertTrue(waitFor(() -> "alice".contentEquals(((TextView) profile.findViewById(R.id.username_tv)).getText())));
        GlobalVariable.USER_INFO_V3.set(null);
        // Only the fetch made after the pick fails, because the page's first fetch has already
        // returned.
        server.on("GET", "/v3/users/info", true, r -> CloudStandIn.v3err(500, "busy"));
        assertTrue(pickAvatarAndWaitForItsFailure(profile));
    }

    /** Picks a picture from the gallery as the new avatar; returns whether the failure message came. */
    private static boolean pickAvatarAndWaitForItsFailure(AccountMgtActivity profile) throws Exception {
        File picture = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.headshot_iv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        for (int step = 0; step < 2; step++) { // the gallery, then the crop
            shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
        }
        // String.valueOf turns a missing toast into "null", which never matches. The prefix match
        // accepts any text after the failure message.
        return waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(profile.getString(R.string.account_head_upload_fail)));
    }

    /** Registration opens the region list; the picked region goes on to the phone step. */
    @Test
    public void aRegionIsPickedForRegistration() throws Exception {
        RegisterSelectUserType type = Robolectric.buildActivity(RegisterSelectUserType.class).setup().get();
        // Choosing the family type opens the region list.
        type.findViewById(R.id.family_type).performClick();
        AreaSelectActivity areas = Robolectric.buildActivity(AreaSelectActivity.class,
                shadowOf(type).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) areas.findViewById(R.id.area_list);
        // Waits for at least two regions before searching them.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        int second = 0;
        // Finds the region by name, so the test does not depend on list order.
        while (!"Second region".equals(((AreaItem) list.getAdapter().getItem(second)).getName())) {
            second++;
        }
        // The item view comes from the adapter, as a real tap would use it.
        list.performItemClick(list.getAdapter().getView(second, null, list), second, second);
        areas.findViewById(R.id.area_complete_btn).performClick();

        Intent next = shadowOf(areas).getNextStartedActivity();
        assertEquals(RegisterPhoneStep.class.getName(), next.getComponent().getClassName());
        // The picked region goes to the phone step under "areaItem" with id 2.
        assertEquals(2, ((AreaItem) next.getSerializableExtra("areaItem")).getId());
    }

    /** With location off, a tap on the locating row keeps the region page up, still locating. */
    @Test
    public void theLocatingRowTakesATapWithLocationOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and every provider is turned off, so locating runs but finds no
        // provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }
        RegisterSelectUserType type = Robolectric.buildActivity(RegisterSelectUserType.class).setup().get();
        type.findViewById(R.id.family_type).performClick();
        AreaSelectActivity areas = Robolectric.buildActivity(AreaSelectActivity.class,
                shadowOf(type).getNextStartedActivity()).setup().get();
        areas.findViewById(R.id.location_country).performClick();

        // The row still shows the locating text after the tap, and the page stays up.
        assertEquals(areas.getString(R.string.location_ing), ((TextView) areas.findViewById(R.id.country_name)).getText().toString());
    }

    /** Enters a code as the user reads it from the phone or mailbox. */
    private static void enterCode(Activity page, String code) {
        ((EditText) page.findViewById(R.id.verify_code_et)).setText(code);
        // The caller supplies the code, read from the server or chosen to be wrong.
        page.findViewById(R.id.next_btn).performClick();
    }

    @Test
    public void theBoundPhoneIsChanged() throws Exception {
        AccountMgtActivity profile = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        waitFor(() -> "alice".contentEquals(((TextView) profile.findViewById(R.id.username_tv)).getText()));
        profile.findViewById(R.id.telphone_layout).performClick();
        AccountModifyConfirmActivity confirm = Robolectric.buildActivity(AccountModifyConfirmActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // The confirm page leads to a choice of how to verify, and phone_layout picks the phone.
        confirm.findViewById(R.id.next_btn).performClick();
        SelectVerifyCodeActivity select = Robolectric.buildActivity(SelectVerifyCodeActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.phone_layout).performClick();
        select.findViewById(R.id.next_btn).performClick();

        VerifyCodeActivity oldPhone = Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // The code goes to the old number first, and the test reads it only once the server has
        // recorded it.
        assertTrue(waitFor(() -> server.lastCode("15550001111") != null));
        enterCode(oldPhone, server.lastCode("15550001111"));
        InputPhoneEmailActivity input = Robolectric.buildActivity(InputPhoneEmailActivity.class, nextStartedActivity(oldPhone)).setup().get();
        ((EditText) input.findViewById(R.id.info_et)).setText("15550002222");
        input.findViewById(R.id.next_btn).performClick();

        VerifyCodeActivity newPhone = Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
        // the new number is sent with the region's calling code, "1" here
        assertTrue(waitFor(() -> server.lastCode("115550002222") != null));
        enterCode(newPhone, server.lastCode("115550002222"));
        assertEquals(AccountMgtActivity.class.getName(), nextStartedActivity(newPhone).getComponent().getClassName());
        // The new number is stored with the region's calling code in front.
        assertEquals("115550002222", server.findAccount("alice").phone);
    }

    @Test
    public void theAccountIsDeleted() throws Exception {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.delete_layout).performClick();
        PermanentlyDeleteAccountActivity delete = Robolectric.buildActivity(PermanentlyDeleteAccountActivity.class,
                shadowOf(security).getNextStartedActivity()).setup().get();
        delete.findViewById(R.id.delete_btn).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof EZDialog));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = nextStartedActivity(delete);
        // This extra tells the code page the code is for deleting the account.
        assertEquals("USER_DELETE", next.getStringExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_BIZ_TYPE"));
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, next).setup().get();
        assertTrue(waitFor(() -> server.lastCode("15550001111") != null));
        enterCode(code, server.lastCode("15550001111"));
        assertEquals(PermanentlyDeleteSuccessActivity.class.getName(), nextStartedActivity(code).getComponent().getClassName());
        // A successful deletion removes the account from the server entirely.
        assertNull(server.findAccount("alice"));
    }

    @Test
    public void thisPhoneIsBoundAsTrusted() throws Exception {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.terminal_bind_btn).performClick();
        TerminalBindVerifyCodeActivity code = Robolectric.buildActivity(TerminalBindVerifyCodeActivity.class,
                nextStartedActivity(security)).setup().get();
        enterCode(code, server.lastCode("15550001111"));

        assertTrue(waitFor(code::isFinishing));
        assertEquals(code.getString(R.string.bind_terminal_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.findAccount("alice").terminals.size());
        // Exactly one terminal is bound, and it is this phone's feature code from LocalInfo.
        assertEquals(LocalInfo.getInstance().getFeatureCode(), server.findAccount("alice").terminals.get(0));
    }

    @Test
    public void theMainTabOffersOnceToBindThisPhone() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The main tab raises the terminal tip as soon as it is set up.
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.terminal_tip), shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the code page binds as from the security page (thisPhoneIsBoundAsTrusted)
        assertEquals(TerminalBindVerifyCodeActivity.class.getName(),
                nextStartedActivity(main).getComponent().getClassName());
        // Clears the recorded dialogs, so the second main tab's check sees only dialogs it raised
        // itself. No dialog there means the offer is made once.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aWrongTerminalCodeShowsItsMessage() throws Exception {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.terminal_bind_btn).performClick();
        TerminalBindVerifyCodeActivity code = Robolectric.buildActivity(TerminalBindVerifyCodeActivity.class,
                nextStartedActivity(security)).setup().get();
        // A code the server did not send, so binding must fail.
        enterCode(code, "000000");

        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(code.getString(R.string.verify_code_error))));
        // The failed code leaves no terminal bound.
        assertTrue(server.findAccount("alice").terminals.isEmpty());
    }
}
