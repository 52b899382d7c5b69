/*
 * Renders a sign-in list that mixes class summary rows, section titles with a count, signed-in
 * students and students not yet signed in. A signed-in row shows either a name with a
 * volume-quality state, or, in photo mode, a round thumbnail with a like count and state. The
 * viewer's role is fixed at construction. Teachers and the picture's owner always get the real
 * photo, other students only when the item allows it, and only teachers can long-press to send a
 * refuse message. Taps are rate-limited and forwarded as ContextMessage actions. setFinish changes
 * the photo-row look only for rows bound after it is called.
 */
package com.xh.sign.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.glide.transformat.GlideCircleTransform;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.manager.TypeFaceDjiManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.sign.tea.bean.ClassSignInfoBean;
import com.xh.sign.tea.bean.SignState;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign.tea.bean.StudentSignTitle;
import com.xh.sign.tea.bean.VolumeQuality;
import com.xh.sign_module_new.R;
import com.xh.xhcore.common.util.DensityUtil;

public class SignAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The role is read once in the constructor; later role changes are not seen by this adapter.
     */
    private final boolean isTeacherClient;
    /**
     * Set only for student clients and stays 0 for teachers. It is never compared for teachers,
     * because the teacher checks short-circuit first.
     */
    private int currentStuId;
    private boolean isPhotoSign;
    /**
     * When true, photo rows drop the state text and use grey like icons. Non-photo signed rows
     * ignore this flag.
     */
    private boolean isFinish;
    /**
     * The negative left margin shifts title content left. One of the three top margins is picked
     * by the title's status.
     */
    private final int titleMarginLeft = DensityUtil.dp2px(-46);
    private final int titleMarginTop80 = DensityUtil.dp2px(80);
    private final int titleMarginTop40 = DensityUtil.dp2px(40);
    private final int titleMarginTop64 = DensityUtil.dp2px(64);
    private final int photoWidth = DensityUtil.dp2px(88);
    /**
     * Thumbnails are square: 88dp converted to pixels, used for both sides.
     */
    private final int photoHeight = photoWidth;

    public SignAdapter(boolean isPhotoSign) {
        // Passing null starts the adapter with no rows; data is supplied later through the base
        // adapter.
        super(null);
        isTeacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        if (!isTeacherClient) {
            currentStuId = StudentClassRoomConfig.getInstance().getStudentId();
        }
        this.isPhotoSign = isPhotoSign;
        // 1: 已签到学生, 0: 未签到学生, 100: 标题, 99: 班级
        if (isPhotoSign) {
            // Photo mode swaps only the signed-student layout. That head layout must contain every
            // view that photoSign looks up, including ivHeadShield, ivZan and tvZanNum.
            addItemType(1, R.layout.tea_sign_stu_head_adapter_layout);
        } else {
            addItemType(1, R.layout.tea_sign_stu_adapter_layout);
        }
        addItemType(0, R.layout.tea_un_sign_stu_adapter_layout);
        addItemType(100, R.layout.tea_sign_stu_title);
        addItemType(99, R.layout.tea_sign_class_layout);
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }


    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        // Each branch casts the item to the bean registered for its type, so an item whose type
        // does not match its bean class throws ClassCastException.
        final int type = item.getItemType();
        if (type == 1) {
            // In photo mode, signed rows are rendered entirely by photoSign and this method
            // returns early.
            if (isPhotoSign) {
                photoSign(helper, (StudentSignInfo) item);
                return;
            }

            final StudentSignInfo studentSignInfo = (StudentSignInfo) item;
            final int signState = studentSignInfo.getIsSign();
            TextView tvName = helper.getView(R.id.sign_item_stu_name_tv);
            TextView tvState = helper.getView(R.id.tvState);
            // A type-1 row can still carry the unsigned state. In that case the name's compound
            // drawables are cleared and the state text is hidden.
            if (signState == SignState.UN_SIGN_STATE.getCode()) {
                tvName.setCompoundDrawables(null, null, null, null);
                tvState.setVisibility(View.INVISIBLE);
            } else {
                // Known quality codes each pick an icon, a name color and state text. An unknown
                // code falls back to the same look as GOOD.
                final int quality = studentSignInfo.getVolumeQuality();
                if (quality == VolumeQuality.GOOD.getCode()) {
                    helper.setImageResource(R.id.item_iv_state, R.mipmap.sign_volume_normal);
                    tvName.setTextColor(tvName.getResources().getColor(R.color.color_666666));
                    tvState.setVisibility(View.INVISIBLE);
                } else if (quality == VolumeQuality.POOR.getCode()) {
                    helper.setImageResource(R.id.item_iv_state, R.mipmap.sign_volume_poor);
                    tvName.setTextColor(tvName.getResources().getColor(R.color.color_666666));
                    tvState.setText("声音异常");
                    tvState.setVisibility(View.VISIBLE);
                } else if (quality == VolumeQuality.BREAK_OFF.getCode()) {
                    helper.setImageResource(R.id.item_iv_state, R.mipmap.sign_volume_bad);
                    // Only BREAK_OFF uses the lighter name color, together with the 离开 label.
                    tvName.setTextColor(tvName.getResources().getColor(R.color.color_aaaaaa));
                    tvState.setText("离开");
                    tvState.setVisibility(View.VISIBLE);
                } else {
                    helper.setImageResource(R.id.item_iv_state, R.mipmap.sign_volume_normal);
                    tvName.setTextColor(tvName.getResources().getColor(R.color.color_666666));
                    tvState.setVisibility(View.INVISIBLE);
                }
            }

            tvName.setText(studentSignInfo.getUserName());
        } else if (type == 0) {
            final StudentSignInfo info = (StudentSignInfo) item;
            final TextView tvName = helper.getView(R.id.sign_item_stu_name_tv);
            tvName.setText(info.getUserName());
        } else if (type == 100) {
            ViewGroup contentView = helper.getView(R.id.item_ll_content);
            final StudentSignTitle title = (StudentSignTitle) item;

            TextView num = helper.getView(R.id.item_tv_num);
            // The shared typeface is applied on every bind, so recycled views always show count
            // digits in it.
            num.setTypeface(TypeFaceDjiManager.getInstance().getTypeFace());

            // Status 1 and 0 get fixed labels with top margins of 80dp and 64dp. Any other status
            // is treated as the all-classes title with a 40dp top margin.
            if (title.getStatus() == 1) {
                helper.setText(R.id.item_tv_title, "已签到");
                helper.setText(R.id.item_tv_num, String.valueOf(title.getStudentCount()));
                setTitleMargin(contentView, titleMarginTop80);
            } else if (title.getStatus() == 0) {
                helper.setText(R.id.item_tv_title, "未签到");
                helper.setText(R.id.item_tv_num, String.valueOf(title.getStudentCount()));
                setTitleMargin(contentView, titleMarginTop64);
            } else {
                helper.setText(R.id.item_tv_title, "所有班");
                helper.setText(R.id.item_tv_num, String.valueOf(title.getStudentCount()));
                setTitleMargin(contentView, titleMarginTop40);
            }
        } else if (type == 99) {
            final ClassSignInfoBean info = (ClassSignInfoBean) item;
            TextView num = helper.getView(R.id.item_tv_num);
            num.setTypeface(TypeFaceDjiManager.getInstance().getTypeFace());
            // Shows the signed count over the total; for example, 12 signed out of 30 renders as
            // 12/30.
            helper.setText(R.id.item_tv_num, info.getSigned() + "/" + info.getAll());
            helper.setText(R.id.item_tv_name, info.getClassName());
        }
    }

    /**
     * Changes the existing layout params in place without assigning new ones. The left margin is
     * always titleMarginLeft, and right and bottom are 0.
     */
    private void setTitleMargin(ViewGroup group, int marginTop) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) group.getLayoutParams();
        params.setMargins(titleMarginLeft, marginTop, 0, 0);
    }

    private void photoSign(BaseViewHolder helper, final StudentSignInfo item) {
        final TextView tvName = helper.getView(R.id.tvName);
        TextView tvState = helper.getView(R.id.tvState);
        TextView tvZanNum = helper.getView(R.id.tvZanNum);
        ImageView ivHead = helper.getView(R.id.ivHead);
        ImageView ivZan = helper.getView(R.id.ivZan);

        final boolean showPic = item.isShowPic();
        // Rows are reused, so the shield overlay is hidden first. Only the hidden-picture branch
        // for teachers or the owner shows it again.
        helper.setGone(R.id.ivHeadShield, false);
        if (showPic) {
            loadSignPic(item, ivHead);
        } else {
            // When the picture is not public, teachers and the owning student still load the real
            // photo, with the shield overlay shown. Everyone else sees the shield placeholder
            // image instead.
            if (isTeacherClient || item.getUserId() == currentStuId) {
                helper.setGone(R.id.ivHeadShield, true);
                loadSignPic(item, ivHead);
            } else {
                RequestOptions options = RequestOptions.bitmapTransform(new GlideCircleTransform()).diskCacheStrategy
                        (DiskCacheStrategy.RESOURCE);
                // The placeholder uses the same circle transform and square override as real
                // photos, so both render at the same size.
                Glide.with(ivHead.getContext()).load(R.mipmap.ic_pic_shield).apply(options).override(photoWidth,
                        photoHeight).into(ivHead);
            }
        }

        tvZanNum.setText(String.valueOf(item.getLikedCount()));
        tvName.setText(item.getUserName());

        // A finished session hides the volume state and shows the like count and icons in grey,
        // still choosing the icon by like state.
        if (isFinish) {
            tvState.setVisibility(View.INVISIBLE);
            tvState.setText("");

            tvName.setTextColor(0xff666666);

            tvZanNum.setTextColor(0xffaaaaaa);
            ivZan.setImageResource(item.isSignLike() ? R.mipmap.ic_zan_gray : R.mipmap.ic_unzan_gray);
        } else {
            tvZanNum.setTextColor(item.isSignLike() ? 0xff22a565 : 0xff666666);
            ivZan.setImageResource(item.isSignLike() ? R.mipmap.ic_zan : R.mipmap.ic_unzan);

            tvName.setTextColor(0xff666666);

            // In photo rows, quality changes only the state text. GOOD and unknown codes hide it.
            final int quality = item.getVolumeQuality();
            if (quality == VolumeQuality.POOR.getCode()) {
                tvState.setText("声音异常");
                tvState.setVisibility(View.VISIBLE);
            } else if (quality == VolumeQuality.BREAK_OFF.getCode()) {
                tvState.setText("离开");
                tvState.setVisibility(View.VISIBLE);
            } else {
                tvState.setVisibility(View.INVISIBLE);
            }
        }

        // Listeners are set on every bind, so a reused view acts on the current item and on the
        // showPic value captured from this bind.
        ivHead.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;
            }
            // A preview is sent for teachers, for any public picture, and for a student's own
            // picture. Other students' taps do nothing.
            if (isTeacherClient) {
                ContextMessage.sendMsg("action_photo_sign_pic_preview", item);
            } else {
                if (showPic) {
                    ContextMessage.sendMsg("action_photo_sign_pic_preview", item);
                } else {
                    if (item.getUserId() == currentStuId) {
                        ContextMessage.sendMsg("action_photo_sign_pic_preview", item);
                    }
                }
            }
        });

        ivZan.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;
            }
            // Likes are allowed only for teachers and public pictures. A student cannot like their
            // own hidden picture.
            if (isTeacherClient || showPic) {
                ContextMessage.sendMsg("action_photo_sign_click_zan", item);
            }
        });

        // Only teacher clients register the long press. Because isTeacherClient is fixed per
        // adapter, student rows never get this listener.
        if (isTeacherClient) {
            ivHead.setOnLongClickListener(v -> {
                // Uses interceptQuickClickEvent rather than the middle variant used by the tap
                // handlers. Returning false when intercepted leaves the long press unconsumed.
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return false;
                }
                ContextMessage.sendMsg("action_photo_sign_pic_refuse", item);
                return true;
            });
        }
    }

    private void loadSignPic(StudentSignInfo item, ImageView ivHead) {
        RequestOptions options = RequestOptions.bitmapTransform(new GlideCircleTransform()).diskCacheStrategy
                (DiskCacheStrategy.RESOURCE).error(R.mipmap.ic_image_error).placeholder(R.mipmap
                .img_photo_sign_place).override(photoWidth,
                photoHeight);
        // Loads the thumbnail URL, cropped to a circle at photoWidth by photoHeight pixels. The
        // placeholder shows while loading and the error image on failure, and the disk cache keeps
        // the transformed resource.
        Glide.with(ivHead.getContext()).load(item.getSignThumbnailUrl()).apply(options).into(ivHead);
    }
}
