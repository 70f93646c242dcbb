package iBoard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This is the login frame for all the client,which has two major function,one
 * is to create room,which will create a server in local machine,and the other
 * is that join some one's room,which will create a client.
 */
public class LoginFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel mainPanel = null;
	private JButton createRoomButton = null;
	private JButton joinRoomButton = null;
	private JPanel welcomePanel = null;
	private JLabel imageLabel = null;
	private JPanel createPanel = null;
	private JMenuBar loginJMenuBar = null;
	private JMenu startMenu = null;
	private JMenu helpMenu = null;
	private JLabel roomNameLabel = null;
	private JTextField roomTextField = null;
	private JLabel nickNameLabel = null;
	private JTextField nickNameTextField = null;
	private JButton createButton = null;
	private JButton cancleButton = null;
	private JPanel joinPanel = null;
	private JLabel roomLabel = null;
	private JLabel nameLabel = null;
	private JTextField roomAddressTextField = null;
	private JTextField nameTextField = null;
	private JButton joinButton = null;
	private JButton backButton = null;
	private JMenuItem createMenuItem = null;
	private JMenuItem joinMenuItem = null;
	private JMenuItem exitMenuItem = null;
	private JMenuItem aboutMenuItem = null;
	/**
	 * Holds this frame so the anonymous listeners can pass it as the parent of their dialogs,
	 * since inside a listener `this` is the listener object.
	 */
	private LoginFrame lf = null;

	/**
	 * This is the default constructor
	 */
	public LoginFrame() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Fixed at 400x250 and made non-resizable below, so the grid insets chosen in the panel
		// builders decide the whole look.
		this.setSize(400, 250);
		// The icon is read from the root of the classpath, so the image file must be packaged
		// there.
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/iBoard.png")));
		// The menu bar is built before the content pane, which is fine because the menu listeners
		// only read joinPanel and createPanel when clicked, after construction.
		this.setJMenuBar(getLoginJMenuBar());
		this.setResizable(false);
		// Called after setSize so the centering uses the 400x250 size; passing null centers on the
		// screen.
		this.setLocationRelativeTo(null);
		this.setContentPane(getJContentPane());
		this.setTitle("Welcome to iBoard");
		// Closing this window ends the whole JVM with status 1 instead of only disposing the
		// frame, whereas the Exit menu item uses status 0.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// The JVM exits at once, taking with it any server or client threads started from
				// this frame.
				System.exit(1);
			}
		});
		// Set last; the listeners only read lf when an event fires, by which time it is assigned.
		lf = this;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Lazily built once; later calls return the cached panel.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getMainPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		// Lays out two columns: row 0 spans both columns and holds the welcome, create and join
		// panels in the same cell, and row 1 holds the two top buttons side by side with 10 pixels
		// between them.
		if (mainPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			// Spanning two columns lets the shared row-0 cell stretch across both buttons below
			// it.
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.insets = new Insets(20, 0, 30, 0);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints2.gridy = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.insets = new Insets(0, 0, 0, 10);
			gridBagConstraints4.gridy = 1;
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			// GridBagLayout copies the constraints when a component is added, so reusing
			// gridBagConstraints1 for three panels is allowed.
			mainPanel.add(getCreateRoomButton(), gridBagConstraints4);
			mainPanel.add(getJoinRoomButton(), gridBagConstraints2);
			// The three panels overlap in one cell; GridBagLayout skips invisible components, so
			// only the visible panel takes space. At start that is the welcome panel, because the
			// create and join panels are created hidden.
			mainPanel.add(getWelcomePanel(), gridBagConstraints1);
			mainPanel.add(getCreatePanel(), gridBagConstraints1);
			mainPanel.add(getJoinPanel(), gridBagConstraints1);
		}
		return mainPanel;
	}

	/**
	 * This method initializes createRoomButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCreateRoomButton() {
		if (createRoomButton == null) {
			createRoomButton = new JButton();
			createRoomButton.setText("Create A Room");
			createRoomButton.setFont(new Font("Tahoma", Font.BOLD, 12));
			createRoomButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					createRoomShow();
				}
			});
		}
		return createRoomButton;
	}

	/**
	 * Switches from the start screen to the create form and puts the caret in the room field. It
	 * does not hide joinPanel, so callers coming from the join form must hide it first, as the
	 * menu handler does.
	 */
	private void createRoomShow() {
		// Uses the cached fields directly, so it would throw NullPointerException if called before
		// getMainPanel had built them.
		welcomePanel.setVisible(false);
		createPanel.setVisible(true);
		createRoomButton.setVisible(false);
		joinRoomButton.setVisible(false);
		roomTextField.requestFocus();
	}

	/**
	 * Mirror of createRoomShow for the join form; focus goes to the address field because the join
	 * action needs it filled.
	 */
	private void joinRoomShow() {
		welcomePanel.setVisible(false);
		joinPanel.setVisible(true);
		createRoomButton.setVisible(false);
		joinRoomButton.setVisible(false);
		roomAddressTextField.requestFocus();
	}

	/**
	 * This method initializes joinRoomButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJoinRoomButton() {
		if (joinRoomButton == null) {
			joinRoomButton = new JButton();
			joinRoomButton.setText("Join A Room");
			joinRoomButton.setFont(new Font("Tahoma", Font.BOLD, 12));
			joinRoomButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					joinRoomShow();
				}
			});
		}
		return joinRoomButton;
	}

	/**
	 * This method initializes welcomePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getWelcomePanel() {
		if (welcomePanel == null) {
			// The welcome content is a single image loaded from the classpath, with no text.
			imageLabel = new JLabel();
			imageLabel.setText("");
			imageLabel.setIcon(new ImageIcon(getClass()
					.getResource("/Title.png")));
			imageLabel.setOpaque(true);
			welcomePanel = new JPanel();
			welcomePanel.setLayout(new BorderLayout());
			welcomePanel.setOpaque(true);
			// The only one of the three shared-cell panels that starts visible.
			welcomePanel.setVisible(true);
			welcomePanel.add(imageLabel, BorderLayout.CENTER);
		}
		return welcomePanel;
	}

	/**
	 * This method initializes createPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCreatePanel() {
		if (createPanel == null) {
			// Builds a 2x3 grid: row 0 is the room name label and field, row 1 the nickname label
			// and field, row 2 the Create and Cancel buttons. Labels are anchored EAST so they sit
			// right-aligned against their fields.
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.insets = new Insets(0, 10, 10, 10);
			gridBagConstraints6.gridy = 2;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(0, 20, 10, 10);
			gridBagConstraints5.anchor = GridBagConstraints.EAST;
			gridBagConstraints5.gridy = 2;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			// HORIZONTAL fill with weightx 0 stretches the field only to the column width set by
			// the other cells, not into spare panel width.
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.insets = new Insets(10, 5, 20, 10);
			gridBagConstraints3.weightx = 0.0D;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.anchor = GridBagConstraints.EAST;
			gridBagConstraints2.insets = new Insets(10, 0, 20, 0);
			gridBagConstraints2.gridy = 1;
			nickNameLabel = new JLabel();
			nickNameLabel.setText("Nick Name: ");
			nickNameLabel.setFont(new Font("Tahoma", Font.BOLD, 10));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.insets = new Insets(20, 5, 0, 10);
			gridBagConstraints1.weightx = 0.0D;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(20, 10, 0, 0);
			gridBagConstraints.gridy = 0;
			roomNameLabel = new JLabel();
			roomNameLabel.setText("Room Name: ");
			roomNameLabel.setFont(new Font("Tahoma", Font.BOLD, 10));
			createPanel = new JPanel();
			createPanel.setLayout(new GridBagLayout());
			createPanel.setBorder(BorderFactory.createTitledBorder(null,
					"Create a Room", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Tahoma",
							Font.BOLD, 10), new Color(51, 51, 51)));
			// Starts hidden; createRoomShow and backToMain toggle it.
			createPanel.setVisible(false);
			createPanel.add(roomNameLabel, gridBagConstraints);
			createPanel.add(getRoomTextField(), gridBagConstraints1);
			createPanel.add(nickNameLabel, gridBagConstraints2);
			createPanel.add(getNickNameTextField(), gridBagConstraints3);
			createPanel.add(getCreateButton(), gridBagConstraints5);
			createPanel.add(getCancleButton(), gridBagConstraints6);
		}
		return createPanel;
	}

	/**
	 * This method initializes loginJMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getLoginJMenuBar() {
		if (loginJMenuBar == null) {
			loginJMenuBar = new JMenuBar();
			loginJMenuBar.add(getStartMenu());
			loginJMenuBar.add(getHelpMenu());
		}
		return loginJMenuBar;
	}

	/**
	 * This method initializes startMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getStartMenu() {
		if (startMenu == null) {
			startMenu = new JMenu();
			startMenu.setText("Start");
			startMenu.setFont(new Font("Tahoma", Font.BOLD, 12));
			startMenu.add(getCreateMenuItem());
			startMenu.add(getJoinMenuItem());
			startMenu.add(getExitMenuItem());
		}
		return startMenu;
	}

	/**
	 * This method initializes helpMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText("Help");
			helpMenu.setFont(new Font("Tahoma", Font.BOLD, 12));
			helpMenu.add(getAboutMenuItem());
		}
		return helpMenu;
	}

	/**
	 * This method initializes roomTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getRoomTextField() {
		if (roomTextField == null) {
			roomTextField = new JTextField();
			roomTextField.setPreferredSize(new Dimension(120, 20));
		}
		return roomTextField;
	}

	/**
	 * This method initializes nickNameTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getNickNameTextField() {
		if (nickNameTextField == null) {
			nickNameTextField = new JTextField();
			nickNameTextField.setPreferredSize(new Dimension(120, 20));
			// Pressing Enter in the nickname field runs the same host sequence as the Create
			// button, so any change to one handler must be copied to the other.
			nickNameTextField
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Only the nickname is checked, and a whitespace-only nickname passes
							// because the text is compared to the empty string without trimming.
							if (!nickNameTextField.getText().equals("")) {
								try {
									// Binding fails with an IOException if port 5251 is already
									// taken, for example when a room is already hosted on this
									// machine; that lands in the catch below.
									ServerSocket server = new ServerSocket(
											5251);
									// The server thread is started before the local client
									// connects. Because the ServerSocket is already bound and
									// listening, the loopback connect is queued even if the thread
									// has not yet reached accept.
									Thread ts = new ServerFrame(server);
									ts.start();
									// The host joins its own room over loopback as an ordinary
									// client, so host and guests share the same client path.
									Socket s = new Socket(
											"127.0.0.1", 5251);
									Thread tc = new ClientFrame(s,
											nickNameTextField.getText());
									tc.start();
									// Hides the login window only on success; on failure it stays
									// up so the user can retry.
									dispear();
								} catch (IOException e1) {
									// Any IOException from binding or connecting shows this
									// warning; the typed values are kept.
									JOptionPane
											.showMessageDialog(lf,
													"Error in creating room, please retry",
													"Create room error",
													JOptionPane.WARNING_MESSAGE);
								}

							} else {
								JOptionPane
										.showMessageDialog(
												lf,
												"Please Input Nick Name or Room Name",
												"Require info",
												JOptionPane.WARNING_MESSAGE);
							}
						}
					});

		}
		return nickNameTextField;
	}

	/**
	 * This method initializes createButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCreateButton() {
		if (createButton == null) {
			createButton = new JButton();
			createButton.setText("Create");
			createButton.setFont(new Font("Tahoma", Font.BOLD, 10));
			createButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same rule as the Enter handler: only a non-empty nickname is required, and
					// the room name field is not read here.
					if (!nickNameTextField.getText().equals("")) {
						try {
							// Both the bind and the connect run on the event dispatch thread, so
							// the window does not repaint until they return.
							ServerSocket server = new ServerSocket(
									5251);
							Thread ts = new ServerFrame(server);
							ts.start();
							Socket s = new Socket(
									"127.0.0.1",
									5251);
							Thread tc = new ClientFrame(s,
									nickNameTextField.getText());
							tc.start();
							// Hides the frame rather than disposing it, so the window listener
							// that calls System.exit cannot fire afterwards.
							dispear();
						} catch (IOException e1) {
							JOptionPane
									.showMessageDialog(lf,
											"Error in creating room, please retry",
											"Create room error",
											JOptionPane.WARNING_MESSAGE);
						}
					} else {
						JOptionPane
								.showMessageDialog(lf,
										"Please Input Nick Name or Room Name",
										"Require info",
										JOptionPane.WARNING_MESSAGE);
					}

				}
			});
		}
		return createButton;
	}

	/**
	 * Only hides the frame; the frame object and its widgets stay in memory while the client runs.
	 */
	private void dispear() {
		this.setVisible(false);
	}

	/**
	 * This method initializes cancleButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancleButton() {
		if (cancleButton == null) {
			cancleButton = new JButton();
			cancleButton.setText("Cancel");
			cancleButton.setFont(new Font("Tahoma", Font.BOLD, 10));
			cancleButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					backToMain();
				}
			});
		}
		return cancleButton;
	}

	/**
	 * Undoes createRoomShow: restores the two top buttons and the welcome image and hides the
	 * create form. Typed text is kept for the next visit.
	 */
	private void backToMain() {
		createRoomButton.setVisible(true);
		joinRoomButton.setVisible(true);
		createPanel.setVisible(false);
		welcomePanel.setVisible(true);
	}

	/**
	 * Undoes joinRoomShow in the same way for the join form.
	 */
	private void joinToMain() {
		createRoomButton.setVisible(true);
		joinRoomButton.setVisible(true);
		joinPanel.setVisible(false);
		welcomePanel.setVisible(true);
	}

	/**
	 * This method initializes joinPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJoinPanel() {
		if (joinPanel == null) {
			// Builds a 2x3 grid: row 0 is the room address label and field, row 1 the nickname
			// label and field, row 2 the Join and Cancel buttons.
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 1;
			gridBagConstraints17.insets = new Insets(10, 0, 10, 0);
			gridBagConstraints17.gridy = 2;
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 0;
			gridBagConstraints16.insets = new Insets(10, 0, 10, 0);
			gridBagConstraints16.anchor = GridBagConstraints.EAST;
			gridBagConstraints16.gridy = 2;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 0;
			gridBagConstraints15.anchor = GridBagConstraints.EAST;
			gridBagConstraints15.insets = new Insets(10, 0, 0, 5);
			gridBagConstraints15.gridy = 1;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.insets = new Insets(0, 10, 0, 5);
			gridBagConstraints14.gridy = 0;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.fill = GridBagConstraints.NONE;
			gridBagConstraints13.gridx = 1;
			gridBagConstraints13.gridy = 1;
			gridBagConstraints13.insets = new Insets(10, 0, 0, 10);
			// weightx 1.0 gives the field column all spare width, but fill NONE keeps each field
			// at its preferred 120-pixel width inside that space.
			gridBagConstraints13.weightx = 1.0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.NONE;
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.insets = new Insets(0, 0, 0, 10);
			gridBagConstraints11.weightx = 1.0;
			nameLabel = new JLabel();
			nameLabel.setText("Nick Name: ");
			nameLabel.setFont(new Font("Tahoma", Font.BOLD, 10));
			roomLabel = new JLabel();
			roomLabel.setText("Room Address: ");
			roomLabel.setFont(new Font("Tahoma", Font.BOLD, 10));
			joinPanel = new JPanel();
			joinPanel.setLayout(new GridBagLayout());
			joinPanel.setBorder(BorderFactory.createTitledBorder(null,
					"Join Room", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Tahoma",
							Font.BOLD, 10), new Color(51, 51, 51)));
			joinPanel.add(roomLabel, gridBagConstraints14);
			// Starts hidden like the create panel; joinRoomShow and joinToMain toggle it.
			joinPanel.setVisible(false);
			joinPanel.add(nameLabel, gridBagConstraints15);
			joinPanel.add(getRoomAddressTextField(), gridBagConstraints11);
			joinPanel.add(getNameTextField(), gridBagConstraints13);
			joinPanel.add(getJoinButton(), gridBagConstraints16);
			joinPanel.add(getBackButton(), gridBagConstraints17);
		}
		return joinPanel;
	}

	/**
	 * This method initializes roomAddressTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getRoomAddressTextField() {
		if (roomAddressTextField == null) {
			roomAddressTextField = new JTextField();
			roomAddressTextField.setPreferredSize(new Dimension(120, 22));
		}
		return roomAddressTextField;
	}

	/**
	 * This method initializes nameTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getNameTextField() {
		if (nameTextField == null) {
			nameTextField = new JTextField();
			nameTextField.setPreferredSize(new Dimension(120, 22));
			// Pressing Enter in the nickname field runs the same join sequence as the Join button,
			// so the two handlers must be kept in step.
			nameTextField
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Both fields must be non-empty; neither is trimmed, so whitespace
							// counts as input.
							if (!nameTextField.getText().equals("")
									&& !roomAddressTextField.getText().equals("")) {
								try {
									// The address may be a host name or an IP literal, and the
									// port is always 5251. This call blocks the event dispatch
									// thread until the connect succeeds or fails.
									Socket s = new Socket(roomAddressTextField
											.getText(), 5251);
									Thread tc = new ClientFrame(s,
											nameTextField.getText());
									tc.start();
									// Called on the enclosing LoginFrame, because the listener has
									// no setVisible of its own; this has the same effect as
									// dispear.
									setVisible(false);
								} catch (UnknownHostException e2) {
									JOptionPane
											.showMessageDialog(
													lf,
													"Please check your Room Address",
													"Wrong Address",
													JOptionPane.WARNING_MESSAGE);
									roomAddressTextField.requestFocus();
								} catch (SocketException e1) {
									roomAddressTextField.requestFocus();
									JOptionPane
											.showMessageDialog(
													lf,
													"Please check your Room Address",
													"Wrong Address",
													JOptionPane.WARNING_MESSAGE);
								} catch (IOException e1) {
									System.out.println(e1);
								}
							} else {
								JOptionPane
										.showMessageDialog(
												lf,
												"Please input your Room Address and Nick Name",
												"Require info",
												JOptionPane.WARNING_MESSAGE);
							}
						}
					});
		}
		return nameTextField;
	}

	/**
	 * This method initializes joinButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJoinButton() {
		if (joinButton == null) {
			joinButton = new JButton();
			joinButton.setText(" Join ");
			joinButton.setPreferredSize(new Dimension(67, 23));
			joinButton.setFont(new Font("Tahoma", Font.BOLD, 10));
			joinButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same checks and order as the Enter handler in the nickname field.
					if (!nameTextField.getText().equals("")
							&& !roomAddressTextField.getText().equals("")) {
						try {
							Socket s = new Socket(roomAddressTextField.getText(),
									5251);
							Thread tc = new ClientFrame(s, nameTextField
									.getText());
							tc.start();
							// Only reached after the socket connected and the client thread
							// started.
							setVisible(false);
						} catch (UnknownHostException e2) {
							roomAddressTextField.requestFocus();
							JOptionPane
									.showMessageDialog(
											lf,
											"Please check your Room Address",
											"Wrong Address",
											JOptionPane.WARNING_MESSAGE);
						} catch (SocketException e1) {
							roomAddressTextField.requestFocus();
							JOptionPane.showMessageDialog(lf,
									"Please check your Room Address",
									"Wrong Address", JOptionPane.WARNING_MESSAGE);
						} catch (IOException e1) {
							System.out.println(e1);
						}
					} else {

						JOptionPane
								.showMessageDialog(
										lf,
										"Please input your Room Address and Nick Name",
										"Require info",
										JOptionPane.WARNING_MESSAGE);
					}
				}
			});
		}
		return joinButton;
	}

	/**
	 * This method initializes backButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBackButton() {
		if (backButton == null) {
			backButton = new JButton();
			// Labelled Cancel like the create form's button, but it returns from the join form
			// through joinToMain.
			backButton.setText("Cancel");
			backButton.setFont(new Font("Tahoma", Font.BOLD, 10));
			backButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					joinToMain();
				}
			});
		}
		return backButton;
	}

	/**
	 * This method initializes createMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getCreateMenuItem() {
		if (createMenuItem == null) {
			createMenuItem = new JMenuItem();
			createMenuItem.setText("Create Room");
			createMenuItem.setFont(new Font("Tahoma", Font.BOLD, 10));
			createMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						// Both forms are hidden first, so choosing this item while the join form
						// is showing does not leave two panels visible in the shared cell.
						public void actionPerformed(java.awt.event.ActionEvent e) {
							joinPanel.setVisible(false);
							createPanel.setVisible(false);
							createRoomShow();
						}
					});
		}
		return createMenuItem;
	}

	/**
	 * This method initializes joinMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJoinMenuItem() {
		if (joinMenuItem == null) {
			joinMenuItem = new JMenuItem();
			joinMenuItem.setText("Join Room");
			joinMenuItem.setFont(new Font("Tahoma", Font.BOLD, 10));
			joinMenuItem.addActionListener(new java.awt.event.ActionListener() {
				// Hides both forms before showing the join form, for the same reason as the create
				// menu item.
				public void actionPerformed(java.awt.event.ActionEvent e) {
					joinPanel.setVisible(false);
					createPanel.setVisible(false);
					joinRoomShow();
				}
			});
		}
		return joinMenuItem;
	}

	/**
	 * This method initializes exitMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setText("Exit");
			exitMenuItem.setFont(new Font("Tahoma", Font.BOLD, 10));
			exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Exits with status 0, unlike closing the window, which uses status 1.
					System.exit(0);
				}
			});
		}
		return exitMenuItem;
	}

	/**
	 * This method initializes aboutMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) {
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setText("About iBoard...");
			aboutMenuItem.setFont(new Font("Tahoma", Font.BOLD, 10));
			aboutMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							showAbout();
						}
					});
		}
		return aboutMenuItem;
	}

	private void showAbout() {
		// Creates a new about window on each click, passing this frame to it.
		new AboutiBoard(this).setVisible(true);
	}

}
