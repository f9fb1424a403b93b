/*
 * Wraps Tencent MMKV key-value storage in one object, so callers can read, write and remove typed
 * values without handling MMKV instances themselves. Each read, write and removal first resolves a
 * store through getMmkvById. A null or empty id means the default store, and any other id names a
 * separate store. Variants without an id pass null, so they act on the default store. Most getters
 * come in pairs: one uses MMKV's own fallback for a missing key, and an OrDefault form passes the
 * caller's fallback.
 */
package tv.zenlemex.core.util

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object MmkvHelper {

    /**
     * Id-to-instance map, created only when getMmkvById first reads it for a non-empty id; a hit
     * here is returned before MMKV.mmkvWithID is asked.
     */
    private val mmkvMapHolder = lazy { java.util.HashMap<String, MMKV>() }

    private fun getMmkvMap(): java.util.HashMap<String, MMKV> {
        return mmkvMapHolder.value
    }

    fun getDefaultMmkv(): MMKV = getMmkvById(null)

    /**
     * isNullOrEmpty sends both null and "" to the default store, so getMmkvById("") and
     * getMmkvById(null) resolve to the same instance.
     */
    fun getMmkvById(id: String? = null): MMKV {
        if (id.isNullOrEmpty()) {
            return MMKV.defaultMMKV()
        } else {
            return getMmkvMap()[id] ?: MMKV.mmkvWithID(id)
        }
    }

    fun clearDefault() = clearById(null)

    /**
     * clearAll wipes every key of the resolved store; passing null or "" clears the default store,
     * not the named ones.
     */
    fun clearById(id: String?) = getMmkvById(id).clearAll()


    fun getString(key: String): String? = getStringById(key, null)

    fun getStringOrDefault(key: String, value: String): String? = getStringOrDefaultById(key, value, null)

    fun getStringOrDefaultById(key: String, value: String, id: String?): String? = getMmkvById(id).decodeString(key, value)

    fun getStringById(key: String, id: String?): String? = getMmkvById(id).decodeString(key)

    fun getStringSet(key: String): Set<String>? = getStringSetById(key, null)

    fun getStringSetById(key: String, id: String?): Set<String>? = getMmkvById(id).decodeStringSet(key)

    fun getStringSetOrDefault(key: String, defaultValue: Set<String>): Set<String>? = getStringSetOrDefaultById(key, defaultValue, null)

    fun getStringSetOrDefaultById(key: String, defaultValue: Set<String>, id: String?): Set<String>? = getMmkvById(id).decodeStringSet(key, defaultValue)

    fun putValue(key: String, value: Any): Boolean {
        return putValueById(key, value, null)
    }

    /**
     * The runtime type picks the matching encode overload, e.g. 5 goes to the Int branch and 5L to
     * the Long branch. Any other type, such as a Set or List, writes nothing and returns false;
     * sets must go through putStringSetById.
     */
    fun putValueById(key: String, value: Any, id: String?): Boolean {
        return when (value) {
            is String -> getMmkvById(id).encode(key, value)
            is Float -> getMmkvById(id).encode(key, value)
            is Boolean -> getMmkvById(id).encode(key, value)
            is Int -> getMmkvById(id).encode(key, value)
            is Long -> getMmkvById(id).encode(key, value)
            is Double -> getMmkvById(id).encode(key, value)
            is ByteArray -> getMmkvById(id).encode(key, value)
            is Parcelable -> getMmkvById(id).encode(key, value)
            else -> false
        }
    }


    fun putStringSet(key: String, sets: Set<String>) = putStringSetById(key, sets, null)

    fun putStringSetById(key: String, sets: Set<String>, id: String?) = getMmkvById(id).encode(key, sets)

    /**
     * Every key is read with decodeString, and keys whose decoded value is null are left out of
     * the result. A null key array yields an empty map.
     */
    fun getAllEntries(id: String?): Map<String, String> {
        val allEntries = mutableMapOf<String, String>()
        val mmkv = getMmkvById(id)
        val allKeys = mmkv.allKeys()
        allKeys?.forEach {
            mmkv.decodeString(it)?.let { value -> allEntries.put(it, value) }
        }
        return allEntries
    }

    fun removeKey(key: String) = removeKeyById(key, null)

    fun removeKeyById(key: String, id: String?) = getMmkvById(id).removeValueForKey(key)

    fun removeKeys(arrKeys: Array<String>) = removeKeysById(arrKeys, null)

    /**
     * Removes all the given keys from one resolved store in a single call.
     */
    fun removeKeysById(arrKeys: Array<String>, id: String?) = getMmkvById(id).removeValuesForKeys(arrKeys)


    @JvmOverloads fun getBoolean(key: String, defaultValue: Boolean = false) = getBooleanOrDefault(key, defaultValue)

    /**
     * With no caller default, a missing key yields MMKV's own boolean default.
     */
    fun getBooleanById(key: String, id: String?) = getMmkvById(id).decodeBool(key)

    fun getBooleanOrDefault(key: String, defaultValue: Boolean) = getBooleanOrDefaultById(key, defaultValue, null)

    fun getBooleanOrDefaultById(key: String, defaultValue: Boolean, id: String?) = getMmkvById(id).decodeBool(key, defaultValue)

    // Boolean end

    // ByteArray start

    fun getBytes(key: String): ByteArray? = getBytesById(key, null)

    fun getBytesById(key: String, id: String?): ByteArray? = getMmkvById(id).decodeBytes(key)

    fun getBytesOrDefault(key: String, value: ByteArray): ByteArray? = getBytesOrDefaultById(key, value, null)

    /**
     * The given array is what MMKV falls back to when the key has no stored bytes.
     */
    fun getBytesOrDefaultById(key: String, value: ByteArray, id: String?): ByteArray? = getMmkvById(id).decodeBytes(key, value)
    // ByteArray end

    // Double start
    fun getDouble(key: String) = getDoubleById(key, null)

    fun getDoubleOrDefault(key: String, defaultValue: Double) = getDoubleOrDefaultById(key, defaultValue, null)
    /**
     * Same pattern as the other OrDefault getters: resolve the store, then hand the fallback to
     * MMKV.
     */
    fun getDoubleOrDefaultById(key: String, defaultValue: Double, id: String?) = getMmkvById(id).decodeDouble(key, defaultValue)

    fun getDoubleById(key: String, id: String?) = getMmkvById(id).decodeDouble(key)
    // Double end

    // Float start
    fun getFloat(key: String) = getFloatById(key, null)

    fun getFloatOrDefault(key: String, defaultValue: Float) = getFloatOrDefaultById(key, defaultValue, null)

    fun getFloatOrDefaultById(key: String, defaultValue: Float, id: String?) = getMmkvById(id).decodeFloat(key, defaultValue)

    fun getFloatById(key: String, id: String?) = getMmkvById(id).decodeFloat(key)
    // Float end

    // Int start
    fun getInt(key: String) = getIntById(key, null)

    fun getIntOrDefault(key: String, defaultValue: Int) = getIntOrDefaultById(key, defaultValue, null)

    fun getIntOrDefaultById(key: String, defaultValue: Int, id: String?) = getMmkvById(id).decodeInt(key, defaultValue)

    fun getIntById(key: String, id: String?) = getMmkvById(id).decodeInt(key)
    // Int end

    // Long start
    fun getLong(key: String) = getLongById(key, null)

    fun getLongOrDefault(key: String, defaultValue: Long) = getLongOrDefaultById(key, defaultValue, null)

    /**
     * Reads through the resolved store's decodeLong, falling back to defaultValue for a missing
     * key.
     */
    fun getLongOrDefaultById(key: String, defaultValue: Long, id: String?) = getMmkvById(id).decodeLong(key, defaultValue)

    fun getLongById(key: String, id: String?) = getMmkvById(id).decodeLong(key)
    // Long end

    // Parcelable start
    fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>): T? = getParcelableById(key, tClass, null)
    fun <T : Parcelable> getParcelableOrDefault(key: String, tClass: Class<T>,defaultValue: T): T? = getParcelableOrDefaultById(key, tClass, defaultValue, null)

    /**
     * tClass tells MMKV which Parcelable type to rebuild from the stored bytes; defaultValue is
     * the fallback.
     */
    fun <T : Parcelable> getParcelableOrDefaultById(key: String, tClass: Class<T>,defaultValue: T, id: String?): T? = getMmkvById(id).decodeParcelable(key,tClass,defaultValue)

    fun <T : Parcelable> getParcelableById(key: String, tClass: Class<T>, id: String?): T? = getMmkvById(id).decodeParcelable(key,tClass)
    // Parcelable end

}
