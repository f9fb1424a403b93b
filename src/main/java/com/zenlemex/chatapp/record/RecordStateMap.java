/*
 * Holds two lookup tables that turn a RecordState into a 1-based case number indexed by ordinal,
 * both filled once in the static initializer. They cover the same eight states in different
 * orders, so a switch can branch on a plain int.
 */
package com.zenlemex.chatapp.record;

import com.zenlemex.chatapp.record.model.RecordState;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class RecordStateMap {
    // Order READY=1, RECORDING=2, FINISH_RECORD=3, FINISH_PLAY=4, PLAY=5, PAUSE=6, UPLOADED=7,
    // FINISH_AUDIT=8; a constant not assigned keeps the default 0.
    public static final int[] $SwitchMap$com$zenlemex$chatapp$record$model$RecordState = new int[RecordState.values().length];
    // Declared without an initializer and allocated inside the static block, so it is only usable
    // once the class has been initialized.
    public static final int[] $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$;

    static {
        RecordState state = RecordState.READY;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[state.ordinal()] = 1;
        RecordState state1 = RecordState.RECORDING;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[state1.ordinal()] = 2;
        RecordState state2 = RecordState.FINISH_RECORD;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[state2.ordinal()] = 3;
        RecordState state3 = RecordState.FINISH_PLAY;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[state3.ordinal()] = 4;
        RecordState state4 = RecordState.PLAY;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[state4.ordinal()] = 5;
        RecordState state5 = RecordState.PAUSE;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[state5.ordinal()] = 6;
        RecordState state6 = RecordState.UPLOADED;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[state6.ordinal()] = 7;
        RecordState state7 = RecordState.FINISH_AUDIT;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState[state7.ordinal()] = 8;
        // Same size as the first table, but PLAY maps to 4, PAUSE to 5 and FINISH_PLAY to 6. Every
        // other state keeps the number it has in the first table.
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$ = new int[RecordState.values().length];
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[state.ordinal()] = 1;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[state1.ordinal()] = 2;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[state2.ordinal()] = 3;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[state4.ordinal()] = 4;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[state5.ordinal()] = 5;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[state3.ordinal()] = 6;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[state6.ordinal()] = 7;
        $SwitchMap$com$zenlemex$chatapp$record$model$RecordState$[state7.ordinal()] = 8;
    }
}
