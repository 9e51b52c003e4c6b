/*
 * Caches texture regions per activity and wraps them in AndEngine sprites. getRegion opens the
 * asset and decodes it only to learn its size. It then builds a plain or tiled region of that size
 * and caches it under the file name plus grid. Every later sprite from the same file and grid
 * reuses that region.
 */
package net.telmero.moecall01;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Makes sprites from the images in assets/gfx, one instance per activity. A sprite is as large as
 * its image, or as one tile of it. The regions are kept until resetAllTexture.
 */
public class ResourceUtil {

	/**
	 * The single instance, replaced whenever another activity asks, which drops the previous
	 * cache.
	 */
	private static ResourceUtil self;

	private final MultiSceneActivity activity;
	private final HashMap<String, ITextureRegion> regions = new HashMap<String, ITextureRegion>();

	private ResourceUtil(MultiSceneActivity activity) {
		this.activity = activity;
	}

	public static ResourceUtil getInstance(MultiSceneActivity activity) {
		if (self == null || self.activity != activity) {
			self = new ResourceUtil(activity);
		}
		return self;
	}

	public Sprite getSprite(String fileName) {
		return new Sprite(0, 0, getRegion(fileName, 1, 1), activity.getVertexBufferObjectManager());
	}

	public AnimatedSprite getAnimatedSprite(String fileName, int column, int row) {
		// column * row must be above 1; otherwise getRegion returns a plain TextureRegion and the
		// cast fails.
		return new AnimatedSprite(0, 0, (ITiledTextureRegion) getRegion(fileName, column, row), activity.getVertexBufferObjectManager());
	}

	/** Tile 0 is the normal image, tile 1 the pressed one. */
	public ButtonSprite getButtonSprite(String normal, String pressed) {
		// Each state comes from its own single-tile image file.
		return new ButtonSprite(0, 0, getRegion(normal, 1, 1), getRegion(pressed, 1, 1), activity.getVertexBufferObjectManager());
	}

	public void resetAllTexture() {
		regions.clear();
	}

	/** The image's region; column x row tiles make a tiled one. */
	private ITextureRegion getRegion(String fileName, int column, int row) {
		// The grid in the key keeps "a.png/1x1" and "a.png/4x2" as separate entries.
		String key = fileName + "/" + column + "x" + row;
		ITextureRegion region = regions.get(key);
		if (region == null) {
			Bitmap bm;
			try {
				InputStream is = activity.getAssets().open("gfx/" + fileName);
				bm = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				// A missing or unreadable asset surfaces as IllegalArgumentException carrying the
				// asset path.
				throw new IllegalArgumentException("gfx/" + fileName, e);
			}
			if (column * row == 1) {
				region = new TextureRegion(null, 0, 0, bm.getWidth(), bm.getHeight());
			} else {
				// Example: a 400 x 200 image with column 4 and row 2 gives eight 100 x 100 tiles.
				region = TiledTextureRegion.create(null, 0, 0, bm.getWidth(), bm.getHeight(), column, row);
			}
			// The bitmap served only to give the size and is freed at once.
			bm.recycle();
			regions.put(key, region);
		}
		return region;
	}
}
