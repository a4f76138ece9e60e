/*
 * Lists the supported app languages and applies the one the user taps. onCreateView pairs locale
 * codes with display names from two resource arrays, has LanguageManager turn that map into items,
 * and attaches LanguageAdapter, which draws a filled checkbox on the row at selectedIndex and an
 * empty one on the others. findSelectedIndex sets selectedIndex to the row whose locale equals the
 * one returned by configMgr.init(). A tap saves the chosen locale, reloads the error code strings
 * and starts MainActivity.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.d.gl.LanguageManager.LanguageItem;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.ErrCodeStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 应用语言设置
 */
public class SettingAppLanguageFragment extends AbsFragment {
    private LanguageAdapter languageAdapter;
    private ArrayList<LanguageItem> languages;
    private ListView languageList;
    private LayoutInflater inflater;
    private Locale currentLocale;
    /**
     * Stays 0, the first row, when no current locale is returned or no item matches it.
     */
    private int selectedIndex = 0;


    // 设置应用语言
    private void applyLocale(Locale locale) {
        SdkManager.getInstance().configMgr.setLanguage(locale);
        // 重置设备事件提示语言
        ErrCodeStrings.loadErrorStrings(getActivity());
        // 启动主界面
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void bindItemClick() {
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                applyLocale(languages.get(position).getLocale());

            }
        });
    }

    private void findSelectedIndex() {
        currentLocale = SdkManager.getInstance().configMgr.init();
        if (currentLocale == null) {
            return;
        }
        for (int i = 0; i < languages.size(); i++) {
            // Locale.equals compares language, country and variant, so a locale that differs only
            // by country does not match; the first match wins.
            if (languages.get(i).getLocale().equals(currentLocale)) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public String getTitle() {
        return getStringRes(R.string.setting_title_app_language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept for LanguageAdapter, which inflates its rows with it.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.setting_fragment_app_language_layout, null);
        String[] supportLang = getActivity().getResources().getStringArray(R.array.special_locale_codes);
        String[] supportLangName = getActivity().getResources().getStringArray(R.array.special_locale_names);
        HashMap<String, String> supportLanguages = new HashMap<String, String>();
        // Codes and names pair by index, and the loop stops at the shorter array, e.g. 5 codes
        // with 4 names give 4 entries; a repeated code keeps the last name.
        for (int i = 0; i < supportLang.length; i++) {
            if (i == supportLangName.length) {
                break;
            }
            supportLanguages.put(supportLang[i], supportLangName[i]);
        }

        languages = LanguageManager.getLanguageItems(supportLanguages);
        languageList = (ListView) view.findViewById(R.id.language_list);
        languageAdapter = new LanguageAdapter();
        languageList.setAdapter(languageAdapter);
        bindItemClick();

        // The index is found after the adapter is attached; rows read selectedIndex when they are
        // drawn.
        findSelectedIndex();
        return view;
    }

    private class LanguageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return languages.size();
        }

        @Override
        public Object getItem(int position) {
            return languages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses a recycled row's holder from its tag and sets the checkbox on every call, because
         * a recycled row may have been the selected one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LanguageItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.language_choice_line, null);
                holder = new LanguageItemHolder();
                holder.flagIcon = (ImageView) convertView.findViewById(R.id.dev_choice_cb);
                holder.nameText = (TextView) convertView.findViewById(R.id.dev_line_text);
                convertView.setTag(holder);
            } else {
                holder = (LanguageItemHolder) convertView.getTag();
            }

            holder.nameText.setText(languages.get(position).getName());
            if (position == selectedIndex) {
                holder.flagIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.comm_img_checkbox_full));
                holder.selected = true;
            } else {
                holder.flagIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.comm_img_checkbox_empty_gray));
                holder.selected = false;
            }
            return convertView;
        }

    }

    static class LanguageItemHolder {
        ImageView flagIcon;
        TextView nameText;
        boolean selected = false;
    }
}
