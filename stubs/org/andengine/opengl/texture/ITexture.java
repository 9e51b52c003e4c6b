// Stand-in for AndEngine GLES2's ITexture: nothing is drawn, so no texture is loaded.
package org.andengine.opengl.texture;

public interface ITexture {
}
