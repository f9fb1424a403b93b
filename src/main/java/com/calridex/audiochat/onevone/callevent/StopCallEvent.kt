package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVOStopCallModel

class StopCallEvent(val data: OVOStopCallModel)
