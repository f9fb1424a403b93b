/*
 * Wraps a single DynamicBean in its own type, exposed read-only as bean.
 */
package com.zenlemex.chatapp.event

import com.zenlemex.chatapp.dynamic.model.DynamicBean

class DynamicBeanWrapper(val bean: DynamicBean)
