/*
 * Sends a password-reset request. A non-empty email is put into the inherited map and sent by GET
 * to the findpass endpoint, with a loading dialog shown until the handler receives
 * HTTP_REQ_RESULT. Only a success state together with an isSuccess response shows the confirmation
 * toast.
 */
package com.soldaTo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldaTo.base.BaseActivity;
import com.soldaTo.config.Configs;
import com.soldaTo.dialog.LoadingDialog;
import com.soldaTo.http.AsyncHttpReq;
import com.soldaTo.toast.ToastUtils;
import com.soldaTo.xiaoju.activity.R;

/**忘记密码*/
public class ForgetPasswordActivity extends BaseActivity{
	private Button btnDetermine = null;					//确定
	private EditText textEmail;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.forget_password_activity);
		findViews();
	}
	/**初始化控件*/
	public void findViews() {
		getTitleViews();
		textTitle.setText("忘记密码");
		linearMore.setVisibility(View.GONE);
		//绑定控件
		btnDetermine = (Button) findViewById(R.id.btnDetermine);
		textEmail = (EditText)findViewById(R.id.textEmail);
		//设置监听器
		btnDetermine.setOnClickListener(btnDetermineClickListener);
		linearBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//确定
	View.OnClickListener btnDetermineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only emptiness is checked before sending; the text is passed as typed.
			if(textEmail.getText().toString().equals("")){
				ToastUtils.showToast("请输入邮箱地址!");
			}else{
				LoadingDialog.showDialog(null, "提交中...", ForgetPasswordActivity.this);
				map.put("email", textEmail.getText().toString());
				// The result arrives on handler as HTTP_REQ_RESULT.
				new AsyncHttpReq(handler, map, Configs.API_URL + "/user/findpass.php","GET").execute("");
			}
		}
	};
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_REQ_RESULT:
				// The dialog is closed for any result, including a failed request.
				LoadingDialog.cancelDialog();
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String req_state = bundle.getString("req_state");
					if (req_state.equals("success")) {
						String jsonResult = bundle.getString("req_msg");
						// An unsuccessful response produces no message from this handler.
						if(isSuccess(jsonResult)){
							ToastUtils.showToast("申请成功!请查看电子邮箱");
						}
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
