package com.zenlemex.chatapp.engine

import com.zenlemex.chatapp.live.message2.NetworkEngine

/**
 * Holds a [NetworkEngine] instance.
 */
class EngineHolder(val engine: NetworkEngine)
