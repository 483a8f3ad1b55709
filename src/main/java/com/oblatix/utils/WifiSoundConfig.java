/*
 * Turns an SSID and a config packet into a mono, 16-bit, 44.1 kHz WAV file of sine tones. It
 * writes a 1000 Hz start tone, then, for each field, a length byte followed by its bytes. Each
 * byte is sent as two tones, high nibble first. The PCM samples are built in memory first, so the
 * RIFF header can carry their exact size before they are written to the file.
 */
package com.oblatix.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the sound a device listens to for its Wi-Fi settings: a WAV file of tones, one tone for
 * each 4 bits (16 frequencies), after a start tone; the network name, then the config packet, each
 * led by its length.
 */
public class WifiSoundConfig {
    private static final int SAMPLE_RATE = 44100;
    /**
     * 44100 / 25 = 1764 samples, so each tone lasts 40 ms.
     */
    private static final int TONE_SAMPLES = SAMPLE_RATE / 25;
    private static final int START_FREQUENCY = 1000;
    private static final int BASE_FREQUENCY = 1500;
    private static final int FREQUENCY_STEP = 150;

    /**
     * mode 0 is the only form written so far; returns whether the file was written.
     */
    public static boolean generateWifiConfigWave(String path, byte[] ssid, byte[] config, int mode) {
        // Each field's length is sent as a single byte, so anything over 255 bytes is refused, and
        // any mode other than 0 also gives false.
        if (path == null || ssid == null || config == null || mode != 0 || ssid.length > 255 || config.length > 255) {
            return false;
        }
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        tone(pcm, START_FREQUENCY);
        for (byte[] field : new byte[][]{ssid, config}) {
            writeByte(pcm, field.length);
            for (byte b : field) {
                // Masking turns a signed byte such as -1 into 255, so the nibble split sees
                // 0..255.
                writeByte(pcm, b & 0xff);
            }
        }
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] data = pcm.toByteArray();
            out.write("RIFF".getBytes());
            // RIFF chunk size is 4 for "WAVE", 24 for the fmt chunk and 8 for the data header (36
            // in all), plus the sample bytes.
            writeInt(out, 36 + data.length);
            out.write("WAVEfmt ".getBytes());
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, 1);
            writeInt(out, SAMPLE_RATE);
            // Byte rate and block align for one channel of 2-byte samples: 88200 bytes per second
            // and 2 bytes per frame.
            writeInt(out, SAMPLE_RATE * 2);
            writeShort(out, 2);
            writeShort(out, 16);
            out.write("data".getBytes());
            writeInt(out, data.length);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void writeByte(ByteArrayOutputStream pcm, int value) {
        // Example: byte 0xA3 gives 1500 + 10*150 = 3000 Hz, then 1500 + 3*150 = 1950 Hz; nibble
        // tones span 1500..3750 Hz, all above the 1000 Hz start tone.
        tone(pcm, BASE_FREQUENCY + (value >> 4) * FREQUENCY_STEP);
        tone(pcm, BASE_FREQUENCY + (value & 0xf) * FREQUENCY_STEP);
    }

    private static void tone(ByteArrayOutputStream pcm, int frequency) {
        for (int i = 0; i < TONE_SAMPLES; i++) {
            // Amplitude 12000 stays below the 32767 limit of a 16-bit sample; each sample is then
            // stored low byte first.
            short sample = (short) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 12000);
            pcm.write(sample & 0xff);
            pcm.write((sample >> 8) & 0xff);
        }
    }

    /**
     * Little-endian, like every WAV header field: the low 16 bits, then the high 16 bits.
     */
    private static void writeInt(OutputStream out, int value) throws IOException {
        writeShort(out, value & 0xffff);
        writeShort(out, (value >> 16) & 0xffff);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
