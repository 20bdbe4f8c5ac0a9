/*
 * Runs screen recording under Robolectric on a plain Activity. The test feeds the capture prompt a
 * refusal first, then an approval, and checks the exact sequence of messages the observer
 * collects.
 */
package com.ELVILIA.aigxPractice.screenRecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;

import com.ELVILIA.aigxPractice.rtcsdk.DCloudApplicationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class screenRecordTest {

    @Test
    public void hostAppRecordsAfterAskingAgain() {
        screenRecord record = new screenRecord();
        Activity activity = Robolectric.setupActivity(Activity.class);
        DCloudApplicationManager.setActivity(activity);
        List<String> messages = new ArrayList<>();
        record.setEventObserver(messages::add);

        record.GetRecordScreenPermission();
        // Runs pending fragment work so the capture intent has been started before it is looked
        // up.
        idleMainLooper();
        // Cancelling the first prompt should yield the first "permission denied".
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idleMainLooper();
        // After the refusal the test expects a second "permission denied" and a new capture
        // request, which the next result approves.
        record.StartRecordScreen("1");
        idleMainLooper();
        // An OK result carrying a binder extra, so the projection lookup is non-null and
        // "permission granted" follows.
        Intent data = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        idleMainLooper();
        record.StartRecordScreen("1");
        record.EndRecordScreen();

        // The saved path must equal the last reported message and carry the .mp4 suffix built when
        // recording starts.
        String path = record.aigxDataInterface;
        assertEquals(Arrays.asList("permission denied", "permission denied", "permission granted", "recording", path), messages);
        assertTrue(path.endsWith(".mp4"));
    }
}
