/*
 * Integer keys naming the animation for a common layer: 0 to 5 are ways in (four slides, scale,
 * fade) and 6 to 10 are ways out (four slides, scale), each value distinct.
 */
package jp.co.dradania.exilimalbum.view;

/**
 * 作为区分通用layer的key值
 *
 */
public class HigtLightMovieAnimationKey {
    public static final int SLIDE_IN_FROM_LEFT = 0;
    public static final int SLIDE_IN_FROM_RIGHT = 1;
    public static final int SLIDE_IN_FROM_TOP = 2;
    public static final int SLIDE_IN_FROM_BOTTOM = 3;
    public static final int SCALE_IN = 4;
    public static final int FADE_IN = 5;
    public static final int SLIDE_OUT_TO_LEFT = 6;
    public static final int SLIDE_OUT_TO_RIGHT = 7;
    public static final int SLIDE_OUT_TO_TOP = 8;
    public static final int SLIDE_OUT_TO_BOTTOM = 9;
    public static final int SCALE_OUT = 10;

}
