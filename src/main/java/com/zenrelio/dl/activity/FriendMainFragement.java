/*
 * Hosts a feed fragment and two header buttons that open FriendMainContactsActivity, listening for
 * chat-message broadcasts while its view exists. Both constructors take the context from
 * MainActivity.context, and onCreate copies it into mContext. onCreateView builds the header,
 * swaps in the feed fragment and registers the receiver on that context. onDestroy unregisters it.
 * A tap on a header hides that side's red marker and passes "type" 0 (left) or 1 (right).
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.community.fragments.AllFeedsFragment;

@SuppressLint({ "ParserError", "NewApi", "NewApi", "NewApi", "NewApi" })
public class FriendMainFragement extends TabFragment implements View.OnClickListener{
	private Activity context;
	private Context mContext;
	private AllFeedsFragment mAllFeedsFragment;
	// Index 0 holds the left header's red marker and index 1 the right one's, so setShowRed
	// accepts only pos 0 or 1.
	private ImageView[] imgRed=new ImageView[2];
	public FriendMainFragement(){
		this.context=MainActivity.context;
	}
	@SuppressLint("ValidFragment")
	public FriendMainFragement(Activity context){
		this.context=context;
		this.context=MainActivity.context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext registers and unregisters the receiver and builds the click Intents. If
		// MainActivity.context was null, registration is skipped.
		mContext=this.context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friend_main_fragment, null);
		imgRed[0]=(ImageView) view.findViewById(R.id.header_left_red);
		imgRed[1]=(ImageView) view.findViewById(R.id.header_right_red);
		((RelativeLayout)view.findViewById(R.id.header_left)).setOnClickListener(this);
		((RelativeLayout)view.findViewById(R.id.header_right)).setOnClickListener(this);
		// A new AllFeedsFragment replaces any one added for an earlier view, so only one stays in
		// the container.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		mAllFeedsFragment=new AllFeedsFragment();
		fragmentTransaction.replace(R.id.fragmentcontainer, mAllFeedsFragment);
		try {
			fragmentTransaction.commit();
			// Marks the new feed fragment as visible to the user, since it is the only content
			// shown in this tab.
			mAllFeedsFragment.setUserVisibleHint(true);	
			IntentFilter filter=new IntentFilter();
			filter.addAction("com.zenrelio.dl.CHAT_MESSAGE");
			// Registration happens each time the view is created, and only when a context is
			// available.
			if(mContext!=null)
				mContext.registerReceiver(mChatReceiver, filter);
		} catch (Exception e) {
		}	
		return view;
	}
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){		
		case R.id.header_left:
			this.setShowRed(0, false);
			this.startActivity(new Intent(mContext,FriendMainContactsActivity.class).putExtra("type", 0));
			break;
		case R.id.header_right:
			this.setShowRed(1, false);
			this.startActivity(new Intent(mContext,FriendMainContactsActivity.class).putExtra("type", 1));
			break;
		}
		
	}
	
	@Override
	protected void httpRequestError(String result, String cbApi) {
		
	}
	public void setShowRed(int pos,boolean show){
		// The entry is null until onCreateView has run, so calls made before then do nothing.
		if(imgRed[pos]!=null)
			imgRed[pos].setVisibility(show?View.VISIBLE:View.GONE);
	}
	
	
	private BroadcastReceiver mChatReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mContext!=null){
			// unregisterReceiver throws IllegalArgumentException when the receiver was never
			// registered, for example when the view was never created. Catching it lets
			// destruction finish.
			try {
				mContext.unregisterReceiver(mChatReceiver);
			} catch (IllegalArgumentException e) {
			}
		}
	}
}
