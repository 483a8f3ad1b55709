/*
 * Lists a fixed String array of languages, one entry per row in the name TextView, and reuses
 * recycled rows by rewriting their text.
 */
package com.videogo.add.device.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.add.R;

public class ChooseLanguageAdapter extends BaseAdapter {
	
	private String[] languages;
	
	private LayoutInflater inflater;
	
	public ChooseLanguageAdapter(Context context ,String[] languages){
		this.languages = languages;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return languages.length;
	}

	@Override
	public Object getItem(int position) {
		return languages[position];
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the array index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated with no parent, so the item layout's root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.choose_language_item, null);
		}
		TextView language = (TextView) convertView.findViewById(R.id.name);
		language.setText(languages[position]);
		return convertView;
	}

}
