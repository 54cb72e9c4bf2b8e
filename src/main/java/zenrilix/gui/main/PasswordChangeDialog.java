/*
 * Modal dialog that replaces the stored password. submit reads the first line of the password file
 * and compares it with Md5Cal of the typed current password. If it matches and both new entries
 * are equal, Md5Cal of the new password is written over the file and success is shown. Every
 * outcome is shown in a message box, and only success closes the dialog. Enter in the retype field
 * and the OK button both submit; Cancel and the close button dispose without any change.
 */
package zenrilix.gui.main;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import zenrilix.utils.common.MD5Calculater;
import zenrilix.utils.swing.JPasswordFieldWithLabel;

public class PasswordChangeDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * One instance serves both for checking the current password and for producing the new stored
     * value.
     */
    MD5Calculater md5cal;
    private JPasswordFieldWithLabel
	nowpasswd = new JPasswordFieldWithLabel("Password"),
	newpasswd = new JPasswordFieldWithLabel("New Password  "),
	newpasswd_ch=new JPasswordFieldWithLabel("Retype NewPass");

    public PasswordChangeDialog(Zenrilix owner)
    {
	super(owner,"Change Password",true);
	md5cal = new MD5Calculater();

	// One column holds the three fields and then the button row.
	setLayout(new GridLayout(0,1));

	add(nowpasswd);	add(newpasswd);	add(newpasswd_ch);

	JPanel buttonPanel = new JPanel();
	JButton jb_ok = new JButton("OK"), jb_no = new JButton("キャンセル");

	SwingUtils.setComponentSizeFixed(jb_ok, 80, 20);
	SwingUtils.setComponentSizeFixed(jb_no, 80, 20);

	buttonPanel.setLayout(new GridLayout(1,0));
	buttonPanel.add(jb_ok);
	buttonPanel.add(jb_no);

	add(buttonPanel);

	SwingUtils.setComponentSizeFixed(this,200,115);
	pack();

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    dispose();
		}
	    });

	newpasswd_ch.getJPassField().addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent ae) {
		    submit();
		}
	    });

	jb_ok.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent ae) {
		    submit();
		}
	    });

	jb_no.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    dispose();
		}
	    });

	Dimension dim = getToolkit().getScreenSize();

	// The close button is handled by the window listener above, which disposes the dialog.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	// Centres the dialog using its size after pack; a 200x115 dialog on a 1920x1080 screen goes to
	// (860, 483).
	setLocation(dim.width / 2 - getSize().width / 2,
		    dim.height / 2 - getSize().height / 2);
    }

    private void submit() {
	BufferedReader passfile = null;

	try {
	    passfile = new BufferedReader(new FileReader("./inifiles/pwd.ini"));
	    // Only the first line of the file is compared.
	    String pass = passfile.readLine();

	    if (md5cal.Md5Cal(nowpasswd.getPassword()).equals(pass)) {
		if (newpasswd.getPassword().equals(newpasswd_ch.getPassword())) {
		    BufferedWriter writer = null;
		    try {
			// FileWriter truncates the file on opening, so the old value is gone before the new
			// one is written.
			writer = new BufferedWriter(new FileWriter(
								   "./inifiles/pwd.ini"));
			try {
			    String output = md5cal.
				Md5Cal(newpasswd.getPassword());
			    // No line terminator is written; readLine still returns the whole text as the
			    // first line.
			    writer.write(output, 0, output.length());
			}
			catch (Exception e) {
			}
		    }
		    catch (IOException e) {
			System.out.println(e + " pw file error");
		    }
		    finally {
			try {
			    if (writer != null) {
				// The buffered text reaches the file only when it is flushed or closed here.
				writer.flush();
				writer.close();
			    }
			}
			catch (Exception e1) {
			}
		    }
		    Object[] options = { "OK" };
		    JOptionPane.showOptionDialog(null, "Success!",
						 "OK", JOptionPane.YES_NO_OPTION,
						 JOptionPane.INFORMATION_MESSAGE,
						 null, options, options[0]);
		    // Only success closes the dialog; on a mismatch the dialog stays open for another try.
		    dispose();
		}
		else {
		    Object[] options = { "OK" };
		    JOptionPane.showOptionDialog(null, "New Password is Missing!",
						 "Warning", JOptionPane.YES_NO_OPTION,
						 JOptionPane.WARNING_MESSAGE,
						 null, options, options[0]);
		}
	    }
	    else {
		Object[] options = { "OK" };
		JOptionPane.showOptionDialog(null, "Authentication failure!",
					     "Warning", JOptionPane.YES_NO_OPTION,
					     JOptionPane.WARNING_MESSAGE,
					     null, options, options[0]);
	    }
	}
	catch (IOException e2) {
	    // Reached when the password file is missing or cannot be read.
	    Object[] options = { "OK" };
	    JOptionPane.showOptionDialog(null, "Password File Error!",
					 "Warning", JOptionPane.YES_NO_OPTION,
					 JOptionPane.WARNING_MESSAGE,
					 null, options, options[0]);
	}
	finally {
	    try {
		// passfile stays null if opening failed, so it is closed only when it was opened.
		if (passfile != null) {
		    passfile.close();
		}
	    }
	    catch (Exception e3) {
	    }
	}
    }

}
