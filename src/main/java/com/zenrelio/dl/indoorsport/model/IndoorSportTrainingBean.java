/*
 * Holds one training session for download and playback: the plan and unit ids, the timing and the
 * lists of motions, background music and record rows. ActionPlayBean describes each action or rest
 * step with its file names, URLs, sizes and MD5s. ActionBgmBean does the same for music.
 * ActionDownLoadBean carries a single file whose identity is its name alone.
 */
package com.zenrelio.dl.indoorsport.model;

import com.zenrelio.dl.indoorsport.data.UserIndoorRecordMotion;
import com.zenrelio.dl.mode.BaseItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 锻炼内容类.
 *
 */
public class IndoorSportTrainingBean extends BaseItem
{
	private static final long serialVersionUID = 8186195720320085736L;

	/**
	 * Marks whether a step in motions is an exercise or a rest period.
	 */
	public enum ActionType
	{
		ACTION, REST
	}

	public static class ActionPlayBean implements Serializable
	{
		private static final long serialVersionUID = 7990553391905450284L;

		public int actionId = 0; // 动作id

		public String actionName = ""; // 动作对应的名称

		public String videoFileName = ""; // 动作对应的视频名字

		public String soundFileName = ""; // 动作对应语音

		public String previewFileName = ""; // 动作预览视频名字

		public String pictureFileName = ""; // 动作图片名字

		public String previewSoundFileName = ""; // 动作预览语音

		public ActionType actionType = ActionType.ACTION; // 类型，休息和动作

		/**
		 * Decides how actionNumber is read: as a fixed time when true, or as a count to finish
		 * when false.
		 */
		public boolean actionTimeMode = false; // true 按动作时间固定 false 动作次数固定，完成为止

		public int actionNumber = 0; // 动作的次数，次数，时间

		public int actionDoNumber = 0; // 动作完成的次数

		public String videoFileUrl = ""; // 服务器视频地址

		public String soundFileUrl = ""; // 语音地址

		public String previewFileUrl = ""; // 预览视频地址

		public String pictureFileUrl = ""; // 图片地址

		public String previewSoundFileUrl = ""; // 预览语音地址

		public int videoFileSize = 0; // 文件大小

		public String videoFileMd5 = ""; // 文件的md5码

		public int soundFileSize = 0; // 文件大小

		public String soundFileMd5 = ""; // 文件的MD5码

		public int previewFileSize = 0; // 文件大小

		public String previewFileMd5 = ""; // 文件的MD5码

		public int pictureFileSize = 0; // 文件大小

		public String pictureFileMd5 = ""; // 文件的MD5码

		public int previewSoundFileSize = 0; // 文件大小

		public String previewSoundFileMd5 = ""; // 文件的MD5码
	}

	public static class ActionBgmBean implements Serializable
	{
		private static final long serialVersionUID = 999192068545165077L;

		public int bgmId = 0; // 背景音乐id

		public String FileName = ""; // 背景音乐名字ID

		public String FileUrl = ""; // 背景音乐下载地址

		public String bgmName = ""; // 背景音乐名称

		public int FileSize = 0; // 文件大小

		public String FileMd5 = "";
	}

	/**
	 * Unlike the other nested beans this one does not implement Serializable.
	 */
	public static class ActionDownLoadBean
	{
		public String FileName = "";

		public String FileUrl = "";

		public int FileSize = 0;

		public String FileMd5 = "";

		public ActionDownLoadBean(String FileName, String FileUrl, int FileSize, String FileMd5)
		{
			this.FileName = FileName;
			this.FileMd5 = FileMd5;
			this.FileSize = FileSize;
			this.FileUrl = FileUrl;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj == null)
			{
				return false;
			}
			if (obj == this)
			{
				return true;
			}
			if (getClass() != obj.getClass())
			{
				return false;
			}
			ActionDownLoadBean bean = (ActionDownLoadBean) obj;
			// Only FileName takes part in equality, so two beans with the same name but different
			// URLs or MD5s are equal, which lets hash-based collections keep one download per file
			// name. A null FileName throws NullPointerException here and in hashCode.
			return FileName.equals(bean.FileName);
		}

		@Override
		public int hashCode()
		{
			// Derived from FileName alone, which keeps it consistent with equals.
			return 29 * FileName.hashCode();
		}
	}

	public int planId = 0; // 锻炼计划id

	public int unitId = 0; // 锻炼计划中单课的id

	public String pic; // 该单课封面的图片

	public float calorie = 0f; // 预计消耗卡路里

	public int duration;// 时间长度

	public int difficulty;// 难度

	public int userId = 0; // 用户id

	/**
	 * Starts at 1 rather than 0, unlike the other int fields.
	 */
	public int finishFlag = 1; // 训练结束标识

	public int numbers = 0;

	public int joinNum = 0; // 参与的人次

	public int timeAvg = 0; // 动作平均时间

	public Date startTime = null; // 训练开始时间

	public Date endTime = null; // 训练结束时间

	public int motionId = 0;

	public int plantType = 0; // 计划类型

	public int train_way; // 训练方式

	/**
	 * The motions, bgms and recordList fields stay null until they are assigned.
	 */
	public List<ActionPlayBean> motions = null; // 动作实体类

	public List<ActionBgmBean> bgms = null; // 音乐

	public List<UserIndoorRecordMotion> recordList; // 动作锻炼内容

}
