/*
 * Modal start-up dialog: the typed password is hashed with MD5Calculater and compared with the
 * first line of the password file, and only a match sets the result to 0 and disposes the dialog.
 * Being modal, a caller's setVisible(true) returns only once the dialog is disposed, after which
 * getButtonValue gives the outcome. OK and Enter in the field share one submit listener, while
 * Cancel and the close box just dispose.
 */
package zenrilix.gui.main;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import zenrilix.utils.common.MD5Calculater;
import zenrilix.utils.swing.JPasswordFieldWithLabel;

/**
 * 起動時のパスワード認証ダイアログ。<br>
 * 入力されたパスワードのMD5が ./inifiles/pwd.ini の1行目と一致したときだけ 0 を返す。
 */
public class AuthenticationDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private final MD5Calculater md5cal = new MD5Calculater();
    private final JPasswordFieldWithLabel passwd = new JPasswordFieldWithLabel("Password");
    /**
     * Stays 2 unless submit finds a match, so every way of closing other than a successful login
     * reports 2.
     */
    private int buttonValue = 2;

    public AuthenticationDialog(final Zenrilix owner)
    {
	super(owner,"Authentication",true);

	setLayout(new GridLayout(0,1));
	add(passwd);

	JPanel buttonPanel = new JPanel();
	JButton jb_ok = new JButton("OK"), jb_no = new JButton("キャンセル"),
	    jb_change = new JButton("Change Password");

	SwingUtils.setComponentSizeFixed(jb_ok, 80, 20);
	SwingUtils.setComponentSizeFixed(jb_no, 80, 20);

	buttonPanel.setLayout(new GridLayout(1,0));
	buttonPanel.add(jb_ok);
	buttonPanel.add(jb_no);

	add(buttonPanel);
	add(jb_change);

	SwingUtils.setComponentSizeFixed(this,200,100);
	pack();

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    dispose();
		}
	    });

	ActionListener submit = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    submit();
		}
	    };
	passwd.getJPassField().addActionListener(submit);
	jb_ok.addActionListener(submit);

	jb_no.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    dispose();
		}
	    });

	jb_change.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    new PasswordChangeDialog(owner).setVisible(true);
		}
	    });

	Dimension dim = getToolkit().getScreenSize();

	// Closing is handled only by the window listener above, which disposes without touching
	// buttonValue.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	// Centers the packed dialog: a 200x100 dialog on a 1920x1080 screen goes to (860, 490).
	setLocation(dim.width / 2 - getSize().width / 2,
		    dim.height / 2 - getSize().height / 2);
    }

    /**
     * @return 認証に成功したら0、それ以外は2
     */
    public int getButtonValue() {
	return buttonValue;
    }

    private void submit() {
	BufferedReader passfile = null;
	String message = "Authentication failure!";

	try {
	    passfile = new BufferedReader(new FileReader("./inifiles/pwd.ini"));
	    // readLine returns null for an empty file, which never equals the digest, so that case
	    // reports failure.
	    String pass = passfile.readLine();

	    if (md5cal.Md5Cal(passwd.getPassword()).equals(pass)) {
		buttonValue = 0;
		dispose();
		// The finally block still closes the reader on this early return.
		return;
	    }
	}
	catch (IOException e) {
	    // Also reached when the digest algorithm is unavailable, since MD5Calculater wraps that in
	    // an IOException.
	    message = "Password File Error!";
	}
	finally {
	    try {
		if (passfile != null) {
		    passfile.close();
		}
	    }
	    catch (Exception e) {
	    }
	}
	Object[] options = { "OK" };
	JOptionPane.showOptionDialog(null, message,
				     "Warning", JOptionPane.YES_NO_OPTION,
				     JOptionPane.WARNING_MESSAGE,
				     null, options, options[0]);
	// The field is emptied after each failed attempt so the next try starts fresh.
	passwd.setText("");
    }
}
