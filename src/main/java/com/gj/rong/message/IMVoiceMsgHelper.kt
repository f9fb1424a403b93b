/*
 * Reads and writes voice-message companion rows in the app database, and reads the music stream
 * volume from the system audio service. Each call fetches the DAO again from the database
 * singleton, and the class keeps no state of its own.
 */
package com.gj.rong.message

import android.content.Context
import android.media.AudioManager
import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.db.dao.IMVoiceMsgCompanionDao
import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import com.gj.rong.utils.ImMessageUtils as MessageUtils
import image.loader.log.DebugLog
import tv.zenlemex.core.util.UIUtils

 class IMVoiceMsgHelper {
     val dao: IMVoiceMsgCompanionDao
         get() = AppDatabase.getAppDataBase().userDao

     fun getMusicVolume(): Int {
         val mAudioManager = UIUtils.getContext()
             .getSystemService(Context.AUDIO_SERVICE) as AudioManager
         return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
     }

     /**
      * A null message gives null. Otherwise the row is found by the message's sender id together
      * with its timestamp, which serves as the message id.
      */
     fun findCompanion(message: Any?): IMVoiceMsgCompanion? {
         return if (message != null) {
             dao.findByUidAndMsgId(
                 MessageUtils.getSenderId(message),
                 MessageUtils.getMessageTimestamp(message)
             )
         } else null
     }

     fun insert2(imVoiceMsgCompanion: IMVoiceMsgCompanion) {
         DebugLog.d(TAG, "insert() called with: imVoiceMsgCompanion = $imVoiceMsgCompanion", true)
         dao.insert(imVoiceMsgCompanion)
     }


    companion object {
         private const val TAG = "IMVoiceMsgHelper"
    }

}
