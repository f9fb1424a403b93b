package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVOOnRefuseCallModel

class OnRefuseCallEvent(val data: OVOOnRefuseCallModel)
