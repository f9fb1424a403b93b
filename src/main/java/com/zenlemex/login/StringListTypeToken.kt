/*
 * Subclass captures List<String> as a generic type for Gson deserialisation.
 */
package com.zenlemex.login

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
