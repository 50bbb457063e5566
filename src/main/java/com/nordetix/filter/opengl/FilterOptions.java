/*
 * Carries an optional ShaderDecoder, assembled through the nested Builder: set the decoder, call
 * build, and the options take the builder's current value. A decoder that was never set is carried
 * as null.
 */
package com.nordetix.filter.opengl;

import com.nordetix.filter.opengl.filter.ShaderDecoder;

public class FilterOptions {
    
    private ShaderDecoder mDecoder;
    
    private FilterOptions(Builder builder) {
        mDecoder = builder.decoder;
    }
    
    public ShaderDecoder getShaderDecoder() {
        return mDecoder;
    }

    public static class Builder{
        
        protected ShaderDecoder decoder;
        
        public Builder() {
        }
        
        public Builder setShaderDecoder(ShaderDecoder decoder) {
            this.decoder = decoder;
            return this;
        }
        
        public FilterOptions build() {
            return new FilterOptions(this);
        }
        
    }
}
