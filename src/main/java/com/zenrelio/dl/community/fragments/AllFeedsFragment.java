/*
 * Inflates the all-feeds layout and switches its empty text to a not-logged-in message when the
 * CommunityUserInfo preferences lack an id. Its post button opens PostFeedActivity.
 */
package com.zenrelio.dl.community.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.community.activities.PostFeedActivity;

/**
 * 社区全部动态。社区服务（友盟微社区）在本项目中是替身，没有动态可取，只显示空列表与发布入口；
 * 社区登录失败时 MainActivity 清空 CommunityUserInfo，此时提示未登录。
 */
public class AllFeedsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.all_feeds, container, false);
		// The id key is written by CommunityUtils.updateUserProfile. It is checked only when the
		// view is created, so the message does not change until the view is recreated.
		if (!getActivity().getSharedPreferences("CommunityUserInfo", Context.MODE_PRIVATE).contains("id")) {
			((TextView) view.findViewById(R.id.all_feeds_empty)).setText("社区未登录");
		}
		view.findViewById(R.id.all_feeds_post).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PostFeedActivity.class));
			}
		});
		return view;
	}
}
