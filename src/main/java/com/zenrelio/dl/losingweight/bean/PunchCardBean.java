/*
 * Shapes a forum check-in response: ResultBean holds a list of cards, and each card carries its
 * actions and attachments, which point back to it by forumId. Every entry type extends
 * BaseDataObject; UserForumMark holds five tag fields for sport and each meal.
 */
package com.zenrelio.dl.losingweight.bean;

import java.util.List;

public class PunchCardBean {
	public static class CardResult extends UserForumCard {
		public List<UserForumCardAction> forumActions;
		public List<UserForumCardAttach> attachments;
	}

	public static class ResultBean {
		public List<CardResult> forums;
		public String reqResult;
	}

	public static class UserForumCard extends BaseDataObject {
		public String gmtCreate;
		/**
		 * userId and forumId are long here, unlike the String userId in the ranking rows.
		 */
		public long userId;
		public int groupId;
		public int jfId;
		public int forumType;
		public long forumId;
		public String description;
		public int discussNum;
		public int giveDownNum;
		public int giveUpNum;
		public String headUrl;
		public String nickName;
	}

	public static class UserForumCardAction extends BaseDataObject {
		public long forumId;
		public String headUrl;
		public String nickName;
		public int score;
		public String actDetail;
	}

	public static class UserForumCardAttach extends BaseDataObject {
		public long forumId;
		public String picUrl;
	}

	public static class UserForumMark extends BaseDataObject {
		public int sportTag;
		public int breakfastTag;
		public int lunchTag;
		public int supperTag;
		public int extraTag;
	}
}
