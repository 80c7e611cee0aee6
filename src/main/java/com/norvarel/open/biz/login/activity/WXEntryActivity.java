/*
 * Short-lived activity that receives WeChat's results: it hands each incoming intent to the SDK,
 * which calls back onReq or onResp, and then finishes. Only authorization responses are forwarded,
 * as a LoginWeChatEvent on the default EventBus, where LoginKit waits for them.
 */
package com.norvarel.open.biz.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvarel.open.biz.login.config.LoginConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页（清单中以 应用包名.wxapi.WXEntryActivity 别名注册），授权结果以 LoginWeChatEvent 发出
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  private IWXAPI api;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    api = WXAPIFactory.createWXAPI(this, LoginConfig.get().getWxAppId());
    api.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // setIntent keeps getIntent current when a reused instance receives a new result.
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    finish();
  }

  @Override
  public void onResp(BaseResp resp) {
    if (resp instanceof SendAuth.Resp) {
      // Responses of other types are dropped but still close the activity.
      EventBus.getDefault().post(new LoginWeChatEvent(resp.errCode, ((SendAuth.Resp) resp).code));
    }
    finish();
  }
}
