package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVOOnStopCallModel

class OnStopCallEvent(val data: OVOOnStopCallModel)
