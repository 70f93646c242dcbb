/*
 * Checks host handover end to end. A socket peer plays the host, ann joins second and becomes
 * candidate, bob joins third and learns ann's address, and ann draws a line that reaches both.
 * Closing both clients' sockets to the host makes each show a Regroup dialog. Afterwards ann's new
 * window hosts the room, bob rejoins it, and ann's chat and log and both drawing lists carry over.
 */
package iBoard;

import static iBoard.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** When the host goes, the candidate hosts the room on port 5251 and the others rejoin it. */
class HandoverTest {

	@Test
	void candidateBecomesHostAndAnotherMemberRejoinsIt() throws Exception {
		int port = room();
		Peer host = new Peer(port);
		host.send("USER:host:");
		assertEquals("USERS:host", host.next());
		ClientFrame ann = member(port, "ann");
		// The peer host counts as the first member, so ann, the second to join, is named
		// candidate.
		until("ann is the candidate", () -> ann.getFrame().isCandi());
		ClientFrame bob = member(port, "bob");
		until("bob knows the candidate", () -> "/127.0.0.1".equals(bob.getFrame().getCandidate()));
		draw(ann.getFrame(), "Line", 10, 10);
		until("both have the line", () -> ann.getFrame().getDraw().size() == 1 && bob.getFrame().getDraw().size() == 1);
		String annDialog = edt(ann.getFrame()::getDialogRecord);

		// the host's connections go
		Field client = ClientFrame.class.getDeclaredField("client");
		// The client's socket field is private, so reflection opens it to cut both members off
		// from the host.
		client.setAccessible(true);
		((Socket) client.get(ann)).close();
		((Socket) client.get(bob)).close();

		Set<String> said = new HashSet<String>();
		// The two Regroup dialogs may appear in either order, so their messages are gathered into
		// a set.
		for (int i = 0; i < 2; i++) {
			Dialog d = dialog("Regroup");
			said.add(edt(() -> labels(d)));
			click(button(d, "OK"));
		}
		assertEquals(Set.of("Now, the Host's YOU.", "Now, the Host's address is: IP is: 127.0.0.1"), said);

		iBoardFrame newAnn = frame("ann");
		iBoardFrame newBob = frame("bob");
		assertNotSame(ann.getFrame(), newAnn);
		until("bob in the new room", () -> members(newAnn).containsAll(List.of("ann", "bob")));
		// The new window must start with ann's earlier chat, showing the dialog record carried
		// over.
		assertTrue(newAnn.getDialogRecord().startsWith(annDialog));
		assertTrue(newAnn.getLogRecord().contains("The host has shut down.\nRegrouping...\n\n Done. \n Now, the host is YOU."));
		assertTrue(newBob.getLogRecord().contains("Now, the host is IP is: 127.0.0.1"));
		assertEquals(1, newAnn.getDraw().size());
		assertEquals(1, newBob.getDraw().size());
		host.socket.close();
	}
}
