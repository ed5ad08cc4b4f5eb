/*
 * Listens on a TCP port and hands each accepted connection to handlers of the Accepted event,
 * sender being this service. StartAccept runs the accept loop on its own thread; StopAccept
 * interrupts that thread and closes the server socket, which makes the blocked accept throw and
 * the loop end.
 */
package SolbeMex.Utility;

import java.net.ServerSocket;
import java.net.Socket;

/**
 * socket服务器
 */
public class SocketService {
    private int _port = 0;
    private ServerSocket _svr = null;
    private Thread _accThread = null;
    private int _max_connect = 0;
    public final Event<Socket> Accepted = new Event<>();

    public SocketService(int port) {
        // A connection limit of 0 keeps the system's default queue of pending connections.
        this(port, 0);
    }

    public SocketService(int port, int max_connect) {
        this._max_connect = max_connect;
        _port = port;
        try {
            _svr = new ServerSocket(port, _max_connect);
        } catch (Exception e) {
            throw RuntimeExceptionEx.Create(e);
        }
    }

    public void AcceptThread() {
        // The loop keeps the socket it started with, so a later reopen in StartAccept does not
        // change it.
        ServerSocket svr = _svr;
        try {
            while (true) {
                // Loops until accept throws; once StopAccept has closed the socket the thread ends quietly.
                Socket sock = svr.accept();
                Accepted.Trigger(this, sock);
            }
        } catch (Exception e) {
            // A closed socket means StopAccept ended the loop; any other failure is rethrown on
            // the accept thread.
            if (svr.isClosed())
                return;
            throw RuntimeExceptionEx.Create(e);
        }

    }

    public void StartAccept() {
        if (this._accThread == null) {
            // Reopens the port after a StopAccept, keeping the same port and queue limit.
            if (_svr.isClosed()) {
                try {
                    _svr = new ServerSocket(_port, _max_connect);
                } catch (Exception e) {
                    throw RuntimeExceptionEx.Create(e);
                }
            }
            this._accThread = ThreadEx.GetThreadHandle(new CallBack(this, "AcceptThread"));
            this._accThread.start();
        }
    }

    public void StopAccept() {
        // The thread is named after this object and method by ThreadEx; stop only interrupts it.
        ThreadEx.stop(_accThread);
        _accThread = null;
        try {
            _svr.close();
        } catch (Exception e) {
            throw RuntimeExceptionEx.Create(e);
        }
    }
}
