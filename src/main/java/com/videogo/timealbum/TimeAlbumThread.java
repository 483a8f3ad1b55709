/*
 * Draws a bitmap as a full-screen textured quad on a SurfaceHolder, using OpenGL ES 1.x through
 * EGL10 on its own thread. run sets up the EGL display, an RGB565 config with a 16-bit depth
 * buffer, a window surface and a context bound to this thread. It then builds a TimeAlbumDraw from
 * the GL handle and the bitmap and redraws each frame while running is false. When the loop ends
 * it frees the draw object's texture and bitmap, then tears EGL down through releaseEgl, which the
 * setup failure path also uses.
 */
package com.videogo.timealbum;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.videogo.util.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class TimeAlbumThread extends Thread{
	
	private SurfaceHolder surfaceHolder;
	
	private EGL10 egl;
	private EGLContext eglContext;
	private EGLDisplay eglDisplay;
	private GL10 gl;
	
	private EGLSurface eglSurface;
	Bitmap bitmap;
	/**
	 * run reads this on every frame, and volatile makes a write from another thread visible. While
	 * it is false the render loop keeps going; setting it to true ends drawing and starts cleanup.
	 */
	volatile boolean running = false;

	public TimeAlbumThread(SurfaceHolder surfaceHolder, Bitmap bitmap) {
		this.surfaceHolder = surfaceHolder;
		this.bitmap = bitmap;
	}
	
	 /**
	  * The context is released from this thread first, then the surface and context are destroyed
	  * and the display is terminated.
	  */
	 private void releaseEgl() {
         egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
                         EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
         egl.eglDestroySurface(eglDisplay, eglSurface);
         egl.eglDestroyContext(eglDisplay, eglContext);
         egl.eglTerminate(eglDisplay);
	 }
	
	@Override
	public void run() {
		LogUtil.infoLog("AdThread", "run");
		try{
			egl = (EGL10) EGLContext.getEGL();
			eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			//初始化显示器关联
			int[] version = new int[2];
			egl.eglInitialize(eglDisplay, version);
			//设置EGL配置
			int[] configAttribs = new int[]{
			   EGL10.EGL_RED_SIZE, 5,
			   EGL10.EGL_GREEN_SIZE, 6,
			   EGL10.EGL_BLUE_SIZE, 5,
			   EGL10.EGL_DEPTH_SIZE, 16,
			   EGL10.EGL_NONE};
			
			//构造EGL的配置对象、
			int[] numConfigs = new int[1];
			//创建一个空配置,在运用第二个eglChooseConfig
			egl.eglChooseConfig(eglDisplay, configAttribs, null, 0, numConfigs);
			int numConfigsCount = numConfigs[0];
			EGLConfig eglConfig;
			
			if(numConfigsCount != 0){
				EGLConfig[] eglConfigs = new EGLConfig[numConfigsCount];
				//确保EGL配置
				egl.eglChooseConfig(eglDisplay, configAttribs, eglConfigs, numConfigsCount, numConfigs);
				// The first match is used; when nothing matched, eglConfig is null and is passed
				// as is to the surface and context calls.
				eglConfig = eglConfigs[0];
			} else {
				eglConfig = null;
			}
			
			//创建系统Surface对象
			eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceHolder, null);
			if(eglSurface == EGL10.EGL_NO_SURFACE){
				//创建失败
				LogUtil.errorLog("ERROR:", "EGL_NO_SURFACE");
				int errorCode = egl.eglGetError();
				if( errorCode == EGL10.EGL_BAD_DISPLAY){
					LogUtil.errorLog("ERROR:", "EGL_BAD_DISPLAY");
				}
				
				if( errorCode == EGL10.EGL_BAD_DISPLAY){
					LogUtil.errorLog("ERROR:", "EGL_BAD_DISPLAY");
				}
				
				if( errorCode == EGL10.EGL_NOT_INITIALIZED){
					LogUtil.errorLog("ERROR:", "EGL_NOT_INITIALIZED");
				}
				
				if( errorCode == EGL10.EGL_BAD_CONFIG){
					LogUtil.errorLog("ERROR:", "EGL_BAD_CONFIG");
				}
				
				if( errorCode == EGL10.EGL_BAD_ATTRIBUTE){
					LogUtil.errorLog("ERROR:", "EGL_BAD_ATTRIBUTE");
				}
				
				if( errorCode == EGL10.EGL_BAD_ALLOC){
					LogUtil.errorLog("ERROR:", "EGL_BAD_ALLOC");
				}
				
				if( errorCode == EGL10.EGL_BAD_MATCH){
					LogUtil.errorLog("ERROR:", "EGL_BAD_MATCH");
				}
			}
			//构造上下文环境
			eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, null);
			if(eglContext == EGL10.EGL_NO_CONTEXT){
				LogUtil.errorLog("ERROR:", "no CONTEXT");
			}
			//将上下文与系统Surface捆绑
			if(!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)){
				LogUtil.errorLog("ERROR:", "bind failed ECODE:" + egl.eglGetError());
			}
			gl = (GL10) eglContext.getGL();

		}catch(Exception ex){
			ex.printStackTrace();
			// This is wrapped in its own try because setup may have failed before egl, the surface
			// or the context were assigned; any exception here is dropped and the thread returns.
			try{
                releaseEgl();
            }catch(Exception e){}
			return;
		}
		
		TimeAlbumDraw draw = new TimeAlbumDraw(gl, bitmap);
		// Each pass re-reads the surface frame, so a size change takes effect on the next frame,
		// which is then shown by the buffer swap.
		while(!running){
			
			Rect rect = surfaceHolder.getSurfaceFrame();
			
			drawRect(gl, draw, rect.width(), rect.height());
			
			//将画面显示
			egl.eglSwapBuffers(eglDisplay, eglSurface);
		}
		
		// 释放纹理与图片
		gl.glDisable(GL10.GL_TEXTURE_2D);
		// The texture is deleted while the context is still current and its id is zeroed; the draw
		// object's bitmap is recycled once and its reference cleared.
		if (draw.textureId != 0) {
			gl.glDeleteTextures(1, new int[]{draw.textureId}, 0);
			draw.textureId = 0;
		}
		if (draw.textureBitmap != null) {
			if (!draw.textureBitmap.isRecycled()) {
				draw.textureBitmap.recycle();
			}
			draw.textureBitmap = null;
		}
		
		try{
            releaseEgl();
        }catch(Exception e){}
		
		LogUtil.infoLog("AdThread", "exit_gl");
	}
	
	/**
	 * Rebuilds both coordinate buffers every frame and draws a triangle strip using draw's index
	 * buffer. The quad spans plus and minus width by plus and minus height, and glOrthof uses the
	 * same bounds. For a 1080 by 1920 surface the corners (-1080,-1920) and (1080,1920) land on
	 * the viewport corners, so the quad fills it.
	 */
	private void drawRect(GL10 gl, TimeAlbumDraw draw, int width, int height){
		float halfWidth = (float)width;
		float halfHeight = (float)height;
		
		float[] vertices1 =
        { 
                -halfWidth, -halfHeight, 
                halfWidth, -halfHeight, 
                -halfWidth, halfHeight, 
                halfWidth, halfHeight, };
		
		// Vertices run bottom-left, bottom-right, top-left, top-right. The t values put 0 at the
		// top and scaleY at the bottom, so the bitmap's first row is drawn at the top of the
		// screen.
		float[] textCoords =
        { 0, draw.scaleY, draw.scaleX, draw.scaleY, 0, 0, draw.scaleX, 0, };
		
		// 构造纹理坐标数组
		ByteBuffer vbb1 = ByteBuffer.allocateDirect(8 * 4);
        // 8 floats at 4 bytes each need 32 bytes. The GL pointer calls read a direct buffer in
        // native byte order, and position(0) rewinds it after the put.
        vbb1.order(ByteOrder.nativeOrder());
        draw.textureCoordBuffer = vbb1.asFloatBuffer();
        draw.textureCoordBuffer.put(textCoords);
        draw.textureCoordBuffer.position(0);
		
		// 构造顶点数组
        ByteBuffer vbb = ByteBuffer.allocateDirect(8 * 4);
        vbb.order(ByteOrder.nativeOrder());
        draw.vertexBuffer = vbb.asFloatBuffer();
        draw.vertexBuffer.put(vertices1);
        draw.vertexBuffer.position(0);
        
     // 设置视口
        gl.glViewport(0, 0, width, height);
        // 清除屏幕
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // 设置当前矩阵为投影矩阵 
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // 设置正投影，参数为(最左边, 最右边, 最下边, 最上边, 最近点, 最远点)
        gl.glOrthof(-halfWidth, halfWidth, -halfHeight, halfHeight, -1, 1);
        // 启用顶点坐标数组
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // 启用纹理坐标数组
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // 指定顶点坐标数据
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, draw.vertexBuffer);
        // 指定材质坐标数据
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, draw.textureCoordBuffer);
        // 用顶点法绘制图像
        gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT,
                draw.indexBuffer);
        // 禁用顶点坐标数组
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        // 禁用纹理坐标数组
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
	}
	
	

}
