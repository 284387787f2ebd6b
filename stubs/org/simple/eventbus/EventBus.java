/*
 * Stand-in for AndroidEventBus's EventBus (not served by any registry here): a small working
 * replacement. register(object) subscribes the object's @Subscriber methods (one parameter),
 * unregister(object) drops them, and post(event, tag) calls every subscribed method whose tag
 * equals the given tag and whose parameter type accepts the event (a primitive parameter accepts
 * its boxed type). Methods are called on the main thread: directly when posting from it, else
 * through the main looper.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final String TAG = "EventBus";
    private static EventBus defaultBus;

    private final List<Subscription> subscriptions = new ArrayList<>();
    private Handler mainHandler;

    public static synchronized EventBus getDefault() {
        if (defaultBus == null) {
            defaultBus = new EventBus();
        }
        return defaultBus;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.target == subscriber) {
                    return; // already registered
                }
            }
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber annotation = m.getAnnotation(Subscriber.class);
                    if (annotation == null || m.getParameterTypes().length != 1) {
                        continue;
                    }
                    m.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, m, annotation.tag(),
                            boxed(m.getParameterTypes()[0])));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).target == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    public void post(final Object event, String tag) {
        if (event == null) {
            return;
        }
        final List<Subscription> matching = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.eventType.isInstance(event)) {
                    matching.add(s);
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(matching, event);
        } else {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(matching, event);
                }
            });
        }
    }

    private void deliver(List<Subscription> matching, Object event) {
        for (Subscription s : matching) {
            synchronized (subscriptions) {
                if (!subscriptions.contains(s)) {
                    continue; // unregistered meanwhile
                }
            }
            try {
                s.method.invoke(s.target, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + s.method, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                Log.e(TAG, "subscriber " + s.method + " failed", cause);
            }
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;
        final Class<?> eventType;

        Subscription(Object target, Method method, String tag, Class<?> eventType) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.eventType = eventType;
        }
    }
}
