package alnenex.fashion.shopping.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain started service; MainActivity starts it in onStart unless it is already running.
 */
public class ScreenShotService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
