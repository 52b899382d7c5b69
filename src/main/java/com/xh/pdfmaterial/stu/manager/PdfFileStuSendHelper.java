/*
 * Builds local socket messages that make the student side open or close a reading material without
 * a network round trip. Each message is marked as created by the simple path and handed directly
 * to MessageHelperFromSimpleTeacher. An open packs the feedback id, source id, material type and,
 * for images, numbered pages into a PdfMessageBean. A close sends only the close code with no data
 * bean. A recovery sends the same open message again.
 */
package com.xh.pdfmaterial.stu.manager;

import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHelperFromSimpleTeacher;
import com.xh.common.log.HLog;
import com.xh.pdfmaterial.common.bean.ImageMessageBean;
import com.xh.pdfmaterial.common.bean.PdfMessageBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;

public class PdfFileStuSendHelper {

    public static void sendStartToStuSelf(String readFeedbackId, String sourceId, int materialType, List<String> pptImage) {
        PdfMessageBean pdfMessageBean = new PdfMessageBean();
        pdfMessageBean.setReadFeedbackId(readFeedbackId);
        pdfMessageBean.setSourceId(sourceId);
        pdfMessageBean.setMaterialType(materialType);
        // Pages are numbered from 1 in list order, so the URLs [a, b] become (a, 1) and (b, 2).
        // PDF material or a null list leaves the page list null, and localPath is never set here.
        if (materialType == PdfMessageBean.TYPE_IMAGE && pptImage != null) {
            List<ImageMessageBean> imageMessageBeans = new ArrayList<>();
            int index = 0;
            for (String imageUrl : pptImage) {
                index++;
                ImageMessageBean bean = new ImageMessageBean(imageUrl, index);
                imageMessageBeans.add(bean);
            }
            pdfMessageBean.setImageMessageBeanList(imageMessageBeans);
        }

        HLog.d("wwz", "一人一课 开启文件：pdfMessageBean ： " + pdfMessageBean.toString());
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(pdfMessageBean);
        socketMessage.setMessageType(ISocketCode.CODE_SYNC_PLAYER_OPEN_PDF);
        socketMessage.setMessageCreateBYSimple(true);
        MessageHelperFromSimpleTeacher.getInstance().doHandleMsg(socketMessage);
    }


    /**
     * Recovery builds exactly the same open message, so the receiving side handles it like a first
     * open.
     */
    public static void sendRecoverToStuSelf(String readFeedbackId, String sourceId, int materialType, List<String> ppt) {
        sendStartToStuSelf(readFeedbackId, sourceId, materialType, ppt);
    }

    public static void sendCloseToStuSelf() {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(ISocketCode.CODE_SYNC_PLAYER_CLOSE_PDF);
        socketMessage.setMessageCreateBYSimple(true);
        MessageHelperFromSimpleTeacher.getInstance().doHandleMsg(socketMessage);
    }


}
