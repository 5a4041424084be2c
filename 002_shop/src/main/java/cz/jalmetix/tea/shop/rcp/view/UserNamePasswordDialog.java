/*
 * Prompts for a user name and password in a two-column grid of labelled fields. When the dialog
 * closes, it copies the typed name and keeps the password only as the hex MD5 digest of its UTF-8
 * bytes. Callers read both through the getters once the dialog has closed; before that they are
 * empty strings.
 */
package cz.jalmetix.tea.shop.rcp.view;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the web shop user name and password; the password is kept only as its MD5 hex digest.
 */
public class UserNamePasswordDialog extends Dialog {

	private Text userNameText;
	private Text passwordText;

	private String userName = "";
	private String md5Password = "";

	public UserNamePasswordDialog(Shell shell) {
		super(shell);
	}

	@Override
	public Control createDialogArea(Composite parent) {
		parent.getShell().setText("Přihlášení");
		// The base dialog area comes with a GridLayout, which the next line widens to two columns
		// so each label sits left of its field.
		Composite main = (Composite) super.createDialogArea(parent);
		((GridLayout) main.getLayout()).numColumns = 2;
		new Label(main, SWT.NONE).setText("Uživatel");
		userNameText = new Text(main, SWT.BORDER);
		userNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(main, SWT.NONE).setText("Heslo");
		passwordText = new Text(main, SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return main;
	}

	@Override
	public boolean close() {
		// The widgets are gone after close, so their values are taken here.
		userName = userNameText.getText();
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// The hex form is always 32 lowercase characters, whatever the password's length.
			md5Password = HexFormat.of().formatHex(md5.digest(passwordText.getText().getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		// JFace closes through this method on both OK and Cancel, so the values are captured
		// either way.
		return super.close();
	}

	public String getUserName() {
		return userName;
	}

	public String getMd5Password() {
		return md5Password;
	}
}
