// Stand-in for the EaseMob chat SDK's EMMessage (in-process chat replacement).
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.UUID;

public class EMMessage implements Parcelable, Cloneable {
	public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

	public enum ChatType { Chat, GroupChat }

	public enum Direct { SEND, RECEIVE }

	public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

	public Direct direct;
	public Status status = Status.CREATE;
	public boolean isAcked;

	private String msgId;
	private String from;
	private String to;
	private Type type;
	private ChatType chatType = ChatType.Chat;
	private long msgTime;
	private boolean unread;
	private MessageBody body;
	private HashMap<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage() {
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage();
		m.type = type;
		m.direct = Direct.SEND;
		m.msgId = UUID.randomUUID().toString();
		m.from = EMChatManager.getInstance().getCurrentUser();
		m.msgTime = System.currentTimeMillis();
		return m;
	}

	/** The copy the receiving account gets: same id, body and attributes, unread. */
	EMMessage receivedCopy() {
		EMMessage m;
		try {
			m = clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		m.direct = Direct.RECEIVE;
		m.status = Status.SUCCESS;
		m.unread = true;
		m.isAcked = false;
		return m;
	}

	@Override
	public EMMessage clone() throws CloneNotSupportedException {
		EMMessage m = (EMMessage) super.clone();
		m.attributes = new HashMap<String, Object>(attributes);
		return m;
	}

	/**
	 * Only string values can be set in this stub, unlike the SDK, which also has int, boolean and
	 * JSON overloads; getBooleanAttribute therefore parses the stored text, so "true" or "TRUE"
	 * gives true and any other text gives false.
	 */
	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object v = attributes.get(key);
		if (v == null) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return v.toString();
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object v = attributes.get(key);
		return v == null ? defaultValue : Boolean.parseBoolean(v.toString());
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeInt(type.ordinal());
		dest.writeInt(chatType.ordinal());
		dest.writeInt(direct.ordinal());
		dest.writeInt(status.ordinal());
		dest.writeLong(msgTime);
		dest.writeInt(unread ? 1 : 0);
		dest.writeInt(isAcked ? 1 : 0);
		dest.writeSerializable(body);
		dest.writeSerializable(attributes);
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@SuppressWarnings("unchecked")
		@Override
		public EMMessage createFromParcel(Parcel in) {
			EMMessage m = new EMMessage();
			m.msgId = in.readString();
			m.from = in.readString();
			m.to = in.readString();
			m.type = Type.values()[in.readInt()];
			m.chatType = ChatType.values()[in.readInt()];
			m.direct = Direct.values()[in.readInt()];
			m.status = Status.values()[in.readInt()];
			m.msgTime = in.readLong();
			m.unread = in.readInt() == 1;
			m.isAcked = in.readInt() == 1;
			m.body = (MessageBody) in.readSerializable();
			m.attributes = (HashMap<String, Object>) in.readSerializable();
			return m;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
