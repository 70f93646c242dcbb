/*
 * Drives the welcome window's join form on port 5251. The first try fails with a Wrong Address
 * dialog. Then a server starts on that port and ann opens the room and draws a rectangle. The same
 * form then joins bob, who must see both names and ann's earlier rectangle, and the welcome window
 * must hide.
 */
package iBoard;

import static iBoard.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Joining a room on port 5251 through the welcome window. */
class JoinTest {

	@Test
	void joinerSeesMembersAndEarlierDrawings() throws Exception {
		LoginFrame lf = LoginFrameTest.login();
		click(button(lf, "Join A Room"));
		List<JTextField> fields = LoginFrameTest.fields(lf);
		run(() -> {
			fields.get(0).setText("127.0.0.1");
			fields.get(1).setText("bob");
		});
		// nothing listens on 5251 yet
		clickLater(button(lf, " Join "));
		press("Wrong Address", "OK");

		new ServerFrame(new ServerSocket(5251)).start();
		ClientFrame ann = member(5251, "ann");
		draw(ann.getFrame(), "Rectangle", 30, 30);
		until("ann's rectangle", () -> ann.getFrame().getDraw().size() == 1);

		click(button(lf, " Join "));
		iBoardFrame bob = frame("bob");
		until("both names", () -> members(bob).containsAll(List.of("ann", "bob")));
		until("the earlier rectangle", () -> bob.getDraw().size() == 1 && bob.getDraw().get(0) instanceof Rect);
		assertFalse(edt(lf::isShowing));
	}
}
