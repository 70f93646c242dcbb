package iBoard;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * @description 测试辅助：在事件线程上操作窗口，找组件、按钮与对话框，以及按协议收发的套接字成员
 */
final class Gui {

	private Gui() {
	}

	static <T> T edt(Callable<T> task) {
		FutureTask<T> f = new FutureTask<T>(task);
		SwingUtilities.invokeLater(f);
		try {
			return f.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void run(Runnable r) {
		edt(() -> {
			r.run();
			return null;
		});
	}

	/** Waits until the condition, read on the event thread, holds. */
	static void until(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!edt(condition)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting: " + what);
			}
			sleep(100);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The components of a type below c, the items of menus included. */
	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component child : children) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/** The showing button, or a menu item, named by its tool tip, or by its text where it has none. */
	static AbstractButton button(Container c, String name) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			String tip = b.getToolTipText();
			if ((b.isShowing() || b instanceof JMenuItem) && name.equals(tip != null ? tip : b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + name);
	}

	static boolean shows(Container c, String text) {
		return all(c, AbstractButton.class).stream().anyMatch(b -> b.isShowing() && text.equals(b.getText()));
	}

	static void click(AbstractButton b) {
		run(b::doClick);
	}

	/** Clicks without waiting, for a click that opens a modal dialog. */
	static void clickLater(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits for a showing window that the test accepts. */
	static Window window(String what, Predicate<Window> test) {
		Window[] found = new Window[1];
		until(what, () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && test.test(w)) {
					found[0] = w;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static Dialog dialog(String title) {
		return (Dialog) window("dialog " + title, w -> w instanceof Dialog && title.equals(((Dialog) w).getTitle()));
	}

	/** The texts of the labels in c, as a dialog's message shows. */
	static String labels(Container c) {
		StringBuilder s = new StringBuilder();
		for (JLabel l : all(c, JLabel.class)) {
			if (l.getText() != null) {
				s.append(l.getText());
			}
		}
		return s.toString();
	}

	static void press(String title, String name) {
		click(button(dialog(title), name));
	}

	/** The showing board window of a user. */
	static iBoardFrame frame(String user) {
		return (iBoardFrame) window("window of " + user,
				w -> w instanceof iBoardFrame && user.equals(((iBoardFrame) w).getUser()));
	}

	static List<Object> members(iBoardFrame f) {
		JComboBox<?> box = all(f, JComboBox.class).get(0);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < box.getItemCount(); i++) {
			items.add(box.getItemAt(i));
		}
		return items;
	}

	static JTextArea messageBox(iBoardFrame f) {
		return all(f, JTextArea.class).stream().filter(JTextArea::isEditable).findFirst().get();
	}

	/** Presses, drags and releases on the draw panel with the tool of that tool tip. */
	static void draw(iBoardFrame f, String tool, int x, int y) {
		click(button(f, tool));
		mouse(f, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(f, MouseEvent.MOUSE_DRAGGED, x + 20, y + 10);
		mouse(f, MouseEvent.MOUSE_RELEASED, x + 40, y + 30);
	}

	static void mouse(iBoardFrame f, int id, int x, int y) {
		JPanel p = all(f, iBoardFrame.MyPanel.class).get(0);
		run(() -> p.dispatchEvent(new MouseEvent(p, id, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** A room's server on a free port; returns the port. */
	static int room() throws IOException {
		ServerSocket server = new ServerSocket(0);
		new ServerFrame(server).start();
		return server.getLocalPort();
	}

	/** A member joined as LoginFrame joins it: the client built on the event thread, then started. */
	static ClientFrame member(int port, String nick) throws IOException {
		Socket s = new Socket("127.0.0.1", port);
		ClientFrame c = edt(() -> new ClientFrame(s, nick));
		c.start();
		return c;
	}

	/** Waits until the member's own name is in its member list, so members join in a known order. */
	static void joined(ClientFrame c) {
		until("join of " + c.getFrame().getUser(), () -> members(c.getFrame()).contains(c.getFrame().getUser()));
	}

	/** A plain socket member, or host, that speaks the room's protocol. */
	static class Peer {
		final Socket socket;
		final ObjectOutputStream out;
		final ObjectInputStream in;

		Peer(Socket s) throws IOException {
			socket = s;
			s.setSoTimeout(20000);
			out = new ObjectOutputStream(s.getOutputStream());
			out.flush();
			in = new ObjectInputStream(s.getInputStream());
		}

		Peer(int port) throws IOException {
			this(new Socket("127.0.0.1", port));
		}

		void send(Object o) throws IOException {
			out.writeObject(o);
			out.flush();
		}

		/** The next String received; other objects are passed over. */
		String next() throws Exception {
			Object o;
			do {
				o = in.readObject();
			} while (!(o instanceof String));
			return (String) o;
		}
	}
}
