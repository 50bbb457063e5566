// Stand-in for the support library's @DrawableRes (android.support.annotation), not served by any registry
// reachable here: a marker for readers and lint, with no effect on the build or at run time.
package android.support.annotation;

public @interface DrawableRes {
}
