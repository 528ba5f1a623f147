/*
 * Acts as a popup menu for one chat message. onCreate picks one of five layouts from the message
 * type, passed in as an ordinal of EMMessage.Type, and remembers the caller's list position. Each
 * button handler sends that position back with its own result code (copy 1, delete 2, forward 3,
 * open 4, download 5, toCloud 6) and then closes the screen. A touch that no view consumes closes
 * it without setting any result.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.tools.DLApplication;

public class ContextMenu extends NavigationActivity
{

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The TXT default is replaced at once; a missing "type" extra gives -1, which matches no
		// branch, so no layout is set.
		int type = EMMessage.Type.TXT.ordinal();
		type = getIntent().getIntExtra("type", -1);
		if (type == EMMessage.Type.TXT.ordinal())
		{// 文本消息
			setContentView(R.layout.context_menu_for_text);
		}
		else if (type == EMMessage.Type.LOCATION.ordinal())
		{// 位置消息
			setContentView(R.layout.context_menu_for_location);
		}
		else if (type == EMMessage.Type.IMAGE.ordinal())
		{
			// 图片消息
			setContentView(R.layout.context_menu_for_image);
		}
		else if (type == EMMessage.Type.VOICE.ordinal())
		{// 语音消息
			setContentView(R.layout.context_menu_for_voice);
		}
		else if (type == EMMessage.Type.VIDEO.ordinal())
		{// 视频消息
			setContentView(R.layout.context_menu_for_video);
		}
		// Defaults to -1 when the extra is absent, and the caller gets that value back unchanged.
		position = getIntent().getIntExtra("position", -1);
		DLApplication.getInstance().addActivity(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return true;
	}

	public void copy(View view)
	{
		setResult(1, new Intent().putExtra("position", position));
		finish();
	}

	public void delete(View view)
	{
		setResult(2, new Intent().putExtra("position", position));
		finish();
	}

	public void forward(View view)
	{
		setResult(3, new Intent().putExtra("position", position));
		finish();
	}

	public void open(View view)
	{
		setResult(4, new Intent().putExtra("position", position));
		finish();
	}

	public void download(View view)
	{
		setResult(5, new Intent().putExtra("position", position));
		finish();
	}

	public void toCloud(View view)
	{
		setResult(6, new Intent().putExtra("position", position));
		finish();
	}

}
