package jp.co.dradania.exilimalbum.util;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener that does nothing, so callers override only the callbacks they need.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
