/*
 * Full-screen dialog in which a teacher writes a reply to a student, starting from a class-name
 * prefix and inserting ready-made phrases. The manager constructs it, shows it, then sets the
 * student name, class name, template data and send listener. setData builds one ViewPager page per
 * top-level template node, each holding a RecyclerView of that node's child phrases, and keeps a
 * title strip in step with the pager. Tapping a phrase inserts it at the cursor. The send button
 * is enabled only when the text holds more than the bare prefix, and it hands the full text to the
 * listener. After show, a layout listener scrolls the window so the input area stays above the
 * soft keyboard.
 */
package com.xh.business_module.response.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.R;
import com.xh.business_module.response.http.req.ResponseMessageTemplateResBean;
import com.xh.business_module.response.ui.adapter.ResponseMessageItemAdapter;
import com.xh.business_module.response.ui.widget.ViewPagerTitleView;
import com.xh.common.dialog.BaseDialog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.player.util.ImageUtils;
import com.xh.player.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 响应消息弹窗
 */
public class ResponseMessageDialog {

    private Context mContext;
    private BaseDialog mDialog;
    private View container;
    private ViewPager viewPager;
    private ViewPagerTitleView viewTitle;
    private ImageView ivClose;
    private EditText etContent;
    private TextView tvSend;
    private String stuName;
    private String className;
    private OnSendClickListener onSendClickListener;

    /**
     * With a null context the constructor returns early and mDialog stays null, so show and cancel
     * do nothing.
     */
    public ResponseMessageDialog(Context context) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        mDialog = new BaseDialog(context, R.style.dialogFullScreen);
        mDialog.setContentView(R.layout.dialog_response_message);
        // Sized to the full screen width and to the display height reported by ImageUtils.
        mDialog.setContentSize(ScreenUtils.getScreenWidth(mContext), ImageUtils.getDisplaySize(mContext)[1]);
        container = mDialog.findViewById(R.id.container);
        viewPager = (ViewPager) mDialog.findViewById(R.id.view_pager);
        viewTitle = (ViewPagerTitleView) mDialog.findViewById(R.id.view_title);
        ivClose = (ImageView) mDialog.findViewById(R.id.iv_close);
        etContent = (EditText) mDialog.findViewById(R.id.et_content);
        tvSend = (TextView) mDialog.findViewById(R.id.tv_send);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = etContent.getText().toString();

                // Send is enabled only when the text is neither empty nor exactly the prefix. With
                // class name 三班 the prefix is 《三班》：, so that text alone keeps the button disabled,
                // while 《三班》：好 enables it.
                tvSend.setEnabled(!(TextUtils.isEmpty(content) || getFormatClassName().equals(content)));
            }
        });
        // Starts disabled because the watcher runs only after the text changes.
        tvSend.setEnabled(false);
        ivClose.setOnClickListener(v -> cancel());
        tvSend.setOnClickListener(v -> {
            if (onSendClickListener != null) {
                // The listener receives the whole text, prefix included.
                onSendClickListener.onSendClick(etContent.getText().toString());
            }
        });
        tvSend.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_bt_response_message_dialog));
    }

    /**
     * Page views are inflated up front, one per top-level node, and reused: instantiateItem
     * attaches the stored view and destroyItem detaches it. An empty list gives a pager with no
     * pages and an empty title strip.
     */
    public void setData(List<ResponseMessageTemplateResBean.DataBean.ListValueBean> preCommentList) {
        final List<String> titleList = new ArrayList<>();
        final List<View> viewList = new ArrayList<>();
        for (ResponseMessageTemplateResBean.DataBean.ListValueBean bean : preCommentList) {
            titleList.add(bean.getContent());
            viewList.add(LayoutInflater.from(mContext).inflate(R.layout.item_view_page_response_message, null));
        }
        viewTitle.setTitleList(titleList);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the page view itself, so the page matches its view by
                // identity.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = viewList.get(position);
                RecyclerView rvResponseMessage = (RecyclerView) view.findViewById(R.id.rv_response_message);
                List<ResponseMessageItemAdapter.MessageItem> messageItems = new ArrayList<>();
                // The phrase adapter is rebuilt from this node's children each time the page is
                // instantiated.
                List<ResponseMessageTemplateResBean.DataBean.ListValueBean> list = preCommentList.get(position).getChildren();
                for (ResponseMessageTemplateResBean.DataBean.ListValueBean bean : list) {
                    messageItems.add(new ResponseMessageItemAdapter.MessageItem(bean.getContent()));
                }
                ResponseMessageItemAdapter responseMessageItemAdapter = new ResponseMessageItemAdapter(messageItems);
                responseMessageItemAdapter.setOnItemClickListener((adapter, itemView, itemPosition) -> {
                    ResponseMessageItemAdapter.MessageItem messageItem =
                            responseMessageItemAdapter.getData().get(itemPosition);
                    // The phrase is inserted at the cursor and marked as selected in the list,
                    // then the cursor moves to the end of the whole text.
                    insertContent(etContent, messageItem.getContent());
                    responseMessageItemAdapter.select(itemPosition);
                    etContent.setSelection(etContent.getText().length());
                });
                rvResponseMessage.setAdapter(responseMessageItemAdapter);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public int getCount() {
                return preCommentList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Title taps move the pager with animation, and the page listener below moves the title
        // strip, so the two stay in step in both directions.
        viewTitle.setOnItemClickListener(position -> {
            viewPager.setCurrentItem(position, true);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                viewTitle.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                viewTitle.select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void show() {
        try {
            if (null != mDialog) {
                mDialog.show();
                // The layout listener is attached only after show, when the dialog window and its
                // decor view exist. Any exception thrown while showing is printed and swallowed.
                addLayoutListener(mDialog.getWindow().getDecorView(), container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        if (null != mDialog) {
            mDialog.cancel();
        }
        // Clearing these references turns any later show or cancel call into a no-op.
        mContext = null;
        mDialog = null;
    }

    public interface OnSendClickListener {
        void onSendClick(String content);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
        tvSend.setText(String.format("发送给%s", stuName));
    }

    public void setClassName(String className) {
        this.className = className;
        // Replaces whatever was typed with the prefix and puts the cursor at its end, so inserted
        // phrases follow the prefix.
        etContent.setText(getFormatClassName());
        etContent.setSelection(etContent.getText().toString().length());
    }

    private String getFormatClassName() {
        // Before setClassName runs, className is null and the prefix formats as 《null》：.
        return String.format("《%s》：", className);
    }

    /**
     * 插入内容
     */
    private void insertContent(EditText editText, String content) {
        // Inserts at the start of the selection; any selected text is kept, not replaced.
        int index = editText.getSelectionStart();
        Editable editable = editText.getText();
        editable.insert(index, content);
    }

    private void addLayoutListener(final View mainView, final View scrollToView) {
        // Runs on every layout pass for the life of the window; the listener is never removed.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mainView.getWindowVisibleDisplayFrame(r);
            // Height hidden below the visible frame: a root view 1080 tall with a visible bottom
            // at 700 gives 380, which counts as the keyboard being open.
            int height = mainView.getRootView().getHeight() - r.bottom;
            if (height > 100) {
                // 如果两个高度相差100以上，就认为键盘出现啦
                int[] location = new int[2];
                scrollToView.getLocationInWindow(location);
                // Distance by which the container's bottom edge lies below the visible bottom.
                // scrollY is added back because the window location already reflects the current
                // scroll. A container top at 600 with height 300, no scroll and a visible bottom
                // at 700 gives 200, which scrolls the container's bottom up to the top of the
                // keyboard.
                int scrollHeight = (location[1] + mainView.getScrollY() + scrollToView.getHeight()) - r.bottom;
                mainView.scrollTo(0, scrollHeight);
            } else {
                // 键盘隐藏
                mainView.scrollTo(0, 0);
            }
        });

    }
}
