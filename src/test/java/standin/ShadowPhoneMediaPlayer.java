package standin;

import android.media.MediaPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Host stand-in: Robolectric's MediaPlayer plays only what a test announced (ShadowMediaPlayer.addMediaInfo), so
 * MediaPlayer.create(context, R.raw.NAME) returns null for every sound the app ships. As a phone does, it plays a raw
 * resource of the app that is a PCM WAVE file, for as long as its samples last; anything else stays unknown, as before.
 * Registered in robolectric.properties.
 */
@Implements(MediaPlayer.class)
public class ShadowPhoneMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null && getSourceResId() != 0) {
            int duration = waveDuration(getSourceResId());
            if (duration >= 0) {
                addMediaInfo(dataSource, new MediaInfo(duration, 0));
            }
        }
        super.doSetDataSource(dataSource);
    }

    /** The length in ms of a PCM WAVE raw resource, or -1 when it is none. */
    private static int waveDuration(int resId) {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(resId)) {
            DataInputStream data = new DataInputStream(in);
            byte[] head = new byte[12];
            data.readFully(head);
            if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                return -1;
            }
            int byteRate = 0;
            while (true) {
                byte[] chunk = new byte[8];
                data.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                int size = (chunk[4] & 0xff) | (chunk[5] & 0xff) << 8 | (chunk[6] & 0xff) << 16 | (chunk[7] & 0xff) << 24;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[size];
                    data.readFully(fmt);
                    if (size < 16 || fmt[0] != 1 || fmt[1] != 0) {
                        return -1;
                    }
                    byteRate = (fmt[8] & 0xff) | (fmt[9] & 0xff) << 8 | (fmt[10] & 0xff) << 16 | (fmt[11] & 0xff) << 24;
                } else if (id.equals("data")) {
                    return byteRate > 0 ? (int) (size * 1000L / byteRate) : -1;
                } else {
                    data.skipBytes(size);
                }
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
