/*
 * Stand-in for the call screens' YUV renderer (a renderer, not rebuilt here): it keeps the
 * latest frame and asks its view to render; as the view's Renderer it only clears the surface.
 */
package com.tencent.wxmm;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGlRender implements GLSurfaceView.Renderer {
    private final OpenGlView mView;
    private final int mRenderType;
    private boolean mIsLandscape;
    private boolean mIsStarted;

    private byte[] mFrame;
    private int mWidth;
    private int mHeight;
    private int mFlags;

    public OpenGlRender(OpenGlView view, Object context, int renderType) {
        mView = view;
        mRenderType = renderType;
    }

    public void SetDisplayMode(boolean isLandscape, boolean fill) {
        mIsLandscape = isLandscape;
    }

    public void onStarted() {
        mIsStarted = true;
    }

    public void onStoped() {
        mIsStarted = false;
    }

    public synchronized void drawFrame(byte[] data, int w, int h, int flags) {
        mFrame = data;
        mWidth = w;
        mHeight = h;
        mFlags = flags;
        if (mIsStarted) {
            mView.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
