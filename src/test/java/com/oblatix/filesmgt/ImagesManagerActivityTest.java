package com.oblatix.filesmgt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.filesmgt.preview.ImageDetailActivity;
import com.oblatix.message.HomeTestEnv;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ImagesManagerActivityTest {

    /** A picture saved from a camera shows in the album under its day; opened and deleted, its file is gone. */
    @Test
    public void browseOpenAndDeletePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.JANUARY, 2);
        File folder = new File(LocalInfo.getPicturePath(), "20260102");
        folder.mkdirs();
        final File picture = new File(folder, "C10000001_01.jpg");
        File thumb = new File(folder, "C10000001_01_thumb.jpg");
        for (File f : new File[] {picture, thumb}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
        }
        assertTrue(DatabaseUtil.insertImageDatabase(app, "C10000001_1", "C10000001", day, picture.getPath(), thumb.getPath(), 0));

        final ImagesManagerActivity album = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(album, "2026.01.02")));

        ListView list = album.findViewById(R.id.listView);
        ((ViewGroup) list.getChildAt(1)).findViewById(R.id.imageview1).performClick();
        assertTrue(HomeTestEnv.waitFor(() -> shadowOf(album).peekNextStartedActivityForResult() != null));
        Intent open = shadowOf(album).getNextStartedActivityForResult().intent;
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.imagedetail_delete_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(HomeTestEnv.waitFor(() -> !picture.exists()));
    }
}
