/*
 * Runtime-readable class annotation that gives a type a cache state and a maximum age; left unset,
 * the age is Long.MAX_VALUE in seconds.
 */
package app.cache.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

import tv.zenlemex.core.network.cache.CacheState;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CacheStrategy {
    CacheState state();
    long maxAge() default Long.MAX_VALUE;
    TimeUnit timeUnit() default TimeUnit.SECONDS;
}
