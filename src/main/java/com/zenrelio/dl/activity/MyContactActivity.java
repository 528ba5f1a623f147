/*
 * Shows the device contacts in a list where each tap toggles an item's checked flag, and applies
 * the selection to a shared contact map when the add button is pressed. The map comes from
 * CacheManager under "contact" and is keyed by phone number, so the caller sees the change through
 * that shared object after result code 200. A letter sidebar scrolls the list to the first
 * matching contact and shows the touched letter in a floating TextView that is added to the window
 * and removed in onDestroy.
 */
package com.zenrelio.dl.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.PhoneContactAdapter;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.config.ContactManager;
import com.zenrelio.dl.custom.LetterView;
import com.zenrelio.dl.mode.ContactItem;
import com.zenrelio.dl.tools.CacheManager;
import com.zenrelio.dl.tools.DLApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录
 */
public class MyContactActivity extends NavigationActivity {
	private ListView mListView;
	private PhoneContactAdapter adapter;
	private ArrayList<ContactItem> elements;
	private TextView mDialogText;
	private WindowManager mWindowManager;

	private HashMap<String,ContactItem> contactHash;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_contact_search);
		DLApplication.getInstance().addActivity(this);
		// Shared map edited in place by onSureAction rather than a copy.
		contactHash = (HashMap<String, ContactItem>) CacheManager.getInstance().get("contact");
		registerHeadComponent();
		setTitle("通讯录");
		registerComponent();
	}

	@Override
	protected void onDestroy() {
		// The overlay was added straight to the WindowManager, so it has to be removed before the
		// activity goes away, or the window would outlive it.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}

	private void registerComponent() {
		elements = ContactManager.getInstance(this).getContactList();
		mListView = (ListView) findViewById(R.id.contact_list);
		mListView.setOnItemClickListener(listener);
		adapter = new PhoneContactAdapter(this);
		adapter.setContacts(elements);
		mListView.setAdapter(adapter);

		LetterView letterBar = (LetterView) findViewById(R.id.letter_view);
		letterBar.setOnTouchLetterListener(new LetterView.OnTouchingLetterListener() {

			@Override
			public void onTouchingLetter(String s) {
				onLetterAction(s);
			}
		});

		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		letterBar.setTextViewDialog(mDialogText);

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Not touchable and not focusable, so touches pass through the letter overlay to the list
		// and letter bar beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		mWindowManager.addView(mDialogText, lp);

		Button btn = (Button) findViewById(R.id.btn_add);
		btn.setBackgroundResource(btn_res_id);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSureAction();
			}
		});
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Flips the flag on the item object itself; notifyDataSetChanged redraws the check
			// marks.
			ContactItem item = (ContactItem) adapter.getItem(position);
			item.checked = !item.checked;
			adapter.notifyDataSetChanged();
		}
	};

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void onSureAction() {
		// Each listed contact is reconciled: checked ones are added or overwritten, and unchecked
		// ones are removed even if an earlier visit added them. Map entries for numbers not in
		// elements are left alone.
		for(ContactItem contactItem : elements){
			if(contactItem.checked)
				contactHash.put(contactItem.getPhoneNum(),contactItem);
			else
				contactHash.remove(contactItem.getPhoneNum());
		}
		setResult(200);
		finish();
	}

	private void onLetterAction(String letter) {
		ArrayList<ContactItem> list = adapter.getContacts();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				// The touched letter is lowercased, so touching "M" selects the first item whose
				// letter starts with "m"; with no match the position is unchanged.
				if (list.get(i).letter.startsWith(letter.toLowerCase())) {
					mListView.setSelection(i);
					return;
				}
			}
		}
	}

}
