package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVOOnAcceptCallModel

class OnAcceptCallEvent(val data: OVOOnAcceptCallModel)
