package androidx.fragment.app;

/*
 * Stand-in for the AndroidX fragment library's owner of a fragment's back handler, which no
 * registry serves under this name.
 */
public class o_2 {
}
