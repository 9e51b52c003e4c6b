// Stand-in for AndEngine GLES2's IResolutionPolicy: how the render view is sized.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
