/*
 * Two fade helpers that run an AlphaAnimation on a view.
 */
package net.telmero.moecall01;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class A_Anime {
	/** Fades the view in over ms milliseconds. */
	public static void view_appear(View v, int ms){
		AlphaAnimation anime = new AlphaAnimation(0.0f, 1.0f);
		anime.setDuration(ms);
		v.startAnimation(anime);
	}
	/** Fades the view out. */
	public static void view_gone(View v){
		// The duration is fixed at 500 ms, and the view's visibility is not changed, so the caller
		// must hide it.
		AlphaAnimation anime = new AlphaAnimation(1.0f, 0.0f);
		anime.setDuration(500);
		v.startAnimation(anime);
	}
}
