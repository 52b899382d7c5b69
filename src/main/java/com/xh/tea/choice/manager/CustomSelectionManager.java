/*
 * Runs a dialog where the teacher types custom option texts and reports either those texts or a
 * cancel to an OnDialogListener. showDialog inflates the layout and starts a three-column grid of
 * three input rows plus an add tile. Add and delete clicks from the adapter go to addSelection and
 * deleteSelection, which retype rows in mData and refresh the grid. Typed text is kept in the
 * adapter's SparseArray keyed by adapter position; the confirm button collects the non-empty
 * values and needs at least two. Dismissing clears the rows and the keyboard listener, and reports
 * a cancel unless dismissDialog marked the showing as confirmed.
 */
package com.xh.tea.choice.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.uilib.ondrawable.OneDrawable;
import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.itemdecoration.GridSpaceItemDecoration;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.InputFilterHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.choice.choice.fragment.ChoiceArrangeDialogFragment;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.util.XHLog;

import frame.utils.KeyBoardListenerUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomSelectionManager implements View.OnClickListener, DialogInterface.OnDismissListener {

    private final String TAG = CustomSelectionManager.class.getSimpleName();
    private Context mContext;
    private AlertDialog mAlertDialog;
    /**
     * Grid rows in display order; the last row is the add tile, or at six rows the deletable input
     * row.
     */
    private List<CustomItemBean> mData;
    private CustomSelectionAdapter mAdapter;
    private OnDialogListener mOnDialogListener;
    private KeyBoardListenerUtil boardListenerUtil;
    /**
     * 20dp in pixels, copied into lastEditMarginBottom on every dismiss.
     */
    private int defaultMarginBottom = DisplayUtil.dp2px(XHApplication.mContext, 20);
    /**
     * Bottom margin that setMarginBottom applies to the grid; 0 until the first dismiss.
     */
    private int lastEditMarginBottom;
    /**
     * Read by onDismiss: clickCancel is reported only while this is false.
     */
    private boolean isCreateDone = false;

    public CustomSelectionManager(Context context) {
        mContext = context;
    }


    public void setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    /**
     * The flag is set before dismiss because dismiss runs onDismiss, which must already see it to
     * skip clickCancel.
     */
    public void dismissDialog() {
        //点击确认按钮消失的解决方法
        isCreateDone = true;
        if (null != mAlertDialog) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * 是否Dialog显示
     * @return boolean 是否显示
     */
    public boolean isDialogShowing() {
        return (mAlertDialog != null && mAlertDialog.isShowing());
    }

    public void showDialog(ChoiceArrangeDialogFragment fragment) {
        // A second call while the dialog is shown keeps the current rows and typed text.
        if (null != mAlertDialog && mAlertDialog.isShowing()) {
            return;
        }
        // Each showing starts unconfirmed, so its cancel is reported even after an earlier
        // confirm, including one whose dismissDialog came after the dialog had closed.
        isCreateDone = false;
        View view = LayoutInflater.from(mContext).inflate(R.layout.choice_custom_selection_layout, null);
        // The fragment's activity must be a BaseActivity; the dialog width is the dp_420
        // dimension.
        mAlertDialog = ((BaseActivity) fragment.getActivity()).showDialog(view, Utils.getContext().getResources().getDimensionPixelSize(com.xh.ztkt.R.dimen.dp_420));
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Every close path, whether the cancel button, the back key or dismissDialog, ends in
        // onDismiss.
        mAlertDialog.setOnDismissListener(this);
        TextView cancelTv = view.findViewById(R.id.choice_selection_cancel_tv);
        TextView sureTv = view.findViewById(R.id.choice_selection_sure_tv);

        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);

        RecyclerView selectionRv = view.findViewById(R.id.custom_selection_recycler_view);
        // Up to six off-screen rows, the most the grid holds, stay cached without rebinding.
        selectionRv.setItemViewCacheSize(6);
        // Gives INPUT, INPUT, CAN_DELETE, ADD.
        mData = getData(3);
        mAdapter = new CustomSelectionAdapter(mData);
        selectionRv.setLayoutManager(new GridLayoutManager(Utils.getContext(), 3));
        selectionRv.addItemDecoration(new GridSpaceItemDecoration(3, 10,
                false));
        selectionRv.setAdapter(mAdapter);
        mAdapter.setSelectionClickListener(new CustomSelectionClickListener() {
            @Override
            public void addSelectionClick() {
                addSelection();
            }

            @Override
            public void deleteSelectionClick(CustomItemBean item) {
                deleteSelection(item);
            }
        });


        // The previous showing's listener is cleared so that two listeners never move the dialog.
        if (null != boardListenerUtil) {
            boardListenerUtil.clearAll();
        }
        boardListenerUtil = new KeyBoardListenerUtil(fragment.getActivity());
        //键盘弹起时上移对话框，收起时复位
        boardListenerUtil.setOnSoftKeyBoardChangeListener(new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (null != mAlertDialog) {
                    Window window = mAlertDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Moves the dialog up by half the keyboard height; for example, a 600 px
                    // keyboard gives y = -300.
                    lp.y = -height / 2;
                    window.setAttributes(lp);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (null != mAlertDialog) {
                    Window window = mAlertDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.y = 0;
                    window.setAttributes(lp);
                }
            }
        });
    }

    /**
     * Changes only the bottom margin, to lastEditMarginBottom, and keeps the other three.
     */
    private void setMarginBottom(RecyclerView selectionRv) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) selectionRv.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, lastEditMarginBottom);
        selectionRv.setLayoutParams(layoutParams);
    }


    /**
     * Builds size input rows, of which the last is deletable only when size > 2, then appends an
     * add tile while size < 6; replaces mData. Example: getData(2) gives INPUT, INPUT, ADD;
     * getData(6) gives five INPUT rows then CAN_DELETE, with no add tile.
     */
    public List<CustomItemBean> getData(int size) {
        mData = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (i == (size - 1) && size > 2) {
                CustomItemBean itemBean = new CustomItemBean(CustomItemBean.CAN_DELETE_TYPE);
                mData.add(itemBean);
            } else {
                CustomItemBean itemBean = new CustomItemBean(CustomItemBean.INPUT_TYPE);
                mData.add(itemBean);
            }

        }
        if (size < 6) {
            CustomItemBean addItemBean = new CustomItemBean(CustomItemBean.ADD_TYPE);
            mData.add(addItemBean);
        }
        return mData;
    }


    //添加
    private void addSelection() {
        int size = mData.size();
        // Example: [I,I,I,I,D,A] becomes [I,I,I,I,I,D]; the add tile turns into the sixth,
        // deletable input row, and no tile is left.
        if (size == 6) { //到达上限
            CustomItemBean addItemBean = mData.get(size - 2);
            addItemBean.setType(CustomItemBean.INPUT_TYPE);
            CustomItemBean deleteItemBean = mData.get(size - 1);
            deleteItemBean.setType(CustomItemBean.CAN_DELETE_TYPE);
        } else {
            // Example: [I,I,D,A] becomes [I,I,I,D,A]; the old deletable row becomes plain input
            // and a new deletable row goes in before the add tile.
            CustomItemBean prevItemBean = mData.get(size - 2);
            prevItemBean.setType(CustomItemBean.INPUT_TYPE);
            CustomItemBean deleteItemBean = new CustomItemBean(CustomItemBean.CAN_DELETE_TYPE);
            mData.add(size - 1, deleteItemBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    //删除
    private void deleteSelection(CustomItemBean itemBean) {
        int size = mData.size();
        final int index = mData.indexOf(itemBean);
        XHLog.d(TAG, "删除 index: " + index);
        CustomItemBean item = mData.get(size - 1);
        // Six rows ending in a deletable row means there is no add tile: [I,I,I,I,I,D] becomes
        // [I,I,I,I,D,A], and the last row is turned back into the add tile, not removed.
        if (size == 6 && item.getItemType() == CustomItemBean.CAN_DELETE_TYPE) {
            mData.get(size - 2).setType(CustomItemBean.CAN_DELETE_TYPE);
            mData.get(size - 1).setType(CustomItemBean.ADD_TYPE);
            XHLog.d(TAG, "删除 index: count-1 " + (size - 1));
            mAdapter.removeIndex(size - 1);
        } else {
            // Example: [I,I,I,D,A] with the D row deleted gives [I,I,D,A]. The deletable row
            // always has at least two input rows before it, so index1 - 1 is a valid row.
            int index1 = mData.indexOf(itemBean);
            mAdapter.removeIndex(index1);
            item = mData.get(index1 - 1);
            // When size is 4 ([I,I,D,A]), two input rows remain, and they lose their delete
            // button, which matches getData(2).
            if (size == 4) {
                item.setType(CustomItemBean.INPUT_TYPE);
            } else {
                item.setType(CustomItemBean.CAN_DELETE_TYPE);
            }
            mData.remove(itemBean);
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Emptying the rows and the flow through showDialog, which builds a new adapter and data,
        // make each showing start with three blank rows.
        mData.clear();
        if (null != mOnDialogListener && !isCreateDone) {
            mOnDialogListener.clickCancel();
        }
        if (null != boardListenerUtil) {
            boardListenerUtil.clearAll();
        }
        lastEditMarginBottom = defaultMarginBottom;
    }

    /**
     * Cancel only dismisses, and onDismiss then reports clickCancel. Confirm leaves the dialog
     * open whether it succeeds or not; the listener must call dismissDialog to close it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.choice_selection_cancel_tv) {
            mAlertDialog.dismiss();
        } else if (id == R.id.choice_selection_sure_tv) {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            SparseArray<String> sparseArray = mAdapter.getSparseArray();
            List<String> valuesList = new ArrayList<>();
            // SparseArray keys run in ascending order, so the values follow the row order.
            // Example: {0:"A", 1:"", 2:"C"} gives ["A","C"], which passes the minimum of two.
            for (int i = 0; i < sparseArray.size(); i++) {
                int key = sparseArray.keyAt(i);
                // get the object by the key.
                String values = sparseArray.get(key);
                if (!TextUtils.isEmpty(values))
                    valuesList.add(values);
            }
            if (Utils.isListEmpty(valuesList) || valuesList.size() < 2) {
                ToastUtils.showShort("请输入至少两个选择项！");
                return;
            }

            if (null != mOnDialogListener) {
                mOnDialogListener.clickSure(valuesList);
            }
        }
    }


    /**
     * INPUT and CAN_DELETE rows share the input layout and differ only in whether the delete
     * button shows; the constants match CustomItemBean's types.
     */
    public class CustomSelectionAdapter extends BaseMultiItemQuickAdapter<CustomItemBean, BaseViewHolder> {
        private final int INPUT_TYPE = 1;//可编辑的类型
        private final int CAN_DELETE_TYPE = 2;//可删除的类型
        private final int ADD_TYPE = 3;//添加的类型
        private CustomSelectionClickListener mSelecedClickListener;
        /**
         * Adapter position to typed text, written by TextSwitcher and read on each bind and by
         * onClick.
         */
        private SparseArray<String> mSparseArray;

        CustomSelectionAdapter(List<CustomItemBean> data) {
            super(data);
            mSparseArray = new SparseArray<>();
            addItemType(INPUT_TYPE, R.layout.custom_selection_item_input_layout);
            addItemType(CAN_DELETE_TYPE, R.layout.custom_selection_item_input_layout);
            addItemType(ADD_TYPE, R.layout.custom_selection_item_add_layout);
        }

        SparseArray<String> getSparseArray() {
            return mSparseArray;
        }

        void setSelectionClickListener(CustomSelectionClickListener seleciontClickListener) {
            mSelecedClickListener = seleciontClickListener;
        }

        /**
         * Removes only the entry for that key; other keys keep their positions.
         */
        void removeIndex(int index) {
            mSparseArray.remove(index);
        }


        @Override
        protected void convert(final BaseViewHolder helper, final CustomItemBean item) {
            final int itemViewType = helper.getItemViewType();
            switch (itemViewType) {
                case INPUT_TYPE:
                case CAN_DELETE_TYPE:
                    // Recycled views carry another row's text, so the stored text for this
                    // position is restored on every bind.
                    String s = mSparseArray.get(helper.getAdapterPosition());
                    XHLog.d(TAG, "列表： index: " + helper.getAdapterPosition() + " s : " + s);
                    final EditText view = helper.getView(R.id.custom_selection_et);
                    // The watcher of the row's previous bind is removed before setText.
                    Object oldWatcher = view.getTag(R.id.custom_selection_et);
                    if (oldWatcher instanceof TextSwitcher) {
                        view.removeTextChangedListener((TextSwitcher) oldWatcher);
                    }
                    if (TextUtils.isEmpty(s)) {
                        helper.setText(R.id.custom_selection_et, "");
                    } else {
                        helper.setText(R.id.custom_selection_et, s);
                    }
                    view.setFilters(InputFilterHelper.getInstance().editFilter(4));
                    // Bound to this bind's position; the tag lets the next bind of this view
                    // remove it.
                    final TextSwitcher switcher = new TextSwitcher(helper.getAdapterPosition());
                    view.setTag(R.id.custom_selection_et, switcher);
                    // The watcher is attached only while the field has focus, so text set during
                    // binding is not recorded; a row rebound while focused gets it at once.
                    if (view.hasFocus()) {
                        view.addTextChangedListener(switcher);
                    }

                    // Replaced on every bind, so only the current watcher is attached or detached
                    // when focus changes.
                    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                view.addTextChangedListener(switcher);
                            } else {
                                view.removeTextChangedListener(switcher);
                            }
                        }
                    });

                    // setGone with false hides the delete button on plain input rows, and with
                    // true shows it on the deletable row.
                    if (itemViewType == INPUT_TYPE) {
                        helper.setGone(R.id.custom_delete_selection_tv, false);
                    } else {
                        helper.setGone(R.id.custom_delete_selection_tv, true);
                        // Passes the bound item, which deleteSelection finds again with indexOf.
                        helper.getView(R.id.custom_delete_selection_tv).setOnClickListener(new BaseNoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (null != mSelecedClickListener) {
                                    mSelecedClickListener.deleteSelectionClick(item);
                                }
                            }
                        });
                    }
                    break;
                case ADD_TYPE:
                    Drawable addDrawable = OneDrawable.createBgDrawableWithDarkMode(helper.itemView.getContext(), R.mipmap.choice_item_input_add_bg, 0.4F);
                    helper.itemView.setBackground(addDrawable);
                    // Any tap on the add tile goes through the listener to addSelection.
                    helper.itemView.setOnClickListener(new BaseNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (null != mSelecedClickListener) {
                                mSelecedClickListener.addSelectionClick();
                            }
                        }
                    });

                    break;
                default:
                    break;
            }
        }

        /**
         * Stores the text of one row under the position it was created with; setIndex can change
         * that key.
         */
        class TextSwitcher implements TextWatcher {

            private int index;

            public TextSwitcher(int index) {
                this.index = index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                XHLog.d(TAG, "index: " + index + " s : " + s.toString().trim());
                // All spaces are removed, so "A B" is stored as "AB", and a field of only spaces
                // is stored as "", which onClick skips.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSparseArray.put(index, s.toString().replaceAll(" ", ""));
                } else {
                    //当前list没有值，设置为空
                    mSparseArray.put(index, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }
    }

    /**
     * type serves both as the row kind and as the adapter view type, so setType retags a row in
     * place for the next redraw.
     */
    public class CustomItemBean implements MultiItemEntity {
        static final int INPUT_TYPE = 1;
        static final int CAN_DELETE_TYPE = 2;
        static final int ADD_TYPE = 3;
        private int type;

        public CustomItemBean(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }


    /**
     * clickSure can fire more than once because the dialog stays open; clickCancel fires from
     * onDismiss unless dismissDialog came first.
     */
    public interface OnDialogListener {
        void clickCancel();

        void clickSure(List<String> valuesList);
    }

    /**
     * Carries add and delete clicks from the adapter rows back to the manager.
     */
    public interface CustomSelectionClickListener {
        void addSelectionClick();

        void deleteSelectionClick(CustomItemBean item);
    }
}
