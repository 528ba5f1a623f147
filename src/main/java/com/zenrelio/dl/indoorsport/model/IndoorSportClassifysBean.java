/*
 * Response bean for indoor-sport classifications, holding a result code, a refusal message and a
 * list of IndoorSportClassify entries. TABLE_CREATE names its table after the inner class's simple
 * name, IndoorSportClassify. It defines an autoincrement id plus classifyId, name, picUrl1,
 * createTime, comm, recordTime and sortNum columns.
 */
package com.zenrelio.dl.indoorsport.model;

import com.zenrelio.dl.losingweight.bean.BaseDataObject;

import java.io.Serializable;
import java.util.List;

/***
 * 专项分类数据
 * 
 */
public class IndoorSportClassifysBean implements Serializable
{
	private static final long serialVersionUID = -7361209922282946515L;

	// 分类表
	public final static String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + IndoorSportClassify.class.getSimpleName() + " (" + "id            \t   INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ "classifyId          INTEGER ," + "name                varchar(60) " + ",picUrl1             varchar" + ",createTime          varchar(20) " + ",comm                varchar"
			+ ",recordTime          varchar" + ",sortNum             INTEGER" + ");";

	public List<IndoorSportClassify> classifys;
	public String refuseDesc;
	public int reqResult;
	public int userId;

	/**
	 * 专项分类
	 * 
	 */
	public static class IndoorSportClassify extends BaseDataObject implements Serializable
	{
		private static final long serialVersionUID = -7585377240428464828L;
		public int classifyId;
		public String name;
		public String picUrl1;
		public String createTime;
		public String comm;
		public int sortNum;
	}
}
