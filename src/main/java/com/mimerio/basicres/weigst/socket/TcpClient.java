/*
 * Keeps one shared TCP connection and runs every connect and send as a task on a single daemon
 * thread, so tasks execute in the order they were queued. The socket field is volatile and only
 * those tasks replace it, while isConnect may be called from any thread. A failed send closes and
 * clears the socket, so the next connect call opens a new one.
 */
package com.mimerio.basicres.weigst.socket;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 长连接 TCP 客户端(单例):connect 在后台线程建立连接,sendStrCmds 在同一后台线程按顺序
 * 延时发送文本指令。发送失败时关闭连接,isConnect 随之变为 false,由调用方重连。
 */
public class TcpClient {

    private static final String TAG = "SocketThread";
    /**
     * Connect timeout in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private static TcpClient instance;

    /**
     * 连接与发送都在这一条线程上排队执行,保证先连后发、指令不交错。
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            // The thread is a daemon, so a pending task doesn't keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile Socket socket;

    private TcpClient() {
    }

    public static synchronized TcpClient getInstance() {
        if (instance == null) {
            instance = new TcpClient();
        }
        return instance;
    }

    /**
     * 当前是否有可用的连接。
     */
    public boolean isConnect() {
        // The field is read once so both checks see the same instance; isConnected stays true
        // after close, hence the isClosed check.
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * 在后台线程连接 host:port;已连接时不重复连接。设置 "tcp.server"(host:port)指向另一台机器时连到那里。
     */
    public void connect(final String named, final int namedPort) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips when already connected, so repeated connect calls don't open a second
                // socket.
                if (isConnect()) {
                    return;
                }
                String setting = System.getProperty("tcp.server");
                // Splits at the last colon: "srv:7000" gives host srv and port 7000.
                String host = setting == null ? named : setting.substring(0, setting.lastIndexOf(':'));
                int port = setting == null ? namedPort : Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                    s.setKeepAlive(true);
                    // The socket is published only after connect succeeds, so send tasks never see
                    // a half-open one.
                    socket = s;
                    LogUtils.i(TAG + " 连接成功 " + host + ":" + port);
                } catch (IOException e) {
                    LogUtils.i(TAG + " 连接失败 " + host + ":" + port + " " + e.toString());
                    // On failure the socket field keeps its previous value.
                    closeQuietly(s);
                }
            }
        });
    }

    /**
     * 等待 delay 毫秒后发送文本(UTF-8);未连接时丢弃。
     */
    public void sendStrCmds(final String cmd, final int delay) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeping on the executor also delays every task queued behind this one: two
                    // sends with delay 500 run about 500 and 1000 ms after queueing.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and drops this command.
                    Thread.currentThread().interrupt();
                    return;
                }
                Socket s = socket;
                if (s == null || !isConnect()) {
                    LogUtils.i(TAG + " 未连接,指令未发送: " + cmd);
                    return;
                }
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(cmd.getBytes(Charset.forName("UTF-8")));
                    out.flush();
                    LogUtils.i(TAG + " 已发送: " + cmd);
                } catch (IOException e) {
                    LogUtils.i(TAG + " 发送失败,断开连接 " + e.toString());
                    closeQuietly(s);
                    // Clearing the field lets the next connect proceed instead of returning early.
                    socket = null;
                }
            }
        });
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
