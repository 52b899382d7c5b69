/*
 * Serves as a RenderCall for PowerPoint preview at one time point. onRender prepares video state
 * and renders the course at that point. onRenderComplete posts a task that resets all media and
 * registers an animate-complete callback. It then asks the page for that callback, which clears
 * the no-effect flag, resets the video played status and finally runs the caller's runnable.
 */
package com.xh.player.presenter

import com.xh.player.ppt.PowerPointJsInterface
import com.xh.player.ppt.RenderCall

class ActionDispatcherGetPowerPointCourseRenderCallClosure(private val actionDispatcher: ActionDispatcher,
                                                           private val previewTimePoint: Long,
                                                           private val runnable: Runnable) : RenderCall {

    override fun onRender() {
        actionDispatcher.videoActionBeforePreview(previewTimePoint)
        actionDispatcher.onRenderPowerPointCourse(previewTimePoint)
    }

    override fun onRenderComplete() {
        actionDispatcher.actionExecutor.post(
                Runnable {
                    // 重置所有多媒体
                    var jsCode = PowerPointJsInterface.obtainPowerPointResetAllMMediaJsCode()
                    actionDispatcher.actionExecutor.onDispatchPowerPointAction(jsCode)
                    // 请求调用动画回调
                    jsCode = PowerPointJsInterface.requestCallPowerPointAnimateComplete()
                    // 注册动画回调
                    actionDispatcher.powerPointJsInterface.registerOnAnimateCompleteCallBack(Runnable {
                        actionDispatcher.updatePowerPointNoEffect(false)
                        actionDispatcher.resetVideoHasPlayedStatus(previewTimePoint)
                        runnable.run()
                    })
                    // The callback is registered before this request is dispatched, so it is
                    // already in place when the page reports that the animation is complete.
                    actionDispatcher.actionExecutor.onDispatchPowerPointAction(jsCode)
                }
        )
    }

}
