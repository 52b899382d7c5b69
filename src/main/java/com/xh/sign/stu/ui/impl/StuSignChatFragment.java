package com.xh.sign.stu.ui.impl;

import androidx.fragment.app.FragmentTransaction;

import com.xh.common.base.BaseFragment;
import com.xh.sign.tea.presenter.impl.TeaSignPresenter;
import com.xh.sign_module_new.R;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Container that places the member tab and the student chat side by side. Both children receive
 * the same arguments.
 */
public class StuSignChatFragment extends BaseFragment{
    private StuChatFragment stuChatFragment;
    @Override
    protected int layoutId() {
        return R.layout.fragment_stu_sign;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {
        stuChatFragment = new StuChatFragment();
        stuChatFragment.setArguments(getArguments());
        StuSignTabFragment stuSignTabFragment = new StuSignTabFragment();
        stuSignTabFragment.setArguments(getArguments());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flMember, stuSignTabFragment)
                .add(R.id.flChat, stuChatFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new TeaSignPresenter();
    }

    /**
     * Forwards the mute state. It does nothing before initView has created the chat fragment.
     */
    public void changeSilent(boolean isSilent) {
        if (stuChatFragment != null){
            stuChatFragment.changeSilent(isSilent);
        }
    }

}
