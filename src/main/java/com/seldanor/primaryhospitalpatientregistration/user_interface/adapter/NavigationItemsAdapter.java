/*
 * Lists the four fixed drawer entries, each row inflated from item_drawer_menu with a title string
 * and an icon. navigationTitles and navigationIcons are parallel arrays indexed by position, and
 * the NAV_POSITION_ constants name those indices, so reordering one array means reordering the
 * other and the constants too. A tap on a row calls onItemClick with its position; that method
 * does nothing here and a subclass can override it.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.views.XTextView;

public class NavigationItemsAdapter extends BaseAdapter {

    public static final int NAV_POSITION_HOME = 0;
    public static final int NAV_POSITION_PROFILE = 1;
    public static final int NAV_POSITION_CHANGE_PASSWORD = 2;
    public static final int NAV_POSITION_LOGOUT = 3;

    private int[] navigationTitles = {R.string.home, R.string.profile, R.string.change_password, R.string.log_out};
    private int[] navigationIcons = {R.drawable.ic_nav_home, R.drawable.ic_user, R.drawable.ic_password, R.drawable.ic_nav_logout};

    private LayoutInflater mLayoutInflater;

    public NavigationItemsAdapter(Context mContext) {
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return navigationTitles.length;
    }

    @Override
    public Integer getItem(int position) {
        // Returns the string resource id of the title, not the text itself.
        return navigationTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected void onItemClick(final int position) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_drawer_menu, parent, false);
        }

        XTextView tvTitle = convertView.findViewById(R.id.txt_title);
        tvTitle.setText(navigationTitles[position]);

        ImageView imageView = convertView.findViewById(R.id.iv);
        imageView.setImageResource(navigationIcons[position]);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position);
            }
        });
        return convertView;
    }
}
