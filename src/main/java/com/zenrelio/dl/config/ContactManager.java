/*
 * Reads device contacts through the content resolver and caches phone contacts in a list and in a
 * map keyed by number. getContact, getContactMap and getContactList call loadPhoneContacts while
 * their collection is empty, so the cache loads on first access and reloads when it is empty or
 * when loadPhoneContacts is called again. loadNameContacts is separate: it scans the generic data
 * table and returns a fresh list grouped by contact id, without touching the cache. The context
 * given on the first getInstance call is kept for every later query.
 */
package com.zenrelio.dl.config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenrelio.dl.mode.ContactItem;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

//描述：通讯录管理类
public class ContactManager {
	/**
	 * Source of the content resolver for every query.
	 */
	private Context context;
	String lastQuery;
	/**
	 * Map from normalised number to contact, used to keep the first contact seen for each number.
	 */
	private HashMap<String, ContactItem> contactsByNumber = new HashMap<String, ContactItem>();
	private ArrayList<ContactItem> contactList = new ArrayList<ContactItem>();
	
	private static ContactManager instance;
	
	public static ContactManager getInstance(Context context)
	{
		if(instance==null)
			instance = new ContactManager(context);	
		return instance;
	}
	
	private ContactManager(Context context)
	{
		this.context = context;
	}
	
	/**
	 * These indexes follow the order of PROJECTION and must change with it.
	 */
	private static final int NAME_COLUMN = 0;
	private static final int NUMBER_COLUMN = 1;
	private static final String[] PROJECTION =
	{
		Phone.DISPLAY_NAME,Phone.NUMBER
	};

	public ContactItem getContact(String phoneNum)
	{
		// A number is matched only in its stored form, with "+86" already removed.
		return getContactMap().get(phoneNum);
	}
	
	public HashMap<String, ContactItem> getContactMap()
	{
		// If the device has no matching contacts, the map stays empty and every call queries
		// again.
		if (contactsByNumber.size() == 0) {
			loadPhoneContacts();
		}
		return contactsByNumber;
	}
	
	public ArrayList<ContactItem> getContactList()
	{
		if(contactList.size() == 0)
			loadPhoneContacts();
		return contactList;
	}
	
	/**
	 * 清空联系人选中状态
	 */
	public void clearChecked()
	{
		// Resets the flag only on contacts already cached; it does not trigger a load.
		Iterator<ContactItem> it = contactList.iterator();
		while(it.hasNext())
		{
			ContactItem next = it.next();
			next.checked = false;
		}
	}
	
	/**
	 * 加载部分通讯录信息，供通讯录搜索使用
	 */
	public void loadPhoneContacts()
	{
		// Both collections are cleared first, so a reload replaces the cache instead of appending
		// to it.
		contactList.clear();
		contactsByNumber.clear();
		Cursor cursor = context.getContentResolver().query
				(Phone.CONTENT_URI, PROJECTION,null, null, "sort_key asc");
		if (cursor != null)
		{
			while (cursor.moveToNext()) 
			{
				String pNumber = cursor.getString(NUMBER_COLUMN);
				//过滤号码（只要以1开头或加+86的中国的电话号码），拿到数据后去掉所有的+86
				if(!TextUtils.isEmpty(pNumber)&&(pNumber.startsWith("+86")||pNumber.startsWith("1")))
				{
				
					// Only rows starting with "+86" or "1" pass the check above. "+8613912345678"
					// is stored as "13912345678", while "02012345678" is skipped.
					pNumber = pNumber.replace("+86", "");
					ContactItem contactItem = new ContactItem(cursor
							.getString(NAME_COLUMN), pNumber);

					String name = cursor.getString(NAME_COLUMN);
					// The index letter comes from the first character of the name; an empty name
					// passes "".
					contactItem.letter = PinyinUtils.getLetter(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));

					// Rows come sorted by sort_key, so for a duplicate number the earliest contact
					// in that order wins.
					if (!contactsByNumber.containsKey(pNumber)) {
						contactList.add(contactItem);
						contactsByNumber.put(pNumber, contactItem);
					}
				
			
				}
				
			}

			cursor.close();
		}
	}
	
	/**
	 * 获取通讯录的姓名和电话信息
	 */
	public ArrayList<ContactItem> loadNameContacts() {

		Uri uri = ContactsContract.Data.CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr
				.query(uri, null, null, null, Data.DISPLAY_NAME);
		cur.moveToFirst();
		ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
		// The query asks for all columns, so column indexes are looked up by name.
		int itemIdIndex =  cur.getColumnIndex(Data.CONTACT_ID);

		int itemPhoneNumIndex = cur.getColumnIndex(Data.DATA1);
		int itemTypeIndex = cur.getColumnIndex(Data.MIMETYPE);

		// Walks every row from the first to the last; getPosition reaches getCount after
		// moveToNext passes the last row.
		while (cur.getCount() > cur.getPosition()) {
			String id = cur.getString(itemIdIndex);
			String phoneNum = cur.getString(itemPhoneNumIndex);
			String type = cur.getString(itemTypeIndex);

			ContactItem contact = null;
			int size = contacts.size();
			// Linear search for an entry that already has this contact id, since one contact spans
			// several data rows.
			for (int i = 0; i < size; i++) {
				if ((contacts.get(i).getId()) != null
						&& (contacts.get(i).getId().equals(id))) {
					contact = contacts.get(i);
					break;
				}
			}
			// An entry is created for every new id, whatever the row's mimetype, so contacts with
			// neither phone nor name rows still appear with only an id.
			if (contact == null) {
				contact = new ContactItem();
				contact.setId(id);
				contacts.add(contact);
			}
			
			
			
			if (type.equals(Phone.CONTENT_ITEM_TYPE)) {

				// When a contact has several phone rows, the last one read wins.
				contact.setPhoneNum(phoneNum);
			} else if (type.equals(StructuredName.CONTENT_ITEM_TYPE)) {
				// 姓名行的DATA1列为显示名
				phoneNum=FormatUtils.isEmpty(phoneNum)?"":phoneNum;
				contact.setName(phoneNum);
				if (phoneNum.length() > 0) {
					contact.letter = PinyinUtils.getLetter(phoneNum.substring(0, 1));
				}
				Toast.makeText(context, contact.letter, Toast.LENGTH_SHORT).show();
				
			}

			cur.moveToNext();
		}

		cur.close();
		return contacts;
	}
	
}
