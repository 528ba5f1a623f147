/*
 * Holds the motions of one lesson together with a motionIndex. Each motion carries names, body
 * parts and media paths, with size and tag fields for preview video, preview voice, video, voice
 * and picture. It also has coaching text, difficulty, aim, index and an isRest marker. Motions are
 * equal when class, motionName and index match, and hashCode uses the same two fields.
 */
package com.zenrelio.dl.indoorsport.model;

import java.io.Serializable;
import java.util.List;

/***
 * 专项动作集合数据
 * 
 */
public class IndoorSportMotionsBean implements Serializable{
	private static final long serialVersionUID = 7205322514467264299L;
	private int motionIndex;
	// 一节课程的动作列表
	private List<IndoorSportMotion> motions;

	public int getMotionIndex() {
		return motionIndex;
	}

	public void setMotionIndex(int motionIndex) {
		this.motionIndex = motionIndex;
	}

	public List<IndoorSportMotion> getMotions() {
		return motions;
	}

	public void setMotions(List<IndoorSportMotion> motions) {
		this.motions = motions;
	}

	/**
	 * 单项专项动作
	 * 
	 */
	public static class IndoorSportMotion implements Serializable {
		private static final long serialVersionUID = -8956779469712134016L;
		public String motionName;
		public String motionFullName;
		public String parts;

		public String previewVideoPath;
		public String previewVoicePath;

		public String videoPath;
		public String voicePath;
		public String picPath;

		public int sizePreviewVideo;
		public int sizePreviewVoice;
		public int sizeVideo;
		public int sizeVoice;
		public int sizePic;

		public int tagPreviewVideo;
		public int tagPreviewVoice;
		public int tagVideo;
		public int tagVoice;
		public int tagPic;

		public String apparatus;
		public String breathe;
		public String essentials;
		public int difficulty;
		public int aim;
		public int index;
		
		public boolean isRest = false;
		
		@Override
		public boolean equals(Object o) {
			if (o == null) {
				return false;
			}
			if (o == this) {
				return true;
			}
			// Comparing getClass means a subclass instance never equals an IndoorSportMotion;
			// motionName must be non-null here and in hashCode or a NullPointerException follows.
			if (getClass() != o.getClass()) {
				return false;
			}
			IndoorSportMotion left = (IndoorSportMotion) o;
			return (this.motionName.equals(left.motionName) && this.index == left.index);
		}
		
		@Override
		public int hashCode() {
			// Multiplies the name's hash by 29 times index: index 2 gives motionName.hashCode() *
			// 58, and index 0 gives 0 for any name. Equal motions share name and index, so their
			// hashes always match.
			return this.motionName.hashCode() * (index * 29);
		}
	}
}
