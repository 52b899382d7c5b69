/*
 * Feedback form screen. It loads question config from the server and lets the user pick one
 * single-choice answer, any number of multi-choice tags, free text and, for teachers, up to three
 * pictures. initView binds the views, then initData resolves the client role and base address and
 * requests the config through the presenter. choiceQuestionCallBack parses the response's data
 * object, and setConfigView fills both lists from it. A commit tap builds the bean from the
 * current selections. With pictures, the presenter uploads them first and doUpFileSuccess
 * completes the bean; otherwise realCommit runs at once. realCommit starts the background service
 * by action and closes the screen.
 */
package com.xh.feedback.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.constants.PictureProcessActivityHelper;
import com.xh.common.itemdecoration.SpaceItemDecoration;
import com.xh.common.log.Log;
import com.xh.common.log.ZhLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.feedback.adapter.GridImageAdapter;
import com.xh.feedback.adapter.SingleChooseAdapter;
import com.xh.feedback.bean.FeedBackConfigBean;
import com.xh.feedback.bean.request.FeedBackCommitBean;
import com.xh.feedback.presenter.impl.FeedBackPresenter;
import com.xh.feedback.ui.IFeedBackView;
import com.xh.sign_module_new.R;
import com.xh.tea.completion.widget.AndroidBug5497Workaround;
import com.xh.xhcore.common.util.DensityUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassFeedBackActivity extends BaseActivity<IFeedBackView, FeedBackPresenter> implements IFeedBackView {

    private final static String TAG = ClassFeedBackActivity.class.getSimpleName();

    /**
     * Intent action that realCommit uses to start the feedback service inside this package.
     */
    public final static String FEED_BACK_SERVICE = "feed_back_service";

    private RecyclerView rvSingleChoose;
    private EditText etProblem;
    private RecyclerView rvPic;

    private SingleChooseAdapter singleChooseAdapter;
    private GridImageAdapter choosePicAdapter;

    /**
     * Rebuilt on every commit tap and kept in a field so doUpFileSuccess can add the image URLs
     * before sending.
     */
    private FeedBackCommitBean feedBackCommitBean;

    private TextView tvCommit;

    private TagFlowLayout flManyChoose;
    /**
     * Multi-choice texts from the config. The tag positions selected in flManyChoose index into
     * this list.
     */
    private List<String> choiceQuestions;
    private View llErrorPage;
    private View tvReload;
    private View tvFinish;

    /**
     * 请求后台配置时向后台传递的应用类型参数
     *
     *  1.	百分云：     cdtt
     *  2.	联云课：     aykt
     *  3.	云课堂：     ykt
     */
    public static String APP_TYPE_STR = "";
    private View llChoiseQuestion;
    private View llPicLayout;

    static {
        // Resolved once, when the class loads. If none of the three checks match, the value stays
        // empty and requests carry an empty appType.
        RoleJudgmentHelper instance = RoleJudgmentHelper.getInstance();
        if (instance.isBaiFenYunApp()) {
            APP_TYPE_STR = "cdtt";
        } else if (instance.isLianYunKeApp()) {
            APP_TYPE_STR = "aykt";
        } else if (instance.isYunKeTangApp()) {
            APP_TYPE_STR = "ykt";
        }
    }

    private String taskId;
    private String taskName;
    private String baseApiIp;
    /**
     * Set in initData from RoleJudgmentHelper. It decides picture visibility, both endpoints, and
     * which config the service fills the bean from.
     */
    private boolean isTeacherClient;


    @Override
    protected void netWorkChange(boolean isNetWrokOn, int netWorkStatus) {

    }

    @Override
    public void onDestroy() {
        try {
            // The floating window is turned on in initView and off here. A failure is only logged,
            // so super.onDestroy still runs.
            FloatingWindowHelper.getInstance().doFloatingWindow(false);
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public FeedBackPresenter initPresenter() {
        FeedBackPresenter feedBackPresenter = new FeedBackPresenter();

        AndroidBug5497Workaround.assistActivity(this);

        return feedBackPresenter;
    }

    @Override
    public void initView() {
        FloatingWindowHelper.getInstance().doFloatingWindow(true);
        rvSingleChoose = (RecyclerView) generateFindViewById(R.id.rv_single_choose);
        flManyChoose = (TagFlowLayout) generateFindViewById(R.id.fl_many_choose);
        etProblem = (EditText) generateFindViewById(R.id.et_other_problem);
        rvPic = (RecyclerView) generateFindViewById(R.id.rv_choose_pic);
        tvCommit = (TextView) generateFindViewById(R.id.tv_commit);
        llErrorPage = generateFindViewById(R.id.ll_error);
        llChoiseQuestion = generateFindViewById(R.id.ll_choice_question);
        tvReload = generateFindViewById(R.id.tv_reload);
        tvFinish = generateFindViewById(R.id.tv_finish);
        llPicLayout = generateFindViewById(R.id.ll_pic_layout);

        // initListener registers on the adapters that initAdapter creates, so it has to run after
        // it.
        initData();
        initAdapter();
        initListener();
    }

    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be null when absent; both are copied into the bean unchanged.
            taskId = intent.getStringExtra("taskId");
            taskName = intent.getStringExtra("taskName");
        }
        isTeacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();

        // Only the teacher role sees the picture section; for students it stays gone, so they
        // cannot attach images.
        if (isTeacherClient) {
            llPicLayout.setVisibility(View.VISIBLE);
        } else {
            llPicLayout.setVisibility(View.GONE);
        }

        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        // Same environment mapping as the service: 1, 4 and 2 pick the named servers, and anything
        // else, or no user, falls back to development.
        if (user != null && user.getEnvironment() == 1) {
            // 正式
            baseApiIp = "https://classfeedback.service.example/";
        } else if (user != null && user.getEnvironment() == 4) {
            // 预发
            baseApiIp = "https://classfeedback-staging.service.example/";
        } else if (user != null && user.getEnvironment() == 2) {
            // 测试
            baseApiIp = "http://192.168.10.16:8003/";
        } else {
            // 开发
            baseApiIp = "http://192.168.80.223:8003/";
        }
        getPageConfig();
    }

    private void getPageConfig() {
        String url;
        if (isTeacherClient) {
            // Example: in the teacher role with APP_TYPE_STR "ykt", the path appended to the base
            // address is classfeedback/api/v1/choiceQuestion?appType=ykt.
            url = baseApiIp + String.format("classfeedback/api/v1/choiceQuestion?appType=%s", APP_TYPE_STR);
        } else {
            url = baseApiIp + String.format("classfeedback/api/v1/student/choiceQuestion?appType=%s", APP_TYPE_STR);
        }
        presenter.getChoiceQuestion(url);
    }


    private void initAdapter() {

        singleChooseAdapter = new SingleChooseAdapter();
        rvSingleChoose.setAdapter(singleChooseAdapter);

        rvPic.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // The adapter hands a number to choosePic, which passes it to the gallery as the maximum
        // selection count.
        choosePicAdapter = new GridImageAdapter(this,position -> choosePic(position));

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(10), 0);
        rvPic.addItemDecoration(spaceItemDecoration);
        // 设置多选
        choosePicAdapter.setSelectMax(3);
        rvPic.setAdapter(choosePicAdapter);

    }

    private void initListener() {
        singleChooseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Tapping any single-choice item enables the commit button and marks that position as
            // checked in the adapter.
            tvCommit.setEnabled(true);
            singleChooseAdapter.updateCheckView(position);
        });

        tvCommit.setOnClickListener(v -> {

            // Ignores taps that QuickClickCheckHelper judges too close together, so a double tap
            // does not build and send two reports.
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return ;
            }

            FeedBackConfigBean.SingleQuestionsBean checkPosition = singleChooseAdapter.getCheckPosition();
            final Set<Integer> selectedList = flManyChoose.getSelectedList();
            String problemText = etProblem.getText().toString();
            final List<String> picList = choosePicAdapter.getList();

            feedBackCommitBean = new FeedBackCommitBean();
            feedBackCommitBean.setSmooth(checkPosition.getSingleId());
            // isSmooth is 0 only when the chosen answer's description equals the fixed smooth
            // label; any other answer gives 1.
            feedBackCommitBean.setIsSmooth(!TextUtils.equals("顺利", checkPosition.getDesc()) ? 1 : 0);
            feedBackCommitBean.setOtherQuestion(problemText);

            List<String> realChoiceQuestions = new ArrayList<>();
            // Selected tag positions are turned into their question texts; with no selection an
            // empty list is sent.
            if (null != selectedList && selectedList.size() > 0) {
                for (Integer integer : selectedList) {
                    realChoiceQuestions.add(choiceQuestions.get(integer));
                }
            }

            feedBackCommitBean.setTaskId(taskId);
            feedBackCommitBean.setTaskName(taskName);

            feedBackCommitBean.setChoiceQuestion(realChoiceQuestions);
            // With pictures, doUpFileSuccess later calls realCommit. If the presenter reports an
            // upload failure it only shows a toast, and the screen stays open.
            if (null != picList && picList.size() > 0) {
                // 先上传图片，然后提交反馈
                presenter.uploadFile(picList);
            } else {
                // 直接提交反馈
                realCommit();
            }
        });

        // Hides the error page and requests the config again; choiceQuestionCallBack shows the
        // page again if this attempt fails too.
        tvReload.setOnClickListener( v -> {
            llErrorPage.setVisibility(View.GONE);
            getPageConfig();
        });

        tvFinish.setOnClickListener(v -> finish());
    }

    /**
     * 选择图片
     *
     * @param maxSelectCount 可选择图片的数量
     */
    private void choosePic(int maxSelectCount) {
        Intent intent = new Intent();
        intent.putExtra("is_from_tea_class_feed_back", true);
        intent.putExtra("max_selected_image_count", maxSelectCount);
        // Request code 2000 must match the check in onActivityResult.
        PictureProcessActivityHelper.jumpForResult(ClassFeedBackActivity.this, "ImageGalleryActivity", 2000, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 2000 that carries data is handled; cancelling the
        // gallery leaves the picture list unchanged.
        if (null != data && Activity.RESULT_OK == resultCode && 2000 == requestCode) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("key_feed_back_list");
            if (null != stringArrayListExtra && stringArrayListExtra.size() > 0) {
                // New paths are added to the adapter's list, which the commit handler reads back
                // through getList.
                choosePicAdapter.addNewData(stringArrayListExtra);
            }
        }
    }

    @Override
    public void choiceQuestionCallBack(boolean isSuccess, int code, String content) {
        // Only a successful call with HTTP 200 is parsed. Otherwise the body is shown as a toast
        // and the error page, with its reload button, appears.
        if (isSuccess && code == HttpsURLConnection.HTTP_OK) {
            try {
                final JSONObject object = new JSONObject(content);
                // A missing or non-object data field throws JSONException, which is only printed,
                // so no config view is built and the error page is not shown.
                final JSONObject jsonObject = object.getJSONObject("data");

                FeedBackConfigBean feedBackConfigBean = GsonUtil.fromJson(FeedBackConfigBean.class, jsonObject.toString());
                setConfigView(feedBackConfigBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(content);
            llErrorPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 图片上传成功后提交
     */
    @Override
    public void doUpFileSuccess(List<String> url) {
        // The uploaded URLs go onto the bean built by the same commit tap that started the upload.
        feedBackCommitBean.setImg(url);
        realCommit();
    }

    private void realCommit() {
        // The success toast and finish happen as soon as the service is started. The real post
        // runs later in FeedBackIntentService, and its result is only logged.
        ToastUtils.showShort("提交成功");

        KeyboardUtils.hideSoftInput(this);
        try {
            Intent intent = new Intent();
            intent.putExtra("isTeacherClient", isTeacherClient);
            intent.putExtra("feedBackCommitBean", feedBackCommitBean);
            intent.setAction(FEED_BACK_SERVICE);
            // Service intents must be explicit on Android; setting the package makes this
            // action-based intent resolve inside this app.
            intent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().startService(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }finally {
            // The screen closes whether or not starting the service threw.
            finish();
        }
    }

    /**
     * 设置页面配置 初始化页面
     *
     * @param configBean 页面属性实体类
     */
    private void setConfigView(FeedBackConfigBean configBean) {

        if (configBean == null) {
            return;
        }

        choiceQuestions = configBean.getChoiceQuestions();
        final List<FeedBackConfigBean.SingleQuestionsBean> singleQuestions = configBean.getSingleQuestions();

        if (singleQuestions == null || singleQuestions.size() == 0) {
            rvSingleChoose.setVisibility(View.GONE);
        } else {
            // Three columns for up to four options, four columns beyond that; for example, five
            // options lay out as a row of four and a row of one.
            int columns = 3;

            if (singleQuestions.size() > 4) {
                columns = 4;
            }
            // The grid never scrolls vertically on its own, so its rows depend on the surrounding
            // layout.
            rvSingleChoose.setLayoutManager( new GridLayoutManager(ClassFeedBackActivity.this, columns) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            rvSingleChoose.setVisibility(View.VISIBLE);
            singleChooseAdapter.setNewData(singleQuestions);
        }

        // With no multi-choice questions the section is hidden. The commit handler only indexes
        // choiceQuestions when tags are selected.
        if (choiceQuestions == null || choiceQuestions.size() == 0) {
            llChoiseQuestion.setVisibility(View.GONE);
        } else {
            llChoiseQuestion.setVisibility(View.VISIBLE);

            flManyChoose.setAdapter(new TagAdapter<String>(choiceQuestions) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is inflated from the item layout and shows its question text.
                    TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_feed_back_multity_layout, parent, false);
                    view.setText(s);
                    return view;
                }
            });
        }
    }

    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        // Closes the form when the code_syn_start_sign event arrives; other actions are only
        // passed to the base class.
        if (action.equals("code_syn_start_sign")) {
            finish();
        }
    }
}
