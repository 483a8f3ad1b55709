/*
 * Checks the voice-list repository's local and remote sources against the cloud set up by
 * DeviceJobTest. A remote read is expected to store its answer, so a later local read serves it
 * even after the service's list is emptied. The stored copy must be kept apart per signed-in
 * account name. An asynchronous remote read of an unknown device must report its error through
 * onError.
 */
package com.videogo.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.VoiceInfoRepository;
import com.videogo.pre.model.v3.device.VoiceInfo;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The data-source rules the repositories rest on, against the cloud-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInfoRepositoryTest extends DeviceJobTest {

    @Test
    public void remoteAnswerIsStoredAndServedLocally() throws Exception {
        List<Map<String, Object>> voices = new ArrayList<>();
        Map<String, Object> voice = new HashMap<>();
        voice.put("voiceId", 7);
        voice.put("voiceName", "Welcome");
        voice.put("voiceUrl", "http://127.0.0.1/v.mp3");
        voices.add(voice);
        // The stand-in keeps the device's voices among its settings.
        addDevice("D00000001", "Door", "CS-DB1", 1, "settings", new HashMap<>(Collections.singletonMap("voices", voices)));

        // The HashMap copy shares the same voices list, so clearing it below empties what the
        // service answers; before any remote read, the local source may give null or an empty
        // list.
        List<VoiceInfo> before = VoiceInfoRepository.getVoiceInfo("D00000001").local();
        assertTrue(before == null || before.isEmpty());
        assertEquals("Welcome", VoiceInfoRepository.getVoiceInfo("D00000001").remote().get(0).getVoiceName());
        voices.clear(); // the service has none now, so only the stored copy can answer
        List<VoiceInfo> local = VoiceInfoRepository.getVoiceInfo("D00000001").local();
        assertEquals(1, local.size());
        assertEquals("Welcome", local.get(0).getVoiceName());
        // The stored entries carry the serial they were read for.
        assertEquals("D00000001", local.get(0).getDeviceSerial());
    }

    @Test
    public void anAccountDoesNotReadTheStoredVoicesOfAnotherWithTheSameFirstLetters() throws Exception {
        List<Map<String, Object>> voices = new ArrayList<>();
        Map<String, Object> voice = new HashMap<>();
        voice.put("voiceId", 8);
        voice.put("voiceName", "Hello");
        voice.put("voiceUrl", "http://127.0.0.1/h.mp3");
        voices.add(voice);
        addDevice("D00000002", "Gate", "CS-DB1", 1, "settings", new HashMap<>(Collections.singletonMap("voices", voices)));

        // the login page keeps the name of the account that signs in
        LocalInfo.getInstance().saveUserNameAndPassword("family.one", "demo1234");
        VoiceInfoRepository.getVoiceInfo("D00000002").remote();
        // Switching to an account whose name shares the prefix "family." must not expose the
        // voices the first account stored.
        LocalInfo.getInstance().saveUserNameAndPassword("family.two", "demo1234");
        List<VoiceInfo> local = VoiceInfoRepository.getVoiceInfo("D00000002").local();
        assertTrue(local == null || local.isEmpty());
    }

    @Test
    public void remoteErrorReachesOnError() throws Exception {
        // A one-slot array lets the anonymous listener hand the error back, since captured locals
        // must be effectively final.
        final VideoGoNetSDKException[] error = new VideoGoNetSDKException[1];
        VoiceInfoRepository.getVoiceInfo("NOSUCHDEV").asyncRemote(new AsyncListener<List<VoiceInfo>, VideoGoNetSDKException>() {
            @Override
            public void onResult(List<VoiceInfo> result, From from) {
            }

            @Override
            public void onError(VideoGoNetSDKException e) {
                error[0] = e;
            }
        });
        // waitUntil polls until onError has filled the slot.
        waitUntil(() -> error[0] != null);
        assertEquals(102003, error[0].getErrorCode());
    }
}
