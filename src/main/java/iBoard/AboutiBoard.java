/*
 * A modal-free About dialog that shows a single image on a white background, centered on screen.
 * The constructor builds everything at once by calling initialize, which in turn lazily creates
 * the content panel holding the image label.
 */
package iBoard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * @description 显示版权画面的窗口类
 */
public class AboutiBoard extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel about = null;

	/**
	 * @description 构造器
	 */
	public AboutiBoard(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * @description 此方法初始化版权画面
	 */
	private void initialize() {
		this.setSize(400, 300);
		this.setTitle("About iBoard");
		// Passing null centers the dialog on the screen, and because it runs after setSize the
		// centering uses the final 400 by 300 size.
		this.setLocationRelativeTo(null);
		this.setContentPane(getJContentPane());
	}

	/**
	 * @description 此方法初始化主面板jContentPane,向其中填入图片
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The panel is created only on the first call, so repeated calls return the same panel
		// with its single label.
		if (jContentPane == null) {
			about = new JLabel();
			about.setText("");
			// The image path starts with a slash, so it is looked up from the classpath root
			// rather than relative to this package.
			about.setIcon(new ImageIcon(getClass().getResource(
					"/aboutiBoard.png")));

			jContentPane = new JPanel();

			jContentPane.setBackground(Color.WHITE);
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(about, BorderLayout.CENTER);
		}
		return jContentPane;
	}

}
