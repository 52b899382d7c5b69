/*
 * The constructor binds the socket and starts a daemon accept thread at once, so the server is
 * live when construction returns. Each accepted socket is tracked in clients and handed to the
 * worker pool. serve reads one request line, skips the headers, maps the target through resolve
 * and streams the file through throttle, which all transfers share under the object's lock. stop
 * sets stopped, closes the listening socket and every tracked client, then interrupts the workers,
 * ending both the accept loop and transfers in flight.
 */
package com.xh.ftp;

import com.xh.common.log.HLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

/**
 * 文件共享服务: the HTTP server of the teacher's tablet that students download shared files from
 * (FtpManager starts it on the share directory and tells the students host, port and root path).
 * A GET for the absolute path of a file under the root (or a path relative to it) answers the
 * file. All transfers together are held to the speed limit (KB/s, 0 = none), at most maxFileSize
 * files are sent at once, on threadNum worker threads. When the listening socket fails while the
 * server runs, the error listener is told (FtpManager then restarts it on another port).
 */
public class HttpServer {

    private static final String TAG = "HttpServer";
    private static final int BUFFER_SIZE = 8 * 1024;

    public interface OnErrorListener {
        void onError(IOException ioe);
    }

    private final ServerSocket serverSocket;
    /**
     * Absolute but not canonical form of the given root, kept so that a target matching the path
     * as the students were sent it still resolves.
     */
    private final String rootPath;
    /**
     * Canonical root; every served file must lie strictly below it.
     */
    private final File root;
    private final ExecutorService workers;
    /**
     * maxFileSize permits, at least 1, bound how many file bodies are sent at once; a GET waits
     * here when all of them are taken.
     */
    private final Semaphore fileSlots;
    /**
     * Open connections, kept so stop can close them and unblock their reads and writes.
     */
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private volatile OnErrorListener onErrorListener;
    private volatile boolean stopped;

    private volatile int netSpeedLimit;
    /**
     * windowStart and windowBytes form the one-second rate window shared by all transfers; they
     * are only touched inside synchronized(this) in throttle.
     */
    private long windowStart;
    private long windowBytes;

    public HttpServer(int port, String rootPath, int maxFileSize, int threadNum, int limitSpeed, OnErrorListener onErrorListener) throws IOException {
        this.rootPath = new File(rootPath).getAbsolutePath();
        this.root = new File(rootPath).getCanonicalFile();
        // Math.max turns zero or negative counts into 1; a semaphore with no permits would block
        // every GET forever.
        this.fileSlots = new Semaphore(Math.max(1, maxFileSize));
        this.netSpeedLimit = limitSpeed;
        this.onErrorListener = onErrorListener;
        serverSocket = new ServerSocket();
        // Address reuse lets a restart bind the same port while earlier connections are still
        // closing.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
        workers = Executors.newFixedThreadPool(Math.max(1, threadNum));
        Thread acceptThread = new Thread(this::acceptLoop, "HttpServer-" + port);
        // Daemon so the accept thread does not keep the process alive on its own.
        acceptThread.setDaemon(true);
        acceptThread.start();
        HLog.d(TAG, "HttpServer: port = " + port + " root = " + root);
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket socket = serverSocket.accept();
                // Registered before the hand-off so stop can close it even before a worker picks
                // it up.
                clients.add(socket);
                try {
                    workers.execute(() -> serve(socket));
                } catch (RejectedExecutionException e) {
                    clients.remove(socket);
                    socket.close();
                    return;
                }
            } catch (IOException e) {
                // Closing the socket in stop also lands here; stopped tells that apart from a real
                // failure, so only real failures reach the listener.
                if (!stopped) {
                    // Copied to a local so a clearOnErrorListener between the check and the call
                    // cannot lead to a call on null.
                    OnErrorListener listener = onErrorListener;
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            // Thirty-second read timeout, so a client that sends nothing cannot hold a worker
            // thread forever.
            s.setSoTimeout(30 * 1000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            // The headers are read and not used.
            String line;
            do {
                line = readLine(in);
            } while (line != null && !line.isEmpty());
            OutputStream out = s.getOutputStream();
            // Example: "GET /a.bin HTTP/1.1" splits into method, target and version; a null line,
            // meaning the client closed without sending anything, gives an empty array and a 400.
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
                writeHead(out, "400 Bad Request", 0);
                return;
            }
            File file = resolve(parts[1]);
            // null covers a malformed target or one outside the root; directories are also
            // answered with 404.
            if (file == null || !file.isFile()) {
                HLog.d(TAG, "serve: not found " + parts[1]);
                writeHead(out, "404 Not Found", 0);
                return;
            }
            // The head goes out before a file slot is taken, with Content-Length from
            // file.length(); HEAD gets the same head and no body.
            writeHead(out, "200 OK", file.length());
            if ("GET".equals(parts[0])) {
                // Waits for a free slot; an interrupt from stop ends up in the
                // InterruptedException branch.
                fileSlots.acquire();
                try {
                    sendFile(file, out);
                } finally {
                    fileSlots.release();
                }
            }
            out.flush();
        } catch (IOException e) {
            HLog.d(TAG, "serve: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // Runs on every path, errors included, so clients only ever holds open connections.
            clients.remove(socket);
        }
    }

    /**
     * The target path is the absolute path the students were sent (root path + dir + file name),
     * or a path under the root; anything outside the root is not served.
     */
    private File resolve(String target) {
        String path;
        try {
            // Drops the query string before parsing; URI.getPath also decodes percent escapes,
            // e.g. %20 becomes a space.
            int query = target.indexOf('?');
            path = URI.create(query >= 0 ? target.substring(0, query) : target).getPath();
        } catch (IllegalArgumentException e) {
            // Targets that are not valid URI syntax, such as ones with raw spaces, are answered as
            // not found.
            return null;
        }
        if (path == null) {
            return null;
        }
        try {
            // An absolute path under either form of the root is used as it is; anything else is
            // taken as relative to root, so "/a.bin" becomes root/a.bin.
            File file = path.startsWith(rootPath + File.separator) || path.startsWith(root.getPath() + File.separator)
                    ? new File(path) : new File(root, path);
            File canonical = file.getCanonicalFile();
            // Canonicalizing first removes ".." and symlinks, so root/../x lands outside and is
            // refused; the root itself is refused too because of the trailing separator.
            return canonical.getPath().startsWith(root.getPath() + File.separator) ? canonical : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void sendFile(File file, OutputStream out) throws IOException, InterruptedException {
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream fileIn = new FileInputStream(file)) {
            int len;
            // stopped is checked on every buffer, so stop ends a long transfer within one read.
            while (!stopped && (len = fileIn.read(buffer)) != -1) {
                // Throttled before writing, so each chunk of up to 8 KB is counted against the
                // window before it is sent.
                throttle(len);
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * Counts the bytes of every transfer in one-second windows; a transfer that would pass the
     * limit waits for the next window.
     */
    private void throttle(int bytes) throws InterruptedException {
        while (true) {
            long waitMs;
            synchronized (this) {
                int limit = netSpeedLimit;
                long now = System.currentTimeMillis();
                // The limit is read on every pass, so setNetSpeedLimit takes effect in the middle
                // of a transfer; 0 or less means unlimited.
                if (limit <= 0) {
                    return;
                }
                if (now - windowStart >= 1000) {
                    windowStart = now;
                    windowBytes = 0;
                }
                // Example: a limit of 100 allows 102400 bytes per window, and the 13th 8192-byte
                // chunk would make 106496, so it waits; windowBytes == 0 lets a chunk bigger than
                // the whole limit through in a fresh window, so very small limits still make
                // progress.
                if (windowBytes + bytes <= limit * 1024L || windowBytes == 0) {
                    windowBytes += bytes;
                    return;
                }
                waitMs = windowStart + 1000 - now;
            }
            // Sleeps outside the lock so other transfers can keep counting; at least 1 ms to avoid
            // a busy loop, then checks again.
            Thread.sleep(Math.max(1, waitMs));
        }
    }

    private static void writeHead(OutputStream out, String status, long length) throws IOException {
        // Every answer closes the connection, so each socket carries one request; error answers
        // carry length 0 and no body.
        String head = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: application/octet-stream\r\n"
                + "Content-Length: " + length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        // Reads byte by byte up to LF and drops every CR, so both CRLF and a bare LF end a line.
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        // null only at end of stream with nothing read; the blank line that ends the headers comes
        // back as an empty string.
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    /**
     * 设置限速 (KB/s)
     */
    public void setNetSpeedLimit(int netSpeedLimit) {
        this.netSpeedLimit = netSpeedLimit;
    }

    public void clearOnErrorListener() {
        // Once cleared, socket failures are no longer reported.
        onErrorListener = null;
    }

    public void stop() {
        // Set first so that the accept loop treats the IOException caused by the close below as a
        // stop, not an error.
        stopped = true;
        try {
            serverSocket.close();
        } catch (IOException e) {
            HLog.d(TAG, "stop: " + e);
        }
        for (Socket socket : clients) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        // shutdownNow interrupts the workers, including those waiting for a file slot or sleeping
        // in throttle.
        workers.shutdownNow();
    }
}
