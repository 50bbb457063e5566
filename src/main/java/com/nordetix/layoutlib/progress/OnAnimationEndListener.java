/*
 * Package-private callback with one method, run when an animation ends.
 */
package com.nordetix.layoutlib.progress;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
