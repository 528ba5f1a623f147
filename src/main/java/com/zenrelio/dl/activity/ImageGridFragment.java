/*
 * Lets the user pick photos from the device's media store in a grid and hands them back to the
 * host activity. onCreateView queries image paths newest first, shows them through an adapter that
 * dims selected paths and toggles the selection on each tap. done turns the shared selected list
 * into the activity result and finishes the activity.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.umeng.comm.core.constants.Constants;
import com.zenrelio.dl.R;
import com.zenrelio.dl.community.imagepicker.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机图片网格：最多选 key_max 张（默认1），完成后以 RESULT_OK 返回，
 * Constants.FEED_IMAGES 中为所选图片的 PhotoModel 列表
 */
public class ImageGridFragment extends Fragment {
	/**
	 * Holds paths in tap order; the adapter reads it for dimming and done reads it for the result.
	 */
	private final List<String> selected = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_grid, container, false);
		// The limit comes from the host activity's intent, not from fragment arguments.
		final int max = getActivity().getIntent().getIntExtra("key_max", 1);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 0, queryImages()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setAdjustViewBounds(true);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at one eighth of the width and height to keep grid thumbnails small in
				// memory; the decode repeats on every getView call.
				options.inSampleSize = 8;
				image.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
				// Selected images are drawn at half opacity.
				image.setAlpha(selected.contains(getItem(position)) ? 0.5f : 1f);
				return image;
			}
		};
		GridView grid = (GridView) view.findViewById(R.id.image_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String path = adapter.getItem(position);
				// A tap on a selected path removes it. Otherwise the path is added only while
				// below max, so with max 3 and 3 already chosen a fourth tap changes nothing.
				if (!selected.remove(path) && selected.size() < max) {
					selected.add(path);
				}
				// With a limit of one, the first pick returns at once without the done button.
				if (max == 1 && selected.size() == 1) {
					done();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
		view.findViewById(R.id.image_grid_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		return view;
	}

	private List<String> queryImages() {
		List<String> paths = new ArrayList<String>();
		// Only the file path column is read, sorted by date added descending; a null cursor gives
		// an empty grid.
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		return paths;
	}

	private void done() {
		Activity activity = getActivity();
		// An empty selection returns RESULT_CANCELED with no data.
		if (selected.isEmpty()) {
			activity.setResult(Activity.RESULT_CANCELED);
		} else {
			ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
			for (String path : selected) {
				photos.add(new PhotoModel(path));
			}
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra(Constants.FEED_IMAGES, photos));
		}
		activity.finish();
	}
}
