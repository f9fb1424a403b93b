/*
 * Same List<String> type capture as StringListTypeToken, under another name.
 */
package com.zenlemex.login

import com.google.gson.reflect.TypeToken

class StringListTypeTokenAlt : TypeToken<List<String>>()
