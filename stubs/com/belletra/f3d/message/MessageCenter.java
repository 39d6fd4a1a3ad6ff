/* Stand-in for the maker's 3D engine: the message handler; each message's what and obj (Object[]) go to the current scene. */
package com.belletra.f3d.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belletra.f3d.scene.Scene;

public final class MessageCenter {
    private static Scene scene;

    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (scene != null) {
                scene.onMessage(msg.what, (Object[]) msg.obj, scene.getWorld(), scene.getFrameBuffer());
            }
        }
    };

    public static void setScene(Scene current) {
        scene = current;
    }
}
