package com.oblatix.devicemgt.cateye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class DetectionAndBellCallRecordActivityTest extends DeviceJobTest {

    @Test
    public void bellCallRecords() throws Exception {
        addDevice("D10000001", "Doorbell", "CS-DB1", 1);
        cloud.addCall("D10000001", 2);
        // as the live view's call-record button opens it
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DETECTOR_ID", "D10000001");
        Activity records = Robolectric.buildActivity(DetectionAndBellCallRecordActivity.class, intent).setup().get();
        waitUntil(() -> shows(records, records.getString(R.string.received_call)));
    }

    /** A doorbell whose capabilities give a single resolution value lists its calls. */
    @Test
    public void bellCallRecordsWithOneResolution() throws Exception {
        addDevice("D10000001", "Doorbell", "CS-DB1", 1, "supportExtShort", support(16, 3));
        cloud.addCall("D10000001", 2);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DETECTOR_ID", "D10000001");
        Activity records = Robolectric.buildActivity(DetectionAndBellCallRecordActivity.class, intent).setup().get();
        waitUntil(() -> shows(records, records.getString(R.string.received_call)));
    }

    @Test
    public void faceDetectedAtBellCall() throws Exception {
        // the cloud recognised a family member's face in the call's picture
        Activity detail = openMissedCall(CloudStandIn.obj("faceToken", "F1", "memberId", "M1", "memberName", "Grandma",
                "avatar", cloud.url() + "/files/avatar.jpg"));
        waitUntil(() -> shows(detail, "Grandma"));

        // "not this person" takes the member off the face, and the page asks who it is
        detail.findViewById(R.id.cat_eye_tip).performClick();
        confirmDialog();
        waitUntil(() -> detail.findViewById(R.id.cat_eye_who_am_i).isShown());
        assertFalse(shows(detail, "Grandma"));
    }

    /** "Who is it" on a call with a face the user has not named opens the marking page with that face's record. */
    @Test
    public void whoIsItAsksWithTheCallsFaceRecord() throws Exception {
        Activity detail = openMissedCall(CloudStandIn.obj("faceToken", "F1", "memberId", "M1"));
        waitUntil(() -> detail.findViewById(R.id.cat_eye_who_am_i).isShown());

        detail.findViewById(R.id.cat_eye_who_am_i).performClick();
        Intent[] marking = new Intent[1];
        waitUntil(() -> (marking[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals("M1", marking[0].getStringExtra("memberId"));
    }

    /** The marking page gets the call's face picture, fetched and saved for it. */
    @Test
    public void whoIsItHandsOverTheFacePicture() throws Exception {
        Activity detail = openMissedCall(CloudStandIn.obj("faceToken", "F1", "memberId", "M1"));
        waitUntil(() -> detail.findViewById(R.id.cat_eye_who_am_i).isShown());

        detail.findViewById(R.id.cat_eye_who_am_i).performClick();
        Intent[] marking = new Intent[1];
        waitUntil(() -> (marking[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(1, marking[0].getStringArrayExtra("memberImgs").length);
        assertEquals("F1", marking[0].getStringArrayExtra("imgFaceTokens")[0]);
    }

    /** The member's face records, asked for by member, reach the marking page with their pictures. */
    @Test
    public void memberFaceRecordsHandOverTheirPictures() throws Exception {
        BellCallDetailActivity detail = (BellCallDetailActivity) openMissedCall(CloudStandIn.obj("faceToken", "F1", "memberId", "M1"));

        detail.getPresenter().getRecordInfosForRn("M1", "D10000001");
        Intent[] marking = new Intent[1];
        waitUntil(() -> (marking[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(1, marking[0].getStringArrayExtra("memberImgs").length);
    }

    /** A failed face lookup on "who is it" says so instead of leaving the page waiting. */
    @Test
    public void whoIsItReportsAFailedLookup() throws Exception {
        Activity detail = openMissedCall(CloudStandIn.obj("faceToken", "F1", "memberId", "M1"));
        waitUntil(() -> detail.findViewById(R.id.cat_eye_who_am_i).isShown());
        cloud.on("GET", "/v3/faceservice/faceDetectRecordsForAlarm", true, r -> CloudStandIn.v3err(500, "busy"));

        detail.findViewById(R.id.cat_eye_who_am_i).performClick();
        waitUntil(() -> detail.getString(R.string.operational_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A doorbell's missed call whose picture the cloud analysed as given, opened from the call records. */
    private Activity openMissedCall(Map<String, Object> analysis) throws Exception {
        addDevice("D10000001", "Doorbell", "CS-DB1", 1);
        Map<String, Object> call = cloud.addCall("D10000001", 1);
        call.put("analysisType", 1);
        call.put("analysisData", analysis);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        cloud.pics.put("call.png", picture.toByteArray());
        call.put("picUrl", cloud.url() + "/pic/call.png");
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DETECTOR_ID", "D10000001");
        Activity records = Robolectric.buildActivity(DetectionAndBellCallRecordActivity.class, intent).setup().get();
        waitUntil(() -> shows(records, records.getString(R.string.missed_call)));
        records.findViewById(R.id.call_layout).performClick();
        return Robolectric.buildActivity(BellCallDetailActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
    }
}
