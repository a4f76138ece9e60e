/*
 * Applies an exposure adjustment on the GPU, using a pass-through vertex shader and a fragment
 * shader driven by one float uniform. The constructor stores the starting value, and onInit looks
 * up the uniform's location in the compiled program. onInitialized then sends the stored value, so
 * setExposure only reaches the shader once that location exists. The shader divides the value by
 * 5. At zero or below it scales each channel by a power of two; above zero it bends each channel
 * through a two-segment curve around a pivot.
 */
package com.bririrex.app.ui.util.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 曝光滤镜
 *
 */
public class ExposureFilter extends GPUImageFilter{

    /**
     * Raw value as given, before the shader divides it by 5.
     */
    private float exposure;
    private int exposureLocation;

    /**
     * The default of 1.0 is not neutral: the shader turns it into 0.2, which takes the brightening
     * branch.
     */
    public ExposureFilter() {
        this(1.0f);
    }

    public ExposureFilter(float exposure) {
        // Worked example in the shader: exposure -5 gives normExposure -1, which multiplies rgb by
        // 2^-2.7, about 0.15. Exposure 5 gives 1, so the pivot x is 0.12 and y is 0.88; a channel
        // of 0.06 becomes 0.44 and 0.12 becomes 0.88. Alpha is left as is.
        super("attribute vec4 position;\n" +
        				"attribute vec4 inputTextureCoordinate;\n" +
        				" \n" +
        				"varying vec2 textureCoordinate;\n" +
        				" \n" +
        				"void main()\n" +
        				"{\n" +
        				"    gl_Position = position;\n" +
        				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
        				"}",
        		"//0~0.7  0.5~0.2  0.7~1 0.2~0.12\n" + 
        				" precision highp float;\n" + 
        				" \n" + 
        				" varying highp vec2 textureCoordinate;\n" + 
        				" \n" + 
        				" uniform sampler2D inputImageTexture;\n" + 
        				" uniform highp float exposure;\n" + 
        				" \n" + 
        				" void main()\n" + 
        				"{\n" + 
        				"    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" + 
        				"    //\n" + 
        				"    float normExposure = exposure / 5.0;\n" + 
        				"    if(normExposure <= 0.0){\n" + 
        				"        gl_FragColor = vec4(textureColor.rgb * pow(2.0, normExposure*2.7), textureColor.w);\n" + 
        				"    }else{\n" + 
        				"        float x;\n" + 
        				"        if(normExposure <= 0.7){\n" + 
        				"            x = 0.5 + (0.2-0.5)/(0.7)*normExposure;\n" + 
        				"        }else{\n" + 
        				"            x = 0.2 + (0.12-0.2)/(1.0-0.7)*(normExposure - 0.7);\n" + 
        				"        }\n" + 
        				"        float y = 1.0 - x;\n" + 
        				"        float r = textureColor.r;\n" + 
        				"        float g = textureColor.g;\n" + 
        				"        float b = textureColor.b;\n" + 
        				"        if(r < x){\n" + 
        				"            r = r * y / x;\n" + 
        				"        }else{\n" + 
        				"            r = y + (1.0-y)/(1.0-x)*(r-x);\n" + 
        				"        }\n" + 
        				"        if(g < x){\n" + 
        				"            g = g * y / x;\n" + 
        				"        }else{\n" + 
        				"            g = y + (1.0-y)/(1.0-x)*(g-x);\n" + 
        				"        }\n" + 
        				"        if(b < x){\n" + 
        				"            b = b * y / x;\n" + 
        				"        }else{\n" + 
        				"            b = y + (1.0-y)/(1.0-x)*(b-x);\n" + 
        				"        }\n" + 
        				"        gl_FragColor = vec4(r, g, b, textureColor.w);\n" + 
        				"    }\n" + 
        				"}\n");
        // Only stored here. onInitialized() pushes it through setExposure once exposureLocation has been
        // looked up in onInit().
        this.exposure = exposure;
    }

    @Override
    public void onInit() {
        super.onInit();
        // This has to run after super.onInit() so that getProgram() returns the linked program to
        // query.
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
    }

    /**
     * 设置曝光值
     * @param exposure
     */
    public void setExposure(float exposure) {
        // The value is kept even before onInit() has run, so onInitialized() can send it again later.
        this.exposure = exposure;
        setFloat(exposureLocation, this.exposure);
    }

    @Override
    public void onInitialized() {
        // Re-sends the stored exposure every time onInitialized() runs.
        super.onInitialized();
        setExposure(exposure);
    }
}
