/*
 * Int codes for recording and preview states; the values skip 2.
 */
package com.xh.comm.inter;

/**
 * 描述:音频录制的状态
 */
public interface IRecordState {

     int RECORD_ING = 0;
     int RECORD_PAUSE = 1;
     int BEFORE_RECORD = -1;
     int PREVIEW_ING  = 3;
     int PREVIEW_PAUSE = 4;

}
