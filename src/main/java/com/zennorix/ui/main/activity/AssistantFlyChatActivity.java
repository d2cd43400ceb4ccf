/*
 * Screen for starting a chat by sharing a temporary link through WeChat or QQ. onCreate binds the
 * views, initialises ShareSDK and refreshes the IM token. A successful refresh decrypts the token,
 * stores it and only then requests the link, which is cached in mLink. A failed refresh sends the
 * user to log in again.
 */
package com.zennorix.ui.main.activity;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.Base64Util;
import com.zennorix.utils.ShareUtils;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.ios.IosImageText;

import java.util.Map;

public class AssistantFlyChatActivity extends GBaseActivity {

    @Bind(R.id.tv_wechat)
    IosImageText tvWechat;
    @Bind(R.id.tv_qq)
    IosImageText tvQq;
    /**
     * Stays null until a link request succeeds, and both share buttons use it to decide between
     * fetching and sharing.
     */
    private String mLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_chat);
        ButterKnife.bind(this);
        setTopTitle(R.string.flychat);
        setTopBackToFinish();
        ShareSDK.initSDK(this);
        refreshToken();
    }

    @OnClick(R.id.tv_wechat)
    public void wechat() {
        // With no link yet, a tap only fetches one; the share happens on a later tap after the
        // request has filled mLink.
        if(mLink==null){
            requestTempConversationLink();
        }else {
            ShareUtils.shareWechat(this,"来自G信的" + UserInfoUtil.getPrivateLifeNickName() + "跟你发起微聊", "", mLink, UserInfoUtil.getPrivateLifeHeadPhoto());
        }
    }

    @OnClick(R.id.tv_qq)
    public void qq() {
        if(mLink==null){
            requestTempConversationLink();
        }else {
            ShareUtils.shareQQ(this,"来自G信的" + UserInfoUtil.getPrivateLifeNickName() + "跟你发起微聊", "", mLink, UserInfoUtil.getPrivateLifeHeadPhoto());
        }
    }
    private void requestTempConversationLink() {
        showLoadingDialog(R.string.loading_request,true);
        GRequest.imTempConversation(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                // The response data is parsed as a JSON object and its "link" value is stored; if
                // the key is missing, mLink stays null and the next tap fetches again.
                Map<String,String> map = JSON.parseObject(result.getData(),Map.class);
                mLink = map.get("link");
            }

            @Override
            public void onError(String errorCode, String message) {
                // On error mLink is left unchanged, so a null link makes the next tap retry the
                // request.
                dismissLoadingDialog();
            }
        });
    }
    private void refreshToken() {
        GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The token arrives as a Base64 string in "retval", is decoded and then
                // AES-decrypted with the IM key from GCache, and is stored before the link is
                // requested.
                String retval = JSON.parseObject(result.getData()).getString("retval");
                String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                GCache.setImToken(getActivity(), imToken);
                requestTempConversationLink();
            }

            @Override
            public void onError(String errorCode, String message) {
                // Any error refreshing the token triggers a full re-login.
                GBaseApplication.relogin();
            }
        });
    }
}
