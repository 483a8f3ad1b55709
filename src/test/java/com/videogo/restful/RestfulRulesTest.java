/*
 * Checks the REST layer against the server run by AccountTestSupport. Alarm messages must be
 * parsed into logs. A wrong password and older reply codes must surface as the error codes callers
 * compare with. An expired session must be refreshed and the request retried, for a repository
 * read and for a form post. A configuration reply the parser cannot read must raise an error
 * rather than give an empty result.
 */
package com.videogo.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oblatix.login.AccountTestSupport;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.login.LoginCtrl;
import com.videogo.message.MessageCtrl;
import com.videogo.pre.data.device.VoiceInfoRepository;
import com.videogo.restful.model.accountmgr.LogoutResp;
import com.videogo.restful.model.devicemgr.DeviceSupportRep;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CloudStandIn;

/** The REST layer's rules: list parsing, result codes, and the session refresh. */
@RunWith(RobolectricTestRunner.class)
public class RestfulRulesTest extends AccountTestSupport {

    @Test
    public void alarmListIsParsedIntoTheLogsTheCallersRead() throws Exception {
        logIn();
        server.addDevice("alice", "D00000002", "Hall", "CS-C6", 1);
        // One message of type 10002 for the device; fetchAlarmLogs fills the list it is given.
        server.addMessage("D00000002", 1, 10002);
        List<AlarmLogInfoEx> logs = new ArrayList<>();
        MessageCtrl.getInstance().fetchAlarmLogs(logs, null);
        assertEquals(1, logs.size());
        assertEquals("D00000002", logs.get(0).deviceSerial);
        assertEquals(10002, logs.get(0).alarmType);
    }

    @Test
    public void wrongPasswordBecomesTheCodeTheLoginScreenChecks() throws Exception {
        try {
            // A wrong password must come back as 101014, the code the login screen checks.
            LoginCtrl.getInstance().loginWithImageCode("alice", "wrong", null);
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(101014, e.getErrorCode());
        }
    }

    @Test
    public void expiredSessionIsRefreshedAndTheRequestRetried() throws Exception {
        logIn();
        server.addDevice("alice", "D00000003", "Gate", "CS-DB1", 1);
        String old = LocalInfo.getInstance().getSessionId();
        // Clearing the server's sessions makes the current session id invalid, so the next call
        // has to refresh it and retry.
        server.accounts.get("alice").sessions.clear();
        VoiceInfoRepository.getVoiceInfo("D00000003").remote();
        assertNotEquals(old, LocalInfo.getInstance().getSessionId());
        assertTrue(server.accounts.get("alice").sessions.contains(LocalInfo.getInstance().getSessionId()));
    }

    @Test
    public void olderReplyCodesBecomeTheCodesTheCallersCheck() throws Exception {
        // A result code of "0", even as a string, counts as success, while 1069 returns false
        // instead of throwing.
        assertTrue(new LogoutResp().paserCode("{\"resultCode\":\"0\"}"));
        assertFalse(new LogoutResp().paserCode("{\"resultCode\":1069,\"resultDes\":\"\"}"));
        // Other codes throw with a mapped error code; 10148686 passes through unchanged.
        assertEquals(100044, codeOf("{\"resultCode\":1324300}"));
        assertEquals(102003, codeOf("{\"resultCode\":1261723}"));
        assertEquals(1100500, codeOf("{\"resultCode\":100500}"));
        assertEquals(10148686, codeOf("{\"resultCode\":10148686,\"resultDes\":\"busy\"}"));
    }

    private static int codeOf(String json) throws Exception {
        try {
            new LogoutResp().paserCode(json);
            // Reached only when paserCode did not throw. The AssertionError is not a
            // VideoGoNetSDKException, so it escapes the catch and fails the test with the reply in
            // its message.
            throw new AssertionError(json);
        } catch (VideoGoNetSDKException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void expiredSessionOnAFormPostIsRefreshedAndThePostRetried() throws Exception {
        logIn();
        server.addDevice("alice", "D00000005", "Yard", "CS-C6", 1);
        String old = LocalInfo.getInstance().getSessionId();
        server.accounts.get("alice").sessions.clear();
        // getDeviceInfo goes through a form post and still returns the device after the session
        // refresh.
        assertEquals("Yard", VideoGoNetSDK.getDeviceInfo("D00000005").getDeviceName());
        assertNotEquals(old, LocalInfo.getInstance().getSessionId());
        assertTrue(server.accounts.get("alice").sessions.contains(LocalInfo.getInstance().getSessionId()));
    }

    @Test
    public void configurationTheParserCannotReadFailsInsteadOfGivingNothing() throws Exception {
        answerConfigurationWithANumberForAFlag();
        try {
            VideoGoNetSDK.getInstance().getDeviceConfiguration("en", "CS-C6", "");
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(99996, e.getErrorCode());
        }
    }

    @Test
    public void formPostWhoseReplyTheParserCannotReadFailsInsteadOfGivingNothing() throws Exception {
        answerConfigurationWithANumberForAFlag();
        try {
            // The same unreadable reply, sent through postForm directly with the DeviceSupportRep
            // parser, fails with the same code.
            RestfulUtils.postForm(new ArrayList<>(Arrays.asList(new NameValuePair("sessionId", "x"))),
                    "/api/device/configuration", new DeviceSupportRep());
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(99996, e.getErrorCode());
        }
    }

    private void answerConfigurationWithANumberForAFlag() throws Exception {
        logIn();
        // Overrides the configuration endpoint so its reply carries supportSoundTips as the number
        // 1, which both tests expect to end in 99996.
        server.on("POST", "/api/device/configuration", true,
                r -> CloudStandIn.ok("deviceConfigInfo", CloudStandIn.obj("supportSoundTips", 1)));
    }
}
