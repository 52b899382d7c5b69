/*
 * Builds, entirely in code, a dialog that cannot be cancelled, for editing a list of IP entries,
 * each shown with check boxes for a shared list of tags. setInfo stores the IpBean and TagIpBean
 * lists plus a listener, then calls refreshContent. refreshContent rebuilds the centered panel as
 * a title, one ItemView per IpBean, an add row and a restart row. Each ItemView holds an edit box
 * for the IP, a horizontal strip with one ItemCheckBox per tag, and a delete row. Every user
 * action is reported through IItemViewListener, and the dialog itself changes only the edited
 * IpBean's ip. ItemView and ItemCheckBox each use an isFromUser flag so their own programmatic
 * updates never reach the listener.
 */
package com.xh.dns;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.common.log.LLog;
import com.xh.dns.bean.IpBean;
import com.xh.dns.bean.TagIpBean;
import com.xh.xhcore.common.util.DensityUtil;

import frame.utils.ViewUtil;

import java.util.List;

public class DnsDialog extends BaseDialog {


    private LinearLayout llContentLayout;
    private List<IpBean> ipBeanList;
    private List<TagIpBean> tagIpBeanList;
    private IItemViewListener itemViewListener;

    public DnsDialog(BaseActivity context) {
        super(context);
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so it
        // closes only when code dismisses it.
        setCancelable(false);
        // The content tree is built in the constructor, so llContentLayout exists before setInfo
        // or refreshContent can run.
        setContentView(genView(context));
    }

    private View genView(Context context) {
        RelativeLayout rlContainer = new RelativeLayout(context);
        llContentLayout = new LinearLayout(context);
        llContentLayout.setOrientation(LinearLayout.VERTICAL);
        // The panel is 300dp wide, wraps its height and is centered inside the RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 300), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        llContentLayout.setBackgroundResource(R.drawable.comment_bg_corner_exit_group_white);
        rlContainer.addView(llContentLayout, layoutParams);
        return rlContainer;
    }

    /**
     * Must run only after setInfo has stored non-null lists, since it iterates ipBeanList and
     * passes tagIpBeanList to every row. Children are added in order: the title, one row per
     * IpBean, then the add and restart rows, so two IpBeans give five children.
     */
    public void refreshContent() {
        llContentLayout.removeAllViews();
        llContentLayout.addView(genTitleView(getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < ipBeanList.size(); i++) {
            IpBean ipBean = ipBeanList.get(i);
            ItemView itemView;
            View viewByIndex = ViewUtil.getViewByIndex(llContentLayout, i);
            if (viewByIndex instanceof ItemView) {
                itemView = (ItemView) viewByIndex;
                ViewUtil.removeFromParent(viewByIndex);
            } else {
                itemView = new ItemView(getContext());
                Log.d("DnsDialog", "refreshContent: new");
            }
            itemView.setListString(ipBean, tagIpBeanList, itemViewListener);
            llContentLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        llContentLayout.addView(genAddView(getContext(), itemViewListener), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llContentLayout.addView(genRestartView(getContext(), itemViewListener), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Padding is in raw pixels, not dp, matching the pixel text sizes of the generated rows.
        int left = 20;
        int top = 20;
        int right = 20;
        int bottom = 20;
        llContentLayout.setPadding(left, top, right, bottom);

    }


    public void setInfo(List<IpBean> ipBeanList, List<TagIpBean> tagIpBeanList, IItemViewListener itemViewListener) {
        // A null list makes the call a no-op that keeps the previous lists, listener and rows; a
        // null listener is allowed, because every callback site checks it.
        if (ipBeanList == null || tagIpBeanList == null) {
            return;
        }
        this.ipBeanList = ipBeanList;
        this.tagIpBeanList = tagIpBeanList;
        this.itemViewListener = itemViewListener;
        refreshContent();
    }

    private TextView genTitleView(Context context) {
        TextView tvTitle = new TextView(context);
        tvTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTitle.setText("修改IP");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(0xFF000000);
        // TypedValue.COMPLEX_UNIT_PX sets the size in raw pixels, so it does not scale with screen
        // density or font settings.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,23);
        return tvTitle;
    }

    /**
     * Only forwards the tap to onItemAdd; the dialog adds no IpBean itself.
     */
    private TextView genAddView(Context context, IItemViewListener itemViewListener) {
        TextView tvDelete = new TextView(context);
        tvDelete.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDelete.setText("新增Ip选项");
        tvDelete.setGravity(Gravity.CENTER);
        tvDelete.setTextColor(0xff999999);
        tvDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        tvDelete.setOnClickListener(v -> {
            if (itemViewListener != null) {
                itemViewListener.onItemAdd();
            }
        });
        return tvDelete;
    }

    /**
     * Forwards taps to onRestart and does nothing else.
     */
    private TextView genRestartView(Context context, IItemViewListener itemViewListener) {
        TextView tvDelete = new TextView(context);
        tvDelete.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDelete.setText("重启生效");
        tvDelete.setGravity(Gravity.CENTER);
        tvDelete.setTextColor(0xff666666);
        tvDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        tvDelete.setOnClickListener(v -> {
            if (itemViewListener != null) {
                itemViewListener.onRestart();
            }
        });
        return tvDelete;
    }

    /**
     * One editable IP row; setListString can be called again on the same instance to show a
     * different IpBean, and each call replaces the row's check boxes.
     */
    public static class ItemView extends LinearLayout {


        private EditText mEditText;
        private ScrollView mScrollView;
        private LinearLayout mLinearLayout;

        private IpBean mIpBean;
        private boolean isFromUser;
        private IItemViewListener itemViewListener;

        public ItemView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            setOrientation(LinearLayout.VERTICAL);

            // mTextWatcher is a field initializer, which Java runs after super(context) returns
            // and before init is called, so it is non-null when registered here.
            mEditText = genEditView(context);
            mEditText.addTextChangedListener(mTextWatcher);
            addView(mEditText);

            mScrollView = genScrollView(context);
            addView(mScrollView);

            mLinearLayout = genScrollContentView(context);
            mScrollView.addView(mLinearLayout);

            addView(genDeleteView(context));

            // The vertical padding is 20 raw pixels.
            setPadding(0, 20, 0, 20);
        }

        private TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The first change after setListString comes from its own setText and is skipped,
            // because isFromUser is false. The flag then flips to true, so each later edit writes
            // the text into mIpBean before calling onIpChange. For example, loading "a" is silent,
            // while typing to make "ab" sets the bean's ip to "ab" and reports it.
            @Override
            public void afterTextChanged(Editable s) {
                String string = mEditText.getText().toString();
                if (isFromUser && itemViewListener != null) {
                    mIpBean.setIp(string);
                    itemViewListener.onIpChange(mIpBean);
                }
                isFromUser = true;
            }
        };


        List<TagIpBean> tagIpBeanList;

        /**
         * Rebinds the row: stores the bean, tag list and listener, clears the old check boxes and
         * adds one per tag.
         */
        public void setListString(IpBean ipBean, List<TagIpBean> tagIpBeanList, IItemViewListener itemViewListener) {
            this.mIpBean = ipBean;
            this.tagIpBeanList = tagIpBeanList;
            // Cleared right before setText, so that call's pass through the watcher counts as a
            // load and not a user edit.
            isFromUser = false;
            this.itemViewListener = itemViewListener;
            mLinearLayout.removeAllViews();

            String url = ipBean.getIp();
            mEditText.setText(url);
            // Puts the cursor at the end of the loaded text, or at 0 when the ip is null or empty.
            mEditText.setSelection(!TextUtils.isEmpty(url) ? url.length() : 0);


            for (TagIpBean tagIpBean : tagIpBeanList) {
                ItemCheckBox itemCheckBox = genCheckBox(getContext(), ipBean, tagIpBean, itemViewListener);
                mLinearLayout.addView(itemCheckBox);
            }
        }

        private EditText genEditView(Context context) {
            EditText editText = new EditText(context);
            editText.setHint("输入Ip");
            editText.setLines(1);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return editText;
        }

        private ScrollView genScrollView(Context context) {
            ScrollView scrollView = new ScrollView(context);
            // The tag strip sits in a scroll area fixed at 50dp tall.
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50)));
            return scrollView;
        }

        private LinearLayout genScrollContentView(Context context) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return linearLayout;
        }

        private ItemCheckBox genCheckBox(Context context, IpBean ipBean, TagIpBean tagIpBean, IItemViewListener itemViewListener) {
            ItemCheckBox itemCheckBox = new ItemCheckBox(context);
            itemCheckBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A box starts checked only when the tag's position equals the IpBean's position;
            // setInfo runs before the listener is attached, so this initial state is never
            // reported.
            itemCheckBox.setInfo(tagIpBean, tagIpBean.getPosition() == ipBean.getPosition());
            itemCheckBox.setItemCheckedListener((tagIpBean1, isChecked) -> {
                if (itemViewListener != null) {
                    // The lambda captures the ipBean given at creation; setListString clears and
                    // rebuilds the boxes, so a rebound row never reports for an old bean.
                    itemViewListener.onCheckChange(tagIpBean1, ipBean, isChecked);
                }
            });
            return itemCheckBox;
        }


        private TextView genDeleteView(Context context) {
            TextView tvDelete = new TextView(context);
            tvDelete.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvDelete.setText("删除当前选项");
            tvDelete.setGravity(Gravity.CENTER);
            tvDelete.setTextColor(0xff888888);
            tvDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
            tvDelete.setOnClickListener(v -> {
                if (itemViewListener != null) {
                    // Reads mIpBean and tagIpBeanList at click time, so the delete reports
                    // whatever setListString last bound; the row itself is not removed here.
                    itemViewListener.onItemDelete(mIpBean, tagIpBeanList);
                }
            });
            return tvDelete;
        }


        /**
         * A check box for one tag that reports only user-driven state changes to its
         * ICheckBoxListener.
         */
        public static class ItemCheckBox extends AppCompatCheckBox {

            private TagIpBean tagIpBean;

            public ItemCheckBox(Context context) {
                super(context);
                init();
            }

            public void setInfo(TagIpBean tagIpBean, boolean isChecked) {
                LLog.d("ItemCheckBox", "setInfo: tagIpBean = " + tagIpBean + " isChecked = " + isChecked + " this = " + this);
                this.tagIpBean = tagIpBean;
                setText(tagIpBean.getTag());
                // Clearing the flag makes the setChecked call just below skip the listener.
                isFromUser = false;
                setChecked(isChecked);
            }


            private boolean isFromUser;


            /**
             * 这里只通知isFromUser为true的，isFromUser为true的只能由用户进行操作
             *
             * @param checked 选中
             */
            @Override
            public void setChecked(boolean checked) {
                // Every call sets isFromUser back to true after it runs, so only the single call
                // that follows setInfo is silenced; a tap toggles through setChecked and is
                // reported with the tag and its new state.
                super.setChecked(checked);
                LLog.d("ItemCheckBox", "setChecked: checked = " + checked + " isFromUser = " + isFromUser + " this = " + this);
                if (isFromUser && itemCheckedListener != null) {
                    itemCheckedListener.onChecked(tagIpBean, checked);
                }
                isFromUser = true;
            }

            private void init() {
                setTextColor(0xff444444);
            }


            private ICheckBoxListener itemCheckedListener;

            public void setItemCheckedListener(ICheckBoxListener itemCheckedListener) {
                this.itemCheckedListener = itemCheckedListener;
            }

            public interface ICheckBoxListener {
                void onChecked(TagIpBean tagIpBean, boolean isChecked);
            }
        }

    }


    /**
     * onIpChange arrives after the bean's ip has already been updated. The other callbacks change
     * nothing in the dialog, so added or removed items appear only after setInfo or refreshContent
     * runs again.
     */
    public interface IItemViewListener {

        /**
         * item的ip发生变更
         *
         * @param ipBean
         */
        void onIpChange(IpBean ipBean);

        /**
         * item的checkBox发生变更
         *
         * @param tagIpBean
         * @param ipBean
         * @param isChecked
         */
        void onCheckChange(TagIpBean tagIpBean, IpBean ipBean, boolean isChecked);

        /**
         * item 新增
         */
        void onItemAdd();

        /**
         * item 删除
         *
         * @param ipBean      被删除的项
         * @param tagIpBeanList
         */
        void onItemDelete(IpBean ipBean, List<TagIpBean> tagIpBeanList);

        /**
         * 重启
         */
        void onRestart();

    }
}
