package start;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.root.App;
import mediastore.MediaStoreStandIn;
import shopserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part under Robolectric, shared by the start (AppStart) and the tests: the shop API
 * stand-in at the app's base URL, the media store stand-in, the permissions MainActivity asks for,
 * and what a user does on the screen.
 */
public final class Host {
    private Host() {
    }

    /** Starts the API stand-in at the app's base URL unless one listens there; null if one did. */
    public static ApiServer startServer() throws IOException {
        int port = URI.create(App.getInstance().getString(R.string.api_base_url)).getPort();
        try (Socket ignored = new Socket("localhost", port)) {
            return null;
        } catch (IOException free) {
            return ApiServer.start(port);
        }
    }

    /** Registers the media store, grants the permissions and opens MainActivity. */
    public static MainActivity launch() throws InterruptedException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        settle(1500);
        return activity;
    }

    /**
     * Runs each service that the app started since the last call and lists it as running, as the
     * device does: Robolectric only records the start, and its ActivityManager lists no service.
     */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>(am.getRunningServices(Integer.MAX_VALUE));
        List<Intent> started = shadowOf(App.getInstance()).getAllStartedServices();
        for (Intent intent : started.subList(running.size(), started.size())) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()),
                        intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = intent.getComponent();
            running.add(info);
        }
        shadowOf(am).setServices(running);
    }

    /** Lets the main looper run, with its clock moving, while the app's network threads answer. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Finds a view by its id's name (the app's, else the platform's, e.g. a dialog's button1) in
     * the dialog on top, else in the activity.
     */
    public static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (v == null) v = activity.findViewById(id);
        if (v == null) throw new IllegalStateException("no view " + name + " on screen");
        return v;
    }

    /** Answers the activity that the app started for a result, as a sign-in or gallery app would. */
    public static void answer(Activity activity, boolean ok, Intent data) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** Puts an image file into the media store, as the camera or a download would. */
    public static String addImage(String path) {
        return MediaStore.Images.Media.insertImage(App.getInstance().getContentResolver(),
                BitmapFactory.decodeFile(path), new File(path).getName(), null);
    }

    /** Writes a PNG of the window (and of the dialog on top) and returns its file. */
    public static File shot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.getWindow().getDecorView().draw(canvas);
        File file = new File(path).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
