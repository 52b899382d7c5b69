/*
 * Repeatedly announces a text message to a multicast group address and listens for replies on the
 * same socket, handing each received text to one receiver listener. initMultiCast stores the
 * message and listener and then starts two background tasks: one sends the current sendContent to
 * listenerIp on SEND_PORT every 2 seconds, the other blocks on receive and forwards each datagram
 * as a string. Both loops share multicastSocket and run while executeTag is true; stopListener
 * clears the flag and closes the socket. No joinGroup call is made, so the receive loop gets
 * datagrams sent to INTERCEPTION_PORT on this host.
 */
package com.xh.ws.service.server;

import com.xh.common.util.AbstractRxAsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

/**
 * 搜索局域网内 同样服务(发送&接收)
 */
public class MultiCastServer {

    /**
     * The socket binds here, so replies must be sent to this port.
     */
    public static final int INTERCEPTION_PORT = 8083;//拦截器本机端口
    /**
     * Destination port of every announcement.
     */
    public static final int SEND_PORT = 10002;//监听的目标端口
    //组播地址
    // 组播是直接通过UDP协议来实现的，为实现多个主机能够同时获取同一份报文，那么就不能随机的制定源端口发送数据，而必须有一个固定的目标端口，
    // 这样使得多个主机能够同时获取到数据报文。一个受限的D类的IP地址被规定为组播地址，
    // 这个D类地址设置的前4位为1110，那么也就是说ip地址在224.0.0.0-239.255.255.255之间的则会被认为是组播地址。


    private MulticastSocket multicastSocket;
    private InetAddress address;
    /**
     * Read again on each send, so setSendContent changes the next announcement without a restart.
     */
    private String sendContent = "";
    //维护参数
    private IReceiverListener iReceiverListener = null;
    /**
     * Shared run flag for the send and receive loops.
     */
    private boolean executeTag = false;
    /**
     * Default group address, inside the multicast range; it is read only when the socket is
     * created, so a change takes effect on the next initialisation.
     */
    private String listenerIp = "239.0.0.50";//监听IP,用于获取服务端

    private static MultiCastServer multiCastServer;

    public String getListenerIp() {
        return listenerIp;
    }

    public void setListenerIp(String listenerIp) {
        this.listenerIp = listenerIp;
    }


    /**
     * Lazily creates the shared instance under one class lock.
     */
    public static MultiCastServer getInstance() {
        synchronized (MultiCastServer.class) {
            if (multiCastServer == null) {
                synchronized (MultiCastServer.class) {
                    if (multiCastServer == null) {
                        multiCastServer = new MultiCastServer();
                    }
                }
            }
            return multiCastServer;
        }

    }

    /**
     * 初始化 多播服务
     *
     * @param sendMsg            发送的数据
     * @param iReceiverListener 服务器数据接口
     */
    public void initMultiCast(String sendMsg, IReceiverListener iReceiverListener) {
        // While a socket is open, a second initialisation does not create another one.
        if (multicastSocket != null && !multicastSocket.isClosed()) return;
        // Set before the tasks start so neither loop exits at once.
        executeTag = true;
        setSendContent(sendMsg);
        setiReceiverListener(iReceiverListener);
        starSendAndReceiver();
    }


    /**
     * Sending is set up first because it creates the socket the receive loop then uses.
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

    /**
     * 广播发送组播IP地址消息
     */
    private void onBrodacastSend() {
        try {
            // If the port is already taken, the error is only printed and no send task is queued.
            multicastSocket = new MulticastSocket(INTERCEPTION_PORT);//1、创建组播对象
            address = InetAddress.getByName(getListenerIp());//2、创建广播的目标地址-监听的ip
            //3、循环发送消息

            new AbstractRxAsyncTask<String>() {
                @Override
                protected String call() {
                    while (executeTag) {
                        // getBytes uses the platform default charset, the same one the receiver
                        // uses to decode.
                        byte[] buffer = getSendContent().getBytes();//3.1获取要发送数据的字节数组
                        //在给定位移值与指定的长度(数组长度)内封装一个数据包用于发送数据操作
                        DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
                        datagramPacket.setAddress(address);
                        //将数据包设置发送目标端口号
                        datagramPacket.setPort(SEND_PORT);//使用数据包的端口来接收到服务端发送回来的数据包
                        //3.3广播发送数据包 形成完整数据操作包，将要发送的数据发送出去即可
                        try {
                            // A send failure or interrupt is printed and the loop goes on, so only
                            // executeTag ends it; with the flag true for 7 seconds, packets go out
                            // at about 0, 2, 4 and 6 s.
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


    /**
     * 广播接收服务端IP地址及端口
     * 这个方法和 DatagramSock yu udp 的使用是一样的，只需要对一个 port 进行监听，
     * 其他的写入和读取操作完全一致。
     */
    private void onBrodacastReceiver() {

        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {


                // One 1024-byte buffer is reused; a longer datagram is cut to 1024 bytes.
                try {
                    //2、接收服务器传送回来的包
                    byte[] buffer = new byte[1024];
                    while (executeTag) {
                        //创建用于接收服务器返回的消息的数据报
                        DatagramPacket datagramPacket = new DatagramPacket(buffer, 1024);
                        // Blocks until a datagram arrives; closing the socket in stopListener
                        // makes it throw, which ends the task.
                        multicastSocket.receive(datagramPacket);//组播接收端口
                        //将接收到的端口数据复制到另外一个新缓存中去
                        byte[] data = new byte[datagramPacket.getLength()];
                        System.arraycopy(buffer, 0, data, 0, datagramPacket.getLength());
                        System.out.println(datagramPacket.getAddress());
                        System.out.println(new String(data));
                        // The listener is called directly from the receive loop, once per
                        // datagram.
                        if (iReceiverListener != null) {
                            iReceiverListener.getData(new String(data));
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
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
     * 关闭广播
     */
    public void stopListener() {
        try {
            // The send loop stops after at most one more 2-second sleep; closing the socket ends
            // the blocked receive.
            executeTag = false;
            if (multicastSocket != null && !multicastSocket.isClosed()) {
                // close releases port 8083, and nulling the field lets initMultiCast open a new
                // socket.
                multicastSocket.disconnect();
                multicastSocket.close();
                multicastSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收服务器反馈回调
     */
    public interface IReceiverListener {
        /**
         * Receives each datagram's bytes decoded as a string.
         */
        void getData(String data);
    }
}
