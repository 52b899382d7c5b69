/*
 * Shows a panel inside a given container where the user builds a list of topic groups (choice,
 * fill-in, true/false), each with a count, and then confirms. show() resets the list to a single
 * footer entry and attaches the view. Tapping a footer button inserts a QuickCreateTopicBean just
 * before that footer, and each content row edits its bean's count or deletes it. The list field is
 * shared by the click handlers and the adapter, and the footer is kept as its last element, which
 * the divider and create logic rely on. hide() only detaches the view.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.SelectNumberView;
import com.xh.answersheet.teacher.bean.QuickCreateTopicBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateAnswerCardLayout {

    /**
     * View type ids for the adapter: content rows hold QuickCreateTopicBean items, and the single
     * footer row holds the add buttons.
     */
    public static final int ITEM_CONTENT = 1;
    public static final int ITEM_FOOTER = 2;
    private ViewGroup root;
    private View view;
    private RecyclerView recycleView;
    private MyAdapter adapter;
    private List<MultiItemEntity> list;
    private TextView tvCreate;

    public CreateAnswerCardLayout(ViewGroup root) {
        init(root);
    }

    private void init(ViewGroup root) {
        this.root = root;
        // Inflated without attaching, so show() and hide() can add and remove the same view
        // repeatedly.
        view = LayoutInflater.from(root.getContext()).inflate(R.layout.layout_create_answer_card, root, false);
        recycleView = view.findViewById(R.id.recycleView);
        tvCreate = view.findViewById(R.id.tvCreate);
        recycleView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on show() having created list. The last element is the footer entry, so
                // dropping it leaves only QuickCreateTopicBean items and the casts below hold.
                hide();
                list.remove(list.size() - 1);

                List<QuickCreateTopicBean> getList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    QuickCreateTopicBean quickCreateTopicBean = (QuickCreateTopicBean) list.get(i);
                    // Groups whose count is zero or less are left out; counts 5, 0, 3 give two
                    // groups.
                    if (quickCreateTopicBean.getNum() > 0) {
                        getList.add(quickCreateTopicBean);
                    }
                }
            }
        });
    }

    public void show() {
        // Each show starts from a fresh list holding only the footer, so earlier entries are
        // discarded and a new adapter is bound to it.
        list = new ArrayList<>();
        list.add(new MultiItemEntity() {
            @Override
            public int getItemType() {
                return ITEM_FOOTER;
            }
        });
        adapter = new MyAdapter(list);
        recycleView.setAdapter(adapter);
        root.addView(view);
    }

    public void hide() {
        root.removeView(view);
    }

    private class MyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public MyAdapter(List<MultiItemEntity> data) {
            super(data);

            addItemType(ITEM_CONTENT, R.layout.item_create_topic_content);
            addItemType(ITEM_FOOTER, R.layout.item_create_topic_footer);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            if (item.getItemType() == ITEM_CONTENT) {
                setContent(helper, (QuickCreateTopicBean) item);
            } else if (item.getItemType() == ITEM_FOOTER) {
                setFooter(helper);
            }
        }
    }

    private void setContent(BaseViewHolder helper, QuickCreateTopicBean item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvInfo = helper.getView(R.id.tvInfo);
        SelectNumberView selectNumberView = helper.getView(R.id.selectNumberView);
        // Numbered from the adapter position plus one, so the first row gets index 1; rows
        // renumber after a delete because the whole set is rebound.
        String title = TextUtils.getChineseIndex(helper.getAdapterPosition() + 1) + " · ";
        // The previous listener belongs to the item this recycled view showed before, so it is
        // removed first and loading the new value cannot write into that old item.
        selectNumberView.setOnNumberChangeListener(null);
        selectNumberView.setNumber(item.getNum());
        selectNumberView.setOnNumberChangeListener(new SelectNumberView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(String number) {
                try {
                    // Parsed as a float and truncated, so "2.5" stores 2; text that does not parse
                    // is caught and the item keeps its old count.
                    float num = Float.valueOf(number);
                    item.setNum((int) num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        switch (item.getType()) {
            case 1:// 选择题
                tvTitle.setText(title + "选择题");
                tvInfo.setVisibility(View.GONE);
                selectNumberView.setPlusStep((float) 1.0);
                break;
            case 2:// 填空题
                tvTitle.setText(title + "填空题");
                tvInfo.setVisibility(View.VISIBLE);
                selectNumberView.setPlusStep((float) 1.0);
                break;
            case 3:// 判断题
                tvTitle.setText(title + "判断题");
                tvInfo.setVisibility(View.GONE);
                selectNumberView.setPlusStep(1);
                break;
        }

        // The footer occupies the last position, so the last content row sits at list.size() - 2;
        // with three rows plus the footer, the row at position 2 hides its divider.
        if (helper.getAdapterPosition() == list.size() - 2) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {// 删除
            @Override
            public void onClick(View v) {
                // Position is read at click time rather than at bind time because earlier
                // deletions shift rows; NO_POSITION means the row is already being removed.
                int position = helper.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                list.remove(position);
                // A full refresh rebinds every row, so titles and dividers match the new
                // positions.
                adapter.notifyDataSetChanged();
                updateCreateBtn();
            }
        });
    }

    private void updateCreateBtn() {
        // A size of one means only the footer remains, so the button is greyed and disabled until
        // a group is added.
        if (list.size() <= 1) {
            tvCreate.setEnabled(false);
            tvCreate.setText("下一步");
            tvCreate.setBackgroundColor(0xFFCCCCCC);
        } else {
            tvCreate.setEnabled(true);
            tvCreate.setText("创建");
            tvCreate.setBackgroundColor(0xFF22A565);
        }
    }

    private void setFooter(BaseViewHolder helper) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickCreateTopicBean item = new QuickCreateTopicBean();
                // One listener serves all three buttons; the view id picks the type and its
                // starting count: 5 for choice, 1 for fill-in, 5 for true/false.
                if (v.getId() == R.id.llChoice) {
                    item.setType(1);
                    item.setNum(5);
                } else if (v.getId() == R.id.llCompletion) {
                    item.setType(2);
                    item.setNum(1);
                } else if (v.getId() == R.id.llJudge) {
                    item.setType(3);
                    item.setNum(5);
                }
                // Index is the list size before insertion; with only the footer present it is 1.
                item.setIndex(list.size());
                // Inserting at size - 1 keeps the footer last.
                list.add(list.size() - 1, item);
                adapter.setNewData(list);
                updateCreateBtn();

            }
        };
        helper.getView(R.id.llChoice).setOnClickListener(listener);
        helper.getView(R.id.llCompletion).setOnClickListener(listener);
        helper.getView(R.id.llJudge).setOnClickListener(listener);
    }
}
