package com.videogo.add.device.doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.other.ShowPdfActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.widget.SimpleSeekBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChimeTypeAndRingTest extends AddTestSupport {

    @SuppressWarnings("unchecked")
    @Test
    public void electronicChimeWithItsRingDurationIsSaved() throws Exception {
        // The cloud's live record of the bell; its settings map is read later to see what the app
        // wrote.
        Map<String, Object> bell = cloud.addDevice("demo", "D70000007", "Door", "CS-DB1", 1);
        CameraMgtCtrl.loadCamerasByGroup("D70000007");

        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "D70000007");
        ChimeTypeSelectActivity select = Robolectric.buildActivity(ChimeTypeSelectActivity.class, intent).setup().get();
        CheckBox machine = select.findViewById(R.id.chime_machine_ckb);
        // Waits until the page shows the current type (machine) before choosing another.
        waitFor(machine::isChecked);
        select.findViewById(R.id.chime_electronic).performClick();

        next(ChimeNoInstallActivity.class).findViewById(R.id.btn_next).performClick();
        ChimeRingTimeSettingActivity ring = next(ChimeRingTimeSettingActivity.class);
        ((SimpleSeekBarView) ring.findViewById(R.id.seekbar)).progress = 8;
        ring.findViewById(R.id.btn_next).performClick();

        Map<String, Object> settings = (Map<String, Object>) bell.get("settings");
        // settings holds Objects and may lack the key at first; equals on a boxed 8 handles both
        // cases.
        waitFor(() -> Integer.valueOf(8).equals(settings.get("chimeDuration")));
        assertEquals(2, settings.get("chimeType"));
    }

    @Test
    public void introductionLinkOpensTheGuide() throws Exception {
        Intent intent = new Intent().putExtra("com.mculaviewoneEXTRA_FROM_ACTIVITY", 3);
        ChimeTypeSelectActivity select = Robolectric.buildActivity(ChimeTypeSelectActivity.class, intent).setup().get();
        select.findViewById(R.id.chime_introduce).performClick();
        // Only the started intent is checked, so the PDF page itself is never built.
        assertEquals(ShowPdfActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
