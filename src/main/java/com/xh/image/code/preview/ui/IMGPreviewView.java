/*
 * Declares what the preview screen must offer: applying a title configuration, filling a pager
 * with image paths, showing an index label, jumping to a page, and finishing with default or
 * explicit result codes.
 */
package com.xh.image.code.preview.ui;

import android.content.Intent;

import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IMGPreviewView extends IBaseView {

    void initTitle(IMGTitleSetBuilder builder);

    void initViewPager(List<String> list);

    void updateIndex(String str);

    void setCurrentIndex(int index);

    void errorFinish(Intent intent);

    void errorFinish(Intent intent, int resCode);

    void successFinish(Intent intent);

    void successFinish(Intent intent, int resCode);
}
