package com.tencent.wxmm;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The surface a call's video is drawn on, by an OpenGlRender.
 */
public class OpenGlView extends GLSurfaceView {

    public OpenGlView(Context context) {
        super(context);
    }

    public OpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
