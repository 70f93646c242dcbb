/*
 * Modal dialog that picks a font family, style and size and returns the result through
 * getSelectedFont. The constructor first stores the owner's font, because the lazily built combo
 * boxes read it to preselect their items. initialize then builds the panels, packs the dialog and
 * centres it on the owner. OK builds a new Font from the three selections and disposes the dialog.
 * Cancel only disposes it, so the caller reads back the owner's original font.
 */
package iBoard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * @description 选择留言框字体的模态对话框类
 */
public class FontChooser extends JDialog {

	private static final long serialVersionUID = 1L;
	// The index of each style is its Font constant: PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3.
	private static final String[] STYLES = { "Plain", "Bold", "Italic", "Bold Italic" };
	/**
	 * If the starting font's size is not in this list, the size box keeps its default first item,
	 * 8.
	 */
	private static final Integer[] SIZES = { 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72 };
	private JPanel jContentPane = null;
	private JPanel choicePanel = null;
	private JPanel buttonPanel = null;
	private JComboBox<String> familyComboBox = null;
	private JComboBox<String> styleComboBox = null;
	private JComboBox<Integer> sizeComboBox = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private Font selectedFont; // 选定的字体，未按OK时为打开时窗口的字体

	/**
	 * @description 构造器
	 * @param Frame
	 *            ,所属窗口，其字体为初始字体
	 */
	public FontChooser(Frame owner) {
		// Because the dialog is modal, setVisible(true) blocks the caller until OK or Cancel
		// disposes it; only then should getSelectedFont be read.
		super(owner, true);
		// This must run before initialize, since the combo box getters read selectedFont to
		// preselect family, style and size.
		selectedFont = owner.getFont();
		initialize();
	}

	/**
	 * @description 此方法初始化字体对话框
	 */
	private void initialize() {
		this.setTitle("Font");
		this.setResizable(false);
		this.setContentPane(getJContentPane());
		this.pack();
		this.setLocationRelativeTo(getOwner());
	}

	/**
	 * @description 取得选定的字体
	 */
	public Font getSelectedFont() {
		return selectedFont;
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getChoicePanel(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getChoicePanel() {
		if (choicePanel == null) {
			choicePanel = new JPanel();
			choicePanel.add(getFamilyComboBox());
			choicePanel.add(getStyleComboBox());
			choicePanel.add(getSizeComboBox());
		}
		return choicePanel;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOkButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}

	private JComboBox<String> getFamilyComboBox() {
		if (familyComboBox == null) {
			familyComboBox = new JComboBox<String>(GraphicsEnvironment
					.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
			familyComboBox.setToolTipText("Font");
			// If the family is not among the installed names, the box stays on its first family.
			familyComboBox.setSelectedItem(selectedFont.getFamily());
		}
		return familyComboBox;
	}

	private JComboBox<String> getStyleComboBox() {
		if (styleComboBox == null) {
			styleComboBox = new JComboBox<String>(STYLES);
			styleComboBox.setToolTipText("Style");
			// The style constant is used directly as the index, e.g. BOLD|ITALIC is 3 and selects
			// "Bold Italic".
			styleComboBox.setSelectedIndex(selectedFont.getStyle());
		}
		return styleComboBox;
	}

	private JComboBox<Integer> getSizeComboBox() {
		if (sizeComboBox == null) {
			sizeComboBox = new JComboBox<Integer>(SIZES);
			sizeComboBox.setToolTipText("Size");
			sizeComboBox.setSelectedItem(selectedFont.getSize());
		}
		return sizeComboBox;
	}

	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setText("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The selected index serves as the style constant, e.g. index 1 gives
					// Font.BOLD. selectedFont is replaced only here, so any other way of closing
					// keeps the opening font.
					selectedFont = new Font((String) familyComboBox.getSelectedItem(),
							styleComboBox.getSelectedIndex(),
							(Integer) sizeComboBox.getSelectedItem());
					dispose();
				}
			});
		}
		return okButton;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
		}
		return cancelButton;
	}
}
