/*
 * A ViewPager page transformer that, once enabled, replaces the sliding page change with a fade.
 * Pages near the centred position fade in and pages near one step to the left fade out, each held
 * in place by a counter-translation. When an animation ends, the page's translation and alpha are
 * reset so it looks normal when the pager shows it again.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.view.View;

import jp.co.dradania.exilimalbum.util.SimpleAnimatorListener;

public class FadeInOutPageTransformer implements ViewPager.PageTransformer {

    /**
     * Fade length in milliseconds.
     */
    private final int ANIMATION_DURATION = 600;
    /**
     * False by default, so transformPage changes nothing until setTransformerAble(true) is called.
     */
    private boolean transformer;

    /**
     * How close position must be to 0 or -1 for a fade to start. Positions whose distance is at
     * least 0.3 from both are left as the pager moves them.
     */
    private final double MIN_OFFSET = 0.3;

    public void setTransformerAble(boolean canTransform) {
        transformer = canTransform;
    }

    @Override
    public void transformPage(final View page, float position) {
        if (transformer) {
            // Position 0 is the centred page. For example, at position 0.2 the translationX of
            // -0.2 × width cancels the pager's shift, so the page stays put while it fades in.
            if (Math.abs(position - 0f) < MIN_OFFSET) {
                //Pin the page in place and fade it in
                page.setTranslationX(-page.getWidth() * position);
                page.setAlpha(0f);
                Animator animator = ObjectAnimator.ofFloat(page, "alpha", new float[]{0f, 1f});
                animator.setDuration(ANIMATION_DURATION);
                animator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        page.setTranslationX(0f);
                        page.setAlpha(1f);
                    }
                });
                animator.start();
            } else if (Math.abs(position - (-1f)) < MIN_OFFSET) {

                //Pin the page in place and fade it out
                page.setTranslationX(-page.getWidth() * position);
                page.setAlpha(1f);
                Animator animator = ObjectAnimator.ofFloat(page, "alpha", new float[]{1f, 0f});
                animator.setDuration(ANIMATION_DURATION);
                animator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        page.setTranslationX(0f);
                        // Alpha returns to 1 after the fade-out so the page is not left invisible.
                        page.setAlpha(1f);
                    }
                });
                animator.start();
            }
        }
    }
}
