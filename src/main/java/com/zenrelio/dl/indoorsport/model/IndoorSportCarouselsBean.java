/*
 * Response bean for the indoor-sport home carousel: a result code, a refusal message and a list of
 * entries, each with an image URL, caption, linked planId, sort order and display start and end
 * times.
 */
package com.zenrelio.dl.indoorsport.model;

import java.io.Serializable;
import java.util.List;

/***
 * 轮播图片数据
 * 
 */
public class IndoorSportCarouselsBean implements Serializable
{
	private static final long serialVersionUID = 1186590823686917098L;

	public List<IndoorSportCarousel> carousels;
	public String refuseDesc;
	public int reqResult;
	public int userId;

	/**
	 * 首页轮播图片
	 * 
	 */
	public static class IndoorSportCarousel implements Serializable
	{
		private static final long serialVersionUID = 139356740704934631L;
		public String createTime;
		public String delFlag;
		public String endTime;
		public String picUrl;
		public int planId;
		public String showWord;
		public int sortNum;
		public String startTime;
	}
}
