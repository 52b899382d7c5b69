/*
 * Hands single handwriting touch events to SynStrokesManager away from the caller's thread. The
 * static starter packs a MotionEvent and pen settings into an intent. onHandleIntent then unpacks
 * them on the IntentService worker thread, in the order they arrived.
 */
package com.xh.business_module.pushmsgservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.xh.common.util.Utils;

/**
 * intent 异步任务
 */
public class HandWritingIntentService extends IntentService {
    public static final String HANDWRITINGINTENT_ACTION_DOWN_MOVE_UP = "handwritingintent_action_down_move_up";

    public HandWritingIntentService() {
        super("HandWritingIntentService");
    }

    /**
     * The line argument is stored under the isRubber key and read back under that key; MotionEvent
     * is Parcelable, so it can travel as an extra.
     */
    public static void startHandWritingIntentService(MotionEvent motionEvent, boolean line, int shapeType, int color, float width, int handwritingTag) {
        Context context = Utils.getContext();
        Intent intent = new Intent(context, HandWritingIntentService.class);
        intent.putExtra("motionEvent", motionEvent);
        intent.putExtra("isRubber", line);
        intent.putExtra("drawType", shapeType);
        intent.putExtra("penColor", color);
        intent.putExtra("penSize", width);
        intent.putExtra("handwritingTag", handwritingTag);
        intent.setAction(HANDWRITINGINTENT_ACTION_DOWN_MOVE_UP);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or one with another action is ignored; missing extras fall back to false,
        // 0, or a pen size of 1.
        if (intent != null && HANDWRITINGINTENT_ACTION_DOWN_MOVE_UP.equals(intent.getAction())) {
            MotionEvent motionEvent = intent.getParcelableExtra("motionEvent");
            boolean isRubber = intent.getBooleanExtra("isRubber", false);
            int handWriteTool = intent.getIntExtra("drawType", 0);
            int penColor = intent.getIntExtra("penColor", 0);
            float penSize = intent.getFloatExtra("penSize", 1);
            int handWriteType = intent.getIntExtra("handwritingTag", 0);
            SynStrokesManager.getInstance().obtainMotionAction(motionEvent, isRubber, handWriteTool, penColor, penSize, 0, handWriteType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An IntentService stops itself once its queue is empty, so the collected strokes are sent
        // after each batch of queued events has been processed.
        SynStrokesManager.getInstance().sendStrokesList();
    }
}
