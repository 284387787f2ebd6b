/*
 * Stand-in for AndroidEventBus's @Subscriber (not served by any registry here): marks a method
 * that EventBus.register(object) subscribes; the method takes one parameter, the event, and
 * receives events posted under its tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag();
}
