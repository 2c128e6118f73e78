/*
 * Supplies a constructor, or null; an absent class throws ClassNotFoundException.
 */
package ext

import java.lang.reflect.Constructor

fun interface ExtensionConstructorSupplier {
    @Throws(ClassNotFoundException::class)
    fun getConstructor(): Constructor<*>?
}
