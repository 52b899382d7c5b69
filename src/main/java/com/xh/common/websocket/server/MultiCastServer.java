/*
 * Repeatedly sends a text payload as UDP datagrams to a multicast group address and port 10002,
 * and reads incoming datagrams as text for a listener. Both use one MulticastSocket bound to port
 * 8083. initMultiCast stores the payload and listener and starts two background loops, one to send
 * and one to receive. Both loops run while executeTag is true. stopListener clears that flag and
 * closes the socket, which ends the receive loop even while it is blocked.
 */
package com.xh.common.websocket.server;

import com.xh.common.util.AbstractRxAsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

/**
 * 描述：广播配置
 */
public class MultiCastServer {

    //拦截端口
    public static final int INTERCEPTION_PORT = 8083;
    //发送端口
    public static final int SEND_PORT = 10002;

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static MultiCastServer multiCastServer;

    public String getListenerIp() {
        return listenerIp;
    }

    /**
     * 监听的组播ip
     */
    public void setListenerIp(String listenerIp) {
        this.listenerIp = listenerIp;
    }

    /**
     * Default group address, used unless setListenerIp is called before the socket is opened in
     * onBrodacastSend. Changing it later does not affect the resolved address.
     */
    private String listenerIp = "239.0.0.50";
    private MulticastSocket multicastSocket;
    private InetAddress address;
    private String sendContent = "";
    private IReceiverListener iReceiverListener = null;
    /**
     * Shared by the send and receive loops as their run condition. Set by initMultiCast and
     * cleared by stopListener.
     */
    private boolean executeTag = false;

    public synchronized static MultiCastServer getInstance() {
        if (multiCastServer == null) {
            synchronized (MultiCastServer.class) {
                if (multiCastServer == null) {
                    multiCastServer = new MultiCastServer();
                }
            }
        }
        return multiCastServer;
    }

    /**
     * 初始化广播
     *
     * @param msg      广播内容
     * @param listener 广播监听
     */
    public void initMultiCast(String msg, IReceiverListener listener) {
        // While a socket is open, a second initialisation does not create another socket and
        // another pair of loops.
        if (multicastSocket != null && !multicastSocket.isClosed()) {
            return;
        }
        // Must be true before starSendAndReceiver runs, or both loops end at once.
        executeTag = true;
        setSendContent(msg);
        setiReceiverListener(listener);
        starSendAndReceiver();
    }

    /**
     * The send side runs first because it creates the socket that the receive loop reads from.
     */
    public void starSendAndReceiver() {
        onBrodacastSend();
        onBrodacastReceiver();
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

    private void onBrodacastSend() {
        try {
            // Creating a new socket on each start drops the reference to any earlier one.
            // initMultiCast only reaches here when that earlier socket is null or closed.
            multicastSocket = new MulticastSocket(INTERCEPTION_PORT); //定义多播制定接收的端口
            address = InetAddress.getByName(getListenerIp());
            new AbstractRxAsyncTask<String>() {
                @Override
                protected String call() {
                    // The payload is read again on every pass, so setSendContent changes what the
                    // next datagram carries. A send or sleep failure is printed and the loop goes
                    // on, sending about every 2 seconds.
                    while (executeTag) {
                        // getBytes() uses the platform's default charset, and the receiver decodes
                        // with new String in the same way.
                        byte[] bytes = getSendContent().getBytes();
                        DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length);
                        datagramPacket.setAddress(address);
                        datagramPacket.setPort(SEND_PORT);
                        try {
                            multicastSocket.send(datagramPacket);
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }

                @Override
                protected void onResult(String result) {

                }
            }.execute();

        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onBrodacastReceiver() {
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                try {
                    // One 1024-byte buffer is reused for every receive. A longer datagram is cut
                    // to 1024 bytes, as DatagramPacket does.
                    byte buf[] = new byte[1024];
                    DatagramPacket dgp;
                    while (executeTag) {
                        dgp = new DatagramPacket(buf, buf.length);
                        multicastSocket.receive(dgp);
                        // Copying only getLength() bytes drops what is left of the buffer from
                        // earlier, longer datagrams. Example: a 20-byte datagram gives a 20-byte
                        // newBuf and a 20-character string.
                        byte[] newBuf = new byte[dgp.getLength()];
                        System.arraycopy(buf, 0, newBuf, 0, dgp.getLength());
                        System.out.println(dgp.getAddress()); //输出发送方IP
                        System.out.println(new String(newBuf)); //输出接收到的数据
                        if (iReceiverListener != null) {
                            iReceiverListener.getData(new String(newBuf));
                        }
                    }
                } catch (IOException e) { //catch掉receive抛出的异常
                    e.printStackTrace(); //打印异常类名，异常信息，异常位置
                } catch (Exception e) { //catch掉其他异常
                    e.printStackTrace(); //打印异常类名，异常信息，异常位置
                }
                return "";
            }

            @Override
            protected void onResult(String result) {

            }
        }.execute();

    }

    public interface IReceiverListener {
        void getData(String data);
    }

    /**
     * 关闭广播监听
     */
    public void stopListener() {
        try {
            // Cleared first, so the send loop exits after its current sleep and the receive loop
            // does not start another read.
            executeTag = false;
            // Closing the open socket releases the port and ends the blocked receive.
            if (multicastSocket != null && !multicastSocket.isClosed()) {
                multicastSocket.disconnect();
                multicastSocket.close();
                // Setting the field to null lets a later initMultiCast create a new socket and
                // restart both loops.
                multicastSocket = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
