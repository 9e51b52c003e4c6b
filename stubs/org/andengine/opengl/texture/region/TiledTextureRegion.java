// Stand-in for AndEngine GLES2's TiledTextureRegion: tiles of one size; its size is a tile's.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {

	private final ITexture mTexture;
	private final ITextureRegion[] mTextureRegions;

	public TiledTextureRegion(ITexture pTexture, ITextureRegion... pTextureRegions) {
		mTexture = pTexture;
		mTextureRegions = pTextureRegions;
	}

	/** Cuts the rectangle into columns x rows tiles, numbered row by row. */
	public static TiledTextureRegion create(ITexture pTexture, int pTextureX, int pTextureY, int pTextureWidth, int pTextureHeight, int pTileColumns, int pTileRows) {
		ITextureRegion[] tiles = new ITextureRegion[pTileColumns * pTileRows];
		int w = pTextureWidth / pTileColumns;
		int h = pTextureHeight / pTileRows;
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = new TextureRegion(pTexture, pTextureX + i % pTileColumns * w, pTextureY + i / pTileColumns * h, w, h);
		}
		return new TiledTextureRegion(pTexture, tiles);
	}

	@Override
	public ITexture getTexture() {
		return mTexture;
	}

	@Override
	public float getWidth() {
		// In this stub the size is always the first tile's, whereas AndEngine's region reports its
		// current tile's size.
		return mTextureRegions[0].getWidth();
	}

	@Override
	public float getHeight() {
		return mTextureRegions[0].getHeight();
	}
}
