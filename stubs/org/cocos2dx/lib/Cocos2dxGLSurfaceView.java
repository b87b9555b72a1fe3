// Stand-in for the cocos2d-x engine's GL view: no rendering; queueEvent runs events in order on one "GL" thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "GL");
		thread.setDaemon(true);
		return thread;
	});

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	// No renderer is set, so GLSurfaceView's own GL thread never exists; events go to this one.
	@Override
	public void queueEvent(Runnable r) {
		glThread.execute(r);
	}
}
