// Stand-in for AndEngine GLES2's ITextureRegion: the size of an image or part of one.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {

	ITexture getTexture();

	float getWidth();

	float getHeight();
}
