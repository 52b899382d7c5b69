/*
 * Maps integer room-type and attendance codes to a ClassMode, caching the latest result for
 * getCurrentUpMode (initially DefaultMode).
 */
package com.xh.business_module.desktophelper.upstate

/**
 * 录播模式转换
 */
object UpModeConvert {

    private var currentClassMode:ClassMode = DefaultMode

    @JvmStatic
    fun getCurrentUpMode() = currentClassMode

    private fun convertUpState(attendClass : Int, setClassTime : Boolean):ClassState {
        return when(attendClass){
            2 -> ClassState.UP_CLASS
            3 -> ClassState.END_UP_CLASS
            // With code 4, setClassTime picks LOADING_UP_CLASS over NOT_UP_CLASS; unknown codes
            // become DEFAULT_UP_CLASS.
            4 -> if (setClassTime) ClassState.LOADING_UP_CLASS else ClassState.NOT_UP_CLASS
            else -> ClassState.DEFAULT_UP_CLASS
        }
    }

    @JvmStatic
    fun covertUpMode(classRoomType : Int, attendClass : Int, setClassTime : Boolean) :ClassMode{
        val upState = convertUpState(attendClass, setClassTime)
        // Unknown room types return DefaultMode, dropping the computed state.
        val classMode =  when(classRoomType){
            0 -> LiveMode(upState)
            1 -> AutoMode(upState)
            2 -> TimingMode(upState)
            3 -> AutonomyMode(upState)
            else -> DefaultMode
        }
        // Overwritten on every call.
        currentClassMode = classMode
        return classMode
    }
}
