package com.zenlemex.chatapp.engine

import com.zenlemex.chatapp.net.socket.LiveMessageSocket as NetworkEngine

/**
 * Holds a [NetworkEngine] instance.
 */
class EngineHolder(val engine: NetworkEngine)
