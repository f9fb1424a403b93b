package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVOAcceptCallModel

class AcceptCallEvent(val data: OVOAcceptCallModel)
