/*
 * Creates the GL surface view and, only when the device reports OpenGL ES 2.0 or later, asks for
 * an ES 2 context and installs a new SsRenderer built from the passed references; otherwise ssren
 * stays null. mFree releases that renderer and drops the reference.
 */
package com.ss001.ss001004;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;

public class GLSfv_ss001004 extends GLSurfaceView  {
	public SsRenderer ssren;

	public GLSfv_ss001004(Context context,V_ss001004 Nref,AXTRANS tref,SndMan sndref) {
		super(context);
		
	    ActivityManager am =
	            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    ConfigurationInfo info = am.getDeviceConfigurationInfo();
	    if (info.reqGlEsVersion >= 0x20000) {
	        // Request an OpenGL ES 2.0 compatible context.
	        setEGLContextClientVersion(2);	        
	        // Set the renderer.
	        setRenderer(ssren = new SsRenderer(context,Nref,tref,sndref));
	    }
	}
	public void mFree(){
		if(ssren != null){ ssren.mFree(); ssren = null;	}
	}
}
