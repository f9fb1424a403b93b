package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVORequestCallModel

class RequestCallEvent(val data: OVORequestCallModel)
