package androidx.activity;

/*
 * Stand-in for the AndroidX activity library's type of BackHandler.backCallback, which no
 * registry serves under this name.
 */
public interface u_2 {
}
