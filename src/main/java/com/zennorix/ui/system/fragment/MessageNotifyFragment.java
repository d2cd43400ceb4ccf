/*
 * Controls message notification settings: sound, vibration and a do-not-disturb switch, each shown
 * as a toggle image. Sound and vibration are local flags in GCache, flipped and redrawn directly
 * on tap. Do-not-disturb goes through the server: requestSetNoDisturb shows a loading dialog and
 * calls the set or unset request. That request's success redraws the toggle and calls
 * requestImNoDisturb, which reloads the no-disturb list into GCache and closes the dialog. Each
 * request handles one error code by refreshing the IM token and retrying, and falls back to
 * relogin if the refresh fails.
 */
package com.zennorix.ui.system.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.Base64Util;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;

public class MessageNotifyFragment extends GBaseFragment implements View.OnClickListener{

    private View contentView;
    private TextView headText;
    private ImageView leftArrow,
                        voiceFlagImage,
                        shockFlagImage,
                        notyFlagImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_message_notify, container, false);
        initView();
        initData();
        return contentView;
    }

    private void initView() {
        headText = (TextView) contentView.findViewById(R.id.tv_title);
        leftArrow = (ImageView) contentView.findViewById(R.id.iv_back);
        voiceFlagImage = (ImageView)contentView.findViewById(R.id.iv_voice_swith);
        shockFlagImage = (ImageView)contentView.findViewById(R.id.iv_shock_swith);
        notyFlagImage = (ImageView)contentView.findViewById(R.id.iv_message_notify_swith);

        headText.setText(getResources().getString(R.string.sys_message_set));
        headText.setTextColor(Color.BLACK);

        leftArrow.setOnClickListener(this);
        voiceFlagImage.setOnClickListener(this);
        shockFlagImage.setOnClickListener(this);
        notyFlagImage.setOnClickListener(this);
        // The initial toggle states are read from GCache each time the view is built, so they
        // reflect the stored flags rather than any saved view state.
        setToggleButton(voiceFlagImage,GCache.isMessageSound(getActivity()));
        setToggleButton(shockFlagImage,GCache.isMessageVibrate(getActivity()));
        setToggleButton(notyFlagImage,GCache.isMessageNoDisturb("0","",""));
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_voice_swith:
                // The flag is written first and then read back, so the image always matches what
                // GCache now holds; for example, sound true becomes false and shows the unchecked
                // image.
                GCache.setMessageSound(getActivity(),!GCache.isMessageSound(getActivity()));
                setToggleButton(voiceFlagImage,GCache.isMessageSound(getActivity()));
                break;
            case R.id.iv_shock_swith:
                GCache.setMessageVibrate(getActivity(),!GCache.isMessageVibrate(getActivity()));
                setToggleButton(shockFlagImage,GCache.isMessageVibrate(getActivity()));
                break;
            case R.id.iv_message_notify_swith:
                // Requests the opposite of the currently cached state. The toggle image is not
                // changed here; it changes only after the server accepts the request.
                requestSetNoDisturb(!GCache.isMessageNoDisturb("0","",""));
                break;
            case R.id.ry_personnal:
                ToastUitl.showShort(getActivity(), "别点了ll点击");
                break;
        }
    }

    /**
     * A true flag shows the checked image and false the unchecked one. The image is set as the
     * view's background, not its source.
     */
    private void setToggleButton(ImageView iv,boolean flag) {
         iv.setBackgroundResource(flag ? R.mipmap.toggle_btn_checked : R.mipmap.toggle_btn_unchecked);
    }

    /**
     * Reloads the no-disturb list from the server after a set or unset succeeds. Its success
     * closes the loading dialog opened in requestSetNoDisturb and stores the returned data in
     * GCache.
     */
    private void requestImNoDisturb() {
        GRequest.imGetNoDisturb(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity)getActivity()).dismissLoadingDialog();
                GCache.setNoDisturbList(result.getData());
            }

            @Override
            public void onError(String errorCode, String message) {
                // On this error code the IM token is refreshed: the response's retval field is
                // Base64-decoded, decrypted with the AES key held in GCache and stored as the new
                // IM token, and then the same request is sent again.
                if (errorCode.equals("6666666")) {
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String retval=JSON.parseObject(result.getData()).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(),imToken);
                            requestImNoDisturb();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            // If the token refresh itself fails, the user is sent through the
                            // application's relogin path.
                            GBaseApplication.relogin();
                        }
                    });
                }else{
                    ((GBaseActivity)getActivity()).dismissLoadingDialog();
                    // Any other error closes the dialog and shows the server's message as a toast.
                    ToastUitl.showShort(getActivity(),message);
                }
            }
        });
    }
    /**
     * Chooses set or unset by flag, where true means do-not-disturb should be turned on. The
     * dialog shown here is dismissed in requestImNoDisturb's success callback or in the error
     * branches of the set and unset requests.
     */
    private void requestSetNoDisturb(boolean flag){
        ((GBaseActivity)getActivity()).showLoadingDialog("正在请求...",false);
        if (flag) {
            imSetNoDisturb(flag);
        } else {
            imUnsetNoDisturb(flag);
        }
    }

    /**
     * This method and imSetNoDisturb send the same empty and "0" arguments and differ only in
     * which GRequest call they make. The flag is final so the callbacks can pass it on to the
     * toggle and to the retry.
     */
    private void imUnsetNoDisturb(final boolean flag) {
        GRequest.imUnsetNoDisturb(getActivity(), "", "","0", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(),result.getMsg());
                // The toggle shows the requested state as soon as the server accepts it, before
                // the list reload finishes.
                setToggleButton(notyFlagImage, flag);
                requestImNoDisturb();
            }

            @Override
            public void onError(String errorCode, String message) {
                if (errorCode.equals("6666666")) {
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String retval=JSON.parseObject(result.getData()).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(),imToken);
                            // The retry goes back through requestSetNoDisturb with the same flag,
                            // so the loading dialog is shown again and the same branch is chosen.
                            requestSetNoDisturb(flag);
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                        }
                    });
                }else{
                    ((GBaseActivity)getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(),message);
                }
            }
        });
    }

    private void imSetNoDisturb(final boolean flag) {
        GRequest.imSetNoDisturb(getActivity(), "", "","0", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(),result.getMsg());
                setToggleButton(notyFlagImage, flag);
                requestImNoDisturb();
            }

            @Override
            public void onError(String errorCode, String message) {
                if (errorCode.equals("6666666")) {
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String retval=JSON.parseObject(result.getData()).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(),imToken);
                            requestSetNoDisturb(flag);
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                        }
                    });
                }else{
                    ((GBaseActivity)getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(),message);
                }
            }
        });
    }
}
