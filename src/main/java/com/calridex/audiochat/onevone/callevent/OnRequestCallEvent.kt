package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVOOnRequestCallModel

class OnRequestCallEvent(val data: OVOOnRequestCallModel)
