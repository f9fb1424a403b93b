package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVORefuseCallModel

class RefuseCallEvent(val data: OVORefuseCallModel)
