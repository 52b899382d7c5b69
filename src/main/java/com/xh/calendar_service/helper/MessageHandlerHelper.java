/*
 * Turns broadcast actions received through ContextMessage into calls on a single
 * IMessageHandlerListener. Creating an instance registers its message listener, and clear()
 * removes it again. Each handled action maps to one callback, except the aside message, whose JSON
 * payload is parsed and stored in CalendarSedServiceManager. Unrecognised actions are ignored.
 */
package com.xh.calendar_service.helper;

import android.text.TextUtils;

import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.calendar_sed.CalendarSedServiceManager;
import com.xh.calendar_sed.bean.ClassroomAsideDetailResBean;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;

import frame.utils.TextUtil;

public class MessageHandlerHelper {

	private static final String TAG = "MessageHandlerHelper";


	/**
	 * Field initializers run before the constructor body, so iMessageListener is already assigned
	 * when it is registered here.
	 */
	public MessageHandlerHelper() {
		ContextMessage.addMessageListener(iMessageListener);
	}

	private final ContextMessage.IMessageListener iMessageListener = (action, object) -> {
		if (TextUtils.equals(action, "action_socket_stu_get_sync_task_action")) {
			HLog.d(TAG, "接收到要一级行事历");
			// A message arriving before setMessageHandlerListener has been called is dropped
			// rather than queued.
			if (this.iMessageHandlerListener != null) {
				this.iMessageHandlerListener.onReceiveRestoreSchemeMsg();
			}
		} else if (TextUtils.equals(action, "action_socket_student_syn_feedback_to_teacher") ||
				TextUtils.equals(action, "action_socket_notifi_teacher_pdf_has_entry") ||
				TextUtils.equals(action, "action_eye_showing")) {
			HLog.d(TAG, "接收到要二级行事历");
			boolean needReport = true; //如果是个护眼模式的回调, 需要上报, 则true, 不需要上报就为false
			// Only the eye action can suppress the callback, and only when its payload is a
			// Boolean. For example, Boolean.FALSE skips the report, while a null or non-Boolean
			// payload still reports.
			if (TextUtils.equals(action, "action_eye_showing") && object != null && object instanceof Boolean) {
				needReport = (boolean) object;
			}

			if (this.iMessageHandlerListener != null && needReport) {
				this.iMessageHandlerListener.onReceiveRestoreSedSchemeMsg();
			}
		} else if (TextUtils.equals(action, "action_aside_msg")) {
			// The payload must be a JSON string; any other type makes this cast throw.
			String data = (String) object;
			if (data != null) {
				CalendarSedServiceManager.getInstance().setAsideList(GsonUtil.fromJson(ClassroomAsideDetailResBean.class
						, data).getData());
			}
		} else if (TextUtil.equals(action, "downloadres_exit_error")) {
			// instanceof also rejects null, so a download error without a PptProgressBean payload
			// is ignored.
			if (object instanceof PptProgressBean) {
				if (this.iMessageHandlerListener != null) {
					this.iMessageHandlerListener.onDownResourceError((PptProgressBean) object);
				}
			}
		}
	};

	public void clear() {
		ContextMessage.removeMessageListener(iMessageListener);
	}

	/**
	 * Single slot: setting a new listener replaces the previous one, and setting null turns every
	 * callback off.
	 */
	private IMessageHandlerListener iMessageHandlerListener;

	public void setMessageHandlerListener(
			IMessageHandlerListener iMessageHandlerListener) {
		this.iMessageHandlerListener = iMessageHandlerListener;
	}

	public interface IMessageHandlerListener {
		void onReceiveRestoreSchemeMsg();

		void onReceiveRestoreSedSchemeMsg();

		void onDownResourceError(PptProgressBean pptProgressBean);
	}

}
