/*
 * Maps each RecordState constant to a small case number through two int tables indexed by ordinal,
 * filled once in a static initializer. Code that switches on a state reads table[state.ordinal()]
 * and branches on 1 to 8. Both tables give the same number to READY, RECORDING, FINISH_RECORD,
 * UPLOADED and FINISH_AUDIT, but they order the playback states differently.
 */
package com.zenlemex.chatapp.mine.setting;

import com.zenlemex.chatapp.record.model.RecordState;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class RecordStateSwitchMap {
    // Sized to the whole enum, so every constant indexes in range. A constant that is not assigned
    // below keeps 0, which matches no case number.
    public static final int[] $SwitchMap$com$zenlemex$chatapp$record$model$RecordState = new int[RecordState.values().length];
    // Final, so it is assigned only in the static block below.
    public static final int[] $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$;

    static {
        // Each state is read once into a local so both tables index the same ordinals. For
        // example, if READY has ordinal 0, slot 0 gets 1 in both tables.
        RecordState ready = RecordState.READY;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[ready.ordinal()] = 1;
        RecordState recording = RecordState.RECORDING;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[recording.ordinal()] = 2;
        RecordState finishRecord = RecordState.FINISH_RECORD;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[finishRecord.ordinal()] = 3;
        RecordState finishPlay = RecordState.FINISH_PLAY;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[finishPlay.ordinal()] = 4;
        RecordState play = RecordState.PLAY;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[play.ordinal()] = 5;
        RecordState pause = RecordState.PAUSE;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[pause.ordinal()] = 6;
        RecordState uploaded = RecordState.UPLOADED;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[uploaded.ordinal()] = 7;
        RecordState finishAudit = RecordState.FINISH_AUDIT;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[finishAudit.ordinal()] = 8;
        // In this table PLAY is 4 rather than 5, PAUSE is 5 rather than 6, and FINISH_PLAY is 6
        // rather than 4. A switch built on one table must not use the other table's numbers.
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$ = new int[RecordState.values().length];
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[ready.ordinal()] = 1;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[recording.ordinal()] = 2;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[finishRecord.ordinal()] = 3;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[play.ordinal()] = 4;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[pause.ordinal()] = 5;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[finishPlay.ordinal()] = 6;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[uploaded.ordinal()] = 7;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[finishAudit.ordinal()] = 8;
    }
}
