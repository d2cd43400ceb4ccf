/*
 * Shows a set of assistant entries. onCreateView inflates the layout and has ButterKnife fill the
 * @Bind fields and wire the @OnClick methods, and onDestroyView clears those fields again. Most
 * entries start an action by passing the hosting activity and a fixed id string to
 * AssistantUtil.startAction. The chat entry instead opens AssistantFlyChatActivity.
 */
package com.zennorix.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.ui.main.activity.AssistantFlyChatActivity;
import com.zennorix.utils.AssistantUtil;

public class AssistantFragment extends GBaseFragment
{
    /**
     * These fields are package-visible rather than private because the binder assigns them
     * directly. They hold views only between onCreateView and onDestroyView.
     */
    @Bind(R.id.sdv_assistant_software)
    SimpleDraweeView sdvAssistantSoftware;
    @Bind(R.id.sdv_assistant_nexus)
    SimpleDraweeView sdvAssistantNexus;
    @Bind(R.id.sdv_assistant_crowd)
    SimpleDraweeView sdvAssistantCrowd;
    @Bind(R.id.sdv_assistant_chat)
    SimpleDraweeView sdvAssistantChat;
    @Bind(R.id.sdv_assistant_file)
    SimpleDraweeView sdvAssistantFile;
    @Bind(R.id.sdv_assistant_originality)
    SimpleDraweeView sdvAssistantOriginality;
    @Bind(R.id.sdv_assistant_sign)
    SimpleDraweeView sdvAssistantSign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null root the view is not attached here. The returned view is attached by the
        // fragment framework.
        View view = inflater.inflate(R.layout.fragment_assistant, null);
        // Must follow inflate, because it needs the inflated view to fill the fields and install
        // the click listeners.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound image fields, which stay null until onCreateView runs again.
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.rl_assistant_software)
    public void clickSoftware()
    {
        // The calls to AssistantUtil.startAction differ only in their id string.
        AssistantUtil.startAction(getActivity(),"100000000000000000");
    }

    @OnClick(R.id.rl_assistant_nexus)
    public void clickNexus()
    {
        AssistantUtil.startAction(getActivity(),"100000000000000001");
    }

    @OnClick(R.id.rl_assistant_sign)
    public void clickSign()
    {
        AssistantUtil.startAction(getActivity(),"100000000000000006");
    }

    @OnClick(R.id.rl_assistant_crowd)
    public void clickCrowd(){}

    @OnClick(R.id.rl_assistant_chat)
    public void clickChat()
    {
        // Opens the chat screen directly with an explicit intent instead of going through
        // AssistantUtil.
        startActivity(new Intent(getActivity(), AssistantFlyChatActivity.class));
    }

    @OnClick(R.id.rl_assistant_file)
    public void clickFile(){}

    @OnClick(R.id.rl_assistant_originality)
    public void clickOriginality()
    {
        AssistantUtil.startAction(getActivity(),"100000000000000005");
    }
}
