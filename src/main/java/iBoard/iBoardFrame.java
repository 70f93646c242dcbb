/*
 * Runs one client's window of a shared whiteboard with chat: a dialog view, an activity log, a
 * message box and a drawing board. Local input leaves through clientFrame.send: chat text and
 * clear requests go as colon-separated strings, and finished shapes go as Drawing objects.
 * Incoming lines return through parseString, which updates the dialog, the member list, the
 * candidate flags or the board. The drawings list is shared state: MyPanel creates it, paints it
 * in order and adds a preview during a drag, while addDrawing, updateDrawing and the CLEAR branch
 * change it from outside.
 */
package iBoard;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public class iBoardFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Every widget field starts null and is filled by its lazy getter, which builds the component
	 * once and returns that same instance on later calls.
	 */
	private JPanel jContentPane = null;
	private JTextPane dialogTextPane = null;
	private JTextArea messageTextArea = null;
	private JButton sendButton = null;
	private JPanel boardPanel = null;
	private JLabel bottomLabel = null;
	private JPanel messagePanel = null;
	private JToolBar messageToolBar = null;
	private JButton fontButton = null;
	private JMenuBar boardJMenuBar = null;
	private JMenu helpMenu = null;
	private JMenuItem aboutMenuItem = null;
	private JScrollPane dialogScrollPane = null;
	
	/**
	 * Every shape shown on the board, painted in list order so later entries cover earlier ones.
	 * MyPanel's constructor creates it during initialize(), so it is non-null once the constructor
	 * returns. updateDrawing can swap in another list, and the synchronized blocks lock whichever
	 * list the field holds at that moment.
	 */
	private ArrayList<Drawing> drawings;
	/**
	 * Message box background, set only from the background-colour chooser.
	 */
	private Color bgColor = null;
	/**
	 * Pen colour given to each new rectangle, ellipse, line and pen stroke; eraser strokes always
	 * use white instead. It starts black.
	 */
	private Color color = null;
	private JTextArea dialogTextArea = null;
	private JPanel drawPanel = null;
	private JPanel dialogPanel = null;
	private JToolBar boardJToolBar = null;
	private JButton lineToolButton = null;
	private JButton rectToolButton = null;
	private JButton curveToolButton = null;
	private JButton eraserToolButton = null;
	private JButton ellipseToolButton = null;
	private JButton bgColorButton = null;
	private JPanel buttonPanel = null;
	private JButton clearMessageButton = null;
	private JComboBox memberComboBox = null;
	private JButton colorButton = null;
	private MyPanel drawBoardPanel = null;
	private JMenu boardMenu = null;
	private JMenuItem exitMenuItem = null; 
	/**
	 * Outbound channel: chat text, rename replies, clear requests and finished Drawing objects all
	 * go through its send method.
	 */
	private ClientFrame clientFrame = null;
	
	/**
	 * These radio buttons only hold which tool is active. The toolbar icons select one, the mouse
	 * handlers test which is selected, and the ButtonGroup keeps exactly one chosen, starting with
	 * line.
	 */
	private JRadioButton rectButton;
	private JRadioButton ellipseButton;
	private JRadioButton lineButton;
	private JRadioButton curveButton;
	private JRadioButton eraserButton;
	
	/**
	 * Nickname put on outgoing messages, shapes and clear requests; the RENAME branch of
	 * parseString can replace it.
	 */
	private String user;
	private JPanel logPanel = null;
	private JLabel gapLabel = null;
	private JScrollPane logScrollPane = null;
	private JTextArea logTextArea = null;
	private JButton clearBoardButton = null;
	
	ButtonGroup group= null;
	
	private boolean isSetCandi; // set whether there is a Candidate
	private boolean isCandidate; // set whether you are the Candidate now
	
	/**
	 * initialize() runs first and builds the whole widget tree, including the drawings list,
	 * before clientFrame, user and the radio buttons are set. The listeners it installs read those
	 * fields only when events arrive later.
	 */
	public iBoardFrame(ClientFrame c, String u) {	
		super();
		initialize();
		clientFrame = c;
		this.user = u;
	
		// initialize buttons
		lineButton = new JRadioButton("line", true);
		rectButton = new JRadioButton("rectangle", false);
		ellipseButton = new JRadioButton("ellipse", false);
		curveButton = new JRadioButton("curve", false);
		eraserButton = new JRadioButton("eraser", false);
		colorButton = new JButton("color");
		
		group = new ButtonGroup();
		group.add(lineButton);
		group.add(rectButton);
		group.add(ellipseButton);
		group.add(curveButton);
		group.add(eraserButton);
		
		isSetCandi = false;
		isCandidate = false;
		
		color = Color.BLACK;
		
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	private void initialize() {
		this.setSize(800, 600);
		this.setLocation(25, 25);
		this.setResizable(false);
		setLocationRelativeTo(null);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/iBoard.png")));
		this.setJMenuBar(getBoardJMenuBar());
		this.setFont(new Font("Tahoma", Font.PLAIN, 12));
		this.setContentPane(getJContentPane());
		this.setTitle("iBoard");
		// Each time the window becomes active, keyboard focus returns to the message box so typing
		// can start at once.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				messageTextArea.requestFocusInWindow();
			}
		});	
		// Closing the window ends the whole JVM with status 1, as the Exit menu item does.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(1);
			}
		});	
	}
	
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			bottomLabel = new JLabel();
			bottomLabel.setText("");
			bottomLabel.setPreferredSize(new Dimension(0, 20));
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getBoardPanel(), BorderLayout.CENTER);
			jContentPane.add(bottomLabel, BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JTextPane getDialogTextPane() {
		if (dialogTextPane == null) {
			dialogTextPane = new JTextPane();
			dialogTextPane.setFont(new Font("Tahoma", Font.PLAIN, 12));
			dialogTextPane.setPreferredSize(new Dimension(2, 100));
			dialogTextPane.setEditable(false);
		}
		return dialogTextPane;
	}
	
	private JTextArea getMessageTextArea() {
		if (messageTextArea == null) {

			messageTextArea = new JTextArea();
			messageTextArea.setWrapStyleWord(true);
			messageTextArea.setLineWrap(true);
			messageTextArea.setPreferredSize(new Dimension(250, 50));
			messageTextArea.setSize(new Dimension(242, 50));
			messageTextArea.setRows(8);
			messageTextArea.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 10), new Color(51, 51, 51)));
			// Ctrl+Enter sends the message; Enter without Ctrl is left to the text area's normal
			// handling.
			messageTextArea.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.VK_ENTER && event.isControlDown()) {
						sendMsg();
					}
				}
			});
		}
		return messageTextArea;
	}

	public String getDialogRecord() {
		return dialogTextArea.getText();
	}
	
	public String getLogRecord() {
		return logTextArea.getText();
	}
	
	/**
	 * Returns the live list, not a copy, so a caller's changes show on the next repaint.
	 */
	public ArrayList<Drawing> getDraw() {
		return drawings;
	}
	
	/**
	 * Moving the caret to the end makes the scroll pane follow the newest text.
	 */
	public void updateDialog(String dialog) {
		dialogTextArea.append(dialog);
		dialogTextArea.setCaretPosition(dialogTextArea.getText().length());
	}
	
	public void updateLog(String log) {
		logTextArea.append(log);
		logTextArea.setCaretPosition(logTextArea.getText().length());
	}
	
	/**
	 * Adopts the caller's list object as the board's list and repaints; later local edits and
	 * locks use that same object.
	 */
	public void updateDrawing(ArrayList<Drawing> draw) {
		drawings = draw; 
		drawBoardPanel.repaint();
	}
	
	private JButton getSendButton() {
		if (sendButton == null) {
			sendButton = new JButton();
			sendButton.setText("Send");
			sendButton.setPreferredSize(new Dimension(65, 45));
			sendButton.setToolTipText("Send Message Ctrl + Enter");
			sendButton.setFont(new Font("Tahoma", Font.BOLD, 12));
			sendButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sendMsg();
				}
			});
		}
		return sendButton;
	}
	
	public void addDrawing(Drawing d) {
		// Locks on the list, as mousePressed, mouseReleased and the CLEAR branch do.
		synchronized(drawings) {
			drawings.add(d);
		}
		// Each shape added this way also gets one log line, and the repaint shows it at once.
		addLog(d);
		drawBoardPanel.repaint();
	}
	
	/**
	 * Builds "H:M:S user action." from the shape's own timestamp, not the time of arrival. Fields
	 * are not zero-padded, so 9:05:07 is written 9:5:7. The phrase is chosen by the shape's
	 * runtime type; a type that none of the branches matches gets only the time and user followed
	 * by ".".
	 */
	private void addLog(Drawing drawing) {
		Date d = drawing.getDate();			
		String s = d.getHours() + ":" + d.getMinutes() + ":" + d.getSeconds() + " " + 
			drawing.getUser() + " ";
		
		if (drawing instanceof Rect) {
			s += "draws a rectangle"; 
		} else if (drawing instanceof Ecp) {
			s += "draws a ellipse"; 
		} else if (drawing instanceof Line) {
			s += "draws a line"; 
		} else if (drawing instanceof Curve) {
			s += "draws a curve"; 
		} else if (drawing instanceof Eraser) {
			s += "erases something"; 
		}
		s += ".\n";
		logTextArea.append(s);
		logTextArea.setCaretPosition(logTextArea.getText().length());
	}
	
	/**
	 * Name from the last CANDI line; it stays null until such a line arrives while this client is
	 * not the candidate.
	 */
	private String candidate = null;
	
	public boolean isCandi() {
		return isCandidate;
	}
	
	public String getCandidate() {
		return candidate;
	}
	
	public String getUser() {
		return user;
	}

	/**
	 * Dispatches one colon-separated line on its first token. StringTokenizer drops empty tokens,
	 * so doubled or trailing colons add nothing, and a keyword that matches no branch is ignored.
	 * A line with fewer tokens than its branch reads throws NoSuchElementException from nextToken.
	 */
	public void parseString(String s) {
		StringTokenizer st = new StringTokenizer(s, ":");
		String keyword = st.nextToken();
		if (keyword.equals("MSG")) {				
			// For "MSG: bob: hi" the tokens are "MSG" and " bob", and the rest ": hi" is read
			// whole, colons included. The name keeps its leading space, and substring(2) strips
			// the colon and space before the text, so the dialog gets " bob: " and "     hi". In
			// this branch the local user hides the field.
			String user = st.nextToken();
			user += ": \n";
			String str = "     " + st.nextToken("").substring(2);
			
			dialogTextArea.append(user);
			dialogTextArea.append(str);
			dialogTextArea.append("\n\n");
			dialogTextArea.setCaretPosition(dialogTextArea.getText().length());
		} else if (keyword.equals("USERS")) {
			// "USERS:a:b:c" rebuilds the list as the two header entries followed by a, b and c,
			// and announces the last name, c, as the one joining. The combo then reselects this
			// client's own name; the MSG branch's local is out of scope here, so user is the
			// field.
			String str = null;
			memberComboBox.removeAllItems();
			
			memberComboBox.addItem("iBoard Room");
			memberComboBox.addItem("-----------------");
			
			while (st.hasMoreTokens()) {
				str = st.nextToken();
				memberComboBox.addItem(str);
			}
			dialogTextArea.append(" " + str + " joins the room.\n\n");
			dialogTextArea.setCaretPosition(dialogTextArea.getText().length());
			memberComboBox.setSelectedItem(user);
		} else if (keyword.equals("CLEAR")) {
			// Emptied under the list lock, the same lock the mouse handlers and addDrawing take.
			synchronized(drawings) {
				drawings.clear();
			}
			// The frame's repaint also repaints the board panel inside it, so the emptied board
			// shows at once.
			repaint();
			String str;
			
			// The clear button sends "CLEAR:h:m:s:user:". For "CLEAR:9:5:7:bob:" the four tokens
			// give "9:5:7 bob clears the board."; the trailing colon yields no extra token.
			str = st.nextToken() 
				+ ":" + st.nextToken() 
				+ ":" + st.nextToken()
				+ " " + st.nextToken()
				+ " clears the board.\n";
			logTextArea.append(str);
			logTextArea.setCaretPosition(logTextArea.getText().length());	
		} else if (keyword.equals("SETCANDI")) {
			// SETCANDI and RESETCANDI both mark this client as the candidate. Only SETCANDI also
			// sets isSetCandi.
			isCandidate = true;
			isSetCandi = true;	
		} else if (keyword.equals("CANDI")) {
			// Another client's name is stored only while this one is not the candidate, so a
			// client already marked ignores CANDI lines.
			if (!isCandidate) {
				String str = st.nextToken();
				candidate = str;
				isSetCandi = true;
			}
		} else if (keyword.equals("RENAME")) {
			// No local variable is in scope here, so this assigns the user field: the new name is
			// sent as "USER:name" and used on later messages and shapes. Cancelling the prompt
			// returns null and ends the program.
			user = JOptionPane.
				showInputDialog(this,
					"Your Nick Name is already existed. \n Please input your new name:");
			if (user != null) {
				clientFrame.send("USER:" + user);
			} else {
				System.exit(1);
			}
		} else if (keyword.equals("LEAVE")) {
			// "LEAVE:bob:a:b" announces bob as leaving and rebuilds the list as the headers then a
			// and b. The first token after the keyword is the leaver, and every further token is a
			// remaining member.
			String str = null;
			memberComboBox.removeAllItems();
			
			memberComboBox.addItem("iBoard Room");
			memberComboBox.addItem("-----------------");
			
			str = st.nextToken();
			dialogTextArea.append(" " + str + " leaves the room.\n\n");
			dialogTextArea.setCaretPosition(dialogTextArea.getText().length());
			while (st.hasMoreTokens()) {
				str = st.nextToken();
				memberComboBox.addItem(str);
			}
			memberComboBox.setSelectedItem(user);
		} else if (keyword.equals("RESETCANDI")) {
			isCandidate = true;
		} else if (keyword.equals("REJE")) {
			// The warning dialog is modal, so the program exits only after it is dismissed.
			JOptionPane.showMessageDialog(this, "Sorry, there is no space for you.", "Room full", JOptionPane.WARNING_MESSAGE);
			System.exit(1);
		}
	}

	private JPanel getBoardPanel() {
		if (boardPanel == null) {
			// Two-column grid: the dialog sits at column 0 row 0, the message box at column 0 row
			// 1, and the draw panel in column 1 spanning both rows. The dialog and draw panels
			// take spare space with weight 1, while the message panel keeps its preferred height
			// and stretches only horizontally.
			GridBagConstraints dialogPanelConstraints = new GridBagConstraints();
			dialogPanelConstraints.gridx = 0;
			dialogPanelConstraints.fill = GridBagConstraints.BOTH;
			dialogPanelConstraints.weightx = 1.0D;
			dialogPanelConstraints.weighty = 1.0D;
			dialogPanelConstraints.insets = new Insets(20, 30, 0, 20);
			dialogPanelConstraints.gridy = 0;
			GridBagConstraints drawPanelConstraints = new GridBagConstraints();
			drawPanelConstraints.gridheight = 2;
			drawPanelConstraints.gridy = 0;
			drawPanelConstraints.fill = GridBagConstraints.BOTH;
			drawPanelConstraints.insets = new Insets(20, 0, 20, 30);
			drawPanelConstraints.weightx = 1.0D;
			drawPanelConstraints.weighty = 1.0D;
			drawPanelConstraints.gridx = 1;
			GridBagConstraints messagePanelConstraints = new GridBagConstraints();
			messagePanelConstraints.gridx = 0;
			messagePanelConstraints.insets = new Insets(10, 30, 20, 20);
			messagePanelConstraints.gridwidth = 1;
			messagePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
			messagePanelConstraints.weightx = 0.0D;
			messagePanelConstraints.weighty = 0.0D;
			messagePanelConstraints.gridy = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.weighty = 1.0D;
			gridBagConstraints2.gridheight = 1;
			gridBagConstraints2.insets = new Insets(20, 30, 0, 20);
			gridBagConstraints2.gridwidth = 2;
			boardPanel = new JPanel();
			boardPanel.setLayout(new GridBagLayout());
			boardPanel.add(getMessagePanel(), messagePanelConstraints);
			boardPanel.add(getDrawPanel(), drawPanelConstraints);
			boardPanel.add(getDialogPanel(), dialogPanelConstraints);
		}
		return boardPanel;
	}
	
	private JPanel getMessagePanel() {
		if (messagePanel == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.gridwidth = 1;
			gridBagConstraints3.gridx = 1;
			messagePanel = new JPanel();
			messagePanel.setLayout(new BorderLayout());
			messagePanel.setPreferredSize(new Dimension(260, 120));
			messagePanel.setBorder(BorderFactory.createTitledBorder(null, "Message", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 10), new Color(51, 51, 51)));
			
			// getMessageTextArea returns the same instance on each call, so the later
			// setViewportView re-sets the view already passed to this constructor.
			JScrollPane messageScroll = new JScrollPane(getMessageTextArea());
			messageScroll.setBorder(BorderFactory.createLineBorder(new Color(0, 105, 192),1));
			messageScroll.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED); 
			messageScroll.setHorizontalScrollBarPolicy(
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			messageScroll.setPreferredSize(new Dimension(269, 150));
			messageScroll.setViewportView(getMessageTextArea());
			
			messagePanel.add(messageScroll, BorderLayout.CENTER);
			messagePanel.add(getMessageToolBar(), BorderLayout.NORTH);
			messagePanel.add(getButtonPanel(), BorderLayout.EAST);
		}
		return messagePanel;
	}

	private JToolBar getMessageToolBar() {
		if (messageToolBar == null) {
			messageToolBar = new JToolBar();
			messageToolBar.setFloatable(false);
			messageToolBar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			messageToolBar.add(getFontButton());
			messageToolBar.add(getBgColorButton());
			messageToolBar.addSeparator();
			messageToolBar.add(getMemberComboBox());
			messageToolBar.addSeparator();
		}
		return messageToolBar;
	}

	
	private JButton getFontButton() {
		if (fontButton == null) {  
			fontButton = new JButton();
			fontButton.setText("");
			fontButton.setIcon(new ImageIcon(getClass().getResource("/font.png")));
			fontButton.setPreferredSize(new Dimension(20, 21));
			fontButton.setSize(new Dimension(20, 20));
			fontButton.setToolTipText("Font");
			fontButton.setFont(new Font("Tahoma", Font.BOLD, 8));
			fontButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setFont();
				}
			});
		}
		return fontButton;
	}
	
	/**
	 * The chosen font is read once setVisible returns, and it applies only to this client's
	 * message box, not to the dialog or to other clients.
	 */
	private void setFont() {
		FontChooser fc = new FontChooser(this);
		fc.setVisible(true);
		messageTextArea.setFont(fc.getSelectedFont());
		messageTextArea.repaint();
	}
	
	private JMenuBar getBoardJMenuBar() {
		if (boardJMenuBar == null) {
			boardJMenuBar = new JMenuBar();
			boardJMenuBar.add(getBoardMenu());
			boardJMenuBar.add(getHelpMenu());
		}
		return boardJMenuBar;
	}

	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setFont(new Font("Tahoma", Font.BOLD, 12));
			helpMenu.setText("Help");
			helpMenu.add(getAboutMenuItem());
		}
		return helpMenu;
	}

	private JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) 	{
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setText("About iBoard...");
			aboutMenuItem.setFont(new Font("Tahoma", Font.BOLD, 10));
			aboutMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showAbout();  
				}
			});
		}
		return aboutMenuItem;
	}
	
	private void showAbout() {
		new AboutiBoard(this).setVisible(true);
	}

	private JScrollPane getDialogScrollPane() {
		if (dialogScrollPane == null) {
			dialogScrollPane = new JScrollPane();
			dialogScrollPane.setBorder(BorderFactory.createLineBorder(new Color(0, 105, 192),1));
			dialogScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			dialogScrollPane.setViewportView(getDialogTextArea());

		}
		return dialogScrollPane;
	}

	/**
	 * Read-only and line-wrapped; text arrives only through updateDialog and parseString.
	 */
	private JTextArea getDialogTextArea() {
		if (dialogTextArea == null) {
			dialogTextArea = new JTextArea();
			dialogTextArea.setEditable(false);
			dialogTextArea.setLineWrap(true);
			dialogTextArea.setFont(new Font("Microsoft YaHei", Font.BOLD, 12));
			dialogTextArea.setBackground(new Color(239, 242, 244));
			dialogTextArea.setOpaque(true);
		}
		return dialogTextArea;
	}
	
	private JPanel getDrawPanel() {
		if (drawPanel == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.BOTH;
			gridBagConstraints7.gridheight = 2;
			gridBagConstraints7.gridwidth = 1;
			gridBagConstraints7.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints7.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.weighty = 1.0D;
			gridBagConstraints7.insets = new Insets(20, 0, 20, 30);
			drawPanel = new JPanel();
			drawPanel.setLayout(new BorderLayout());
			drawPanel.setBorder(BorderFactory.createTitledBorder(null, "Draw Board", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 10), new Color(51, 51, 51)));
			drawPanel.setPreferredSize(new Dimension(390, 41));
			drawPanel.add(getBoardJToolBar(), BorderLayout.NORTH);
			drawPanel.add(getDrawBoardPanel(), BorderLayout.CENTER);
		}
		return drawPanel;
	}
	
	private JPanel getDialogPanel() {
		if (dialogPanel == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints6.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.weighty = 1.0D;
			gridBagConstraints6.insets = new Insets(20, 30, 0, 20);
			dialogPanel = new JPanel();
			dialogPanel.setLayout(new BorderLayout());
			dialogPanel.setBorder(BorderFactory.createTitledBorder(null, "Dialog", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 10), new Color(51, 51, 51)));
			dialogPanel.setPreferredSize(new Dimension(300, 40));
			dialogPanel.add(getDialogScrollPane(), BorderLayout.CENTER);
			dialogPanel.add(getLogPanel(), BorderLayout.SOUTH);
		}
		return dialogPanel;
	}
	
	/**
	 * Tool icons only select a radio button; the shape itself is created on the next mouse press
	 * on the board.
	 */
	private JToolBar getBoardJToolBar() {
		if (boardJToolBar == null) {
			boardJToolBar = new JToolBar();
			boardJToolBar.setFloatable(false);
			boardJToolBar.setPreferredSize(new Dimension(120, 25));
			
			boardJToolBar.add(getLineToolButton());
			boardJToolBar.add(getRectToolButton());
			boardJToolBar.add(getCurveToolButton());
			boardJToolBar.add(getEllipseToolButton());
			boardJToolBar.add(getEraserToolButton());
			boardJToolBar.add(getColorButton());
			boardJToolBar.add(getClearBoardButton());
		}
		return boardJToolBar;
	}

	private JButton getLineToolButton() {
		if (lineToolButton == null) {
			lineToolButton = new JButton();
			lineToolButton.setIcon(new ImageIcon(getClass().getResource("/line.png")));
			lineToolButton.setPreferredSize(new Dimension(20, 20));
			lineToolButton.setLocation(new Point(2, 1));
			lineToolButton.setSize(new Dimension(21, 21));
			lineToolButton.setToolTipText("Line");
			lineToolButton.setText("");
			lineToolButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Picking the line tool turns a white pen back to black; the other tools keep
					// the colour as it is.
					if (color.equals(Color.WHITE)) {
						color = Color.BLACK;
					}
					lineButton.setSelected(true);
				}
			});
		}
		return lineToolButton;
	}

	private JButton getRectToolButton() {
		if (rectToolButton == null) {
			rectToolButton = new JButton();
			rectToolButton.setIcon(new ImageIcon(getClass().getResource("/rect.png")));
			rectToolButton.setToolTipText("Rectangle");
			rectToolButton.setLocation(new Point(22, 1));
			rectToolButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					rectButton.setSelected(true);
				}
			});
		}
		return rectToolButton;
	}

	private JButton getCurveToolButton() {
		if (curveToolButton == null) {
			curveToolButton = new JButton();
			curveToolButton.setIcon(new ImageIcon(getClass().getResource("/curve.png")));
			curveToolButton.setToolTipText("Pen");
			curveToolButton.setLocation(new Point(42, 1));
			curveToolButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					curveButton.setSelected(true);
				}
			});
		}
		return curveToolButton;
	}

	private JButton getEraserToolButton() {
		if (eraserToolButton == null) {
			eraserToolButton = new JButton();
			eraserToolButton.setIcon(new ImageIcon(getClass().getResource("/eraser.png")));
			eraserToolButton.setToolTipText("Eraser");
			eraserToolButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					eraserButton.setSelected(true);
				}
			});
		}
		return eraserToolButton;
	}

	private JButton getEllipseToolButton() {
		if (ellipseToolButton == null) {
			ellipseToolButton = new JButton();
			ellipseToolButton.setIcon(new ImageIcon(getClass().getResource("/elips.png")));
			ellipseToolButton.setToolTipText("Ellipse");
			ellipseToolButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ellipseButton.setSelected(true);
				}
			});
			
		}
		return ellipseToolButton;
	}

	private JButton getBgColorButton() {
		if (bgColorButton == null) {
			bgColorButton = new JButton();
			bgColorButton.setIcon(new ImageIcon(getClass().getResource("/color.png")));
			bgColorButton.setSize(new Dimension(18, 21));
			bgColorButton.setLocation(new Point(23, 1));
			bgColorButton.setToolTipText("Background Color");
			bgColorButton.setPreferredSize(new Dimension(18, 18));
			bgColorButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The chooser opens on the drawing colour, but the choice only sets the
					// message box background. Cancelling leaves the background as it was.
					Color selected = JColorChooser.showDialog(drawPanel, "Set Color", color);
					if (selected != null) {
						bgColor = selected;
						messageTextArea.setBackground(bgColor);
					}
				}
			});
		}
		return bgColorButton;
	}
	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.insets = new Insets(0, 5, 10, 0);
			gridBagConstraints10.gridy = 0;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints9.gridy = 1;
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.add(getSendButton(), gridBagConstraints10);
			buttonPanel.add(getClearMessageButton(), gridBagConstraints9);
		}
		return buttonPanel;
	}

	private JButton getClearMessageButton() {
		if (clearMessageButton == null) {
			clearMessageButton = new JButton();
			clearMessageButton.setText("Clear");
			clearMessageButton.setToolTipText("Clear Message");
			clearMessageButton.setFont(new Font("Tahoma", Font.BOLD, 12));
			clearMessageButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					messageTextArea.setText("");
					messageTextArea.requestFocus();
				}
			});
		}
		return clearMessageButton;
	}
	
	private void sendMsg() {
		// Sends "MSG: user: text", the form that parseString's MSG branch splits, and an empty box
		// sends nothing. The text is not shown locally here, so it appears in the dialog only when
		// a MSG line comes back through parseString.
		String s = messageTextArea.getText();
		if (!s.equals("")) {
			s = "MSG: " + user + ": " + s;
			clientFrame.send(s);
			
			messageTextArea.setText("");
			messageTextArea.setCaretPosition(0);
			sendButton.requestFocus();
			messageTextArea.requestFocus();
		}
	}
	
	/**
	 * Writes two log lines only; it does not touch the connection, the board or the member list.
	 */
	public void shutdown() {
		logTextArea.append("The host has shut down.\n");
		logTextArea.append("Regrouping...\n");
	}

	private JComboBox getMemberComboBox() {
		if (memberComboBox == null) {
			memberComboBox = new JComboBox();
			memberComboBox.setFont(new Font("Microsoft YaHei", Font.PLAIN, 10));
			memberComboBox.setLocation(new Point(40, 1));
			memberComboBox.setSize(new Dimension(50, 25));
			memberComboBox.setToolTipText("Members in the Room");
			// Nothing is selected yet on the empty model; the two placeholder entries added next
			// are replaced by the first USERS or LEAVE line.
			memberComboBox.setSelectedIndex(-1);
			memberComboBox.addItem("ALL");
			memberComboBox.addItem("-----------");
		}
		return memberComboBox;
	}
	
	private JButton getColorButton() {
		if (colorButton == null) {
			colorButton = new JButton();
			colorButton.setIcon(new ImageIcon(getClass().getResource("/color.png")));
			colorButton.setToolTipText("Color");
			colorButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancelling the chooser returns null and keeps the current pen colour.
					Color selected = JColorChooser.showDialog(drawPanel, "Set Color", color);
					if (selected != null) {
						color = selected;
					}
				}
			});
		}
		return colorButton;
	}
	
	/**
	 * Paints the shared drawings list and turns mouse gestures into shapes. last, rect and curve
	 * track the gesture in progress: rect is the two-point frame for rectangles, ellipses and
	 * lines, curve is the segment list for pen and eraser strokes, and drawing is the shape built
	 * from them.
	 */
	class MyPanel extends JPanel {
		private Point2D last;
		private ArrayList<Rectangle> curve;
		private Drawing drawing;
		private Rectangle rect;
		
		public MyPanel() {
			super();
			setBackground(Color.WHITE);
			
			// The board list is created here, so building this panel during initialize() is what
			// makes drawings non-null.
			drawings = new ArrayList<Drawing>();
			
			last = null;
			rect = null;
			curve = null;
			addMouseListener(new MouseHandler());
			addMouseMotionListener(new MouseMotionHandler());
		}
	
		/**
		 * Draws in list order, so a later shape, white eraser strokes included, covers earlier
		 * ones. Each shape sets its own colour and stroke width before it is drawn.
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			
			for (Drawing d : drawings) {
				g2.setColor(d.getColor());
				g2.setStroke(new BasicStroke(d.getWidth()));
				if (d instanceof Rect) {
					Rect r = (Rect)d;
					Rectangle2D r2 = new Rectangle2D.Double();
					// setFrameFromDiagonal accepts the two corners in any order. A press at
					// (50,40) and release at (20,10) give a 30 by 30 frame at (20,10), so dragging
					// up and left works.
					r2.setFrameFromDiagonal(r.getRect().getP1(), r.getRect().getP2());
					g2.draw(r2);
				} else if (d instanceof Ecp) {
					Ecp e = (Ecp)d;
					Ellipse2D e2 = new Ellipse2D.Double();
					e2.setFrameFromDiagonal(e.getEcp().getP1(), e.getEcp().getP2());
					g2.draw(e2);
				} else if (d instanceof Line) {
					Line l = (Line)d;
					Line2D l2 = new Line2D.Double();
					l2.setLine(l.getLine().getP1(), l.getLine().getP2());
					g2.draw(l2);
				} else if (d instanceof Curve) {
					Curve c = (Curve)d;
					ArrayList<Rectangle> ls = c.getCurve();
					// A pen stroke is drawn as its chain of short segments, one per drag event
					// plus one on release.
					for (Rectangle l : ls) {
						Line2D l2 = new Line2D.Double();
						l2.setLine(l.getP1(), l.getP2());
						g2.draw(l2);
					}
				} else if (d instanceof Eraser) {
					// Eraser strokes are drawn the same way, wide and white, which hides what lies
					// beneath on the white background.
					Eraser e = (Eraser)d;
					ArrayList<Rectangle> ls = e.getCurve();
					for (Rectangle l : ls) {
						Line2D l2 = new Line2D.Double();
						l2.setLine(l.getP1(), l.getP2());
						g2.draw(l2);
					}
				}
			}
		}
	
		private class MouseHandler extends MouseAdapter {
			public void mousePressed(MouseEvent e) {
				last = e.getPoint();
				Date d = new Date();
				if (rectButton.isSelected()) {
					// rect is built from the press point twice, so a click without a drag gives a
					// shape whose two corners coincide.
					rect = new Rectangle(e.getPoint(), e.getPoint());
					drawing = new Rect(user, color, d, 1.0f, rect);
				} else if (ellipseButton.isSelected()) {
					rect = new Rectangle(e.getPoint(), e.getPoint());
					drawing = new Ecp(user, color, d, 1.0f, rect);
				} else if (lineButton.isSelected()) {
					rect = new Rectangle(e.getPoint(), e.getPoint());
					drawing = new Line(user, color, d, 1.0f, rect);
				} else if (curveButton.isSelected()) {
					// Pen and eraser strokes start with an empty segment list; mouseDragged adds
					// segments and mouseReleased adds one more.
					curve = new ArrayList<Rectangle>();
					drawing = new Curve(user, color, d, 1.0f, curve);
				} else if (eraserButton.isSelected()) {
					curve = new ArrayList<Rectangle>();
					drawing = new Eraser(user, Color.WHITE, d, 10.0f, curve);
				}
				// Added under the list lock as soon as the button goes down, so repaints during
				// the drag include it.
				synchronized(drawings) {
					drawings.add(drawing);
				}
			}
			
			public void mouseReleased(MouseEvent e) {
				if (rectButton.isSelected()) {
					rect.setX2(e.getPoint().getX());
					rect.setY2(e.getPoint().getY());
				} else if (ellipseButton.isSelected()) {
					rect.setX2(e.getPoint().getX());
					rect.setY2(e.getPoint().getY());
				} else if (lineButton.isSelected()) {
					rect.setX2(e.getPoint().getX());
					rect.setY2(e.getPoint().getY());
				} else if (curveButton.isSelected()) {
					// The final segment runs from the release point back to last; if the mouse has
					// not moved since the last drag event, its two ends coincide.
					rect = new Rectangle(e.getPoint().getX(), e.getPoint().getY(), last.getX(), last.getY());
					curve.add(rect);
				} else if (eraserButton.isSelected()) {
					rect = new Rectangle(e.getPoint().getX(), e.getPoint().getY(), last.getX(), last.getY());
					curve.add(rect);
				}
					
				// The finished drawing is handed to clientFrame, and then the local preview itself
				// is removed, wherever drawings that arrived during the drag have put it in the
				// list. After this the shape shows again only if it is added back, as addDrawing
				// or updateDrawing do.
				clientFrame.send(drawing);
				synchronized(drawings) {
					drawings.remove(drawing);
				}
			}
		}
	
		/**
		 * Each drag moves the second corner for rectangle, ellipse and line, or, for pen and
		 * eraser, appends a segment from the new point back to last and then advances last. Press
		 * at (10,10), then drag to (12,11) and (15,13): the segments are (12,11)-(10,10) and
		 * (15,13)-(12,11). rect and curve are null until the first press, which the null checks
		 * guard.
		 */
		private class MouseMotionHandler implements MouseMotionListener {
			public void mouseDragged(MouseEvent e) {
				if (rectButton.isSelected() && rect != null) {
					rect.setX2(e.getPoint().getX());
					rect.setY2(e.getPoint().getY());
				} else if (ellipseButton.isSelected() && rect != null) {
					rect.setX2(e.getPoint().getX());
					rect.setY2(e.getPoint().getY());
				} else if (lineButton.isSelected() && rect != null) {
					rect.setX2(e.getPoint().getX());
					rect.setY2(e.getPoint().getY());
				} else if(curveButton.isSelected() && curve != null) {
					rect = new Rectangle(e.getPoint().getX(), e.getPoint().getY(), last.getX(), last.getY());
					curve.add(rect);
					last = e.getPoint();
				} else if(eraserButton.isSelected() && curve != null) {
					rect = new Rectangle(e.getPoint().getX(), e.getPoint().getY(), last.getX(), last.getY());
					curve.add(rect);
					last = e.getPoint();
				}
				// Repaints on every drag event so the preview follows the mouse.
				repaint();
			}
		
			public void mouseMoved(MouseEvent e) {}
		}
	}

	private MyPanel getDrawBoardPanel() {
		if(drawBoardPanel == null) {
			drawBoardPanel = new MyPanel();
			drawBoardPanel.setLayout(new GridBagLayout());
			drawBoardPanel.setBackground(Color.white);
		}
		return drawBoardPanel;
	}
	
	private JMenu getBoardMenu() {
		if (boardMenu == null) {
			boardMenu = new JMenu();
			boardMenu.setText("Board");
			boardMenu.setFont(new Font("Tahoma", Font.BOLD, 12));
			boardMenu.add(getExitMenuItem());
		}
		return boardMenu;
	}
	
	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setText("Exit");
			this.setFont(new Font("Tahoma", Font.BOLD, 10));
			exitMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.exit(1);
				}
			});
		}
		return exitMenuItem;
	}

	private JPanel getLogPanel() {
		if (logPanel == null) {
			gapLabel = new JLabel();
			gapLabel.setText("");
			gapLabel.setPreferredSize(new Dimension(219, 5));
			logPanel = new JPanel();
			logPanel.setLayout(new BorderLayout());
			logPanel.setPreferredSize(new Dimension(38, 60));
			logPanel.add(gapLabel, BorderLayout.NORTH);
			logPanel.add(getLogScrollPane(), BorderLayout.CENTER);
		}
		return logPanel;
	}

	private JScrollPane getLogScrollPane() {
		if (logScrollPane == null) {
			logScrollPane = new JScrollPane();
			logScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			logScrollPane.setViewportView(getLogTextArea());
			logScrollPane.setBorder(BorderFactory.createLineBorder(new Color(0, 105, 192),1));
		}
		return logScrollPane;
	}

	private JTextArea getLogTextArea() {
		if (logTextArea == null) {
			logTextArea = new JTextArea();
			
			logTextArea.setBackground(new Color(239, 242, 244));
			logTextArea.setFont(new Font("Microsoft YaHei", Font.BOLD, 10));
			logTextArea.setToolTipText("Logs");
			logTextArea.setEditable(false);
		}
		return logTextArea;
	}
	
	private JButton getClearBoardButton() {
		if (clearBoardButton == null) {
			clearBoardButton = new JButton();
			clearBoardButton.setIcon(new ImageIcon(getClass().getResource("/clear.png")));
			clearBoardButton.setToolTipText("Clear");
			clearBoardButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Sends "CLEAR:h:m:s:user:" with unpadded time fields. The board is not
					// emptied here but in parseString's CLEAR branch, so it clears only when a
					// CLEAR line comes back.
					Date d = new Date();
					String s = "CLEAR:" 
						+ d.getHours()
						+ ":" + d.getMinutes() 
						+ ":" + d.getSeconds()
						+ ":" + user
						+ ":";
					clientFrame.send(s);
				}
			});
		}
		return clearBoardButton;
	}
}
