/*
 * Click listener whose onClick ignores every click.
 */
package com.xh.newclassrecord.tea.ui;

import android.view.View;

public class ViewStuDetailLayout implements View.OnClickListener{
    @Override
    public void onClick(View v) {

    }
}
