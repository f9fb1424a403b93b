/*
 * Wraps a single RewardResultBean in its own type, exposed read-only as bean.
 */
package com.zenlemex.chatapp.event

import com.zenlemex.chatapp.model.RewardResultBean

class RewardResultWrapper(val bean: RewardResultBean)
