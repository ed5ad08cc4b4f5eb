/*
 * Success screen shown after supplementary images upload. loadData reads the outpatientId int
 * extra passed by UploadCallback. The go button calls finishActivitiesExceptMain and opens
 * RemoteclinicVideoRecordActivity; the home id only calls finishActivitiesExceptMain; the back id
 * calls it and then opens RemoteClinicMainActivity. The NetCallback methods only show toasts,
 * since this screen sends no requests itself.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import org.json.JSONObject;

public class RemoteclinicVideoUpdateSucceedActivity extends BaseActivity implements NetCallback
{
    //补充图片完成
    private TextView goButton;
    
    /**
     * Copied from the outpatientId extra in loadData. getInt yields 0 when the key is absent, but
     * an intent with no extras at all throws NullPointerException.
     */
    private int outpatientId = 0;

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_remoteclinic_video_update_succeed);
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int errorCode, String message, Object httpTag)
    {
    	// Prefixing an empty string turns a null message into the text "null" rather than passing
    	// null to the toast.
    	ToastUtil.show(RemoteclinicVideoUpdateSucceedActivity.this,"" + message);
    }

    @Override
    public void onRequestError(UrlType urlType, int errorCode, String message, Throwable throwable, Object httpTag)
    {
    	ToastUtil.show(RemoteclinicVideoUpdateSucceedActivity.this,"网络连错误！！！");
    }

    @Override
    public void onRequestStart(UrlType urlType, Object httpTag)
    {
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object httpTag)
    {
    }

    @Override
    public void onJsonSuccess(UrlType urlType, String message, JSONObject data, Object httpTag)
    {
    }

    
    

    @Override
    public void onBundleReceived(Bundle savedInstanceState)
    {

    }

    @Override
    protected void bindViews()
    {
    	goButton = (TextView) findViewById(R.id.tv_rcvusGo);
    }

    @Override
    protected void setListeners()
    {
        goButton.setOnClickListener(this);
    }

    @Override
    protected void loadData()
    {
    	//从上一个界面取出门诊id
        outpatientId = getIntent().getExtras().getInt("outpatientId");
    }
    @Override
    protected void afterStart()
    {
    }

    @Override
    protected void afterRestart()
    {
    }

    @Override
    protected void afterResume()
    {
        // The title comes from a string resource and is set on every resume.
        setTitle(R.string.order_succeed);
    }

    @Override
    protected void afterPause()
    {
    }

    @Override
    protected void afterStop()
    {
    }

    @Override
    protected void afterDestroy()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
		case R.id.tv_rcvusGo:
			// In each branch that navigates, finishActivitiesExceptMain runs before the new screen
			// is started.
			finishActivitiesExceptMain();
	    	ActivityNavigator.startActivity(RemoteclinicVideoUpdateSucceedActivity.this, RemoteclinicVideoRecordActivity.class, null,true);
			break;
		case R.id.iv_home:
			//返回首页
			finishActivitiesExceptMain();
			break;
		case R.id.iv_back:
			finishActivitiesExceptMain();
			// After the stack is trimmed, back opens RemoteClinicMainActivity rather than
			// returning to the previous screen.
			ActivityNavigator.startActivity(RemoteclinicVideoUpdateSucceedActivity.this, RemoteClinicMainActivity.class, null,true);
			break;
		default:
			break;
        }
    }
}
