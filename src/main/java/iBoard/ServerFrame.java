/*
 * Runs a shared-whiteboard server: an accept loop admits up to ten socket clients, and each gets
 * its own Listen thread that reads serialized objects and relays them to every connected client.
 * Drawing objects are kept in one shared list, so a client that registers a name receives the
 * current board, and a CLEAR message empties it. String messages are colon-separated keywords. The
 * second client in join order is tracked as the candidate and its address is broadcast. When that
 * client leaves, the third one is promoted.
 */
package iBoard;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

class ServerFrame extends Thread {

    /**
     * Only stores the listening socket and creates empty collections; nothing is accepted until
     * the thread's run method executes.
     */
    public ServerFrame(ServerSocket s) {
        server = s;
        listeners = new CopyOnWriteArrayList<Listen>();
        drawings = new ArrayList<Drawing>();
    }

    @Override
    public void run() {
        while (true) {
            try {
                Socket incoming = server.accept();
                // The Listen is built before the capacity check because its constructor opens the
                // output stream that reject() writes to.
                Listen l = new Listen(incoming);
                // With ten listeners already registered, the new client receives REJE, its socket
                // is closed and its thread is never started.
                if (listeners.size() >= 10) {
                    l.reject();
                    incoming.close();
                    continue;
                }
                l.start();
                clientNumber++;
                listeners.add(l);
                // Once two clients are present, the candidate is the address of whoever sits at
                // index 1, recomputed on every admission.
                if (listeners.size() >= 2) {
                    candidate = listeners.get(1).getAddress();
                }
                // An interrupt here is only printed, and the loop carries on accepting.
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The copy-on-write list lets this loop iterate a snapshot while other threads add or remove
     * listeners.
     */
    private void sendAll(Object o) {
        for (Listen l : listeners) {
            l.send(o);
        }
    }

    /**
     * The first time a name is registered with two or more clients counted, index 1 is told
     * SETCANDI, and only once for the server's lifetime. Later calls broadcast the candidate, e.g.
     * CANDI:/10.0.0.2.
     */
    private void setCandidate() {
        if (!setCandi && clientNumber >= 2) {
            designateCandi();
            setCandi = true;
        } else if (candidate != null) {
            updateCandi();
        }
    }

    private void designateCandi() {
        listeners.get(1).send("SETCANDI");
    }

    private void updateCandi() {
        sendAll("CANDI:" + candidate);
    }

    /**
     * Unnamed listeners are skipped, giving e.g. USERS:u1:u2, or just USERS when nobody has a name
     * yet.
     */
    private void updateUsers() {
        StringBuffer users = new StringBuffer("USERS");
        for (Listen l : listeners) {
            String s = l.getUserName();
            if (s != null && !s.equals("")) {
                users.append(":" + s);
            }
        }
        sendAll(users.toString());
    }

    /**
     * Called after the leaver was removed, so the departed name comes first and the remaining
     * names follow, e.g. LEAVE:u2:u1:u3.
     */
    private void notifyLeaveUsers(String user) {
        StringBuffer users = new StringBuffer("LEAVE");
        users.append(":" + user);
        for (Listen l : listeners) {
            String s = l.getUserName();
            if (s != null && !s.equals("")) {
                users.append(":" + s);
            }
        }
        sendAll(users.toString());
    }

    /**
     * Runs while the departing index-1 listener is still in the list, so index 2 is the client
     * that will become second. With two or fewer listeners the candidate field keeps its old
     * address.
     */
    private void notifyReSetCandi() {
        if (listeners.size() > 2) {
            candidate = listeners.get(2).getAddress();
        } else {
            return;
        }
        redesignateCandi();
        updateCandi();
    }

    private void redesignateCandi() {
        listeners.get(2).send("RESETCANDI");
    }
    /**
     * Counts admitted clients; it goes up in the accept loop and down when a Listen thread ends.
     */
    private int clientNumber;
    private boolean setCandi = false;
    private ServerSocket server;
    private CopyOnWriteArrayList<Listen> listeners;
    /**
     * Written by several Listen threads, so every access synchronizes on the list itself.
     */
    private ArrayList<Drawing> drawings;
    private String candidate;

    class Listen extends Thread {

        public Listen(Socket s) {
            try {
                socket = s;
                input = null;
                userName = "";
                // The output stream is created immediately, writing its header. The input is
                // opened later in run(), because an ObjectInputStream constructor blocks until the
                // peer's header arrives.
                output = new ObjectOutputStream(s.getOutputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public String getAddress() {
            return socket.getInetAddress().toString();
        }

        /**
         * Accepts only class names under java., javax. or iBoard., including arrays of them, and
         * refuses every proxy class.
         */
        private ObjectInputStream openInput() throws IOException {
            return new ObjectInputStream(socket.getInputStream()) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    int dims = 0;
                    while (dims < name.length() && name.charAt(dims) == '[') {
                        dims++;
                    }
                    String element = name.substring(dims);
                    if (!(dims > 0 && element.length() == 1)) {
                        if (dims > 0 && element.startsWith("L") && element.endsWith(";")) {
                            element = element.substring(1, element.length() - 1);
                        }
                        if (!(element.startsWith("java.") || element.startsWith("javax.")
                                || element.startsWith("iBoard."))) {
                            // InvalidClassException is an IOException, so a refused class ends in
                            // run()'s disconnect branch.
                            throw new InvalidClassException(name, "class not accepted");
                        }
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("proxy", "class not accepted");
                }
            };
        }

        /**
         * The sender itself is included in the check, so resending its own current name also
         * yields false.
         */
        private boolean checkUser(String user) {
            for (Listen l : listeners) {
                if (user.equals(l.getUserName())) {
                    return false;
                }
            }
            return true;
        }

        private void notifyReName() {
            send("RENAME");
        }

        public void reject() {
            send("REJE");
        }

        @Override
        public void run() {
            while (true) {
                try {
                    sleep(200);
                    if (input == null) {
                        input = openInput();
                    }
                    Object o = input.readObject();
                    // Every received object goes back to all clients, the sender too, except USER
                    // messages.
                    boolean broadcast = true;
                    if (o instanceof String) {
                        String s = (String) o;
                        StringTokenizer st = new StringTokenizer(s, ":");
                        // A message with no token, or USER without a name, throws
                        // NoSuchElementException. It is printed and the message dropped.
                        String keyword = st.nextToken();
                        if (keyword.equals("USER")) {
                            broadcast = false;
                            String user = st.nextToken();
                            if (!checkUser(user)) {
                                notifyReName();
                            } else {
                                // Only a changed name triggers the USERS and candidate broadcasts;
                                // the client then gets the stored drawings.
                                if (!userName.equals(user)) {
                                    userName = user;
                                    updateUsers();
                                    setCandidate();
                                }
                                // The lock keeps other threads from changing the list while it is
                                // serialized.
                                synchronized (drawings) {
                                    send(drawings);
                                }
                            }
                        } else if (keyword.equals("CLEAR")) {
                            // The CLEAR string is still broadcast after the stored drawings are
                            // emptied.
                            synchronized (drawings) {
                                drawings.clear();
                            }
                        }
                    }
                    if (o instanceof Drawing) {
                        synchronized (drawings) {
                            drawings.add((Drawing) o);
                        }
                    }
                    if (broadcast) {
                        sendAll(o);
                    }
                } catch (IOException io) {
                    try {
                        socket.close();
                        // The candidate handoff must run before remove(), since notifyReSetCandi
                        // relies on this listener still holding index 1.
                        if (1 == listeners.indexOf(this)) {
                            notifyReSetCandi();
                        }
                        listeners.remove(this);
                        if (!userName.equals("")) {
                            notifyLeaveUsers(userName);
                        }
                        clientNumber--;
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Synchronized so that broadcasts from several Listen threads do not interleave objects on
         * one stream; write failures are only printed.
         */
        public synchronized void send(Object o) {
            try {
                output.writeObject(o);
                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
        private Socket socket;
        private String userName;
        private ObjectInputStream input;
        private ObjectOutputStream output;
    }
}
