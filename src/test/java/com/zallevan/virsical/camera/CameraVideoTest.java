package com.zallevan.virsical.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraVideoTest.CameraDevice.class, CameraVideoTest.CaptureSession.class, CameraVideoTest.JpegImage.class})
public class CameraVideoTest {

    /** Robolectric's camera device, taking a missing handler as the framework does: the calling thread's looper. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class CameraDevice extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** The camera's still capture: the sensor delivers a frame to each surface the request targets. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class CaptureSession extends ShadowCameraCaptureSessionImpl {
        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            for (Surface target : request.getTargets()) {
                target.unlockCanvasAndPost(target.lockCanvas(null));
            }
            return super.capture(request, callback, handler);
        }
    }

    /** The camera's JPEG encoder: a delivered JPEG image holds the encoded file in its one plane. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class JpegImage extends ShadowImageReader.ShadowSurfaceImage {
        static byte[] jpeg;

        @Implementation
        protected Image.Plane[] getPlanes() {
            return new Image.Plane[]{new Image.Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(jpeg);
                }
            }};
        }
    }

    /** A phone with a back and a front camera that preview at 1280x720. */
    private static void cameras() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1280, 720)).build());
            shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
            shadowOf(manager).addCamera(id, characteristics);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The newest camera's own thread (its long-press delay and seconds counter run on the app's clock). */
    private static void cameraTime(Duration time) {
        Looper camera = ShadowLooper.getAllLoopers().stream().filter(l -> "CameraThread".equals(l.getThread().getName())
                && l.getThread().isAlive()).max(Comparator.comparingLong(l -> l.getThread().getId())).get();
        shadowOf(camera).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, button.getWidth() / 2f, button.getHeight() / 2f, 0));
    }

    /** The camera screen as the chat's video button opens it, its preview surface ready. */
    private static CameraVideoActivity_ openCamera(Intent intent) {
        CameraVideoActivity_ camera = (CameraVideoActivity_) TestApp.open(intent);
        TextureView preview = camera.findViewById(R.id.textureView);
        preview.setSurfaceTexture(new SurfaceTexture(0));
        camera.onSurfaceTextureAvailable(preview.getSurfaceTexture(), 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    @Test
    public void aTapTakesAPhotoThatARetakeDeletesAndSendReturns() throws Exception {
        cameras();
        CameraVideoActivity_ camera = openCamera(new Intent(RuntimeEnvironment.getApplication(), CameraVideoActivity_.class));
        JpegImage.jpeg = "first jpeg".getBytes("UTF-8");
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_DOWN);
        cameraTime(Duration.ofMillis(100));
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_UP);
        cameraTime(Duration.ZERO);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.imageView).getVisibility());
        File[] photos = FileUtil.getTempCaptureFilePath().listFiles((dir, name) -> name.startsWith("IMG_"));
        assertEquals(1, photos.length);
        File first = photos[0];
        assertArrayEquals(JpegImage.jpeg, Files.readAllBytes(first.toPath()));

        TestApp.click(camera, R.id.reCaptureBtn);
        assertFalse(first.exists());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.startBtn).getVisibility());
        JpegImage.jpeg = "second jpeg".getBytes("UTF-8");
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_DOWN);
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_UP);
        cameraTime(Duration.ZERO);
        TestApp.click(camera, R.id.sendBtn);

        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(0, result.getIntExtra(CameraVideoActivity.EXTRA_RETURN_DURATION, -1));
        String path = result.getStringExtra(CameraVideoActivity.EXTRA_RETURN_PATH);
        assertTrue(path, path.endsWith(".jpg"));
        assertArrayEquals(JpegImage.jpeg, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void aPhotoTakenAfterARetakeOfAVideoIsReturnedWithoutTheVideosLength() throws Exception {
        cameras();
        CameraVideoActivity_ camera = openCamera(new Intent(RuntimeEnvironment.getApplication(), CameraVideoActivity_.class));
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_DOWN);
        cameraTime(Duration.ofMillis(300));
        cameraTime(Duration.ofMillis(2100));
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_UP);
        cameraTime(Duration.ZERO);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.sendBtn).getVisibility());

        TestApp.click(camera, R.id.reCaptureBtn);
        JpegImage.jpeg = "photo jpeg".getBytes("UTF-8");
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_DOWN);
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_UP);
        cameraTime(Duration.ZERO);
        TestApp.click(camera, R.id.sendBtn);

        Intent result = shadowOf(camera).getResultIntent();
        assertTrue(result.getStringExtra(CameraVideoActivity.EXTRA_RETURN_PATH).endsWith(".jpg"));
        assertEquals(0, result.getIntExtra(CameraVideoActivity.EXTRA_RETURN_DURATION, -1));
    }

    @Test
    public void aVideoRecordedInTheChatIsSentWithItsThumbnailAndLength() throws Exception {
        cameras();
        Activity main = Chat.loginAlice();
        MessageActivity.start(main, "bob", "", "", false, 0);
        Activity chat = TestApp.next(main);
        TestApp.click(chat, R.id.external_ibtn);
        String video = chat.getString(R.string.message_send_opt_capture_video);
        TestApp.idleUntil(() -> TestApp.find(chat.findViewById(R.id.external_view), video) != null);
        TestApp.clickText(chat.findViewById(R.id.external_view), video);
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        CameraVideoActivity_ camera = openCamera(open);

        // too short: released before the first second is counted
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_DOWN);
        cameraTime(Duration.ofMillis(400));
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_UP);
        cameraTime(Duration.ZERO);
        assertEquals(camera.getString(R.string.record_video_too_short), TestApp.lastToast());
        assertEquals(View.GONE, camera.findViewById(R.id.sendBtn).getVisibility());

        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_DOWN);
        cameraTime(Duration.ofMillis(300));
        cameraTime(Duration.ofMillis(2100));
        assertEquals("2" + camera.getString(R.string.time_unit_second), ((android.widget.TextView) camera.findViewById(R.id.desTv)).getText().toString());
        press(camera.findViewById(R.id.startBtn), MotionEvent.ACTION_UP);
        cameraTime(Duration.ZERO);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.sendBtn).getVisibility());
        TestApp.click(camera, R.id.sendBtn);

        Intent result = shadowOf(camera).getResultIntent();
        String path = result.getStringExtra(CameraVideoActivity.EXTRA_RETURN_PATH);
        assertEquals(2, result.getIntExtra(CameraVideoActivity.EXTRA_RETURN_DURATION, 0));
        // what the device's encoder wrote there, and the frame its decoder shows
        byte[] clip = "mp4 clip".getBytes("UTF-8");
        Files.write(new File(path).toPath(), clip);
        ShadowMediaMetadataRetriever.addFrame(path, 1000, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        shadowOf(chat).receiveResult(open, Activity.RESULT_OK, result);

        JsonObject[] sent = new JsonObject[1];
        TestApp.idleUntil(() -> {
            TestApp.startServices();
            for (JsonElement e : Chat.api("bob", "bob123", "/vclient/msg/hisSearch", "target=alice&msgType=10&seekType=PRE&size=50")
                    .getAsJsonArray("resObjs")) {
                if ("VIDEO".equals(e.getAsJsonObject().get("contentType").getAsString())) {
                    sent[0] = e.getAsJsonObject();
                }
            }
            return sent[0] != null;
        });
        try (InputStream in = new URL(sent[0].get("extAttr0").getAsString()).openStream()) {
            assertArrayEquals(clip, in.readAllBytes());
        }
        assertEquals("2", sent[0].get("extAttr1").getAsString());
        assertEquals("72,128", sent[0].get("extAttr2").getAsString());
        assertTrue(sent[0].get("source").getAsString().startsWith(TestApp.backend().url()));
    }
}
