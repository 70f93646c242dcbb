/*
 * Tests the welcome window's forms and room creation, building each LoginFrame on the event thread
 * and reading its visible text fields. One test walks the Create and Join forms and their Cancel
 * and switch buttons, telling by visible button text which form shows. The other checks that an
 * empty nick raises Require info and opens no board. It also checks that a given nick opens that
 * user's board and hides the welcome window.
 */
package iBoard;

import static iBoard.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The welcome window and creating a room; a room binds port 5251 for the rest of this JVM. */
class LoginFrameTest {

	static LoginFrame login() {
		LoginFrame lf = edt(LoginFrame::new);
		run(() -> lf.setVisible(true));
		return lf;
	}

	static List<JTextField> fields(LoginFrame lf) {
		// Hidden forms keep their fields, so only showing ones are kept; index 1 is the nick in
		// each use here.
		return edt(() -> all(lf, JTextField.class).stream().filter(JTextField::isShowing).toList());
	}

	@Test
	void formsOpenAndCancelBackToWelcome() {
		LoginFrame lf = login();
		click(button(lf, "Create A Room"));
		assertTrue(edt(() -> shows(lf, "Create") && !shows(lf, "Join A Room")));
		click(button(lf, "Cancel"));
		assertTrue(edt(() -> shows(lf, "Create A Room") && !shows(lf, "Create")));
		click(button(lf, "Join A Room"));
		assertTrue(edt(() -> shows(lf, " Join ") && !shows(lf, "Create A Room")));
		click(button(lf, "Create Room"));
		assertTrue(edt(() -> shows(lf, "Create") && !shows(lf, " Join ")));
		click(button(lf, "Join Room"));
		assertTrue(edt(() -> shows(lf, " Join ") && !shows(lf, "Create")));
		click(button(lf, "Cancel"));
		assertTrue(edt(() -> shows(lf, "Join A Room")));
		click(button(lf, "About iBoard..."));
		dialog("About iBoard");
	}

	@Test
	void createRoomOpensTheBoard() {
		LoginFrame lf = login();
		click(button(lf, "Create A Room"));
		JTextField nick = fields(lf).get(1);
		// The key press is posted later because Enter with an empty nick opens a modal dialog,
		// which would block a click that waits on the event thread.
		enterLater(nick);
		press("Require info", "OK");
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof iBoardFrame));

		run(() -> nick.setText("ann"));
		click(button(lf, "Create"));
		iBoardFrame f = frame("ann");
		until("ann joins", () -> f.getDialogRecord().contains("ann joins the room."));
		assertFalse(edt(lf::isShowing));
	}

	/** Enter in a text field, without waiting for the modal dialog it opens. */
	static void enterLater(JTextField field) {
		SwingUtilities.invokeLater(field::postActionEvent);
	}
}
