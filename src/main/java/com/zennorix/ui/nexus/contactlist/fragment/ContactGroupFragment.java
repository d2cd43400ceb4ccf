package com.zennorix.ui.nexus.contactlist.fragment;

import com.zennorix.base.GBaseFragment;

/**
 * 描述：通讯录分组
 */

public class ContactGroupFragment extends GBaseFragment{

}
