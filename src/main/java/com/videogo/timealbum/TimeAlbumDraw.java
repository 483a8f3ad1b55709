/*
 * Uploads a bitmap as an OpenGL ES 1.x texture, first copying it into a bitmap whose sides are
 * powers of two. It keeps the texture id, the fraction of the texture that holds the image, and an
 * index buffer that draws a quad as two triangles. The GL calls need the GL context to be current
 * on the calling thread. vertexBuffer and textureCoordBuffer are not filled here.
 */
package com.videogo.timealbum;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 记录相册展示需要的参数
 */

public class TimeAlbumDraw
{
    int    textureId;
    FloatBuffer vertexBuffer;
    FloatBuffer textureCoordBuffer;
    ShortBuffer                 indexBuffer;
    float         scaleX = 1f;
    float         scaleY = 1f;
    private int   bitmapWidth;
    private int   bitmapHeight;
    private int   textureHeight;
    private int   textureWidth;
    Bitmap        textureBitmap;

    public TimeAlbumDraw(GL10 gl, Bitmap bitmap)
    {
        int      twBitmap = bitmap.getWidth();
        int      thBitmap = bitmap.getHeight();

        bitmapWidth  = twBitmap;
        bitmapHeight = thBitmap;
        textureHeight = nextPowerOfTwo(thBitmap);
        textureWidth = nextPowerOfTwo(twBitmap);

        // These scale factors are the used fraction of the padded texture; for example, 300x200
        // pads to 512x256, giving scaleX 300/512 ≈ 0.586 and scaleY 200/256 = 0.78125.
        scaleX = (float)bitmapWidth / textureWidth;
        scaleY = (float)bitmapHeight / textureHeight;

        // Bitmaps with alpha keep ARGB_8888; opaque ones use RGB_565, which needs 2 bytes per
        // pixel instead of 4.
        Bitmap.Config config = bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap newBitmap = Bitmap.createBitmap(textureWidth, textureHeight, config);
        Canvas canvas = new Canvas(newBitmap);
        // The source is drawn at the top-left corner, and the padding to the right and below is
        // left as created.
        canvas.drawBitmap(bitmap, 0, 0, null);
        textureBitmap = newBitmap;

        gl.glEnable(GL10.GL_TEXTURE_2D);
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        textureId = textures[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        // Use Android GLUtils to specify a two-dimensional texture image
        // from our bitmap
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, textureBitmap, 0);
        // Set the texture's scaling type
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        // Our index buffer.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(6 * 2);
        byteBuf.order(ByteOrder.nativeOrder());
        indexBuffer = byteBuf.asShortBuffer();

        // Two triangles, (0,1,2) and (1,2,3), share the edge between vertices 1 and 2 to form one
        // rectangle.
        short[] indices = {0, 1, 2, 1, 2, 3};
        indexBuffer.put(indices);
        // The position is reset so that GL reads from the first index.
        indexBuffer.position(0);
    }

    private static int nextPowerOfTwo(int number)
    {
        // This takes the floor of log2 using doubles; 300 gives exponent 8, and since 256 < 300
        // the result is 512, while 256 returns 256.
        int exponent = (int) (Math.log(number) / Math.log(2));
        int nextPower = 1 << exponent;
        if (nextPower >= number)
        {
            return nextPower;
        }
        else
        {
            return 1 << (exponent + 1);
        }
    }
}
