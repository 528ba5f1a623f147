/*
 * Carries a training record reply: the UserIndoorRecord, a result string and a list of motions,
 * each with its resource entries.
 */
package com.zenrelio.dl.indoorsport.model;

import com.zenrelio.dl.indoorsport.data.UserIndoorRecord;

import java.util.List;

public class ResponseRecordBean
{
	private UserIndoorRecord indoorRecord;
	private String reqResult;
	public List<MotionDetail> motionSource;

	public UserIndoorRecord getIndoorRecord() {
		return indoorRecord;
	}

	public void setIndoorRecord(UserIndoorRecord indoorRecord) {
		this.indoorRecord = indoorRecord;
	}

	public String getReqResult() {
		return reqResult;
	}

	public void setReqResult(String reqResult) {
		this.reqResult = reqResult;
	}

	/**
	 *
	 * @ClassName MotionDetail
	 * @Description  动作资源详情
	 */
	public static class MotionDetail{
		public int motionId;
		public String motionName;
		/**
		 * Holds the resource entries for one motion; the field is named sourceDetai.
		 */
		public List<MotionRes> sourceDetai;
	}

	/**
	 * 动作结构
	 * @ClassName MotionRes
	 */
	public static class MotionRes{
		public int resourceType;
		public String resourceName;
		public String resourcePath;
		public int resourceSize;
		public int tag;
		/**
		 * tag and flag share their names with the SysMotionResource fields that
		 * IndoorSportResourceUtil matches on.
		 */
		public int flag;
	}
}
