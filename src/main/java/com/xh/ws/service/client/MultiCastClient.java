/*
 * Listens on a UDP multicast group and hands each received datagram to one listener as text, also
 * reporting when that text differs from the previous datagram. initMultiCastClient starts a single
 * background receive loop, which joins the group on INTERCEPTION_PORT and blocks on receive. After
 * each packet, the loop sends a fixed acknowledgement back to the sender's address on SEND_PORT.
 * The loop and stopListener share executeTag and the socket field: stopListener clears the flag
 * and closes the socket so the loop can end.
 */
package com.xh.ws.service.client;

import android.text.TextUtils;

import com.xh.common.util.AbstractRxAsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MultiCastClient {

    public final static int SEND_PORT = 8083;
    public final static int INTERCEPTION_PORT = 10002;

    private MulticastSocket multicastSocket;
    private InetAddress address;
    /**
     * 广播地址
     */
    private String listenerIp = "239.0.0.50";

    private String sendContent = "";

    private IReceiverListener iReceiverListener =
            null;

    public String getListenerIp() {
        return listenerIp;
    }

    public void setListenerIp(String listenerIp) {
        this.listenerIp = listenerIp;
    }

    /**
     * True from initMultiCastClient until stopListener; the receive loop checks it before each
     * receive.
     */
    private boolean executeTag = false;

    private static MultiCastClient multiCastClient;

    public static MultiCastClient getInstance() {
        synchronized (MultiCastClient.class) {
            if (multiCastClient == null) {
                synchronized (MultiCastClient.class) {
                    if (multiCastClient == null) {
                        multiCastClient = new MultiCastClient();
                    }
                }
            }
        }
        return multiCastClient;
    }


    public void initMultiCastClient(IReceiverListener iReceiverListener) {
        // executeTag stays true until stopListener, so a second call does not open another socket
        // on the same port.
        if (executeTag) {
            return;
        }
        executeTag = true;
        setiReceiverListener(iReceiverListener);
        onBrodacastReceiver();
    }

    /**
     * Text of the last datagram. While it is empty, no change is reported, so the first packet
     * never triggers dataHasChange.
     */
    private String oldData = "";

    private void onBrodacastReceiver() {
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                try {
                    multicastSocket = new MulticastSocket(INTERCEPTION_PORT);
                    // 设置地址
                    InetAddress groupAddress = InetAddress.getByName(getListenerIp());
                    // 设置广播域
                    multicastSocket.joinGroup(groupAddress);
                    // 准备
                    byte[] buffer = new byte[1024];
                    // One 1024-byte buffer is reused for every packet. A longer datagram is cut to
                    // 1024 bytes, and getLength gives only this packet's bytes.
                    while (executeTag) {
                        DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
                        // 领包
                        multicastSocket.receive(datagramPacket);
                        byte[] datas = new byte[datagramPacket.getLength()];
                        System.arraycopy(buffer, 0, datas, 0, datagramPacket.getLength());
                        // Decoded with the platform default charset.
                        String data = new String(datas);

                        if (iReceiverListener != null) {
                            iReceiverListener.getData(new String(datas));
                        }

                        // Example: packets "A", "A", "B" give one dataHasChange("B"); the first
                        // "A" only sets oldData.
                        if (!TextUtils.isEmpty(oldData) && !oldData.equals(data)) {
                            if (iReceiverListener != null) {
                                iReceiverListener.dataHasChange(data);
                            }
                        }
                        oldData = data;
                        // Replies through the same multicast socket to the address the packet came
                        // from, on port SEND_PORT rather than the sender's port.
                        onBrodacastSend(datagramPacket.getAddress());
                    }
                } catch (IOException e) {
                    // Any I/O error, including the one caused by closing the socket, ends the
                    // loop, and the task returns an empty string.
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {

            }
        }.execute();
    }

    private void onBrodacastSend(final InetAddress address) {

        byte[] data = "已经收到Ip".getBytes();
        DatagramPacket datagramPacket = new DatagramPacket(data, data.length);
        // 设置地址
        datagramPacket.setAddress(address);
        // 设置端口
        datagramPacket.setPort(SEND_PORT);
        try {
            multicastSocket.send(datagramPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public IReceiverListener getiReceiverListener() {
        return iReceiverListener;
    }

    public void setiReceiverListener(IReceiverListener iReceiverListener) {
        this.iReceiverListener = iReceiverListener;
    }


    public void stopListener() {
        try {
            // Cleared first so the loop will not call receive again; closing the socket makes a
            // blocked receive throw and unblocks it.
            executeTag = false;
            // 关闭套接字以解除阻塞的 receive
            if (multicastSocket != null && !multicastSocket.isClosed()) {
                multicastSocket.disconnect();
                multicastSocket.close();
                multicastSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface IReceiverListener {

        void getData(String data);

        void dataHasChange(String data);

    }
}
