package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVOOnCancelCallModel

class OnCancelCallEvent(val data: OVOOnCancelCallModel)
