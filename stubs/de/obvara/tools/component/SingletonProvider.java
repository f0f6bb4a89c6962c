// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class of which the {@link de.obvara.tools.servicelocator.ServiceLocator} keeps a single
 * instance.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SingletonProvider {
}
