/*
 * Turns numbers from 0 to 999 into Chinese numerals and picks the resources for a motion that best
 * fit the sex in IndoorSportModel.choose_sex. processChooseMotion and getChooseMotion take the
 * first SysMotionLibrary whose sex matches, or else the first in the list. processChooseMotion
 * then fills in any image, video or voice the chosen motion lacks from the other motions in the
 * list. All the lookups go through getResourceUrl or getResource, which match on a resource's flag
 * value.
 */
package com.zenrelio.dl.indoorsport.model;

import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.data.SysMotionResource;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 居家健身资源帮助类.
 *
 */
public class IndoorSportResourceUtil
{
	/**
	 * Indexed by digit value. getCNumber only reads indexes 0 to 9, and a negative argument
	 * reaches dateDes[src] and throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] dateDes = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * 数字0-999 转成大写
	 */
	public static String getCNumber(int src)
	{
		if (src >= 1000)
		{
			// Any value of 1000 or more gives an empty string, not a numeral.
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (src >= 100)
		{
			int bai = src / 100;
			int shi = src % 100 / 10;
			int ge = (src % 100) % 10;
			sb.append(dateDes[bai]).append("百");
			if (shi > 0)
			{
				sb.append(dateDes[shi]).append("十");
			}
			else if (ge > 0)
			{
				// The 零 marker is only added when the tens digit is zero and the ones digit is
				// not: 105 becomes 一百零五, 110 becomes 一百一十 and 100 becomes 一百.
				sb.append("零");
			}

			if (ge > 0)
			{
				sb.append(dateDes[ge]);
			}

		}
		else if (src >= 10)
		{
			int shi = src / 10;
			int ge = src % 10;
			if (shi > 1)
			{
				sb.append(dateDes[shi]).append("十");
			}
			else if (shi == 1)
			{
				// From 10 to 19 the leading 一 is dropped, so 15 becomes 十五, while 25 becomes 二十五.
				sb.append("十");
			}
			if (ge > 0)
			{
				sb.append(dateDes[ge]);
			}
		}
		else
		{
			sb.append(dateDes[src]);
		}
		return sb.toString();
	}

	public static SysMotionLibrary processChooseMotion(List<SysMotionLibrary> list)
	{
		if (list == null || list.size() == 0)
		{
			return null;
		}
		SysMotionLibrary m = null;
		for (SysMotionLibrary s : list)
		{
			// The first motion whose sex equals choose_sex wins; if none matches, the first
			// element is used.
			if (IndoorSportModel.choose_sex == s.sex)
			{
				m = s;
				break;
			}
		}
		if (m == null)
		{
			m = list.get(0);
		}
		// With a single motion there is nothing to borrow from, so the gap-filling below is
		// skipped.
		if (list.size() > 1)
		{
			// 图片
			if (StringUtils.isEmpty(IndoorSportResourceUtil.getImageUrl(m.montionResource)))
			{ // 自身无图片
				for (SysMotionLibrary cm : list)
				{
					if (StringUtils.isNotEmpty(IndoorSportResourceUtil.getImageUrl(cm.montionResource)))
					{ // 其他该男女动作有图片 复制其他动作图片
						// The inner loop does not break, so EntityMapper.copy runs once for every
						// motion that has an image URL. The chosen motion itself is skipped
						// because its own URL is empty.
						EntityMapper.copy(getImageResource(m.montionResource), IndoorSportResourceUtil.getImageResource(cm.montionResource));
					}
				}
			}

			// 视频
			if (StringUtils.isEmpty(IndoorSportResourceUtil.getVideoUrl(m.montionResource)))
			{ // 自身无视频
				for (SysMotionLibrary cm : list)
				{
					if (StringUtils.isNotEmpty(IndoorSportResourceUtil.getVideoUrl(cm.montionResource)))
					{ // 其他该男女动作有视频 复制其他动作视频
						EntityMapper.copy(getVideoResource(m.montionResource), IndoorSportResourceUtil.getVideoResource(cm.montionResource));
					}
				}
			}

			// 音频
			if (StringUtils.isEmpty(IndoorSportResourceUtil.getVoiceUrl(m.montionResource)))
			{ // 自身无音频
				for (SysMotionLibrary cm : list)
				{
					if (StringUtils.isNotEmpty(IndoorSportResourceUtil.getVoiceUrl(cm.montionResource)))
					{ // 其他该男女动作有音频 复制其他动作音频
						EntityMapper.copy(getVoiceResource(m.montionResource), IndoorSportResourceUtil.getVoiceResource(cm.montionResource));
					}
				}
			}
		}
		return m;
	}

	/**
	 * 选出当前的sysmotionlibrary
	 */
	public static SysMotionLibrary getChooseMotion(List<SysMotionLibrary> list)
	{
		// Uses the same selection as processChooseMotion but leaves the resources untouched.
		if (list == null || list.size() == 0)
		{
			return null;
		}
		for (SysMotionLibrary s : list)
		{
			if (IndoorSportModel.choose_sex == s.sex)
			{
				return s;
			}
		}
		return list.get(0);
	}

	/**
	 * 获取资源url
	 */

	public static String getImageUrl(List<SysMotionResource> list)
	{
		return getResourceUrl(list, 0);
	}

	public static String getVideoUrl(List<SysMotionResource> list)
	{
		return getResourceUrl(list, 1);
	}

	public static String getVoiceUrl(List<SysMotionResource> list)
	{
		return getResourceUrl(list, 2);
	}

	public static String getPreviewVideoUrl(List<SysMotionResource> list)
	{
		return getResourceUrl(list, 3);
	}

	public static String getPreviewVoiceUrl(List<SysMotionResource> list)
	{
		return getResourceUrl(list, 4);
	}

	/**
	 * flag picks the kind of resource: 0 image, 1 video, 2 voice, 3 preview video, 4 preview
	 * voice. Each match overwrites url, and a match whose tag equals choose_sex stops the loop.
	 * For example, with matches tagged 0 then 1 and choose_sex 0, the first is returned. The
	 * result is "" when no entry matches.
	 */
	public static String getResourceUrl(List<SysMotionResource> list, int flag)
	{
		String url = "";
		if (list != null && list.size() != 0)
		{
			for (SysMotionResource r : list)
			{
				if (r.flag == flag && r.resourcePath != null && r.resourceName != null)
				{
					url = r.resourcePath + r.resourceName;
					if (r.tag == IndoorSportModel.choose_sex)
					{
						break;
					}
				}
			}
		}
		return url;
	}

	public static SysMotionResource getImageResource(List<SysMotionResource> list)
	{
		return getResource(list, 0);
	}

	public static SysMotionResource getVideoResource(List<SysMotionResource> list)
	{
		return getResource(list, 1);
	}

	public static SysMotionResource getVoiceResource(List<SysMotionResource> list)
	{
		return getResource(list, 2);
	}

	public static SysMotionResource getPreviewVideoResource(List<SysMotionResource> list)
	{
		return getResource(list, 3);
	}

	public static SysMotionResource getPreviewVoiceResource(List<SysMotionResource> list)
	{
		return getResource(list, 4);
	}

	/**
	 * Matches the same way as getResourceUrl, but does not require a path or a name and returns
	 * null when nothing matches.
	 */
	public static SysMotionResource getResource(List<SysMotionResource> list, int flag)
	{
		SysMotionResource r = null;
		if (list != null && list.size() != 0)
		{
			for (SysMotionResource sr : list)
			{
				if (sr.flag == flag)
				{
					r = sr;
					if (sr.tag == IndoorSportModel.choose_sex)
					{
						break;
					}
				}
			}
		}
		return r;
	}
}
