/*
 * Draws a bitmap, uploaded as an OpenGL texture, through an ordered list of filters on the GL
 * thread. Calls that change GL state (setting the bitmap, adding or clearing filters, setting
 * filter intensity, destroy) don't touch GL directly. Instead they queue Runnables, which
 * onDrawFrame runs at the start of the next frame, or after it in the case of destroy. The surface
 * callbacks record the view size and pass it, along with the texture size, to every filter.
 * CaptureBitmapTask reads the current framebuffer back into a Bitmap, so it has to run where the
 * GL context is current.
 */
package com.nordetix.filter.opengl.renderer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The two task queues are the only bridge between caller threads and the GL thread; each queue is
 * guarded by locking on itself.
 */
public class RCTextureFilterRender implements RCOpenGLTextureRenderer {

    /**
     * 添加的待渲染的bitmap 纹理ID
     */
    private int mTexture = OpenGLUtils.NO_TEXTURE;
    /**
     * 输出View 的width
     */
    private int mWidth;
    /**
     * 输出View 的Height
     */
    private int mHeight;
    /**
     * 纹理Bitmap的width
     */
    private int mTextureWidth;
    /**
     * 纹理Bitmap的height
     */
    private int mTextureHeight;
    /**
     * 当前纹理旋转的角度
     */
    private float mAngle;

    /**
     * A normalized rectangle covering the whole texture (0 to 1 on both axes); setAngle passes it
     * to setCropRect.
     */
    private RectF mClipRectF = new RectF(0, 0, 1, 1);


    /**
     * 渲染滤镜
     */
    private List<RenderFilterInf> mFilters = new ArrayList<>();

    /**
     * OpenGL 渲染过程中待执行的任务
     */
    private Queue<Runnable> mTaskRunOnDraw = new LinkedList<>();
    /**
     * OpenGL 渲染后执行的任务
     */
    private Queue<Runnable> mTaskRunAfterDraw = new LinkedList<>();

    /**
     * Wrapping makes each single add, clear or get synchronized; the filter mutations in this
     * class all happen inside tasks on the GL thread.
     */
    public RCTextureFilterRender() {
        mFilters = Collections.synchronizedList(mFilters);
    }

    @Override
    public void setBitmap(final Bitmap bitmap) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                // The bitmap is read only when the task runs, so it must stay valid until the next
                // frame; the current id (NO_TEXTURE on the first call) goes to loadTexture and its
                // result is kept.
                mTextureWidth = bitmap.getWidth();
                mTextureHeight = bitmap.getHeight();
                mTexture = OpenGLUtils.loadTexture(bitmap, mTexture);
            }
        });
    }

    @Override
    public void addFilter(final RenderFilterInf filter) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                mFilters.add(filter);
                // Only filters not yet initialized get init, so adding one filter doesn't
                // reinitialize the others.
                for (RenderFilterInf f : mFilters) {
                    if (!f.isInited()) {
                        f.init();
                    }
                }
                //通知滤镜纹理尺寸改变
                changeFilterTextureSize(mTextureWidth, mTextureHeight);
                //通知滤镜窗口大小改变
                changeFilterViewPort(mWidth, mHeight);
            }
        });
    }

    @Override
    public void addFilter(final RenderFilterInf filter, final RCOpenGLRenderer.OnFilterAddedListener listener) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                mFilters.add(filter);
                for (RenderFilterInf f : mFilters) {
                    if (!f.isInited()) {
                        f.init();
                    }
                }
                //通知滤镜纹理尺寸改变
                changeFilterTextureSize(mTextureWidth, mTextureHeight);
                //通知滤镜窗口大小改变
                changeFilterViewPort(mWidth, mHeight);
                // Runs on the GL thread, after the new filter is initialized and sized.
                listener.onFilterAdded();
            }
        });
    }

    @Override
    public void clearFilters() {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                // Each filter is destroyed before the list is emptied, so its GL resources are
                // released on the GL thread.
                for (RenderFilterInf f : mFilters) {
                    f.destroy();
                }
                mFilters.clear();
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // A new surface brings a new GL context, so every filter is initialized here whether or
        // not it was before.
        for (RenderFilterInf f : mFilters) {
            f.init();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Kept for filters added later and for CaptureBitmapTask, which reads this many pixels.
        mWidth = width;
        mHeight = height;
        Log.e("RENDER", "SURFACE CHANGED " + width + "..." + height);
        GLES20.glViewport(0, 0, width, height);
        //通知滤镜窗口大小改变
        changeFilterViewPort(width, height);
    }

    /**
     * 通知滤镜窗口大小改变
     *
     * @param width  修改后的宽度
     * @param height 修改后的高度
     */
    private void changeFilterViewPort(int width, int height) {
        for (RenderFilterInf f : mFilters) {
            f.onViewChange(width, height);
        }

    }

    /**
     * 通知滤镜纹理尺寸改变
     *
     * @param width  修改后的宽度
     * @param height 修改后的高度
     */
    private void changeFilterTextureSize(int width, int height) {
        for (RenderFilterInf f : mFilters) {
            f.onTextureSizeChange(width, height);
        }
    }


    @SuppressLint("WrongCall")
    @Override
    public void onDrawFrame(GL10 gl) {
        // Clears to the white set in onSurfaceCreated.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Pending tasks run before drawing, so a bitmap or filter queued for this frame is drawn
        // in it; the lock is reentrant, so a task that queues another task on this thread gets it
        // run in the same loop.
        synchronized (mTaskRunOnDraw) {
            while (mTaskRunOnDraw.size() > 0) {
                mTaskRunOnDraw.poll().run();
            }
        }

        int sourceTexture = mTexture;
        // Filters are drawn in the order they were added, each given the same source texture.
        for (RenderFilterInf f : mFilters) {
            f.setSourceTexture(sourceTexture);
            f.onDraw(mTexture);
        }

        // These tasks run after the frame is drawn, so a capture queued here reads the rendered
        // pixels.
        synchronized (mTaskRunAfterDraw) {
            while (!mTaskRunAfterDraw.isEmpty()) {
                mTaskRunAfterDraw.poll().run();
            }
        }
    }

    @Override
    public void destroy() {
        // Queued after the draw so that deletion happens on the GL thread; resetting the id means
        // a later setBitmap gets a new texture, while the filters stay in the list.
        addTaskRunAfterDraw(new Runnable() {
            @Override
            public void run() {
                OpenGLUtils.deleteTexture(mTexture);
                mTexture = OpenGLUtils.NO_TEXTURE;
                for (RenderFilterInf f : mFilters) {
                    f.destroy();
                }
                Log.e("destroy", "texture render destroied");
            }
        });

    }

    @Override
    public void addTaskRunOnDraw(Runnable runnable) {
        synchronized (mTaskRunOnDraw) {
            mTaskRunOnDraw.add(runnable);
        }
    }

    @Override
    public void addTaskRunAfterDraw(Runnable runnable) {
        synchronized (mTaskRunAfterDraw) {
            mTaskRunAfterDraw.add(runnable);
        }
    }

    @Override
    public void setAngle(float angle) {
        this.mAngle = angle;
        // Adds 360 once, so -90 becomes 270, while anything below -360 stays negative.
        if (mAngle < 0) {
            mAngle = mAngle + 360f;
        }

        setCropRect(mClipRectF);
    }


    @Override
    public void setCropRect(RectF rect) {

    }

    @Override
    public void setFilterProgress(float progress) {
        // Targets the first filter added.
        setFilterProgressByAddIndex(0, progress);
    }

    @Override
    public void setFilterProgress(int filterIndex, float progress) {
        // Targets filter filterIndex inside the first filter added, when that filter is a group.
        setFilterProgressByAddIndex(0, filterIndex, progress);
    }

    /**
     * 设置第addIndex添加的滤镜的强度
     *
     * @param addIndex 添加到滤镜的索引
     * @param progress 强度
     */
    public void setFilterProgressByAddIndex(final int addIndex, final float progress) {
        // on the next draw, after the filters added or cleared before it; with no filter there, nothing to set
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                if (addIndex < mFilters.size()) {
                    mFilters.get(addIndex).setSpecIntensity(progress);
                }
            }
        });
    }

    /**
     * 设置第addIndex添加的滤镜组的第filterIndex滤镜的强度
     *
     * @param addIndex    添加到滤镜组的索引
     * @param filterIndex 滤镜组中滤镜添加的索引
     * @param progress    强度
     */
    public void setFilterProgressByAddIndex(final int addIndex, final int filterIndex, final float progress) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                // An index past the end is ignored, because filters may not have been added yet
                // when the task runs.
                if (addIndex >= mFilters.size()) {
                    return;
                }
                RenderFilterInf filterFirst = mFilters.get(addIndex);
                // A plain filter has no inner filters, so filterIndex is ignored and its overall
                // intensity is set.
                if (filterFirst instanceof RenderFilterGroupInf) {
                    ((RenderFilterGroupInf) filterFirst).setSpecIntensity(filterIndex, progress);
                } else {
                    filterFirst.setSpecIntensity(progress);
                }
            }
        });
    }

    private void swap(float[] arr, int index1, int index2) {
        // Exchanges two elements in place.
        float temp = arr[index1];
        arr[index1] = arr[index2];
        arr[index2] = temp;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public void setOnErrorListener(RCOpenGLRenderer.OnErrorListener listener) {

    }

    public static class CaptureBitmapTask implements Runnable {
        private OnBitmapCapturedListener mListener;
        private RCTextureFilterRender mRender;

        public CaptureBitmapTask(RCTextureFilterRender render, OnBitmapCapturedListener listener) {
            mListener = listener;
            mRender = render;
        }

        @Override
        public void run() {

            // One int per RGBA pixel, for example 1080 x 1920 gives 2,073,600 ints; the bytes are
            // copied unchanged into the ARGB_8888 bitmap.
            IntBuffer ib = IntBuffer.allocate(mRender.mWidth * mRender.mHeight);
            GLES20.glReadPixels(0, 0, mRender.mWidth, mRender.mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
            Bitmap bitmap = Bitmap.createBitmap(mRender.mWidth, mRender.mHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ib);
            // glReadPixels starts at the bottom-left, so rows come out upside down; rotating the
            // Camera 180° about X yields a matrix that flips vertically, and createBitmap applies
            // it.
            Matrix matrix = new Matrix();
            Camera camera = new Camera();
            camera.rotateX(180);
            camera.getMatrix(matrix);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // The listener is called on whichever thread runs the task, normally the GL thread.
            mListener.onBitmapCaptured(bitmap);
        }
    }

    /**
     * Receives the flipped capture, sized to the view.
     */
    public interface OnBitmapCapturedListener {
        void onBitmapCaptured(Bitmap bitmap);
    }
}
