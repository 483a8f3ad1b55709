package standin;

import android.view.Choreographer;
import android.view.View;
import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host stand-in: a phone draws the next frame after a view asks for it (postInvalidateOnAnimation), and drawing a view
 * lets it go on scrolling (computeScroll: a pager moving to the page of a tapped tab, a list's fling). Robolectric
 * draws no frame, so such a view stopped where it started; here the next frame calls computeScroll, as drawing does.
 * Registered in robolectric.properties.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class ShadowPhoneFrames extends ShadowViewRootImpl {

    @RealObject
    private ViewRootImpl realRoot;

    @Implementation
    public void dispatchInvalidateOnAnimation(View view) {
        reflector(FramesReflector.class, realRoot).dispatchInvalidateOnAnimation(view);
        Choreographer.getInstance().postFrameCallback(frameTimeNanos -> view.computeScroll());
    }

    @ForType(ViewRootImpl.class)
    interface FramesReflector {
        @Direct
        void dispatchInvalidateOnAnimation(View view);
    }
}
