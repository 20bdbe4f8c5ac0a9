/*
 * Gets screen-capture consent and records the screen into an MP4 file, reporting each step as a
 * string through the owning screenRecord. Creating the fragment launches the system capture prompt
 * at once. onActivityResult keeps the resulting projection, or removes the fragment on refusal.
 * start feeds a MediaRecorder from a virtual display that mirrors the screen, and end stops it and
 * reports the file path. initF must be called before a result arrives, and end relies on start
 * having created the recorder and display.
 */
package com.ELVILIA.aigxPractice.record;

import android.app.Fragment;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ELVILIA.aigxPractice.screenRecord.screenRecord;

import java.io.IOException;

public class PermissionResultFragment extends Fragment {

    screenRecord record;
    MediaProjectionManager projectionManager;
    MediaProjection mediaProjection;
    MediaRecorder mediaRecorder;
    VirtualDisplay virtualDisplay;
    String path;

    public static PermissionResultFragment newInstance() {
        return new PermissionResultFragment();
    }

    public void initF(screenRecord record) {
        this.record = record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectionManager = getActivity().getSystemService(MediaProjectionManager.class);
        // Request code 1 is never checked, so any result delivered to this fragment is taken as
        // the capture answer.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // getMediaProjection returns null when the prompt was cancelled, that is, when resultCode
        // is not RESULT_OK.
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            // On refusal the fragment detaches itself before reporting, and the projection stays
            // null.
            getFragmentManager().beginTransaction().remove(this).commit();
            record.recBack("permission denied");
            return;
        }
        // Recent platform versions require a registered callback before a virtual display can be
        // created; this one handles no events.
        mediaProjection.registerCallback(new MediaProjection.Callback() {}, null);
        record.recBack("permission granted");
    }

    public void start(int type) {
        // Covers a start call made before consent arrives or after a refusal.
        if (mediaProjection == null) {
            record.recBack("permission denied");
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a start at 1700000000000 ms writes to the external files directory as
        // 1700000000000.mp4, so each start gets a new file.
        path = getActivity().getExternalFilesDir(null) + "/" + System.currentTimeMillis() + ".mp4";
        mediaRecorder = new MediaRecorder();
        // Type 1 adds microphone audio and any other value records video only. The audio source
        // must be set before the output format and the encoder after it, hence the two checks.
        if (type == 1) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (type == 1) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The recording matches the display's full pixel size, for example 1080x2340.
        mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        mediaRecorder.setOutputFile(path);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // The failure message goes to record and no virtual display is created.
            record.recBack(e.getMessage());
            return;
        }
        // getSurface is only valid after prepare, so the display must be created here. AUTO_MIRROR
        // copies the screen into that surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("screenRecord", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        record.recBack("recording");
    }

    public void end() {
        mediaRecorder.stop();
        mediaRecorder.release();
        virtualDisplay.release();
        // The final message is the file path built in start.
        record.recBack(path);
    }
}
