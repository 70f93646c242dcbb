/*
 * Sets the Alloy look and feel with its glass theme before any Swing window is built, then shows
 * the login window.
 */
package iBoard;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;

public class iBoard_2 {

    public static void main(String[] args) {
        AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER");
        AlloyLookAndFeel.setProperty("alloy.theme", "glass");
        try
        {
                LookAndFeel alloyLnF = new AlloyLookAndFeel();
                javax.swing.UIManager.setLookAndFeel(alloyLnF);
        }
        catch (javax.swing.UnsupportedLookAndFeelException e)
        {
            // When the look and feel is refused, an error dialog appears and the login window
            // still opens with the default look.
            JOptionPane.showMessageDialog(null,"Unknown Error!","Error!",JOptionPane.ERROR_MESSAGE);
        }
        LoginFrame login = new LoginFrame();
        login.setVisible(true);
    }
}
