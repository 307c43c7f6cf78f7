package app.webview;

import androidx.activity.u_2;
import androidx.fragment.app.o_2;

import ir.ravinchat.app.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackHandler {
    public u_2 backCallback;
    public final CopyOnWriteArrayList callbacks;
    public boolean enabled;
    public Object owner;
    public int type;

    /**
     * When created for the activity, the handler starts enabled with type 0. When created for the
     * fragment owner, it starts disabled with type 1.
     */
    public BackHandler(MainActivity mainActivity) {
        this(true);
        this.type = 0;
        this.owner = mainActivity;
    }

    public BackHandler(o_2 fragmentOwner) {
        this(false);
        this.type = 1;
        this.owner = fragmentOwner;
    }

    public BackHandler(boolean enabled) {
        this.enabled = enabled;
        // A copy-on-write list lets callbacks be added or removed while the list is being walked.
        this.callbacks = new CopyOnWriteArrayList();
    }

    /**
     * The back step that the dispatcher calls. The activity's handler asks the page to go one step
     * back; the page answers false when it has no step left, and the activity then finishes.
     */
    public final void handleOnBackPressed() {
        if (this.type == 0) {
            MainActivity mainActivity = (MainActivity) this.owner;
            mainActivity.webView.evaluateJavascript("window.goBack ? goBack() : false", new ExitOnFalseCallback(mainActivity));
        }
    }
}
