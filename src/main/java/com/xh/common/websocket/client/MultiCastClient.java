package com.xh.common.websocket.client;

import android.text.TextUtils;

import com.xh.common.util.AbstractRxAsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MultiCastClient {
    public static final int INTERCEPTION_PORT = 10002;

    public static final int SEND_PORT = 8083;

    private String listenerIp = "239.0.0.50";

    public String getListenerIp() {
        return this.listenerIp;
    }

    public void setListenerIp(final String listenerIp) {
        this.listenerIp = listenerIp;
    }

    private String sendContent = "";

    private IReceiverListener iReceiverListener = null;

    private boolean executeTag = false;

    private MulticastSocket multicastSocket;

    private InetAddress address;

    private String oldData = "";

    private static MultiCastClient multiCastClient;

    public static synchronized MultiCastClient getInstance() {
        if (MultiCastClient.multiCastClient == null) {
            synchronized (MultiCastClient.class) {
                if (MultiCastClient.multiCastClient == null) {
                    MultiCastClient.multiCastClient = new MultiCastClient();
                }
            }
        }
        return MultiCastClient.multiCastClient;
    }

    /**
     * The listener is stored before the loop starts, so it receives the very first packet; a call
     * made while the loop runs leaves the current listener in place.
     */
    public void initMultiCastClient(final IReceiverListener iReceiverListener) {
        // executeTag stays true until stopListener is called, so a second receive loop is not
        // started while one is running.
        if (this.executeTag) {
            return;
        }
        this.executeTag = true;
        this.setiReceiverListener(iReceiverListener);
        this.onBrodacastReceiver();
    }

    private void onBrodacastReceiver() {
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                try {
                    // The literal 10002 equals INTERCEPTION_PORT. The group address is read here
                    // when the loop starts, so setListenerIp affects only later starts.
                    MultiCastClient.this.multicastSocket = new MulticastSocket(10002);
                    final InetAddress inetAddress = InetAddress.getByName(getListenerIp());
                    MultiCastClient.this.multicastSocket.joinGroup(inetAddress);
                    // One 1024-byte buffer is reused for every packet, so a larger datagram is cut
                    // to 1024 bytes. Only getLength bytes are copied out, and they are decoded
                    // with the platform default charset.
                    final byte[] data = new byte[1024];
                    while (MultiCastClient.this.executeTag) {
                        final DatagramPacket datagramPacket = new DatagramPacket(data, data.length);
                        MultiCastClient.this.multicastSocket.receive(datagramPacket);
                        final byte[] temp = new byte[datagramPacket.getLength()];
                        System.arraycopy(data, 0, temp, 0, datagramPacket.getLength());
                        final String ipInfo = new String(temp);
                        if (MultiCastClient.this.iReceiverListener != null) {
                            MultiCastClient.this.iReceiverListener.getData(new String(temp));
                        }
                        // The first packet only seeds oldData, so dataHasChange fires only when a
                        // later payload differs from the one before it. For packets "a", "a", "b",
                        // getData runs three times and dataHasChange runs once, with "b".
                        if (!TextUtils.isEmpty(MultiCastClient.this.oldData) && !MultiCastClient.this.oldData.equals(ipInfo) && MultiCastClient.this.iReceiverListener != null) {
                            MultiCastClient.this.iReceiverListener.dataHasChange(ipInfo);
                        }
                        MultiCastClient.this.oldData = ipInfo;
                        MultiCastClient.this.onBrodacastSend(datagramPacket.getAddress());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
            }
        }.execute();
    }

    /**
     * Sends through the same multicast socket to the address the packet came from, but on
     * SEND_PORT rather than the sender's port. A failed send is printed and the receive loop keeps
     * running.
     */
    private void onBrodacastSend(final InetAddress inetAddress) {
        final byte[] msg = "已经收到Ip".getBytes();
        final DatagramPacket datagramPacket = new DatagramPacket(msg, msg.length);
        datagramPacket.setAddress(inetAddress);
        datagramPacket.setPort(SEND_PORT);
        try {
            this.multicastSocket.send(datagramPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getSendContent() {
        return this.sendContent;
    }

    public void setSendContent(final String sendContent) {
        this.sendContent = sendContent;
    }

    public IReceiverListener getiReceiverListener() {
        return this.iReceiverListener;
    }

    public void setiReceiverListener(final IReceiverListener iReceiverListener) {
        this.iReceiverListener = iReceiverListener;
    }

    /**
     * Closes the socket whenever one exists, so a blocking receive in the loop throws and the
     * loop ends.
     */
    public void stopListener() {
        try {
            this.executeTag = false;
            if (this.multicastSocket != null) {
                this.multicastSocket.disconnect();
                this.multicastSocket.close();
                this.multicastSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getData is called for every received packet, and dataHasChange only for a changed payload
     * after the first. Both run on the thread that runs the receive loop.
     */
    public interface IReceiverListener {
        void getData(final String data);

        void dataHasChange(final String data);
    }
}
