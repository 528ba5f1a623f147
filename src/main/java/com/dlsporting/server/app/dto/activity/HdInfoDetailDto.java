/*
 * Extends ActionPlacesBase with the detail fields of one activity: openness, check points,
 * distance, duration, file and share data, names, sign times, sport, fees, advert image urls and
 * sign values. It does not implement Serializable itself, so Java serialization of it, and of the
 * HdInfoDetailDtoRes list that holds it, works only if ActionPlacesBase does. Its members fall
 * into three access groups: private fields with getter and setter, public fields used directly,
 * and private fields with only a setter.
 */
package com.dlsporting.server.app.dto.activity;

import com.dlsporting.server.common.model.ActionChkAddress;
import com.dlsporting.server.common.model.ActionPlacesBase;
import java.util.List;

public class HdInfoDetailDto extends ActionPlacesBase {
	private int actionOpen;
	private List<ActionChkAddress> chkAddress;
	/**
	 * Plain ints: distance and duration read 0 when never set, and this class fixes no unit for
	 * them.
	 */
	private int distance;
	private int duration;
	private String fileName;
	private String filePath;
	private String nickName;
	/**
	 * Declared int here, while ActionDetailDtoRes keeps overFlag as a nullable Integer, so copying
	 * a null from there into this setter throws NullPointerException on unboxing.
	 */
	private int overFlag;
	private String shareAddress;
	private String signEndTime;
	private String sportName;
	private String userName;
	/**
	 * Public, yet expenses also has a setter below; the other public fields in this block are
	 * reached only directly.
	 */
	public int expenses;
	public int difficulty;
	public String endAdvertimgUrl;
	public String endSignValue;
	public String enterAdvertimgUrl;
	public String enterSignValue;
	public String entryFee;
	public String joinPwd;
	public String passwd;
	public String refundType;
	public int sportId;
	public String startAdvertimgUrl;
	public String startSignValue;
	/**
	 * Private and given setters only: no member of this class returns actionMode, address,
	 * dataTag, enterStartTime, levels, startLongitudeScope or winType. Values stored here can be
	 * read back only by field-level access such as Java serialization.
	 */
	private int actionMode;
	private String address;
	private String dataTag;
	private String enterStartTime;
	private int levels;
	private double startLongitudeScope;
	private int winType;

	public int getActionOpen() {
		return actionOpen;
	}

	public void setActionOpen(int actionOpen) {
		this.actionOpen = actionOpen;
	}

	public List<ActionChkAddress> getChkAddress() {
		return chkAddress;
	}

	public void setChkAddress(List<ActionChkAddress> chkAddress) {
		this.chkAddress = chkAddress;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getOverFlag() {
		return overFlag;
	}

	public void setOverFlag(int overFlag) {
		this.overFlag = overFlag;
	}

	public String getShareAddress() {
		return shareAddress;
	}

	public void setShareAddress(String shareAddress) {
		this.shareAddress = shareAddress;
	}

	public String getSignEndTime() {
		return signEndTime;
	}

	public void setSignEndTime(String signEndTime) {
		this.signEndTime = signEndTime;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setExpenses(int expenses) {
		this.expenses = expenses;
	}

	public void setActionMode(int actionMode) {
		this.actionMode = actionMode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDataTag(String dataTag) {
		this.dataTag = dataTag;
	}

	public void setEnterStartTime(String enterStartTime) {
		this.enterStartTime = enterStartTime;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public void setStartLongitudeScope(double startLongitudeScope) {
		this.startLongitudeScope = startLongitudeScope;
	}

	public void setWinType(int winType) {
		this.winType = winType;
	}
}
