/*
 * Writes the MD5 of a known password into inifiles/pwd.ini, then drives an AuthenticationDialog
 * and a PasswordChangeDialog created on the event thread. It checks the button value or the file's
 * first line after each step, and the message dialogs are answered through SwingDriver.
 */
package zenrilix.gui.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.swing.JPasswordField;

import org.junit.Test;

import zenrilix.gui.SwingDriver;
import zenrilix.utils.swing.JPasswordFieldWithLabel;

/**
 * 起動時のパスワード確認と、パスワードの変更。./inifiles/pwd.ini は試験の後に元へ戻す。
 */
public class AuthenticationDialogTest {

	private static final File PWD = new File("inifiles/pwd.ini");

	private static String md5(String s) throws Exception {
		// A BigInteger with signum 1 keeps the digest positive, and %032x pads it to 32 lowercase
		// hex digits, so a digest with leading zero bytes still has the full length.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes())));
	}

	@Test
	public void onlyTheStoredPasswordPassesAndChangePasswordStoresTheNewOne() throws Exception {
		byte[] saved = PWD.exists() ? Files.readAllBytes(PWD.toPath()) : null;
		PWD.getParentFile().mkdirs();
		// The stored line is the digest of secret followed by a newline.
		Files.write(PWD.toPath(), (md5("secret") + "\n").getBytes());
		try {
			final Object[] ui = new Object[2];
			SwingDriver.onEdt(() -> {
				Zenrilix main = new Zenrilix();
				ui[0] = new AuthenticationDialog(main);
				ui[1] = new PasswordChangeDialog(main);
			});
			final AuthenticationDialog auth = (AuthenticationDialog)ui[0];
			final PasswordChangeDialog change = (PasswordChangeDialog)ui[1];
			final JPasswordField field = SwingDriver.find(auth, JPasswordField.class);

			SwingDriver.answer(SwingDriver.open(() -> {
				field.setText("wrong");
				field.postActionEvent();
			}), null, "OK");	// Authentication failure!
			// A wrong password leaves the button value at 2, while the correct one later gives 0.
			assertEquals(2, auth.getButtonValue());

			SwingDriver.answer(SwingDriver.open(() -> {
				// The current password, the new one and its confirmation go into the change
				// dialog's first three components, in that order.
				String[] typed = {"secret", "n3w", "n3w"};
				for (int i = 0; i < 3; i++)
					((JPasswordFieldWithLabel)change.getContentPane().getComponent(i)).setText(typed[i]);
				SwingDriver.button(change, "OK").doClick();
			}), null, "OK");	// Success!
			assertEquals(md5("n3w"), Files.readAllLines(PWD.toPath()).get(0));

			SwingDriver.onEdt(() -> {
				field.setText("n3w");
				field.postActionEvent();
			});
			assertEquals(0, auth.getButtonValue());
		} finally {
			if (saved == null) PWD.delete();
			else Files.write(PWD.toPath(), saved);
		}
	}
}
