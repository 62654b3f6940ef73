package creationextras

import creationextras.a_2

class MutableExtras(initialExtras: a_2 = a_2.a_3.b) : a_2() {
    init {
        b().putAll(initialExtras.b())
    }

    /**
     * The cast is unchecked, so a type mismatch shows up only where the result is used.
     */
    override fun <T> a(key: a_2.b_2<T>) = b()[key] as T

    operator fun <T> set(key: a_2.b_2<T>, value: T) {
        b()[key] = value
    }
}
