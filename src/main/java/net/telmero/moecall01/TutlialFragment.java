/*
 * Shows one tutorial page: a drawable resource scaled so it covers the whole screen. newInstance
 * stores the resource id, which is also saved to the state bundle for recreation. onCreateView
 * reads the image bounds, picks a sample size, decodes the image and scales it to cover the
 * screen. Two pages get an animated hand overlay. Building the last page enables the static
 * TutlialPage.close_btn.
 */
package net.telmero.moecall01;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class TutlialFragment extends Fragment{
	private static final String KEY_CONTENT = "TutlialFragment:Content";
	private int mContent = 0;
	
	public static TutlialFragment newInstance(int image_res) {
		TutlialFragment fragment = new TutlialFragment();
		// The id is stored straight into the field rather than in arguments; after recreation only
		// onSaveInstanceState and onCreate bring it back.
		fragment.mContent = image_res;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getInt(KEY_CONTENT);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ImageView img = new ImageView(getActivity());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setAdjustViewBounds(true);
		
		// Requires TutlialPage to have assigned close_btn first. ViewPager builds neighbouring
		// pages ahead of time, so this can run while the previous page is still on screen.
		if(mContent == R.drawable.tutorial936_08){
			TutlialPage.close_btn.setEnabled(true);
			TutlialPage.close_btn.setTextColor(Color.WHITE);
		}
		
		// 画面サイズ取得
		Display disp = getActivity().getWindowManager().getDefaultDisplay();
		int camera_width = disp.getWidth();
		int camera_height = disp.getHeight();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory.decodeResourceメソッドを呼び出すだけで、オプションの設定とサイズ取得
		options.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
		// bitmap.
		BitmapFactory.decodeResource(getResources(), mContent, options);

		// 適正なinSampleSizeの作成
		options.inSampleSize = ImageResize(options, camera_width, camera_height);

		// inJustDecodeBoundsにfalseを設定しないとnullが返ってくる
		options.inJustDecodeBounds = false;
		// These are the sizes from the bounds pass, read before the second decode, so they are the
		// image's full size rather than the sampled size.
		float width = options.outWidth;
		float height = options.outHeight;
		
		float x_per = camera_width / width;
		float y_per = camera_height / height;
		//横幅中心に合わすか、縦軸中心に合わすか
		float per = x_per > y_per ? x_per : y_per;
		
		width = width * per;
		height = height * per;

		// The decode uses inSampleSize, and createScaledBitmap then stretches the result back to
		// the full cover size.
		img.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(getResources(), mContent, options), (int) width,
				(int) height, false));
		
		//addViewするときにはParentを指定
		RelativeLayout layout = new RelativeLayout(getActivity());
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.addView(img);
	
		if(mContent == R.drawable.tutorial936_01){
			ImageView hand = new ImageView(getActivity());
			hand.setScaleType(ImageView.ScaleType.CENTER_CROP);
			hand.setAdjustViewBounds(true);
			// The hand is decoded with the same options and scaled to the page's size, so the
			// overlay lines up with the tutorial image.
			hand.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.hand, options), (int) width,
					(int) height, false));
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.animator.movehand_anime);
			hand.setAnimation(anim);
			layout.addView(hand);
		}
		
		if(mContent == R.drawable.tutorial936_02){
			ImageView hand = new ImageView(getActivity());
			hand.setScaleType(ImageView.ScaleType.FIT_XY);
			hand.setAdjustViewBounds(true);
			hand.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.hand, options), (int) width,
					(int) height, false));
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.animator.move_and_fade_hand_anime);
			hand.setAnimation(anim);
			layout.addView(hand);
		}

		return layout;
	}

	/**
	 * Returns 1 unless the image is larger than the request in some dimension; otherwise it
	 * returns the rounded ratio of the image's shorter side. For example, 1280x1920 against
	 * 720x1280 gives round(1280/720) = 2. A result below 1 is treated as 1 by BitmapFactory.
	 */
	public static int ImageResize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// 画像の方が横長の場合
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			}
			// 画像の方が縦長の場合
			else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		return inSampleSize;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the resource id so onCreate can restore the same page after recreation.
		outState.putInt(KEY_CONTENT, mContent);
	}

}
