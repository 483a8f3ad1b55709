/*
 * Checks that a camera can be given the Wi-Fi name and key by sound. The test runs the Wi-Fi add
 * pages up to the sound-wave step, then plays the camera's part by decoding the WAV file the
 * connecting page writes. nibble uses a Goertzel filter to find which of 16 frequencies a tone
 * carries. hear pairs those nibbles into bytes, splits out the network name and key, and makes the
 * camera join. The test then waits for the camera to be bound to the account.
 */
package com.videogo.add.device.step;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.EditText;

import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.device.DeviceManager;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.Device;
import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class SoundWaveAddTest extends AddTestSupport {

    /**
     * TONE is 44100 / 25 = 1764 samples, so each tone lasts 40 ms.
     */
    private static final int RATE = 44100, TONE = RATE / 25;

    /** The 4 bits one tone of the sound stands for: the strongest of its 16 frequencies. */
    private static int nibble(byte[] wave, int offset) {
        int best = 0;
        double bestPower = -1;
        for (int n = 0; n < 16; n++) {
            // Goertzel coefficient for 1500 + 150n Hz; n = 0 probes 1500 Hz and n = 15 probes 3750
            // Hz.
            double c = 2 * Math.cos(2 * Math.PI * (1500 + n * 150) / RATE), s1 = 0, s2 = 0;
            for (int i = 0; i < TONE; i++) {
                // Each sample is 16-bit little-endian PCM: the masked low byte ORed with the
                // sign-extended high byte, then cast to short.
                double s = (short) ((wave[offset + 2 * i] & 0xff) | (wave[offset + 2 * i + 1] << 8)) + c * s1 - s2;
                s2 = s1;
                s1 = s;
            }
            // Squared magnitude at the probed frequency; the strict greater-than keeps the lowest
            // n on a tie.
            double power = s1 * s1 + s2 * s2 - c * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = n;
            }
        }
        return best;
    }

    /** A camera that listens: once the whole sound is out it takes the network name and key from it and joins. */
    private static boolean hear(File sound, Device camera) throws Exception {
        byte[] wave = sound.isFile() ? Files.readAllBytes(sound.toPath()) : new byte[0];
        // Bytes 40 to 43 of the 44-byte WAV header hold the data length, so a file still being
        // written returns false and waitFor polls again.
        if (wave.length < 44 || wave.length < 44 + ByteBuffer.wrap(wave, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()) {
            return false;
        }
        byte[] heard = new byte[(wave.length - 44) / (2 * TONE) / 2];
        for (int i = 0; i < heard.length; i++) {
            // Tone 0 is skipped: byte i takes its high nibble from tone 1 + 2i and its low nibble
            // from the next tone, each tone being 2 * TONE bytes long.
            int tone = 44 + (1 + 2 * i) * 2 * TONE;
            heard[i] = (byte) (nibble(wave, tone) << 4 | nibble(wave, tone + 2 * TONE));
        }
        // Layout is ssid length, ssid, packet length, packet. For "home" with key "secret88":
        // heard[0] = 4, heard[5] = 15, and the key starts at 2 + 4 + 7 = 13 for 15 - 7 = 8 bytes.
        int ssidLength = heard[0] & 0xff, packetLength = heard[1 + ssidLength] & 0xff;
        String ssid = new String(heard, 1, ssidLength, StandardCharsets.UTF_8);
        // the config packet: security, the phone's MAC (6 bytes), then the key
        camera.joinWifi(ssid, new String(heard, 2 + ssidLength + 7, packetLength - 7, StandardCharsets.UTF_8), 4);
        return true;
    }

    @Test
    public void cameraHearsTheWifiFromTheSoundAndIsAdded() throws Exception {
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1);
        Device camera = Devices.get("C50000005");
        camera.online = false;
        Device.Wifi home = new Device.Wifi("home", 80, 4);
        home.password = "secret88";
        camera.nearbyWifi.add(home);
        phoneOnWifi("home");

        // what the cloud knows of this camera: it is set up over Wi-Fi and listens for the sound
        cloud.device("C50000005").put("supportExt", "{\"support_wifi\":3,\"support_new_sound_wave\":1}");

        DeviceConfigPrama config = new DeviceConfigPrama("C50000005", "ABCDEF", "CS-C1C", null, true);
        config.setSupportWifi(true);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        AutoWifiPrepareStepOneActivity stepOne = Robolectric.buildActivity(AutoWifiPrepareStepOneActivity.class, intent).setup().get();
        // Waits until step one has filled in the device configuration before pressing next.
        waitFor(() -> config.getDeviceConfigration() != null);
        stepOne.findViewById(R.id.btnNext).performClick();
        AutoWifiNetConfigActivity wifiPage = next(AutoWifiNetConfigActivity.class);
        ((EditText) wifiPage.findViewById(R.id.edtPassword)).setText("secret88");
        wifiPage.findViewById(R.id.btnNext).performClick();
        AutoWifiVoiceWavePrepareActivity prepare = next(AutoWifiVoiceWavePrepareActivity.class);
        AudioManager audio = (AudioManager) prepare.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        prepare.findViewById(R.id.chb_smart_config).performClick();

        AutoWifiConnectingActivity connecting = next(AutoWifiConnectingActivity.class);
        File sound = new File(connecting.getFilesDir(), "voicemsg.wav");
        // hear stays false until the whole file is on disk, so this polls until the camera has
        // joined.
        waitFor(() -> hear(sound, camera));
        waitFor(() -> DeviceManager.getInstance().getDeviceInfoExById("C50000005") != null);
        assertEquals("home", camera.wifiSsid);
        assertEquals("secret88", camera.wifiPassword);
        assertEquals("demo", cloud.device("C50000005").get("owner"));
    }
}
