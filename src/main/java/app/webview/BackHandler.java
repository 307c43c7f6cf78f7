package app.webview;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import ir.ravinchat.app.MainActivity;

public final class BackHandler extends OnBackPressedCallback {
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

    public BackHandler(FragmentManager fragmentOwner) {
        this(false);
        this.type = 1;
        this.owner = fragmentOwner;
    }

    public BackHandler(boolean enabled) {
        super(enabled);
    }

    /**
     * The back step that the dispatcher calls. The activity's handler asks the page to go one step
     * back; the page answers false when it has no step left, and the activity then finishes.
     */
    @Override
    public final void handleOnBackPressed() {
        if (this.type == 0) {
            MainActivity mainActivity = (MainActivity) this.owner;
            mainActivity.webView.evaluateJavascript("window.goBack ? goBack() : false", new ExitOnFalseCallback(mainActivity));
        }
    }
}
