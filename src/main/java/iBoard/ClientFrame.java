/*
 * Client side of the shared whiteboard: it opens an iBoardFrame window, sends this user's name to
 * the host over an object stream, and then runs as a thread that reads objects from the host and
 * hands drawings and text to the frame. When the connection fails, run shuts the frame down and
 * reconnect either turns this client into the new host, by starting a ServerFrame on port 5251 and
 * connecting to it locally, or connects to the candidate host's address. In both cases a fresh
 * ClientFrame carries over the old dialog, log and drawings, and the old window is hidden.
 */
package iBoard;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * @description 客户端对象
 * @extendsThread类
 */
class ClientFrame extends Thread {

	/**
	 * Set only by the constructor used after a host change, which passes the old dialog and log
	 * through to the new window.
	 */
	private String dialogRecord = null; // 对话框记录
	private String logRecord = null; // 日志记录
	private String candidateAddress; // 新Candidate管理员的地址
	private ServerSocket candiServer; // Candidate管理员的服务器socket
	private iBoardFrame frame; // iBoard白板窗口
	private Socket client; // 客户机socket
	private ObjectInputStream input; // 输入流
	private ObjectOutputStream output; // 输出流
	private ArrayList<Drawing> drawing;

	/**
	 * @description 构造器，在客户端加入时调用
	 * @param Socket
	 *            , 客户端socket; String,用户名
	 */
	public ClientFrame(Socket socket, String user) {
		frame = new iBoardFrame(this, user);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLocation(100, 100);
		frame.setVisible(true);
		client = socket;
		input = null;

		try {
			// The output stream is opened before any read, so its header reaches the host first
			// while the input stream is opened later in run.
			output = new ObjectOutputStream(client.getOutputStream());
			updateUser(user);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 构造器，在管理员更换时调用
	 * @param Socket
	 *            ,客户端socket; String, 用户名; String,新对话框记录; String, 新日志记录; String,
	 *            管理员地址; ArrayList
	 *            <Drawing>
	 *            , 新绘图集合
	 */
	public ClientFrame(Socket socket, String user, String dialog, String log,
			String host, ArrayList<Drawing> draw) {
		frame = new iBoardFrame(this, user);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLocation(100, 100);
		frame.setVisible(true);
		client = socket;
		input = null;
		dialogRecord = dialog;
		// The carried-over log gets a note naming the new host, such as "YOU." when this client
		// became the host.
		logRecord = log + "\n Done. \n Now, the host is " + host + "\n";
		frame.updateDialog(dialogRecord);
		frame.updateLog(logRecord);
		drawing = draw;
		frame.updateDrawing(drawing);

		try {
			output = new ObjectOutputStream(client.getOutputStream());
			updateUser(user);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 取得窗口对象
	 */
	public iBoardFrame getFrame() {
		return frame;
	}

	/**
	 * @description 向管理员更新用户信息
	 */
	public void updateUser(String user) {
		try {
			output.writeObject("USER:" + user + ":");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description Thread的run方法,在socket持续循环,接收并分类各种信息
	 */
	public void run() {
		while (true) {
			try {
				Thread.sleep(200);

				// The input stream is created lazily here because constructing an
				// ObjectInputStream blocks until the peer's stream header arrives, and doing it
				// inside the thread keeps the constructor from blocking.
				if (input == null) {
					input = new ObjectInputStream(client.getInputStream());
					// The filter accepts only classes from the iBoard, java.lang and java.util
					// packages, plus java.awt and its subpackages, and "!*" rejects every other
					// class during deserialization.
					input.setObjectInputFilter(ObjectInputFilter.Config
							.createFilter("iBoard.*;java.lang.*;java.util.*;java.awt.**;!*"));
				}

				Object received = input.readObject();

				if (received instanceof Drawing) {
					frame.addDrawing((Drawing) received);
				} else if (received instanceof String) {
					frame.parseString((String) received);
				} else if (received instanceof ArrayList) {
					ArrayList<Drawing> drawings = (ArrayList<Drawing>) received;
					// A received list is unpacked so that each drawing goes through the same
					// addDrawing path as a single drawing.
					for (Drawing d : drawings)
						frame.addDrawing(d);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// A stream failure is taken as loss of the host: the frame is shut down, the
				// socket closed, a new host sought, and the return ends this thread.
				e.printStackTrace();
				try {
					frame.shutdown();
					client.close();
					reconnect();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				return;
			} catch (ClassNotFoundException e) {
				// An unknown class only skips that object; the loop keeps reading.
				e.printStackTrace();
			}
		}
	}

	/**
	 * @description 断线后连接新的管理员
	 */
	private void reconnect() {
		try {
			if (frame.isCandi()) {
				// Port 5251 is the one the other clients use in the branch below, so the new host
				// listens where they will connect.
				candiServer = new ServerSocket(5251);
				Thread serverThread = new ServerFrame(candiServer);
				serverThread.start();

				client = new Socket("127.0.0.1", 5251);

				String host = "YOU.";
				ClientFrame newClient = new ClientFrame(client, frame.getUser(),frame.getDialogRecord(), frame.getLogRecord(), host,frame.getDraw());
				newClient.start();

				frame.setVisible(false);
				JOptionPane.showMessageDialog(newClient.getFrame(),
						"Now, the Host's YOU.", "Regroup",
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				// The one-second wait runs before connecting to the candidate host, and the first
				// character of the candidate string is dropped to get the address.
				Thread.sleep(1000);
				candidateAddress = frame.getCandidate().substring(1);
				client = new Socket(candidateAddress, 5251);
				candidateAddress = "IP is: " + candidateAddress;
				ClientFrame newClient = new ClientFrame(client, frame.getUser(), frame.getDialogRecord(), frame.getLogRecord(), candidateAddress,frame.getDraw()); 
				newClient.start();

				frame.setVisible(false);
				JOptionPane.showMessageDialog(newClient.getFrame(),
						"Now, the Host's address is: " + candidateAddress,
						"Regroup", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e) {
			// Any failure, whether the port cannot be bound or the candidate cannot be reached,
			// ends in a warning dialog over the old frame.
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, "Sorry, the new host can not be reached.",
					"Regroup", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * @description 向管理员发送信息
	 */
	public void send(Object data) {
		try {
			output.writeObject(data);
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
