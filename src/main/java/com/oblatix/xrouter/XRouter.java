/*
 * Routes navigator calls to activities and services through JDK dynamic proxies. create caches one
 * proxy per interface, and each call on it reaches route, which resolves the method's @Path
 * through RouteTable. Calls that return a value go to getService, which creates and caches the
 * service by the returned interface. Void calls build an Intent and start it from the activity
 * that XActivityManager reports as current, or else from the application. init must run before
 * routing, because it sets sApplication and registers the activity tracking that both paths rely
 * on.
 */
package com.oblatix.xrouter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's router. Classes carry @Route(path = ...); navigator interfaces name those paths with
 * {@link Path} on their methods and the extra keys with {@link Extra} on their parameters.
 * {@link #create} gives an implementation of a navigator: a method that returns nothing starts the
 * routed activity with its extras from the activity on top; a method that returns an interface
 * gives the routed service that implements it, created once and handed the context in init(Context).
 */
public class XRouter {
    // scheme://authority is the address the app's routes are known by outside the app
    private static String sScheme;
    private static String sAuthority;
    /**
     * Set only by init. It is the fallback start context and the context handed to every service's
     * init.
     */
    private static Application sApplication;
    /**
     * Created lazily by getRouter, so init and every other caller share this one router.
     */
    private static XRouter sRouter;

    /**
     * Learns the current activity from the lifecycle callbacks that init registers. Before init it
     * never has one.
     */
    private final XActivityManager mActivityManager = new XActivityManager();
    /**
     * One proxy per navigator interface, so create returns the same object for repeated calls with
     * the same interface.
     */
    private final Map<Class<?>, Object> mNavigators = new HashMap<>();
    /**
     * Keyed by the interface a method returns, not by the implementation class. Two paths that
     * return the same interface therefore share whichever service was created first.
     */
    private final Map<Class<?>, Object> mServices = new HashMap<>();

    public static void setScheme(String scheme) {
        sScheme = scheme;
    }

    public static void setAuthority(String authority) {
        sAuthority = authority;
    }

    public static void init(Application application) {
        sApplication = application;
        application.registerActivityLifecycleCallbacks(getRouter().mActivityManager);
    }

    /**
     * Synchronized, so concurrent first calls still create a single router.
     */
    public static synchronized XRouter getRouter() {
        if (sRouter == null) {
            sRouter = new XRouter();
        }
        return sRouter;
    }

    public XActivityManager getActivityManager() {
        return mActivityManager;
    }

    /** The class routed under this path, or null. */
    public Class<?> getRouteClass(String path) {
        return RouteTable.get(path);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(final Class<T> navigator) {
        Object proxy = mNavigators.get(navigator);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(navigator.getClassLoader(), new Class<?>[]{navigator},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            // Only equals, hashCode and toString reach the handler from Object.
                            // equals is identity, hashCode is the identity hash, and toString
                            // gives the interface name.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.getName().equals("equals") ? proxy == args[0]
                                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                        : navigator.getName();
                            }
                            return route(method, args);
                        }
                    });
            mNavigators.put(navigator, proxy);
        }
        return (T) proxy;
    }

    private Object route(Method method, Object[] args) {
        Path path = method.getAnnotation(Path.class);
        // Without @Path the target stays null. A service is then looked up by its type, and an
        // activity route throws below.
        Class<?> target = path == null ? null : getRouteClass(path.value());
        Class<?> returnType = method.getReturnType();
        // For example, a method `UserService user()` without @Path calls
        // getService(UserService.class, null), which falls back to RouteTable.getImplementation.
        if (returnType != void.class) {
            return getService(returnType, target);
        }
        if (target == null) {
            throw new IllegalStateException("No route for " + method.getName()
                    + (path == null ? "" : " (" + path.value() + ")"));
        }
        // Starting from the top activity keeps the new screen in its task and allows a result to
        // come back.
        Context context = mActivityManager.getCurrentActivity();
        if (context == null) {
            context = sApplication;
        }
        Intent intent = new Intent(context, target);
        putExtras(intent, method, args);
        RequestCode requestCode = method.getAnnotation(RequestCode.class);
        // @RequestCode only takes effect when an activity is available. From the application it is
        // ignored and the activity is started plainly.
        if (context instanceof Activity && requestCode != null) {
            mActivityManager.startActivityForResult((Activity) context, intent, requestCode.value());
        } else {
            // Starting from a non-Activity context needs NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return null;
    }

    private static void putExtras(Intent intent, Method method, Object[] args) {
        // The parameter annotations are indexed in step with args. args is null for a method with
        // no parameters, which the loop condition covers.
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; args != null && i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Extra && args[i] != null) {
                    String key = ((Extra) annotation).value();
                    // Parcelable is tested first, so an argument that is both goes in as
                    // Parcelable. Null arguments and arguments that are neither are left out.
                    if (args[i] instanceof Parcelable) {
                        intent.putExtra(key, (Parcelable) args[i]);
                    } else if (args[i] instanceof Serializable) {
                        intent.putExtra(key, (Serializable) args[i]);
                    }
                }
            }
        }
    }

    private synchronized Object getService(Class<?> type, Class<?> target) {
        // A cache hit returns before target is used, so a later call with a different path still
        // gets the first service for that type.
        Object service = mServices.get(type);
        if (service != null) {
            return service;
        }
        if (target == null) {
            target = RouteTable.getImplementation(type);
        }
        if (target == null) {
            throw new IllegalStateException("No route implements " + type.getName());
        }
        try {
            // The target needs an accessible no-argument constructor.
            service = target.newInstance();
            try {
                // getMethod only finds a public init(Context), including one inherited. The
                // application context is passed, not an activity.
                target.getMethod("init", Context.class).invoke(service, sApplication);
            } catch (NoSuchMethodException e) {
                // a service without init needs no context
            }
        } catch (Exception e) {
            // Failures in the constructor or inside init land here, so nothing is cached and the
            // next call tries again.
            throw new IllegalStateException("Cannot create " + target.getName(), e);
        }
        mServices.put(type, service);
        return service;
    }

    /**
     * Fills the fields marked with {@link Extra} from the activity's intent extras or the fragment's
     * arguments.
     */
    public void inject(Object target) throws IllegalAccessException {
        // Targets other than an activity or a fragment, and an activity without an intent, leave
        // extras null and nothing is injected.
        Bundle extras = null;
        if (target instanceof Activity) {
            extras = ((Activity) target).getIntent() == null ? null : ((Activity) target).getIntent().getExtras();
        } else if (target instanceof android.app.Fragment) {
            extras = ((android.app.Fragment) target).getArguments();
        } else if (target instanceof android.support.v4.app.Fragment) {
            extras = ((android.support.v4.app.Fragment) target).getArguments();
        }
        if (extras == null) {
            return;
        }
        // Walks from the concrete class up to just below Object, so @Extra fields in base classes
        // are filled too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Extra extra = field.getAnnotation(Extra.class);
                // containsKey leaves a field untouched when its key is absent. A stored value
                // whose type does not fit the field makes field.set throw
                // IllegalArgumentException.
                if (extra != null && extras.containsKey(extra.value())) {
                    // Needed so that private fields can be set.
                    field.setAccessible(true);
                    field.set(target, extras.get(extra.value()));
                }
            }
        }
    }
}
