/*
 * Fragment showing another member's fate profile from a LuckInfo object handed to the constructor.
 * onCreateView inflates the layout, lets ButterKnife fill the five annotated drag widgets, then
 * assignViews finds the other views and fills them. It also hands location data to the drag
 * widgets and converts the album list into GImage objects on a background task before passing them
 * to the photo bag. The add-friend button opens a dialog whose text becomes the friend request,
 * and a successful request swaps that button for the already-added marker. onDestroyView unbinds
 * the widgets, which is why the async callback checks for null first.
 */
package com.zennorix.ui.nexus.nexusAssistant.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.ui.luck.bean.Location;
import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.ui.luck.widget.DragPhotoBag;
import com.zennorix.ui.luck.widget.DragScore;
import com.zennorix.ui.luck.widget.DragText;
import com.zennorix.ui.luck.widget.DragVoice;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.EditInfoDialog;

import java.util.ArrayList;
import java.util.List;

/*
 * 助手——名份——命运
 */
public class NexusAssistantFateFragment extends GBaseFragment {

	@Bind(R.id.dtv_sign)
	DragText dtvSign;
	@Bind(R.id.dtv_topic)
	DragText dtvTopic;
	@Bind(R.id.dtv_score)
	DragScore dtvScore;
	@Bind(R.id.dpb_voice)
	DragVoice dpbVoice;
	@Bind(R.id.dpb_photoBag)
	DragPhotoBag dpbPhotoBag;
	private TextView tvAge;//用户年龄
	private TextView tvAddress;//地址
	private TextView tvName;//用户名
	private SimpleDraweeView memberBgPic;//用户背景图
	private SimpleDraweeView memberHeader;//头像
	private ImageView img_makefriends;//交友未添加是显示的按钮
	private ImageView img_has_added;//已添加后显示的按钮
	private Context context;
	/**
	 * Replaced with a fresh list in the background task and read in onPostExecute after that task
	 * has finished.
	 */
	private List<GImage> lists=new ArrayList<>();
	/**
	 * Defaults to an empty object so the no-argument constructor path still has data; a null
	 * passed to the two-argument constructor makes assignViews do nothing.
	 */
	private LuckInfo luckInfo=new LuckInfo();//命运数据集合

	public NexusAssistantFateFragment() {
	}

	/**
	 * Data passed here is not put into the arguments Bundle, so if the system recreates the
	 * fragment through the no-argument constructor it gets the empty default LuckInfo and a null
	 * context.
	 */
	@SuppressLint("ValidFragment")
	public NexusAssistantFateFragment(Context context, LuckInfo luckInfo) {
		this.context = context;
		this.luckInfo = luckInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_nexus_assistant_fate, null);
		// Must run before assignViews, because setFaceScore, setSign, setTopic and setVoiceUrl
		// call the ButterKnife-bound widgets.
		ButterKnife.bind(this, contentView);//绑定butter knife
		assignViews(contentView);
		return contentView;
	}

	/**
	 * 初始化控件
	 *
	 * @param view
	 */
	private void assignViews(View view) {
		if(luckInfo!=null){
			//初始化布局控件
			memberBgPic = (SimpleDraweeView) view.findViewById(R.id.member_bg_pic);
			memberHeader = (SimpleDraweeView) view.findViewById(R.id.member_header);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvAge = (TextView) view.findViewById(R.id.tv_age);
			tvAddress = (TextView) view.findViewById(R.id.tv_address);
			img_makefriends= (ImageView) view.findViewById(R.id.img_makefriends);
			img_has_added= (ImageView) view.findViewById(R.id.img_has_added);

			//填充数据
			memberBgPic.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(luckInfo.getCoverPhoto(), 1000)));
			memberHeader.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(luckInfo.getHeadPhoto(), 200)));
			// The luck nickname is shown only when isShow is exactly "1" and the luck nickname is
			// non-empty; for example isShow "1" with an empty luck nickname falls back to the
			// regular nickname. Calling equals on the literal avoids a null pointer when isShow is
			// null.
			tvName.setText(("1".equals(luckInfo.getIsShow())&&!TextUtils.isEmpty(luckInfo.getLuckNick())) ? luckInfo.getLuckNick() : luckInfo.getNickName());
			tvAge.setText(luckInfo.getBirthday()+"岁");
			tvAddress.setText(luckInfo.getProvince()+luckInfo.getCity());

			img_makefriends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddDialog();
				}
			});
			setFaceScore(luckInfo.getMark());
			setSign(luckInfo.getSign());
			setTopic(luckInfo.getTopic());
			setVoiceUrl(luckInfo.getVoice());

			// The album conversion runs off the main thread, and only onPostExecute, which runs on
			// the main thread, touches the view.
			new AsyncTask<Void,Void,Void>(){

				@Override
				protected Void doInBackground(Void... params) {
					lists=new ArrayList<GImage>();
					for(int i=0;i<luckInfo.getAlbums().size();i++){
						GImage image=new GImage();
						image.setImageUrl(luckInfo.getAlbums().get(i).getImgUrl());
						// Each album height and width string must parse as an integer. Otherwise
						// parseInt throws NumberFormatException and the task stops.
						image.setH(Integer.parseInt(luckInfo.getAlbums().get(i).getHeight()));
						image.setW(Integer.parseInt(luckInfo.getAlbums().get(i).getWidth()));
						lists.add(image);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					// If the view was destroyed before the task finished, ButterKnife.unbind has
					// set this field to null, so the result is dropped.
					if (dpbPhotoBag == null) {
						return;
					}
					dpbPhotoBag.setData(getActivity(), luckInfo.getHeadPhoto(), luckInfo, lists, luckInfo.getAlbum());
				}
			}.execute();
			// The visit request goes out straight away without waiting for the album task, and
			// both of its callbacks are empty, so a failure is silent.
			setVisited(luckInfo.getUserId());
		}

	}

	public void setVoiceUrl(Location location) {
		dpbVoice.setVoiceUrl(location);
	}

	public void setFaceScore(Location location) {
		dtvScore.setScroeText(location);
	}

	public void setSign(Location location) {
		// Sign and topic use the same widget type and are told apart only by the action string
		// each one receives.
		dtvSign.setDragText(location, "ACTION_LUCK_SIGN");
	}

	public void setTopic(Location location) {
		dtvTopic.setDragText(location, "ACTION_LUCK_TOPIC");
	}

	private void showAddDialog(){
		// The dialog is prefilled with "我是" followed by the current user's private-life nickname,
		// which the user can edit before sending.
		EditInfoDialog.create(getActivity(),"你需要发送验证码申请").show("我是"+ UserInfoUtil.getPrivateLifeNickName());
		EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
			@Override
			public void onClickItem(int index, String content) {
				// The index of the clicked item is ignored; only the entered text is sent, as the
				// apply words.
				makeFriends(luckInfo.getUserId(),content);
			}
		});
	}
	private void makeFriends(String friendId,String applyWords){
		GRequest.makeFriendRequest(getActivity(), "", "01", friendId,applyWords, new GBaseRequest.OnRequestListener() {
			@Override
			public void onSuccess(GResult result) {
				// Only a successful request swaps the two buttons; on error the add button stays
				// visible, so the user can try again.
				img_makefriends.setVisibility(View.GONE);
				img_has_added.setVisibility(View.VISIBLE);
			}
			@Override
			public void onError(String code, String msg) {
				ToastUitl.showShort(getActivity(),msg);
			}
		});
	}
	private void setVisited(String userId){
		GRequest.Visit(getActivity(), userId, new GBaseRequest.OnRequestListener() {
			@Override
			public void onSuccess(GResult result) {

			}

			@Override
			public void onError(String errorCode, String message) {

			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);//解绑butter
	}
}
