/*
 * Base class for GLES 2.0 image filters: it compiles a shader program, draws a texture onto a quad
 * (or onto each added texture mapping), and can then outline the result with a white border drawn
 * by a second filter. Callers create it with shader sources, call init() on the GL thread, then
 * call onDraw once per frame. Uniform setters do not touch GL directly; they queue tasks that run
 * on the next onDraw, after the program is made current. Subclasses supply onPreDrawArray, which
 * runs just before each draw call.
 */
package com.nordetix.filter.opengl.filter;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.nordetix.filter.opengl.bean.TextureMapping;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@SuppressLint("WrongCall")
public abstract class AbsOpenGLImageFilter implements RenderFilterInf {
    public static final String TAG = "OPGL2.0_TAG";
    /**
     * Stored and returned only; onDraw draws whatever texture id it is passed, not this one.
     */
    private int mSourceTexture = OpenGLUtils.NO_TEXTURE;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureCoordinateBuffer;
    private int mProgram;
    private int mPositionLocation;
    private int mInputTextureCoordinateLoation;
    private int mInputTextureLocation;
    private int mPositionMatrixLocation;
    private int mTextureMatrixLocation;
    /**
     * Both are column-major 4x4 matrices, rebuilt on every draw and uploaded to uMVPMatrix and
     * uSTMatrix.
     */
    private float[] mMatrixFrame = new float[16];
    private float[] mMatrixTexture = new float[16];
    private boolean isInied = false;
    /**
     * Both queues are filled from any thread under their own lock and drained on the GL thread
     * inside onDraw, so GL calls made through setFloat and similar methods run with the right
     * context and program.
     */
    private Queue<Runnable> mTaskRunOnDraw = new LinkedList<Runnable>();
    private Queue<Runnable> mTaskRunAfterDraw = new LinkedList<Runnable>();
    /**
     * A private copy, so changes made through this array never alter the shared table in
     * TextureRotationUtil.
     */
    private final float TEXTURE_COORDINATE[] = Arrays.copyOf(TextureRotationUtil.TEXTURE_NO_ROTATION, TextureRotationUtil.TEXTURE_NO_ROTATION.length);

    /**
     * Pass-through shaders: the vertex transforms position by uMVPMatrix and the texture
     * coordinate by uSTMatrix, and the fragment samples inputImageTexture unchanged.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = uMVPMatrix* position;\n" +
            "    textureCoordinate =(uSTMatrix*inputTextureCoordinate).xy;\n" +
            "}";

    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Border shaders use only position and the MVP matrix and paint every fragment opaque white.
     */
    public static final String BOARDER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            " \n" +
            "uniform mat4 uMVPMatrix;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = uMVPMatrix* position;\n" +
            "}";

    public static final String BOARDER_FRAGMENT_SHADER = "" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = vec4(1.0,1.0,1.0,1.0);\n" +
            "}";

    private BoarderFilter mBoarderRender;

    private boolean mIsBoarderEnable;

    /**
     * Buffers are built here without a GL context; program creation waits for init(), which needs
     * one.
     */
    public AbsOpenGLImageFilter(String vertexShader, String fragmentShader) {
        mBoarderRender = new BoarderFilter();
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        initBuffers(VERTEXT, TEXTURE_COORDINATE);
    }

    /**
     * Each buffer is direct and in native byte order (4 bytes per float), as glVertexAttribPointer
     * requires, and is replaced on every call; a 4-vertex quad of x,y pairs gives 8 floats, so 32
     * bytes.
     */
    private void initBuffers(float[] vertexArray, float[] textureCoordinateArray) {
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
        }
        mVertexBuffer = ByteBuffer.allocateDirect(vertexArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexBuffer.put(vertexArray).position();


        if (mTextureCoordinateBuffer != null) {
            mTextureCoordinateBuffer.clear();
        }
        mTextureCoordinateBuffer=ByteBuffer.allocateDirect(textureCoordinateArray.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureCoordinateBuffer.put(textureCoordinateArray).position();
    }

    /**
     * 旋转角度
     */
    public float getRotation() {
        return mRotation;
    }

    /**
     * Must run on a thread with a current GL context and before any onDraw. isInited turns true
     * after the subclass hook onInited and before the border program is built.
     */
    @Override
    public void init() {
        //获取程序
        mProgram = OpenGLUtils.buildProgram(mVertexShader, mFragmentShader);
        //获取程序的顶点、纹理坐标句柄
        mInputTextureCoordinateLoation = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        mPositionLocation = GLES20.glGetAttribLocation(mProgram, "position");
        mInputTextureLocation = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
        mPositionMatrixLocation = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mTextureMatrixLocation = GLES20.glGetUniformLocation(mProgram, "uSTMatrix");

        onInited();
        isInied = true;
        initBoarderProgram();
    }

    private void initBoarderProgram() {
        mBoarderRender.init();
    }

    @Override
    public int getSourceTexture() {
        return mSourceTexture;
    }

    @Override
    public void setSourceTexture(int sourceTexture) {
        mSourceTexture = sourceTexture;
    }

    @Override
    public void onDraw(int textureLocation, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program must be current before the queued tasks run, since glUniform calls apply to
        // the current program.
        GLES20.glUseProgram(mProgram);
        synchronized (mTaskRunOnDraw) {
            while (!mTaskRunOnDraw.isEmpty()) {
                mTaskRunOnDraw.poll().run();
            }
        }
        // Rewinding the buffers matters because glVertexAttribPointer reads from the buffer's
        // current position; each vertex is read as 2 floats (x,y).
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mPositionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mPositionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mInputTextureCoordinateLoation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mInputTextureCoordinateLoation);

        // The texture goes to unit 0, and the sampler uniform is set to 0 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureLocation);
        GLES20.glUniform1i(mInputTextureLocation, 0);

        // buildTranslateMatrix multiplies into mMatrixFrame, so it must be reset to identity first
        // or transforms would build up from frame to frame.
        Matrix.setIdentityM(mMatrixFrame, 0);
        buildTranslateMatrix();
        GLES20.glUniformMatrix4fv(mPositionMatrixLocation, 1, false, mMatrixFrame, 0);
        // The texture matrix stays identity, so texture coordinates pass through unchanged.
        Matrix.setIdentityM(mMatrixTexture, 0);

        GLES20.glUniformMatrix4fv(mTextureMatrixLocation, 1, false, mMatrixTexture, 0);
        // Subclass hook, called after the shared uniforms are set so it can set its own uniforms
        // just before drawing.
        onPreDrawArray();
        // Always 4 vertices as a triangle strip, whatever the length of the buffers passed in.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionLocation);
        GLES20.glDisableVertexAttribArray(mInputTextureCoordinateLoation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // After-draw tasks run once the texture is unbound and before the border pass.
        synchronized (mTaskRunAfterDraw) {
            while (!mTaskRunAfterDraw.isEmpty()) {
                mTaskRunAfterDraw.poll().run();
            }
        }
        //画边框
        if (mIsBoarderEnable && mBoarderRender != null && mBoarderBuffer != null) {
            mBoarderRender.onDraw(textureLocation, mBoarderBuffer, textureBuffer);
        }
    }

    public int getProgram() {
        return mProgram;
    }

    @Override
    public void destroy() {
        GLES20.glDeleteProgram(mProgram);
        Log.e("destroy","abs filter destroied");
    }

    /**
     * Tasks run in the order added, once each, at the start of the next onDraw.
     */
    public void addTaskRunOnDraw(final Runnable runnable) {
        synchronized (mTaskRunOnDraw) {
            mTaskRunOnDraw.add(runnable);
        }
    }

    public void addTaskRunAfterDraw(final Runnable runnable) {
        synchronized (mTaskRunAfterDraw) {
            mTaskRunAfterDraw.add(runnable);
        }
    }

    @Override
    public boolean isInited() {
        return isInied;
    }

    @Override
    public void setSpecIntensity(float specIntensity) {

    }

    /**
     * The value is captured now, but the uniform is written only at the next onDraw, with this
     * filter's program current.
     */
    public void setFloat(final int location, final float value) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    /**
     * The array is captured by reference, so changes made to it before the next draw change the
     * uploaded value.
     */
    protected void setFloatVec2(final int location, final float[] arrayValue) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatArray(final int location, final float[] arrayValue) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * point.x and point.y are read when the task runs, not when it is queued.
     */
    protected void setPoint(final int location, final PointF point) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                float[] vec2 = new float[2];
                vec2[0] = point.x;
                vec2[1] = point.y;
                GLES20.glUniform2fv(location, 1, vec2, 0);
            }
        });
    }

    protected void setUniformMatrix3f(final int location, final float[] matrix) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
            }
        });
    }

    protected void setUniformMatrix4f(final int location, final float[] matrix) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
            }
        });
    }

    protected int getPositionHandle(){
        return mPositionLocation;
    }

    //旋转角度
    private float mRotation;

    /**
     * Degrees, used by buildTranslateMatrix as a rotation about the -Z axis.
     */
    public void setRoatation(float roatation) {
        mRotation = roatation;
    }

    @Override
    public void onViewChange(int width, int height) {

    }

    public void setLomo(boolean isOpen) {

    }

    @Override
    public void onTextureSizeChange(int width, int height) {


    }

    /**
     * 将百分比映射到 start 与 end 之间
     */
    protected float range(final int percentage, final float start, final float end) {
        // Linear map with no clamping: percentage 50 between 0 and 2 gives (2-0)*50/100+0 = 1.0;
        // 150 gives 3.0, past end.
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * With mappings, the buffers are rebuilt and the quad is drawn once per mapping, so duplicate
     * mappings draw twice; with none, the default full-screen quad and unrotated coordinates are
     * used.
     */
    @Override
    public void onDraw(int texture) {
        if(!mTextureMappings.isEmpty()){
            for(TextureMapping mapping:mTextureMappings){
                initBuffers(mapping.getVertex(),mapping.getTextureCoordinate());
                onDraw(texture,mVertexBuffer,mTextureCoordinateBuffer);
            }
        }else{
            onDraw(texture,mVertexBuffer,mTextureCoordinateBuffer);
        }

    }

    @Override
    public void addVertextAndTextureCoordinate(TextureMapping textureMapping) {
        // Mappings build up until clearTextureMappings is called.
        mTextureMappings.add(textureMapping);
    }

    @Override
    public void setDeviceOrientation(int deviceOrientation) {

    }

    /**
     * Exchanges two elements of the array in place.
     */
    private void swapArrayIndexValue(float[] array, int indexA, int indexB) {
        float tmpValue = array[indexA];
        array[indexA] = array[indexB];
        array[indexB] = tmpValue;
    }

    @Override
    public void setMirrorVertical(boolean isVerticalMirror) {
    }

    @Override
    public void addVertextAndTextureCoordinate(Collection<TextureMapping> textureMappings) {
        mTextureMappings.addAll(textureMappings);
    }

    /**
     * 平移量
     */
    private float mTranslateX;
    private float mTranslateY;
    private float mTranslateZ;
    /**
     * When set, it replaces the translate/rotate matrix completely.
     */
    private float[] mCustomMatrix;

    /**
     * Translation in clip-space units, applied after rotation.
     */
    public void setTranslate(float x, float y, float z) {
        mTranslateX = x;
        mTranslateY = y;
        mTranslateZ = z;
    }

    /**
     * 构建平移与旋转矩阵，设置了自定义矩阵时直接使用自定义矩阵
     */
    public void buildTranslateMatrix() {
        // The custom matrix is cloned, so the array the caller passed is not written to on later
        // frames.
        if (mCustomMatrix != null) {
            mMatrixFrame = mCustomMatrix.clone();
        } else {
            // Builds T*R: applied to a column vector, the rotation acts first and then the
            // translation. With rotation 90 and translate (0.5,0,0), the vertex (1,0) turns to
            // (0,-1), because rotating about -Z is clockwise, and then moves to (0.5,-1).
            final float[] modeMatrix = new float[16];
            Matrix.setIdentityM(modeMatrix, 0);
            Matrix.translateM(modeMatrix, 0, mTranslateX, mTranslateY, mTranslateZ);
            //矩阵变换同然是矩阵的相乘
            final float[] rotatrionMatrix = new float[16];
            Matrix.setRotateM(rotatrionMatrix, 0, mRotation, 0, 0, -1.0f);
            // multiplyMM's result must not share an array with its operands, hence the clones
            // before each multiply.
            float[] tempModeMatrix = modeMatrix.clone();
            Matrix.multiplyMM(modeMatrix, 0, tempModeMatrix, 0, rotatrionMatrix, 0);

            // mMatrixFrame is identity here, as reset in onDraw, so this leaves it equal to T*R.
            float[] tempMatrixFrame = mMatrixFrame.clone();
            Matrix.multiplyMM(mMatrixFrame, 0, tempMatrixFrame, 0, modeMatrix, 0);
        }

    }

    /**
     * Expects 16 column-major values; the array is kept by reference and cloned each frame, and
     * null goes back to translate and rotate.
     */
    public void setTransformMatrix(float[] matrix) {
        mCustomMatrix = matrix;
    }

    /**
     * 从glDrawArray前修改相关的数据
     */
    public abstract void onPreDrawArray();

    /**
     * Full-screen quad in clip space, ordered bottom-left, bottom-right, top-left, top-right to
     * suit GL_TRIANGLE_STRIP.
     */
    private static final float VERTEXT[] = new float[]{
            -1.0f, -1.0f, //0
            1.0f, -1.0f, //1
            -1.0f, 1.0f,//2
            1.0f, 1.0f//3
    };

    private List<TextureMapping> mTextureMappings = new ArrayList<TextureMapping>();
    private String mVertexShader;
    private String mFragmentShader;

    @Override
    public void setBoarder(float[] boarder) {
        // The points are x,y pairs, so the vertex count is half the array length; for an odd
        // length, the last value is left out of the count.
        mBoarderRender.setVertexCount(boarder.length / 2);
        mBoarderBuffer = ByteBuffer.allocateDirect(boarder.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mBoarderBuffer.put(boarder).position();
    }

    private FloatBuffer mBoarderBuffer;

    @Override
    public void setBoarderEnable(boolean isEnable) {
        mIsBoarderEnable = isEnable;
    }

    /**
     * After this, onDraw goes back to the default single quad.
     */
    protected void clearTextureMappings() {
        mTextureMappings.clear();
    }

}
