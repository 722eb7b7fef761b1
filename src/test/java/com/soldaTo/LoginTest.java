/*
 * Checks the login that a row's collect action leads to when logged out, and the
 * forgotten-password request, both against the server replacement that AppHost starts. submit
 * fills in the form and clicks login. Each server answer is awaited with waitFor, because the
 * request finishes in background work and reports back on the main looper, while field checks that
 * need no server are asserted at once.
 */
package com.soldaTo;

import android.widget.EditText;

import com.soldaTo.activity.ForgetPasswordActivity;
import com.soldaTo.activity.LoginActivity;
import com.soldaTo.activity.MainActivity;
import com.soldaTo.application.MusicMediaAppliection;
import com.soldaTo.view.MusicRefreshListView;
import com.soldaTo.xiaoju.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in from a row, and asking for a forgotten password. */
public class LoginTest extends AppHost {

	private static void submit(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.editEmail)).setText(email);
		((EditText) login.findViewById(R.id.editPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void collectWhileLoggedOutLeadsToLoginWhichChecksTheServer() throws Exception {
		MainActivity main = launch();
		MusicRefreshListView home = tabList(main, "home");
		// Login is forced off only after the list has loaded, so the collect click below takes the
		// logged-out path and asks to start the login screen.
		MusicMediaAppliection.getInstance().setLogin(false);
		tap(home, 1);
		row(home, 1).findViewById(R.id.textCollect).performClick();
		assertEquals("请登录!", ShadowToast.getTextOfLatestToast());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();

		// An empty password is refused at once by toast, with no wait.
		submit(login, "demo@example.com", "");
		assertEquals("请输入邮箱和密码!", ShadowToast.getTextOfLatestToast());
		submit(login, "demo@example.com", "wrong");
		waitFor(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password leaves the app logged out, and only the right one sets the login flag
		// and finishes the screen.
		assertFalse(MusicMediaAppliection.getInstance().isLogin());
		submit(login, "demo@example.com", "123456");
		waitFor(() -> MusicMediaAppliection.getInstance().isLogin());
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgetPasswordFromLoginAnswersRegisteredEmailOnly() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.textForget).performClick();
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted()).setup().get();
		EditText email = forget.findViewById(R.id.textEmail);
		forget.findViewById(R.id.btnDetermine).performClick();
		assertEquals("请输入邮箱地址!", ShadowToast.getTextOfLatestToast());

		email.setText("nobody@example.com");
		forget.findViewById(R.id.btnDetermine).performClick();
		// An unregistered email only closes the progress dialog, with no toast: the single toast
		// counted is the earlier one for the empty field.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, ShadowToast.shownToastCount());
		email.setText("user@example.com");
		forget.findViewById(R.id.btnDetermine).performClick();
		waitFor(() -> "申请成功!请查看电子邮箱".equals(ShadowToast.getTextOfLatestToast()));
	}
}
