package start;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.main.MainActivity;
import shopserver.ApiServer;

/**
 * The app's start on this machine, with Robolectric as its host: starts the shop API stand-in
 * unless one listens at the app's base URL, opens MainActivity (Host.launch), runs the steps given
 * in -Dsteps and writes a PNG of the screen to the path it prints (-Dshot, target/start.png).
 *
 * Steps, separated by ';': click:ID, longclick:ID, text:ID=VALUE, item:RECYCLER_ID:POSITION[:ID],
 * longitem:RECYCLER_ID:POSITION[:ID] (the item, or a view in it), drag:ID:X0,Y0,X1,Y1 (fractions of the view's size),
 * select:SPINNER_ID:POSITION, tab:N, back (the back key), wait:MS, result:ok|cancel (answers the
 * activity that the app started for a result, e.g. a sign-in), pick:FILE (answers an image pick
 * with FILE, put into the media store), image:FILE (into the media store), shot:FILE. ID is a view
 * id's name, the app's or the platform's (e.g. button1 of a dialog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private MainActivity activity;

    @Test
    public void start() throws Exception {
        ApiServer server = Host.startServer();
        if (server == null) System.out.println("API stand-in already listening");
        activity = Host.launch();
        String lastToast = null;
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("step " + step.trim());
            run(step.trim());
            Host.settle(1500);
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
            lastToast = toast;
        }
        System.out.println("screen: " + activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_activity_container));
        System.out.println("screenshot: " + Host.shot(activity, System.getProperty("shot", "target/start.png")));
        if (server != null) server.stop();
    }

    private void run(String step) throws Exception {
        String[] p = step.split(":", 2);
        String arg = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "click": Host.find(activity, arg).performClick(); break;
            case "longclick": Host.find(activity, arg).performLongClick(); break;
            case "text": {
                int eq = arg.indexOf('=');
                ((TextView) Host.find(activity, arg.substring(0, eq))).setText(arg.substring(eq + 1));
                break;
            }
            case "item":
            case "longitem": {
                String[] a = arg.split(":");
                RecyclerView rv = (RecyclerView) Host.find(activity, a[0]);
                View item = rv.findViewHolderForAdapterPosition(Integer.parseInt(a[1])).itemView;
                if (a.length > 2) item = item.findViewById(activity.getResources()
                        .getIdentifier(a[2], "id", activity.getPackageName()));
                if (p[0].equals("item")) item.performClick(); else item.performLongClick();
                break;
            }
            case "drag": {
                String[] a = arg.split(":");
                String[] f = a[1].split(",");
                View v = Host.find(activity, a[0]);
                float w = v.getWidth(), h = v.getHeight();
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                        w * Float.parseFloat(f[0]), h * Float.parseFloat(f[1]), 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE,
                        w * Float.parseFloat(f[2]), h * Float.parseFloat(f[3]), 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP,
                        w * Float.parseFloat(f[2]), h * Float.parseFloat(f[3]), 0));
                break;
            }
            case "select": {
                String[] a = arg.split(":");
                ((Spinner) Host.find(activity, a[0])).setSelection(Integer.parseInt(a[1]));
                break;
            }
            case "tab": activity.selectTab(Integer.parseInt(arg), true); break;
            case "back":
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait": Host.settle(Long.parseLong(arg)); break;
            case "result": Host.answer(activity, arg.equals("ok"), new Intent()); break;
            case "pick": Host.answer(activity, true, new Intent().setData(Uri.parse(Host.addImage(arg)))); break;
            case "image": System.out.println("media store: " + Host.addImage(arg)); break;
            case "shot": System.out.println("screenshot: " + Host.shot(activity, arg)); break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }
}
