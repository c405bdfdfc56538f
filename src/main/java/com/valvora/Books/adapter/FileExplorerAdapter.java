/*
 * Binds FileExplorerBean entries to rows of the layout passed in, which must contain
 * ivFileRowIcon, tvFileRowName and cbFileRow. The icon depends on getFiletype: "folder", "pdf",
 * and any other value gets the epub image. The check box starts from the bean's state. A click
 * writes the new state back to the bean and then hands the file's path to activity.checkDirAll.
 * Rows are recycled through a FileExplorerViewHolder kept in the view's tag.
 */
package com.valvora.Books.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.FileManagerActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.FileExplorerBean;
import com.valvora.Books.extractor.FileExplorerViewHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of FileManagerActivity's file list: a folder, an EPUB or a PDF with a check box.
 * Checking a row marks the file, or every EPUB and PDF inside the folder, to be added
 * to the library.
 */
public class FileExplorerAdapter extends ArrayAdapter<FileExplorerBean> {

	private FileManagerActivity activity;
	/**
	 * The row layout id; it is also given to the ArrayAdapter superclass, but getView inflates it
	 * here itself.
	 */
	private int resource;

	public FileExplorerAdapter(FileManagerActivity activity,
			ArrayList<FileExplorerBean> arrayBean, int resource) {
		super(activity, resource, arrayBean);
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FileExplorerBean explorerBean = getItem(position);
		FileExplorerViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(resource,
					parent, false);
			viewHolder = new FileExplorerViewHolder(
					(ImageView) convertView.findViewById(R.id.ivFileRowIcon),
					(TextView) convertView.findViewById(R.id.tvFileRowName),
					(CheckBox) convertView.findViewById(R.id.cbFileRow));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FileExplorerViewHolder) convertView.getTag();
		}

		viewHolder.getTextViewtitle().setText(explorerBean.getFilename());
		// The literal comes first in the comparison, so a null file type falls through to the epub
		// icon instead of throwing.
		if ("folder".equals(explorerBean.getFiletype())) {
			viewHolder.getImageView().setImageResource(R.drawable.folder);
		} else if ("pdf".equals(explorerBean.getFiletype())) {
			viewHolder.getImageView().setImageResource(R.drawable.pdf);
		} else {
			viewHolder.getImageView().setImageResource(R.drawable.epub);
		}

		final CheckBox checkBox = viewHolder.getCheckBox();
		// An OnClickListener is used rather than a checked-change listener, so setting the box's
		// state while binding a recycled row does not fire the callback.
		checkBox.setChecked(explorerBean.isChecked());
		// A new listener replaces the old one on each bind, so a recycled box updates the bean of
		// the row it now shows.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs the box has already toggled, so isChecked gives the new
				// state.
				explorerBean.setChecked(checkBox.isChecked());
				activity.checkDirAll(new File(explorerBean.getFilePath()),
						checkBox.isChecked());
			}
		});
		return convertView;
	}
}
