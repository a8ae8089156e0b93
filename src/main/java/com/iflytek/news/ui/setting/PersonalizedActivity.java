/*
 * Shows a list where the user picks which news channels to follow, starting from the helper's full
 * channel list and a copy of its current selection. The adapter puts a select-all header at row 0
 * and one toggleable row per channel after it, and it edits only the local copy. When the page
 * closes, finish compares the copy with the helper's selection and stores it in the helper if it
 * differs. On a change, or on the first close ever, finish also clears the first-visit flag and
 * posts a channel-changed event on the channel bus.
 */
package com.iflytek.news.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.settings.IflySetting;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.news.ui.BaseActivity;
import com.iflytek.news.ui.PageTitle;
import com.iflytek.newsclient.R;

import java.util.Collections;
import java.util.List;

/**
 * 个性化设置页面
 *
 */
public class PersonalizedActivity extends BaseActivity {

    /** 标题栏 */
    private PageTitle mPageTitle;
    /** 列表 */
    private ListView mChannelSelectListView;

    /**
     * The helper singleton is fetched while the activity object is built, before onCreate.
     * mAllChannels is its fixed-order channel list, and mSelectedChannels is a fresh copy, so
     * edits here leave the helper untouched until finish saves them.
     */
    private PersonalizedHelper mHelper = PersonalizedHelper.getInstance();
    /** 所有栏目 */
    private List<String> mAllChannels = mHelper.getAllChannels();
    /** 所选栏目 */
    private List<String> mSelectedChannels = mHelper.getSelectedChannels();

    /**
     * Stored flag that reads as true until this page is first closed, so that first close always
     * posts a channel-changed event, even with no edits.
     */
    private static final String FIRST_IN_KEY = "com.iflytek.news.ui.setting.FIRST_IN_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_personalized_activity);

        mPageTitle = (PageTitle)findViewById(R.id.news_pager_title);
        mChannelSelectListView = (ListView)findViewById(R.id.news_channel_select);

        mPageTitle.setTitle("偏好设置");
        mPageTitle.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }});

        mChannelSelectListView.setAdapter(mAdapter);
    }

    /**
     * 保存栏目选择结果
     */
    @Override
    public void finish() {
        // The title bar's back button also routes here, and the save and event below still run
        // after super.finish returns.
        super.finish();
        // 比较所选栏目和之前是否一致，一致就不用重新选择了
        if(!arrEqual(mSelectedChannels, mHelper.getSelectedChannels(), true)) {
            // arrEqual has just sorted mSelectedChannels in place, so the selection is saved
            // sorted, e.g. [tech, hot] is stored as [hot, tech].
            mHelper.saveTempChannels(mSelectedChannels);

            IflySetting.getInstance().setSetting(FIRST_IN_KEY, false);
            EventBusManager.getEventBus(EventModuleType.CHANNEL).post(new PersonalizedHelper.EventChannelChanged());
        }else if(IflySetting.getInstance().getBoolean(FIRST_IN_KEY, true)){
            IflySetting.getInstance().setSetting(FIRST_IN_KEY, false);
            EventBusManager.getEventBus(EventModuleType.CHANNEL).post(new PersonalizedHelper.EventChannelChanged());
        }
    }

    private class ViewHolder {
        public TextView mChannelName;
        public ImageView mCheckState;
    }

    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // One extra row for the header, so 17 channels give 18 rows.
            return mAllChannels.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if(position == 0) {
                return null;
            }
            // Row p shows channel p-1, e.g. row 1 is the first channel and row 3 the third.
            return mAllChannels.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Separate view types stop a recycled header from being reused as a channel row, and
            // the other way round.
            if(position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(position == 0) {
                // The select-all listener is set only when the header is inflated, and a recycled
                // header keeps the one it already has.
                if(convertView == null) {
                    convertView = LayoutInflater.from(PersonalizedActivity.this).inflate(R.layout.news_personalized_hint_layout, null);
                    convertView.findViewById(R.id.news_select_all_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing before addAll keeps already selected channels from being
                            // added twice.
                            mSelectedChannels.clear();
                            mSelectedChannels.addAll(mAllChannels);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return convertView;
            }

            ViewHolder holder;
            if(convertView == null) {
                convertView = LayoutInflater.from(PersonalizedActivity.this).inflate(R.layout.news_personalized_item_layout, null);
                holder = new ViewHolder();
                holder.mChannelName = (TextView)convertView.findViewById(R.id.news_channel_name);
                holder.mCheckState = (ImageView)convertView.findViewById(R.id.news_check_state);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            String identity = mAllChannels.get(position -1);
            holder.mChannelName.setText(mHelper.getChannelName(identity));
            if(mSelectedChannels.contains(identity)) {
                holder.mCheckState.setSelected(true);
            }else {
                holder.mCheckState.setSelected(false);
            }

            // The listener is replaced on every bind because a recycled row may now show a
            // different position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String identity = mAllChannels.get(position - 1);

                    if(mSelectedChannels.contains(identity)) {
                        // At least one channel must stay selected, so removing the last one is
                        // refused with a toast.
                        if(mSelectedChannels.size() > 1) {
                            mSelectedChannels.remove(identity);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(PersonalizedActivity.this, "请至少选一个", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        mSelectedChannels.add(identity);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }
    };

    /**
     * 数组是否相等，每个数组中的内容如果都是string类型或者其它能够比较大小的类型，isSort可为true，
     * 这时会先排序再比较，如果只是单纯的比较，就是逐一比较数组各个位置上的值
     */
    private boolean arrEqual(List arr1, List arr2, boolean isSort) {
        // Same reference, or both null, counts as equal, while a single null falls through to
        // false. With isSort true both lists are sorted in place, so their elements must be
        // mutually comparable or Collections.sort throws; [tech, hot] and [hot, tech] then compare
        // equal position by position.
        if(arr1 == arr2)
            return true;

        if(null != arr1 && null != arr2) {
            if(arr1.size() != arr2.size()) {
                return false;
            }

            if(isSort) {
                Collections.sort(arr1);
                Collections.sort(arr2);
            }

            for(int i = 0; i< arr1.size(); i ++) {
                if(!objEqual(arr1.get(i), arr2.get(i))) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * 比较两个对象，两个对象相等有以下几种情况：
     * 1， 两个对象都为null，这里可以认为是相等的
     * 2， 调用  == 返回true
     * 3， 调用 equals 返回true
     */
    private boolean objEqual(Object obj1, Object obj2) {
        if(obj1 == obj2)
            return true;

        if(null != obj1 && null != obj2)
            return obj1.equals(obj2);

        return false;
    }
}
