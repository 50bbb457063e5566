/*
 * Wraps an existing RenderFilterGroupInf as an OpenGLFilterGroup: getOpenGLFilter hands back that
 * same group instance, and the single-argument progress setter drives its intensity.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

public class BuiltInOpenGLFilterGroup extends OpenGLFilterGroup{
    
    private static final long serialVersionUID = 1L;
    
    private RenderFilterGroupInf mFilterGroup;

    public BuiltInOpenGLFilterGroup(RenderFilterGroupInf group) {
        mFilterGroup = group;
    }
    
    @Override
    public void setFilterProgress(int progress) {
        // Maps progress 0–100 to intensity 0.0–1.0, e.g. 50 gives 0.5; values outside that range
        // are scaled the same way without clamping.
        mFilterGroup.setSpecIntensity(progress / 100.0f);
    }

    @Override
    public float getRealProgress(int size) {
        return 0;
    }

    @Override
    public boolean isFilterProgressAble(){
        return true;
    }
    
    @Override
    public RenderFilterInf getOpenGLFilter(Context context) throws Exception {
        return mFilterGroup;
    }
    
    @Override
    public void setFilterProgress(int position, int progress) {
    }

}
