/*
 * A writable CreationExtras that copies all entries of the given extras at construction, then lets
 * callers read and overwrite values by key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package creationextras

import androidx.lifecycle.viewmodel.CreationExtras

class MutableExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    override fun <T> get(key: CreationExtras.Key<T>) = map[key] as T

    operator fun <T> set(key: CreationExtras.Key<T>, value: T) {
        map[key] = value
    }
}
