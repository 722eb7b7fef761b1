/*
 * Signs the user in. findViews sets up the title bar, the login button, the forgotten-password
 * link and the back button. A login click with both fields filled shows a loading dialog and posts
 * email and password to the server's login endpoint. handler then receives the answer on the main
 * thread and closes the dialog. A successful answer marks the application as logged in and closes
 * the screen; any other answer is shown as a toast.
 */
package com.soldaTo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.soldaTo.application.MusicMediaAppliection;
import com.soldaTo.base.BaseActivity;
import com.soldaTo.config.Configs;
import com.soldaTo.dialog.LoadingDialog;
import com.soldaTo.http.AsyncHttpReq;
import com.soldaTo.json.JsonParse;
import com.soldaTo.toast.ToastUtils;
import com.soldaTo.xiaoju.activity.R;

/**登录*/
public class LoginActivity extends BaseActivity{
	private EditText editEmail, editPassword;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.login_activity);
		// findViews looks up views of the login layout, so it has to run after setContentView.
		findViews();
	}
	/**初始化控件*/
	public void findViews() {
		getTitleViews();
		textTitle.setText("登录");
		linearMore.setVisibility(View.GONE);
		//绑定控件
		editEmail = (EditText) findViewById(R.id.editEmail);
		editPassword = (EditText) findViewById(R.id.editPassword);
		//设置监听器
		findViewById(R.id.btnLogin).setOnClickListener(btnLoginClickListener);
		findViewById(R.id.textForget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			}
		});
		linearBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//登录
	View.OnClickListener btnLoginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String email = editEmail.getText().toString();
			String password = editPassword.getText().toString();
			// An empty field in either box stops here with a hint; text made only of spaces still
			// counts as input.
			if (email.equals("") || password.equals("")) {
				ToastUtils.showToast("请输入邮箱和密码!");
			} else {
				LoadingDialog.showDialog(null, "登录中...", LoginActivity.this);
				// The fields go into the inherited map, which AsyncHttpReq reads into its POST
				// body when it is built, so later changes to the map do not affect this request.
				map.put("email", email);
				map.put("password", password);
				new AsyncHttpReq(handler, map, Configs.API_URL + "/user/login.php", "POST").execute("");
			}
		}
	};
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == HTTP_REQ_RESULT) {
				LoadingDialog.cancelDialog();
				String jsonResult = msg.getData().getString("req_msg");
				// If the body is present but is not a success, it carries the server's msg; a null
				// body means AsyncHttpReq got no answer, so the network-error string is shown.
				if (isSuccess(jsonResult)) {
					MusicMediaAppliection.getInstance().setLogin(true);
					ToastUtils.showToast("登录成功!");
					finish();
				} else if (jsonResult != null) {
					ToastUtils.showToast(JsonParse.getMsg(jsonResult));
				} else {
					ToastUtils.showToast(getString(R.string.netErroe));
				}
			}
			super.handleMessage(msg);
		}
	};
}
