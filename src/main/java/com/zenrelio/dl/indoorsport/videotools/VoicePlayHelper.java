/*
 * Plays spoken workout prompts through the inherited mediaPlayer, either as single raw clips or as
 * ordered sequences. playHeadSound, playCountVoice and playInsistSound fill a list, reset its
 * index and set playType. Each finished clip makes the completion listener call playContinuity,
 * and each error makes the error listener call playContinuityErr. Both step the index for the
 * current playType and play the next clip. After the last one the OnHeadSoundCompleteListener gets
 * the playType and playType goes back to 0. readNumToHead and readNum break a number into digit
 * and unit clips. All calls share one player and one index, so a new play call replaces any
 * sequence still running.
 */
package com.zenrelio.dl.indoorsport.videotools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.zenrelio.dl.R;
import com.zenrelio.dl.config.FileUtils;

import java.io.IOException;
import java.util.ArrayList;

public class VoicePlayHelper extends BaseSoundPlayerHelper {
	private final int ZERO = R.raw.a0;// 数字0
	private final int ONE = R.raw.a1;// 数字1
	private final int TWO = R.raw.a2;// 数字2
	private final int THREE = R.raw.a3;// 数字3
	private final int FOUR = R.raw.a4;// 数字4
	private final int FIVE = R.raw.a5;// 数字5
	private final int SIX = R.raw.a6;// 数字6
	private final int SEVEN = R.raw.a7;// 数字7
	private final int EIGHT = R.raw.a8;// 数字8
	private final int NINE = R.raw.a9;// 数字9
	private final int TEN = R.raw.a10;// 数字SHI
	private final int DOT = R.raw.a12;// 点
	private final int HUNDRED = R.raw.a11;// 百
	private final int THOUSAND = R.raw.a11;// 千
	private final int WAN = R.raw.a11;// 万

	private final int HEADFIRST = R.raw.headfirst;// 首字
	private final int HEADNEXT = R.raw.headnext;// 接字
	private final int HEADLAST = R.raw.headlast;// 末字
	private final int HEADGO = R.raw.go321;// go321字
	private final int UNITS = R.raw.units;// 个/秒
	private final int UNITA = R.raw.unita;// 个/分钟
	private final int RESTSTART = R.raw.reststart;// 休息提示音
	private final int RESTEND = R.raw.restend;// 休息结束提示音
	private final int TINK = R.raw.tick;// 休息结束倒数声
	private final int EMPTY = R.raw.empty;// 空白
	private final int INSIST5S = R.raw.insist5s;// 坚持到最后5秒
	private final int INSIST5S54321 = R.raw.insist5s54321;// 5
	private final int FINISH = R.raw.trainingend;// 训练结束

	/**
	 * The two clips of the type-2 sequence, played in this order.
	 */
	private int[] insistList = { R.raw.insist5s, R.raw.insist5s54321 };

	/**
	 * Clip ids for types 1 and 3; in a type-1 list, entry 1 is a placeholder 0 that
	 * playHeadSoundMp swaps for nameSoundFile.
	 */
	private ArrayList<Integer> headSoundList = new ArrayList<Integer>(); // 用于其他variable语音文件播放
	/**
	 * Position of the clip now playing in headSoundList, shared by types 1 and 3.
	 */
	private int headListIndex = 0; // 需要播放的音频
	private int headListSize = 0; // 需要播放的音频
	private int insistListIndex = 0; // 需要播放的音频
	private int insistListSize = 0; // 需要播放的音频

	private int playType;// 播放类型：0单个音频，1头字序列，2坚持提示，3计数
	/**
	 * Path given to playHeadSound, played through setDataSource at list position 1.
	 */
	private String nameSoundFile = "";
	private OnHeadSoundCompleteListener mOnHeadSoundCompleteListener;

	private String soundPath = FileUtils.getInstance().getExternalStorageDir()
			+ "/com.zenrelio.dl/Music/RunVOICE/Woman/"; // 路径

	/**
	 * True makes playHeadSound close the number with UNITS, false with UNITA.
	 */
	private boolean mTimeOrCount = false; // 计时或计次方式

	public interface OnHeadSoundCompleteListener {
		public void onVoiceComplete(int playtype);
	}

	public VoicePlayHelper(Context context,
			OnHeadSoundCompleteListener onHeadSoundCompleteListener) {
		super(context, "voiceVolume", "voiceDisable", 1);
		this.playType = 0;

		this.mOnHeadSoundCompleteListener = onHeadSoundCompleteListener;

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				playContinuity();
			}
		});

		// Returning true marks the error handled, so the player does not also fire the completion
		// listener; playContinuityErr skips the failed clip instead.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				playContinuityErr();
				return true;
			}
		});

	}

	/**
	 * 播放休息提示音
	 */
	public void playRestStartSound() {
		playVoiceRaw(RESTSTART);
	}

	/**
	 * 播放休息结束提示音
	 */
	public void playRestEndSound() {
		playVoiceRaw(RESTEND);
	}

	/**
	 * 播放结束提示音
	 */
	public void playFinishEndSound() {
		playVoiceRaw(FINISH);
	}

	/**
	 * 播放间隔提示音
	 */
	public void playTickSound() {
		playVoiceRaw(TINK);
	}

	/**
	 * 播放头字序列
	 */
	public void playHeadSound(String rawPath, int type, int value) {
		this.nameSoundFile = rawPath;
		int typeRaw = 0;
		switch (type) {
		case 0:
			typeRaw = HEADFIRST;
			break;
		case -1:
			typeRaw = HEADLAST;
			break;
		default:
			typeRaw = HEADNEXT;
			break;
		}

		// For type 0 and value 25 with mTimeOrCount false, the list is HEADFIRST, 0, EMPTY, a2,
		// TEN, a5, UNITA, EMPTY, HEADGO, nine entries.
		headSoundList.clear();
		headSoundList.add(typeRaw);
		headSoundList.add(0);
		headSoundList.add(EMPTY);
		readNumToHead(value);
		if (mTimeOrCount) {
			headSoundList.add(UNITS);
		} else {
			headSoundList.add(UNITA);
		}
		headSoundList.add(EMPTY);
		headSoundList.add(HEADGO);

		headListIndex = 0;
		headListSize = headSoundList.size();
		playType = 1;
		// Clears the inherited pause flag; completions are ignored while paused, and the sequence
		// would stop after its first clip.
		setIsPause(false);
		playHeadSoundMp();
	}

	/**
	 * 播放列表
	 */
	public void playHeadSoundMp() {
		// Position 1 is the only entry read from a file path; every other entry is a raw resource
		// id.
		if (headListIndex == 1) {
			playVoice(nameSoundFile);
		} else {
			playRaw(headSoundList.get(headListIndex));
		}
	}

	/**
	 * 顺序播放<br/>
	 * 播放错误直接跳过此节
	 */
	public void playContinuityErr() {
		// While paused, the index is not advanced, so the sequence stays on the clip that just
		// ended.
		if (isPause()) {
			return;
		}

		switch (playType) {
		case 1:
			headListIndex++;
			if (headListIndex >= headListSize) {
				// 播放结束
				if (mOnHeadSoundCompleteListener != null)
					mOnHeadSoundCompleteListener.onVoiceComplete(playType);
				playType = 0;
			} else {
				playHeadSoundMp();
			}
			break;
		case 2:
			insistListIndex++;
			if (insistListIndex >= insistListSize) {
				// 播放结束
				if (mOnHeadSoundCompleteListener != null)
					mOnHeadSoundCompleteListener.onVoiceComplete(playType);
				playType = 0;
			} else {
				playInsistSoundMp();
			}
			break;
		case 3:
			headListIndex++;
			if (headListIndex >= headListSize) {
				// 播放结束
				if (mOnHeadSoundCompleteListener != null)
					mOnHeadSoundCompleteListener.onVoiceComplete(playType);
				playType = 0;
			} else {
				playCountVoiceMp();
			}
			break;
		// A failed single clip ends here without any completion callback.
		default:
			break;
		}
	}

	/**
	 * 顺序播放
	 */
	public void playContinuity() {
		if (isPause()) {
			return;
		}
		switch (playType) {
		case 1:
			headListIndex++;
			if (headListIndex >= headListSize) {
				// 播放结束
				if (mOnHeadSoundCompleteListener != null)
					mOnHeadSoundCompleteListener.onVoiceComplete(playType);
				playType = 0;
			} else {
				playHeadSoundMp();
			}
			break;
		case 2:
			insistListIndex++;
			if (insistListIndex >= insistListSize) {
				// 播放结束
				if (mOnHeadSoundCompleteListener != null)
					mOnHeadSoundCompleteListener.onVoiceComplete(playType);
				playType = 0;
			} else {
				playInsistSoundMp();
			}
			break;
		case 3:
			headListIndex++;
			if (headListIndex >= headListSize) {
				// 播放结束
				if (mOnHeadSoundCompleteListener != null)
					mOnHeadSoundCompleteListener.onVoiceComplete(playType);
				playType = 0;
			} else {
				playCountVoiceMp();
			}
			break;
		default:
			// Reached for single clips (type 0), which finish with no callback.
			if (playType != 0) { // 播放
				if (mOnHeadSoundCompleteListener != null)
					mOnHeadSoundCompleteListener.onVoiceComplete(playType);
			}
			playType = 0;
			break;
		}
	}

	@Override
	public void resume() {
		super.resume();
	}

	/**
	 * @param timeOrCount
	 *            设置当前计时或计次方式
	 */
	public void setDate(boolean timeOrCount) {
		this.mTimeOrCount = timeOrCount;
	}

	/**
	 * 读取数字播放列表
	 */
	public void playCountVoice(int countData) {
		playType = 3;
		headSoundList.clear();
		// Builds the digit clips with readNum, whose tens rules differ from readNumToHead.
		readNum(countData);
		headListIndex = 0;
		headListSize = headSoundList.size();
		playCountVoiceMp();
	}

	public void playCountVoiceMp() {
		// A count of 0 makes an empty list; nothing starts, so no completion callback follows.
		if (headSoundList != null && headSoundList.size() != 0)
			playRaw(headSoundList.get(headListIndex));
	}

	/**
	 * 播放单个音频
	 */
	public void playVoiceRaw(int rawid) {
		playType = 0; // 非音频列表播放
		setIsPause(false);
		playRaw(rawid);
	}

	/**
	 * 播放带CD的坚持最后5秒
	 */
	public void playInsistSound() {
		insistListIndex = 0;
		// Always the two clips of insistList.
		insistListSize = 2;
		playType = 2;
		setIsPause(false);
		playInsistSoundMp();
	}

	public void playInsistSoundMp() {
		playRaw(insistList[insistListIndex]);
	}

	/**
	 * 单个语音
	 * 
	 * @param rawid
	 */
	public void playRaw(int rawid) {
		// reset() returns the shared player to idle so a new source can be set, even in the middle
		// of a clip.
		mediaPlayer.reset();

		try {
			// Gives the clip's offset and length inside the packaged APK, or null for a compressed
			// resource. The descriptor can be closed once setDataSource returns.
			AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(
					Integer.valueOf(rawid));
			if (afd != null) {
				try {
					mediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
				} finally {
					afd.close();
				}
			}
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer.start();
	}

	/**
	 * 单个语音
	 * 
	 * @param url
	 */
	public void playVoice(String url) {
		// Reads the file at url directly; only IOException is caught here.
		mediaPlayer.reset();

		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.start();
	}

	// 数字放入List方便播放
	public void readNumToHead(int number) {
		// Splits the number by decimal place: 1005 gives 1, 0, 0, 5 and the list gets a1,
		// THOUSAND, ZERO, a5. changeNum maps only 0 to 9, so a value of 10000 or more falls back
		// to a0 for the thousands.
		int thousandNum = number / 1000;
		int hundredNum = (number / 100) % 10;
		int tenNum = (number / 10) % 10;
		int flagNum = number % 10;
		if (thousandNum != 0) {// 首記千
			headSoundList.add(changeNum(thousandNum));
			headSoundList.add(THOUSAND);
		}

		if (hundredNum != 0) {// 千以后記百
			headSoundList.add(changeNum(hundredNum));
			headSoundList.add(HUNDRED);
		}

		// Only one of the two conditions can hold, so at most one ZERO fills the gap after the
		// thousands: 1020 reads a1, THOUSAND, ZERO, a2, TEN.
		if (thousandNum != 0 && hundredNum == 0 && tenNum != 0) {// 千百中間0
			headSoundList.add(ZERO);
		}

		if (thousandNum != 0 && hundredNum == 0 && tenNum == 0 && flagNum != 0) {// 千百中間0
			headSoundList.add(ZERO);
		}

		if (tenNum != 0) {// 以后記十
			headSoundList.add(changeNum(tenNum));
			headSoundList.add(TEN);
		}

		// A ZERO fills an empty tens place between hundreds and ones: 305 reads a3, HUNDRED, ZERO,
		// a5.
		if (hundredNum != 0 && tenNum == 0
				&& flagNum != 0) {
			headSoundList.add(ZERO);
		}
		if (flagNum != 0) {
			headSoundList.add(changeNum(flagNum));
		}
	}

	public void readNum(int number) {
		int thousandNum = number / 1000;
		int hundredNum = (number / 100) % 10;
		int tenNum = (number / 10) % 10;
		int flagNum = number % 10;
		if (thousandNum != 0) {// 首記千
			headSoundList.add(changeNum(thousandNum));
			headSoundList.add(THOUSAND);
		}

		if (hundredNum != 0) {// 千以后記百
			headSoundList.add(changeNum(hundredNum));
			headSoundList.add(HUNDRED);
		}

		if (thousandNum != 0 && hundredNum == 0 && tenNum != 0) {// 千百中間0
			headSoundList.add(ZERO);
		}

		if (thousandNum != 0 && hundredNum == 0 && tenNum == 0 && flagNum != 0) {// 千百中間0
			headSoundList.add(ZERO);
		}

		if (tenNum != 0) {// 以后記十

			// With no hundreds the tens place takes three forms: 15 reads TEN, a5; 20 reads a2,
			// TEN; 23 reads a2, a3, with no TEN. With hundreds, the tens place is read as its
			// digit followed by TEN.
			if (hundredNum != 0) {
				headSoundList.add(changeNum(tenNum));
				headSoundList.add(TEN);
			} else if (tenNum > 1) {
				headSoundList.add(changeNum(tenNum));
				if (flagNum == 0) {
					headSoundList.add(TEN);
				}
			} else {
				headSoundList.add(TEN);
			}
		}

		if (hundredNum != 0 && tenNum == 0
				&& flagNum != 0) {
			headSoundList.add(ZERO);
		}
		if (flagNum != 0) {
			headSoundList.add(changeNum(flagNum));
		}
	}

	/**
	 * Maps one decimal digit to its clip id; any value outside 0 to 9 returns R.raw.a0.
	 */
	private int changeNum(int num) {
		int ret = R.raw.a0;

		switch (num) {
		case 0:
			ret = R.raw.a0;
			break;
		case 1:
			ret = R.raw.a1;
			break;
		case 2:
			ret = R.raw.a2;
			break;
		case 3:
			ret = R.raw.a3;
			break;
		case 4:
			ret = R.raw.a4;
			break;
		case 5:
			ret = R.raw.a5;
			break;
		case 6:
			ret = R.raw.a6;
			break;
		case 7:
			ret = R.raw.a7;
			break;
		case 8:
			ret = R.raw.a8;
			break;
		case 9:
			ret = R.raw.a9;
			break;
		}

		return ret;
	}

}
