package com.calridex.audiochat.onevone.callevent

import com.calridex.audiochat.onevone.models.OVOOnCallResumeModel

class OnCallResumeEvent(val data: OVOOnCallResumeModel)
