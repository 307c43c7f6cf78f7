package androidx.activity;

import app.webview.BackHandler;

import java.util.ArrayList;

/*
 * Stand-in for the back dispatcher of the AndroidX activity library, which no registry serves
 * under this name: it holds back handlers and gives a back press to the last enabled one, or to
 * the activity's default back when none is enabled.
 */
public final class v_2 {
    public final ArrayList<BackHandler> handlers = new ArrayList<>();
    public final Runnable fallback;

    public v_2(Runnable fallback) {
        this.fallback = fallback;
    }

    public final void addCallback(BackHandler handler) {
        this.handlers.add(handler);
    }

    public final void onBackPressed() {
        for (int i = this.handlers.size() - 1; i >= 0; i--) {
            BackHandler handler = this.handlers.get(i);
            if (handler.enabled) {
                handler.handleOnBackPressed();
                return;
            }
        }
        this.fallback.run();
    }
}
