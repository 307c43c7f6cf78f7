package androidx.activity;

/*
 * Stand-in for an AndroidX activity library class, which no registry serves under this name:
 * s_3 is the priority of the system back callback, 0 (OnBackInvokedDispatcher.PRIORITY_DEFAULT).
 */
public final class l_2 {
    public static int s_3;
}
