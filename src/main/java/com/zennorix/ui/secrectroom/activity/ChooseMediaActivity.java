/*
 * Lets the user pick a self-media account for a secret circle. The circle id arrives as an intent
 * extra set by startAction. onCreate builds the views and then requests the media list, which is
 * parsed from JSON, given sort letters and sorted by sortUserList, and handed to the adapter.
 * Typing in the search box filters that full list by nickname, and the side letter bar jumps to a
 * section. Tapping a row sends the choice to the server, posts an EventBus event and closes the
 * screen.
 */
package com.zennorix.ui.secrectroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.ui.nexus.contactlist.adapter.ContactListAdapter;
import com.zennorix.ui.nexus.contactlist.util.CharacterParser;
import com.zennorix.ui.nexus.contactlist.util.PinyinComparator;
import com.zennorix.ui.secrectroom.secretevent.MediaGmallEvent;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;
import com.zennorix.widget.quicksearchcharbar.QuickSearchCharBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseMediaActivity extends GBaseActivity implements  QuickSearchCharBar.OnCharChangeListener ,AdapterView.OnItemClickListener{

	private RelativeLayout	rl_content;
	private LinearLayout	ll_loading_tip;

	private ListView lv_contact_list;
	private QuickSearchCharBar quickSearchCharBar;
	private EditTextWithDelete ed_search;

	private ContactListAdapter		contactListAdapter;
	/**
	 * Full sorted list from the server; filtering builds new lists from it, and clearing the
	 * search gives it back to the adapter.
	 */
	private List<GUser> contactListItemList = new ArrayList<>();

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	private TextView tv_char;
	/**
	 * Circle id from the launching intent, passed to the update request when an item is chosen.
	 */
	private String crowId = "";

	/**
	 * 打开自媒体选择列表
	 * @param context
	 */
	public static void startAction(Context context,String crowId) {
		Intent intent = new Intent(context, ChooseMediaActivity.class);
		// Only this key is read back in onCreate, so launching the activity without it leaves
		// crowId null.
		intent.putExtra("KEY_GROUP_ID",crowId);
		context.startActivity(intent);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		setContentView(R.layout.activity_secret_choose_media);

		// The views must exist before the request starts, because its callbacks touch the loading
		// tip, the content layout and the adapter.
		initView();
		crowId = getIntent().getStringExtra("KEY_GROUP_ID");
		getContactList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView(){

		ll_loading_tip =(LinearLayout)findViewById(R.id.ll_loading_tip);
		rl_content = (RelativeLayout)findViewById(R.id.rl_content);

		// Content stays hidden until the media request returns: success shows it, while an error
		// hides both it and the loading tip.
		rl_content.setVisibility(View.GONE);

		lv_contact_list = (ListView)findViewById(R.id.lv_contact_list);
		contactListAdapter = new ContactListAdapter(getActivity());
		lv_contact_list.setOnItemClickListener(this);
		quickSearchCharBar=(QuickSearchCharBar)findViewById(R.id.quickSearchChatBar);
		quickSearchCharBar.setOnCharChangeListener(this);

		tv_char=(TextView)findViewById(R.id.tv_char);
		ed_search=(EditTextWithDelete)findViewById(R.id.ed_search);

		lv_contact_list.setAdapter(contactListAdapter);
		contactListAdapter.notifyDataSetChanged();

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		ed_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text that trims to empty still runs the loop, and because every string contains
				// the empty string, all contacts match.
				if(!TextUtils.isEmpty(ed_search.getText())){
					String keyWord=ed_search.getText().toString().trim();
					List<GUser> tempList = new ArrayList<>();
					for(int i=0;i<contactListItemList.size();i++){
						if(contactListItemList.get(i).getNickName().contains(keyWord)){
							tempList.add(contactListItemList.get(i));
						}
					}
					// When nothing matches, the adapter keeps showing its previous list.
					if(tempList!=null&&tempList.size()>0){
						tempList = sortUserList(tempList);
						contactListAdapter.setData(tempList);
						contactListAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		ed_search.setOnEditTextDeleteListener(new EditTextWithDelete.OnEditTextDeleteListener() {
			@Override
			public void delete() {
				// Restores the full list without re-sorting, since contactListItemList was already
				// sorted when it loaded.
				contactListAdapter.setData(contactListItemList);
				contactListAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Sets each user's sort letter from the first pinyin character of the display name, then sorts
	 * the list in place with PinyinComparator and returns that same list. For a null list it
	 * re-initialises NexusCache, opens ContactListActivity, finishes this screen and returns an
	 * empty list.
	 */
	private List<GUser> sortUserList(List<GUser> list){
		if(list==null){
			NexusCache.getInstance().init();
			Intent intent=new Intent(getActivity(), ContactListActivity.class);
			getActivity().startActivity(intent);
			getActivity().finish();
			list = new ArrayList<>();
		}else{
			for(int i=0;i<list.size();i++){
				String pinyin = characterParser.getSelling(list.get(i).getDiaplayName());
				if(pinyin.length()>0){
					// A pinyin of "li" gives "L", while one starting with a digit or symbol gives
					// "#", and so does an empty pinyin.
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if(sortString.matches("[A-Z]")){
						list.get(i).setSortLetters(sortString.toUpperCase());
					}else{
						list.get(i).setSortLetters("#");
					}
				}else{
					list.get(i).setSortLetters("#");
				}

			}

			Collections.sort(list, pinyinComparator);
		}

		return list;
	}


	@Override
	public void onCharChange(String str) {
		if(!tv_char.isShown()){
			tv_char.setVisibility(View.VISIBLE);
		}
		tv_char.setText(str);
		// Only a position other than -1 from the adapter moves the list; -1 leaves the list where
		// it is.
		int postion=contactListAdapter.getPositionForSection(str.charAt(0));
		if(postion!=-1){
			lv_contact_list.setSelection(postion);
		}
	}

	@Override
	public void onCancel() {
		tv_char.setVisibility(View.GONE);

	}
	private void getContactList(){
		GRequest.SecretCircleQueryMedias(getActivity(),"",new GBaseRequest.OnRequestListener() {

			@Override
			public void onSuccess(GResult result) {
				ll_loading_tip.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				// An empty data string leaves the list empty and shows no toast, while a non-empty
				// one that parses to no users shows the no-media toast.
				if(!TextUtils.isEmpty(result.getData())){
					contactListItemList = JSON.parseArray(result.getData(), GUser.class);
					if(contactListItemList!=null&&contactListItemList.size()>0){
						contactListItemList = sortUserList(contactListItemList);
						contactListAdapter.setData(contactListItemList);
						contactListAdapter.notifyDataSetChanged();
					}else{
						ToastUitl.showShort(getApplicationContext(),"无自媒体角色");
					}
				}
			}

			@Override
			public void onError(String errorCode, String message) {
				ll_loading_tip.setVisibility(View.GONE);
				rl_content.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GUser user1 = contactListAdapter.getItem(position);
		// Position indexes the adapter's current data, so while a filter is active the user comes
		// from the filtered rows.
		saveSecretCrowSelfMedia(user1.getUserId());
	}

	private void saveSecretCrowSelfMedia(final String selfMediaId) {

		// Both callbacks dismiss the dialog, and only success posts the change event with the
		// chosen id and finishes the activity.
		showLoadingDialog("请稍后",false);
		GRequest.SecretCircleUpdateCirInfo(getActivity(),crowId,selfMediaId,"1", new GBaseRequest.OnRequestListener() {
			@Override
			public void onSuccess(GResult result) {
				ToastUitl.showShort(getApplicationContext(),getResources().getString(R.string.secret_save_success));
				EventBus.getDefault().post(new MediaGmallEvent("CIRCLE_ROOM_SELFMEDIA_CHANGE", selfMediaId));

				dismissLoadingDialog();
				finish();
			}

			@Override
			public void onError(String errorCode, String message) {
				// On error the screen stays open, so another entry can still be chosen.
				dismissLoadingDialog();
			}
		});
	}
}
