/*
 * Talks to server and client through plain Peer sockets to pin down the room's messages. Server
 * tests start a room on a free port and read in order what each peer receives. Client tests use
 * hostFor to play the host for a real ClientFrame and watch its window.
 */
package iBoard;

import static iBoard.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.opentest4j.AssertionFailedError;

/** The rules of the room's messages: the server's candidate rules, parseString's branches, the class checks. */
class ProtocolTest {

	/** Hosts played by a test stay referenced, so their sockets are not closed while the JVM lives. */
	private static final List<Object> HOSTS = new ArrayList<Object>();

	/**
	 * Reads the next n strings in arrival order; each read fails after the Peer's 20-second socket
	 * timeout.
	 */
	static List<String> next(Peer p, int n) throws Exception {
		List<String> got = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			got.add(p.next());
		}
		return got;
	}

	@Test
	void serverNamesTheSecondMemberCandidateAndReplacesItWhenItLeaves() throws Exception {
		int port = room();
		Peer a = new Peer(port);
		// A nameless USER: gets no string reply, so the first string a reads answers its named
		// join.
		a.send("USER:");
		a.send("USER:a:");
		assertEquals("USERS:a", a.next());
		Peer b = new Peer(port);
		b.send("USER:b:");
		assertEquals(List.of("USERS:a:b", "SETCANDI"), next(b, 2));
		Peer c = new Peer(port);
		c.send("USER:c:");
		assertEquals(List.of("USERS:a:b:c", "CANDI:/127.0.0.1"), next(c, 2));
		assertEquals(List.of("USERS:a:b", "USERS:a:b:c", "CANDI:/127.0.0.1"), next(a, 3));
		b.socket.close();
		// When the candidate b leaves, c gets RESETCANDI and then the candidate address. LEAVE
		// lists the leaver first, then the remaining members.
		assertEquals(List.of("RESETCANDI", "CANDI:/127.0.0.1", "LEAVE:b:a:c"), next(c, 3));
		assertEquals(List.of("CANDI:/127.0.0.1", "LEAVE:b:a:c"), next(a, 2));
	}

	@Test
	void serverBroadcastGoesOnWhenAMemberConnectsMeanwhile() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		ServerFrame server = new ServerFrame(socket);
		server.start();
		Peer a = new Peer(socket.getLocalPort());
		a.send("USER:a:");
		assertEquals("USERS:a", a.next());
		Peer b = new Peer(socket.getLocalPort());
		b.send("USER:b:");
		assertEquals("USERS:a:b", a.next());
		Field field = ServerFrame.class.getDeclaredField("listeners");
		field.setAccessible(true);
		List<?> listeners = (List<?>) field.get(server);
		Thread toA = (Thread) listeners.get(0), fromB = (Thread) listeners.get(1);
		// b's broadcast waits at a's stream while a third member connects
		synchronized (toA) {
			b.send("MSG: b: one");
			until("b's broadcast waits", () -> fromB.getState() == Thread.State.BLOCKED);
			new Peer(socket.getLocalPort());
			until("third connection", () -> listeners.size() == 3);
		}
		b.send("MSG: b: two");
		// Both messages must reach a in order, showing the broadcast resumed after the list
		// changed.
		assertEquals(List.of("MSG: b: one", "MSG: b: two"), next(a, 2));
	}

	@Test
	void serverRefusesClassesOutsideJavaJavaxAndIBoard() throws Exception {
		Peer p = new Peer(room());
		Date date = new Date(7);
		p.send(date);
		// A java.util class passes the server's check and is echoed back to the sender.
		assertEquals(date, p.in.readObject());
		p.send(new AssertionFailedError("org.* class"));
		// An org.* class makes the server drop the connection, so the read fails with an
		// IOException that is not the socket timeout.
		IOException dropped = assertThrows(IOException.class, () -> p.in.readObject());
		assertFalse(dropped instanceof SocketTimeoutException);
	}

	/** Joins a member to a host that the test plays, and returns the host's side. */
	static Peer hostFor(String nick) throws Exception {
		ServerSocket server = new ServerSocket(0);
		member(server.getLocalPort(), nick);
		Peer host = new Peer(server.accept());
		HOSTS.add(server);
		HOSTS.add(host);
		// The member's first message to its host is its join, USER:nick: with a trailing colon.
		assertEquals("USER:" + nick + ":", host.next());
		return host;
	}

	@Test
	void clientParsesTheRoomMessages() throws Exception {
		Peer host = hostFor("ann");
		iBoardFrame f = frame("ann");
		host.send("USERS:ann:bob");
		// The list starts with the room title and a separator line, followed by the members in
		// USERS order.
		until("members", () -> members(f).equals(List.of("iBoard Room", "-----------------", "ann", "bob")));
		assertTrue(f.getDialogRecord().endsWith(" bob joins the room.\n\n"));

		host.send("CANDI:/127.0.0.7");
		host.send(new Line("bob", Color.RED, new Date(), 1.0f, new Rectangle(1, 2, 3, 4)));
		until("bob's line", () -> f.getDraw().size() == 1);
		assertEquals("/127.0.0.7", f.getCandidate());
		assertFalse(f.isCandi());

		// The log repeats CLEAR's three numbers as sent, e.g. 9:5:3 bob clears the board.
		host.send("CLEAR:9:5:3:bob:");
		until("cleared", () -> f.getDraw().isEmpty() && f.getLogRecord().endsWith("9:5:3 bob clears the board.\n"));

		host.send("LEAVE:bob:ann");
		until("bob leaves", () -> f.getDialogRecord().endsWith(" bob leaves the room.\n\n"));
		assertEquals(List.of("iBoard Room", "-----------------", "ann"), edt(() -> members(f)));

		host.send("RESETCANDI");
		host.send("CANDI:/127.0.0.8");
		host.send("MSG: bob: done");
		until("message", () -> f.getDialogRecord().endsWith("done\n\n"));
		// RESETCANDI made the client its own candidate, and the later CANDI left the stored
		// address at /127.0.0.7.
		assertTrue(f.isCandi());
		assertEquals("/127.0.0.7", f.getCandidate());
	}

	@Test
	void clientRefusesClassesOutsideItsFilter() throws Exception {
		Peer host = hostFor("cid");
		iBoardFrame f = frame("cid");
		// BigInteger is outside the client's allowed classes, so the client drops the connection
		// and logs that the host has shut down.
		host.send(BigInteger.ONE);
		until("connection dropped", () -> f.getLogRecord().contains("The host has shut down."));
	}
}
