/*
 * Exercises a live room with real ClientFrame windows, running every Swing call on the event
 * thread through Gui helpers. annAndBob waits for each join in turn, so ann is the first member
 * and bob the second. The tests draw, clear, chat, leave, fill the room to its limit and change
 * the message box's font and background. They check both windows' drawing lists, logs and dialog
 * records.
 */
package iBoard;

import static iBoard.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The jobs of members in one room: drawing, clearing, chat, the member list, a full room, the message box. */
class RoomTest {

	/**
	 * Expects a Set Color dialog already opened by clickLater; pressing OK applies the color.
	 */
	static void chooseColor(Color c) {
		Dialog d = dialog("Set Color");
		run(() -> all(d, JColorChooser.class).get(0).setColor(c));
		click(button(d, "OK"));
	}

	/** ann and bob, each in a window of its own, in a new room. */
	static iBoardFrame[] annAndBob() throws Exception {
		// Waiting for ann's join before bob connects fixes the join order.
		int port = room();
		ClientFrame ann = member(port, "ann");
		joined(ann);
		ClientFrame bob = member(port, "bob");
		joined(bob);
		return new iBoardFrame[] { ann.getFrame(), bob.getFrame() };
	}

	@Test
	void eachToolReachesEveryMember() throws Exception {
		iBoardFrame[] members = annAndBob();
		iBoardFrame ann = members[0], bob = members[1];
		// clickLater is used because the color dialog is modal and would block a waiting click.
		clickLater(button(ann, "Color"));
		chooseColor(Color.RED);
		String[] tools = { "Line", "Rectangle", "Ellipse", "Pen", "Eraser" };
		for (int i = 0; i < tools.length; i++) {
			// Tool i draws from (10+20i, 10) to (50+20i, 40), e.g. Ellipse from (50, 10) to (90,
			// 40).
			draw(ann, tools[i], 10 + 20 * i, 10);
		}
		Class<?>[] kinds = { Line.class, Rect.class, Ecp.class, Curve.class, Eraser.class };
		for (iBoardFrame f : List.of(ann, bob)) {
			until("five drawings", () -> f.getDraw().size() == 5);
			for (int i = 0; i < kinds.length; i++) {
				Drawing d = f.getDraw().get(i);
				assertEquals(kinds[i], d.getClass());
				// The first four drawings keep the chosen red, while the eraser's drawing carries
				// white.
				assertEquals(i < 4 ? Color.RED : Color.WHITE, d.getColor());
			}
			for (String words : List.of("draws a line.", "draws a rectangle.", "draws a ellipse.", "draws a curve.",
					"erases something.")) {
				assertTrue(f.getLogRecord().contains(" ann " + words), words);
			}
		}
	}

	@Test
	void drawingArrivingDuringADragStays() throws Exception {
		iBoardFrame[] members = annAndBob();
		iBoardFrame ann = members[0], bob = members[1];
		// ann presses without releasing, so bob's line arrives in the middle of ann's drag.
		mouse(ann, MouseEvent.MOUSE_PRESSED, 10, 10);
		draw(bob, "Line", 50, 50);
		until("bob's line at ann", () -> ann.getDraw().size() == 2);
		mouse(ann, MouseEvent.MOUSE_RELEASED, 90, 90);
		// ann's line is added only on release, after bob's, so bob's stays at index 0.
		until("ann's line back", () -> ann.getDraw().size() == 2 && ann.getDraw().get(1).getUser().equals("ann"));
		assertEquals("bob", ann.getDraw().get(0).getUser());
	}

	@Test
	void clearEmptiesEveryBoard() throws Exception {
		iBoardFrame[] members = annAndBob();
		iBoardFrame ann = members[0], bob = members[1];
		draw(ann, "Line", 10, 10);
		until("bob has the line", () -> bob.getDraw().size() == 1);
		click(button(ann, "Clear"));
		for (iBoardFrame f : List.of(ann, bob)) {
			// (?s) lets .* span the earlier log lines, and the clear line must end the log.
			until("cleared", () -> f.getDraw().isEmpty() && f.getLogRecord().matches("(?s).*\\d+:\\d+:\\d+ ann clears the board\\.\n"));
		}
	}

	@Test
	void chatReachesEveryMember() throws Exception {
		iBoardFrame[] members = annAndBob();
		iBoardFrame ann = members[0], bob = members[1];
		JTextArea box = messageBox(ann);
		run(() -> box.setText("meet at 10:30 ok"));
		click(button(ann, "Send Message Ctrl + Enter"));
		assertEquals("", edt(box::getText));
		// Sending an empty box must add nothing, since the record below shows the two messages
		// back to back.
		click(button(ann, "Send Message Ctrl + Enter"));
		run(() -> {
			box.setText("bye");
			// Ctrl+Enter in the box sends just as the button does.
			box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
					KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER, '\n'));
		});
		for (iBoardFrame f : List.of(ann, bob)) {
			until("bye", () -> f.getDialogRecord().contains(" ann: \n     bye\n"));
			assertTrue(f.getDialogRecord().contains(" ann: \n     meet at 10:30 ok\n\n ann: \n     bye"));
		}
		run(() -> box.setText("draft"));
		click(button(ann, "Clear Message"));
		assertEquals("", edt(box::getText));
	}

	@Test
	void leavingMemberIsAnnouncedButANamelessOneIsNot() throws Exception {
		int port = room();
		ClientFrame annClient = member(port, "ann");
		joined(annClient);
		iBoardFrame ann = annClient.getFrame();
		draw(ann, "Line", 10, 10);
		Peer bob = new Peer(port);
		bob.send("USER:bob:");
		assertEquals(List.of("USERS:ann:bob", "SETCANDI"), ProtocolTest.next(bob, 2));
		until("bob joins", () -> members(ann).contains("bob"));
		Peer second = new Peer(port);
		second.send("USER:ann:");
		// A nick already in the room gets RENAME instead of a member list.
		assertEquals("RENAME", second.next());
		second.socket.close();
		// The pause lets the server handle the nameless socket's closing before bob's, so a stray
		// leave notice would show.
		sleep(1000);
		bob.socket.close();
		until("bob leaves", () -> ann.getDialogRecord().contains(" bob leaves the room."));
		assertFalse(ann.getDialogRecord().contains("ann leaves"));
		assertEquals(List.of("iBoard Room", "-----------------", "ann"), edt(() -> members(ann)));

		// a member renamed after a taken nick holds each earlier drawing once
		ClientFrame carl = member(port, "ann");
		// After RENAME the client asks for another nick in an Input dialog.
		Dialog rename = dialog("Input");
		run(() -> all(rename, JTextField.class).get(0).setText("carl"));
		click(button(rename, "OK"));
		joined(carl);
		until("the earlier line", () -> carl.getFrame().getDraw().size() > 0);
		sleep(1000);
		assertEquals(1, carl.getFrame().getDraw().size());
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
		// matches, e.g. one match gives two pieces.
		assertEquals(1, carl.getFrame().getLogRecord().split("ann draws a line.", -1).length - 1);
	}

	@Test
	void eleventhConnectionIsRejected() throws Exception {
		int port = room();
		// Ten connections fill the room, and the eleventh gets REJE as its first object.
		for (int i = 0; i < 10; i++) {
			new Peer(port);
		}
		Socket s = new Socket("127.0.0.1", port);
		s.setSoTimeout(20000);
		assertEquals("REJE", new ObjectInputStream(s.getInputStream()).readObject());
	}

	@Test
	void messageBoxFontAndBackground() throws Exception {
		iBoardFrame ann = member(room(), "ann").getFrame();
		JTextArea box = messageBox(ann);
		clickLater(button(ann, "Font"));
		Dialog d = dialog("Font");
		run(() -> {
			for (JComboBox<?> c : all(d, JComboBox.class)) {
				// Font.BOLD is 1, which is the index of Bold in the style list.
				if (c.getToolTipText().equals("Style")) {
					c.setSelectedIndex(Font.BOLD);
				} else if (c.getToolTipText().equals("Size")) {
					c.setSelectedItem(20);
				}
			}
		});
		click(button(d, "OK"));
		until("bold 20", () -> box.getFont().isBold() && box.getFont().getSize() == 20);
		clickLater(button(ann, "Font"));
		press("Font", "Cancel");
		// On Cancel the dialog returns the owner's font, so the box takes the window's font.
		until("the window's font", () -> box.getFont().equals(ann.getFont()));

		Color before = edt(box::getBackground);
		clickLater(button(ann, "Background Color"));
		// Cancelling the color dialog leaves the background unchanged.
		press("Set Color", "Cancel");
		assertEquals(before, edt(box::getBackground));
		clickLater(button(ann, "Background Color"));
		chooseColor(Color.YELLOW);
		assertEquals(Color.YELLOW, edt(box::getBackground));
	}
}
