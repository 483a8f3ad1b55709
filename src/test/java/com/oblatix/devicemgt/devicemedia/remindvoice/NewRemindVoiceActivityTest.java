/*
 * Exercises custom voice prompts for a hub's alarm sound. openAlarmSound builds the alarm sound
 * screen and taps its custom voice row until a voice picker is requested; recordAndAskName holds
 * the record button for 1.5 s and returns the naming dialog. The first test saves a voice, replays
 * it from its service address after the phone's copy is forgotten, hands the pick back, and saves
 * alarmSoundMode 3 with that voice's id. The second test checks that an over-long name drops a
 * whole emoji.
 */
package com.oblatix.devicemgt.devicemedia.remindvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceDefenceWarningToneActivity;
import com.oblatix.devicemgt.DeviceJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewRemindVoiceActivityTest extends DeviceJobTest {

    @Test
    public void recordUploadAndPickVoicePrompt() throws Exception {
        Activity tone = openAlarmSound();
        // The picker is started for a result, and its intent is kept so the result can later be
        // returned against it.
        ShadowActivity.IntentForResult picker = shadowOf(tone).getNextStartedActivityForResult();
        Activity voices = Robolectric.buildActivity(NewRemindVoiceActivity.class, picker.intent).setup().get();

        Dialog save = recordAndAskName(voices);
        ((EditText) save.findViewById(R.id.et_remindvoice_name)).setText("Hello");
        save.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shows(voices, "Hello"));
        List<?> saved = (List<?>) setting("A10000001", "voices");
        assertEquals("Hello", ((Map<?, ?>) saved.get(0)).get("voiceName"));

        // with the phone's copy forgotten, picking the voice plays the file the service keeps at its address
        String url = (String) ((Map<?, ?>) saved.get(0)).get("voiceUrl");
        // This preference file maps each voice URL to the path of its file on the phone.
        SharedPreferences copies = voices.getSharedPreferences("voiceinfos_localpath", 0);
        byte[] recorded = Files.readAllBytes(new File(copies.getString(url, "")).toPath());
        // Clearing it means the voice must be fetched again from voiceUrl, and the wait below also
        // expects the entry to be written back.
        copies.edit().clear().commit();
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Every buffer written to any AudioTrack is appended to played.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        ListView list = voices.findViewById(R.id.new_remindvoice_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.remindvoice_layout).performClick();
        waitUntil(() -> played.size() >= recorded.length && !copies.getString(url, "").isEmpty());
        // Playback must match the recorded file byte for byte, so the fetched file is played whole
        // and unchanged.
        assertArrayEquals(recorded, played.toByteArray());

        // back on the alarm sound screen the new voice is picked
        voices.onBackPressed();
        // Robolectric does not deliver results by itself, so the picker's result code and intent
        // are handed back to the alarm sound screen here.
        shadowOf(tone).receiveResult(picker.intent, shadowOf(voices).getResultCode(), shadowOf(voices).getResultIntent());
        assertTrue(((CheckBox) tone.findViewById(R.id.custom_warningtone_onoff)).isChecked());
        assertTrue(shows(tone, "Hello"));
        tone.onBackPressed();
        // Leaving the alarm sound screen asks for confirmation, and the save is awaited through
        // isFinishing.
        confirmDialog();
        waitUntil(tone::isFinishing);
        assertEquals(3, cloud.device("A10000001").get("alarmSoundMode"));
        // The picked voice is stored by id, matched against the id held in the saved list.
        assertEquals(((Map<?, ?>) saved.get(0)).get("voiceId"), setting("A10000001", "voiceId"));
    }

    /** A name typed past the byte limit is cut before a whole emoji, not through it. */
    @Test
    public void longNameKeepsNoHalfEmoji() throws Exception {
        Activity tone = openAlarmSound();
        Activity voices = Robolectric.buildActivity(NewRemindVoiceActivity.class,
                shadowOf(tone).getNextStartedActivityForResult().intent).setup().get();
        Dialog save = recordAndAskName(voices);
        String name = "Front door chime for the evening";
        // 31 bytes of text leave no room for the four bytes of the emoji
        ((EditText) save.findViewById(R.id.et_remindvoice_name)).setText(name.substring(0, 31) + "\uD83D\uDE00");
        save.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> setting("A10000001", "voices") != null && !((List<?>) setting("A10000001", "voices")).isEmpty());
        // The expected name is the 31 characters alone, so neither half of the surrogate pair may
        // remain.
        assertEquals(name.substring(0, 31), ((Map<?, ?>) ((List<?>) setting("A10000001", "voices")).get(0)).get("voiceName"));
    }

    /** Opens the hub's alarm sound screen and taps its custom voice row until the voice list is asked for. */
    private Activity openAlarmSound() throws Exception {
        addDevice("A10000001", "Hub", "CS-A1S", 1, "supportExtShort", support(1, 1, 7, 1, 92, 1));
        // Recording needs the RECORD_AUDIO permission, which Robolectric does not grant unless
        // told to, and mounted external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity tone = Robolectric.buildActivity(DeviceDefenceWarningToneActivity.class,
                new Intent().putExtra("serialno", "A10000001")).setup().get();
        // a tap before the voice list has loaded only loads it
        waitUntil(() -> {
            tone.findViewById(R.id.custom_warningtone_lr).performClick();
            return shadowOf(tone).peekNextStartedActivityForResult() != null;
        });
        return tone;
    }

    /** Holds the record button for over a second and returns the dialog that asks for the voice's name. */
    private static Dialog recordAndAskName(Activity voices) throws Exception {
        View record = voices.findViewById(R.id.rl_remindvoice_record);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long until = System.currentTimeMillis() + 1500;
        // Real time is waited out as well, since the event timestamps alone do not move
        // System.currentTimeMillis.
        waitUntil(() -> System.currentTimeMillis() > until);
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 1500, MotionEvent.ACTION_UP, 5, 5, 0));
        // The dialog is taken only once it is showing and holds the name field, so no other dialog
        // is returned.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_remindvoice_name) != null);
        Dialog save = ShadowDialog.getLatestDialog();
        return save;
    }
}
